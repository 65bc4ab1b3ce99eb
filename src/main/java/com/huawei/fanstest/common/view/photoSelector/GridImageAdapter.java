/*
 * Each cell holds a file name, and the adapter joins it with dirPath to get the path it loads and
 * tracks. An .mp4 file shows a fixed media icon instead of its content. A ticked cell is dimmed
 * with a translucent black filter and its tick view is set selected. The selection lives in a
 * static list, so it outlives the adapter and can be read after the grid closes.
 */
package com.huawei.fanstest.common.view.photoSelector;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.huawei.fanstest.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Grid of the files of one folder; tapping a cell ticks or unticks it. selectedPaths holds the
 * absolute paths of the ticked files and starts empty with every new adapter.
 */
public class GridImageAdapter extends ItemAdapter<String> {

    /**
     * Static and public: each new adapter replaces the list, so readers should take the reference
     * after the grid they care about has been built.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<String>();

    private final String dirPath;

    public GridImageAdapter(Context context, ArrayList<String> fileNames, int layoutId, String dirPath) {
        super(context, fileNames, layoutId);
        this.dirPath = dirPath;
        // A new list, not clear(): an earlier result may still hold the old one.
        selectedPaths = new ArrayList<String>();
    }

    @Override
    public void convert(final ViewHolder helper, String fileName) {
        final String path = dirPath + "/" + fileName;
        // The check ignores case, so "CLIP.MP4" also gets the icon; every other extension goes to
        // setImagePath.
        if (fileName.toLowerCase(Locale.ENGLISH).endsWith(".mp4")) {
            helper.setImageResource(R.id.id_item_image, R.mipmap.media_icon);
        } else {
            helper.setImagePath(R.id.id_item_image, path);
        }
        // Cells are recycled, so the tick state is reset from the list on every bind rather than
        // kept from the cell's previous file.
        showSelection(helper, selectedPaths.contains(path));
        // Each bind sets a new listener, which replaces the old one, so a click always acts on the
        // file the cell shows now.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current membership decides the new state. contains and remove compare by
                // equals, so a path is never listed twice.
                boolean selected = !selectedPaths.contains(path);
                if (selected) {
                    selectedPaths.add(path);
                } else {
                    selectedPaths.remove(path);
                }
                showSelection(helper, selected);
            }
        });
    }

    private void showSelection(ViewHolder helper, boolean selected) {
        ImageView image = helper.getView(R.id.id_item_image);
        ImageView tick = helper.getView(R.id.id_item_select);
        tick.setSelected(selected);
        if (selected) {
            image.setColorFilter(Color.parseColor("#77000000"));
        } else {
            image.clearColorFilter();
        }
    }
}
