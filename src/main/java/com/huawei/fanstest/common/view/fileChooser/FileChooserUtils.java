/*
 * Helpers behind an add-attachment picker. A dialog lists the choices from a string array, and
 * each pick launches FileChooserActivity or PhotoFolderActivity for a result under request code
 * 321. The static dialogShowing flag is set when the dialog opens and cleared only by the shared
 * dismiss listener, so a second call while a dialog is open shows nothing. Separate helpers test
 * whether a directory is a screenshot folder, sort files newest first by modification time, and
 * filter file names by a fixed extension list; the photo selector screens use these.
 */
package com.huawei.fanstest.common.view.fileChooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.androidcommon.storage.StorageHelper;
import com.huawei.fanstest.R;
import com.huawei.fanstest.common.view.photoSelector.PhotoFolderActivity;
import com.huawei.fanstest.utils.LogUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicBoolean;

public class FileChooserUtils {
    /**
     * Matched against the end of the lowercased file name with no leading dot, so "x.tar.gz" is
     * accepted by both "tar.gz" and "gz", and "x.JPG" becomes "x.jpg" and matches "jpg".
     */
    private static String[] allowedExtensions = new String[] {"jpg", "png", "jpeg", "bmp",
            "mp4", "log", "txt", "zip", "tar.gz", "gz", "rar"};
    /**
     * Static, so it is shared by every activity that calls showAddAttachmentDialog; it is true
     * from the moment a dialog is built until dismissListener runs.
     */
    private static AtomicBoolean dialogShowing = new AtomicBoolean(false);
    /**
     * One listener instance is reused for every dialog; it resets dialogShowing so that the next
     * call can open a dialog again.
     */
    private static DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            LogUtils.debug("Fanstest", "[DescriptionActivity.onDismissListener]Dismiss");
            dialogShowing.set(false);
        }
    };

    /**
     * Compares against one fixed absolute path, exactly and case-sensitively; an empty or null
     * directory gives false instead of throwing.
     */
    public static boolean isDefaultScreenshotDir(String directory) {
        if (!TextUtils.isEmpty(directory)) {
            return directory.equals("/storage/emulated/0/Pictures/Screenshots");
        }
        return false;
    }

    /**
     * Builds the expected path from the SD card root that StorageHelper reports plus
     * "/Pictures/Screenshots" and compares exactly; it gives false when no card is mounted or when
     * either path is empty.
     */
    public static boolean isScreenshotDir(Context context, String directory) {
        StorageHelper storageHelper = StorageHelper.getInstance();
        if (!storageHelper.isSdCardMounted(context)) {
            return false;
        }
        String baseDir = storageHelper.getSdCardPath(context);
        if (!TextUtils.isEmpty(baseDir) && !TextUtils.isEmpty(directory)) {
            return directory.equals(baseDir + "/Pictures/Screenshots");
        }
        return false;
    }

    /**
     * Sorts the given array in place and returns that same array, so callers may use either
     * reference.
     */
    public static File[] sortByModifiedTime(File[] files) {
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File lhs, File rhs) {
                return this.compareByModified(lhs, rhs);
            }

            // Newest first; null entries go last
            public int compareByModified(File file1, File file2) {
                if (file2 == null && file1 == null) {
                    return 0;
                } else if (file2 == null) {
                    return -1;
                } else if (file1 == null) {
                    return 1;
                } else if (file2.lastModified() > file1.lastModified()) {
                    return 1;
                } else {
                    return file2.lastModified() < file1.lastModified() ? -1 : 0;
                }
            }
        });
        return files;
    }

    /**
     * Directories are always accepted so the chooser can move into them; files need a name ending
     * in one of allowedExtensions.
     */
    public static boolean isSupportedFile(File file) {
        if (file.isDirectory()) {
            return true;
        } else {
            String fileName = file.getName().toLowerCase();

            for (String extension : allowedExtensions) {
                if (fileName.endsWith(extension)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Started for a result under request code 321, so the calling activity's onActivityResult
     * receives the outcome under that code; setPackage limits the intent to this app's package.
     */
    public static void startFileChooser(Activity activity) {
        Intent openFileChooser = new Intent();
        openFileChooser.setClass(activity, FileChooserActivity.class);
        openFileChooser.setPackage(activity.getPackageName());
        activity.startActivityForResult(openFileChooser, 321);
    }

    /**
     * Uses the same request code 321 as startFileChooser. Passing needRefresh false makes
     * PhotoFolderActivity skip the rescan in its first onResume, because its onCreate has already
     * started a scan.
     */
    public static void startPhotoSelector(Activity activity, boolean isSelectPhotos) {
        Intent openPhotoSelector = new Intent();
        openPhotoSelector.setClass(activity, PhotoFolderActivity.class);
        openPhotoSelector.setPackage(activity.getPackageName());
        openPhotoSelector.putExtra("needRefresh", false);
        openPhotoSelector.putExtra("isSelectPhotos", isSelectPhotos);
        activity.startActivityForResult(openPhotoSelector, 321);
    }

    public static void showAddAttachmentDialog(final Activity activity) {
        // A second call while a dialog is open returns here without building another one.
        if (dialogShowing.get()) {
            return;
        }

        dialogShowing.set(true);

        String[] items = activity.getResources().getStringArray(R.array.add_attachment);
        ArrayAdapter arrayAdapter = new ArrayAdapter(
                activity, R.layout.layout_item_spinner_text, items);
        View dialogView = LayoutInflater.from(activity).inflate(
                R.layout.layout_dialog_spinner_text, null);
        ListView listView = (ListView) dialogView.findViewById(android.R.id.list);
        listView.setAdapter(arrayAdapter);
        // The content view is set on the dialog's window after show(), which puts the inflated
        // list in place of the default AlertDialog body.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.DialogTheme).create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(dialogView);
        // Without this listener dialogShowing would stay true after the dialog closes, and every
        // later call would return early.
        dialog.setOnDismissListener(dismissListener);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view instanceof TextView) {
                    // Positions follow the order of the add_attachment array: 0 opens the file
                    // chooser, 1 the photo selector, and 2 the same selector in video mode
                    // (isSelectPhotos false).
                    switch (position) {
                        case 0:
                            startFileChooser(activity);
                            break;
                        case 1:
                            startPhotoSelector(activity, true);
                            break;
                        case 2:
                            startPhotoSelector(activity, false);
                            break;
                        default:
                            break;
                    }

                    // Dismissing after the launch fires dismissListener, which clears
                    // dialogShowing.
                    dialog.dismiss();
                }
            }
        });
    }
}
