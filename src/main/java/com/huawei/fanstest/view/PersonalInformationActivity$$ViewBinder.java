/*
 * Wires the seven views of the personal information screen into a PersonalInformationActivity and
 * releases them again. bind looks up each id in the given source and casts the view to its field's
 * type. unbind sets the same seven fields back to null, so both methods must list the same fields.
 */
package com.huawei.fanstest.view;

import android.view.View;

import butterknife.ButterKnife;

import com.huawei.fanstest.R;

public class PersonalInformationActivity$$ViewBinder<T extends PersonalInformationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if the source lacks one of these ids, ButterKnife throws, and the
   * quoted field name appears in its message. The activity reaches this method through
   * ButterKnife.bind(this), called right after setContentView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.tv_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.personal_information_title, "field 'personalInformationTitle'");
    target.personalInformationTitle = finder.castView(view, R.id.personal_information_title, "field 'personalInformationTitle'");
    view = finder.findRequiredView(source, R.id.personal_information_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.personal_information_progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.personal_information_edit_user, "field 'editUserButton'");
    target.editUserButton = finder.castView(view, R.id.personal_information_edit_user, "field 'editUserButton'");
    view = finder.findRequiredView(source, R.id.personal_information, "field 'personalInformationLayout'");
    target.personalInformationLayout = finder.castView(view, R.id.personal_information, "field 'personalInformationLayout'");
    view = finder.findRequiredView(source, R.id.personal_information_name_title, "field 'nameTitleView'");
    target.nameTitleView = finder.castView(view, R.id.personal_information_name_title, "field 'nameTitleView'");
    view = finder.findRequiredView(source, R.id.personal_information_name, "field 'nameInput'");
    target.nameInput = finder.castView(view, R.id.personal_information_name, "field 'nameInput'");
  }

  /**
   * Nulling the fields means the activity no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.personalInformationTitle = null;
    target.progressBar = null;
    target.editUserButton = null;
    target.personalInformationLayout = null;
    target.nameTitleView = null;
    target.nameInput = null;
  }
}
