/*
 * Generated ButterKnife binder for the attachment row holder: bind looks up the thumbnail, name
 * and delete views by id in the inflated row and assigns them to the holder's fields, and unbind
 * clears those same fields. The holder constructor calls ButterKnife.bind, which routes to this
 * class.
 */
package com.huawei.fanstest.upload.control;

import android.view.View;

import butterknife.ButterKnife;

import com.huawei.fanstest.R;

public class AttachmentListAdapter$ViewHolder$$ViewBinder<T extends AttachmentListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must be present in the row layout, since findRequiredView fails rather than leaving a
   * field null; castView then converts the view to the declared field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.attach_item_imageview_overview, "field 'attachItemImageviewOverview'");
    target.attachItemImageviewOverview = finder.castView(view, R.id.attach_item_imageview_overview, "field 'attachItemImageviewOverview'");
    view = finder.findRequiredView(source, R.id.attach_item_textview_name, "field 'attachItemTextviewName'");
    target.attachItemTextviewName = finder.castView(view, R.id.attach_item_textview_name, "field 'attachItemTextviewName'");
    view = finder.findRequiredView(source, R.id.attach_item_imageview_delete, "field 'attachItemImageviewDelete'");
    target.attachItemImageviewDelete = finder.castView(view, R.id.attach_item_imageview_delete, "field 'attachItemImageviewDelete'");
  }

  /**
   * Clears exactly the three fields that bind set.
   */
  @Override public void unbind(T target) {
    target.attachItemImageviewOverview = null;
    target.attachItemTextviewName = null;
    target.attachItemImageviewDelete = null;
  }
}
