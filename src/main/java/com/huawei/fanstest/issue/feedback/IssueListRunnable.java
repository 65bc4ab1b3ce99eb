package com.huawei.fanstest.issue.feedback;

import com.huawei.fanstest.bean.IssueItem;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class IssueListRunnable implements Runnable{

	String projectId;
	
	public IssueListRunnable(String projectId) {
		super();
		this.projectId = projectId;
	}

	@Override
	public void run() {
        LogUtils.info("Fanstest", "[IssueListGetRunnable.run]Get getIssueList start");

        List<IssueItem> issues = HttpApi.fetchIssueList(projectId);
        if (issues == null) {
        	postFailure();
        } else {
        	
        	// An empty list posts 300 and then also 201 with the empty list, since there is no
        	// else. Subscribers receive both.
        	if (issues.isEmpty()) {
        		postEmpty();
        	}
        	postIssues(issues);
        }
    }
	
	private void postEmpty() {
		// Every post first clears IssueLoader's flag for this project, which lets the next
		// loadIssues call for it start a fetch: a list asking after the post is not dropped.
		IssueLoader.setLoading(projectId, false);
		EventBus.getDefault().post(new IssueEvent(300, null, projectId));
	}
	
	private void postFailure() {
		IssueLoader.setLoading(projectId, false);
		EventBus.getDefault().post(new IssueEvent(101, null, projectId));
	}
	
	private void postIssues(List<IssueItem> issues) {
		IssueLoader.setLoading(projectId, false);
		EventBus.getDefault().post(new IssueEvent(201, issues, projectId));
	}

}
