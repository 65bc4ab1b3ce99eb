package com.huawei.fanstest.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.huawei.fanstest.R;
import com.huawei.fanstest.view.pulltorefreshandload.PullToRefreshLayout;
import com.huawei.fanstest.view.pulltorefreshandload.PullableListView;

public class MyTaskFragment$$ViewBinder<T extends MyTaskFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The quoted names only feed the error raised when a view is missing or of another type,
        // so they need not match the fields.
        view = ((View) finder.findRequiredView(source, R.id.lv_tasks, "field 'lvTasks'"));
        target.listView = (PullableListView) finder.castView(view, R.id.lv_tasks, "field 'lvTasks'");
        view = ((View) finder.findRequiredView(source, R.id.task_plaza_list_layout, "field 'pullToRefreshLayout'"));
        target.refreshLayout = (PullToRefreshLayout) finder.castView(view, R.id.task_plaza_list_layout, "field 'pullToRefreshLayout'");
        view = ((View) finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'"));
        target.emptyLayout = (LinearLayout) finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
    }

    /**
     * After unbind the three fields are null, so any use after onDestroyView throws
     * NullPointerException.
     */
    @Override public void unbind(T target) {
        target.listView = null;
        target.refreshLayout = null;
        target.emptyLayout = null;
    }
}
