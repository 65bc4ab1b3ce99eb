/*
 * Binds and releases the one TextView of AgreementActivity for ButterKnife. bind finds
 * fut_policy_view in the source and stores it in futPolicyView, and unbind sets that field back to
 * null.
 */
package com.huawei.fanstest.launch;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.huawei.fanstest.R;

public class AgreementActivity$$ViewBinder<T extends AgreementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with this id, and the quoted text names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.fut_policy_view, "field 'futPolicyView'");
    target.futPolicyView = finder.castView(view, R.id.fut_policy_view, "field 'futPolicyView'");
  }

  @Override public void unbind(T target) {
    target.futPolicyView = null;
  }
}
