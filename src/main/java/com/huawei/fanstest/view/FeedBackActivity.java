/*
 * Runs the form for reporting a problem against a test activity. It fills its state either from a
 * content URI through a CursorLoader or from intent extras merged with a stored draft, then shows
 * that state through fillViews. The fields brief, description, probability, occurrenceTime and
 * attachments are shared by loading, the click handlers, draft saving and submission. Saving
 * writes a draft row keyed by activityId. Submitting serializes a SubmitBean with Gson and runs
 * FeedbackTask, whose outcome comes back as a FeedbackEvent on EventBus; a success event deletes
 * the draft, starts the attachment upload and opens ProjectActivity.
 */
package com.huawei.fanstest.view;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.huawei.androidcommon.utils.DateFormatUtils;
import com.huawei.androidcommon.utils.NetworkUtils;
import com.huawei.androidcommon.utils.ToastUtils;
import com.huawei.fanstest.R;
import com.huawei.fanstest.base.BaseActivity;
import com.huawei.fanstest.bean.SubmitBean;
import com.huawei.fanstest.common.view.fileChooser.FileChooserUtils;
import com.huawei.fanstest.common2.DateFormatter;
import com.huawei.fanstest.common2.PathUtils;
import com.huawei.fanstest.control.FeedbackEvent;
import com.huawei.fanstest.control.FeedbackTask;
import com.huawei.fanstest.db.LogsContract;
import com.huawei.fanstest.db.feedback.FeedbackDraftHelper;
import com.huawei.fanstest.issue.ProjectActivity;
import com.huawei.fanstest.upload.control.AttachmentListAdapter;
import com.huawei.fanstest.upload.control.UploadEvent;
import com.huawei.fanstest.upload.control.UploadTask;
import com.huawei.fanstest.upload.net.UploadRequests;
import com.huawei.fanstest.utils.DeviceInfo;
import com.huawei.fanstest.utils.DialogHelper;
import com.huawei.fanstest.utils.LogUtils;
import com.huawei.fanstest.utils.ThrottleHelper;
import com.huawei.fanstest.utils.VersionUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FeedBackActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_task_name_title)
    TextView tvTaskNameTitle;
    @Bind(R.id.tv_task_name)
    TextView tvTaskName;
    @Bind(R.id.iv_appIcon)
    ImageView ivAppIcon;
    @Bind(R.id.et_simple_des)
    EditText etSimpleDes;
    @Bind(R.id.et_detail_des)
    EditText etDetailDes;
    @Bind(R.id.rg_probability)
    RadioGroup rgProbability;
    @Bind(R.id.rb_must)
    RadioButton rbMust;
    @Bind(R.id.rb_high)
    RadioButton rbHigh;
    @Bind(R.id.rb_low)
    RadioButton rbLow;
    @Bind(R.id.description_other_attachment_button)
    Button descriptionOtherAttachmentButton;
    @Bind(R.id.ll_add_attachment)
    LinearLayout rlAddAttachment;
    @Bind(R.id.lv_attachment)
    ListView lvAttacthment;
    @Bind(R.id.sv_feedback_content)
    ScrollView svFeedbackContent;
    @Bind(R.id.btn_save_draft)
    Button tvSaveDraft;
    @Bind(R.id.tv_brief)
    TextView tvBrief;
    @Bind(R.id.tv_description)
    TextView tvDescription;
    @Bind(R.id.tv_probability)
    TextView tvProbability;
    @Bind(R.id.tv_occurrence_title)
    TextView tvOccurrenceTitle;
    @Bind(R.id.tv_occurrence_text)
    TextView tvOccurrenceText;
    @Bind(R.id.rl_occurrence_layout)
    RelativeLayout rlOccurrenceLayout;

    /**
     * Created in fillViews around the same attachments list, so it stays null until one of the
     * load paths has reached fillViews.
     */
    AttachmentListAdapter attachmentAdapter;
    private String activityId;
    private String activityName;
    /**
     * When the launching intent carries data, this URI is what the CursorLoader queries.
     */
    private Uri dataUri;

    private String iconLink;
    private String logPath;
    private String packageName;
    private String appVersion;

    /**
     * Starts true, so on a type 1 network attachments upload without asking; only declining the
     * mobile upload dialog sets it false.
     */
    private boolean uploadEnabled = true;  //意见框中附件是否上传
    /**
     * Set to 1 only when the user accepts the mobile upload dialog, and stored per upload task in
     * UploadRequests.mobileUploadAllowed.
     */
    private int networkType = 0;
    /**
     * Read from the loaded row, then overwritten by the success event's message before it is
     * handed to UploadTask.
     */
    private String uploadResultMessage = "";

    /**
     * Shared by reference with attachmentAdapter, so adds and removes show in the list once the
     * adapter is notified.
     */
    private List<String> attachments = new ArrayList<String>();//附件list

    private String brief;
    private String description;
    /**
     * 0 means nothing chosen; 1, 2 and 3 match rbMust, rbHigh and rbLow.
     */
    private int probability;

    private SubmitBean submitBean;
    private FeedbackDraftHelper feedbackDao;
    /**
     * Set while the occurrence time picker is open, so a second tap cannot open another one.
     */
    private AtomicBoolean timePickerShowing = new AtomicBoolean(false);
    /**
     * Stays 0 until a time is picked; it is formatted into submitBean on every save or submit.
     */
    private long occurrenceTime = 0;


    /**
     * setContentView must come before ButterKnife.bind, since the bind looks views up in that
     * layout, and bind must come before initViews, which uses the bound fields. EventBus
     * registration here pairs with the unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);

        initViews();
        initData();
    }

    private void initViews() {
        // The red asterisks mark brief, description and probability, three of the four fields
        // validateInput requires; the occurrence label comes from a string resource.
        tvTitle.setText("反馈问题");
        tvBrief.setText(Html.fromHtml("<font color=\"#ff0000\" >*</font>简要描述："));
        tvDescription.setText(Html.fromHtml("<font color=\"#ff0000\" >*</font>详细描述："));
        tvProbability.setText(Html.fromHtml("<font color=\"#ff0000\" >*</font>发生概率："));
        tvOccurrenceTitle.setText(Html.fromHtml(getString(R.string.description_occurrence_title)));
    }

    /**
     * submitBean is only created when an intent is present, and every later handler assumes it
     * exists.
     */
    private void initData() {
        feedbackDao = new FeedbackDraftHelper(this);

        Intent intent = getIntent();
        if (null != intent) {
            dataUri = intent.getData();
            submitBean = new SubmitBean();
            // With a data URI, fillViews waits until the loader delivers a row; otherwise extras
            // and draft are read and the views are filled right away.
            if (null != dataUri) {
                initLoader();
            } else {
                loadIntentExtras();
                fillViews();
            }
        }
    }


    /**
     * Works the same for both load paths because it reads only the shared fields; an empty brief
     * or description leaves the matching edit text as laid out.
     */
    private void fillViews() {
        tvTaskName.setText(activityName);

        submitBean.setActivityId(activityId);
        if (!TextUtils.isEmpty(brief)) {
            etSimpleDes.setText(brief);
        }

        if (!TextUtils.isEmpty(description)) {
            etDetailDes.setText(description);
        }

        selectProbabilityButton();
        // The adapter is given the attachments list itself, so later changes to that list reach
        // the ListView.
        attachmentAdapter = new AttachmentListAdapter(this, attachments);
        lvAttacthment.setAdapter(attachmentAdapter);
        attachmentAdapter.setOnAttatchmentDeleteListener(attachmentDeleteListener);
    }


    /**
     * Any value other than 1, 2 or 3, including the default 0, leaves all three buttons unchecked.
     */
    private void selectProbabilityButton() {
        switch (probability) {
            case 1:
                rbMust.setChecked(true);
                break;
            case 2:
                rbHigh.setChecked(true);
                break;
            case 3:
                rbLow.setChecked(true);
                break;
        }
    }

    /**
     * Reads the launch extras into the fields, then merges in any saved draft for the same
     * activityId. Any exception stops loading where it happened, so fields read before the failure
     * keep their values.
     */
    private void loadIntentExtras() {
        dataUri = LogsContract.logsUri;
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        try {
            Bundle data = intent.getExtras();
            if (data == null)
                return;
            logPath = data.getString("mLogPath");
            activityId = data.getString("activityId");
            activityName = data.getString("activityName");
            iconLink = data.getString("iconLink");
            packageName = data.getString("packageName");
            loadAppVersion(packageName);
            // Replaces the initial empty list with the caller's list; loadDraft then appends draft
            // paths to whichever list is current.
            if (data.containsKey("attachmentList")) {
                attachments = data.getStringArrayList("attachmentList");
            }
            //加载草稿
            loadDraft();
        } catch (Exception e) {
            Log.d("TAG", "Fetch data exception");
            return;
        }
    }

    /**
     * Each draft row for activityId overwrites brief, description and probability, while its
     * attachments are appended. For example, extras list [a] and a draft value "b,c" give [a, b,
     * c].
     */
    private void loadDraft() {
        Cursor cursor = feedbackDao.queryDraft(activityId);
        while (cursor.moveToNext()) {
            brief = cursor.getString(cursor.getColumnIndex("brief"));
            description = cursor.getString(cursor.getColumnIndex("description"));
            probability = cursor.getInt(cursor.getColumnIndex("probability"));
            String strAttachment = cursor.getString(cursor.getColumnIndex("attachments"));
            if (!TextUtils.isEmpty(strAttachment)) {
                // The split matches the comma join in saveDraftToDb, so a path that itself
                // contains a comma comes back as two entries.
                String[] paths = strAttachment.split(",");
                for (String s : paths) {
                    attachments.add(s);
                }
            }
        }
        cursor.close();
    }

    /**
     * appVersion stays null when no package name was passed and becomes "" when package info is
     * not found.
     */
    private void loadAppVersion(String packageName) {
        if (TextUtils.isEmpty(packageName)) return;
        PackageInfo packageInfo = VersionUtils.getPackageInfo(this, packageName);
        appVersion = packageInfo == null ? "" : packageInfo.versionName;
    }


    private void initLoader() {
        // Loader id 105 must match the destroyLoader call in loadCursor, so that this loader is
        // removed once it has delivered.
        getSupportLoaderManager().initLoader(105, null, loaderCallbacks);
    }

    protected LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            loadCursor(loader, data);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // A null projection returns every column, which loadFromCursor then reads by position.
            return new CursorLoader(FeedBackActivity.this, dataUri, null, null, null, null);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }

        // Only the first row is used. An empty or null cursor leaves the views unfilled, and
        // destroying the loader afterwards stops it from delivering again and refilling the
        // fields.
        public void loadCursor(Loader<Cursor> loader, Cursor cursor) {
            if (null != cursor && cursor.moveToFirst()) {
                LogUtils.debug("Fanstest",
                        "[BaseDescriptionActivity.loader]Loader Start!!!!");
                loadFromCursor(cursor);
                fillViews();
                getSupportLoaderManager().destroyLoader(105);
            }
        }
    };


    /**
     * Reads each field by a fixed column index, so it depends on the column order of the queried
     * table; an empty attachments value adds nothing.
     */
    private void loadFromCursor(Cursor cursor) {
        probability = cursor.getInt(3);
        brief = cursor.getString(21);
        description = cursor.getString(2);
        activityId = cursor.getString(12);
        activityName = cursor.getString(13);
        uploadResultMessage = cursor.getString(14);
        logPath = cursor.getString(10);
        String strAttachment = cursor.getString(7);
        iconLink = cursor.getString(4);
        if (!TextUtils.isEmpty(strAttachment)) {
            String[] paths = strAttachment.split(",");
            for (String s : paths) {
                attachments.add(s);
            }
        }
    }


    @OnClick(R.id.rl_occurrence_layout)
    public void onSelectOccurrenceTime() {
        showOccurrencePicker();
    }

    /**
     * The flag is cleared only in occurrenceDismissListener, so a dialog that never reports
     * dismissal would keep the picker from opening again.
     */
    private void showOccurrencePicker() {
        if (timePickerShowing.get()) {
            return;
        }
        timePickerShowing.set(true);
        TimeSelectDialog.OnTimeSelectListener listener = new TimeSelectDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(long timeStamp) {
                setOccurrenceTime(timeStamp);
            }
        };
        // The dialog is constructed with both callbacks: the selection listener stores the time,
        // and the dismiss listener releases the guard flag.
        new TimeSelectDialog(this, listener, occurrenceDismissListener);
    }

    /**
     * Both -1 and 0 clear the shown text, which validateInput then counts as a missing occurrence
     * time; any other value is shown formatted, while occurrenceTime keeps the raw value.
     */
    public void setOccurrenceTime(long time) {
        occurrenceTime = time;
        LogUtils.info("Fanstest",
                "[DescriptionCommonComponent.setOccurrenceTime]" + time);
        if (time == -1L || time == 0) {
            tvOccurrenceText.setText("");
        } else {
            tvOccurrenceText.setText(DateFormatUtils.formatDateTime(time));
        }
    }

    @OnClick({R.id.rb_must, R.id.rb_high, R.id.rb_low})
    public void onRadioButtonClicked(RadioButton radioButton) {
        boolean checked = radioButton.isChecked();
        switch (radioButton.getId()) {
            case R.id.rb_must:
                if (checked) probability = 1;
                break;
            case R.id.rb_high:
                if (checked) probability = 2;
                break;
            case R.id.rb_low:
                if (checked) probability = 3;
                break;
        }
    }


    @OnClick({R.id.btn_save_draft, R.id.btn_submit})
    void saveBill(View view) {
        description = etDetailDes.getText().toString();
        brief = etSimpleDes.getText().toString();
        submitBean.setBrief(brief);
        submitBean.setDescription(description);
        submitBean.setProbability(probability);
        submitBean.setEmuiVersion(DeviceInfo.getEmuiVersion());
        submitBean.setOs("Android " + DeviceInfo.getOsVersion());
        submitBean.setRom(DeviceInfo.getDisplayVersion());
        submitBean.setTestEquipmentLanguage(DeviceInfo.getLanguage());
        submitBean.setTestEquipmentName(DeviceInfo.getModel());
        submitBean.setAppVersion(appVersion);
        submitBean.setOccurTime(DateFormatter.formatIsoTimestamp(occurrenceTime));

        switch (view.getId()) {
            // The draft path skips validation and network checks; saveDraftToDb reads the edit
            // texts itself rather than submitBean.
            case R.id.btn_save_draft:
                submitBean.setQuesBillStatusId(1);
                saveDraftToDb();
                finish();
                break;

            // The checks run in order: throttle, connectivity, required fields, then network type.
            // Each one returns early and leaves the screen open.
            case R.id.btn_submit:
                submitBean.setQuesBillStatusId(2);
                if (ThrottleHelper.shouldThrottle()) return;
                if (!NetworkUtils.isNetworkConnected(this)) {
                    ToastUtils.showToast(this, R.string.network_unconnected_note);
                    return;
                }

                // validateInput returns true when something is missing, so true here means the
                // submission stops.
                if (validateInput()) {
                    ToastUtils.showToast(this, "请检查必填项或必选项是否为空！");
                    return;
                }

                if (com.huawei.fanstest.utils.NetworkUtils.getNetworkType(this) != 1) {   //非类型1的网络先提示流量上传
                    showMobileUploadTip();
                } else {
                    submitFeedback();
                }
                break;
        }
    }

    /**
     * The JSON is taken when this runs, so changes to submitBean afterwards do not affect the task
     * already started.
     */
    private void submitFeedback() {
        String json = new Gson().toJson(submitBean);
        new FeedbackTask(this, json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Both buttons submit. They differ only in uploadEnabled and networkType, which decide whether
     * attachments upload after success and which network value is stored for the upload task.
     */
    private void showMobileUploadTip() {
        DialogHelper.showConfirmDialog(this, R.string.net_mobile_upload_tip,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadEnabled = true;
                        networkType = 1;
                        submitFeedback();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadEnabled = false;
                        networkType = 0;
                        submitFeedback();
                    }
                });
    }

    /**
     * Returns true when brief or description is empty, no occurrence time is shown, or no
     * probability is chosen. For example, brief "x", description "y", probability 2 and an empty
     * time text gives true.
     */
    private boolean validateInput() {
        return TextUtils.isEmpty(brief) || TextUtils.isEmpty(description)
                || TextUtils.isEmpty(tvOccurrenceText.getText())
                || probability <= 0;
    }

    /**
     * Passes activityId and activityName on so the next screen stays on the same test activity.
     */
    private void startProjectActivity() {
        Intent intent = new Intent(FeedBackActivity.this,
                ProjectActivity.class);
        intent.setPackage(getPackageName());
        intent.putExtra("activityId", activityId);
        intent.putExtra("activityName", activityName);
        startActivity(intent);
    }

    /**
     * Type 101 shows the event's message, 201 is the success path, and any other type shows a
     * generic failure toast.
     */
    public void onEventMainThread(FeedbackEvent feedbackEvent) {
        int type = feedbackEvent.getmMessageType();
        switch (type) {
            case 101:
                ToastUtils.showToast(this, feedbackEvent.getMessage());
                break;
            case 201:
                // The draft is deleted before any upload starts, so an upload that fails later has
                // no draft left to reopen.
                feedbackDao.deleteDraft(activityId);
                ToastUtils.showToast(this, "提交成功！");
                if (uploadEnabled) {
                    String msg = feedbackEvent.getMessage();
                    // The stored log path is resolved first, and that resolved path is both
                    // checked for existence and added to the attachments.
                    String logPathTmp = PathUtils.resolvePath(this, logPath);
                    uploadResultMessage = msg;
                    LogUtils.info("FeedBackActivity",
                            "logPath======" + logPathTmp);
                    if (new File(logPathTmp).exists() && attachments != null) {   //日志文件存在时加入附件列表
                        attachments.add(logPathTmp);
                    }
                    if (attachments != null && !attachments.isEmpty()) {
                        UploadTask uploadTask = new UploadTask(attachments,
                                uploadResultMessage);
                        LogUtils.error("FeedBackActivity",
                                "uploadTask.hashcode============>"
                                        + uploadTask.hashCode());
                        uploadTask
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        // The network value is stored under the task's hashCode after the task has
                        // been started, so the task can only find it if it looks it up after this
                        // put.
                        UploadRequests.mobileUploadAllowed.put(uploadTask.hashCode(),
                                networkType);
                    }
                }
                // Runs for both upload choices, so this screen always closes after a successful
                // submit.
                startProjectActivity();
                finish();
                break;
            default:
                ToastUtils.showToast(this, "服务器开小差了，请稍后再试！");
        }
    }

    public void onEventMainThread(UploadEvent uploadEvent) {
        if (uploadEvent.getMessageType() != 0) {
        }
    }

    /**
     * The chosen files come back through onActivityResult and are merged into attachments there.
     */
    @OnClick(R.id.description_other_attachment_button)
    public void addAttachmentBtnClick(View view) {
        FileChooserUtils.showAddAttachmentDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 321 && data != null) {
            ArrayList<String> filesList = null;
            try {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    filesList = bundle.getStringArrayList("pathList");
                }
            } catch (Exception e) {
                LogUtils.error("Fanstest", "[FeedbackActivity.onActivityResult]exception:" + e);
            }
            if (filesList != null) {
                for (String file : filesList) {
                    // Duplicates are skipped by exact, case-sensitive match, as
                    // deleteAttatchment matches.
                    if (!attachments.contains(file)) {
                        attachments.add(file);
                    }
                }
                // attachmentAdapter must already exist here, which holds once fillViews has run on
                // either load path.
                attachmentAdapter.notifyDataSetChanged();
                LogUtils.debug("Fanstest", "[attachmentList.size()====="
                        + attachments.size());
            }
        }
    }

    AttachmentListAdapter.OnAttatchmentDeleteListener attachmentDeleteListener = new AttachmentListAdapter.OnAttatchmentDeleteListener() {

        @Override
        public void deleteAttatchment(String uri) {
            int count = attachments.size();
            // count is taken once, so the break after remove is required. Continuing would index
            // past the shortened list. Only the first exact match is removed.
            for (int i = 0; i < count; i++) {
                if (uri != null
                        && uri.equals(attachments.get(i))) {
                    attachments.remove(i);
                    break;
                }
            }
        }
    };

    /**
     * 监听dialog销毁事件，重置timePickerShowing标记
     */
    private DialogInterface.OnDismissListener occurrenceDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            LogUtils.debug("Fanstest", "[DescriptionActivity.onDismissListener]Dismiss");
            timePickerShowing.set(false);
        }
    };

    @Override
    public void onBackPressed() {
        if (TextUtils.isEmpty(etDetailDes.getText().toString()) && TextUtils.isEmpty(etSimpleDes.getText().toString())) {
            finish();
        } else {
            DialogHelper.showConfirmDialog(this, R.string.draft_save_tip, saveAndExitListener, discardListener);
        }
    }

    private DialogInterface.OnClickListener saveAndExitListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            saveDraftToDb();
            dialog.dismiss();
            finish();
        }
    };

    private DialogInterface.OnClickListener discardListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Discarding removes any stored draft for this activityId, not just the unsaved edits.
            feedbackDao.deleteDraft(activityId);
            dialog.dismiss();
            finish();
        }
    };

    /**
     * Upserts the draft keyed by activityId: it updates when a row already exists and inserts
     * otherwise. brief and description come straight from the edit texts, and attachments are
     * stored as one comma-joined string that loadDraft splits again.
     */
    private void saveDraftToDb() {
        ContentValues values = new ContentValues();
        values.put("activity_id", activityId);
        values.put("activity_name", activityName);
        values.put("attachments", TextUtils.join(",", attachments));
        values.put("brief", etSimpleDes.getText().toString());
        values.put("description", etDetailDes.getText().toString());
        values.put("probability", probability);

        Cursor cursor = feedbackDao.queryDraft(activityId);
        if (null != cursor && cursor.getCount() > 0) {
            feedbackDao.updateDraft(values, activityId);
        } else {
            feedbackDao.insertDraft(values);
        }

        if (cursor != null) {
            cursor.close();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        feedbackDao.close();
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, null);
        super.finish();
    }
}
