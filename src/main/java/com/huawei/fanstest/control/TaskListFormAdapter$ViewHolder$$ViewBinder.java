/*
 * Binds the four TextView fields of a TaskListFormAdapter.ViewHolder to views found by id in the
 * given source, and sets them back to null on unbind.
 */
package com.huawei.fanstest.control;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.huawei.fanstest.R;

public class TaskListFormAdapter$ViewHolder$$ViewBinder<T extends TaskListFormAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
     @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
      // findRequiredView throws instead of returning null when the id is missing, and the quoted
      // field name goes into that error message.
      target.noTv = finder.castView(finder.findRequiredView(source, R.id.no_tv, "field 'noTv'"), R.id.no_tv, "field 'noTv'");
      target.descTv = finder.castView(finder.findRequiredView(source, R.id.desc_tv, "field 'descTv'"), R.id.desc_tv, "field 'descTv'");
      target.detailTv = finder.castView(finder.findRequiredView(source, R.id.detail_tv, "field 'detailTv'"), R.id.detail_tv, "field 'detailTv'");
      target.doneTv = finder.castView(finder.findRequiredView(source, R.id.done_tv, "field 'doneTv'"), R.id.done_tv, "field 'doneTv'");
    }

    /**
     * After this the holder's fields are null, so the holder cannot be used to draw a row again.
     */
    @Override public void unbind(T target) {
      target.noTv = null;
      target.descTv = null;
      target.detailTv = null;
      target.doneTv = null;
    }
  }
