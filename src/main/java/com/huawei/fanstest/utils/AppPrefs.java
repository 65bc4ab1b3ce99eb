/*
 * Keeps the app's small persistent settings in several SharedPreferences files, all opened through
 * the application context from AppContextHolder rather than a caller's context. Login and user
 * data go to the "logInfo" file through typed private get and put helpers. The survey notification
 * flag goes to "notification", the current parent file path to "save_temp_contents", and two flags
 * to the default preferences file. Every read falls back to a fixed default when a key was never
 * written: false, the empty string, 0, or null for the parent file. Every write uses commit, so
 * the value is on disk before the setter returns.
 */
package com.huawei.fanstest.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.huawei.fanstest.common.AppContextHolder;

public class AppPrefs {
    /**
     * Names of the three private preference files; each file has its own key space, so the same
     * key string in two files refers to two different values.
     */
    private static final String SHARED_PREFERENCES_NAME_LOG_INFO = "logInfo";
    private static final String SHARED_PREFERENCE_NAME_NOTIFICATION = "notification";
    private static final String SHARED_PREFS_SAVE_TEMP_CONTENTS = "save_temp_contents";

    /**
     * Keys inside the logInfo file; renaming one leaves the value already stored under the old key
     * unreachable on installed devices.
     */
    private static final String LOG_INFO_IS_LOGIN = "isLogin";
    private static final String LOG_INFO_SHOW_MOBILE_HINT_STATUS = "showMobileHintStatus";
    private static final String LOG_INFO_CURRENT_AGREEMENT_VERSION = "currentAgreementVersion";
    private static final String LOG_INFO_UPLOAD_AGREEMENT_VERSION = "uploadAgreementVersion";
    private static final String LOG_INFO_CURRENT_USER_ID = "currentUserId";
    private static final String LOG_INFO_IMEI = "imei_no";
    private static final String LOG_INFO_CURRENT_USER_ACCOUNT = "currentUserAccount";
    private static final String LOG_INFO_NICKNAME = "nickName";
    private static final String LOG_INFO_CURRENT_USER_ENCRYPT_PASSWD = "currentUserEncryptPasswd";
    private static final String LOG_INFO_CURRENT_USER_TYPE = "currentUserType";
    private static final String LOG_INFO_LAST_PROJECT_UPDATE_TIME = "lastProjectUpdateTime";
    /**
     * Key in the notification file, not in logInfo.
     */
    private static final String NOTIFICATION_HAS_SURVEY_NOTIFICATION = "has_survey_notification";
    /**
     * Key in the save_temp_contents file.
     */
    private static final String KEY_CURRENT_PARENT_FILE = "current_parent_file";
    /**
     * These two keys live in the default shared preferences file, reached through
     * getDefaultBoolean and putDefaultBoolean.
     */
    private static final String KEY_IS_EXPIRED_SIGNAL_RECEIVED = "isExpiredSignalReceived";
    private static final String KEY_ACCEPT_DOWNLOAD = "acceptDownload";

    /**
     * All helpers read through this one application context, so the values are the same whichever
     * screen calls them.
     */
    private static Context getAppContext()
    {
        return AppContextHolder.getAppContext();
    }

    /**
     * Reads a boolean from logInfo; a key that was never written returns false, so isLogin is
     * false on a fresh install. The file is opened with MODE_MULTI_PROCESS on every call, and the
     * lint suppression only silences the warning about that flag.
     */
    private static boolean getLogBoolean(String key) {
        Context context = getAppContext();
        @SuppressLint("WrongConstant") SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME_LOG_INFO, Context.MODE_MULTI_PROCESS);
        if (preferences == null) {
            return false;
        } else {
            return preferences.getBoolean(key, false);
        }
    }

    /**
     * Writes with commit, which blocks until the write finishes, so a call from the main thread
     * waits for the disk.
     */
    private static void putLogBoolean(String key, boolean value) {
        Context context = getAppContext();
        @SuppressLint("WrongConstant") SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME_LOG_INFO, Context.MODE_MULTI_PROCESS);
        if (preferences == null) {
            return;
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    /**
     * Missing keys come back as the empty string, never null, so callers can compare the user id
     * or account without a null check.
     */
    private static String getLogString(String key) {
        Context context = getAppContext();
        @SuppressLint("WrongConstant") SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME_LOG_INFO, Context.MODE_MULTI_PROCESS);
        if (preferences == null) {
            return "";
        } else {
            return preferences.getString(key, "");
        }
    }

    /**
     * Storing null through putString removes the key, after which getLogString returns the empty
     * string again.
     */
    private static void putLogString(String key, String value) {
        Context context = getAppContext();
        @SuppressLint("WrongConstant") SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME_LOG_INFO, Context.MODE_MULTI_PROCESS);
        if (preferences == null) {
            return;
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * Missing keys return 0, so an agreement version or time that was never stored reads as 0.
     */
    private static long getLogLong(String key) {
        Context context = getAppContext();
        @SuppressLint("WrongConstant") SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME_LOG_INFO, Context.MODE_MULTI_PROCESS);
        if (preferences == null) {
            return 0;
        } else {
            return preferences.getLong(key, 0);
        }
    }

    private static void putLogLong(String key, long value) {
        Context context = getAppContext();
        @SuppressLint("WrongConstant") SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME_LOG_INFO, Context.MODE_MULTI_PROCESS);
        if (preferences == null) {
            return;
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    /**
     * Reads the flag written by setLogin; false until it has been set.
     */
    public static boolean isLogin() {
        return getLogBoolean(LOG_INFO_IS_LOGIN);
    }

    public static void setLogin(boolean isLogin) {
        putLogBoolean(LOG_INFO_IS_LOGIN, isLogin);
    }

    /**
     * Boolean in logInfo; isShowMobileHintStatus reads false until this has stored a value.
     */
    public static void setShowMobileHintStatus(boolean status) {
        putLogBoolean(LOG_INFO_SHOW_MOBILE_HINT_STATUS, status);
    }

    public static boolean isShowMobileHintStatus() {
        return getLogBoolean(LOG_INFO_SHOW_MOBILE_HINT_STATUS);
    }

    /**
     * The current and the uploaded agreement versions are two separate longs in logInfo, both 0
     * until first set.
     */
    public static long getCurrentAgreementVersion(Context context) {
        return getLogLong(LOG_INFO_CURRENT_AGREEMENT_VERSION);
    }

    public static void setCurrentAgreementVersion(Context context, long currentVersion) {
        putLogLong(LOG_INFO_CURRENT_AGREEMENT_VERSION, currentVersion);
    }

    public static long getUploadAgreementVersion(Context context) {
        return getLogLong(LOG_INFO_UPLOAD_AGREEMENT_VERSION);
    }

    public static void setUploadAgreementVersion(Context context, long currentVersion) {
        putLogLong(LOG_INFO_UPLOAD_AGREEMENT_VERSION, currentVersion);
    }

    /**
     * User identity fields are plain strings in logInfo, each the empty string until set.
     */
    public static String getCurrentUserId() {
        return getLogString(LOG_INFO_CURRENT_USER_ID);
    }

    public static void setCurrentUserId(String userId) {
        putLogString(LOG_INFO_CURRENT_USER_ID, userId);
    }

    public static String getImei() {
        return getLogString(LOG_INFO_IMEI);
    }

    /**
     * Stores the string as given; passing null removes the key.
     */
    public static void setImei(String imei) {
        putLogString(LOG_INFO_IMEI, imei);
    }

    public static String getCurrentUserAccount() {
        return getLogString(LOG_INFO_CURRENT_USER_ACCOUNT);
    }

    public static void setCurrentUserAccount(String account) {
        putLogString(LOG_INFO_CURRENT_USER_ACCOUNT, account);
    }

    public static String getNickName() {
        return getLogString(LOG_INFO_NICKNAME);
    }

    public static void setNickName(String nickName) {
        putLogString(LOG_INFO_NICKNAME, nickName);
    }

    /**
     * Returns whatever string setCurrentUserEncryptPasswd stored; no encryption or decryption
     * happens here.
     */
    public static String getCurrentUserEncryptPasswd() {
        return getLogString(LOG_INFO_CURRENT_USER_ENCRYPT_PASSWD);
    }

    public static void setCurrentUserEncryptPasswd(String passwd) {
        putLogString(LOG_INFO_CURRENT_USER_ENCRYPT_PASSWD, passwd);
    }

    public static String getCurrentUserType() {
        return getLogString(LOG_INFO_CURRENT_USER_TYPE);
    }

    public static void setCurrentUserType(String userType) {
        putLogString(LOG_INFO_CURRENT_USER_TYPE, userType);
    }

    /**
     * Stores the long as given; the caller chooses its unit.
     */
    public static void setLastProjectUpdateTime(long time) {
        putLogLong(LOG_INFO_LAST_PROJECT_UPDATE_TIME, time);
    }

    /**
     * Goes to the notification file through putNotificationFlag, separate from the logInfo flags.
     */
    public static void setHasSurveyNotification(boolean hasNotification) {
        putNotificationFlag(NOTIFICATION_HAS_SURVEY_NOTIFICATION, hasNotification);
    }

    /**
     * Same commit pattern as putLogBoolean, but against the notification file.
     */
    private static void putNotificationFlag(String key, boolean value) {
        Context context = getAppContext();
        @SuppressLint("WrongConstant") SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME_NOTIFICATION, Context.MODE_MULTI_PROCESS);
        if (preferences == null) {
            return;
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    /**
     * Uses the package's default preferences file instead of the named files above, so keys here
     * share one space with any other code using the PreferenceManager defaults.
     */
    public static void putDefaultBoolean(String key, boolean value) {
        SharedPreferences defaultSharedPreference = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        SharedPreferences.Editor editor = defaultSharedPreference.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Absent keys read as false.
     */
    public static boolean getDefaultBoolean(String key) {
        SharedPreferences defaultSharedPreference = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        return defaultSharedPreference.getBoolean(key, false);
    }

    /**
     * The caller supplies the default, so an absent key can yield null here, unlike the logInfo
     * string helpers.
     */
    private static String getTempContent(String key, String defaultContent) {
        Context context = getAppContext();
        @SuppressLint("WrongConstant") SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS_SAVE_TEMP_CONTENTS, Context.MODE_MULTI_PROCESS);
        if (preferences == null) {
            return defaultContent;
        } else {
            return preferences.getString(key, defaultContent);
        }
    }

    private static void putTempContent(String key, String content) {
        Context context = getAppContext();
        @SuppressLint("WrongConstant") SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS_SAVE_TEMP_CONTENTS, Context.MODE_MULTI_PROCESS);
        if (preferences == null) {
            return;
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, content);
            editor.commit();
        }
    }

    /**
     * Returns null until setCurrentParentFile has stored a path.
     */
    public static String getCurrentParentFile() {
        return getTempContent(KEY_CURRENT_PARENT_FILE, null);
    }

    public static void setCurrentParentFile(String fullName) {
        putTempContent(KEY_CURRENT_PARENT_FILE, fullName);
    }

    /**
     * Both flags below are kept in the default preferences file and read false until set.
     */
    public static boolean isExpiredSignalReceived() {
        return getDefaultBoolean(KEY_IS_EXPIRED_SIGNAL_RECEIVED);
    }

    public static void setExpiredSignalReceived(boolean flag) {
        putDefaultBoolean(KEY_IS_EXPIRED_SIGNAL_RECEIVED, flag);
    }

    public static boolean isAcceptDownload() {
        return getDefaultBoolean(KEY_ACCEPT_DOWNLOAD);
    }

    public static void setAcceptDownload(boolean value) {
        putDefaultBoolean(KEY_ACCEPT_DOWNLOAD, value);
    }

}
