/*
 * Covers the ways into the app from the login screen: device-account sign-in with its failures and
 * a missing phone-state permission, and password sign-in through HWLoginActivity with its
 * refusals, server outage, browser links and form helpers. The fanstest.hwid system properties
 * steer the device-account results, and defaultAccount clears them after every test. passwordForm
 * builds on loginScreen to reach the password form, and type fills both of its fields. The last
 * tests check that a closed login form starts nothing and that an ended session signs in again.
 */
package com.huawei.fanstest.launch;

import static com.huawei.fanstest.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.huawei.fanstest.AppDriver;
import com.huawei.fanstest.HomeActivity;
import com.huawei.fanstest.R;
import com.huawei.fanstest.stubs.FansTestServer;
import com.huawei.fanstest.utils.AppPrefs;
import com.huawei.fanstest.utils.crypto.Base64Codec;
import com.huawei.fanstest.utils.crypto.RsaKeyStoreHelper;
import com.huawei.fanstest.view.HWLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends LaunchTestBase {
    @After
    public void defaultAccount() {
        // Removes the properties that steer the device-account sign-in, so a code or token set by
        // one test never reaches the next.
        System.clearProperty("fanstest.hwid.accessToken");
        System.clearProperty("fanstest.hwid.code");
    }

    @Test
    public void deviceAccountSignInOpensHome() throws Exception {
        loginScreen().findViewById(R.id.btn_login_hw_account).performClick();
        assertEquals(HomeActivity.class, started().getClass());
        // The device account's name and nickname are stored, and a fresh start then goes straight
        // to home.
        assertEquals("device_tester", AppPrefs.getCurrentUserAccount());
        assertEquals("Tester", AppPrefs.getNickName());
        assertEquals(HomeActivity.class, AppDriver.start().getClass());
    }

    @Test
    public void deviceAccountSignInWithoutThePhoneStateRightSendsAnUnknownDevice() throws Exception {
        Activity login = loginScreen();
        // Phone state is denied both to the app and to the telephony service's shadow, so the
        // device id cannot be read.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(login.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        login.findViewById(R.id.btn_login_hw_account).performClick();
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The first start after the click is the system permission request. Taking it here leaves
        // the home start for started().
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        assertEquals(HomeActivity.class, started().getClass());
        // Without the permission, sign-in still succeeds and sends UNKNOWN as the device id.
        assertEquals("UNKNOWN", AppPrefs.getImei());
    }

    @Test
    public void deviceAccountFailuresShowTheirToasts() throws Exception {
        Activity login = loginScreen();
        // Setting fanstest.hwid.code makes the device-account step fail, and the toast text ends
        // with that same code.
        System.setProperty("fanstest.hwid.code", "907135001");
        login.findViewById(R.id.btn_login_hw_account).performClick();
        AppDriver.idle(100);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("907135001"));

        System.clearProperty("fanstest.hwid.code");
        // With the code cleared, an unknown access token makes the failure arrive later. The test
        // polls for its toast and then checks that no activity was started.
        System.setProperty("fanstest.hwid.accessToken", "no-such-token");
        login.findViewById(R.id.btn_login_hw_account).performClick();
        AppDriver.waitFor(() -> "登录失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void passwordSignInStoresTheEncryptedPasswordAndOpensHome() throws Exception {
        Activity form = passwordForm();
        type(form, AppDriver.ACCOUNT, AppDriver.PASSWORD);
        form.findViewById(R.id.login_page_login_button).performClick();
        assertEquals(HomeActivity.class, started().getClass());
        // The stored password is Base64 text of RSA-encrypted bytes; decoding and then decrypting
        // in segments must give back the typed password.
        byte[] stored = Base64Codec.decode(AppPrefs.getCurrentUserEncryptPasswd().getBytes("UTF-8"));
        assertEquals(AppDriver.PASSWORD, new String(RsaKeyStoreHelper.decryptSegmented(stored)));
        // the user type marks a password user, so the next start goes home, not to login
        assertEquals(HomeActivity.class, AppDriver.start().getClass());
    }

    @Test
    public void passwordSignInRefusals() throws Exception {
        Activity form = passwordForm();
        type(form, AppDriver.ACCOUNT, "");
        form.findViewById(R.id.login_page_login_button).performClick();
        // An empty password is refused at once: the toast is already there when the click returns.
        assertEquals(form.getString(R.string.login_activity_text_username_password_null), ShadowToast.getTextOfLatestToast());

        // Idling lets the first attempt's posted work finish before the second attempt starts.
        AppDriver.idle(100);
        type(form, AppDriver.ACCOUNT, "Wrong@pass");
        form.findViewById(R.id.login_page_login_button).performClick();
        // Polls until the progress dialog has given way to the result dialog, whose message must
        // be the wrong-credentials text.
        AppDriver.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals(form.getString(R.string.login_activity_text_login_fail_user_info),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A login screen closed while its login runs takes the login with it: nothing opens afterwards. */
    @Test
    public void aLoginScreenClosedMidwayOpensNothingLater() throws Exception {
        loginScreen().findViewById(R.id.btn_login_hw).performClick();
        AppDriver.idle(100);
        // The password form's intent is taken from the app and built with a controller, so the
        // test can destroy the form while its login runs.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<HWLoginActivity> form = Robolectric.buildActivity(HWLoginActivity.class, intent).setup();
        type(form.get(), AppDriver.ACCOUNT, AppDriver.PASSWORD);
        form.get().findViewById(R.id.login_page_login_button).performClick();
        form.pause().stop().destroy();
        // Thirty rounds of a 100 ms sleep plus idling give the background login about three
        // seconds to finish and try to open something.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            AppDriver.idle(100);
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void passwordSignInFailsOnceWhenTheEnvironmentStaysDown() throws Exception {
        Activity form = passwordForm();
        type(form, AppDriver.ACCOUNT, AppDriver.PASSWORD);
        // The server's running data gets environmentDown 503 before the click. The one result
        // dialog then shows the network-failure text formatted with -101.
        FansTestServer.putRunning("{environmentDown:503}");
        form.findViewById(R.id.login_page_login_button).performClick();
        AppDriver.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals(String.format(form.getString(R.string.login_activity_text_login_fail_network), "-101"),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void registerAndForgotPasswordOpenTheBrowser() {
        Activity form = passwordForm();
        form.findViewById(R.id.login_page_register_button).performClick();
        // The browser intents are started from the form itself, so they are read from its shadow
        // rather than the application's.
        Intent register = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, register.getAction());
        assertTrue(register.getDataString().startsWith("https://portal.example/accounts/m/register?redirect="));
        form.findViewById(R.id.login_page_forget_passwd_button).performClick();
        Intent forgot = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forgot.getAction());
        assertEquals("https://portal.example/uniportal/modifyInfo.do?actionFlag=toGetPassword", forgot.getDataString());
    }

    @Test
    public void loginFormHelpers() {
        Activity form = passwordForm();
        View clear = form.findViewById(R.id.login_clear_account_button);
        EditText password = form.findViewById(R.id.tfPassword);
        // The clear button stays invisible until the fields hold text.
        assertEquals(View.INVISIBLE, clear.getVisibility());
        type(form, AppDriver.ACCOUNT, AppDriver.PASSWORD);
        assertEquals(View.VISIBLE, clear.getVisibility());

        View eye = form.findViewById(R.id.login_show_passord);
        // Each tap on the eye toggles between plain text and the password transformation.
        eye.performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        eye.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The password field allows no long click, and both its selection and insertion action
        // modes refuse to start, so no copy or paste menu can open.
        assertFalse(password.isLongClickable());
        assertFalse(password.getCustomSelectionActionModeCallback().onCreateActionMode(null, null));
        assertFalse(password.getCustomInsertionActionModeCallback().onCreateActionMode(null, null));

        // Clearing empties both fields, so their joined text is empty, and hides the clear button
        // again.
        clear.performClick();
        assertEquals("", text(form, R.id.tfAccount) + text(form, R.id.tfPassword));
        assertEquals(View.INVISIBLE, clear.getVisibility());
    }

    @Test
    public void anEndedSessionLogsInAgainThroughTheUsersOwnPath() throws Exception {
        AppDriver.signedIn();
        FansTestServer.resetRunning();
        Activity home = AppDriver.start();
        // Signed in as the password user, home's activity counter reaches 3.
        AppDriver.waitFor(() -> "3".equals(text(home, R.id.tv_personal_activity_number)));

        // Ending the login lets the consent and login screens run again, this time with the device
        // account, whose counter shows 1.
        AppPrefs.setLogin(false);
        loginScreen().findViewById(R.id.btn_login_hw_account).performClick();
        Activity deviceHome = started();
        AppDriver.waitFor(() -> "1".equals(text(deviceHome, R.id.tv_personal_activity_number)));
        // One load meets the ended session: the me page's counters when home comes back. Loads
        // that meet it at once each sign in again and may clear each other's session.
        FansTestServer.resetRunning();
        ((TextView) deviceHome.findViewById(R.id.tv_personal_activity_number)).setText("");
        // The counter was emptied just above, so the final wait proves a fresh load. Pausing and
        // resuming home makes the me page load its counters again against the ended session.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(deviceHome);
        instrumentation.callActivityOnResume(deviceHome);
        AppDriver.waitFor(() -> "1".equals(text(deviceHome, R.id.tv_personal_activity_number)));
    }

    private static Activity passwordForm() {
        loginScreen().findViewById(R.id.btn_login_hw).performClick();
        Activity form = AppDriver.next();
        assertEquals(HWLoginActivity.class, form.getClass());
        return form;
    }

    /**
     * Fills both fields; setText alone is enough for the form to react, as the clear button's
     * visibility in loginFormHelpers shows.
     */
    private static void type(Activity form, String account, String password) {
        ((EditText) form.findViewById(R.id.tfAccount)).setText(account);
        ((EditText) form.findViewById(R.id.tfPassword)).setText(password);
    }
}
