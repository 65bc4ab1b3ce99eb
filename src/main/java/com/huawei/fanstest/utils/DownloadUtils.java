/*
 * Downloads a file over HTTP with OkHttp, reports progress as DownloadEvent posts on the default
 * EventBus, and can then open the system package installer on the result. download enqueues the
 * call and returns at once, so all reading, writing and events happen on an OkHttp worker thread.
 * The saved file sits inside saveDir and is named after the last path segment of the URL. Static
 * helpers ask PackageManager whether a package is installed and whether its version code reaches a
 * given one.
 */
package com.huawei.fanstest.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.huawei.fanstest.common.AppContextHolder;
import com.huawei.fanstest.control.DownloadEvent;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadUtils {

    private static final String TAG = "Fanstest_Http";

    /**
     * One instance holds one OkHttpClient, created lazily by getInstance and reused for every
     * download.
     */
    private static DownloadUtils instance;
    /**
     * Captured once at class load from AppContextHolder, so the holder must already hold the
     * context when this class is first used.
     */
    private static Context appContext = AppContextHolder.getAppContext();
    private final OkHttpClient httpClient;

    public static DownloadUtils getInstance(){
        if(instance == null){
            instance = new DownloadUtils();
        }
        return instance;
    }

    private DownloadUtils(){
        httpClient = new OkHttpClient();
    }


    // DownloadEvent 状态: 0 失败, 1 下载中, 2 下载完成
    public void download(final String url, final String saveDir, final boolean installAfterDownload) {
        // Events carry the URL plus either saveDir on failure or the full file path during and
        // after the transfer, so subscribers can match them to a request by URL.
        LogUtils.d(TAG, "----------------download---------------");
        LogUtils.d(TAG, "url=====" + url);
        LogUtils.d(TAG, "saveDir=====" + saveDir);
        // The outer catch covers only errors thrown while building or enqueueing the request, such
        // as a URL the builder rejects; failures during the transfer are reported through the
        // callback.
        try {
            // 下载文件
            Request request = new Request.Builder().url(url).build();
            httpClient.newCall(request).enqueue(new Callback() {
                // Per-download state kept in the callback object: a 2048-byte buffer, the last
                // read length, the output stream, and the target file, fixed from the URL when the
                // callback is created.
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                File file = new File(saveDir, fileNameOf(url));

                @Override
                public void onFailure(Request request, IOException e) {
                    LogUtils.d(TAG, "---------onFailure--------");
                    // Failures before any response post status 0 with progress -1 and the
                    // directory instead of a file path.
                    EventBus.getDefault().post(new DownloadEvent(0, -1, url, saveDir));
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    InputStream is = null;
                    try {
                        LogUtils.d(TAG, "---------onResponse--------");
                        is = response.body().byteStream();
                        // The body stream is taken before the status check, so the finally block
                        // closes it for a non-success response too; the thrown IOException lands
                        // in the catch and posts a failure event.
                        if (!response.isSuccessful()) {
                            throw new IOException("status " + response.code());
                        }
                        // contentLength is -1 when the server sends no length; progress then stays
                        // 0 until the completion event.
                        long total = response.body().contentLength();
                        LogUtils.d(TAG, "---------total--------"+total);
                        LogUtils.d(TAG, "---------111111111111--------");
                        // The file is created only if absent; an existing file is overwritten from
                        // the start by the FileOutputStream.
                        if (!file.exists()){
                            LogUtils.d(TAG, "---------2222222222--------");
                            com.huawei.androidcommon.utils.FileUtils.createFile(file.getAbsolutePath());
                            LogUtils.d(TAG, "---------3333333333--------");
                        }
                        fos = new FileOutputStream(file);
                        LogUtils.d(TAG, "---------4444444444444--------");
                        long sum = 0;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // Example: with total 10,000 bytes and 2,048 read so far, 2048 / 10000
                            // * 100 = 20.48, cast to 20. An event is posted for every buffer read,
                            // so consecutive events often repeat the same value.
                            int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                            // 下载中
                            EventBus.getDefault().post(new DownloadEvent(1, progress, url, file.getAbsolutePath()));
                        }
                        fos.flush();
                        // 下载完成
                        EventBus.getDefault().post(new DownloadEvent(2, 100, url, file.getAbsolutePath()));
                        // The install starts only after the completion event has been posted and
                        // uses the class-level application context.
                        if (installAfterDownload) {
                            installApk(file.getAbsolutePath(), appContext);
                        }
                    } catch (Exception e) {
                        // Any failure while reading, writing or installing posts status 0; a
                        // partly written file stays on disk.
                        LogUtils.d(TAG, "---------e3--------"+ e.toString());
                        EventBus.getDefault().post(new DownloadEvent(0, -1, url, saveDir));
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e1) {
                                LogUtils.d(TAG, "---------e1--------"+ e1.toString());
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e2) {
                                LogUtils.d(TAG, "---------e2--------"+ e2.toString());
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            LogUtils.d(TAG, "---------e4--------"+ e.toString());
            EventBus.getDefault().post(new DownloadEvent(0, -1, url, saveDir));
        }
    }

    /**
     * Takes the text after the last slash: "a/b/app.apk" gives "app.apk", and a URL with no slash
     * gives the whole string.
     */
    private String fileNameOf(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * From API 24 a file URI handed to another app throws FileUriExposedException. The path is
     * therefore wrapped in a content URI from the FileProvider with this authority, which must
     * match the provider the app declares, and read permission is granted. Older versions pass the
     * file URI directly. NEW_TASK is set because the context may not be an activity.
     */
    public static void installApk(String path, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider.getUriForFile(context, "com.huawei.fanstest.fileProvider", new File(path));
            //赋予临时权限
            appContext.grantUriPermission(appContext.getPackageName(), contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Installed means getPackageInfo finds the package; NameNotFoundException is the only
     * not-installed signal.
     */
    public static boolean isAppInstalled(Context context, String packageName){
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
            DebugLog.d("DownloadUtil", "isAppInstalled----TRUE---uri-----");
        } catch(PackageManager.NameNotFoundException e) {
            installed = false;
            DebugLog.e("DownloadUtil", e.toString());
        }
        return installed;
    }

    /**
     * True when the installed version code is at least verCode: installed 5 with verCode 5 gives
     * true, with verCode 6 false; a package that is not installed gives false.
     */
    public static boolean isInstalledLatestVersion(Context context, String packageName, int verCode) {
        PackageManager pm = context.getPackageManager();
        boolean latest = false;
        try {
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            int curVersionCode = info.versionCode;
            DebugLog.d("DownloadUtil", "isInstalledLatestVersion----versionCode-----" + curVersionCode);
            if (verCode > curVersionCode) {
                latest = false;
            } else {
                latest = true;
            }
        } catch (PackageManager.NameNotFoundException ex) {
            latest = false;
        }
        return latest;
    }

}
