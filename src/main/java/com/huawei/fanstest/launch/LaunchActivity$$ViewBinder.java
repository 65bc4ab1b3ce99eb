/*
 * Lets ButterKnife attach LaunchActivity's iv_launch ImageView to ivLaunch on bind and set it to
 * null on unbind. findRequiredView throws if the layout lacks that id.
 */
package com.huawei.fanstest.launch;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.huawei.fanstest.R;

public class LaunchActivity$$ViewBinder<T extends LaunchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_launch, "field 'ivLaunch'");
    target.ivLaunch = finder.castView(view, R.id.iv_launch, "field 'ivLaunch'");
  }

  @Override public void unbind(T target) {
    target.ivLaunch = null;
  }
}
