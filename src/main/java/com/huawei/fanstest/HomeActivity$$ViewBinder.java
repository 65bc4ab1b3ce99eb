/*
 * Binds HomeActivity's three view fields by resource id and clears them again on unbind. bind
 * finds each required view in the source and casts it to the field's type. HomeActivity calls the
 * bind step in onCreate before it uses any of these fields.
 */
package com.huawei.fanstest;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.huawei.fanstest.view.BottomView;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class HomeActivity$$ViewBinder<T extends com.huawei.fanstest.HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent and names the field in its message, so a layout
    // without tv_title stops binding at this line.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tv_title, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    target.bottomView = finder.castView(view, R.id.bottom_view, "field 'bottomView'");
    view = finder.findRequiredView(source, R.id.vp_home, "field 'vpHome'");
    target.vpHome = finder.castView(view, R.id.vp_home, "field 'vpHome'");
  }

  /**
   * Clears only the fields; setMessageNumber's null check covers calls made after this.
   */
  @Override public void unbind(T target) {
    target.titleTv = null;
    target.bottomView = null;
    target.vpHome = null;
  }
}
