/*
 * Exercises the home screen after a signed-in start: the bottom tabs and the title that follows
 * them, the me tab's badge, the agreement upload, back presses, connectivity notices, logout and
 * consent withdrawal. Each test reaches home through home(). The test server's stored answer is
 * read back as JSON by serverAnswer. Dialogs come from Robolectric's shown-dialog list: mobileHint
 * picks the mobile-data hint, and confirm presses the latest dialog's positive button.
 */
package com.huawei.fanstest.launch;

import static com.huawei.fanstest.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.fanstest.AppDriver;
import com.huawei.fanstest.HomeActivity;
import com.huawei.fanstest.R;
import com.huawei.fanstest.common.AppSession;
import com.huawei.fanstest.http.HttpClient;
import com.huawei.fanstest.http.PersistentCookieStore;
import com.huawei.fanstest.stubs.FansTestServer;
import com.huawei.fanstest.utils.AppPrefs;
import com.huawei.fanstest.utils.StateUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class HomeTest extends LaunchTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeShowsThreeTabsTheTitleFollowsAndTheMeTabShowsTheCount() throws Exception {
        HomeActivity home = home();
        ViewGroup tabs = home.findViewById(R.id.bottom_view);
        assertEquals(3, tabs.getChildCount());
        assertEquals("活动广场", text(home, R.id.tv_title));
        tabs.getChildAt(2).performClick();
        // Idling lets the work posted by the tab click run before the title is read.
        AppDriver.idle(100);
        assertEquals("我的", text(home, R.id.tv_title));

        TextView badge = tabs.getChildAt(2).findViewById(R.id.msg);
        // The count arrives from a background load, so the test polls until the badge is visible
        // and shows 2.
        AppDriver.waitFor(() -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString()));
        home.setMessageNumber(100);
        // A count of 100 does not fit the badge and is shown as 99+.
        assertEquals("99+", badge.getText().toString());
    }

    @Test
    public void homeUploadsTheAgreement() throws Exception {
        home();
        // The upload runs in the background after home opens. Both the state flag and the stored
        // upload version 2 must be set before the server's record is checked.
        AppDriver.waitFor(() -> StateUtils.getState("upload_agreement") && AppPrefs.getUploadAgreementVersion(app) == 2L);
        // Once the upload is through, the server's accept value for agreement 2 is "1".
        assertEquals("1", serverAnswer());
    }

    @Test
    public void aRefusedUploadShowsItsToastAndAnUploadedAgreementIsNotSentAgain() throws Exception {
        // background tasks run as they are started, so a start has sent all it sends when it returns
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppDriver.signedIn();
        // the session ended and the stored password no longer signs on: the server refuses the upload
        AppPrefs.setCurrentUserEncryptPasswd("Wrong@pass");
        // The server goes back to its seed after signedIn, while the app's stored state still says
        // it is signed in.
        FansTestServer.resetRunning();
        String toast = app.getString(R.string.network_unconnected_note);
        AppDriver.start();
        assertTrue(ShadowToast.showedToast(toast));
        // the refused sign-on ends the retry and marks the password expired
        assertTrue(AppPrefs.isExpiredSignalReceived());

        ShadowToast.reset();
        // With the agreement marked as already uploaded at version 2, the next start sends
        // nothing, so no refusal toast can appear.
        StateUtils.enableState("upload_agreement");
        AppPrefs.setUploadAgreementVersion(app, 2L);
        AppDriver.start();
        assertFalse(ShadowToast.showedToast(toast));
    }

    @Test
    public void backTwiceLeavesOnceShowsTheHint() throws Exception {
        HomeActivity home = home();
        // The first press only shows the hint toast and leaves home open; the second press
        // finishes it.
        home.onBackPressed();
        assertEquals(app.getString(R.string.home_activity_press_back_twice), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void networkChangesShowTheirNotices() throws Exception {
        home();
        // With Robolectric's default active network, a connectivity broadcast brings up the
        // mobile-data hint, and idling lets the receiver's work run.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.idle(100);
        Dialog hint = mobileHint();
        assertTrue(hint.isShowing());
        ((CheckBox) hint.findViewById(R.id.checkBox_no_more)).setChecked(true);
        // The "no more" box is ticked before "got it", so later broadcasts must not show the hint
        // again.
        hint.findViewById(R.id.textView_got_it).performClick();
        assertFalse(hint.isShowing());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.idle(100);
        // No newer dialog with the checkbox was shown, so mobileHint still finds the one dismissed
        // above.
        assertSame(hint, mobileHint());

        // With no active network, the broadcast leads to the not-connected toast instead of a
        // dialog.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.idle(100);
        assertEquals(app.getString(R.string.network_unconnected_note), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutEndsTheSessionClearsTheDataAndOpensConsent() throws Exception {
        HomeActivity home = home();
        PersistentCookieStore cookies = new PersistentCookieStore();
        // The session cookies are copied before logout, because logout may change the store they
        // come from.
        List<HttpCookie> session = new ArrayList<>(cookies.getCookies());
        home.findViewById(R.id.btn_logout).performClick();
        confirm();
        assertEquals(PolicyActivity.class, started().getClass());
        assertTrue(home.isFinishing());
        assertFalse(AppSession.isLoggedIn());
        assertEquals("", AppPrefs.getCurrentUserEncryptPasswd());
        // the server no longer takes the old session's cookie
        for (HttpCookie cookie : session) {
            // Each old cookie is put back for the server address held in FansTestServer.PROPERTY.
            // loadEnvironment then returning false shows the server refuses the old session.
            cookies.add(URI.create(System.getProperty(FansTestServer.PROPERTY)), cookie);
        }
        assertFalse(HttpClient.getInstance().loadEnvironment());
    }

    @Test
    public void withdrawingConsentUploadsTheRefusalLogsOutAndEnds() throws Exception {
        HomeActivity home = home();
        // The settings row opens the consent screen in view mode: the signing time is shown and
        // the agree button is gone.
        home.findViewById(R.id.ll_personal_system_settings).performClick();
        Activity policy = AppDriver.next();
        assertEquals(View.VISIBLE, policy.findViewById(R.id.sign_agreement_time).getVisibility());
        assertEquals(View.GONE, policy.findViewById(R.id.user_agree_and_login_button).getVisibility());
        policy.findViewById(R.id.user_refuse_button).performClick();
        // Refusing asks for confirmation twice, and both confirmations are accepted.
        confirm();
        confirm();
        // The kill happens asynchronously, so the test polls for it; afterwards the server holds
        // "0" for agreement 2.
        AppDriver.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(home.isFinishing() && policy.isFinishing());
        assertFalse(AppSession.isLoggedIn());
        assertEquals("0", serverAnswer());
    }

    /** The mobile-data hint shown last; the update offer of the me page may come after it. */
    private static Dialog mobileHint() {
        // Walks every shown dialog and keeps the last one that has the "no more" checkbox,
        // skipping any later dialog that lacks it.
        Dialog hint = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.checkBox_no_more) != null) {
                hint = dialog;
            }
        }
        return hint;
    }

    /** tester1's answer to agreement 2 as the replacement server holds it. */
    private static String serverAnswer() {
        // Parses the server's running data and takes the first entry of its users array.
        JsonObject tester = JsonParser.parseString(FansTestServer.dataRunning()).getAsJsonObject()
                .getAsJsonArray("users").get(0).getAsJsonObject();
        // Follows agreements, then "2", then accept, and returns that value as a string.
        return tester.getAsJsonObject("agreements").getAsJsonObject("2").get("accept").getAsString();
    }

    private static HomeActivity home() throws Exception {
        // signedIn runs first so AppDriver.start lands on HomeActivity; any other first screen
        // fails the cast.
        AppDriver.signedIn();
        return (HomeActivity) AppDriver.start();
    }

    /**
     * Presses the positive button of the most recent dialog, then idles so the work posted by the
     * click runs before the next check.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(100);
    }

}
