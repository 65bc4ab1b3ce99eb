/*
 * Shows the user's gift cards in a paged list with pull-down refresh and pull-up load more. Each
 * gesture sets page and loadMode, then starts a BaseAsyncTask whose callback fetches that page and
 * parses the cards. The cards go to showGifts, which replaces or extends the shared list depending
 * on loadMode. Failures end the refresh as failed and undo the page step of a load more.
 * onDestroyView unbinds the views, after which the refresh helpers skip the layout.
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

import com.google.gson.Gson;
import com.huawei.androidcommon.utils.ToastUtils;
import com.huawei.fanstest.R;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.http.HttpResponse;
import com.huawei.fanstest.control.BaseAsyncTask;
import com.huawei.fanstest.control.TaskCallback;
import com.huawei.fanstest.gift.bean.GiftCardBean;
import com.huawei.fanstest.gift.control.GiftCardAdapter;
import com.huawei.fanstest.view.pulltorefreshandload.PullToRefreshLayout;
import com.huawei.fanstest.view.pulltorefreshandload.PullableListView;
import com.huawei.fanstest.view.pulltorefreshandload.RefreshMode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGiftFragment extends Fragment {

    @Bind(R.id.my_gift_list_layout)
    PullToRefreshLayout refreshLayout;
    @Bind(R.id.my_gift_list_view)
    PullableListView listView;
    GiftCardAdapter adapter;
    List<GiftCardBean> gifts = new ArrayList<GiftCardBean>();
    /**
     * Page to fetch next, starting at 1; OnBackgroundTask reads it when the task runs, not when
     * the task is started.
     */
    private int page = 1;
    // 0: refresh replaces the list, 1: load more appends to it
    private int loadMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_gift, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();

        refreshLayout.autoRefresh();
    }

    private void initViews() {
        listView.setMode(RefreshMode.BOTH);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh always restarts at page 1 and replaces the list.
                page = 1;
                loadMode = 0;
                loadGifts();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Example: after pages 1 and 2 are shown, page is 2 and this asks for page 3.
                page++;
                loadMode = 1;
                loadGifts();
            }
        });
        adapter = new GiftCardAdapter(getActivity(),gifts);
        listView.setAdapter(adapter);
    }

    private void loadGifts() {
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
            return HttpApi.fetchMyGiftCard(page);
        }

        @Override
        public void OnPostTask(HttpResponse result) {
            try {
                // This local list shadows the field, so only the current page's cards are
                // collected here.
                List<GiftCardBean> gifts = new ArrayList<GiftCardBean>();
                if (result.isSuccess()) {
                    JSONObject jsonObject = new JSONObject(result.body);
                    // The "result" value is read as a string and parsed again as a JSON array;
                    // each element is then converted to a GiftCardBean with Gson.
                    JSONArray cardArray = new JSONArray(jsonObject.getString("result"));
                    for (int i = 0; i < cardArray.length(); i++) {
                        JSONObject object = cardArray.getJSONObject(i);
                        GiftCardBean gift = new Gson().fromJson(object.toString(), GiftCardBean.class);
                        gifts.add(gift);
                    }
                    showGifts(gifts);
                } else {
                    showError();
                }
            } catch (JSONException e) {
                showError();
            }
        }
    };

    private void showGifts(List<GiftCardBean> gifts) {
        showContent();
        // On refresh, an empty page still clears the list.
        if (loadMode == 0) {
            this.gifts.clear();
            this.gifts.addAll(gifts);
            adapter.notifyDataSetChanged();
        } else {
            // An empty load more shows a toast and leaves the list and page as they are, so page
            // stays one past the last filled page. For instance, an empty page 3 leaves page at 3,
            // and the next pull-up asks for 4.
            if (gifts.isEmpty()) {
                ToastUtils.showToast(getActivity(), R.string.drop_down_list_footer_no_more_text);
            } else {
                this.gifts.addAll(gifts);
                adapter.notifyDataSetChanged();
            }
        }
    }

    protected void showContent() {
        // Ends the refresh as a success; the null check covers results that arrive after unbind
        // has cleared the field.
        if (refreshLayout != null) {
            refreshLayout.refreshFinish(0);
        }
    }

    protected void showError() {
        // A failed load more moves the page back, so the next pull-up asks for the same page.
        if (loadMode == 1) {
            page--;
        }
        if (refreshLayout != null) {
            refreshLayout.refreshFinish(1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, so later callbacks see a null refreshLayout.
        ButterKnife.unbind(this);
    }
}
