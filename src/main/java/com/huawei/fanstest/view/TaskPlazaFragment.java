/*
 * Lists activities in a pull-to-refresh list with a banner header and lets the user open one or
 * sign up for it. initData asks refreshLayout to auto-refresh, and a pull runs ActivityListTask.
 * Results come back as ActivityListGetEvent on the main thread, where the shared tasks list is
 * refilled and the empty layout is toggled. Each successful load also fetches the banner URL
 * through bannerCallback. Sign-up sends the activity id as JSON through AddActivityUserTask, and
 * both its success event and a return from the detail screen reload the list without the pull
 * header.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.huawei.androidcommon.utils.ToastUtils;
import com.huawei.fanstest.R;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.http.HttpResponse;
import com.huawei.fanstest.base.BaseFragment;
import com.huawei.fanstest.bean.TaskBean;
import com.huawei.fanstest.control.ActivityListAdapter;
import com.huawei.fanstest.control.ActivityListGetEvent;
import com.huawei.fanstest.control.ActivityListTask;
import com.huawei.fanstest.control.AddActivityUserEvent;
import com.huawei.fanstest.control.AddActivityUserTask;
import com.huawei.fanstest.control.BaseAsyncTask;
import com.huawei.fanstest.control.TaskCallback;
import com.huawei.fanstest.utils.GsonUtils;
import com.huawei.fanstest.utils.LogUtils;
import com.huawei.fanstest.utils.glide.GlideImageLoader;
import com.huawei.fanstest.view.pulltorefreshandload.RefreshMode;
import com.huawei.fanstest.view.pulltorefreshandload.PullToRefreshLayout;
import com.huawei.fanstest.view.pulltorefreshandload.PullableListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务广场
 */
public class TaskPlazaFragment extends BaseFragment implements ActivityListAdapter.SignUpClickListener {

    /**
     * xml对象
     */
    @Bind(R.id.lv_tasks)
    PullableListView listView;
    @Bind(R.id.task_plaza_list_layout)
    PullToRefreshLayout refreshLayout;
    /**
     * Not bound by ButterKnife. It is set from the list header that each view's first successful
     * load creates, and stays null until the first such load.
     */
    ImageView bannerImage;
    @Bind(R.id.empty_layout)
    LinearLayout emptyLayout;

    /**
     * 数据对象
     */
    List<TaskBean> tasks = new ArrayList<>();

    /**
     * 数据适配器
     */
    ActivityListAdapter adapter;


    /**
     * currentPage and requestPage both start at 0 and neither is assigned in this class. The
     * comparison in the 201 case is therefore true, and each success replaces the list instead of
     * appending to it.
     */
    private int currentPage = 0;

    private int startPage = 1;

    private int requestPage;

    /**
     * A non-null value means listView already has the banner header. Without this check, every
     * success would add another header.
     */
    private View headerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_plaza, container, false);

        ButterKnife.bind(this, view);
        // Needed for both onEventMainThread handlers; registered with each new view, as
        // onDestroyView unregisters.
        EventBus.getDefault().register(this); // EventBus接收消息类注册
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        initData();
    }

    private void openTaskDetail(String id) {

        Intent intent = new Intent(getContext(), TaskDetailActivity.class);
        intent.putExtra("activityId", id);

        // 330 is the request code that onActivityResult checks. The list reloads after the detail
        // screen returns, whatever the result code.
        startActivityForResult(intent, 330);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this); // 反注册EventBus
        // The header belongs to the old list; the next view's first success adds a new one.
        headerView = null;
    }

    public void onEventMainThread(ActivityListGetEvent event) {

        // Events with isMyTask set are ignored here entirely, including the empty-state update at
        // the end.
        if (event.isMyTask()) {
            return;
        }

        LogUtils.info("TaskPlazaFragment", "onEventMainThread(ActivityListGetEvent event)");
        switch (event.getMessageType()) {
            case 101:// 请求失败
                // Only an event flagged as needing pull down closes the header. A load started
                // without pull down leaves the header alone.
                if (event.isNeedPullDown()) {
                    refreshLayout.refreshFinish(1);
                }
                break;
            case 201:// 表示成功
                if (currentPage == requestPage) {
                    tasks.clear();
                }
                if (event.isNeedPullDown()) {
                    refreshLayout.refreshFinish(0);
                }
                LogUtils.info("TaskPlazaFragment", "onEventMainThread(ActivityListGetEvent event)"
                + "event.isNeedPullDown():" + event.isNeedPullDown());
                LogUtils.info("TaskPlazaFragment", "onEventMainThread(ActivityListGetEvent event)"
                + "event.getData().size():" + event.getDatas().size());
                // 首次成功时添加带横幅的列表头
                if (headerView == null) {
                    headerView = LayoutInflater.from(getContext()).inflate(R.layout.task_list_head_view_layout, null);
                    listView.addHeaderView(headerView);
                    bannerImage = (ImageView) headerView.findViewById(R.id.iv_banner);
                }
                // The banner is fetched again on every successful load. Its callback writes into
                // bannerImage, which the block above has just made sure is set.
                new BaseAsyncTask(bannerCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                tasks.addAll(event.getDatas());
                adapter.notifyDataSetChanged();
                break;

            case 300:
                // Type 300 ends the pull the same way a success does but leaves no items, so the
                // empty layout is shown below.
                if (event.isNeedPullDown()) {
                    refreshLayout.refreshFinish(0);
                }
                tasks.clear();
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        // Runs after every type, including unknown ones. A 101 failure on a list that already has
        // items keeps them visible, because only an empty tasks list shows the empty layout.
        if (tasks.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadActivityList() {
        new ActivityListTask(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Called when no pull gesture is in progress: after the detail screen returns and after a
     * sign-up succeeds.
     */
    private void loadActivityListWithoutPullDown() {
        new ActivityListTask(false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void initView(View view) {
        listView.setMode(RefreshMode.REFRESH_ONLY);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadActivityList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });

        // tasks is shared with the adapter, so notifyDataSetChanged after each change is enough to
        // update the rows.
        adapter = new ActivityListAdapter(getActivity(), tasks);
        adapter.setSignUpClickListener(this);
        listView.setAdapter(adapter);


        // 位置减一以跳过列表头
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getHeaderViewsCount is 0 before the first success and 1 after it. With the
                // banner present, a tap at position 3 opens tasks index 2, and a tap on the header
                // itself gives -1 and opens nothing.
                position = position - listView.getHeaderViewsCount();
                LogUtils.debug("Fanstest", "------------- " + position);
                if (position >= 0) {
                    TaskBean task = tasks.get(position);
                    openTaskDetail(task.getActivityId());
                }
            }
        });
    }

    @Override
    protected void initData() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 330) {
            LogUtils.info("TaskPlazaFragment", "onActivityResult." + "requestDataWithNoPullDown");
            loadActivityListWithoutPullDown();
        }
    }

    @Override
    public void onSignUpClick(String activityId) {
        // The request body is a one-field JSON object, for example {"activityId":"a1"}.
        JsonObject params = new JsonObject();
        params.addProperty("activityId", activityId);
        String request = params.toString();
        new AddActivityUserTask(getContext(), request).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onEventMainThread(AddActivityUserEvent event) {
        switch (event.getMessageType()) {
            case 101:// 请求失败
                ToastUtils.show(getContext(), getString(R.string.get_data_fail));
                break;
            case 201:// 表示成功
                // Two loads start here: one that refreshes this list without the pull header, and
                // an ActivityListTask built with true. The list handler drops any event that has
                // isMyTask set.
                loadActivityListWithoutPullDown();
                new ActivityListTask(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            default:
                break;
        }
    }

    TaskCallback bannerCallback = new TaskCallback() {

        @Override
        public void OnPreTask() {

        }

        @Override
        public void OnUpdateProgress(int progress) {

        }

        @Override
        public HttpResponse OnBackgroundTask() {
            LogUtils.info("Fanstest", "[BillInfoGetTask.doInBackground]Start");
            return HttpApi.fetchBackgroundImage();
        }

        @Override
        public void OnPostTask(HttpResponse response) {
            // A null response leaves the banner unchanged. Any exception while reading the JSON or
            // loading the image is caught and only logged.
            if (response == null) {
                return;
            }
            try {
                if (response.isSuccess()) {
                    // The URL is read in two steps: first the data member as a string, then the
                    // smallPictureLink member within it.
                    String bannerObject = GsonUtils.getStringByName(response.body, "data");
                    String url = GsonUtils.getStringByName(bannerObject, "smallPictureLink");
                    GlideImageLoader.loadImage(getActivity(), R.mipmap.img_banner, url, bannerImage);
                } else {
                    // On a response that is not a success, the banner shows a fixed image instead.
                    bannerImage.setImageResource(R.mipmap.default_image);
                }
            } catch (Exception e) {
                LogUtils.error("Fanstest_Http", "pictureTaskCallback-----" + e.toString());
            }
        }
    };
}
