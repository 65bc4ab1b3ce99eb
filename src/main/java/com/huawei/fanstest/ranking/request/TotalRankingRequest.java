/*
 * Fetches one page of the total ranking and posts the outcome as a TotalRankingEvent on the
 * default EventBus, on whatever thread runs it, instead of returning it. Success posts code 201
 * with the items parsed from the body's "result" string. A missing response, an empty body, an
 * unsuccessful response, or any exception while parsing posts code 101 with no list.
 */
package com.huawei.fanstest.ranking.request;

import android.text.TextUtils;

import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.http.HttpResponse;
import com.huawei.fanstest.ranking.entity.RankingItemEntity;
import com.huawei.fanstest.ranking.entity.event.TotalRankingEvent;
import com.huawei.fanstest.utils.GsonUtils;
import com.huawei.fanstest.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

public class TotalRankingRequest implements Runnable {
    private int pageIndex;
    public TotalRankingRequest(int pageIndex) {
        super();
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        try {
            HttpResponse res = HttpApi.fetchTotalRanking(pageIndex);
            if (res == null) {
                postError();
                return;
            }
            if (TextUtils.isEmpty(res.body) || !res.isSuccess()) {
                postError();
                return;
            }
            JSONObject json = new JSONObject(res.body);
            // getString throws if the "result" key is absent; the catch below turns that into a
            // 101 event.
            ArrayList<RankingItemEntity> results = GsonUtils.parseList(json.getString("result"), RankingItemEntity.class);
            TotalRankingEvent event = new TotalRankingEvent(201, results);
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            postError();
            LogUtils.error("Fanstest_Http", "[ActivityRankingGetRunnable.run]Error!" + e.toString());
        }
    }

    /**
     * Unlike the activity ranking request, the failure event carries nothing but the code.
     */
    private void postError() {
        TotalRankingEvent rankingListEvent = new TotalRankingEvent(101);
        EventBus.getDefault().post(rankingListEvent);
    }
}
