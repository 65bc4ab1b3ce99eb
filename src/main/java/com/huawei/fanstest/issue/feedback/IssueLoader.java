package com.huawei.fanstest.issue.feedback;

import com.huawei.fanstest.utils.ThreadPoolManager;

public class IssueLoader {
	private static final Object lock = new Object();
	private static boolean loading;
	
	/**
	 * Only one fetch runs at a time. A call while loading is dropped, even for a different
	 * projectId.
	 */
	public static void loadIssues(String projectId) {
		synchronized (lock) {
			if (!loading) {
				loading = true;
				ThreadPoolManager.getInstance().execute(new IssueListRunnable(projectId));
			}
		}
	}
	
	public static void setLoading(boolean loading) {
		IssueLoader.loading = loading;
	}
}
