/*
 * Connects TaskDetailActivity's view fields and click handlers to its inflated layout through
 * ButterKnife. bind looks up each view by resource id with findRequiredView, which fails with the
 * given description when the id is absent. castView then assigns the view to the field's declared
 * type. Three of the views also get a DebouncingOnClickListener that forwards to an activity
 * method. unbind clears the same twelve fields so the activity no longer holds its views.
 */
package com.huawei.fanstest.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huawei.fanstest.R;

public class TaskDetailActivity$$ViewBinder<T extends TaskDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.tv_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.tv_task_title, "field 'taskTitleView'");
    target.taskTitleView = finder.castView(view, R.id.tv_task_title, "field 'taskTitleView'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iconView'");
    target.iconView = finder.castView(view, R.id.iv_icon, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.tv_complete_account, "field 'completeAccountView'");
    target.completeAccountView = finder.castView(view, R.id.tv_complete_account, "field 'completeAccountView'");
    view = finder.findRequiredView(source, R.id.tv_remaining_time, "field 'remainingTimeView'");
    target.remainingTimeView = finder.castView(view, R.id.tv_remaining_time, "field 'remainingTimeView'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.vp_task_detail, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp_task_detail, "field 'viewPager'");
    // One view feeds both the downloadButton field and the downloadOrFeedback listener, so the
    // lookup description names both for the error message.
    view = finder.findRequiredView(source, R.id.tv_function, "field 'downloadButton' and method 'downloadOrFeedback'");
    target.downloadButton = finder.castView(view, R.id.tv_function, "field 'downloadButton'");
    // DebouncingOnClickListener ignores a click that arrives right after another debounced click,
    // so a quick double tap reaches downloadOrFeedback once. The clicked view is passed on, and
    // the activity casts it to read the button state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.downloadOrFeedback(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_empty, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.layout_empty, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.layout_loading, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.layout_loading, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.tv_get_task, "field 'getTaskButton' and method 'addUserToActivity'");
    target.getTaskButton = finder.castView(view, R.id.tv_get_task, "field 'getTaskButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // addUserToActivity takes no argument, so the clicked view is dropped here.
        target.addUserToActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_feedback, "field 'feedbackView' and method 'toFeedback'");
    target.feedbackView = finder.castView(view, R.id.tv_feedback, "field 'feedbackView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toFeedback(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on their views.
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
