/*
 * Tracks the signed-in user's session and coordinates logout, reading login state from AppPrefs
 * and wiping local data through DataCleanManager. The lazy singleton takes its Context from
 * AppContextHolder, so setAppContext must run before the first getInstance call.
 */
package com.huawei.fanstest.common;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.http.HttpClient;
import com.huawei.fanstest.utils.AppPrefs;

public class AppSession {

    private static AppSession instance;

    private Context context;
    private String token;
    private String session;


    public AppSession(Context context) {
        this.context = context;
    }

    public static AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession(AppContextHolder.getAppContext());
        }

        return instance;
    }

    /**
     * True for any user type other than exactly "w3", including an empty or missing type.
     */
    public boolean isNotW3User() {
        boolean isNotW3 = false;
        String userType = AppPrefs.getCurrentUserType();
        if(TextUtils.isEmpty(userType) || !"w3".equals(userType)){
            isNotW3 = true;
        }
        return isNotW3 ;
    }
    public void resetSession() {
        this.session = null;
        this.token = null;
    }

    public static boolean isLoggedIn() {
        // All three checks must hold; once logout blanks the user id to "", this returns false.
        return (AppPrefs.isLogin()
                && !TextUtils.isEmpty(AppPrefs.getCurrentUserAccount())
                && !TextUtils.isEmpty(AppPrefs.getCurrentUserId()));
    }

    public static void logout() {
        // The server call comes first, while the prefs and the HTTP client still hold the current
        // user.
        HttpApi.logoutOnServer();
        AppPrefs.setCurrentUserId("");
        HttpClient.getInstance().logout();
        clearAllData();
    }

    public static void clearAllData() {
        Context context = AppContextHolder.getAppContext();
        AppSession.getInstance().resetSession();
        DataCleanManager.cleanAppData(context);
    }
}
