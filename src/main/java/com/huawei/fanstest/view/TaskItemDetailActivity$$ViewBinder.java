/*
 * Binds TaskItemDetailActivity's titleView and detailView to tv_title and tv_detail through
 * ButterKnife's finder. The lookup fails with the field's description when either id is missing
 * from the layout, and unbind sets both fields back to null.
 */
package com.huawei.fanstest.view;

import android.view.View;

import butterknife.ButterKnife;

import com.huawei.fanstest.R;

public class TaskItemDetailActivity$$ViewBinder<T extends TaskItemDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.tv_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'detailView'");
    target.detailView = finder.castView(view, R.id.tv_detail, "field 'detailView'");
  }

  @Override public void unbind(T target) {
    target.titleView = null;
    target.detailView = null;
  }
}
