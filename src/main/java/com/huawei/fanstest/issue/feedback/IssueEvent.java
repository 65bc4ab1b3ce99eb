/*
 * Carries the issue-list result for one project over EventBus. IssueListRunnable posts type 101 on
 * failure, 201 with the list, and for an empty list 300 followed by 201. Every post includes the
 * projectId so listeners can match it to their project. toString shows only the type.
 */
package com.huawei.fanstest.issue.feedback;

import com.huawei.fanstest.bean.IssueItem;

import java.util.List;

public class IssueEvent {
	
	private int messageType;
	
	private List<IssueItem> issues;

	private String projectId;
	
	public IssueEvent() {
		
	}
	
	public IssueEvent(int messageType) {
		this.messageType = messageType;
	}
	
	public IssueEvent(int messageType, List<IssueItem> issues) {
		this.messageType = messageType;
		this.issues = issues;
	}

	public IssueEvent(int messageType, List<IssueItem> issues, String projectId) {
		this(messageType, issues);
		this.projectId = projectId;
	}

	public String getProjectId() {
		return projectId;
	}

	public int getMessageType() {
		return messageType;
	}
	
	public List<IssueItem> getIssues() {
		return this.issues;
	}

	@Override
	public String toString() {
		return "IssueEvent{"
				+ "mMessageType=" + messageType
				+ '}';
	}
}
