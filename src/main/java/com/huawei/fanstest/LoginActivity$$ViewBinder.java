/*
 * Binds LoginActivity's two login buttons by resource id and routes clicks on both to the same
 * onViewClicked method, which tells them apart by view id. Each listener is a
 * DebouncingOnClickListener, so Butter Knife ignores rapid repeat clicks on the buttons. unbind
 * clears only the two fields, and the click listeners stay attached to the views.
 */
package com.huawei.fanstest;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class LoginActivity$$ViewBinder<T extends com.huawei.fanstest.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method because this one view feeds both
    // bindings.
    view = finder.findRequiredView(source, R.id.btn_login_hw, "field 'btnLoginQqHw' and method 'onViewClicked'");
    target.btnLoginQqHw = finder.castView(view, R.id.btn_login_hw, "field 'btnLoginQqHw'");
    // The listener captures target, which is why it is final, and passes clickedView through so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login_hw_account, "field 'btnLoginHwAccount' and method 'onViewClicked'");
    target.btnLoginHwAccount = finder.castView(view, R.id.btn_login_hw_account, "field 'btnLoginHwAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnLoginQqHw = null;
    target.btnLoginHwAccount = null;
  }
}
