package com.huawei.fanstest.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.huawei.fanstest.R;
import com.huawei.fanstest.view.pulltorefreshandload.PullToRefreshLayout;
import com.huawei.fanstest.view.pulltorefreshandload.PullableListView;

public class TaskPlazaFragment$$ViewBinder<T extends TaskPlazaFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.lv_tasks, "field 'lvTasks'");
        target.listView = (PullableListView) finder.castView(view, R.id.lv_tasks, "field 'lvTasks'");
        view = (View) finder.findRequiredView(source, R.id.task_plaza_list_layout, "field 'pullToRefreshLayout'");
        target.refreshLayout = (PullToRefreshLayout) finder.castView(view, R.id.task_plaza_list_layout, "field 'pullToRefreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
        target.emptyLayout = (LinearLayout) finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
    }

    @Override
    public void unbind(T target) {
        // Called from ButterKnife.unbind in onDestroyView, just before EventBus is unregistered.
        // Both run on the main thread, so the event handlers cannot run between the two calls.
        target.listView = null;
        target.refreshLayout = null;
        target.emptyLayout = null;
    }
}
