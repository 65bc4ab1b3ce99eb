/*
 * Lists media folders for the picker. A background scan queries MediaStore for photos or videos,
 * groups the rows by parent directory, and posts the folder list to the main-thread handler, which
 * swaps it into folders and then builds or refreshes the ListView. onCreate starts a scan and arms
 * a 20-second init timeout. Each onResume rescans with a refresh timeout, unless needRefresh is
 * false, which the launching intent can set for the first resume only. A finished scan removes any
 * pending timeouts, while a timeout sets timedOut so that a scan finishing late drops its result.
 * Tapping a folder opens PhotoShowActivity for request 325, and its OK result is passed back as
 * this activity's result.
 */
package com.huawei.fanstest.common.view.photoSelector;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.fanstest.R;
import com.huawei.fanstest.base.BaseActivity;
import com.huawei.fanstest.common.view.fileChooser.FileChooserUtils;
import com.huawei.fanstest.utils.LogUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PhotoFolderActivity extends BaseActivity {

    /**
     * Runs one scan at a time, as scans share the fields below.
     */
    private static final Executor scans = Executors.newSingleThreadExecutor();
    /**
     * Directories already turned into a folder entry during the current scan; the first row seen
     * for a directory creates its entry and later rows for it are skipped. Created lazily and set
     * to null after each scan.
     */
    private HashSet<String> scannedDirs;
    /**
     * Per-scan buckets that are filled on the scan thread and set to null when the scan finishes;
     * only the scan runnable reads them.
     */
    private List<PhotoFolder> screenshotFolders;
    private List<PhotoFolder> otherFolders;
    private ItemAdapter folderAdapter;
    private ListView listView;
    /**
     * The two data codes are also the msgTag values passed to loadImages; the two timeout codes
     * are sent delayed from onCreate and onResume.
     */
    private final int msgInitData = 0;
    private final int msgRefreshData = 1;
    private final int msgInitTimeout = 21;
    private final int msgRefreshTimeout = 22;
    /**
     * Written on the main thread by a timeout and read on the scan thread, hence volatile. Once it
     * is true, scans that finish afterwards discard their results until onResume resets it.
     */
    private volatile boolean timedOut = false;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private int screenHeight;
    private ImageView titleImage;
    private TextView titleText;

    /**
     * Changed in place with clear and addAll and never reassigned, because folderAdapter is built
     * over this list; the adapter shows new contents after notifyDataSetChanged.
     */
    private List<PhotoFolder> folders = new ArrayList<>();
    /**
     * False only between a launch that asked for no refresh and the first onResume; onPause and
     * onStop set it back to true.
     */
    private boolean needRefresh = true;
    private boolean selectPhotos = true;

    /**
     * Created on the main thread, so handleMessage runs there and every change to folders and the
     * views happens on the UI thread. Each message, whether result or timeout, first closes the
     * progress dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            switch (msg.what) {
                case msgInitData:
                    LogUtils.info("Fanstest", "[PhotoFolderActivity.handleMessage]Init data");
                    folders.clear();
                    folders.addAll((List<PhotoFolder>) msg.obj);
                    // Builds a new adapter over folders, or only the empty view when the scan
                    // found nothing.
                    initFolderList();
                    break;
                case msgInitTimeout:
                    LogUtils.info("Fanstest",
                            "[PhotoFolderActivity.handleMessage]Init images time out");
                    Toast.makeText(PhotoFolderActivity.this,
                            R.string.description_attachment_get_image_time_out,
                            Toast.LENGTH_LONG).show();
                    timedOut = true;
                    // The list is then built from what folders holds, the last finished scan's
                    // folders.
                    removeTimeoutMessages();
                    initFolderList();
                    break;
                case msgRefreshData:
                    LogUtils.info("Fanstest", "[PhotoFolderActivity.handleMessage]Refresh data");
                    folders.clear();
                    folders.addAll((List<PhotoFolder>) msg.obj);
                    if (folderAdapter != null) {
                        folderAdapter.notifyDataSetChanged();
                    }
                    updateEmptyView();
                    break;
                case msgRefreshTimeout:
                    LogUtils.info("Fanstest",
                            "[PhotoFolderActivity.handleMessage]Refresh images time out");
                    Toast.makeText(PhotoFolderActivity.this,
                            R.string.description_attachment_refresh_image_time_out,
                            Toast.LENGTH_LONG).show();
                    // The refresh timeout keeps the current adapter and its contents, so the
                    // folders from the last delivered scan stay on screen.
                    timedOut = true;
                    removeTimeoutMessages();
                    if (folderAdapter != null) {
                        folderAdapter.notifyDataSetChanged();
                    }
                    updateEmptyView();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo_selector);

        Intent intent = getIntent();
        if (intent != null) {
            try {
                // Both flags default to true when the extra is absent, so a plain launch lists
                // photos and also rescans on its first resume.
                needRefresh = intent.getBooleanExtra("needRefresh", true);
                selectPhotos = intent.getBooleanExtra("isSelectPhotos", true);
            } catch (Exception e) {
                LogUtils.error("Fanstest",
                        "[PhotoFolderActivity.onCreate]]exception:" + e);
            }
        }

        // initViews comes after the flags are read because the title depends on selectPhotos.
        initViews();
        loadImages(msgInitData);
        handler.sendEmptyMessageDelayed(msgInitTimeout, 20000L);
    }

    private void removeTimeoutMessages() {
        // Only the timeouts: a result another scan posted must still arrive.
        handler.removeMessages(msgInitTimeout);
        handler.removeMessages(msgRefreshTimeout);
    }

    /**
     * Chooses between the list and the empty message by the adapter's item count; with no adapter
     * the empty message shows, worded for photos or videos according to selectPhotos.
     */
    public void updateEmptyView() {
        if (folderAdapter == null || folderAdapter.getCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText(selectPhotos ? R.string.description_attachment_photos_null
                    : R.string.description_attachment_videos_null);
            listView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An adapter and click listener are set only when folders has entries; in either case
     * updateEmptyView then picks what is visible.
     */
    private void initFolderList() {
        if (folders != null && !folders.isEmpty()) {
            folderAdapter = new ItemAdapter<PhotoFolder>(PhotoFolderActivity.this, folders,
                    R.layout.photoselector_item_list_dir) {
                @Override
                public void convert(ViewHolder helper, PhotoFolder item) {
                    helper.setText(R.id.id_dir_item_name, item.getName());
                    // A cover path ending in mp4 gets a fixed media icon instead of a loaded
                    // image; any other cover path is loaded as an image.
                    if (item.getCoverPath().toLowerCase(Locale.ENGLISH).endsWith("mp4")) {
                        helper.setImageResource(R.id.id_dir_item_image,
                                R.mipmap.media_icon);
                    } else {
                        helper.setImagePath(R.id.id_dir_item_image, item.getCoverPath());
                    }
                    helper.setText(R.id.id_dir_item_count, item.getCount());
                }
            };

            listView.setAdapter(folderAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    Intent intent = new Intent(PhotoFolderActivity.this, PhotoShowActivity.class);
                    intent.setPackage(getPackageName());

                    String dir = folders.get(position).getDirPath();
                    LogUtils.info("Fanstest",
                            "[PhotoFolderActivity.initData]onItemClick dir:" + dir);
                    // The directory is checked again on tap because it may have been removed after
                    // the scan; a missing one shows a toast instead of opening the grid.
                    if (TextUtils.isEmpty(dir) || !new File(dir).exists()) {
                        Toast.makeText(PhotoFolderActivity.this,
                                getString(R.string.description_attachment_no_photo),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        intent.putExtra("dir", dir);
                        intent.putExtra("isSelectPhotos", selectPhotos);
                        startActivityForResult(intent, 325);
                    }
                }
            });
        }
        updateEmptyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful grid result that carries data closes this screen, passing that intent
        // unchanged to the caller; back or cancel returns to the folder list.
        if (requestCode == 325) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Queues the scan on the shared single-thread executor and returns at once; msgTag decides
     * whether the handler rebuilds the list (init) or refreshes it. Without mounted external
     * storage it only shows a toast: no progress dialog is shown and no message is posted.
     */
    private void loadImages(final int msgTag) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, R.string.description_attachment_no_external_storage,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        showProgressDialog(getString(R.string.text_is_loading));
        scans.execute(new Runnable() {
            @Override
            public void run() {
                // New buckets for this scan; the executor runs one scan at a time, so no other
                // scan writes them in the meantime.
                screenshotFolders = new ArrayList<>();
                otherFolders = new ArrayList<>();

                scanMediaUri(selectPhotos ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Video.Media.EXTERNAL_CONTENT_URI);

                // Screenshot folders before the others. The handler puts them in place of the
                // earlier entries of folders on the main thread, as the list's adapter reads it.
                List<PhotoFolder> found = new ArrayList<>();
                if (screenshotFolders != null) {
                    found.addAll(screenshotFolders);
                }
                if (otherFolders != null) {
                    found.addAll(otherFolders);
                }

                LogUtils.info("Fanstest",
                        "[PhotoFolderActivity.getImages]GetImages end");

                // Clearing these before posting makes the next scan start with no scannedDirs, so
                // every directory is seen anew.
                scannedDirs = null;
                screenshotFolders = null;
                otherFolders = null;

                // After a timeout the result is dropped, and the handler keeps showing the older
                // list.
                if (timedOut) {
                    return;
                }
                // Removes the pending timeout before posting, so a timeout toast does not follow a
                // result that was delivered.
                removeTimeoutMessages();
                handler.obtainMessage(msgTag, found).sendToTarget();
            }

            private void scanMediaUri(Uri uri) {

                ContentResolver contentResolver = getContentResolver();
                String selection;
                String[] selectionArgs;
                // Photos match four image MIME types and videos only video/mp4; the folder count
                // below applies the same split to file extensions.
                if (selectPhotos) {
                    selection = "mime_type=? or mime_type=? or mime_type=?"
                            + " or mime_type=?";
                    selectionArgs = new String[] { "image/jpeg", "image/png", "image/jpg",
                            "image/bmp" };
                } else {
                    selection = "mime_type=?";
                    selectionArgs = new String[] { "video/mp4" };
                }
                // A null projection returns every column; only the DATA column is read below.
                Cursor cursor = contentResolver.query(
                        uri, null, selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED);

                if (cursor == null) {
                    LogUtils.info("Fanstest",
                            "[PhotoSelectorActivity.getImages]mCursor is null");
                    return;
                }

                // Walk the cursor backwards so the most recently modified entries come first
                cursor.moveToPosition(cursor.getCount());
                // Starting after the last row, moveToPrevious visits the last row first and
                // returns false after row 0, so each row is read once. Example: with 3 rows the
                // order is 2, 1, 0.
                while (cursor.moveToPrevious()) {
                    String path =
                            cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }

                    File file = new File(path);
                    if (null != file) {
                        if (!file.exists()) {
                            continue;
                        }
                    } else {
                        continue;
                    }

                    File parentFile = file.getParentFile();
                    if (null != parentFile) {
                        if (!parentFile.exists()) {
                            continue;
                        }
                    } else {
                        continue;
                    }

                    String dirPath = parentFile.getAbsolutePath();

                    PhotoFolder photoFolder = null;

                    if (scannedDirs == null) {
                        scannedDirs = new HashSet();
                    }

                    // Rows arrive newest first, so the first row for a directory holds its newest
                    // file, and that file becomes the cover set below.
                    if (scannedDirs.contains(dirPath)) {
                        continue;
                    } else {
                        scannedDirs.add(dirPath);
                    }

                    photoFolder = new PhotoFolder();
                    photoFolder.setDirPath(dirPath);
                    photoFolder.setCoverPath(path);

                    // The count comes from the file system, not from MediaStore rows. Hidden
                    // directories count 0. Extensions ignore case.
                    String[] list = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (dir.isHidden()) {
                                return false;
                            }
                            if (selectPhotos) {
                                return (filename.toLowerCase(Locale.ENGLISH).endsWith(".jpg")
                                        || filename.toLowerCase(Locale.ENGLISH).endsWith(".png")
                                        || filename.toLowerCase(Locale.ENGLISH).endsWith(".jpeg")
                                        || filename.toLowerCase(Locale.ENGLISH).endsWith(".bmp"));
                            } else {
                                return filename.toLowerCase(Locale.ENGLISH).endsWith(".mp4");
                            }
                        }
                    });

                    // list is null when the directory cannot be read, which counts as 0. Example:
                    // in photo mode, a folder holding a.jpg, b.PNG and c.txt counts 2.
                    int matchingCount = list == null ? 0 : list.length;
                    // The formatted count text is the folder's count; the other folders' sort
                    // compares folder names.
                    photoFolder.setCount(selectPhotos ? String.format(
                            getString(R.string.description_attachment_photo_count),
                            String.valueOf(matchingCount))
                            : String.format(getString(R.string.description_attachment_video_count),
                            String.valueOf(matchingCount)));
                    // Screenshot folders go to screenshotFolders and every other folder to
                    // otherFolders, so screenshots are listed first.
                    if (FileChooserUtils.isDefaultScreenshotDir(photoFolder.getDirPath())
                            || FileChooserUtils.isScreenshotDir(
                                    PhotoFolderActivity.this, photoFolder.getDirPath())) {

                        // Both lists are non-null during a scan because run() creates them before
                        // it calls scanMediaUri.
                        if (screenshotFolders != null && photoFolder != null) {
                            screenshotFolders.add(photoFolder);
                        }

                    } else {
                        if (otherFolders != null && photoFolder != null) {
                            otherFolders.add(photoFolder);
                        }
                    }

                    // The other folders are re-sorted after each new folder, so when the loop ends
                    // they are in case-insensitive name order whatever the dates of their rows;
                    // screenshot folders keep their newest-first order.
                    if (null != otherFolders) {
                        Collections.sort(otherFolders, new Comparator<PhotoFolder>() {

                            @Override
                            public int compare(PhotoFolder lhs, PhotoFolder rhs) {
                                return compareFolderNames(lhs, rhs);
                            }

                            public int compareFolderNames(PhotoFolder folder1, PhotoFolder folder2) {
                                // Example: folders named "Camera", "alpha" and "Beta" are ordered
                                // alpha, Beta, Camera.
                                return folder1.getName().toLowerCase(Locale.ENGLISH)
                                        .compareTo(folder2.getName().toLowerCase(Locale.ENGLISH));
                            }
                        });
                    }
                }// end while

                cursor.close();
            }
        });
    }

    /**
     * Sets the title from selectPhotos, which onCreate has already read from the intent, and finds
     * the views that the handler and updateEmptyView later use.
     */
    private void initViews() {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;

        emptyLayout = (LinearLayout) findViewById(R.id.photo_list_empty_layout);
        emptyText = (TextView) findViewById(R.id.photo_list_empty_text);
        titleImage = (ImageView) findViewById(R.id.title_bar_image);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleImage.setImageResource(0);
        titleImage.setVisibility(View.GONE);
        titleText.setText(selectPhotos ? R.string.description_attachment_photo_selector
                : R.string.description_attachment_video_selector);
        listView = (ListView) findViewById(R.id.photo_folder_list);
    }

    @Override
    protected void onResume() {
        LogUtils.info("Fanstest",
                "[PhotoSelectorActivity.onResume]onResume ");
        // Reset before any new scan, so that a refresh following an earlier timeout can deliver
        // its result again.
        timedOut = false;
        if (needRefresh) {
            loadImages(msgRefreshData);
            handler.sendEmptyMessageDelayed(msgRefreshTimeout, 20000L);
        } else {
            // The skip happens once: needRefresh goes back to true, so later resumes rescan.
            needRefresh = true;
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Any return to this screen, whether from PhotoShowActivity or from another app, rescans
        // and picks up media added in the meantime.
        this.needRefresh = true;
        super.onPause();
    }

    @Override
    protected void onStop() {
        this.needRefresh = true;
        super.onStop();
    }
}
