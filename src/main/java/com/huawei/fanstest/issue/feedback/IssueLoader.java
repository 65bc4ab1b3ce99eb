package com.huawei.fanstest.issue.feedback;

import com.huawei.fanstest.utils.ThreadPoolManager;

import java.util.HashSet;
import java.util.Set;

public class IssueLoader {
	private static final Object lock = new Object();
	private static final Set<String> loading = new HashSet<String>();
	
	/**
	 * Only one fetch per projectId runs at a time. A call while that project loads is dropped.
	 */
	public static void loadIssues(String projectId) {
		synchronized (lock) {
			if (loading.add(projectId)) {
				ThreadPoolManager.getInstance().execute(new IssueListRunnable(projectId));
			}
		}
	}
	
	public static void setLoading(String projectId, boolean loading) {
		synchronized (lock) {
			if (loading) {
				IssueLoader.loading.add(projectId);
			} else {
				IssueLoader.loading.remove(projectId);
			}
		}
	}
}
