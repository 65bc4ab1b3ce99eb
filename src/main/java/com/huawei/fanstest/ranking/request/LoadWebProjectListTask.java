/*
 * Fetches the project list over HTTP on a background thread and hands it to a single LoadListener
 * on the main thread. doInBackground returns false when there is no network, no response, a status
 * other than 200, or a body that does not parse. Otherwise it adds the parsed items to
 * projectItems, clearing the list first when clearBeforeLoad is set. deliverResult then records
 * the current time as the last project update and passes projectItems, or passes null on failure.
 * The listener and the clear flag must be set before execute.
 */
package com.huawei.fanstest.ranking.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.huawei.fanstest.common.AppContextHolder;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.http.HttpResponse;
import com.huawei.fanstest.bean.ProjectItem;
import com.huawei.fanstest.utils.AppPrefs;
import com.huawei.fanstest.utils.GsonUtils;
import com.huawei.fanstest.utils.LogUtils;
import com.huawei.fanstest.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 从网络加载Project列表
 *
 */
@SuppressLint("NewApi")
public class LoadWebProjectListTask extends AsyncTask<Void, Void, Boolean> {
    private Context context;

    private boolean clearBeforeLoad = false;

    private List<ProjectItem> projectItems = new ArrayList<ProjectItem>();

    private LoadListener listener;

    /**
     * Stays 0 when no response came back, which then fails the 200 check below.
     */
    private int responseCode;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        if (!MiscUtils.isNetworkConnected()) {
            return false;
        }

        LogUtils.info("Fanstest", "[LoadWebProjectListTask.doInBackground]Start");


        List<ProjectItem> projectItemList = null;


        HttpResponse res = HttpApi.fetchProjectList();
        if (res != null) {
            responseCode = res.statusCode;
            // Parses the array stored under the "data" key of the body.
            projectItemList = GsonUtils.parseListByKey(res.body, ProjectItem.class, "data");
        }

        // A 200 status with a body that did not parse still fails, in the null check that follows.
        if (responseCode != 200) {
            return false;
        }
        if (projectItemList == null) {
            LogUtils.info("Fanstest", "[LoadWebProjectListTask.doInBackground]projectItemList is null");
            return false;
        } else {
            LogUtils.info("Fanstest", "[LoadWebProjectListTask.doInBackground]projectItemList.size:" + projectItemList.size());

            // When clearBeforeLoad is false, the fetched items are added to what the list holds.
            if (clearBeforeLoad) {
                projectItems.clear();
            }
            // The listener receives this same list object, not a copy.
            projectItems.addAll(projectItemList);
        }

        LogUtils.info("Fanstest", "[LoadWebProjectListTask.doInBackground]end");

        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPostExecute(Boolean result) {
        deliverResult(result);

    }

    protected void deliverResult(Boolean success) {
        super.onPostExecute(success);
        if (success) {
            // The update time is stored only on success, so a failed load leaves the previous time
            // in place.
            AppPrefs.setLastProjectUpdateTime(System.currentTimeMillis());
            if (listener != null) {
                listener.onLoaded(projectItems);
            }
        } else {
            if (listener != null) {
                listener.onLoaded(null);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    public void setClearBeforeLoad(boolean clearBeforeLoad) {
        this.clearBeforeLoad = clearBeforeLoad;
    }

    /**
     * [返回给被调用者的回调函数]
     *
     */
    public interface LoadListener {
        /**
         * [更新加载后项目列表;List<ProjectItem>]
         * @param projectItems [项目列表;当doInBackground返回false时值为null]
         */
        void onLoaded(List<ProjectItem> projectItems);
    }

    public void setLoadWebProjectListListener(LoadListener listener) {
        this.listener = listener;
    }

    public LoadWebProjectListTask() {
        super();
        this.context = AppContextHolder.getAppContext();
    }
}
