/*
 * Shows the ranking for one activity. Its id and name arrive as the "projectId" and "projectName"
 * extras set when a row is tapped in RankingProjectFragment. initContent reads both and adds a
 * single ActivityRankingsItemFragment built from them with 0 as its third argument. initViews uses
 * the name as the page title.
 */
package com.huawei.fanstest.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.huawei.fanstest.R;
import com.huawei.fanstest.base.BaseTableWidgetActivity;
import com.huawei.fanstest.ranking.ui.ActivityRankingsItemFragment;
import com.huawei.fanstest.utils.LogUtils;

/**
 * 显示积分排名
 *
 */
public class RankingShowActivity extends BaseTableWidgetActivity {

    private String projectId;
    private String projectName;

    @Override
    protected void initContent() {
        Intent intent = getIntent();
        // With no intent, no fragment is added and both fields stay null.
        if (intent == null) {
            return;
        }
        // A missing extra yields null rather than an exception. The fragment is still added, with
        // null id or name.
        try {
            projectId = intent.getStringExtra("projectId");
            projectName = intent.getStringExtra("projectName");
        } catch (Exception e) {
            LogUtils.error("Fanstest", "[RankingShowActivity.getFragmentData]exception:" + e);
        }
        // 主页面
        addFragment(ActivityRankingsItemFragment.newInstance(projectId, projectName, 0));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_project_ranking_home);
        initViews();
    }

    @Override
    protected void initViews() {
        // The title comes from projectName, so it is empty or null unless initContent has already
        // stored the extra.
        super.initViews();

        //更新activity的Title
        setPageTitle(projectName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
