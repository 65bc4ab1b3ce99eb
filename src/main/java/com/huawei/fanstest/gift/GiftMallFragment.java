/*
 * Shows a pull-to-refresh list of fixed gift entries together with a count fetched from the
 * server. Once the view exists, the list is set to refresh only and a refresh starts. Each
 * refresh, and each refreshList call (the exchange-listener method registered on the adapter),
 * runs a BaseAsyncTask whose callback fetches the count. On success it rebuilds three entries,
 * passes the count to the adapter and ends the refresh; otherwise the refresh ends as failed. The
 * gifts list is shared with the adapter and only changed in place.
 */
package com.huawei.fanstest.gift;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.huawei.fanstest.R;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.http.HttpResponse;
import com.huawei.fanstest.control.BaseAsyncTask;
import com.huawei.fanstest.control.TaskCallback;
import com.huawei.fanstest.gift.bean.GiftMallBean;
import com.huawei.fanstest.gift.control.GiftMallAdapter;
import com.huawei.fanstest.utils.GsonUtils;
import com.huawei.fanstest.utils.LogUtils;
import com.huawei.fanstest.view.pulltorefreshandload.PullToRefreshLayout;
import com.huawei.fanstest.view.pulltorefreshandload.PullableListView;
import com.huawei.fanstest.view.pulltorefreshandload.RefreshMode;

import java.util.ArrayList;
import java.util.List;

public class GiftMallFragment extends Fragment implements GiftMallAdapter.OnExchangeListener {
    @Bind(R.id.gift_mall_list_layout)
    PullToRefreshLayout refreshLayout;
    @Bind(R.id.gift_mall_list_view)
    PullableListView listView;
    GiftMallAdapter adapter;
    /**
     * Handed to the adapter in initViews and never replaced, only cleared and refilled.
     */
    List<GiftMallBean> gifts = new ArrayList<GiftMallBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_mall, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Runs after initViews so the refresh listener and adapter exist before the first refresh.
        refreshLayout.autoRefresh();
    }

    private void initViews() {
        // Refresh only: the onLoadMore handler below does nothing.
        listView.setMode(RefreshMode.REFRESH_ONLY);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadGifts();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
        adapter = new GiftMallAdapter(gifts, getActivity());
        adapter.setOnExchangeListener(this);
        listView.setAdapter(adapter);
    }

    private void loadGifts() {

        // Each call starts a new task on the shared thread pool, so overlapping refreshes can run
        // in parallel and finish in any order.
        new BaseAsyncTask(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    TaskCallback callback = new TaskCallback() {

        @Override
        public void OnUpdateProgress(int progress) {

        }

        @Override
        public void OnPreTask() {
        }

        @Override
        public HttpResponse OnBackgroundTask() {
            // Asks the server for the gift count; the response is handed to OnPostTask.
            return HttpApi.fetchMyGiftCount();
        }

        @Override
        public void OnPostTask(HttpResponse result) {
            // A null result leaves the list untouched and ends the refresh as failed.
            if (result == null) {
                showError();
                return;
            }
            try {
                if (result.isSuccess()) {
                    // The refresh ends before parsing. A bad "data" value is then logged, and the
                    // rebuilt entries are shown with the count they had.
                    showContent();
                    gifts.clear();
                    // The list is rebuilt from scratch on every success, so repeated refreshes
                    // never duplicate entries.
                    GiftMallBean gift20 = new GiftMallBean(20, 0);
                    GiftMallBean gift50 = new GiftMallBean(50, 0);
                    GiftMallBean gift100 = new GiftMallBean(100, 0);
                    gifts.add(gift20);
                    gifts.add(gift50);
                    gifts.add(gift100);
                    String giftCount = GsonUtils.getStringByName(result.body, "data");
                    // Float.parseFloat throws on a missing or non-numeric value, which sends
                    // control to the catch block with the new entries already in the list.
                    adapter.setGiftCount(Float.parseFloat(giftCount));
                    adapter.notifyDataSetChanged();
                } else {
                    showError();
                }
            } catch (Exception e) {
                LogUtils.error("Fanstest", "----------giftGetCallback------------" + e.toString());
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * refreshFinish(0) ends the refresh as a success, while showError passes 1 for failure; the
     * null check skips the call when the layout field is not set.
     */
    protected void showContent() {
        if (refreshLayout != null) {
            refreshLayout.refreshFinish(0);
        }
    }

    protected void showError() {
        if (refreshLayout != null) {
            refreshLayout.refreshFinish(1);
        }
    }

    @Override
    public void refreshList() {
        loadGifts();
    }
}
