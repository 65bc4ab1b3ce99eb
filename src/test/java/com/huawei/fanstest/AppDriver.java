/*
 * Test helper that stores what a user would leave behind, starts the launcher through Robolectric,
 * and follows each started intent by building the next activity from it. Static state is reset in
 * freshProcess before every start, because Robolectric keeps statics between tests. A test usually
 * calls consented or signedIn first, then start, then next or fromMePage, and uses waitFor or idle
 * to let queued and background work finish.
 */
package com.huawei.fanstest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.fanstest.http.HttpClient;
import com.huawei.fanstest.utils.AppPrefs;
import com.huawei.fanstest.utils.DownloadUtils;
import com.huawei.fanstest.utils.StateUtils;
import com.huawei.fanstest.utils.ThrottleHelper;
import com.huawei.fanstest.utils.TimesUtils;
import com.huawei.fanstest.utils.crypto.Base64Codec;
import com.huawei.fanstest.utils.crypto.RsaKeyStoreHelper;

import butterknife.internal.DebouncingOnClickListener;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Drives the app from its start the way a person would: the launcher activity, then whatever the
 * app starts next. The replacement server and the key store stand-in are up before any test
 * (stubs/StandIns).
 */
public class AppDriver {
    /**
     * signedIn throws unless the server the app talks to accepts this account and password.
     */
    public static final String ACCOUNT = "tester1";
    public static final String PASSWORD = "Test@1234";

    /** What agreeing on the consent screen stores (PolicyActivity.enterApp). */
    public static void consented() {
        StateUtils.enableState("user_policy");
        TimesUtils.updateAcceptLicenseAgreementTime();
        // Stores agreement version 2; StartTest stores 1 to make the app ask again, so 2 is the
        // version the app counts as current.
        AppPrefs.setCurrentAgreementVersion(RuntimeEnvironment.getApplication(), 2L);
    }

    /** What consent and a password sign-in leave (BaseLoginActivity.attemptLogin and its task). */
    public static void signedIn() throws Exception {
        signedIn(ACCOUNT, PASSWORD);
    }

    /** The same for another seeded password account. */
    public static void signedIn(String account, String password) throws Exception {
        consented();
        // Clears the client's session before the account and password that login will use are
        // stored.
        HttpClient.getInstance().logout();
        AppPrefs.setCurrentUserAccount(account);
        // Encrypts the password in segments with the application's public key and then
        // Base64-encodes it; login below takes no arguments, so it works from what was just
        // stored.
        AppPrefs.setCurrentUserEncryptPasswd(Base64Codec.encode(RsaKeyStoreHelper.encryptSegmented(
                password.getBytes(), MainApplication.getPublicKey().getEncoded())));
        // Any result other than 999 throws, so a test never goes on after a refused sign-in.
        if (HttpClient.getInstance().login() != 999) {
            throw new IllegalStateException("sign-in refused");
        }
        // The type and the login flag are set only after a successful login, so a refused sign-in
        // leaves the login flag unset.
        AppPrefs.setCurrentUserType("w3");
        AppPrefs.setLogin(true);
    }

    /** Starts the launcher activity and lets the splash route; returns the activity it opens. */
    public static Activity start() {
        // Must come before buildActivity, so the launcher's clicks and subscriptions already see
        // the reset statics.
        freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        // The launcher class is read from the launch intent rather than named here, so the test
        // follows whatever entry activity the app declares.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(activityClass(intent), intent).setup();
        // The launcher activity itself is not returned; next builds and returns the activity it
        // started.
        return next();
    }

    /** Runs the main looper on for the given time, as a waiting person would. */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Opens the activity the app started last, or returns null when it started none. */
    public static Activity next() {
        // An activity the app starts later than two seconds of looper time from now is not started
        // yet, and next then returns null.
        idle(2000);
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started
        // activity is built only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    /** Signs in, starts the app, turns home to the me page (its third) and taps a row there; returns what opens. */
    public static Activity fromMePage(int rowId) throws Exception {
        signedIn();
        Activity home = start();
        ((ViewPager) home.findViewById(R.id.vp_home)).setCurrentItem(2);
        // Half a second lets the page's views bind before the row is looked up and clicked.
        idle(500);
        home.findViewById(rowId).performClick();
        return next();
    }

    /** The text a TextView shows. */
    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    public static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** Runs the main looper, and lets background work go on, until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // Runs at most 200 rounds of 50 ms of looper time plus 50 ms of real sleep, which is ten
        // seconds of each. The sleep lets worker threads, which do not run on the looper, make
        // progress.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(50);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Checked once more after the last round, so a condition that became true during the final
        // idle still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * Drags a pull-to-refresh layout down (refresh) or up (load more), its list at that end first,
     * after the result of an earlier pull has gone.
     */
    public static void pull(ViewGroup layout, boolean up) {
        // Only direct ListView children are moved. setSelection(count - 1) shows the last row for
        // a pull up and 0 shows the first for a pull down, so the list's scroll checks allow the
        // pull.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ListView) {
                ListView list = (ListView) layout.getChildAt(i);
                list.setSelection(up ? list.getCount() - 1 : 0);
            }
        }
        // Also lets the new selection lay out, so the scroll checks see the list at that end.
        idle(1000);
        // A pull up presses at y 400 and moves to 360 and then 20, a drag of 380 pixels upward; a
        // pull down mirrors it from 20 to 400. x stays at 100, and events are 10 ms apart in event
        // time.
        float[] ys = up ? new float[] {400, 360, 20, 20} : new float[] {20, 60, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Sending the events through dispatchTouchEvent runs the layout's own interception, as
            // a finger would.
            layout.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], 100, ys[i], 0));
        }
    }

    /**
     * What a new process starts with, though Robolectric keeps static state across tests and makes
     * a new application for each: clicks open (ButterKnife drops clicks until a runnable it posts
     * has run), no EventBus subscriber of an earlier run (activities are never destroyed there, and
     * would go on answering events), no earlier tap in the throttle, FileProvider's roots and
     * DownloadUtils' context read anew.
     */
    public static void freshProcess() {
        // Fields are looked up by name, so a renamed field makes setStatic throw
        // IllegalStateException at the start of a test.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        // With the default instance nulled, EventBus.getDefault builds a new bus that has no
        // subscribers.
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(ThrottleHelper.class, "lastCallTime", 0L);
        setStatic(FileProvider.class, "sCache", new HashMap<Object, Object>());
        setStatic(DownloadUtils.class, "appContext", RuntimeEnvironment.getApplication());
    }

    /**
     * Sets a static field whether or not it is private; a missing field or refused access becomes
     * IllegalStateException, so the test fails at once rather than running on old state.
     */
    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The intent must name an explicit component; otherwise getComponent returns null and this
     * throws NullPointerException.
     */
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
