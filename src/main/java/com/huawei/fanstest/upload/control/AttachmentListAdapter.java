/*
 * List adapter that shows attachment file paths, one row each, with a thumbnail, the file name
 * followed by its size in parentheses, and a delete control. Row views are recycled: the first
 * inflation stores a ViewHolder as the view's tag, and later calls fetch it back and refill it for
 * the new position. Deletion goes through the listener set by setOnAttatchmentDeleteListener,
 * which edits the shared list before the adapter redraws.
 */
package com.huawei.fanstest.upload.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.huawei.androidcommon.utils.FileHelper;
import com.huawei.fanstest.R;
import com.huawei.fanstest.common.view.CornerImageView;
import com.huawei.fanstest.utils.ThumbnailLoader;

import java.util.ArrayList;
import java.util.List;

public class AttachmentListAdapter extends BaseAdapter {
	Context mContext;
	List<String> attachmentList = new ArrayList<String>();
	/**
	 * Edge length in pixels passed to the thumbnail loader, read once in the constructor from a
	 * dimension resource, so the context must be non-null.
	 */
	private int mImagePix = 0;

	public AttachmentListAdapter(Context context, List<String> list) {
		if(null != list)
		{
			// The caller's list is kept by reference, so the removal the delete listener makes in
			// the caller's list shows here. A null list leaves an empty one.
			this.attachmentList = list;
		}
		this.mContext = context;
		
		mImagePix = mContext.getResources().getDimensionPixelSize(R.dimen.layout_attach_dimens);
	}

	@Override
	public int getCount() {
		return attachmentList.size();
	}

	@Override
	public Object getItem(int position) {
		return attachmentList.get(position);
	}

	/**
	 * Uses the position as the id, so ids are not stable across deletions.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Everything on the row is set again on every call, because a recycled view still holds the
	 * previous position's content.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String attachmentPath = attachmentList.get(position);
		ViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_item_attachment, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Bitmap bitmap = ThumbnailLoader.loadThumbnail(mContext, attachmentPath, mImagePix);
		holder.attachItemImageviewOverview.setImageBitmap(bitmap);
		
		String strFileName = FileHelper.getFileName(attachmentPath);
		
		// For a file "a.png" whose size string is "12KB", the label reads "a.png (12KB)".
		String strInfo = strFileName + String.format(" (%s)", FileHelper.getFileSize(attachmentPath));
		holder.attachItemTextviewName.setText(strInfo);
		// A new listener is attached on each bind so that it captures this position's path, not
		// one from a row the view showed earlier.
		holder.attachItemImageviewDelete
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Without a listener the click does nothing. The listener removes the
						// path from the caller's list, then the list is redrawn.
						if (null != onAttatchmentDeleteListener) {
							onAttatchmentDeleteListener.deleteAttatchment(attachmentPath);
							notifyDataSetChanged();
						}

					}
				});
		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.attach_item_imageview_overview)
		CornerImageView attachItemImageviewOverview;
		@Bind(R.id.attach_item_textview_name)
		TextView attachItemTextviewName;
		@Bind(R.id.attach_item_imageview_delete)
		LinearLayout attachItemImageviewDelete;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Null until the setter is called.
	 */
	OnAttatchmentDeleteListener onAttatchmentDeleteListener;

	public interface OnAttatchmentDeleteListener {
		public void deleteAttatchment(String path);
	}

	public void setOnAttatchmentDeleteListener(
			OnAttatchmentDeleteListener deleteListener) {
		this.onAttatchmentDeleteListener = deleteListener;
	}

}
