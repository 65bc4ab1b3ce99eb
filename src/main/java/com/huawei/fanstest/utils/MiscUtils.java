/*
 * Holds a connectivity check over the system ConnectivityManager, a timestamped zip file name for
 * uploaded logs, and compressLog, which uses that name to zip a list of files into the upload
 * directory.
 */
package com.huawei.fanstest.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.androidcommon.utils.ZipUtils;
import com.huawei.fanstest.common.AppContextHolder;
import com.huawei.fanstest.common2.PathUtils;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class MiscUtils {

    private static final String TAG = "Fanstest";

    /**
     * 判断网络是否已连接
     * @return 是否连接
     */
    public static boolean isNetworkConnected() {
        LogUtils.i(TAG, "[OtherUtils.isNetworkConnected]Check network connection!");
        Context appContext = AppContextHolder.getAppContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Returns true as soon as any network reports CONNECTED, whatever its type; a null
            // manager or array falls through to false.
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        LogUtils.i(TAG, "[OtherUtils.isNetworkConnected]Network invalid!");
        return false;
    }

    /**
     * 获取上传的日志文件名
     * @param id 问题单或任务的Id
     * @return 日志归档后的文件名
     */
    public static String getLogZipName(String id) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, hence the +1. Each part is zero-padded, so the stamp is
        // always 14 digits in the order year, month, day, hour, minute, second, and names sort by
        // time.
        String nowTimeStr = String.format("%04d%02d%02d%02d%02d%02d",
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND));
        // Example: id "42" gives the 14 digits followed by "_42_FansTest.zip".
        return (nowTimeStr + "_" + id + "_" + "FansTest" + ".zip").trim();
    }

    /**
     * 将指定文件列表压缩成zip格式的文件
     * @param context Context
     * @param fileToBeZip 需要压缩的文件列表
     * @param id 问题单或任务的Id
     * @return 文件列表的zip路径
     */
    public static String compressLog(Context context, List<String> fileToBeZip, String id) {
        // The name is appended directly to the string from PathUtils.getUploadDir, with no
        // separator added here. It is computed at call time, so two calls in the same second with
        // the same id give the same path.
        String logZipPath = PathUtils.getUploadDir(context) + getLogZipName(id);
        File logZipFile = new File(logZipPath);
        // The parent directory is created first so that ZipUtils has a directory to write the
        // archive into.
        com.huawei.androidcommon.utils.FileUtils.createDir(logZipFile.getParent());
        LogUtils.i(TAG, "[OtherUtils.compressLog]path:" + logZipPath);
        //压缩文件
        ZipUtils zipTool = new ZipUtils();
        zipTool.zip(fileToBeZip.toArray(new String[fileToBeZip.size()]), logZipPath);
        return logZipPath;
    }

}
