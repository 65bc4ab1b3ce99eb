/*
 * Shows the overall points ranking as a pull-to-refresh, load-more list, with a header showing the
 * current user's own rank. onCreateView inflates and wires the views once, and onActivityCreated
 * then starts a background fetch of the user's ranking plus a list refresh. refresh and loadMore
 * submit paged TotalRankingRequest jobs to a thread pool and record the pending mode in
 * refreshType. Replies arrive as TotalRankingEvent objects on the EventBus and are applied on the
 * UI thread to rankingItems, which the adapter shares. A second subscription stores the user's
 * points breakdown from TotalPersonalIntegralComponentEvent.
 */
package com.huawei.fanstest.ranking.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.androidcommon.utils.ToastUtils;
import com.huawei.fanstest.R;
import com.huawei.fanstest.base.BaseFragment;
import com.huawei.fanstest.control.BaseAsyncTask;
import com.huawei.fanstest.control.TaskCallback;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.http.HttpResponse;
import com.huawei.fanstest.ranking.entity.RankingItemEntity;
import com.huawei.fanstest.ranking.entity.TotalPersonalIntegralComponentEntity;
import com.huawei.fanstest.ranking.entity.event.TotalPersonalIntegralComponentEvent;
import com.huawei.fanstest.ranking.entity.event.TotalRankingEvent;
import com.huawei.fanstest.ranking.request.TotalRankingRequest;
import com.huawei.fanstest.ranking.ui.adapter.RankingListAdapter;
import com.huawei.fanstest.utils.GsonUtils;
import com.huawei.fanstest.utils.LogUtils;
import com.huawei.fanstest.utils.ThreadPoolManager;
import com.huawei.fanstest.view.pulltorefreshandload.PullToRefreshLayout;
import com.huawei.fanstest.view.pulltorefreshandload.PullableListView;
import com.huawei.fanstest.view.pulltorefreshandload.RefreshMode;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TotalRankingsFragment extends BaseFragment {

    /**
     * Kept across onCreateView calls, so the inflated tree and its listeners are built only once
     * per fragment instance.
     */
    private View rootView;
    private PullToRefreshLayout pullLayout;
    private PullableListView listView;
    private TextView myRankingText;
    private TextView myPointsText;
    private TextView myAccountText;
    private ImageView userTypeIcon;
    private LinearLayout dataBox;
    private LinearLayout emptyLayout;
    private LinearLayout totalPointLayout;

    protected FragmentActivity activity;

    /**
     * Latest points breakdown from a type-201 TotalPersonalIntegralComponentEvent; it stays null
     * until one arrives.
     */
    private TotalPersonalIntegralComponentEntity personalEntity;
    private RankingListAdapter adapter;
    /**
     * Shared by reference with the adapter and only changed in place (clear/addAll), so the
     * adapter keeps reading the same object.
     */
    private List<RankingItemEntity> rankingItems = new ArrayList<RankingItemEntity>();
    /**
     * Page of the last request: it starts at 1, refresh resets it to 1, loadMore advances it, and
     * it steps back when a load-more returns nothing or fails.
     */
    private int page = 1;
    // 0 = idle, 1 = refreshing, 2 = loading more
    private int refreshType = 0;

    public TotalRankingsFragment() {
        super();
        LogUtils.i("Fanstest",
            "[TotalRankingsFragment] non-parameter constructor");
    }

    /**
     * Needs no arguments, because every request this fragment makes depends only on the page
     * number.
     */
    public static Fragment newInstance() {
        return new TotalRankingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so both event types are received for the
        // whole life of the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
        final ViewGroup container, final Bundle savedInstanceState) {
        // A View can have only one parent, so the cached root is detached from its previous
        // container before being returned again; adding a view that still has a parent throws.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.total_rankings_layout,
                container, false);
            initView(rootView);
        }
        return rootView;
    }

    /**
     * Decides only from rankingItems: with 0 rows the placeholder is shown, with 1 or more the
     * data box.
     */
    private void updateEmptyState() {
        if (rankingItems.isEmpty()) {
            dataBox.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            dataBox.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(final View view) {
        pullLayout = (PullToRefreshLayout) view.findViewById(R.id.ranking_pull_layout);
        listView = (PullableListView) view.findViewById(R.id.ranking_chart_listview);
        myRankingText = (TextView) view.findViewById(R.id.total_point_ranking_my_ranking);
        myAccountText = (TextView) view.findViewById(R.id.total_point_ranking_my_account);
        myPointsText = (TextView) view.findViewById(R.id.total_point_ranking_my_points);
        userTypeIcon = (ImageView) view.findViewById(R.id.total_point_ranking_user_type);
        dataBox = (LinearLayout) view.findViewById(R.id.points_ranking_data_box);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ranking_empty_layout);
        totalPointLayout = (LinearLayout) view.findViewById(R.id.total_point_ranking_layout);

        // Enables both pull-down and pull-up gestures; the listener below routes them to refresh()
        // and loadMore().
        listView.setMode(RefreshMode.BOTH);
        pullLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refresh();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loadMore();
            }
        });
        // Tapping the empty placeholder retries by asking the pull layout to refresh again.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullLayout.autoRefresh();
            }
        });
        totalPointLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The adapter gets rankingItems itself, so later changes to that list only need
        // notifyDataSetChanged.
        adapter = new RankingListAdapter(getActivity(), rankingItems);
        listView.setAdapter(adapter);
    }

    /**
     * Restarts from page 1. The old rows are cleared only when the reply arrives in
     * handleRankingEvent, so they stay visible while loading.
     */
    public void refresh() {
        emptyLayout.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;

        TotalRankingRequest request = new TotalRankingRequest(page);
        ThreadPoolManager.getInstance().execute(request);
    }

    /**
     * Advances page before building the request, e.g. from 2 to 3. If the reply is empty or fails,
     * the step is undone, so the next attempt asks for page 3 again.
     */
    public void loadMore() {
        emptyLayout.setVisibility(View.GONE);
        refreshType = 2;
        page++;

        TotalRankingRequest request = new TotalRankingRequest(page);
        ThreadPoolManager.getInstance().execute(request);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // Runs after onCreateView, so the views initData touches already exist. The activity is
        // cached first because showMyRanking and the toast path read it.
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        initData();
    }

    @Override
    protected void initData() {
        // Starts unconditionally: the personal-ranking task on the AsyncTask pool and the list
        // refresh run side by side and fill the header and the list independently.
        BaseAsyncTask task = new BaseAsyncTask(taskCallback);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        pullLayout.autoRefresh();
    }

    private void showMyRanking(final RankingItemEntity rankingItem) {
        // A null entity (absent or unparsed) leaves the header as it is.
        if (rankingItem == null) {
            return;
        }
        totalPointLayout.setVisibility(View.VISIBLE);

        // layout display
        myAccountText.setText(rankingItem.getUserName());
        // headicon
        userTypeIcon.setImageResource(R.mipmap.personal_information_default);
        // Inserts the rank into the format string resource and renders it through Html.fromHtml,
        // so markup in the resource becomes styled text.
        myRankingText.setText(Html.fromHtml(String.format(activity.getString(
            R.string.points_ranking_my_ranking),
            String.valueOf(rankingItem.getRanking()))));
        myPointsText.setText(String.valueOf(rankingItem.getIntegral()));
    }

    /**
     * OnBackgroundTask runs the personal total-ranking HTTP call. OnPostTask parses the "data"
     * object of a successful reply into the header.
     */
    TaskCallback taskCallback = new TaskCallback() {

        @Override
        public void OnPreTask() {
        }

        @Override
        public HttpResponse OnBackgroundTask() {
            return HttpApi.fetchPersonalTotalRanking();
        }

        @Override
        public void OnPostTask(final HttpResponse response) {
            if (response == null) {
                return;
            }
            // Parse errors are logged and swallowed, leaving the header unchanged.
            try {
                if (response.isSuccess()) {
                    RankingItemEntity item =
                        GsonUtils.parseObjectByKey(response.body, "data",
                            RankingItemEntity.class);
                    showMyRanking(item);
                }
            } catch (Exception e) {
                LogUtils.e("Fanstest_Http",
                    "pictureTaskCallback-----" + e.toString());
            }

        }

        @Override
        public void OnUpdateProgress(final int percent) {
        }

    };

    /**
     * Handling is moved to the UI thread because it touches views and the paging state read by
     * refresh and loadMore.
     */
    public void onEvent(final TotalRankingEvent event) { // receive event
        if (event == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Type 201 is handled as a page of rows and 101 as a failed request; any other
                // type is ignored.
                if (event.getmMessageType() == 201) {
                    handleRankingEvent(event);
                } else if (event.getmMessageType() == 101) {
                    handleRequestError();
                }
            }
        });
    }

    /**
     * Only a type-201 event replaces personalEntity, and the assignment runs on the UI thread like
     * the other handlers.
     */
    public void onEvent(final TotalPersonalIntegralComponentEvent event) { // receive event
        if (event == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.getmMessageType() == 201) {
                    personalEntity = event.getData();
                }
            }
        });
    }

    /**
     * Applies a reply according to the pending mode. A refresh replaces all rows with the page,
     * while a load-more appends it. An empty load-more page steps page back (e.g. 3 to 2) and
     * shows a no-more toast. With refreshType 0 the reply is ignored, and either branch resets
     * refreshType to 0.
     */
    private void handleRankingEvent(TotalRankingEvent event) {
        if (refreshType == 1) {
            pullLayout.refreshFinish(0);
            rankingItems.clear();
            rankingItems.addAll(event.getList());
            refreshAdapter(event.getList().isEmpty() ? null : event.getList().get(0));
            updateEmptyState();
            refreshType = 0;
        } else if (refreshType == 2) {
            pullLayout.loadMoreFinish(0);
            rankingItems.addAll(event.getList());
            refreshAdapter(null);
            if (event.getList().isEmpty()) {
                --page;
                ToastUtils.show(activity, activity
                    .getString(R.string.drop_down_list_footer_no_more_text));
            }
            refreshType = 0;
        }
    }

    /**
     * Finishes the active gesture with 1 instead of 0 and rolls back the page that loadMore
     * advanced. It also re-evaluates the empty view, because refresh and loadMore hid the
     * placeholder.
     */
    private void handleRequestError() {
        if (refreshType == 1) {
            pullLayout.refreshFinish(1);
        } else if (refreshType == 2) {
            --page;
            pullLayout.loadMoreFinish(1);
        }
        updateEmptyState();
        refreshType = 0;
    }

    /**
     * Redraws the list from the current contents of rankingItems.
     */
    private void refreshAdapter(final RankingItemEntity totalRankingEntity) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the fragment goes away, so the bus stops delivering either event type
        // to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
