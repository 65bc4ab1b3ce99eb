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
   * Butter Knife finds this class by the target's name plus "$$ViewBinder", so both names must
   * change together.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each pair looks up a required view, then casts it to the field's type. The quoted text only
    // appears in the error message when the view is missing or of the wrong type, so it need not
    // match the field name.
    View view;
    // findRequiredView throws when the id is absent, so the layout must contain every id bound
    // here.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.titleLabel = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.issue_confirm_ques_quality_tv, "field 'quesQualityTv'");
    target.quesQualityLabel = finder.castView(view, R.id.issue_confirm_ques_quality_tv, "field 'quesQualityTv'");
    // The cast fails unless the layout declares this id as a ScaleRatingBar. The same applies to
    // the organiser bar below.
    view = finder.findRequiredView(source, R.id.issue_confirm_ques_check_layout, "field 'quesCheckLayout'");
    target.quesCheckRating = finder.castView(view, R.id.issue_confirm_ques_check_layout, "field 'quesCheckLayout'");
    view = finder.findRequiredView(source, R.id.issue_confirm_ques_check_tv, "field 'quesCheckTv'");
    target.quesCheckScoreText = finder.castView(view, R.id.issue_confirm_ques_check_tv, "field 'quesCheckTv'");
    view = finder.findRequiredView(source, R.id.issue_confirm_ques_rating_layout, "field 'quesRatingLayout'");
    target.quesRatingLayout = finder.castView(view, R.id.issue_confirm_ques_rating_layout, "field 'quesRatingLayout'");
    view = finder.findRequiredView(source, R.id.issue_confirm_ques_speed_tv, "field 'quesSpeedTv'");
    target.quesSpeedLabel = finder.castView(view, R.id.issue_confirm_ques_speed_tv, "field 'quesSpeedTv'");
    view = finder.findRequiredView(source, R.id.issue_confirm_orgniser_check_layout, "field 'orgniserCheckLayout'");
    target.orgniserCheckRating = finder.castView(view, R.id.issue_confirm_orgniser_check_layout, "field 'orgniserCheckLayout'");
    view = finder.findRequiredView(source, R.id.issue_confirm_orgniser_check_tv, "field 'orgniserCheckTv'");
    target.orgniserCheckScoreText = finder.castView(view, R.id.issue_confirm_orgniser_check_tv, "field 'orgniserCheckTv'");
    view = finder.findRequiredView(source, R.id.issue_confirm_orgniser_rating_layout, "field 'orgniserRatingLayout'");
    target.orgniserRatingLayout = finder.castView(view, R.id.issue_confirm_orgniser_rating_layout, "field 'orgniserRatingLayout'");
    // The generic id textView is bound like any other and must exist in this layout.
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.mainTextView = finder.castView(view, R.id.textView, "field 'textView'");
    view = finder.findRequiredView(source, R.id.issue_confirm_comment, "field 'comment'");
    target.commentInput = finder.castView(view, R.id.issue_confirm_comment, "field 'comment'");
    view = finder.findRequiredView(source, R.id.description_other_attachment_button, "field 'descriptionOtherAttachmentButton'");
    target.otherAttachmentButton = finder.castView(view, R.id.description_other_attachment_button, "field 'descriptionOtherAttachmentButton'");
    view = finder.findRequiredView(source, R.id.lv_attachment, "field 'lvAttachment'");
    target.attachmentList = finder.castView(view, R.id.lv_attachment, "field 'lvAttachment'");
    // Both radios sit inside issue_handle_radiogroup, whose listener in the activity switches
    // between the reject and close panels.
    view = finder.findRequiredView(source, R.id.issue_confirm_reject, "field 'issueConfirmReject'");
    target.rejectRadio = finder.castView(view, R.id.issue_confirm_reject, "field 'issueConfirmReject'");
    view = finder.findRequiredView(source, R.id.issue_confirm_close, "field 'issueConfirmClose'");
    target.closeRadio = finder.castView(view, R.id.issue_confirm_close, "field 'issueConfirmClose'");
    view = finder.findRequiredView(source, R.id.issue_handle_radiogroup, "field 'handleRadioGroup'");
    target.handleRadioGroup = finder.castView(view, R.id.issue_handle_radiogroup, "field 'handleRadioGroup'");
    view = finder.findRequiredView(source, R.id.ll_handle_btn_layout, "field 'llHandleBtnLayout'");
    target.handleBtnLayout = finder.castView(view, R.id.ll_handle_btn_layout, "field 'llHandleBtnLayout'");
    view = finder.findRequiredView(source, R.id.issue_confirm_ok, "field 'okBtn'");
    target.okButton = finder.castView(view, R.id.issue_confirm_ok, "field 'okBtn'");
    view = finder.findRequiredView(source, R.id.issue_confirm_content_layout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.issue_confirm_content_layout, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.ll_add_attachment, "field 'llAddAttachment'");
    target.addAttachmentLayout = finder.castView(view, R.id.ll_add_attachment, "field 'llAddAttachment'");
    view = finder.findRequiredView(source, R.id.ll_close_content, "field 'llCloseContent'");
    target.closeContentLayout = finder.castView(view, R.id.ll_close_content, "field 'llCloseContent'");
    view = finder.findRequiredView(source, R.id.ll_reject_content, "field 'llRejectContent'");
    target.rejectContentLayout = finder.castView(view, R.id.ll_reject_content, "field 'llRejectContent'");
    view = finder.findRequiredView(source, R.id.tv_task_name_title, "field 'tvTaskNameTitle'");
    target.taskNameTitle = finder.castView(view, R.id.tv_task_name_title, "field 'tvTaskNameTitle'");
    view = finder.findRequiredView(source, R.id.tv_task_name, "field 'tvTaskName'");
    target.taskNameText = finder.castView(view, R.id.tv_task_name, "field 'tvTaskName'");
    view = finder.findRequiredView(source, R.id.tv_brief, "field 'tvBrief'");
    target.briefText = finder.castView(view, R.id.tv_brief, "field 'tvBrief'");
    view = finder.findRequiredView(source, R.id.et_simple_des, "field 'etSimpleDes'");
    target.simpleDesInput = finder.castView(view, R.id.et_simple_des, "field 'etSimpleDes'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.descriptionLabel = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.et_detail_des, "field 'etDetailDes'");
    target.detailDescInput = finder.castView(view, R.id.et_detail_des, "field 'etDetailDes'");
    view = finder.findRequiredView(source, R.id.tv_modify_reason, "field 'tvModifyReason'");
    target.modifyReasonLabel = finder.castView(view, R.id.tv_modify_reason, "field 'tvModifyReason'");
    view = finder.findRequiredView(source, R.id.et_modify_reason, "field 'etModifyReason'");
    target.modifyReasonInput = finder.castView(view, R.id.et_modify_reason, "field 'etModifyReason'");
    view = finder.findRequiredView(source, R.id.tv_probability, "field 'tvProbability'");
    target.probabilityLabel = finder.castView(view, R.id.tv_probability, "field 'tvProbability'");
    view = finder.findRequiredView(source, R.id.rb_must, "field 'rbMust'");
    target.mustRadio = finder.castView(view, R.id.rb_must, "field 'rbMust'");
    view = finder.findRequiredView(source, R.id.rb_high, "field 'rbHigh'");
    target.highRadio = finder.castView(view, R.id.rb_high, "field 'rbHigh'");
    view = finder.findRequiredView(source, R.id.rb_low, "field 'rbLow'");
    target.lowRadio = finder.castView(view, R.id.rb_low, "field 'rbLow'");
    view = finder.findRequiredView(source, R.id.rg_probability, "field 'rgProbability'");
    target.probabilityGroup = finder.castView(view, R.id.rg_probability, "field 'rgProbability'");
    view = finder.findRequiredView(source, R.id.tv_occurrence_title, "field 'tvOccurrenceTitle'");
    target.occurrenceTitle = finder.castView(view, R.id.tv_occurrence_title, "field 'tvOccurrenceTitle'");
    view = finder.findRequiredView(source, R.id.tv_occurrence_text, "field 'tvOccurrenceText'");
    target.occurrenceText = finder.castView(view, R.id.tv_occurrence_text, "field 'tvOccurrenceText'");
    // The reject panel's visibility is toggled on this ScrollView, not on ll_reject_content.
    view = finder.findRequiredView(source, R.id.sv_reject, "field 'scrollReject'");
    target.rejectScroll = finder.castView(view, R.id.sv_reject, "field 'scrollReject'");
    // This id has no field. It only gets a click handler that calls onSelectOccurrenceTime.
    view = finder.findRequiredView(source, R.id.rl_occurrence_layout, "method 'onSelectOccurrenceTime'");
    // The debouncing listener drops rapid repeat taps, and showOccurrenceDialog adds its own
    // dialogShowing guard on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectOccurrenceTime();
      }
    });
  }

  /**
   * This clears every field set in bind. A new binding in bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    // The click listener set in bind is left on its view. Only the field references are dropped.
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
