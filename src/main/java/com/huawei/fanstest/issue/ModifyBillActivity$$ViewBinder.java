/*
 * Connects ModifyBillActivity's view fields and click handlers to its layout. bind looks up each
 * view by resource id, casts it to the field's declared type and stores it on the target. For
 * clickable views it then attaches a debouncing listener that passes the click on to the target's
 * handler method. unbind clears the same fields afterwards, so the activity no longer holds the
 * views. bind must run after the target's content view exists, because every lookup here is
 * required.
 */
package com.huawei.fanstest.issue;

import android.view.View;

import com.huawei.fanstest.R;

/**
 * Typed to T so it works for ModifyBillActivity and its subclasses. It sits in the same package as
 * the activity, which is what lets it assign the activity's package-private fields directly.
 */
public class ModifyBillActivity$$ViewBinder<T extends ModifyBillActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in (the activity, since it calls
   * ButterKnife.bind(this)), and finder decides how that search is done. If an id is missing,
   * findRequiredView fails with an error naming the field in the description string, so the layout
   * must contain every id below.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each cast result goes into a field, while the click
    // listener is attached to the raw view.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleView'");
    // castView checks the view against the field's declared type. A layout view of another class
    // fails here with the field named, rather than causing a ClassCastException later.
    target.titleView = finder.castView(view, R.id.tv_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.tv_task_name_title, "field 'taskNameTitleView'");
    target.taskNameTitleView = finder.castView(view, R.id.tv_task_name_title, "field 'taskNameTitleView'");
    view = finder.findRequiredView(source, R.id.tv_task_name, "field 'taskNameView'");
    target.taskNameView = finder.castView(view, R.id.tv_task_name, "field 'taskNameView'");
    view = finder.findRequiredView(source, R.id.iv_appIcon, "field 'appIconView'");
    target.appIconView = finder.castView(view, R.id.iv_appIcon, "field 'appIconView'");
    view = finder.findRequiredView(source, R.id.et_simple_des, "field 'simpleDesEdit'");
    target.simpleDesEdit = finder.castView(view, R.id.et_simple_des, "field 'simpleDesEdit'");
    view = finder.findRequiredView(source, R.id.et_detail_des, "field 'detailDesEdit'");
    target.detailDesEdit = finder.castView(view, R.id.et_detail_des, "field 'detailDesEdit'");
    view = finder.findRequiredView(source, R.id.rg_probability, "field 'probabilityGroup'");
    target.probabilityGroup = finder.castView(view, R.id.rg_probability, "field 'probabilityGroup'");
    // The description names both the field and the method, because this view serves both. The
    // mustRadio, highRadio and lowRadio blocks share one handler, and the activity tells them
    // apart by view id.
    view = finder.findRequiredView(source, R.id.rb_must, "field 'mustRadio' and method 'onRadioButtonClicked'");
    target.mustRadio = finder.castView(view, R.id.rb_must, "field 'mustRadio'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          // castParam turns the clicked View into the RadioButton parameter that
          // onRadioButtonClicked declares. The method names and indexes (listener parameter 0,
          // handler parameter 0) only serve to build an error message if the cast fails.
          target.onRadioButtonClicked(
            finder.<android.widget.RadioButton>castParam(v, "doClick", 0, "onRadioButtonClicked", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.rb_high, "field 'highRadio' and method 'onRadioButtonClicked'");
    target.highRadio = finder.castView(view, R.id.rb_high, "field 'highRadio'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onRadioButtonClicked(
            finder.<android.widget.RadioButton>castParam(v, "doClick", 0, "onRadioButtonClicked", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.rb_low, "field 'lowRadio' and method 'onRadioButtonClicked'");
    target.lowRadio = finder.castView(view, R.id.rb_low, "field 'lowRadio'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onRadioButtonClicked(
            finder.<android.widget.RadioButton>castParam(v, "doClick", 0, "onRadioButtonClicked", 0)
          );
        }
      });
    // Same pattern as the radio buttons, but addAttachmentBtnClick takes a plain View, so v is
    // passed on without a cast.
    view = finder.findRequiredView(source, R.id.description_other_attachment_button, "field 'otherAttachmentButton' and method 'addAttachmentBtnClick'");
    target.otherAttachmentButton = finder.castView(view, R.id.description_other_attachment_button, "field 'otherAttachmentButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.addAttachmentBtnClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_add_attachment, "field 'addAttachmentLayout'");
    target.addAttachmentLayout = finder.castView(view, R.id.ll_add_attachment, "field 'addAttachmentLayout'");
    view = finder.findRequiredView(source, R.id.lv_attachment, "field 'attachmentListView'");
    target.attachmentListView = finder.castView(view, R.id.lv_attachment, "field 'attachmentListView'");
    view = finder.findRequiredView(source, R.id.sv_feedback_content, "field 'feedbackScrollView'");
    target.feedbackScrollView = finder.castView(view, R.id.sv_feedback_content, "field 'feedbackScrollView'");
    view = finder.findRequiredView(source, R.id.et_modify_reason, "field 'modifyReasonEdit'");
    target.modifyReasonEdit = finder.castView(view, R.id.et_modify_reason, "field 'modifyReasonEdit'");
    view = finder.findRequiredView(source, R.id.tv_brief, "field 'briefView'");
    target.briefView = finder.castView(view, R.id.tv_brief, "field 'briefView'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'descriptionView'");
    target.descriptionView = finder.castView(view, R.id.tv_description, "field 'descriptionView'");
    view = finder.findRequiredView(source, R.id.tv_modify_reason, "field 'modifyReasonView'");
    target.modifyReasonView = finder.castView(view, R.id.tv_modify_reason, "field 'modifyReasonView'");
    view = finder.findRequiredView(source, R.id.tv_probability, "field 'probabilityView'");
    target.probabilityView = finder.castView(view, R.id.tv_probability, "field 'probabilityView'");
    view = finder.findRequiredView(source, R.id.tv_occurrence_title, "field 'occurrenceTitleView'");
    target.occurrenceTitleView = finder.castView(view, R.id.tv_occurrence_title, "field 'occurrenceTitleView'");
    view = finder.findRequiredView(source, R.id.tv_occurrence_text, "field 'occurrenceTextView'");
    target.occurrenceTextView = finder.castView(view, R.id.tv_occurrence_text, "field 'occurrenceTextView'");
    // Clicks on the occurrence row open the time dialog through onSelectOccurrenceTime. That
    // method takes no arguments, so the clicked view is dropped.
    view = finder.findRequiredView(source, R.id.rl_occurrence_layout, "field 'occurrenceLayout' and method 'onSelectOccurrenceTime'");
    target.occurrenceLayout = finder.castView(view, R.id.rl_occurrence_layout, "field 'occurrenceLayout'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onSelectOccurrenceTime();
        }
      });
    // The submit button has a click binding but no field. So the lookup message names only the
    // method, and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'modifyBill'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.modifyBill(v);
        }
      });
  }

  /**
   * Nulls exactly the 22 fields that bind assigns, in the same order. The listeners attached in
   * bind are not removed here and stay on the views.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.taskNameTitleView = null;
    target.taskNameView = null;
    target.appIconView = null;
    target.simpleDesEdit = null;
    target.detailDesEdit = null;
    target.probabilityGroup = null;
    target.mustRadio = null;
    target.highRadio = null;
    target.lowRadio = null;
    target.otherAttachmentButton = null;
    target.addAttachmentLayout = null;
    target.attachmentListView = null;
    target.feedbackScrollView = null;
    target.modifyReasonEdit = null;
    target.briefView = null;
    target.descriptionView = null;
    target.modifyReasonView = null;
    target.probabilityView = null;
    target.occurrenceTitleView = null;
    target.occurrenceTextView = null;
    target.occurrenceLayout = null;
  }
}
