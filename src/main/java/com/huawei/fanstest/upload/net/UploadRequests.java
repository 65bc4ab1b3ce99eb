package com.huawei.fanstest.upload.net;

import com.squareup.okhttp.Call;
import com.huawei.fanstest.http.HttpResponse;
import com.huawei.fanstest.http.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文件上传接口类。
 */
public class UploadRequests {
    /**
     * Static maps keyed by an upload task's id, shared by every caller in the process. The value in
     * mobileUploadAllowed is 1 when the user allowed uploading over mobile data, otherwise 0.
     */
    public static HashMap<Integer, Integer> mobileUploadAllowed = new HashMap<Integer, Integer>();
    public static HashMap<Integer, Call> pendingCalls = new HashMap<Integer, Call>();

    /**
     * 上传单个文件，有状态回调。
     *
     * @param filePath 文件的路径。
     * @param listener 上传文件的回调监听。
     */
    public static HttpResponse uploadFile(String url, String filePath, HttpUtils.UploadListener listener, int taskId) {
        //将添加到上传队列中
        ArrayList<String> logFiles = new ArrayList<String>();
        // A single path is wrapped in a one-element list, and taskId is passed on unchanged.
        logFiles.add(filePath);
        return uploadFiles(url, logFiles, listener, taskId);
    }

    /**
     * 上传多个文件，有状态回调。
     *
     * @param filePath 文件的路径列表。
     * @param listener 上传文件的回调监听。
     */
    public static HttpResponse uploadFiles(String url, List<String> filePath, HttpUtils.UploadListener listener, int taskId) {
        // The HttpUtils singleton does the whole upload, including status callbacks through
        // listener.
        return HttpUtils.getInstance().uploadFiles(url, filePath, listener, taskId);
    }
}
