// Plain stand-in for the device-account sign-in SDK, which no registry serves: no real sign-in, only the members this app calls.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

/**
 * connect answers 0; signIn answers 0 with one stand-in account whose values come from the system
 * properties fanstest.hwid.openId, .unionId, .displayName, .accessToken and .uid (defaults below),
 * so a replacement account service can answer for the same token; a non-zero fanstest.hwid.code
 * answers that code with no account instead. Answers are posted on the main thread.
 */
public class HMSAgent {
    /**
     * Does nothing in this stub, whereas the HMS agent's init prepares its connection handling for
     * the application.
     */
    public static void init(Application application) {
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        if (handler != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.onConnect(0);
                }
            });
        }
    }

    public static class Hwid {
        public static void signIn(boolean forceLogin, final SignInHandler handler) {
            if (handler == null) {
                return;
            }
            final SignInHuaweiId account = new SignInHuaweiId(
                    System.getProperty("fanstest.hwid.openId", "stub-open-id"),
                    System.getProperty("fanstest.hwid.unionId", "stub-union-id"),
                    System.getProperty("fanstest.hwid.displayName", "Tester"),
                    System.getProperty("fanstest.hwid.accessToken", "stub-access-token"),
                    System.getProperty("fanstest.hwid.uid", "10000001"));
            final int code = Integer.getInteger("fanstest.hwid.code", 0);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(code, code == 0 ? account : null);
                }
            });
        }
    }
}
