/*
 * Loads the project list in the background and posts exactly one ProjectListEvent from
 * onPostExecute. doInBackground returns null when offline or when there is no response. Otherwise
 * it records the HTTP status and parses the body's data key into ProjectItems. onPostExecute
 * decides by that status first and by the list second.
 */
package com.huawei.fanstest.issue.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.huawei.fanstest.bean.ProjectItem;
import com.huawei.fanstest.common.AppContextHolder;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.http.HttpResponse;
import com.huawei.fanstest.utils.GsonUtils;
import com.huawei.fanstest.utils.LogUtils;
import com.huawei.fanstest.utils.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

@SuppressLint("NewApi")
public class ProjectListTask extends AsyncTask<Void, Void, List<ProjectItem>> {

    private Context context = AppContextHolder.getAppContext();
    /**
     * Set on the worker thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns. It stays 0 when offline or when no response came back, and
     * onPostExecute treats 0 as failure.
     */
    private int responseCode;

    public ProjectListTask() {
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<ProjectItem> doInBackground(Void... params) {
        LogUtils.info("Fanstest", "[LoadWebProjectListTask.doInBackground]Start");

        if (!NetworkUtils.isConnected()) {
            return null;
        }

        HttpResponse response = HttpApi.fetchProjectList();

        if (response != null) {
            responseCode = response.statusCode;
            return GsonUtils.parseListByKey(response.body, ProjectItem.class, "data");
        }

        return null;
    }

    @Override
    protected void onPostExecute(final List<ProjectItem> projects) {

        // Example: status 200 with a null or empty list posts EMPTY. Status 500, or 0 from an
        // offline run, posts FAILURE even if a list was parsed. Only 200 with at least one project
        // posts SUCCESS.
        if (responseCode == 200) {
            if (projects == null || projects.isEmpty()) {
                LogUtils.info("Fanstest", "[LoadWebProjectListTask.doInBackground]Empty");
                //无项目时的处理
                postEmpty();

            } else {
                postProjects(projects);
                LogUtils.info("Fanstest", "[LoadWebProjectListTask.doInBackground]Success");
            }
        } else {
            //网络错误的处理
            postNetworkError();
            LogUtils.info("Fanstest", "[LoadWebProjectListTask.doInBackground]Fail");
        }
    }

    private void postNetworkError() {
        EventBus.getDefault().post(new ProjectListEvent(ProjectListEvent.FAILURE));
    }

    private void postProjects(List<ProjectItem> projects) {
        EventBus.getDefault().post(new ProjectListEvent(ProjectListEvent.SUCCESS, projects));
    }

    private void postEmpty() {
        EventBus.getDefault().post(new ProjectListEvent(ProjectListEvent.EMPTY));
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

}
