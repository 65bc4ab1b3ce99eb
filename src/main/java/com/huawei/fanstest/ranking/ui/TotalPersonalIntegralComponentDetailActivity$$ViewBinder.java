/*
 * Binds the three @Bind views of TotalPersonalIntegralComponentDetailActivity by looking each id
 * up in source and casting it into the matching field of target; unbind sets those fields back to
 * null. findRequiredView is used for every id, so a layout lacking one of them fails at bind time
 * instead of leaving a null field.
 */
package com.huawei.fanstest.ranking.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.huawei.fanstest.R;

public class TotalPersonalIntegralComponentDetailActivity$$ViewBinder<T extends TotalPersonalIntegralComponentDetailActivity>
    implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.account_info_lv, "field 'accountInfoList'");
        target.accountInfoList = finder.castView(view, R.id.account_info_lv, "field 'accountInfoList'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'titleText'");
        target.titleText = finder.castView(view, R.id.tv_title, "field 'titleText'");
        view = finder.findRequiredView(source, R.id.title_bar_image, "field 'titleIcon'");
        target.titleIcon = finder.castView(view, R.id.title_bar_image, "field 'titleIcon'");
    }

    @Override public void unbind(final T target) {
        target.accountInfoList = null;
        target.titleText = null;
        target.titleIcon = null;
    }
}
