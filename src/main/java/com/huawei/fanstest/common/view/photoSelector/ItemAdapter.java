/*
 * getView inflates a row only when none is offered for reuse. A new row's ViewHolder stores itself
 * as the row's tag, and a recycled row gets its holder back from that tag. Subclasses implement
 * only convert, which runs on every bind, new or recycled, and fills the row through the holder's
 * setters. The holder caches findViewById results per id, so each lookup normally runs once per
 * row.
 */
package com.huawei.fanstest.common.view.photoSelector;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * Adapter over the list it is given (no copy): each row is inflated from one layout and filled by
 * convert through a ViewHolder that caches the row's views by id.
 */
public abstract class ItemAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    protected int layoutId;

    public ItemAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, so the list asks for no items.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with false gives the row the parent's layout params without
            // adding it; the list adds the row itself.
            holder = new ViewHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
        } else {
            // Every reused row was built in the branch above, where the holder constructor stored
            // itself as the tag.
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item);

    public static class ViewHolder {
        private final SparseArray<View> views = new SparseArray<View>();
        private final Context context;
        private final View convertView;

        ViewHolder(Context context, View convertView) {
            this.context = context;
            this.convertView = convertView;
            // getView reads this tag back to reuse the holder, so nothing else may overwrite the
            // row's tag.
            convertView.setTag(this);
        }

        public View getConvertView() {
            return convertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            // A null result is looked up again, because get returns null both for a missing id and
            // for a stored null.
            View view = views.get(viewId);
            if (view == null) {
                view = convertView.findViewById(viewId);
                views.put(viewId, view);
            }
            // The cast is unchecked: asking for the wrong view type fails at the caller's
            // assignment, not here.
            return (V) view;
        }

        public ViewHolder setText(int viewId, String text) {
            TextView view = getView(viewId);
            view.setText(text);
            return this;
        }

        public ViewHolder setImageResource(int viewId, int resId) {
            ImageView view = getView(viewId);
            // Clears any pending Glide load on the view first, so a slow image for the row's
            // previous item cannot overwrite this resource.
            Glide.clear(view);
            view.setImageResource(resId);
            return this;
        }

        /**
         * Loads a local image file, cropped to the view.
         */
        public ViewHolder setImagePath(int viewId, String path) {
            ImageView view = getView(viewId);
            // Glide ties the load to the view, so a later load or clear on the same recycled view
            // replaces this one.
            Glide.with(context).load(new File(path)).centerCrop().into(view);
            return this;
        }
    }
}
