package com.huawei.fanstest.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huawei.fanstest.R;

/**
 * Binds each field to its view by id. findRequiredView fails when the layout lacks an id, so every
 * id listed here must exist in activity_task_detail.
 */
public class TaskDetailActivity$$ViewBinder<T extends TaskDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.titleView = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_task_title, "field 'tvTaskTitle'");
    target.taskTitleView = finder.castView(view, R.id.tv_task_title, "field 'tvTaskTitle'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivAppIcon'");
    target.iconView = finder.castView(view, R.id.iv_icon, "field 'ivAppIcon'");
    view = finder.findRequiredView(source, R.id.tv_complete_account, "field 'tvCompleteAccount'");
    target.completeAccountView = finder.castView(view, R.id.tv_complete_account, "field 'tvCompleteAccount'");
    view = finder.findRequiredView(source, R.id.tv_remaining_time, "field 'tvRemainingTime'");
    target.remainingTimeView = finder.castView(view, R.id.tv_remaining_time, "field 'tvRemainingTime'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.vp_task_detail, "field 'vpTaskDetail'");
    target.viewPager = finder.castView(view, R.id.vp_task_detail, "field 'vpTaskDetail'");
    view = finder.findRequiredView(source, R.id.tv_function, "field 'downloadProgressBtn' and method 'downloadOrFeedback'");
    target.downloadButton = finder.castView(view, R.id.tv_function, "field 'downloadProgressBtn'");
    // Clicks on tv_function pass the tapped view through, because downloadOrFeedback casts it to
    // DownloadProgressButton to read its state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.downloadOrFeedback(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_empty, "field 'layoutEmpty'");
    target.emptyView = finder.castView(view, R.id.layout_empty, "field 'layoutEmpty'");
    view = finder.findRequiredView(source, R.id.layout_loading, "field 'layoutLoading'");
    target.loadingView = finder.castView(view, R.id.layout_loading, "field 'layoutLoading'");
    view = finder.findRequiredView(source, R.id.tv_get_task, "field 'tvGetTask' and method 'addUserToActivity'");
    target.getTaskButton = finder.castView(view, R.id.tv_get_task, "field 'tvGetTask'");
    // Routes clicks on tv_get_task to addUserToActivity, which ignores the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.addUserToActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_feedback, "field 'tvFeedback' and method 'toFeedbackAttivity'");
    target.feedbackView = finder.castView(view, R.id.tv_feedback, "field 'tvFeedback'");
    // Routes clicks on tv_feedback to toFeedback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toFeedback(p0);
      }
    });
  }

  /**
   * Drops every view reference bound above, so the target no longer holds them.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.taskTitleView = null;
    target.iconView = null;
    target.completeAccountView = null;
    target.remainingTimeView = null;
    target.indicator = null;
    target.viewPager = null;
    target.downloadButton = null;
    target.emptyView = null;
    target.loadingView = null;
    target.getTaskButton = null;
    target.feedbackView = null;
  }
}
