/*
 * Shows one activity's task items in a pull-to-refresh list and lets the user open an item's
 * description or start its completion dialog. A pull, a setTask call or a successful submit runs
 * loadTasks, which hands taskCallback to a BaseAsyncTask on the thread pool. OnPostTask then
 * replaces the contents of the shared tasks list, which the adapter also reads, and notifies the
 * adapter. The refreshing flag ties a pull to the finish call that closes its header.
 */
package com.huawei.fanstest.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.huawei.androidcommon.utils.ToastUtils;
import com.huawei.fanstest.R;
import com.huawei.fanstest.http.ApiUrls;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.http.HttpResponse;
import com.huawei.fanstest.bean.TaskBean;
import com.huawei.fanstest.bean.TaskListBean;
import com.huawei.fanstest.control.BaseAsyncTask;
import com.huawei.fanstest.control.TaskCallback;
import com.huawei.fanstest.control.TaskListFormAdapter;
import com.huawei.fanstest.control.TaskSubmitEvent;
import com.huawei.fanstest.upload.control.AttachmentListAdapter;
import com.huawei.fanstest.utils.GsonUtils;
import com.huawei.fanstest.view.pulltorefreshandload.RefreshMode;
import com.huawei.fanstest.view.pulltorefreshandload.PullToRefreshLayout;
import com.huawei.fanstest.view.pulltorefreshandload.PullableListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TaskListFormFragment extends Fragment {

    /**
     * xml对象
     */
    @Bind(R.id.lv_tasks)
    PullableListView listView;
    @Bind(R.id.task_plaza_list_layout)
    PullToRefreshLayout refreshLayout;

    /**
     * 数据对象
     */
    List<TaskListBean> tasks = new ArrayList<>();

    /**
     * 数据适配器
     */
    TaskListFormAdapter adapter;

    /**
     * 是否刷新中
     */
    private boolean refreshing = false;

    /**
     * 点击完成的位置
     */
    private int doneIndex = 0;

    /**
     * Names the activity whose items are fetched. While it is null or empty, OnBackgroundTask
     * returns null without a request, so OnPostTask returns at once.
     */
    private String activityId;

    private TaskCompleteDialog doneDialog;

    /**
     * Set by setTask from the task's accept flag. It picks between the two item URLs and is passed
     * to the adapter on each successful load.
     */
    private boolean myTask = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets onEventMainThread receive TaskSubmitEvent; the matching unregister is in
        // onDestroy, so a rebuilt view still hears submit results.
        EventBus.getDefault().register(this); // EventBus接收消息类注册
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_list_form, container, false);

        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }

    /**
     * Only refresh is enabled, so onLoadMore stays empty. The adapter is built over the same tasks
     * list that OnPostTask refills, so notifyDataSetChanged alone is enough to show new data.
     */
    private void initViews(View view) {

        listView.setMode(RefreshMode.REFRESH_ONLY);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Lets finishRefreshSuccess and finishRefreshFailure close the pull header; they
                // clear it again.
                refreshing = true;
                loadTasks();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        adapter = new TaskListFormAdapter(getContext(), tasks);
        listView.setAdapter(adapter);

        adapter.setOnClickListener(new TaskListFormAdapter.OnClickListener() {
            @Override
            public void onDetailClickListener(int position) {
                Intent intent = new Intent(getContext(), TaskItemDetailActivity.class);
                intent.putExtra("TaskDescription", tasks.get(position).getTaskDescription());
                getContext().startActivity(intent);
            }

            @Override
            public void onDoneClickListener(int position) {
                // doneDialog is only created here, so getAttachmentPaths and getAttachmentAdapter need
                // a done click first.
                doneDialog = new TaskCompleteDialog(getContext(), tasks.get(position));
                doneIndex = position;
            }
        });
    }

    private void loadTasks() {
        // Uses the shared thread pool instead of the serial default executor, so this load does
        // not queue behind other AsyncTasks.
        new BaseAsyncTask(taskCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    TaskCallback taskCallback = new TaskCallback() {

        @Override
        public void OnPreTask() {

        }

        @Override
        public void OnUpdateProgress(int progress) {

        }

        @Override
        public HttpResponse OnBackgroundTask() {
            // With no id there is no URL to build, so this returns null. setTask can call
            // loadTasks before any id is set.
            if (TextUtils.isEmpty(activityId)) {
                return null;
            }
            String url = myTask ? ApiUrls.myActivityItemsUrl(activityId) : ApiUrls.activityTaskItemsUrl(activityId);
            return HttpApi.getRawResponse(url);
        }

        @Override
        public void OnPostTask(HttpResponse response) {
            if (response == null) {
                return;
            }

            if (response.isSuccess()) {
                // Closes the pull header first. When the load came from setTask or a submit event,
                // refreshing is false and this call does nothing.
                finishRefreshSuccess();
                // The list is cleared before parsing, so if parseListByKey returns null the list
                // ends up empty rather than keeping the old items.
                tasks.clear();

                ArrayList<TaskListBean> dataArray = GsonUtils.parseListByKey(response.body, TaskListBean.class, "data");
                if (dataArray != null) {
                    tasks.addAll(dataArray);
                }
                // adapter is null until initViews runs, for example when setTask is called before
                // the view exists. The parsed items then stay in tasks and appear once the adapter
                // is built over that list.
                if (adapter != null) {
                    adapter.setMyTask(myTask);
                    adapter.notifyDataSetChanged();
                }
            } else {
                finishRefreshFailure();
            }
        }
    };

    /**
     * 刷新成功时的回调
     */
    protected void finishRefreshSuccess() {
        // refreshLayout is null once onDestroyView unbinds, so a load that finishes after that
        // skips the header.
        if (refreshing && refreshLayout != null) {
            refreshing = false;
            refreshLayout.refreshFinish(0);
        }
    }

    /**
     * 刷新失败时的回调
     */
    protected void finishRefreshFailure() {
        if (refreshing && refreshLayout != null) {
            refreshing = false;
            refreshLayout.refreshFinish(1);
        }
    }

    public void onEventMainThread(TaskSubmitEvent event) {

        // Only types 101 and 201 act; any other type is ignored. Because registration lasts until
        // onDestroy, this can run while no view exists.
        switch (event.getMessageType()) {
            case 101:// 发送失败
                ToastUtils.show(getActivity(), "提交失败!");
                break;
            case 201:// 表示成功
                ToastUtils.show(getActivity(), "提交成功!");
                loadTasks();
                break;
            default:
                break;
        }
    }

    protected List<String> getAttachmentPaths() {
        return doneDialog.getAttachmentPaths();
    }

    protected AttachmentListAdapter getAttachmentAdapter() {
        return doneDialog.getAttachmentAdapter();
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    /**
     * An accept value of exactly 1 selects the my-items URL. An empty activity id keeps whatever
     * id was set before, and loading starts at once whether or not the view exists.
     */
    public void setTask(TaskBean task){
        myTask = (task.getAccept() == 1);
        if (!TextUtils.isEmpty(task.getActivityId())) {
            setActivityId(task.getActivityId());
        }
        loadTasks();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls listView and refreshLayout through the binder. The adapter and tasks fields are
        // kept.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); // 反注册EventBus
    }
}
