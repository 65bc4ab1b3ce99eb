/*
 * Lists the activities that can be ranked in a pull-to-refresh list, and opens RankingShowActivity
 * for the row the user taps. The list is loaded once the host activity is created, and again on
 * each pull-to-refresh. Each load starts a new LoadWebProjectListTask on the thread pool. That
 * task's listener runs on the main thread, swaps in the delivered list and notifies the adapter.
 * On every resume, a delayed handler message starts a refresh if a network is available and
 * TimesUtils says one is due. ProjectAdapter reads the projectItems field directly, so that field
 * is the state shared between loading and display.
 */
package com.huawei.fanstest.ranking;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.androidcommon.utils.NetworkUtils;
import com.huawei.fanstest.R;
import com.huawei.fanstest.base.BaseFragment;
import com.huawei.fanstest.bean.ProjectItem;
import com.huawei.fanstest.ranking.request.LoadWebProjectListTask;
import com.huawei.fanstest.utils.LogUtils;
import com.huawei.fanstest.utils.TimesUtils;
import com.huawei.fanstest.view.pulltorefreshandload.PullToRefreshLayout;
import com.huawei.fanstest.view.pulltorefreshandload.PullableListView;
import com.huawei.fanstest.view.pulltorefreshandload.RefreshMode;

import java.util.ArrayList;
import java.util.List;

public class RankingProjectFragment extends BaseFragment {
    /**
     * Kept across view recreation, so the layout is inflated and initView runs only once per
     * fragment instance.
     */
    private View rootView;

    /**
     * Set in onActivityCreated. The adapter's inflation, the handler's network check and the row
     * click intents all read it, so it is null before that callback.
     */
    protected FragmentActivity activity;

    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;

    private ProjectAdapter adapter;

    /**
     * The most recently started load. A new one starts only when there is none or it has finished,
     * so overlapping refreshes are dropped.
     */
    private LoadWebProjectListTask loadTask;

    //活动列表
    private List<ProjectItem> projectItems = new ArrayList<ProjectItem>();

    public static Fragment newInstance() {
        return new RankingProjectFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A reused rootView may still be attached to the parent of the previous view. It is
        // detached first, because a view can have only one parent and the framework will attach it
        // again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_project_points, container, false);
            initView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assigned before initData so the load and any later getView calls have a context.
        activity = getActivity();

        initData();
    }

    @Override
    protected void initView(View rootView) {
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.rank_home_ac_list_layout);
        listView = (PullableListView) rootView.findViewById(R.id.rank_home_ac_list_view);

        adapter = new ProjectAdapter();
        listView.setAdapter(adapter);
        // Only pull-down refresh is used; the load-more callback below is left empty.
        listView.setMode(RefreshMode.REFRESH_ONLY);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadFromWeb();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
    }

    @Override
    protected void initData() {
        loadFromWeb();
    }

    private void loadFromWeb() {
        LogUtils.debug("Fanstest", "[RankingProjectFragment.loadFromWeb]start!");
        // If a task is still pending or running, this call does nothing and that task's result is
        // what the list will show.
        if (loadTask == null
                || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            LogUtils.info("Fanstest", "[RankingProjectFragment.loadFromWeb]:LoadWebProjectAndIssueListTask execute...");
            loadTask = new LoadWebProjectListTask();
            // With this flag the task clears the list it delivers before adding the fetched items.
            loadTask.setClearBeforeLoad(true);
            loadTask.setLoadWebProjectListListener(new LoadWebProjectListTask.LoadListener() {
                @Override
                public void onLoaded(List<ProjectItem> projectItems) {
                    // The task delivers null for every failure: no network, no response, a status
                    // other than 200, or a body that did not parse. Status 1 is passed to
                    // refreshFinish on this path and 0 on the success path below.
                    if (projectItems == null) {
                        // 更新list列表异常
                        refreshLayout.refreshFinish(1);
                        LogUtils.debug("Fanstest", "[RankingProjectFragment.refersh]faied!");
                        return;
                    }

                    if (adapter != null) {
                        // The field now points at the task's own list instance. Each load creates
                        // a fresh task, and the task clears its list first, so this list holds
                        // exactly the fetched items.
                        RankingProjectFragment.this.projectItems = projectItems;
                        adapter.notifyDataSetChanged();

                        refreshLayout.refreshFinish(0);
                        LogUtils.debug("Fanstest", "[RankingProjectFragment.refersh]successed!  mProjectItemList.size(): "
                                + RankingProjectFragment.this.projectItems.size());
                    }
                }
            });
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts message 0 to run 200 ms after resume. The handler is created on the main thread,
        // so it handles the message there.
        handler.sendEmptyMessageDelayed(0, 200);
    }

    // 到期时自动刷新
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both conditions must hold. The refresh time is updated right after the refresh
            // starts, so resuming again before the next due time does not refresh again.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                if (TimesUtils.isRankingRefreshDue()) {
                    refreshLayout.autoRefresh();
                    TimesUtils.updateRankingRefreshTime();
                }
            }
        }
    };

    // adapter对象
    class ProjectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count follows whichever list the last successful load installed. It is zero
            // until then.
            return projectItems.size();
        }

        @Override
        public Object getItem(int position) {
            return projectItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ProjectItem item = projectItems.get(position);
            LogUtils.debug("Fanstest",
                    "[RankingProjectFragment.adapter.getView]current parojectName: " + item.getActivityName()
                            + " IssueCount: " + item.getPendingQuesBillNum());
            ViewHolder holder = null;
            // A holder is built only for a freshly inflated row. Recycled rows get theirs back
            // from the tag, so findViewById runs once per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.layout_item_personal_ranking_activity, null);

                holder = new ViewHolder();
                holder.nameView = ((TextView) convertView
                        .findViewById(R.id.personal_issue_project_name));
                holder.issueNumView = ((TextView) convertView
                        .findViewById(R.id.personal_issue_project_issue_num));
                holder.activityId = item.getActivityId();
                holder.unhandleNumView = ((TextView) convertView
                        .findViewById(R.id.personal_issue_project_unhandle_issue_num));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only the activity name is shown on the row.
            holder.nameView.setText(item.getActivityName());

            //交互响应
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is replaced on every getView, so a recycled row opens the item
                    // now at its position, not the one it showed before.
                    Intent intent = new Intent(activity,
                            RankingShowActivity.class);

                    // Restricting the intent to this app's package keeps it from resolving to
                    // another app's activity.
                    intent.setPackage(activity.getPackageName());
                    // RankingShowActivity reads these two extras under the same keys.
                    intent.putExtra("projectId", item.getActivityId());
                    intent.putExtra("projectName", item.getActivityName());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the row's views, stored as the row view's tag by getView.
     */
    class ViewHolder {
        String activityId;
        TextView nameView;
        TextView issueNumView;
        TextView unhandleNumView;
    }
}
