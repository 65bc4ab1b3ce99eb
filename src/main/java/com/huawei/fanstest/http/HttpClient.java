/*
 * Wraps HttpUtils requests with session recovery. The retrying get and post methods make at most
 * two attempts, and after a failed attempt they sign in again: either login() posts the stored
 * account and decrypted password to the sign-on portal, or an HMS account sign-in runs its server
 * login in a background task. Both sign-in paths end by calling loadEnvironment(), which fetches
 * the environment page and stores the user id and account in AppPrefs. The AppPrefs expired signal
 * is shared state: login() sets it on a password error or expiry, the retry methods stop when they
 * see it, and a 200 reply on those retrying calls clears it. The NoLogin variants retry but never
 * sign in.
 */
package com.huawei.fanstest.http;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.fanstest.bean.CloudLoginBean;
import com.huawei.fanstest.common.AppContextHolder;
import com.huawei.fanstest.common.AppSession;
import com.huawei.fanstest.control.LoadHwAccountDataTask;
import com.huawei.fanstest.utils.AppPrefs;
import com.huawei.fanstest.utils.LogUtils;
import com.huawei.fanstest.utils.StateUtils;
import com.huawei.fanstest.utils.crypto.Base64Codec;
import com.huawei.fanstest.utils.crypto.RsaKeyStoreHelper;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

import java.util.HashMap;
import java.util.Map;

public class HttpClient {
    private static HttpClient instance;

    /**
     * A monitor shared by loginWithHwAccount(), which waits on it, and
     * HwAccountLoginTask.onPostExecute, which sets hwAccountLoginEnded and notifies under it.
     */
    private static final Object lock = new Object();

    // Set when a login task of loginWithHwAccount has ended, so a wait entered after that returns.
    private static volatile boolean hwAccountLoginEnded;

    private Context context;

    private HttpClient(Context context) {
        this.context = context;
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient(AppContextHolder.getAppContext());
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Makes up to two GET attempts. Statuses 100, 404 and 0 are returned at once, with no new
     * sign-in. A 200 clears the expired signal and returns. Any other status triggers a sign-in
     * before the next pass. For example, a first reply of 302 leads to login(); if that returns
     * 999, the loop fetches again. A failure on the second pass still runs a sign-in, and then
     * that failed reply is returned.
     */
    public HttpResponse getDataWithRetry(String url) {
        HttpResponse ret = null;

        for (int i = 0; i < 2; i++) {
            ret = HttpUtils.getInstance().get(url);
            Log.d("Fanstest_Http", "[HttpClient.getDataWithRetry] url==== " + url);
            Log.d("Fanstest_Http", "[HttpClient.getDataWithRetry] ret==== " + (ret == null ? null : ret.statusCode));

            if (isFinalStatus(ret)) {
                return ret;
            }

            if (ret.isSuccess()) {
                Log.d("Fanstest_Http", "[HttpClient.getDataWithRetry] success ");
                AppPrefs.setExpiredSignalReceived(false);
                return ret;
            } else if (AppPrefs.isExpiredSignalReceived()) {
                sendPasswordExpiredBroadcast();
                break;
            } else if (AppSession.getInstance().isNotW3User()) {
                // When isNotW3User() holds, signs in through the HMS account instead of the
                // stored credentials.
                loginWithHwAccount();
            } else {
                // Only -102 (expiry) ends the loop early; every other result code of login() still
                // allows the second attempt.
                int result = login();
                if (-102 == result) {
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Follows the same flow as getDataWithRetry, with params handed to HttpUtils.get(url, params)
     * on each attempt.
     */
    public HttpResponse getDataWithRetryParams(String url, Map<String, String> params) {
        Log.i("Fanstest_Http", "[HttpClient.getDataWithRetry] url===== " + url);
        HttpResponse ret = null;
        for (int i = 0; i < 2; i++) {
            ret = HttpUtils.getInstance().get(url, params);
            Log.i("Fanstest_Http", "[HttpClient.getDataWithRetry] ret===== " + ret.statusCode);

            if (isFinalStatus(ret)) {
                return ret;
            }

            if (ret.isSuccess()) {
                Log.d("Fanstest_Http", "[HttpClient.getDataWithRetry] success ");
                AppPrefs.setExpiredSignalReceived(false);
                return ret;
            } else if (AppPrefs.isExpiredSignalReceived()) {
                sendPasswordExpiredBroadcast();
                break;
            } else if (AppSession.getInstance().isNotW3User()) {
                loginWithHwAccount();
            } else {
                int result = login();
                if (-102 == result) {
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * Follows the same retry and sign-in flow as getDataWithRetry for POST; data and headers are
     * sent unchanged on the second attempt.
     */
    public HttpResponse postDataWithRetry(String url, String data, Map<String, String> headers) {
        HttpResponse ret = null;

        for (int i = 0; i < 2; i++) {
            ret = HttpUtils.getInstance().post(url, data, headers);

            Log.i("Fanstest_Http", "[HttpClient.postDataWithRetry] url===== " + url);
            Log.i("Fanstest_Http", "[HttpClient.postDataWithRetry] ret===== " + ret.statusCode);

            if (isFinalStatus(ret)) {
                return ret;
            }

            if (ret.isSuccess()) {
                AppPrefs.setExpiredSignalReceived(false);
                Log.d("Fanstest_Http", "[HttpClient.postDataWithRetry] success ");
                return ret;
            } else if (AppPrefs.isExpiredSignalReceived()) {
                sendPasswordExpiredBroadcast();
                break;
            } else if (AppSession.getInstance().isNotW3User()) {
                loginWithHwAccount();
            } else {
                int result = login();
                if (-102 == result) {
                    break;
                }
            }
        }

        return ret;
    }

    private void sendPasswordExpiredBroadcast() {
        Log.d("Fanstest_Http", "[HttpClient.sendPasswordExpiredOrErrorBroadcast]Password expired or error!");
    }

    /**
     * Retries on any status that is neither final nor 200, but never signs in and never touches
     * the expired signal, so it can be used before a session exists.
     */
    public HttpResponse postUnsafeNoLoginWithRetry(String url, String data, Map<String, String> headers) {
        HttpResponse ret = null;

        for (int i = 0; i < 2; i++) {
            ret = HttpUtils.getInstance().postUnsafe(url, data, headers);
            Log.i("Fanstest_Http", "[HttpClient.postUnsafeNoLoginWithRetry] url===== " + url);
            if (isFinalStatus(ret)) {
                return ret;
            }

            if (ret.isSuccess()) {
                Log.d("Fanstest_Http", "[HttpClient.postUnsafeNoLoginWithRetry] success ");
                return ret;
            }
        }
        return ret;
    }

    /**
     * Same as postUnsafeNoLoginWithRetry, but sends through post instead of postUnsafe.
     */
    public HttpResponse postDataNoLoginWithRetry(String url, String data, Map<String, String> headers) {
        HttpResponse ret = null;

        for (int i = 0; i < 2; i++) {
            ret = HttpUtils.getInstance().post(url, data, headers);
            Log.i("Fanstest_Http", "[HttpClient.postDataNoLoginWithRetry] url===== " + url);
            if (isFinalStatus(ret)) {
                return ret;
            }

            if (ret.isSuccess()) {
                Log.d("Fanstest_Http", "[HttpClient.postDataNoLoginWithRetry] success ");
                return ret;
            }
        }
        return ret;
    }

    /**
     * Signs in with the stored account and password and returns a code. -95 means a missing name
     * or password. -101 means the environment page did not offer the sign-on redirect, or the
     * environment load failed afterwards. -100 means there was no portal reply. -97, -93, -96 and
     * -102 match the portal codes checked below. -94 means success with a password-change
     * reminder, and 999 means plain success.
     */
    public int login() {
        boolean environmentSuccess = false;

        String name = AppPrefs.getCurrentUserAccount();
        String encryptPasswd = AppPrefs.getCurrentUserEncryptPasswd();

        // if decryption fails, the stored value is used as it is
        String password = encryptPasswd;

        if (!TextUtils.isEmpty(encryptPasswd)) {
            try {
                // The stored value is Base64 text; it is decoded, decrypted in segments by
                // RsaKeyStoreHelper, and turned into a String with the platform default charset.
                byte[] pwdDb = RsaKeyStoreHelper.decryptSegmented(Base64Codec.decode(encryptPasswd.getBytes("UTF-8")));
                password = new String(pwdDb);
            } catch (Exception e1) {
                LogUtils.error("Fanstest_Http", "HttpClient.login()-------e1====" + e1.toString());
            }
        }

        // This check runs after decryption, so an empty decrypted result also returns -95.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            Log.d("Fanstest_Http","[HttpClient.login]Empty password or name!");
            return -95;
        }

        HttpResponse environmentResp = HttpUtils.getInstance().get(ApiUrls.environmentUrl);
        String response = environmentResp.body;

        // only log in when the environment page redirects to the login portal
        if (TextUtils.isEmpty(response)
                || !response.contains("https://sso.example/auth/?redirect='+encodeURIComponent(location.href)")) {
            Log.d("Fanstest_Http", "[HttpClient.login]Redirect error2!");
            return -101;
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("uid", name);
        headers.put("password", password);

        // The body of this GET becomes the POST body sent to the portal, while the credentials
        // travel in the uid and password headers.
        HttpResponse ret0 = HttpUtils.getInstance().get(AuthUrls.redirectUrl());

        HttpResponse ret1 = HttpUtils.getInstance().post(AuthUrls.uniportalUrl(), ret0.body, headers);
        Log.d("Fanstest_Http", "[HttpClient.login] login now!");
        if (ret1 == null) {
            Log.d("Fanstest_Http", "[HttpClient.login]null ret1!");
            return -100;
        }
        Log.d("Fanstest_Http", "[HttpClient.login]ret1.statusCode : " + ret1.statusCode);

        // Portal codes are matched as substrings of the reply in this order, so the first one
        // present decides the result. -97 also clears cookies, and both -97 and -102 set the
        // expired signal, which makes later retry calls stop instead of signing in again.
        if (ret1.body.contains("Uniportal-10000000")) {
            HttpUtils.getInstance().clearCookies();
            Log.d("Fanstest_Http", "[HttpClient.login]Password Error!");
            Intent intent = new Intent("com.huawei.betaclub.PASSWD_ERROR");
            AppPrefs.setExpiredSignalReceived(true);
            return -97;
        } else if (ret1.body.contains("Uniportal-10000001")) {
            Log.d("Fanstest_Http", "[HttpClient.login]Uniportal-10000001!");
            return -93;
        } else if (ret1.body.contains("Uniportal-10000003")) {
            Log.d("Fanstest_Http", "[HttpClient.login]Uniportal-10000003!");
            return -96;
        } else if (ret1.body.contains("Uniportal-10000007")) {
            Log.d("Fanstest_Http", "[HttpClient.login]Uniportal-10000007, Expired!");
            Intent intent = new Intent("com.huawei.betaclub.PASSWD_EXPIRED");
            AppPrefs.setExpiredSignalReceived(true);
            return -102;
        } else {
            boolean showPasswordExpireTip = false;
            // Reached when none of the checked codes appears; the session counts as set up only if
            // the environment page now loads and parses.
            environmentSuccess = loadEnvironment();

            // Any of four password-change reminder phrases marks the password as close to expiry.
            // The flag is stored whether or not the environment load worked.
            if (ret1.body.contains("请定期修改密码") || ret1.body.contains("稍后修改") ||
                    ret1.body.contains("Please change your password in time") || ret1.body.contains("Change Later")) {
                showPasswordExpireTip = true;
            }
            StateUtils.setState("w3_password_will_expired", showPasswordExpireTip);

            // Both -94 and 999 mean success; the retry loops in this class test only for -102, so
            // either code lets the next attempt go ahead.
            if (showPasswordExpireTip && environmentSuccess) {
                Log.d("Fanstest_Http", "[HttpClient.login] login success!");
                return -94;
            }

            if (environmentSuccess) {
                return 999;
            }
        }
        // Reached when the environment load failed after a portal reply without any of the checked
        // codes.
        Log.d("Fanstest_Http", "[HttpClient.login]Redirect error2!");
        return -101;
    }

    /**
     * Starts an HMS account sign-in, then blocks the calling thread for up to 10 seconds. The flag
     * is reset first so that a completion left over from an earlier task does not skip the wait.
     */
    private void loginWithHwAccount() {
        LogUtils.info("Fanstest_Http", "HttpClient.loginWithHwAccount() start... ");
        hwAccountLoginEnded = false;
        HMSAgent.Hwid.signIn(true, new SignInHandler() {
            @Override
            public void onResult(int rst, SignInHuaweiId signInHuaweiId) {
                LogUtils.info("Fanstest_Http",
                    "HttpClient.loginWithHwAccount().Hwid.signIn.rst: " + rst);
                // Only result 0 with a non-null account builds the login request. In any other
                // case no task starts, the flag stays false, and the caller waits the full 10
                // seconds.
                if (rst == 0) {
                    if (signInHuaweiId != null) {
                        CloudLoginBean loginBean = new CloudLoginBean();
                        loginBean.setOpenId(signInHuaweiId.getOpenId());
                        loginBean.setUnionId(signInHuaweiId.getUnionId());
                        loginBean.setNickName(signInHuaweiId.getDisplayName());
                        // These values are fixed for every account login; only the ids, display
                        // name, access token and device id come from the sign-in result and
                        // AppPrefs.
                        loginBean.setAppID("com.huawei.fanstest");
                        loginBean.setDeviceId(AppPrefs.getImei());
                        loginBean.setDeviceType(1);
                        loginBean.setLoginChannel(45000001);
                        loginBean.setTokenValue(signInHuaweiId.getAccessToken());
                        loginBean.setSiteId("1");
                        loginBean.setTerminalType("fanstest");
                        loginBean.setVerification("storm");
                        new HwAccountLoginTask(loginBean).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        });
        // wait until the login task finishes, at most 10 seconds
        synchronized (lock) {
            try {
                // If the task already finished before this point, the wait is skipped. Otherwise
                // the wait ends on notifyAll or after 10000 ms, and an interrupt ends it without
                // any report.
                if (!hwAccountLoginEnded) {
                    lock.wait(10000);
                }
            } catch (InterruptedException e) {
                //donothing
            }
        }
    }

    /**
     * Reports the end of the background login so that loginWithHwAccount() can stop waiting; the
     * flag is set whatever result the login had.
     */
    private static class HwAccountLoginTask extends LoadHwAccountDataTask {

        HwAccountLoginTask(CloudLoginBean loginBean) {
            super(loginBean);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            synchronized (lock) {
                hwAccountLoginEnded = true;
                lock.notifyAll();
            }
        }
    }

    /**
     * Posts the bean as JSON to loginCloudUrl through the no-sign-in retry path with no headers,
     * then loads the environment. Returns true only when the post answered 200 and the environment
     * page parsed; any exception is reported as false.
     */
    public boolean loginToCloud(CloudLoginBean cloudLoginBean){
        boolean environmentSuccess = false;
        try {
            String url = ApiUrls.loginCloudUrl;
            validateDeviceId(cloudLoginBean);
            String postData = new Gson().toJson(cloudLoginBean);
            HttpResponse ret = HttpClient.getInstance().postDataNoLoginWithRetry(url, postData,null);
            if (ret == null) {
                Log.d("Fanstest_Http", "[HttpClient.loginWithHwAccount]error!");
                return false;
            }

            Log.i("Fanstest_Http", "[HttpClient.loginWithHwAccount]ret:" + ret.statusCode);

            environmentSuccess = loadEnvironment();
            Log.i("Fanstest_Http", "[HttpClient.loginWithHwAccount]environmentSuccess:" + environmentSuccess);

            if (environmentSuccess && ret.isSuccess()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.e("Fanstest_Http", "[HttpClient.loginWithHwAccount]Error ", e);
            return false;
        }
    }

    /**
     * This check only logs an empty device id; the login still goes ahead with it.
     */
    private void validateDeviceId(CloudLoginBean loginBean) {
        String deviceId = loginBean.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            Log.e("Fanstest_Http", "[HttpClient.loginWithHwAccount]deviceId is null.");
        }
    }

    /**
     * Ends the session on this side only, by dropping the cookies HttpUtils keeps; no request is
     * sent to the server.
     */
    public void logout() {
        HttpUtils.getInstance().clearCookies();
    }

    /**
     * Returns true only when the environment page answers 200 with a body that is not the sign-on
     * redirect, and its JSON holds user.userId and user.userAccount, which are then saved to
     * AppPrefs. For example, workspaceVO={"user":{"userId":"7","userAccount":"a","userType":null}}
     * loses its prefix, parses, and stores 7 and a.
     */
    public boolean loadEnvironment() {
        try {
            // A plain fetch: a retry here would log in again, and login() calls this method.
            HttpResponse environmentResp = HttpUtils.getInstance().get(ApiUrls.environmentUrl);
            if (environmentResp == null || TextUtils.isEmpty(environmentResp.body) || !environmentResp.isSuccess() ||
                    environmentResp.body.contains("https://sso.example/auth/?redirect='+encodeURIComponent(location.href)")) {
                return false;
            }

            String response = environmentResp.body.replaceFirst("workspaceVO=","");

            // A missing user object or field, or a JSON null in userId or userAccount, makes these
            // calls throw, and the method then returns false.
            JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject().getAsJsonObject("user");
            String userId = jsonObject.get("userId").getAsString();
            String userAccount = jsonObject.get("userAccount").getAsString();
            JsonElement userTypeJson = jsonObject.get("userType");
            String userType = null;
            // A JSON null prints as the text null, so that case leaves userType null instead of
            // letting getAsString throw.
            if (!"null".equals(userTypeJson.toString())) {
                userType = userTypeJson.getAsString();
            }

            AppPrefs.setCurrentUserId(userId);
            AppPrefs.setCurrentUserAccount(userAccount);

            return true;
        } catch (JsonSyntaxException e) {
            Log.e("Fanstest", "[HttpClient.loadEnvironment]JsonSyntaxException Error!");
            return false;

        } catch (Exception e) {
            Log.e("Fanstest", "[HttpClient.loadEnvironment]Error!");
            return false;
        }
    }

    /**
     * Statuses 100, 404 and 0 end the retry loops at once. 0 is also the default value of an
     * HttpResponse whose statusCode was never assigned.
     */
    private boolean isFinalStatus(HttpResponse ret) {
        if (isContinueStatus(ret)) {
            return true;
        }

        if (isNotFound(ret)) {
            return true;
        }

        if (isZeroStatus(ret)) {
            return true;
        }

        return false;
    }

    private boolean isNotFound(HttpResponse ret) {
        return (404 == ret.statusCode);
    }

    private boolean isContinueStatus(HttpResponse ret) {
        return (100 == ret.statusCode);
    }

    private boolean isZeroStatus(HttpResponse ret) {
        return (0 == ret.statusCode);
    }
}
