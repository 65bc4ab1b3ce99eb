/*
 * Shows the photos or videos of one directory in a grid and returns the picked paths. onCreate
 * reads the directory and mode from the intent; if the directory is gone it closes at once with a
 * toast, and otherwise it lists the matching files newest first into imageNames, which backs the
 * grid adapter. Each onResume lists the folder again. The OK button returns
 * GridImageAdapter.selectedPaths under "pathList" with RESULT_OK when that list has entries, and
 * otherwise just finishes, which PhotoFolderActivity treats as no selection.
 */
package com.huawei.fanstest.common.view.photoSelector;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.fanstest.R;
import com.huawei.fanstest.base.BaseActivity;
import com.huawei.fanstest.common.view.fileChooser.FileChooserUtils;
import com.huawei.fanstest.utils.LogUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Locale;

public class PhotoShowActivity extends BaseActivity {

    private GridView gridView;

    private LinearLayout emptyLayout;
    private LinearLayout contentLayout;
    private TextView emptyText;

    private TextView totalCountText;

    /**
     * Holds file names only; the folder's absolute path is passed to the adapter alongside them.
     */
    private ArrayList<String> imageNames = new ArrayList<>();
    private RelativeLayout okButton;
    private File folder;
    private GridImageAdapter gridAdapter;
    private int screenHeight;
    private ImageView titleImage;
    private TextView titleText;
    private boolean selectPhotos = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo_show);

        String path = "";
        if (getIntent() != null) {
            try {
                path = getIntent().getStringExtra("dir");
                selectPhotos = getIntent().getBooleanExtra(
                        "isSelectPhotos", true);
            } catch (Exception e) {
                LogUtils.error("Fanstest",
                        "[PhotoShowActivity.onCreate]exception");
            }
        }

        // With an empty or missing dir extra nothing is set up and folder stays null, which
        // onResume checks.
        if (!TextUtils.isEmpty(path)) {
            folder = new File(path);
            if (!folder.exists()) {
                Toast.makeText(PhotoShowActivity.this,
                        getString(R.string.description_attachment_no_photo),
                        Toast.LENGTH_SHORT).show();
                LogUtils.info("Fanstest",
                        "[PhotoShowActivity.toastAndFinish]file not exist:" + path);
                finish();
            } else {
                initViews();
                loadFiles();
                showGrid();
            }
        }
    }

    /**
     * Builds the adapter only when there are names; for an empty listing it shows the empty state,
     * and onResume calls this again until an adapter exists.
     */
    private void showGrid() {
        if (imageNames == null || imageNames.isEmpty()) {
            showEmptyState(true);
            return;
        }

        gridAdapter = new GridImageAdapter(getApplicationContext(), imageNames,
                R.layout.photoselector_grid_item, folder.getAbsolutePath());
        gridView.setAdapter(gridAdapter);
    }

    private void loadFiles() {
        imageNames.clear();

        // Hidden entries and directories are excluded here; the same extension test is applied
        // again after sorting.
        File[] files = folder.listFiles(new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                if (pathname.isHidden() || !pathname.isFile()) {
                    return false;
                } else {
                    if (isMatchingFile(pathname)) {
                        return true;
                    }
                }
                return false;
            }
        });

        if (files == null || files.length <= 0) {
            showEmptyState(true);
        } else {
            showEmptyState(false);
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            files = FileChooserUtils.sortByModifiedTime(files);
            // imageNames was cleared at the start, so count ends equal to its size.
            int count = 0;
            for (int i = 0; i < files.length; ++i) {
                String fileName = files[i].getName();
                if (isMatchingFile(files[i])) {
                    imageNames.add(fileName);
                    count++;
                }
            }
            // Example: in photo mode, 12 matching files put "12" into the photo count string.
            String countText = selectPhotos ? String.format(
                    getString(R.string.description_attachment_photo_count),
                    String.valueOf(count))
                    : String.format(getString(R.string.description_attachment_video_count),
                    String.valueOf(count));
            totalCountText.setText(countText);

        }
    }

    /**
     * Switches between the empty message and the content layout; the empty message is worded for
     * photos or videos according to selectPhotos.
     */
    public void showEmptyState(boolean showEmpty) {
        if (showEmpty) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText(selectPhotos ? R.string.description_attachment_no_photos_in_folder
                    : R.string.description_attachment_no_videos_in_folder);
            contentLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lowercases with Locale.ENGLISH so the match does not depend on the device locale; "IMG.JPEG"
     * matches in photo mode and "clip.MP4" matches in video mode.
     */
    private boolean isMatchingFile(File pathname) {
        String name = pathname.getName();
        if (selectPhotos) {
            if (name.toLowerCase(Locale.ENGLISH).endsWith(".jpg")
                    || name.toLowerCase(Locale.ENGLISH).endsWith(".png")
                    || name.toLowerCase(Locale.ENGLISH).endsWith(".jpeg")
                    || name.toLowerCase(Locale.ENGLISH).endsWith(".bmp")) {
                return true;
            }
        } else if (name.toLowerCase(Locale.ENGLISH).endsWith(".mp4")) {
            return true;
        }
        return false;
    }

    private void initViews() {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;

        titleImage = (ImageView) findViewById(R.id.title_bar_image);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleImage.setImageResource(0);
        titleImage.setVisibility(View.GONE);
        // folder is set before initViews is called, so the title can use its name.
        titleText.setText(folder.getName());

        emptyLayout = (LinearLayout) findViewById(R.id.photo_show_empty_layout);
        contentLayout = (LinearLayout) findViewById(R.id.photo_show_layout);
        emptyText = (TextView) findViewById(R.id.photo_show_empty_text);

        gridView = (GridView) findViewById(R.id.id_gridView);
        totalCountText = (TextView) findViewById(R.id.id_total_count);
        okButton = (RelativeLayout) findViewById(R.id.id_ok);

        // Starts in content mode; loadFiles and showGrid switch to the empty state when nothing
        // matches.
        showEmptyState(false);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedPaths is a static list on GridImageAdapter, so the picked paths are read
                // from that class and not from this activity.
                if (!GridImageAdapter.selectedPaths.isEmpty()){
                    Intent intent = new Intent();
                    Bundle data = new Bundle();
                    data.putStringArrayList("pathList", GridImageAdapter.selectedPaths);
                    intent.putExtras(data);
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        LogUtils.info("Fanstest", "[PhotoShowActivity.onResume]");
        // The folder is listed again on every resume, so files added or removed meanwhile appear.
        // The adapter shares imageNames, so notifying is enough once it exists. Without a folder
        // no views were set up and there is nothing to list.
        if (folder != null) {
            loadFiles();
            if (gridAdapter != null) {
                gridAdapter.notifyDataSetChanged();
            } else {
                showGrid();
            }
        }
        super.onResume();
    }
}
