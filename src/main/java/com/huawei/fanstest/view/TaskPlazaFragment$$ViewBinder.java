/*
 * Fills TaskPlazaFragment's list, pull-to-refresh layout and empty-state layout from the inflated
 * view: bind finds each required view by id and casts it into its field, and unbind nulls all
 * three. The banner image is not among them, because the fragment takes it from its list header.
 */
package com.huawei.fanstest.view;

import android.view.View;

import butterknife.ButterKnife;

import com.huawei.fanstest.R;

public class TaskPlazaFragment$$ViewBinder<T extends TaskPlazaFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_tasks, "field 'listView'");
        target.listView = finder.castView(view, R.id.lv_tasks, "field 'listView'");
        view = finder.findRequiredView(source, R.id.task_plaza_list_layout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.task_plaza_list_layout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
        target.emptyLayout = finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
        target.refreshLayout = null;
        target.emptyLayout = null;
    }
}
