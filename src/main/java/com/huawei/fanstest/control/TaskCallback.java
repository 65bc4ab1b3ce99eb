package com.huawei.fanstest.control;

import com.huawei.fanstest.http.HttpResponse;

/**
 * Hooks for one background task: a step before it, the work that returns an HttpResponse, a step
 * after it that gets that result, and progress updates.
 */
public interface TaskCallback {
    /**
     * before task begin
     */
    public void OnPreTask();
    /**
     * task background
     * @return : task result
     */
    public HttpResponse OnBackgroundTask();
    /**
     * after task done
     * @param result : task result
     */
    public void OnPostTask(HttpResponse result);
    /**
     * handle task progress
     * @param progress : task progress
     */
    public void OnUpdateProgress(int progress);
}
