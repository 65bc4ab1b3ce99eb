/*
 * Reacts to connectivity broadcasts. On a mobile connection it shows a mobile-data hint unless
 * AppPrefs.isShowMobileHintStatus() returns true, then cancels uploads that are not allowed over
 * mobile data. With no connection it shows a toast, and any other network type is ignored. The
 * receiver holds no state of its own; it reads the pending-call and permission maps kept
 * statically in UploadRequests.
 */
package com.huawei.fanstest.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.squareup.okhttp.Call;
import com.huawei.androidcommon.utils.ToastUtils;
import com.huawei.fanstest.R;
import com.huawei.fanstest.upload.net.UploadRequests;
import com.huawei.fanstest.utils.DialogHelper;
import com.huawei.fanstest.utils.LogUtils;
import com.huawei.fanstest.utils.NetworkUtils;
import com.huawei.fanstest.utils.AppPrefs;

import java.util.Map;

/**
 * BroadcastReceiver监听网络变化
 */
public class NetworkChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an action are ignored before any network lookup.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        // 获取当前可用的网络类型
        int type = NetworkUtils.getNetworkType(context);

        // -1 means no connection. Other network types do nothing.
        switch (type) {
        // 移动网络
        case ConnectivityManager.TYPE_MOBILE:
            if (!AppPrefs.isShowMobileHintStatus()) {
                // 切换到移动网络后，给出相应的提示
                DialogHelper.showMobileNetHint(context);
            }
            // Cancelling runs whether or not the hint was shown.
            cancelCalls(context);
            break;
        // 无网络连接
        case -1:
            ToastUtils.showToast(context, R.string.network_unconnected_note);
            break;
        default:
            break;
        }
    }
    
    /**
     * Cancels the pending calls of uploads the user did not allow over mobile data (value 0). Keys
     * without a mobileUploadAllowed entry are skipped.
     */
    private void cancelCalls(Context context) {

        for (Map.Entry<Integer, Call> entry : UploadRequests.pendingCalls.entrySet()) {

            for (Map.Entry<Integer, Integer> allowedEntry : UploadRequests.mobileUploadAllowed.entrySet()) {
                // Keys are compared by intValue rather than with ==, which on Integer objects
                // compares references and can miss equal keys outside the boxed cache range. Each
                // pending call is checked against every permission entry.
                if ((entry.getKey().intValue() == allowedEntry.getKey().intValue()) && allowedEntry.getValue().intValue() == 0) {
                    LogUtils.error("Fanstest", "cancel_CALL------>" + entry.getKey());
                    entry.getValue().cancel();
                }
            }

        }

    }
    
}
