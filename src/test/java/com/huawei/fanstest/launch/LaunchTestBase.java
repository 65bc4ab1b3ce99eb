/*
 * Base for the launch tests. They run under Robolectric, and the test server's running data goes
 * back to its seed before each test. Two helpers reach screens the app opens: one waits for a
 * background activity start, the other walks a first start through consent to login.
 */
package com.huawei.fanstest.launch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.huawei.fanstest.AppDriver;
import com.huawei.fanstest.LoginActivity;
import com.huawei.fanstest.R;
import com.huawei.fanstest.stubs.FansTestServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The replacement server at its seed before each test, and waits for the app's background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchTestBase {
    @Before
    public void resetServer() {
        FansTestServer.resetRunning();
    }

    /** Waits for the app to start an activity, then opens it. */
    static Activity started() {
        // Peeking leaves the started intent in place, so AppDriver.next can open it once
        // background work has queued it.
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppDriver.next();
    }

    /** First start, agree on the consent screen: the login screen. */
    static Activity loginScreen() {
        // Storage and phone-state permissions are granted first, so the walk to login meets no
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Activity policy = AppDriver.start();
        policy.findViewById(R.id.user_agree_and_login_button).performClick();
        Activity login = AppDriver.next();
        // Agreeing on a first start must lead straight to LoginActivity.
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }
}
