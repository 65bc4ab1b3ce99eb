/*
 * ButterKnife binder for PolicyActivity. bind fills five view fields from the layout and connects
 * the agree and refuse buttons to onAgreeClick and onRefuseClick; unbind sets all five fields to
 * null. Each lookup uses findRequiredView, which throws if the id is missing and names the field
 * and method in its message.
 */
package com.huawei.fanstest.launch;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huawei.fanstest.R;

public class PolicyActivity$$ViewBinder<T extends PolicyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.launch_policy_words, "field 'launchPolicyWords'");
    target.launchPolicyWords = finder.castView(view, R.id.launch_policy_words, "field 'launchPolicyWords'");
    view = finder.findRequiredView(source, R.id.launch_policy_agreement, "field 'launchPolicyAgreement'");
    target.launchPolicyAgreement = finder.castView(view, R.id.launch_policy_agreement, "field 'launchPolicyAgreement'");
    view = finder.findRequiredView(source, R.id.sign_agreement_time, "field 'signAgreementTime'");
    target.signAgreementTime = finder.castView(view, R.id.sign_agreement_time, "field 'signAgreementTime'");
    view = finder.findRequiredView(source, R.id.user_agree_and_login_button, "field 'userAgreementButton' and method 'onAgreeClick'");
    target.userAgreementButton = finder.castView(view, R.id.user_agree_and_login_button, "field 'userAgreementButton'");
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable step runs, so
    // a quick double tap calls onAgreeClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onAgreeClick();
      }
    });
    // The same view variable is reused here. The refuse button gets its own debounced listener,
    // which calls onRefuseClick.
    view = finder.findRequiredView(source, R.id.user_refuse_button, "field 'userCancelButton' and method 'onRefuseClick'");
    target.userCancelButton = finder.castView(view, R.id.user_refuse_button, "field 'userCancelButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onRefuseClick();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field references are dropped here; the click listeners set in bind stay on the
    // views.
    target.launchPolicyWords = null;
    target.launchPolicyAgreement = null;
    target.signAgreementTime = null;
    target.userAgreementButton = null;
    target.userCancelButton = null;
  }
}
