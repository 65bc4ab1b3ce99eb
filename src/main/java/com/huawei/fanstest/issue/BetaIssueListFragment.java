/*
 * Keeps a pull-to-refresh issue list for one activity id in step with loads announced over
 * EventBus. Each pull calls IssueLoader.loadIssues, and the resulting IssueEvent resets paging and
 * rebuilds two lists together: every issue, and the subset whose status IssueStatusChecks counts
 * as submitter-confirming. The isWaitProcessing argument picks which list the adapter shows and
 * how the empty view is judged. Bill results, acted on only outside waiting mode, open the
 * bill-editing or closed-loop screen, and a successful FeedbackResultEvent starts a new refresh.
 */
package com.huawei.fanstest.issue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.androidcommon.utils.ToastUtils;
import com.huawei.fanstest.R;
import com.huawei.fanstest.common2.IssueStatusChecks;
import com.huawei.fanstest.bean.IssueItem;
import com.huawei.fanstest.issue.bill.BillInfo;
import com.huawei.fanstest.issue.feedback.BillInfoEvent;
import com.huawei.fanstest.issue.feedback.FeedbackResultEvent;
import com.huawei.fanstest.issue.feedback.IssueEvent;
import com.huawei.fanstest.issue.feedback.IssueListAdapter;
import com.huawei.fanstest.issue.feedback.IssueLoader;
import com.huawei.fanstest.utils.LogUtils;
import com.huawei.fanstest.view.pulltorefreshandload.PullToRefreshLayout;
import com.huawei.fanstest.view.pulltorefreshandload.PullableListView;
import com.huawei.fanstest.view.pulltorefreshandload.RefreshMode;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the issues of one activity: either all of them, or only those waiting for handler
 * confirmation. Results arrive through EventBus from initView until onDestroy.
 */
public class BetaIssueListFragment extends IssueListFragment {
    private PullToRefreshLayout refreshLayout;
    private PullableListView issueListView;
    private LinearLayout emptyLayout;
    /**
     * Pages merged since the last refresh: at 0 the next non-empty result replaces the lists,
     * above 0 it is appended, and an empty or null result only toasts.
     */
    private int pageCount = 0;
    /**
     * Both lists are cleared and refilled in place and never reassigned, since the adapter was
     * built with one of these instances.
     */
    private List<IssueItem> allIssues = new ArrayList<IssueItem>();
    private List<IssueItem> waitProcessingIssues = new ArrayList<IssueItem>();
    private String activityId;
    private boolean isWaitProcessing = false;
    private IssueListAdapter adapter;
    private View rootView;
    /**
     * Action type of the last bill result: 0 opens bill editing and 1 the closed-loop screen, each
     * resetting it to -1; any other value stays stored and opens nothing.
     */
    private int pendingAction = -1;

    private FragmentActivity activity;

    public BetaIssueListFragment() {
        LogUtils.log("Fanstest", "[BetaIssueListFragment.BetaIssueListFragment]Non-parameter constructor");
    }

    /**
     * Arguments go through a Bundle so they survive the system recreating the fragment with the
     * no-argument constructor.
     */
    public static Fragment newInstance(final String activityId, final boolean waitProcessing) {
        BetaIssueListFragment fragment = new BetaIssueListFragment();

        Bundle args = new Bundle();
        args.putString("activityId", activityId);
        args.putBoolean("isWaitProcessing", waitProcessing);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityId = getArguments().getString("activityId");
        isWaitProcessing = getArguments().getBoolean("isWaitProcessing");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // The view is built once per fragment instance; on later calls it is only detached from
        // its old parent, since a view can have just one parent, and initView with its EventBus
        // registration is not repeated.
        if (rootView != null) {
            ViewGroup vg = (ViewGroup) rootView.getParent();
            if (vg != null) {
                vg.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_history_beta_issue_list, container, false);
            initView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initView(final View rootView) {
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.history_all_issue_list_layout);
        issueListView = (PullableListView) rootView.findViewById(R.id.history_all_issue_list_view);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.history_empty_layout);
        issueListView.setMode(RefreshMode.REFRESH_ONLY);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                IssueLoader.loadIssues(activityId);
            }

            // Load-more only hides the empty view and closes the footer; no further page is
            // requested.
            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.loadMoreFinish(0);
            }
        });

        if (isWaitProcessing) {
            adapter = new IssueListAdapter(getActivity(), waitProcessingIssues);
        } else {
            adapter = new IssueListAdapter(getActivity(), allIssues);
        }

        issueListView.setAdapter(adapter);
        // Registered once the view is built, so the handlers can use refreshLayout without a null
        // check, and before the first load: when the other tab's load for this activity runs and
        // this one is dropped, its result still reaches this list.
        EventBus.getDefault().register(this);
        refreshLayout.autoRefresh();
    }

    /**
     * Reloads on any FeedbackResultEvent with code SUCCESS; no activity id is checked here, so
     * every registered list reloads.
     */
    public void onEventMainThread(final FeedbackResultEvent resultEvent) {
        if (resultEvent.getResultCode() == FeedbackResultEvent.SUCCESS) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached for the toasts and intents used by the event handlers.
        activity = getActivity();
        initData();
    }

    /**
     * Null and empty results are handled alike: with pageCount at 0 they clear both lists and show
     * the empty view; with pageCount above 0 they only toast that there is nothing more.
     */
    private void updateUI(final List<IssueItem> issues) {
        LogUtils.log("Fanstest", "[BetaIssueListFragment.updateUI]start");
        if (null == issues) {
            if (pageCount > 0) {
                ToastUtils.showToast(activity, activity.getString(R.string.drop_down_list_footer_no_more_text));
            } else {
                allIssues.clear();
                waitProcessingIssues.clear();
                notifyAdapter();
                updateEmptyView();
            }
        } else if (issues.isEmpty()) {
            if (pageCount > 0) {
                ToastUtils.showToast(activity, activity.getString(R.string.drop_down_list_footer_no_more_text));
            } else {
                allIssues.clear();
                waitProcessingIssues.clear();
                notifyAdapter();
                updateEmptyView();
            }
        } else {
            // A first page replaces the old contents; later pages are appended to them.
            if (0 == pageCount) {
                allIssues.clear();
                waitProcessingIssues.clear();
            }
            pageCount++;

            allIssues.addAll(issues);

            for (IssueItem item : issues) {
                // The same item objects sit in both lists; null entries stay in allIssues but are
                // skipped here. Five issues of which two are confirming give all=5 and waiting=2.
                if (item != null && IssueStatusChecks.isSubmitterConfirming(item.getStatusName())) {
                    waitProcessingIssues.add(item);
                }
            }
            notifyAdapter();
            updateEmptyView();
            LogUtils.log("Fanstest", "[BetaIssueListFragment.updateUI]end");
        }
    }

    /**
     * With no issues at all the empty view shows in both modes; in waiting mode it also shows when
     * issues exist but none are confirming, as with all=5 and waiting=0.
     */
    private void updateEmptyView() {
        if (allIssues.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else if (isWaitProcessing) {
            if (waitProcessingIssues.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the result of loading the issue list.
     */
    public void onEventMainThread(final IssueEvent event) {
        // Every registered list hears every IssueEvent; only this activity's are taken.
        if (event == null || !activityId.equals(event.getProjectId())) {
            return;
        }

        int messageType = event.getMessageType();

        // Code 201 carries the issue list; 300 and 101 only close the refresh header, passing 0
        // and 1 respectively, and recheck the empty view against the lists already held.
        switch (messageType) {
            case 300:
                refreshLayout.refreshFinish(0);
                updateEmptyView();
                break;
            case 101:
                refreshLayout.refreshFinish(1);
                updateEmptyView();
                break;
            case 201:
                handleRefresh(event.getIssues());
                break;
            default:
                break;
        }
    }

    /**
     * 获取账单回调
     */
    public void onEventMainThread(final BillInfoEvent event) {
        if (event == null) {
            return;
        }
        // Bill results are acted on only by the all-issues list, so with both modes registered one
        // bill event opens at most one screen.
        if (isWaitProcessing) {
            return;
        }
        // On 201 the action type picks the screen to open; on 101 a failure toast is all that
        // happens.
        switch (event.getResultCode()) {
            case 201:
                BillInfo billInfo = event.getBillInfo();
                pendingAction = event.getActionType();

                if (pendingAction == 0) {
                    openModifyBill(billInfo);
                    pendingAction = -1;
                } else if (pendingAction == 1) {
                    openClosedLoopFeedback(billInfo);
                    pendingAction = -1;
                }
                break;
            case 101:
                ToastUtils.showToast(activity, "获取问题单信息失败!");
                break;
            default:
                break;
        }
    }

    private void openModifyBill(final BillInfo billInfo) {
        Intent modifyIntent = new Intent(activity, ModifyBillActivity.class);
        // BillInfo travels as an Intent extra, so it has to be Parcelable or Serializable.
        modifyIntent.putExtra("billInfo", billInfo);
        startActivity(modifyIntent);
    }

    private void openClosedLoopFeedback(final BillInfo billInfo) {
        Intent closedLoopIntent = new Intent(activity, ClosedLoopFeedbackActivity.class);
        closedLoopIntent.putExtra("billInfo", billInfo);
        startActivity(closedLoopIntent);
    }

    @Override
    protected void initData() {

    }

    private void handleRefresh(final List<IssueItem> issues) {
        // The header is closed first, and pageCount is zeroed so updateUI treats the result as a
        // fresh first page, replacing rather than appending.
        refreshLayout.refreshFinish(0);
        pageCount = 0;
        updateUI(issues);
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than onDestroyView matches the single registration per
        // instance in initView, since the view is kept and reused.
        EventBus.getDefault().unregister(this);
    }
}
