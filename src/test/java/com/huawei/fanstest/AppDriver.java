package com.huawei.fanstest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.huawei.fanstest.http.HttpClient;
import com.huawei.fanstest.utils.AppPrefs;
import com.huawei.fanstest.utils.StateUtils;
import com.huawei.fanstest.utils.TimesUtils;
import com.huawei.fanstest.utils.crypto.Base64Codec;
import com.huawei.fanstest.utils.crypto.RsaKeyStoreHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Drives the app from its start the way a person would: the launcher activity, then whatever the
 * app starts next. The replacement server and the key store stand-in are up before any test
 * (stubs/StandIns).
 */
public class AppDriver {
    public static final String ACCOUNT = "tester1";
    public static final String PASSWORD = "Test@1234";

    /** What agreeing on the consent screen stores (PolicyActivity.enterApp). */
    public static void consented() {
        StateUtils.enableState("user_policy");
        TimesUtils.updateAcceptLicenseAgreementTime();
        AppPrefs.setCurrentAgreementVersion(RuntimeEnvironment.getApplication(), 2L);
    }

    /** What consent and a password sign-in leave (BaseLoginActivity.attemptLogin and its task). */
    public static void signedIn() throws Exception {
        consented();
        AppPrefs.setCurrentUserAccount(ACCOUNT);
        AppPrefs.setCurrentUserEncryptPasswd(Base64Codec.encode(RsaKeyStoreHelper.encryptSegmented(
                PASSWORD.getBytes(), MainApplication.getPublicKey().getEncoded())));
        if (HttpClient.getInstance().login() != 999) {
            throw new IllegalStateException("sign-in refused");
        }
        AppPrefs.setCurrentUserType("w3");
        AppPrefs.setLogin(true);
    }

    /** Starts the launcher activity and lets the splash route; returns the activity it opens. */
    public static Activity start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(activityClass(intent), intent).setup();
        return next();
    }

    /** Runs the main looper on for the given time, as a waiting person would. */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Opens the activity the app started last, or returns null when it started none. */
    public static Activity next() {
        idle(2000);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
