/*
 * Carries a project-list result from ProjectListTask over EventBus: SUCCESS with the list, or
 * FAILURE or EMPTY with projects left null.
 */
package com.huawei.fanstest.issue.feedback;

import com.huawei.fanstest.bean.ProjectItem;

import java.util.List;

public class ProjectListEvent {

    public static final int SUCCESS = 201;
    public static final int FAILURE = 101;
    /**
     * QuesBillActivity has no case for this code; it ends up in the default branch.
     */
    public static final int EMPTY = 300;

    private List<ProjectItem> projects;
    private int resultCode;

    public ProjectListEvent(int resultCode, List<ProjectItem> projects) {
        this.projects = projects;
        this.resultCode = resultCode;
    }

    public ProjectListEvent(int resultCode) {
        this.resultCode = resultCode;
    }

    public List<ProjectItem> getProjects() {
        return projects;
    }

    public int getResultCode() {
        return resultCode;
    }
}
