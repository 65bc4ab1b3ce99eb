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
 * the rank type and the list; 101 carries only the rank type.
 */
public class ActivityRankingRequest implements Runnable
{
    private String activityId;

    private int rankType;

    private int page;

    @SuppressWarnings("unused")
    private ActivityRankingRequest()
    {
    }

    public ActivityRankingRequest(String activityId, int rankType, int page)
    {
        super();
        this.activityId = activityId;
        this.rankType = rankType;
        this.page = page;
    }

    @Override
    public void run()
    {
        try
        {
            HttpResponse res = HttpApi.fetchActivityRanking(activityId, rankType, page);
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
            ArrayList<RankingItemEntity> rankingList = GsonUtils.parseList(json.getString("result"), RankingItemEntity.class);
            ActivityRankingEvent activityRanking = new ActivityRankingEvent(201, rankType, rankingList);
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
        // The rank type goes into the failure event so subscribers can tell whose request failed.
        ActivityRankingEvent activityRanking = new ActivityRankingEvent(101, rankType);
        EventBus.getDefault().post(activityRanking);
    }

}
