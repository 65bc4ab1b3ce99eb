/*
 * Binds the feedback screen's views by id and wires one click handler. bind looks up each required
 * view in source through the finder, casts it to the target field's type and assigns it straight
 * into the target's fields. It also attaches a debounced click listener to the occurrence-time
 * row, which calls onSelectOccurrenceTime on the target. unbind nulls every field that bind
 * assigned, so bind must run before the target reads any of those fields.
 */
package com.huawei.fanstest.issue;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huawei.fanstest.R;

// Generated code from Butter Knife. Do not modify!
public class ClosedLoopFeedbackActivity$$ViewBinder<T extends com
        .huawei.fanstest.issue.ClosedLoopFeedbackActivity>
        implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per bind of the activity, in the order written. Butter Knife's findRequiredView
   * throws when an id is missing from the layout, and castView throws when the found view is not
   * the field's type. Each call's description string, such as "field 'titleLabel'", only serves to
   * name the failing member in that exception message. A single missing or mistyped view therefore
   * stops binding partway, leaving later fields null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each view is only held long enough to be cast and
    // stored on the target.
    View view;
    // Each field needs two steps: findRequiredView checks presence by id, then castView checks the
    // type against the declared field, here a TextView.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleLabel'");
    target.titleLabel = finder.castView(view, R.id.tv_title, "field 'titleLabel'");
    view = finder.findRequiredView(source, R.id.issue_confirm_ques_quality_tv, "field 'quesQualityLabel'");
    target.quesQualityLabel = finder.castView(view, R.id.issue_confirm_ques_quality_tv, "field 'quesQualityLabel'");
    // The layout element with this id must be a ScaleRatingBar, because the target field has that
    // type; a plain layout under this id would fail the cast.
    view = finder.findRequiredView(source, R.id.issue_confirm_ques_check_layout, "field 'quesCheckRating'");
    target.quesCheckRating = finder.castView(view, R.id.issue_confirm_ques_check_layout, "field 'quesCheckRating'");
    view = finder.findRequiredView(source, R.id.issue_confirm_ques_check_tv, "field 'quesCheckScoreText'");
    target.quesCheckScoreText = finder.castView(view, R.id.issue_confirm_ques_check_tv, "field 'quesCheckScoreText'");
    view = finder.findRequiredView(source, R.id.issue_confirm_ques_rating_layout, "field 'quesRatingLayout'");
    target.quesRatingLayout = finder.castView(view, R.id.issue_confirm_ques_rating_layout, "field 'quesRatingLayout'");
    view = finder.findRequiredView(source, R.id.issue_confirm_ques_speed_tv, "field 'quesSpeedLabel'");
    target.quesSpeedLabel = finder.castView(view, R.id.issue_confirm_ques_speed_tv, "field 'quesSpeedLabel'");
    view = finder.findRequiredView(source, R.id.issue_confirm_orgniser_check_layout, "field 'orgniserCheckRating'");
    target.orgniserCheckRating = finder.castView(view, R.id.issue_confirm_orgniser_check_layout, "field 'orgniserCheckRating'");
    view = finder.findRequiredView(source, R.id.issue_confirm_orgniser_check_tv, "field 'orgniserCheckScoreText'");
    target.orgniserCheckScoreText = finder.castView(view, R.id.issue_confirm_orgniser_check_tv, "field 'orgniserCheckScoreText'");
    view = finder.findRequiredView(source, R.id.issue_confirm_orgniser_rating_layout, "field 'orgniserRatingLayout'");
    target.orgniserRatingLayout = finder.castView(view, R.id.issue_confirm_orgniser_rating_layout, "field 'orgniserRatingLayout'");
    // The generic id textView is bound as mainTextView; renaming the id in the layout means
    // changing both lines of this pair.
    view = finder.findRequiredView(source, R.id.textView, "field 'mainTextView'");
    target.mainTextView = finder.castView(view, R.id.textView, "field 'mainTextView'");
    view = finder.findRequiredView(source, R.id.issue_confirm_comment, "field 'commentInput'");
    target.commentInput = finder.castView(view, R.id.issue_confirm_comment, "field 'commentInput'");
    view = finder.findRequiredView(source, R.id.description_other_attachment_button, "field 'otherAttachmentButton'");
    target.otherAttachmentButton = finder.castView(view, R.id.description_other_attachment_button, "field 'otherAttachmentButton'");
    // The attachment list view must be the project's WholeListview type; the activity later sets
    // the attachment adapter on it.
    view = finder.findRequiredView(source, R.id.lv_attachment, "field 'attachmentList'");
    target.attachmentList = finder.castView(view, R.id.lv_attachment, "field 'attachmentList'");
    view = finder.findRequiredView(source, R.id.issue_confirm_reject, "field 'rejectRadio'");
    target.rejectRadio = finder.castView(view, R.id.issue_confirm_reject, "field 'rejectRadio'");
    view = finder.findRequiredView(source, R.id.issue_confirm_close, "field 'closeRadio'");
    target.closeRadio = finder.castView(view, R.id.issue_confirm_close, "field 'closeRadio'");
    // The target attaches its close-or-reject listener to this radio group, so the group must be
    // bound before that listener is set.
    view = finder.findRequiredView(source, R.id.issue_handle_radiogroup, "field 'handleRadioGroup'");
    target.handleRadioGroup = finder.castView(view, R.id.issue_handle_radiogroup, "field 'handleRadioGroup'");
    view = finder.findRequiredView(source, R.id.ll_handle_btn_layout, "field 'handleBtnLayout'");
    target.handleBtnLayout = finder.castView(view, R.id.ll_handle_btn_layout, "field 'handleBtnLayout'");
    view = finder.findRequiredView(source, R.id.issue_confirm_ok, "field 'okButton'");
    target.okButton = finder.castView(view, R.id.issue_confirm_ok, "field 'okButton'");
    view = finder.findRequiredView(source, R.id.issue_confirm_content_layout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.issue_confirm_content_layout, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.ll_add_attachment, "field 'addAttachmentLayout'");
    target.addAttachmentLayout = finder.castView(view, R.id.ll_add_attachment, "field 'addAttachmentLayout'");
    view = finder.findRequiredView(source, R.id.ll_close_content, "field 'closeContentLayout'");
    target.closeContentLayout = finder.castView(view, R.id.ll_close_content, "field 'closeContentLayout'");
    view = finder.findRequiredView(source, R.id.ll_reject_content, "field 'rejectContentLayout'");
    target.rejectContentLayout = finder.castView(view, R.id.ll_reject_content, "field 'rejectContentLayout'");
    view = finder.findRequiredView(source, R.id.tv_task_name_title, "field 'taskNameTitle'");
    target.taskNameTitle = finder.castView(view, R.id.tv_task_name_title, "field 'taskNameTitle'");
    view = finder.findRequiredView(source, R.id.tv_task_name, "field 'taskNameText'");
    target.taskNameText = finder.castView(view, R.id.tv_task_name, "field 'taskNameText'");
    view = finder.findRequiredView(source, R.id.tv_brief, "field 'briefText'");
    target.briefText = finder.castView(view, R.id.tv_brief, "field 'briefText'");
    view = finder.findRequiredView(source, R.id.et_simple_des, "field 'simpleDesInput'");
    target.simpleDesInput = finder.castView(view, R.id.et_simple_des, "field 'simpleDesInput'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'descriptionLabel'");
    target.descriptionLabel = finder.castView(view, R.id.tv_description, "field 'descriptionLabel'");
    view = finder.findRequiredView(source, R.id.et_detail_des, "field 'detailDescInput'");
    target.detailDescInput = finder.castView(view, R.id.et_detail_des, "field 'detailDescInput'");
    view = finder.findRequiredView(source, R.id.tv_modify_reason, "field 'modifyReasonLabel'");
    target.modifyReasonLabel = finder.castView(view, R.id.tv_modify_reason, "field 'modifyReasonLabel'");
    view = finder.findRequiredView(source, R.id.et_modify_reason, "field 'modifyReasonInput'");
    target.modifyReasonInput = finder.castView(view, R.id.et_modify_reason, "field 'modifyReasonInput'");
    view = finder.findRequiredView(source, R.id.tv_probability, "field 'probabilityLabel'");
    target.probabilityLabel = finder.castView(view, R.id.tv_probability, "field 'probabilityLabel'");
    view = finder.findRequiredView(source, R.id.rb_must, "field 'mustRadio'");
    target.mustRadio = finder.castView(view, R.id.rb_must, "field 'mustRadio'");
    view = finder.findRequiredView(source, R.id.rb_high, "field 'highRadio'");
    target.highRadio = finder.castView(view, R.id.rb_high, "field 'highRadio'");
    view = finder.findRequiredView(source, R.id.rb_low, "field 'lowRadio'");
    target.lowRadio = finder.castView(view, R.id.rb_low, "field 'lowRadio'");
    view = finder.findRequiredView(source, R.id.rg_probability, "field 'probabilityGroup'");
    target.probabilityGroup = finder.castView(view, R.id.rg_probability, "field 'probabilityGroup'");
    view = finder.findRequiredView(source, R.id.tv_occurrence_title, "field 'occurrenceTitle'");
    target.occurrenceTitle = finder.castView(view, R.id.tv_occurrence_title, "field 'occurrenceTitle'");
    view = finder.findRequiredView(source, R.id.tv_occurrence_text, "field 'occurrenceText'");
    target.occurrenceText = finder.castView(view, R.id.tv_occurrence_text, "field 'occurrenceText'");
    // The reject scroll view is the last field bound; the target shows and hides it when the
    // handling radio group changes.
    view = finder.findRequiredView(source, R.id.sv_reject, "field 'rejectScroll'");
    target.rejectScroll = finder.castView(view, R.id.sv_reject, "field 'rejectScroll'");
    // The view is looked up only to receive the click handler and is not stored in any field, so
    // the "method" description names the handler instead of a field.
    view = finder.findRequiredView(source, R.id.rl_occurrence_layout, "method 'onSelectOccurrenceTime'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // re-enables them, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the tap to the activity, which opens the time picker unless one is already
        // showing.
        target.onSelectOccurrenceTime();
      }
    });
  }

  /**
   * Unbinding only drops the view references; it neither removes the click listener set in bind
   * nor touches any other state on the target.
   */
  @Override
  public void unbind(T target) {
    // These assignments cover the same 38 fields, in the same order, as bind.
    target.titleLabel = null;
    target.quesQualityLabel = null;
    target.quesCheckRating = null;
    target.quesCheckScoreText = null;
    target.quesRatingLayout = null;
    target.quesSpeedLabel = null;
    target.orgniserCheckRating = null;
    target.orgniserCheckScoreText = null;
    target.orgniserRatingLayout = null;
    target.mainTextView = null;
    target.commentInput = null;
    target.otherAttachmentButton = null;
    target.attachmentList = null;
    target.rejectRadio = null;
    target.closeRadio = null;
    target.handleRadioGroup = null;
    target.handleBtnLayout = null;
    target.okButton = null;
    target.contentLayout = null;
    target.addAttachmentLayout = null;
    target.closeContentLayout = null;
    target.rejectContentLayout = null;
    target.taskNameTitle = null;
    target.taskNameText = null;
    target.briefText = null;
    target.simpleDesInput = null;
    target.descriptionLabel = null;
    target.detailDescInput = null;
    target.modifyReasonLabel = null;
    target.modifyReasonInput = null;
    target.probabilityLabel = null;
    target.mustRadio = null;
    target.highRadio = null;
    target.lowRadio = null;
    target.probabilityGroup = null;
    target.occurrenceTitle = null;
    target.occurrenceText = null;
    target.rejectScroll = null;
  }
}
