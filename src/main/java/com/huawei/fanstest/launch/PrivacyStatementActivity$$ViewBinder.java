/*
 * ButterKnife binder that assigns the privacy_statement_view TextView to privacyStatementView on
 * bind, throwing if the layout lacks it, and sets the field to null on unbind.
 */
package com.huawei.fanstest.launch;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.huawei.fanstest.R;

public class PrivacyStatementActivity$$ViewBinder<T extends PrivacyStatementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.privacy_statement_view, "field 'privacyStatementView'");
    target.privacyStatementView = finder.castView(view, R.id.privacy_statement_view, "field 'privacyStatementView'");
  }

  @Override public void unbind(T target) {
    target.privacyStatementView = null;
  }
}
