/*
 * Connects MeFragment's inflated layout to its view fields and click handlers. bind looks up each
 * view ID in source through the finder, casts it to the field's declared type and stores it on the
 * target. For clickable rows it also attaches a debounced listener that calls the matching
 * fragment method. unbind later clears the same fields so the fragment stops holding views of a
 * destroyed layout. Every lookup is required, so a layout missing any of these IDs fails during
 * bind rather than leaving a null field to crash later.
 */
package com.huawei.fanstest.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huawei.fanstest.R;

/**
 * The bound type is T rather than MeFragment itself, so the same binder also accepts a subclass.
 * The fields it writes have package access and the handlers it calls are public, so the binder
 * must sit in MeFragment's package.
 */
public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an IllegalStateException that quotes this description when the ID is
    // absent, so the text matters only for that error message. castView below reuses the same ID
    // with a shorter description for a wrong-type failure.
    view = finder.findRequiredView(source, R.id.iv_personal_information_user_type, "field 'ivPersonalInformationUserType'");
    // castView casts through a generic return to the field's declared type, here ImageView. A
    // layout that puts a different widget class under this ID makes bind throw instead of
    // assigning a wrong type.
    target.ivPersonalInformationUserType = finder.castView(view, R.id.iv_personal_information_user_type, "field 'ivPersonalInformationUserType'");
    view = finder.findRequiredView(source, R.id.tv_personal_information_text, "field 'tvPersonalInformationText'");
    target.tvPersonalInformationText = finder.castView(view, R.id.tv_personal_information_text, "field 'tvPersonalInformationText'");
    view = finder.findRequiredView(source, R.id.ll_personal_level_layout, "field 'llPersonalLevelLayout'");
    target.llPersonalLevelLayout = finder.castView(view, R.id.ll_personal_level_layout, "field 'llPersonalLevelLayout'");
    // The description names both the field and the click method because this one view feeds the
    // field assignment and the listener attached just below.
    view = finder.findRequiredView(source, R.id.ll_personal_information, "field 'llPersonalInformation' and method 'toPersonalInformationActivity'");
    target.llPersonalInformation = finder.castView(view, R.id.ll_personal_information, "field 'llPersonalInformation'");
    // DebouncingOnClickListener passes one click on and ignores further clicks until it re-enables
    // itself on a later main-thread pass. A fast double tap therefore starts only one activity
    // instead of two stacked copies.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toPersonalInformationActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_personal_issue_number, "field 'tvPersonalIssueNumber'");
    target.tvPersonalIssueNumber = finder.castView(view, R.id.tv_personal_issue_number, "field 'tvPersonalIssueNumber'");
    view = finder.findRequiredView(source, R.id.tv_personal_issue_title, "field 'tvPersonalIssueTitle'");
    target.tvPersonalIssueTitle = finder.castView(view, R.id.tv_personal_issue_title, "field 'tvPersonalIssueTitle'");
    // This row, the activity-count row and the issue row further down all call toHistoryActivity,
    // so changing that method changes all three entries.
    view = finder.findRequiredView(source, R.id.ll_personal_issue_data, "field 'llPersonalIssueData' and method 'toHistoryActivity'");
    target.llPersonalIssueData = finder.castView(view, R.id.ll_personal_issue_data, "field 'llPersonalIssueData'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toHistoryActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_personal_activity_number, "field 'tvPersonalActivityNumber'");
    target.tvPersonalActivityNumber = finder.castView(view, R.id.tv_personal_activity_number, "field 'tvPersonalActivityNumber'");
    view = finder.findRequiredView(source, R.id.tv_personal_activity_title, "field 'tvPersonalActivityTitle'");
    target.tvPersonalActivityTitle = finder.castView(view, R.id.tv_personal_activity_title, "field 'tvPersonalActivityTitle'");
    view = finder.findRequiredView(source, R.id.ll_personal_activity_data, "field 'llPersonalActivityData' and method 'toHistoryActivity'");
    target.llPersonalActivityData = finder.castView(view, R.id.ll_personal_activity_data, "field 'llPersonalActivityData'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toHistoryActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_personal_integral_number, "field 'tvPersonalIntegralNumber'");
    target.tvPersonalIntegralNumber = finder.castView(view, R.id.tv_personal_integral_number, "field 'tvPersonalIntegralNumber'");
    view = finder.findRequiredView(source, R.id.tv_personal_integral_title, "field 'tvPersonalIntegralTitle'");
    target.tvPersonalIntegralTitle = finder.castView(view, R.id.tv_personal_integral_title, "field 'tvPersonalIntegralTitle'");
    // The points row is bound as a field only and gets no listener, so tapping it does nothing.
    view = finder.findRequiredView(source, R.id.ll_personal_integral_data, "field 'llPersonalIntegralData'");
    target.llPersonalIntegralData = finder.castView(view, R.id.ll_personal_integral_data, "field 'llPersonalIntegralData'");
    view = finder.findRequiredView(source, R.id.tv_personal_ranking_number, "field 'tvPersonalRankingNumber'");
    target.tvPersonalRankingNumber = finder.castView(view, R.id.tv_personal_ranking_number, "field 'tvPersonalRankingNumber'");
    view = finder.findRequiredView(source, R.id.tv_personal_ranking_title, "field 'tvPersonalRankingTitle'");
    target.tvPersonalRankingTitle = finder.castView(view, R.id.tv_personal_ranking_title, "field 'tvPersonalRankingTitle'");
    // The ranking summary row and the ranking entry further down both forward to
    // toRankingActivity.
    view = finder.findRequiredView(source, R.id.ll_personal_ranking_data, "field 'llPersonalRankingData' and method 'toRankingActivity'");
    target.llPersonalRankingData = finder.castView(view, R.id.ll_personal_ranking_data, "field 'llPersonalRankingData'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toRankingActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_personal_data_summary, "field 'llPersonalDataSummary'");
    target.llPersonalDataSummary = finder.castView(view, R.id.ll_personal_data_summary, "field 'llPersonalDataSummary'");
    view = finder.findRequiredView(source, R.id.tv_personal_icon_unhanded_issue, "field 'tvPersonalIconUnhandedIssue'");
    target.tvPersonalIconUnhandedIssue = finder.castView(view, R.id.tv_personal_icon_unhanded_issue, "field 'tvPersonalIconUnhandedIssue'");
    view = finder.findRequiredView(source, R.id.ll_personal_issue, "field 'llPersonalIssue' and method 'toHistoryActivity'");
    target.llPersonalIssue = finder.castView(view, R.id.ll_personal_issue, "field 'llPersonalIssue'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toHistoryActivity();
      }
    });
    // The field type is RoundMessageView, so this cast requires that widget or a subclass in the
    // layout; showMyInfo later sets its count and visibility.
    view = finder.findRequiredView(source, R.id.rmv_issue_messages, "field 'rmvIssueMessages'");
    target.rmvIssueMessages = finder.castView(view, R.id.rmv_issue_messages, "field 'rmvIssueMessages'");
    view = finder.findRequiredView(source, R.id.tv_personal_icon_unhanded_survey, "field 'tvPersonalIconUnhandedSurvey'");
    target.tvPersonalIconUnhandedSurvey = finder.castView(view, R.id.tv_personal_icon_unhanded_survey, "field 'tvPersonalIconUnhandedSurvey'");
    view = finder.findRequiredView(source, R.id.ll_personal_survey, "field 'llPersonalSurvey' and method 'toSurveyListActivity'");
    target.llPersonalSurvey = finder.castView(view, R.id.ll_personal_survey, "field 'llPersonalSurvey'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toSurveyListActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.rmv_survey_messages, "field 'rmvSurveyMessages'");
    target.rmvSurveyMessages = finder.castView(view, R.id.rmv_survey_messages, "field 'rmvSurveyMessages'");
    view = finder.findRequiredView(source, R.id.tv_personal_icon_unhanded_task, "field 'tvPersonalIconUnhandedTask'");
    target.tvPersonalIconUnhandedTask = finder.castView(view, R.id.tv_personal_icon_unhanded_task, "field 'tvPersonalIconUnhandedTask'");
    // The task, comment-history, main-function and log rows are bound without listeners and are
    // reachable only as fields.
    view = finder.findRequiredView(source, R.id.ll_personal_task, "field 'llPersonalTask'");
    target.llPersonalTask = finder.castView(view, R.id.ll_personal_task, "field 'llPersonalTask'");
    view = finder.findRequiredView(source, R.id.ll_personal_comment_history, "field 'llPersonalCommentHistory'");
    target.llPersonalCommentHistory = finder.castView(view, R.id.ll_personal_comment_history, "field 'llPersonalCommentHistory'");
    view = finder.findRequiredView(source, R.id.ll_personal_ranking, "field 'llPersonalRanking' and method 'toRankingActivity'");
    target.llPersonalRanking = finder.castView(view, R.id.ll_personal_ranking, "field 'llPersonalRanking'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toRankingActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.personal_icon_unhanded_notice, "field 'personalIconUnhandedNotice'");
    target.personalIconUnhandedNotice = finder.castView(view, R.id.personal_icon_unhanded_notice, "field 'personalIconUnhandedNotice'");
    view = finder.findRequiredView(source, R.id.personal_message, "field 'personalMessage'");
    target.personalMessage = finder.castView(view, R.id.personal_message, "field 'personalMessage'");
    view = finder.findRequiredView(source, R.id.ll_personal_main_functions, "field 'llPersonalMainFunctions'");
    target.llPersonalMainFunctions = finder.castView(view, R.id.ll_personal_main_functions, "field 'llPersonalMainFunctions'");
    view = finder.findRequiredView(source, R.id.ll_personal_log_anaylze, "field 'llPersonalLogAnaylze'");
    target.llPersonalLogAnaylze = finder.castView(view, R.id.ll_personal_log_anaylze, "field 'llPersonalLogAnaylze'");
    // The system-settings row is wired to toWithdrawConsent, so a search for a handler named after
    // the row will not find it.
    view = finder.findRequiredView(source, R.id.ll_personal_system_settings, "field 'llPersonalSystemSettings' and method 'toWithdrawConsent'");
    target.llPersonalSystemSettings = finder.castView(view, R.id.ll_personal_system_settings, "field 'llPersonalSystemSettings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toWithdrawConsent();
      }
    });
    // Suggestion, update-check and about rows each forward to their own handler.
    // onUpdateViewClicked checks the network itself before starting anything.
    view = finder.findRequiredView(source, R.id.ll_personal_suggestion, "field 'llPersonalSuggestion' and method 'onSuggestionViewClicked'");
    target.llPersonalSuggestion = finder.castView(view, R.id.ll_personal_suggestion, "field 'llPersonalSuggestion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSuggestionViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_personal_check_update, "field 'llPersonalCheckUpdate' and method 'onUpdateViewClicked'");
    target.llPersonalCheckUpdate = finder.castView(view, R.id.ll_personal_check_update, "field 'llPersonalCheckUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUpdateViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_personal_about_us, "field 'llPersonalAboutUs' and method 'toAboutActivity'");
    target.llPersonalAboutUs = finder.castView(view, R.id.ll_personal_about_us, "field 'llPersonalAboutUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toAboutActivity();
      }
    });
    // The listener only calls logout, which asks for confirmation before anything happens. The
    // debounce drops a second tap that lands before the listener re-enables.
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'logout'");
    target.btnLogout = finder.castView(view, R.id.btn_logout, "field 'btnLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.logout();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_update_tip, "field 'tvUpdateTip'");
    target.tvUpdateTip = finder.castView(view, R.id.tv_update_tip, "field 'tvUpdateTip'");
    // ll_gift has a click handler but no field in MeFragment. It is looked up only to attach the
    // listener, the description names just the method, and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_gift, "method 'toGiftActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toGiftActivity();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ivPersonalInformationUserType = null;
    target.tvPersonalInformationText = null;
    target.llPersonalLevelLayout = null;
    target.llPersonalInformation = null;
    target.tvPersonalIssueNumber = null;
    target.tvPersonalIssueTitle = null;
    target.llPersonalIssueData = null;
    target.tvPersonalActivityNumber = null;
    target.tvPersonalActivityTitle = null;
    target.llPersonalActivityData = null;
    target.tvPersonalIntegralNumber = null;
    target.tvPersonalIntegralTitle = null;
    target.llPersonalIntegralData = null;
    target.tvPersonalRankingNumber = null;
    target.tvPersonalRankingTitle = null;
    target.llPersonalRankingData = null;
    target.llPersonalDataSummary = null;
    target.tvPersonalIconUnhandedIssue = null;
    target.llPersonalIssue = null;
    target.rmvIssueMessages = null;
    target.tvPersonalIconUnhandedSurvey = null;
    target.llPersonalSurvey = null;
    target.rmvSurveyMessages = null;
    target.tvPersonalIconUnhandedTask = null;
    target.llPersonalTask = null;
    target.llPersonalCommentHistory = null;
    target.llPersonalRanking = null;
    target.personalIconUnhandedNotice = null;
    target.personalMessage = null;
    target.llPersonalMainFunctions = null;
    target.llPersonalLogAnaylze = null;
    target.llPersonalSystemSettings = null;
    target.llPersonalSuggestion = null;
    target.llPersonalCheckUpdate = null;
    target.llPersonalAboutUs = null;
    target.btnLogout = null;
    target.tvUpdateTip = null;
  }
}
