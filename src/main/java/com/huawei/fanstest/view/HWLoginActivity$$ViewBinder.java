/*
 * Binds the login button of HWLoginActivity to its field and routes its clicks to onClick, while
 * unbind clears the field again.
 */
package com.huawei.fanstest.view;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huawei.fanstest.R;

public class HWLoginActivity$$ViewBinder<T extends HWLoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Fails with an error naming the field and method if the layout lacks this id.
        view = finder.findRequiredView(source, R.id.login_page_login_button, "field 'loginButton' and method 'onClick'");
        target.loginButton = finder.castView(view, R.id.login_page_login_button, "field 'loginButton'");
        // The debouncing listener drops clicks that arrive before the previous one has been
        // handled on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.loginButton = null;
    }
}
