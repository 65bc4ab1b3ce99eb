/*
 * Binds the list view, pull-to-refresh layout and empty layout of an inflated MyTaskFragment view
 * to its fields, and unbind sets all three back to null. Each lookup is required, so a layout
 * missing any of these ids fails at bind time.
 */
package com.huawei.fanstest.view;

import android.view.View;

import butterknife.ButterKnife;

import com.huawei.fanstest.R;

public class MyTaskFragment$$ViewBinder<T extends MyTaskFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_tasks, "field 'listView'");
        target.listView = finder.castView(view, R.id.lv_tasks, "field 'listView'");
        view = finder.findRequiredView(source, R.id.task_plaza_list_layout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.task_plaza_list_layout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
        target.emptyLayout = finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
    }

    /**
     * Clearing the fields drops the fragment's references to the destroyed views.
     */
    @Override public void unbind(T target) {
        target.listView = null;
        target.refreshLayout = null;
        target.emptyLayout = null;
    }
}
