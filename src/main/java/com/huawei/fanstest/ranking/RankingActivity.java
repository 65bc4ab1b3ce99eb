/*
 * Builds the points-ranking screen. initContent adds two pages in order: total-points ranking
 * first, then ranking per activity. It adds neither when the activity has no launching intent.
 */
package com.huawei.fanstest.ranking;

import android.os.Bundle;
import android.view.Window;

import com.huawei.fanstest.R;
import com.huawei.fanstest.base.BaseTableWidgetActivity;
import com.huawei.fanstest.ranking.ui.TotalRankingsFragment;

/**
 * 积分排名
 *
 */
public class RankingActivity extends BaseTableWidgetActivity {

    @Override
    protected void initContent() {
        // Without an intent, no fragment is added.
        if (getIntent() == null) {
            return;
        }

        //按总积分排名
        addFragment(TotalRankingsFragment.newInstance());
        //按活动积分排名
        addFragment(RankingProjectFragment.newInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires this call before setContentView; calling it after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ranking_home);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();

    }
}
