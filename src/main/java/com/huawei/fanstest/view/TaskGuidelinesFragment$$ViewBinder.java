/*
 * Binds TaskGuidelinesFragment's guideText field to tv_guide_text in the fragment's layout,
 * failing if that id is missing. unbind sets the field back to null, so bindGuide skips the text
 * until the next bind.
 */
package com.huawei.fanstest.view;

import android.view.View;

import butterknife.ButterKnife;

import com.huawei.fanstest.R;

public class TaskGuidelinesFragment$$ViewBinder<T extends TaskGuidelinesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_guide_text, "field 'guideText'");
    target.guideText = finder.castView(view, R.id.tv_guide_text, "field 'guideText'");
  }

  @Override public void unbind(T target) {
    target.guideText = null;
  }
}
