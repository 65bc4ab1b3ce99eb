/*
 * Shows one activity's detail: it loads the record for the activityId extra, fills the header and
 * three tab fragments, and picks which of the join, download and feedback buttons is visible.
 * Loading, joining and downloading report back through EventBus events, handled by the
 * onEventMainThread overloads on the main thread. The task field stays null until the first
 * successful detail event, so the handlers check it before use. A successful join starts a fresh
 * detail load, and bindTask then updateButtons redraw everything from the new record. onResume
 * reruns updateButtons so install changes made while away are shown.
 */
package com.huawei.fanstest.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.huawei.androidcommon.utils.ToastUtils;
import com.huawei.fanstest.R;
import com.huawei.fanstest.base.BaseActivity;
import com.huawei.fanstest.bean.TaskBean;
import com.huawei.fanstest.common.view.EmptyView;
import com.huawei.fanstest.common.view.LoadingView;
import com.huawei.fanstest.common2.PathUtils;
import com.huawei.fanstest.control.ActivityDetailTask;
import com.huawei.fanstest.control.AddActivityUserEvent;
import com.huawei.fanstest.control.AddActivityUserTask;
import com.huawei.fanstest.control.CommonVpAdapter;
import com.huawei.fanstest.control.DownloadEvent;
import com.huawei.fanstest.control.DownloadIntentService;
import com.huawei.fanstest.control.TaskDetailGetEvent;
import com.huawei.fanstest.http.HttpUtils;
import com.huawei.fanstest.utils.AppPrefs;
import com.huawei.fanstest.utils.DialogHelper;
import com.huawei.fanstest.utils.DownloadUtils;
import com.huawei.fanstest.utils.LogUtils;
import com.huawei.fanstest.utils.ThrottleHelper;
import com.huawei.fanstest.utils.glide.GlideImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 *Activity of displaying task details
 */
public class TaskDetailActivity extends BaseActivity{

    @Bind(R.id.tv_title)
    TextView titleView;

    @Bind(R.id.tv_task_title)
    TextView taskTitleView;

    @Bind(R.id.iv_icon)
    ImageView iconView;

    @Bind(R.id.tv_complete_account)
    TextView completeAccountView;

    @Bind(R.id.tv_remaining_time)
    TextView remainingTimeView;

    @Bind(R.id.indicator)
    TabPageIndicator indicator;

    @Bind(R.id.vp_task_detail)
    ViewPager viewPager;

    @Bind(R.id.tv_function)
    DownloadProgressButton downloadButton;

    @Bind(R.id.layout_empty)
    EmptyView emptyView;

    @Bind(R.id.layout_loading)
    LoadingView loadingView;

    @Bind(R.id.tv_get_task)
    TextView getTaskButton;

    @Bind(R.id.tv_feedback)
    TextView feedbackView;

    /**
     * Null until a TaskDetailGetEvent of type 201 arrives. bindTask, updateButtons,
     * downloadOrFeedback and the download handler all return early while it is null.
     */
    TaskBean task;

    TaskDescriptionFragment descriptionFragment;

    TaskGuidelinesFragment guidelinesFragment;

    TaskListFormFragment taskListFragment;

    /**
     * Set by bindTask from the task's package link.
     */
    String packageLink = "";

    private Context context;

    /**
     * initData overwrites this with the intent's activityId extra; getStringExtra gives null when
     * the extra is absent, and that null then goes to the list fragment and to the requests.
     */
    String activityId  = "";

    /**
     * The page at index i is shown under tabTitles[i], so fragments and tabTitles must keep the
     * same order and length.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    String[] tabTitles = {"活动说明", "操作指引", "任务列表"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        // The views must be bound before initViews touches them.
        ButterKnife.bind(this);
        // Registering before initData starts the load means the activity is already subscribed
        // when the detail result is posted.
        EventBus.getDefault().register(this);
        context = this;
        initViews();
        initData();
    }

    private void initViews(){
        titleView.setText("任务详情");
        descriptionFragment = new TaskDescriptionFragment();
        guidelinesFragment = new TaskGuidelinesFragment();
        taskListFragment = new TaskListFormFragment();
        fragments.add(descriptionFragment);
        fragments.add(guidelinesFragment);
        fragments.add(taskListFragment);

        viewPager.setAdapter(new CommonVpAdapter(getSupportFragmentManager(), fragments, tabTitles));
        indicator.setViewPager(viewPager);
        downloadButton.setEnablePause(false);
        downloadButton.setOnDownLoadClickListener(new DownloadProgressButton.DefaultClickListener());
        // bind task for each fragment
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page change binds the whole task into all three fragments, not only the
                // selected one. Before data arrives task is null and bindTask returns at once.
                bindTask(task);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void initData(){
        Intent intent = getIntent();
        if(intent != null){
            activityId = intent.getStringExtra("activityId");
            // The list fragment gets the id here, before any task has loaded.
            taskListFragment.setActivityId(activityId);
        }
        // The loading view stays until a TaskDetailGetEvent hides it, on success or failure.
        loadingView.setVisibility(View.VISIBLE);
        loadActivityDetail();
    }


    protected void loadActivityDetail(){
        // Runs on AsyncTask's shared thread pool rather than the default serial executor, so it
        // does not wait behind other AsyncTasks.
        new ActivityDetailTask(activityId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @OnClick(R.id.tv_get_task)
    void addUserToActivity(){
        // The request body is a one-field JSON object; for example, activityId "42" gives
        // {"activityId":"42"}.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("activityId", activityId);
        String param = jsonObject.toString();
        // The result comes back as an AddActivityUserEvent.
        new AddActivityUserTask(this, param).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @OnClick(R.id.tv_function)
    void downloadOrFeedback(View v){
        // Ignores taps before the detail has loaded, and taps that ThrottleHelper says come too
        // often.
        if(task == null || ThrottleHelper.shouldThrottle()){
            return;
        }
        // v is the DownloadProgressButton, since only tv_function is wired to this method;
        // updateButtons set its state. Any other state falls through and does nothing.
        int taskState = ((DownloadProgressButton)v).getState();
        // Not downloaded yet, or the installed version needs an update
        if(taskState == DownloadProgressButton.STATE_DOWNLOAD || taskState == DownloadProgressButton.STATE_UPDATE){
            // The consent dialog shows only until the flag is stored once; its listener sets the
            // flag and then starts the download, so later taps go straight to startDownload.
            if (!AppPrefs.isAcceptDownload()) {
                DialogHelper.showOkCancelDialog(this, R.string.agree_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppPrefs.setAcceptDownload(true);
                        startDownload();
                    }
                });
                return;
            }
            startDownload();
        }
    }

    private void startDownload(){
        String url = task.getPackageLink();
        // A package link that HttpUtils rejects stops here with a toast, so no download starts for
        // that URL.
        if (!HttpUtils.isValidUrl(url)) {
            ToastUtils.showShort(context, "下载出现问题，请联系活动组织者……");
            return;
        }
        // Progress and results come back as DownloadEvents, matched against this same URL.
        DownloadIntentService.startDownload(context, url, PathUtils.getDownloadDir(context), true);
    }

    @OnClick(R.id.tv_feedback)
    void toFeedback(View v){
        Intent intent = new Intent(this, FeedBackActivity.class);
        Bundle bundle = new Bundle();
        // FeedBackActivity gets these task fields as extras; the log path goes under the key
        // mLogPath.
        bundle.putString("activityId", task.getActivityId());
        bundle.putString("activityName", task.getActivityName());
        bundle.putString("iconLink", task.getIconLink());
        bundle.putString("mLogPath", task.getLogPath());
        bundle.putString("packageName", task.getPackageName());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // update progress
    public void onEventMainThread(DownloadEvent event) {

        // Drops events for other downloads by comparing the event URL with the current task's
        // package link.
        if (task == null || !task.getPackageLink().equals(event.getUrl())) {
            return;
        }
        // Type 1 moves the button's progress to the event percent. Type 0 shows a failure toast
        // and has updateButtons reset the button state. Type 2 only logs, and other types do
        // nothing.
        switch (event.getMessageType()) {
            case 2:
                LogUtils.debug("Fanstest_Http", "-------------DOWNLOAD_SUCCESS---------");
                break;
            case 1:
                downloadButton.setProgress(event.getPercent());
                LogUtils.debug("Fanstest_Http", "-------------DOWNLOAD_PROGRESS---------");
                break;
            case 0:
                ToastUtils.showLong(this, "下载失败！");
                updateButtons(task);
                break;
        }
    }

    public void onEventMainThread(TaskDetailGetEvent event){
        // Type 201 stores the loaded task and binds it. Type 101 swaps the loading view for the
        // empty view. Both tell the list fragment its refresh ended, as success or failure.
        switch(event.getMessageType()){
            case 201:
                loadingView.setVisibility(View.GONE);
                task = event.getDatas();
                bindTask(task);
                taskListFragment.finishRefreshSuccess();
                break;
            case 101:
                LogUtils.warn("TaskDetailActivity","TaskDetailGetEvent=====GET_FAIL");
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                ToastUtils.showShort(this, getString(R.string.get_data_fail));
                taskListFragment.finishRefreshFailure();
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(AddActivityUserEvent event){
        switch(event.getMessageType()){
            case 201:
                // A successful join reloads the detail, so the new accept value reaches
                // updateButtons through bindTask.
                loadActivityDetail();
                break;
            case 101:
                ToastUtils.showShort(this, getString(R.string.get_data_fail));
                break;
            default:
                break;
        }
    }

    private void bindTask(TaskBean task){
        // onPageSelected can call this before any data exists, so null is ignored.
        if(task == null){
            return;
        }
        packageLink = task.getPackageLink();
        GlideImageLoader.loadRoundedImage(this, R.mipmap.default_image, task.getIconLink(), iconView);
        taskTitleView.setText(task.getActivityName());
        // received_number is a format string filled with the task's user amount.
        completeAccountView.setText(String.format(getString(R.string.received_number),
                task.getActivityUserAmount()));
        remainingTimeView.setText(task.getRemainingTime());
        descriptionFragment.setDescription(task);
        guidelinesFragment.bindGuide(task);
        taskListFragment.setTask(task);

        // The buttons are set last, so they reflect the same task just shown.
        updateButtons(task);
    }

    private void updateButtons(TaskBean task){
        if(task == null){
            return;
        }
        // When accept is 1 the join button hides and one of download, update or feedback shows.
        // For example, a set package name whose installed version is below the task's versionCode
        // gives the button in STATE_UPDATE. An empty package name or an up-to-date install shows
        // feedback instead.
        if(1 == task.getAccept()){
            getTaskButton.setVisibility(View.GONE);
            String packageName = task.getPackageName();
            // if package name is not empty, and not install ,show download button;
            if(!TextUtils.isEmpty(task.getPackageName()) && !DownloadUtils.isAppInstalled(this, packageName)){
                feedbackView.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setState(DownloadProgressButton.STATE_DOWNLOAD);
                // if package name is not empty, and need to update, show download button;
            } else if(!TextUtils.isEmpty(task.getPackageName()) && !DownloadUtils.isInstalledLatestVersion(this, packageName, task.getVersionCode())){
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setState(DownloadProgressButton.STATE_UPDATE);
                feedbackView.setVisibility(View.GONE);
            } else {
                downloadButton.setVisibility(View.GONE);
                feedbackView.setVisibility(View.VISIBLE);
            }
        } else {
            // Any accept value other than 1 shows only the join button.
            getTaskButton.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);
            feedbackView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.info("TaskDetailActivity", "-------onResume---------");
        // Rechecks install state each time the activity comes back, so an app installed or updated
        // while away changes the button. The first call after onCreate finds task null and does
        // nothing.
        updateButtons(task);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 321 carries a "pathList" of strings. Paths already present in the attachment list are
        // skipped, so repeated results add no duplicates.
        if (requestCode == 321 && data != null) {
            // Any exception while reading the extras is logged and leaves pathList null, which
            // ends the method.
            ArrayList<String> pathList = null;
            try {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    pathList = bundle.getStringArrayList("pathList");
                }
            } catch (Exception e) {
                LogUtils.error("Fanstest", "[FeedbackActivity.onActivityResult]exception:" + e);
            }
            if (pathList == null) {
                return;
            }
            for (String path : pathList) {
                if (!taskListFragment.getAttachmentPaths().contains(path)) {
                    taskListFragment.getAttachmentPaths().add(path);
                }
            }
            // One notify after the loop covers every path that was added.
            taskListFragment.getAttachmentAdapter().notifyDataSetChanged();
            LogUtils.debug("Fanstest", "[attachmentList.size()=====" + taskListFragment.getAttachmentPaths().size());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding the destroyed activity and from delivering
        // events to it.
        EventBus.getDefault().unregister(this);
    }

}
