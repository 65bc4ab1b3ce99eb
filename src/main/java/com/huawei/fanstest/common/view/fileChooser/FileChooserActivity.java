/*
 * Lets the user browse device storage, tick files and return their paths to the caller. Browsing
 * starts at the folder last saved in AppPrefs, or else at a root screen for /storage that lists
 * internal storage and, when present, external storage. Every handler shares currentDir,
 * currentFiles, items and checkedStates: each navigation step sets currentDir and currentFiles,
 * then showFiles rebuilds items and clears the ticks, and notifyDataSetChanged redraws the list.
 * The select button sends the ticked paths as a "pathList" string list with RESULT_OK. Leaving
 * through the select button or through Back at the root stores the current folder for next time.
 */
package com.huawei.fanstest.common.view.fileChooser;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.androidcommon.storage.StorageHelper;
import com.huawei.fanstest.R;
import com.huawei.fanstest.base.BaseActivity;
import com.huawei.fanstest.common.AppContextHolder;
import com.huawei.fanstest.common2.DateFormatter;
import com.huawei.fanstest.utils.AppPrefs;
import com.huawei.fanstest.utils.DisplayUtils;
import com.huawei.fanstest.utils.LogUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FileChooserActivity extends BaseActivity {
    ArrayList<Map<String, String>> fileList = new ArrayList<Map<String, String>>();
    /**
     * Row models for the adapter. Each map has "icon", a mipmap id that decides the row kind, and
     * "fileName", plus "folderInfo" for folders or "fileSize" and "fileDate" for files.
     */
    List<Map<String, Object>> items = new ArrayList();
    File currentDir;
    /**
     * Screens are told apart by comparing the canonical path of currentDir with this string; at
     * this path the list shows storage entries, not files.
     */
    String rootPath = "/storage";
    File rootDir = new File(this.rootPath);
    File externalDir;
    String externalPath;
    File internalDir;
    String internalPath;
    private ImageView titleBarImage;
    private TextView titleView;
    TextView pathView;
    private Button selectButton;
    ListView listView;
    /**
     * The visible entries of currentDir, which showFiles sorts in place; outside the root, row
     * position p shows currentFiles[p - 2].
     */
    File[] currentFiles;
    /**
     * Maps the absolute path of each folder opened from the list to how many rows below the first
     * visible row it sat when clicked; the entry is read and removed when the user comes back up.
     */
    Map<String, Integer> scrollPositions = new HashMap();
    private FileAdapter adapter;
    /**
     * Tick state per file, keyed by index in currentFiles; folders get no key.
     */
    private Map<Integer, Boolean> checkedStates = new HashMap();

    private File[] listVisibleFiles(File dir) {
        // listFiles returns null when dir is not a readable directory, so callers must allow for
        // that. The filter keeps entries that are not hidden and that
        // FileChooserUtils.isSupportedFile accepts.
        return dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return (!file.isHidden()) && (FileChooserUtils.isSupportedFile(file));
            }
        });
    }

    private void closeChooser() {
        // Saved before finishing so that initFileList reopens this folder next time.
        AppPrefs.setCurrentParentFile(getCurrentCanonicalPath());
        finish();
    }

    private void initFileList() {
        String filePath = AppPrefs.getCurrentParentFile();
        if (filePath != null) {
            this.currentDir = new File(filePath);
            // A saved folder that was deleted, or that is now a file, falls back to the root
            // screen.
            if ((!this.currentDir.exists()) || (!this.currentDir.isDirectory())) {
                this.currentDir = this.rootDir;
            }
        } else {
            this.currentDir = this.rootDir;
        }
        this.currentFiles = listVisibleFiles(this.currentDir);
        showFiles(this.currentFiles);
        // The adapter is created once; later changes to items are shown with notifyDataSetChanged.
        if (this.adapter == null) {
            this.adapter = new FileAdapter();
            this.listView.setAdapter(this.adapter);
        }
    }

    // Outside the storage root, the first two rows are "back to root" and "back to previous".
    private void showFiles(File[] files) {
        // A null listing shows the folder empty, so no rows or ticks of the folder left remain.
        // Arrays.asList is backed by the array, so sorting also reorders files in place. This
        // keeps currentFiles[position - 2] in step with the rows.
        List<File> fileList = Arrays.asList(files == null ? new File[0] : files);
        Collections.sort(fileList, this.fileComparator);
        File[] sortedFiles = fileList.toArray(new File[fileList.size()]);
        this.items.clear();
        this.fileList.clear();
        this.checkedStates.clear();
        if (!getCurrentCanonicalPath().equals(this.rootPath)) {
            Map rootItem = new HashMap();
            rootItem.put("icon", R.mipmap.filedialog_root);
            rootItem.put("fileName", getString(R.string.back_to_root));
            this.items.add(rootItem);
            Map upItem = new HashMap();
            upItem.put("icon", R.mipmap.filedialog_folder_up);
            upItem.put("fileName", getString(R.string.back_to_previous));
            this.items.add(upItem);
            if ((sortedFiles != null) && (sortedFiles.length > 0)) {
                for (int j = 0; j < sortedFiles.length; j++) {
                    Map fileItem = new HashMap();
                    if (sortedFiles[j].isDirectory()) {
                        fileItem.put("icon", R.mipmap.filedialog_folder);
                        // folderInfo is computed here, so each folder row costs one extra
                        // directory listing per rebuild.
                        fileItem.put("folderInfo", countFolderItems(sortedFiles[j]));
                    } else {
                        // Key j is the file's index in currentFiles, which shows at row j + 2;
                        // every file starts unticked.
                        this.checkedStates.put(j, false);
                        fileItem.put("icon", R.mipmap.filedialog_file);
                        fileItem.put("fileSize", getFileSizeText(sortedFiles[j]));
                        fileItem.put("fileDate", getFileDateText(sortedFiles[j]));
                    }
                    fileItem.put("fileName", sortedFiles[j].getName());
                    this.items.add(fileItem);
                }
            }
        } else {
            // At the root the files argument is sorted but not shown; the rows are internal
            // storage, then external storage if it was found.
            Map internalItem = new HashMap();
            internalItem.put("icon", R.mipmap.filedialog_folder);
            internalItem.put("fileName", getString(R.string.description_attachment_internal_storage));
            internalItem.put("folderInfo", countFolderItems(this.internalDir));
            this.items.add(internalItem);
            // externalDir stays null when no external path was found, so this row is left out even
            // if the helper reports external storage.
            if ((isExternalAvailable()) && (this.externalDir != null)) {
                Map externalItem = new HashMap();
                externalItem.put("icon", R.mipmap.filedialog_folder);
                externalItem.put("fileName", getString(R.string.description_attachment_external_storage));
                externalItem.put("folderInfo", countFolderItems(this.externalDir));
                this.items.add(externalItem);
            }
        }
    }

    // Directories first, then by name ignoring case.
    private Comparator<File> fileComparator = new Comparator<File>() {
        public int compare(File lhs, File rhs) {
            return compareFiles(lhs, rhs);
        }

        public int compareFiles(File file1, File file2) {
            if ((file1.isDirectory()) && (!file2.isDirectory())) {
                return -1;
            }
            if ((!file1.isDirectory()) && (file2.isDirectory())) {
                return 1;
            }
            // Lowercasing with Locale.ENGLISH keeps the order independent of the device language;
            // for example "b.txt" sorts before "C.txt".
            return file1.getName().toLowerCase(Locale.ENGLISH).compareTo(file2.getName().toLowerCase(Locale.ENGLISH));
        }
    };

    private String getCurrentCanonicalPath() {
        String path = null;
        try {
            // The canonical form resolves links and relative parts, so paths reached through
            // different spellings still match rootPath or internalPath; on an IOException the
            // method returns null.
            path = currentDir.getCanonicalPath();
        } catch (IOException e) {
            LogUtils.error("Fanstest", "[FileChooserActivity.getCanonicalPath]exception");
        }
        return path;
    }

    public String getFileDateText(File file) {
        // Falls back to "unknown" for a null or missing file.
        String dateText = "unknown";
        if ((file != null) && (file.exists())) {
            dateText = DateFormatter.formatDateMinute(file.lastModified());
        }
        return dateText;
    }

    public String getFileSizeText(File file) {
        if ((file != null) && (file.exists()) && (file.isFile())) {
            // Formats the byte count in readable units for the current locale; folders and missing
            // files give an empty string.
            return Formatter.formatFileSize(this, file.length());
        }
        return "";
    }

    // Returns {number of folders, number of files} among the visible entries.
    public int[] countFolderItems(File folder) {
        int[] counts = new int[2];
        int folderCount = 0;
        int fileCount = 0;
        // A null or missing folder counts as {0, 0}, as does an unreadable one whose listing is
        // null.
        if ((folder == null) || (!folder.exists())) {
            counts[0] = 0;
            counts[1] = 0;
            return counts;
        }
        File[] files = listVisibleFiles(folder);
        if ((files != null) && (files.length > 0)) {
            for (int m = 0; m < files.length; m++) {
                if (files[m].isDirectory()) {
                    folderCount++;
                } else {
                    fileCount++;
                }
            }
        }
        counts[0] = folderCount;
        counts[1] = fileCount;
        return counts;
    }

    /**
     * Holds a row's subviews, found once when the row is inflated and stored as its tag.
     */
    static class ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView date;
        public TextView size;
        public CheckBox checkBox;
        public LinearLayout detailLayout;
        public ImageView folderEnter;
    }

    /**
     * Shows one row per entry in items; the row position also serves as the item id.
     */
    class FileAdapter extends BaseAdapter {
        FileAdapter() {
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem( int position) {
            return items.get(position);
        }

        public long getItemId( int position) {
            return position;
        }

        public View getView( int position,  View convertView,  ViewGroup parent) {
            View rowView = null;
            ViewHolder viewHolder = null;
            // Recycled rows keep the visibility of whatever kind of row they showed before, so the
            // branches below reset visibility for the current row's kind.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                rowView = LayoutInflater.from(FileChooserActivity.this).inflate(R.layout.layout_file_item, null);
                viewHolder.icon = (ImageView) rowView.findViewById(R.id.icon);
                viewHolder.detailLayout = (LinearLayout) rowView.findViewById(R.id.file_detail_layout);
                viewHolder.name = (TextView) rowView.findViewById(R.id.file_name);
                viewHolder.date = (TextView) rowView.findViewById(R.id.file_date);
                viewHolder.size = (TextView) rowView.findViewById(R.id.file_size);
                viewHolder.checkBox = (CheckBox) rowView.findViewById(R.id.check_box);
                viewHolder.folderEnter = (ImageView) rowView.findViewById(R.id.file_selector_folder_enter);
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                rowView = convertView;
            }
            Object iconObj = items.get(position).get("icon");
            String fileName = items.get(position).get("fileName").toString();
            // The icon id was stored as an Integer and is read back through its text form.
            int iconId = Integer.parseInt(iconObj.toString());
            viewHolder.icon.setImageResource(iconId);
            viewHolder.name.setText(fileName);
            // File rows show date, size and a checkbox; folder rows reuse the date field for their
            // counts and show the enter arrow.
            if (iconId == R.mipmap.filedialog_file) {
                String fileSize = items.get(position).get("fileSize").toString();
                String fileDate = items.get(position).get("fileDate").toString();
                viewHolder.detailLayout.setVisibility(View.VISIBLE);
                viewHolder.date.setVisibility(View.VISIBLE);
                viewHolder.size.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.folderEnter.setVisibility(View.GONE);
                viewHolder.date.setText(fileDate);
                viewHolder.size.setText(fileSize);
            } else if (iconId == R.mipmap.filedialog_folder) {
                int[] folderInfo = (int[]) items.get(position).get("folderInfo");
                // The format string takes the folder count first and the file count second, in the
                // order countFolderItems returns them.
                String folderInfoText = String.format(getString(R.string.description_attachment_folder_info), String.valueOf(folderInfo[0]), String.valueOf(folderInfo[1]));
                viewHolder.checkBox.setVisibility(View.GONE);
                viewHolder.date.setVisibility(View.VISIBLE);
                viewHolder.size.setVisibility(View.GONE);
                viewHolder.detailLayout.setVisibility(View.VISIBLE);
                viewHolder.folderEnter.setVisibility(View.VISIBLE);
                viewHolder.date.setText(folderInfoText);
            } else {
                // The back-to-root and back-to-previous rows have no details and no checkbox.
                viewHolder.checkBox.setVisibility(View.GONE);
                viewHolder.detailLayout.setVisibility(View.GONE);
            }
            // Only file rows outside the root reach this point, so position - 2 is a key that
            // showFiles put in checkedStates.
            if ((getCurrentCanonicalPath() != null) && (!getCurrentCanonicalPath().equals(rootPath)) && (viewHolder.checkBox.getVisibility() == View.VISIBLE)) {
                viewHolder.checkBox.setChecked(checkedStates.get(position - 2));
                Drawable drawable = getDrawable(R.drawable.selector_checkbox_rectangle_blue);
                int size = DisplayUtils.dpToPx(getApplicationContext(), 20.0f);
                // The box drawable is sized to a 20 dp square and drawn to the left of the
                // checkbox text.
                drawable.setBounds(0, 0, size, size);
                viewHolder.checkBox.setCompoundDrawables(drawable, null, null, null);
            }
            // The path label is refreshed on every row bind, so it follows currentDir after each
            // rebuild.
            pathView.setText(getCurrentCanonicalPath());
            return rowView;
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick( AdapterView<?> adapterView,  View view,  int position,  long id) {
            // On the root screen, row 0 is internal storage and any other row is the external
            // entry, the only other row there.
            if (getCurrentCanonicalPath().equals(rootPath)) {
                if (position == 0) {
                    currentDir = internalDir;
                    currentFiles = listVisibleFiles(internalDir);
                } else {
                    currentDir = externalDir;
                    currentFiles = listVisibleFiles(externalDir);
                }
                showFiles(currentFiles);
                adapter.notifyDataSetChanged();
            } else {
                File previousDir = null;
                if (position == 0) {
                    // currentFiles is not relisted here; at the root showFiles ignores it, and
                    // every click there lists the chosen storage afresh.
                    currentDir = rootDir;
                    showFiles(currentFiles);
                    adapter.notifyDataSetChanged();
                    // No folder on the way back down will be restored, so the saved offsets are
                    // dropped.
                    scrollPositions.clear();
                } else if (position == 1) {
                    // From the top of internal storage, going up leads straight to the root screen
                    // rather than to the real parent folder.
                    if (getCurrentCanonicalPath().equals(internalPath)) {
                        currentDir = rootDir;
                    } else {
                        previousDir = currentDir;
                        currentDir = currentDir.getParentFile();
                    }
                    currentFiles = listVisibleFiles(currentDir);
                    showFiles(currentFiles);
                    adapter.notifyDataSetChanged();

                    if (previousDir != null) {
                        int selectedIndex = 0;
                        // Finds the folder just left in the new listing; its index there is its
                        // row minus 2, or 0 if it is not found.
                        for (int i = 0; i < currentFiles.length; i++) {
                            if (currentFiles[i].getAbsolutePath().equals(previousDir.getAbsolutePath())) {
                                selectedIndex = i;
                                break;
                            }
                        }
                        listView.setSelection(selectedIndex);
                        // Restore the offset the folder had when it was opened.
                        if (scrollPositions.size() > 0) {
                            for (Map.Entry<String, Integer> entry : scrollPositions.entrySet()) {
                                if (entry.getKey().equals(previousDir.getAbsolutePath())) {
                                    // selectedIndex + 3 - offset - 1 is the folder's row (index +
                                    // 2) minus the saved offset, so the folder sits offset rows
                                    // below the top again. For example, index 5 is row 7, and with
                                    // offset 3 the list starts at row 4.
                                    listView.setSelection(selectedIndex + 3 - entry.getValue().intValue() - 1);
                                    // The break right after removal stops the loop before the
                                    // changed map is iterated again, which would throw
                                    // ConcurrentModificationException.
                                    scrollPositions.remove(entry.getKey());
                                    break;
                                }
                            }
                        }
                    }
                } else if ((currentFiles == null) || (!currentFiles[(position - 2)].exists())) {
                    // Shown when the entry has vanished since the listing was made.
                    Toast.makeText(FileChooserActivity.this, R.string.open_file_exception, Toast.LENGTH_SHORT).show();
                } else if (currentFiles[(position - 2)].isDirectory()) {
                    // Offset of the clicked row from the first visible row, stored under the
                    // folder's path for the way back.
                    int offset = position - listView.getFirstVisiblePosition();
                    scrollPositions.put(currentFiles[(position - 2)].getAbsolutePath(), offset);
                    File[] files = listVisibleFiles(currentFiles[(position - 2)]);
                    // currentDir is set before showFiles, which reads its canonical path to choose
                    // between the root screen and folder rows.
                    currentDir =currentFiles[(position - 2)];
                    currentFiles =files;
                    showFiles(currentFiles);
                    adapter.notifyDataSetChanged();
                } else if (checkedStates.get(position - 2)) {
                    checkedStates.put(position - 2, false);
                    adapter.notifyDataSetChanged();
                } else {
                    checkedStates.put(position - 2, true);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window features once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_file_chooser);
        // Storage paths are needed before initFileList, whose root screen lists them, and
        // initViews must run first so that listView exists when the adapter is set.
        initStoragePath();
        initViews();
        initFileList();
    }

    private void initStoragePath() {
        StorageHelper helper = StorageHelper.getInstance();
        this.internalPath = helper.getInternalStoragePath();
        LogUtils.info("Fanstest", "[FileChooserActivity.initStoragePath]internalPath:" + this.internalPath);
        if (TextUtils.isEmpty(this.internalPath)) {
            // Default used when the storage helper returns no internal path.
            this.internalPath = "/storage/emulated/0";
        }
        this.internalDir = new File(this.internalPath);
        if (isExternalAvailable()) {
            this.externalPath = helper.getExternalStoragePath(AppContextHolder.getAppContext());
            LogUtils.info("Fanstest", "[FileChooserActivity.initStoragePath]externalPath:" + this.externalPath);
            if (this.externalPath != null) {
                this.externalDir = new File(this.externalPath);
            }
        }
    }

    public boolean isExternalAvailable() {
        return StorageHelper.getInstance().hasExternalStorage(this);
    }

    private void initViews() {
        this.titleBarImage = ((ImageView) findViewById(R.id.title_bar_image));
        this.titleView = ((TextView) findViewById(R.id.tv_title));
        this.titleBarImage.setImageResource(0);
        // The title bar image is cleared and hidden, so only the text title shows.
        this.titleBarImage.setVisibility(View.GONE);
        this.titleView.setText(R.string.description_attachment_file_chooser);
        this.listView = ((ListView) findViewById(R.id.list));
        this.pathView = ((TextView) findViewById(R.id.path));
        this.selectButton = ((Button) findViewById(R.id.select));
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.selectButton.setOnClickListener(this.selectClickListener);
    }

    public void onBackPressed() {
        File previousDir = null;
        // Back moves up one level like the second row, with the same jump from internal storage to
        // the root; at the root it saves the folder and closes.
        if (!getCurrentCanonicalPath().equals(this.rootPath)) {
            if (getCurrentCanonicalPath().equals(this.internalPath)) {
                this.currentDir = this.rootDir;
            } else {
                previousDir = this.currentDir;
                this.currentDir = this.currentDir.getParentFile();
            }
            this.currentFiles = listVisibleFiles(this.currentDir);
            showFiles(this.currentFiles);
            this.adapter.notifyDataSetChanged();
        } else {
            closeChooser();
            super.onBackPressed();
        }
        if (previousDir != null) {
            int selectedIndex = 0;
            for (int i = 0; i < this.currentFiles.length; i++) {
                if (this.currentFiles[i].getAbsolutePath().equals(previousDir.getAbsolutePath())) {
                    selectedIndex = i;
                }
            }
            // Same scroll restore as the back-to-previous row: the folder's row minus its saved
            // offset becomes the first visible row.
            this.listView.setSelection(selectedIndex);
            if (this.scrollPositions.size() > 0) {
                for (Map.Entry<String, Integer> entry : this.scrollPositions.entrySet()) {
                    if (entry.getKey().equals(previousDir.getAbsolutePath())) {
                        this.listView.setSelection(selectedIndex + 3 - entry.getValue().intValue() - 1);
                        this.scrollPositions.remove(entry.getKey());
                        break;
                    }
                }
            }
        }
    }

    private View.OnClickListener selectClickListener = new View.OnClickListener() {
        public void onClick( View view) {
            String storagePath = null;
            ArrayList<String> selectedFiles = new ArrayList<String>();
            // On the root screen, or when the path cannot be resolved, no file can be ticked, so
            // the chooser just closes.
            if ((getCurrentCanonicalPath() == null) || (getCurrentCanonicalPath().equals(rootPath))) {
                closeChooser();
            } else {
                String curPath = getCurrentCanonicalPath();
                // Paths come out in the HashMap's key order, which is not sorted here.
                for (Integer position : checkedStates.keySet()) {
                    if (checkedStates.get(position).booleanValue()) {
                        // The key is a currentFiles index, so its row is position + 2; the path is
                        // the current folder joined with that row's name.
                        storagePath = curPath + "/" + items.get( (position + 2)).get("fileName").toString();
                        LogUtils.info("Fanstest", "[FileChooserActivity.onClickListener]add filePath:" + storagePath);
                        selectedFiles.add(storagePath);
                    }
                }
            }
            if (selectedFiles.isEmpty()) {
                LogUtils.info("Fanstest", "[FileChooserActivity.onClickListener]selectItemPathList is empty");
                closeChooser();
            } else {
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                // The caller reads the paths from the "pathList" extra.
                extras.putStringArrayList("pathList", selectedFiles);
                intent.putExtras( extras);
                // When no files are ticked, no result is set.
                FileChooserActivity.this.setResult(RESULT_OK, intent);
                // Closing after setResult lets the result reach the caller, because a result set
                // after finish is not delivered.
                closeChooser();
            }
        }
    };

    protected void onResume() {
        // Relists on every resume so that files added or removed while away appear, which also
        // clears any ticks; adapter already exists because onCreate ran initFileList first.
        this.currentFiles = listVisibleFiles(this.currentDir);
        showFiles(this.currentFiles);
        this.adapter.notifyDataSetChanged();
        super.onResume();
    }
}
