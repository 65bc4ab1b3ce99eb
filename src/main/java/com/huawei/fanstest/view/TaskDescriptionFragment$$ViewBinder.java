/*
 * Finds the required description TextView in the given source and assigns it to the fragment's
 * descriptionView, then clears it on unbind. A missing id makes ButterKnife throw with the quoted
 * field name.
 */
package com.huawei.fanstest.view;

import android.view.View;

import butterknife.ButterKnife;

import com.huawei.fanstest.R;

public class TaskDescriptionFragment$$ViewBinder<T extends TaskDescriptionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_description, "field 'descriptionView'");
    target.descriptionView = finder.castView(view, R.id.tv_description, "field 'descriptionView'");
  }

  @Override public void unbind(T target) {
    target.descriptionView = null;
  }
}
