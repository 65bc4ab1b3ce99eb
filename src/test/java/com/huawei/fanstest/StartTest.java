/*
 * Checks where the launcher routes, given what is stored before the start. With nothing stored it
 * opens the consent screen; consent plus a sign-in goes home. An older agreement version brings
 * the consent screen back with an update tip, and a signed-in Cloud account without a nickname
 * goes to login. Each test stores preferences through AppDriver and then starts from the launch
 * intent.
 */
package com.huawei.fanstest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.huawei.fanstest.common.AppSession;
import com.huawei.fanstest.launch.PolicyActivity;
import com.huawei.fanstest.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void signedInStartOpensHome() throws Exception {
        AppDriver.signedIn();
        assertEquals(HomeActivity.class, AppDriver.start().getClass());
    }

    @Test
    public void firstStartOpensConsent() {
        assertEquals(PolicyActivity.class, AppDriver.start().getClass());
    }

    @Test
    public void aSecondStartKeepsTheKeyAndTheData() throws Exception {
        AppDriver.signedIn();
        byte[] key = MainApplication.getPublicKey().getEncoded();
        // Calling onCreate again within one test must keep the same public key bytes and the
        // stored session, and start must still go home.
        RuntimeEnvironment.getApplication().onCreate();
        assertArrayEquals(key, MainApplication.getPublicKey().getEncoded());
        assertTrue(AppSession.isLoggedIn());
        assertEquals(HomeActivity.class, AppDriver.start().getClass());
    }

    @Test
    public void anOlderAgreementAsksAgainWithTheTipThenGoesHome() throws Exception {
        AppDriver.signedIn();
        // Version 1 is below the 2 that consented stores, so the app asks again.
        AppPrefs.setCurrentAgreementVersion(RuntimeEnvironment.getApplication(), 1L);
        Activity policy = AppDriver.start();
        // The launcher opens the consent screen here with launchMode 1.
        assertEquals(1, policy.getIntent().getIntExtra("launchMode", 0));
        assertEquals(policy.getString(R.string.policy_update_tip),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // Agreeing goes straight home, because the sign-in is still stored.
        policy.findViewById(R.id.user_agree_and_login_button).performClick();
        assertEquals(HomeActivity.class, AppDriver.next().getClass());
    }

    @Test
    public void aDeviceAccountUserWithoutNicknameIsSentToLogin() {
        AppDriver.consented();
        AppPrefs.setLogin(true);
        // The login flag and consent are stored, but no sign-in went through the server; the
        // account is of type Cloud and has no nickname stored.
        AppPrefs.setCurrentUserAccount("device_tester");
        AppPrefs.setCurrentUserId("10002");
        AppPrefs.setCurrentUserType("Cloud");
        assertEquals(LoginActivity.class, AppDriver.start().getClass());
    }
}
