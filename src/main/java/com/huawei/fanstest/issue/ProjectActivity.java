/*
 * Shows two BetaIssueListFragment tabs for one project, keyed by an activityId taken from a
 * ProjectItem extra or, failing that, from plain string extras. The page title is the activity
 * name, or empty when none is known.
 */
package com.huawei.fanstest.issue;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.huawei.fanstest.R;
import com.huawei.fanstest.base.BaseTableWidgetActivity;
import com.huawei.fanstest.bean.ProjectItem;
import com.huawei.fanstest.issue.feedback.ProjectListEvent;

import de.greenrobot.event.EventBus;

public class ProjectActivity extends BaseTableWidgetActivity {
	private String activityId;
	private String activityName;
	private ProjectItem projectItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_project);
		EventBus.getDefault().register(this);
		initViews();
	}

	@Override
	protected void initContent() {
		// An exception while reading the extras is printed, and no fragments are added. An empty
		// activityId also returns before any fragment is added.
		try {
			Intent intent = getIntent();
			if (intent != null) {
				projectItem = (ProjectItem) intent.getSerializableExtra("projectItem");
				if (projectItem != null) {
					activityId = projectItem.getActivityId();
					activityName = projectItem.getActivityName();
				} else {
					activityId = intent.getStringExtra("activityId");
					activityName = intent.getStringExtra("activityName");
				}
				if (TextUtils.isEmpty(activityId)) {
					return;
				}
				// Tab 0 lists all issues and tab 1 those waiting for confirmation. The order
				// matters because initViews selects index 0.
				addFragment(BetaIssueListFragment.newInstance(activityId, false));
				addFragment(BetaIssueListFragment.newInstance(activityId, true));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		// A null or empty activityName gives an empty title.
		if (!TextUtils.isEmpty(activityName)) {
			setPageTitle(activityName);
		} else {
			setPageTitle("");
		}
		selectPage(0);
		selectTableIndex(0);
	}

	public void onEventMainThread(ProjectListEvent event) {

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}
}
