package com.huawei.fanstest.ranking.request;

import android.text.TextUtils;

import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.http.HttpResponse;
import com.huawei.fanstest.ranking.entity.RankingItemEntity;
import com.huawei.fanstest.ranking.entity.event.ActivityRankingEvent;
import com.huawei.fanstest.utils.GsonUtils;
import com.huawei.fanstest.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Fetches one page of an activity's ranking. The result is not returned: it is posted as an
 * ActivityRankingEvent on the default EventBus, from the thread that runs this. Code 201 carries
 * the page and the list; 101 carries only the page.
 */
public class ActivityRankingRequest implements Runnable
{
    private String userId;

    private int pageIndex;

    private int pageSize;

    @SuppressWarnings("unused")
    private ActivityRankingRequest()
    {
    }

    public ActivityRankingRequest(String userId, int pageIndex, int pageSize)
    {
        super();
        this.userId = userId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void run()
    {
        try
        {
            HttpResponse res = HttpApi.fetchActivityRanking(userId, pageIndex, pageSize);
            if (res == null)
            {
                postError();
                return;
            }
            // An empty body or an unsuccessful status is a failure, the same as no response at
            // all.
            if (TextUtils.isEmpty(res.body) || !res.isSuccess())
            {
                postError();
                return;
            }
            JSONObject json = new JSONObject(res.body);
            // A missing "result" key throws, and the catch below reports that as a failure.
            ArrayList rankingList = GsonUtils.parseList(json.getString("result"), RankingItemEntity.class);
            ActivityRankingEvent activityRanking = new ActivityRankingEvent(201, pageIndex, rankingList);
            EventBus.getDefault().post(activityRanking);
        }
        catch (Exception e)
        {
            postError();
            LogUtils.error("Fanstest_Http", "[ActivityRankingGetRunnable.run]Error!" + e.toString());
        }
    }

    private void postError()
    {
        // The page index goes into the failure event so subscribers can tell which page failed.
        ActivityRankingEvent activityRanking = new ActivityRankingEvent(101, pageIndex);
        EventBus.getDefault().post(activityRanking);
    }

}
