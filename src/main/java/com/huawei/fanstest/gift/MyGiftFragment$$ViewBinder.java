package com.huawei.fanstest.gift;

import android.view.View;

import butterknife.ButterKnife;

import com.huawei.fanstest.R;

public class MyGiftFragment$$ViewBinder<T extends MyGiftFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Both views are required; if fragment_my_gift lacks either id, binding fails with an error
   * naming the quoted field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_gift_list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.my_gift_list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.my_gift_list_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.my_gift_list_layout, "field 'refreshLayout'");
  }

  /**
   * Runs from onDestroyView through ButterKnife.unbind and drops both view references.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.refreshLayout = null;
  }
}
