/*
 * Binds GiftMallFragment's list view and pull-to-refresh layout fields from its inflated view, and
 * nulls them on unbind.
 */
package com.huawei.fanstest.gift;

import android.view.View;

import butterknife.ButterKnife;

import com.huawei.fanstest.R;

public class GiftMallFragment$$ViewBinder<T extends GiftMallFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Both ids are required; a missing one fails with the quoted field description, and castView
   * converts each view to its field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gift_mall_list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.gift_mall_list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.gift_mall_list_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.gift_mall_list_layout, "field 'refreshLayout'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.refreshLayout = null;
  }
}
