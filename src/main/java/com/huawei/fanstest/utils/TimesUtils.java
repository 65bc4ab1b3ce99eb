/*
 * Records millisecond timestamps in the "times" preferences file through SharedPrefsBase: the last
 * ranking refresh, the last survey check and the license agreement acceptance. Callers stamp the
 * current time with the update methods and use isRankingRefreshDue to test whether a ranking
 * refresh is due.
 */
package com.huawei.fanstest.utils;

import android.content.Context;

import com.huawei.fanstest.common.AppContextHolder;

public class TimesUtils extends SharedPrefsBase {
    private static final String TIMES_SHARED_PREFS_NAME = "times";
    private static final String RANKING_LAST_REFRESH_TIME = "ranking_last_refresh_time";
    private static final String SURVEY_LAST_CHECK_TIME = "survey_last_check_time";
    private static final String ACCEPT_LICENSE_AGREEMENT_TIME = "accept_license_agreement_time";

    private static Context getContext() {
        return AppContextHolder.getAppContext();
    }

    private static long getRankingLastRefreshTime() {
        Context context = getContext();
        return getLong(context, TIMES_SHARED_PREFS_NAME, RANKING_LAST_REFRESH_TIME);
    }

    private static void setRankingLastRefreshTime(long ms) {
        Context context = getContext();
        putLong(context, TIMES_SHARED_PREFS_NAME, RANKING_LAST_REFRESH_TIME, ms);
    }

    private static void setSurveyLastCheckTime(long ms) {
        Context context = getContext();
        putLong(context, TIMES_SHARED_PREFS_NAME, SURVEY_LAST_CHECK_TIME, ms);
    }

    public static void updateRankingRefreshTime() {
        long ms = System.currentTimeMillis();
        setRankingLastRefreshTime(ms);
    }

    // 距上次刷新已满6小时
    public static boolean isRankingRefreshDue() {
        // Due once 6 * 60 * 60 * 1000 = 21,600,000 ms have passed; a ranking that was never
        // refreshed has lastTime 0, so the first check is due. Math.abs also makes it due when the
        // clock has moved back by six hours or more.
        long ms = System.currentTimeMillis();
        long lastTime = getRankingLastRefreshTime();
        if (Math.abs(ms - lastTime) >= 6 * 60 * 60 * 1000L) {
            return true;
        }
        return false;
    }

    public static void updateSurveyCheckTime() {
        long ms = System.currentTimeMillis();
        setSurveyLastCheckTime(ms);
    }

    /**
     * Returns 0 until updateAcceptLicenseAgreementTime has run.
     */
    public static long getAcceptLicenseAgreementTime() {
        return getLong(getContext(), TIMES_SHARED_PREFS_NAME, ACCEPT_LICENSE_AGREEMENT_TIME);
    }

    private static void setAcceptLicenseAgreementTime(long time) {
        putLong(getContext(), TIMES_SHARED_PREFS_NAME, ACCEPT_LICENSE_AGREEMENT_TIME, time);
    }

    public static void updateAcceptLicenseAgreementTime() {
        setAcceptLicenseAgreementTime(System.currentTimeMillis());
    }
}
