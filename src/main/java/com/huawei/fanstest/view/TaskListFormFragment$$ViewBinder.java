/*
 * Fills a TaskListFormFragment's list and pull-to-refresh fields: bind finds each required view by
 * id in the source and casts it into its field, and unbind nulls both so the fragment keeps no
 * views once its view is torn down.
 */
package com.huawei.fanstest.view;

import android.view.View;

import butterknife.ButterKnife;

import com.huawei.fanstest.R;

public class TaskListFormFragment$$ViewBinder<T extends TaskListFormFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_tasks, "field 'listView'");
        target.listView = finder.castView(view, R.id.lv_tasks, "field 'listView'");
        view = finder.findRequiredView(source, R.id.task_plaza_list_layout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.task_plaza_list_layout, "field 'refreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
        target.refreshLayout = null;
    }
}
