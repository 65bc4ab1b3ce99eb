/*
 * Binds GiftActivity's title text, tab indicator and pager fields from the inflated layout, and
 * sets them back to null on unbind.
 */
package com.huawei.fanstest.gift;

import android.view.View;

import butterknife.ButterKnife;

import com.huawei.fanstest.R;

public class GiftActivity$$ViewBinder<T extends GiftActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: findRequiredView fails with the quoted field description if the id is
   * absent, and castView converts the view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.tv_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.vp_gift, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp_gift, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.titleView = null;
    target.indicator = null;
    target.viewPager = null;
  }
}
