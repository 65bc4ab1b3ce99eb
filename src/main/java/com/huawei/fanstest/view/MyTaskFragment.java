/*
 * Shows the user's own task list in a pull-to-refresh list view. When the view is created, it
 * binds views, registers with EventBus, wires up refresh and item clicks, and starts an automatic
 * refresh. A refresh runs ActivityListTask. List updates arrive through onEventMainThread, which
 * edits the shared tasks list that the adapter displays.
 */
package com.huawei.fanstest.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.huawei.fanstest.R;
import com.huawei.fanstest.base.BaseFragment;
import com.huawei.fanstest.bean.TaskBean;
import com.huawei.fanstest.control.ActivityListAdapter;
import com.huawei.fanstest.control.ActivityListGetEvent;
import com.huawei.fanstest.control.ActivityListTask;
import com.huawei.fanstest.utils.LogUtils;
import com.huawei.fanstest.view.pulltorefreshandload.PullToRefreshLayout;
import com.huawei.fanstest.view.pulltorefreshandload.PullableListView;
import com.huawei.fanstest.view.pulltorefreshandload.RefreshMode;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyTaskFragment extends BaseFragment {


    @Bind(R.id.lv_tasks)
    PullableListView listView;
    @Bind(R.id.task_plaza_list_layout)
    PullToRefreshLayout refreshLayout;
    @Bind(R.id.empty_layout)
    LinearLayout emptyLayout;//空布局，无活动返回或者网络异常


    ActivityListAdapter adapter;
    /**
     * The adapter holds this same list, so changes here followed by notifyDataSetChanged update
     * the rows, and replacing the list object would disconnect them.
     */
    List<TaskBean> tasks = new ArrayList<TaskBean>();

    /**
     * pageIndex and lastPage both keep their initial 0 in this class, so the equality check on a
     * 201 event is always true.
     */
    private int pageIndex = 0;

    private int lastPage;
    private int startPage = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.fragment_task_plaza, container, false);
        ButterKnife.bind(this,v);
        // Registered with each new view, as onDestroyView unregisters.
        EventBus.getDefault().register(this);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    private void startTaskDetail(String activityId) {
        Intent intent = new Intent(getContext(),TaskDetailActivity.class);
        intent.putExtra("activityId",activityId);
        startActivity(intent);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Unregistering here pairs with the register in onCreateView, so no events are handled
        // once ButterKnife has cleared the bound views.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接受到活动列表并展示
     * @param event 获得活动列表事件
     */
    public void onEventMainThread(ActivityListGetEvent event) {
        // EventBus calls this on the main thread, and events whose isMyTask is false are ignored,
        // leaving the list and views untouched.
        if (!event.isMyTask())return;
        LogUtils.log("MyTaskFragment","onEventMainThread(ActivityListGetEvent event)");
        switch (event.getMessageType()) {
            case 201:
                // A 201 event replaces the list with the event's data and finishes the refresh
                // with 0. A 101 event finishes with 1 and keeps the list, while 300 empties it.
                if (pageIndex == lastPage)tasks.clear();
                refreshLayout.refreshFinish(0);
                tasks.addAll(event.getDatas());
                adapter.notifyDataSetChanged();
                break;
            case 101:
                refreshLayout.refreshFinish(1);
                break;
            case 300:
                refreshLayout.refreshFinish(0);
                tasks.clear();
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

        // Runs for every type, including unknown ones. For example, a 201 with no data clears the
        // list and shows the empty layout, while refreshLayout keeps its current visibility.
        if (tasks.isEmpty()){
            emptyLayout.setVisibility(View.VISIBLE);
        }else{
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }



    private void loadTasks() {
        new ActivityListTask(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void initView(View view) {
        // Only pull-to-refresh is enabled, and onLoadMore below does nothing.
        listView.setMode(RefreshMode.REFRESH_ONLY);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadTasks();
            }
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });

        adapter = new ActivityListAdapter(getActivity(), tasks);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // Position indexes tasks directly, which works because the adapter is built on
                // this same list.
                TaskBean dataBean = tasks.get(position);
                startTaskDetail(dataBean.getActivityId());
            }
        });
    }

    @Override
    protected void initData() {
        // Triggers the layout's automatic refresh when the view is created.
        refreshLayout.autoRefresh();
    }
}
