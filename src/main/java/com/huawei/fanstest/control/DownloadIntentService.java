/*
 * Runs file downloads on the IntentService worker thread. startDownload packs the URL, target path
 * and a background flag into an explicit intent. onHandleIntent unpacks them and hands them to the
 * DownloadUtils singleton, handling one intent at a time in arrival order. Intents with another
 * action, or with an empty URL or path, are dropped without any feedback to the caller.
 */
package com.huawei.fanstest.control;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.fanstest.utils.DownloadUtils;
import com.huawei.fanstest.utils.LogUtils;

public class DownloadIntentService extends IntentService {
    /**
     * The action and extra keys are shared between startDownload and onHandleIntent, so both sides
     * must use the same constants.
     */
    private static final String ACTION_DOWNLOAD = "com.huawei.fanstest.control.action.download";
    private static final String DOWNLOAD_URL = "com.huawei.fanstest.control.DOWNLOAD-URL";
    private static final String SAVE_PATH = "com.huawei.fanstest.control.SAVE_PATH";
    private static final String IS_BACKGROUND = "isBackground";
    private static final String TAG = "DownloadIntentService";

    public DownloadIntentService() {
        super("DownloadIntentService");
    }

    /**
     * Starts this service to download the given URL to the given save path. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startDownload(Context context, String downloadUrl, String savePath , boolean isBackground) {
        LogUtils.info(TAG,"---------startDownload----------");
        Intent intent = new Intent(context, DownloadIntentService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(DOWNLOAD_URL, downloadUrl);
        intent.putExtra(SAVE_PATH, savePath);
        intent.putExtra(IS_BACKGROUND, isBackground);
        // Several calls queue their intents on one service instance instead of starting downloads
        // in parallel.
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent may be null, so it is checked before any extra is read.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_DOWNLOAD.equals(action)) {
                final String downloadUrl = intent.getStringExtra(DOWNLOAD_URL);
                final String savePath = intent.getStringExtra(SAVE_PATH);

                // A missing flag reads as false.
                final boolean isBackground = intent.getBooleanExtra(IS_BACKGROUND, false);
                // TextUtils.isEmpty treats both null and "" as empty, so either missing extra
                // skips the download.
                if (!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(savePath)) {
                    handleActionDownload(downloadUrl, savePath, isBackground);
                }
            }
        }
    }

    /**
     * Handle the download action in the provided background thread with the provided
     * parameters.
     */
    private void handleActionDownload(String downloadUrl, String savePath, boolean isBackground) {
        // This runs on the worker thread, and the next queued intent is handled only after this
        // call returns.
        DownloadUtils.getInstance().download(downloadUrl, savePath, isBackground);
    }

}
