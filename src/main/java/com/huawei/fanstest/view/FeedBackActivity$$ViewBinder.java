/*
 * Wires the views of FeedBackActivity to their fields and click handlers, then clears those fields
 * again. bind looks up each view by id under the given source and casts it to the field's type. It
 * also attaches debounced click listeners that forward to the target's handler methods. unbind
 * nulls every field that bind set; it does not touch the listeners. bind must run after the layout
 * holding these ids has been set, because every lookup here is required.
 */
package com.huawei.fanstest.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huawei.fanstest.R;

/**
 * Typed on the activity so each assignment and handler call reaches its package-private fields and
 * methods directly.
 */
public class FeedBackActivity$$ViewBinder<T extends com.huawei.fanstest.view.FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the quoted description in its message when the id is absent
   * from source, so one missing view aborts the whole bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view local is reused for every id; a listener must be set before the next lookup
    // overwrites it.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_task_name_title, "field 'tvTaskNameTitle'");
    target.tvTaskNameTitle = finder.castView(view, R.id.tv_task_name_title, "field 'tvTaskNameTitle'");
    view = finder.findRequiredView(source, R.id.tv_task_name, "field 'tvTaskName'");
    target.tvTaskName = finder.castView(view, R.id.tv_task_name, "field 'tvTaskName'");
    view = finder.findRequiredView(source, R.id.iv_appIcon, "field 'ivAppIcon'");
    target.ivAppIcon = finder.castView(view, R.id.iv_appIcon, "field 'ivAppIcon'");
    view = finder.findRequiredView(source, R.id.et_simple_des, "field 'etSimpleDes'");
    target.etSimpleDes = finder.castView(view, R.id.et_simple_des, "field 'etSimpleDes'");
    view = finder.findRequiredView(source, R.id.et_detail_des, "field 'etDetailDes'");
    target.etDetailDes = finder.castView(view, R.id.et_detail_des, "field 'etDetailDes'");
    view = finder.findRequiredView(source, R.id.rg_probability, "field 'rgProbability'");
    target.rgProbability = finder.castView(view, R.id.rg_probability, "field 'rgProbability'");
    // The three probability radio buttons share one handler, so the activity tells them apart by
    // the clicked view's id.
    view = finder.findRequiredView(source, R.id.rb_must, "field 'rbMust' and method 'onRadioButtonClicked'");
    target.rbMust = finder.castView(view, R.id.rb_must, "field 'rbMust'");
    // DebouncingOnClickListener drops a repeat click that arrives before it has re-enabled itself,
    // which keeps a double tap from running the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // castParam casts the clicked view to RadioButton for the handler's first parameter; the
          // strings only label an error if the cast fails.
          target.onRadioButtonClicked(
            finder.<android.widget.RadioButton>castParam(p0, "doClick", 0, "onRadioButtonClicked", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.rb_high, "field 'rbHigh' and method 'onRadioButtonClicked'");
    target.rbHigh = finder.castView(view, R.id.rb_high, "field 'rbHigh'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onRadioButtonClicked(
            finder.<android.widget.RadioButton>castParam(p0, "doClick", 0, "onRadioButtonClicked", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.rb_low, "field 'rbLow' and method 'onRadioButtonClicked'");
    target.rbLow = finder.castView(view, R.id.rb_low, "field 'rbLow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onRadioButtonClicked(
            finder.<android.widget.RadioButton>castParam(p0, "doClick", 0, "onRadioButtonClicked", 0)
          );
        }
      });
    // The attachment button is both stored in a field and given a click handler, so one lookup
    // serves both.
    view = finder.findRequiredView(source, R.id.description_other_attachment_button, "field 'descriptionOtherAttachmentButton' and method 'addAttachmentBtnClick'");
    target.descriptionOtherAttachmentButton = finder.castView(view, R.id.description_other_attachment_button, "field 'descriptionOtherAttachmentButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.addAttachmentBtnClick(p0);
        }
      });
    // The field name differs from the id here, but binding goes only by the id passed in.
    view = finder.findRequiredView(source, R.id.ll_add_attachment, "field 'rlAddAttachment'");
    target.rlAddAttachment = finder.castView(view, R.id.ll_add_attachment, "field 'rlAddAttachment'");
    view = finder.findRequiredView(source, R.id.lv_attachment, "field 'lvAttacthment'");
    target.lvAttacthment = finder.castView(view, R.id.lv_attachment, "field 'lvAttacthment'");
    view = finder.findRequiredView(source, R.id.sv_feedback_content, "field 'svFeedbackContent'");
    target.svFeedbackContent = finder.castView(view, R.id.sv_feedback_content, "field 'svFeedbackContent'");
    // The save-draft button and btn_submit both call saveBill, which branches on the clicked
    // view's id.
    view = finder.findRequiredView(source, R.id.btn_save_draft, "field 'tvSaveDraft' and method 'saveBill'");
    target.tvSaveDraft = finder.castView(view, R.id.btn_save_draft, "field 'tvSaveDraft'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.saveBill(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_brief, "field 'tvBrief'");
    target.tvBrief = finder.castView(view, R.id.tv_brief, "field 'tvBrief'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.tv_probability, "field 'tvProbability'");
    target.tvProbability = finder.castView(view, R.id.tv_probability, "field 'tvProbability'");
    view = finder.findRequiredView(source, R.id.tv_occurrence_title, "field 'tvOccurrenceTitle'");
    target.tvOccurrenceTitle = finder.castView(view, R.id.tv_occurrence_title, "field 'tvOccurrenceTitle'");
    view = finder.findRequiredView(source, R.id.tv_occurrence_text, "field 'tvOccurrenceText'");
    target.tvOccurrenceText = finder.castView(view, R.id.tv_occurrence_text, "field 'tvOccurrenceText'");
    // Tapping the occurrence row opens the time picker; the handler takes no argument, so the
    // clicked view is not passed on.
    view = finder.findRequiredView(source, R.id.rl_occurrence_layout, "field 'rlOccurrenceLayout' and method 'onSelectOccurrenceTime'");
    target.rlOccurrenceLayout = finder.castView(view, R.id.rl_occurrence_layout, "field 'rlOccurrenceLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSelectOccurrenceTime();
        }
      });
    // The submit button has only a click binding and no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'saveBill'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.saveBill(p0);
        }
      });
  }

  /**
   * Nulls exactly the fields that bind assigned, so the target stops holding references to its
   * views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvTaskNameTitle = null;
    target.tvTaskName = null;
    target.ivAppIcon = null;
    target.etSimpleDes = null;
    target.etDetailDes = null;
    target.rgProbability = null;
    target.rbMust = null;
    target.rbHigh = null;
    target.rbLow = null;
    target.descriptionOtherAttachmentButton = null;
    target.rlAddAttachment = null;
    target.lvAttacthment = null;
    target.svFeedbackContent = null;
    target.tvSaveDraft = null;
    target.tvBrief = null;
    target.tvDescription = null;
    target.tvProbability = null;
    target.tvOccurrenceTitle = null;
    target.tvOccurrenceText = null;
    target.rlOccurrenceLayout = null;
  }
}
