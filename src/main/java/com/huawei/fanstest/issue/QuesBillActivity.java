/*
 * Shows a pull-to-refresh list of projects and opens ProjectActivity for the one tapped. onCreate
 * registers with EventBus and builds the views. setupAdapter then queues an empty message with a
 * 200 ms delay on the ActivityHandler. handleMessage, when the activity is set and the network is
 * up, calls autoRefresh on the layout, and a refresh reported to the layout's listener calls
 * loadProjects. The ProjectListTask it starts posts a ProjectListEvent that onEventMainThread
 * receives; that method stores the projects on success, ends the refresh animation and passes
 * projectList to the adapter.
 */
package com.huawei.fanstest.issue;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.huawei.androidcommon.utils.NetworkUtils;
import com.huawei.androidcommon.utils.ToastUtils;
import com.huawei.fanstest.R;
import com.huawei.fanstest.base.ActivityHandler;
import com.huawei.fanstest.base.BaseActivity;
import com.huawei.fanstest.bean.ProjectItem;
import com.huawei.fanstest.issue.feedback.ProjectListAdapter;
import com.huawei.fanstest.issue.feedback.ProjectListEvent;
import com.huawei.fanstest.issue.feedback.ProjectListTask;
import com.huawei.fanstest.utils.LogUtils;
import com.huawei.fanstest.view.pulltorefreshandload.PullToRefreshLayout;
import com.huawei.fanstest.view.pulltorefreshandload.PullableListView;
import com.huawei.fanstest.view.pulltorefreshandload.RefreshMode;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 工单记录
 */
public class QuesBillActivity extends BaseActivity {


    /**
     * Set to this in onCreate; the null checks in handleMessage and sendRefreshMessage cover calls
     * made before that.
     */
    private FragmentActivity activity;

    private Handler handler = new ActivityHandler(this);
    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private ProjectListAdapter adapter;
    /**
     * Null until the first successful load and replaced only on SUCCESS, so FAILURE and EMPTY
     * results leave the previous list on screen.
     */
    private List<ProjectItem> projectList;

    /**
     * Kept so loadProjects can tell whether a load is still pending or running.
     */
    private ProjectListTask loadTask;


    @Override
    public void handleMessage(Message msg) {
        // The message's contents are not read; when offline no refresh starts, but a manual pull
        // still calls loadProjects.
        if (activity == null) {
            return;
        }

        if (!NetworkUtils.isConnected(activity)) {
            return;
        }

        refreshLayout.autoRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_history);

        // Registered before the first load is queued so the result event has a receiver; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        setupViews();
        setupAdapter();

    }

    protected void setupViews() {
        super.init();
        setTitleText(R.string.history_record);

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.history_project_list_layout);
        listView = (PullableListView) findViewById(R.id.history_project_list_view);
        // Only pull-down refresh is used, which is why onLoadMore below does nothing.
        listView.setMode(RefreshMode.REFRESH_ONLY);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadProjects();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
    }

    private void setupAdapter() {
        // projectList is still null here; the adapter is attached to the list view only in
        // refreshAdapter.
        adapter = new ProjectListAdapter(activity, R.layout.layout_item_history_project, projectList);
        listView.setOnItemClickListener(itemClickListener);
        sendRefreshMessage();
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps before the first successful load find no list and only log.
            if (projectList == null) {
                LogUtils.error("Fanstest", "[ProjectListFragment.onItemClickListener]projectList null!");
                return;
            }
            // position indexes projectList, the same list last handed to the adapter in
            // refreshAdapter.
            ProjectItem projectItem = projectList.get(position);
            if (projectItem == null) {
                LogUtils.error("Fanstest", "[ProjectListFragment.onItemClickListener]projectItem null!");
                return;
            }
            Intent intent = new Intent(activity, ProjectActivity.class);
            intent.setPackage(activity.getPackageName());
            intent.putExtra("projectItem", projectItem);
            startActivity(intent);
        }
    };
    private void loadProjects() {
        // A new task starts only when none exists or the last one has finished. A pull while one
        // is pending or running starts nothing, and that task's event ends the refresh. An
        // AsyncTask instance can run only once, so each load needs a new one.
        if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            LogUtils.info("Fanstest", "[ProjectListFragment.getIssueListFromWeb]:LoadWebProjectAndIssueListTask execute...");
            loadTask = new ProjectListTask();
            // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of waiting
            // in the default serial queue.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    private void sendRefreshMessage() {
        if (activity == null) {
            return;
        }
        // Message 0 is delivered after 200 ms.
        handler.sendEmptyMessageDelayed(0, 200);
    }

    public void onEventMainThread(ProjectListEvent event) {

        if (event != null) {
            int resultCode = event.getResultCode();
            // refreshFinish gets 1 only on FAILURE, after a toast. SUCCESS and any other code,
            // EMPTY included, pass 0. Every non-null event then reaches refreshAdapter, so the
            // list shows whatever projectList now holds.
            switch (resultCode) {
                case ProjectListEvent.SUCCESS:
                    projectList = event.getProjects();
                    refreshLayout.refreshFinish(0);
                    break;

                case ProjectListEvent.FAILURE:
                    ToastUtils.show(activity, getString(R.string.get_data_fail));
                    refreshLayout.refreshFinish(1);
                    break;

                default:
                    refreshLayout.refreshFinish(0);
                    break;
            }
            refreshAdapter();
        }
    }

    private void refreshAdapter() {
        if (adapter == null) {
            return;
        }
        LogUtils.info("Fanstest", "[ProjectListFragment.onEvent]");
        // The list view is rebound to the same adapter on every result, before the adapter's data
        // is replaced and redrawn.
        listView.setAdapter(adapter);
        adapter.setProjects(projectList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once unregistered, a task that finishes later no longer reaches this activity.
        EventBus.getDefault().unregister(this);
        loadTask = null;
    }

}
