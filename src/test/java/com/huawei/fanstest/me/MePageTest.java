/*
 * Exercises the me page on home's third tab: server-filled counters and badges, a rebuilt view,
 * the update offer with its download, hash check and install intent, profile and display-name
 * edits, the about and suggestion rows, and failed loads. start opens the page and stores home and
 * page, which click and the assertions read; open also waits for the counters. updateNow runs the
 * download service by hand. serverNickName reads the name back from the server, whose data is
 * reset to its seed before each test.
 */
package com.huawei.fanstest.me;

import static com.huawei.fanstest.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.huawei.fanstest.AppDriver;
import com.huawei.fanstest.R;
import com.huawei.fanstest.bean.CloudLoginBean;
import com.huawei.fanstest.bean.UserInformation;
import com.huawei.fanstest.common2.PathUtils;
import com.huawei.fanstest.control.DownloadIntentService;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.http.HttpClient;
import com.huawei.fanstest.stubs.FansTestServer;
import com.huawei.fanstest.utils.AppPrefs;
import com.huawei.fanstest.utils.GsonUtils;
import com.huawei.fanstest.view.AboutActivity;
import com.huawei.fanstest.view.MeFragment;
import com.huawei.fanstest.view.PersonalInformationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The me page (home's third page): counters, update check and install, profile, about, suggestion. */
@RunWith(RobolectricTestRunner.class)
public class MePageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start(): the started activity, and the view of its MeFragment that click, open and
     * the assertions read.
     */
    private Activity home;
    private View page;

    @Before
    public void reset() {
        // Each test starts from the server's seed data, and the counter values below depend on it.
        FansTestServer.resetRunning();
    }

    @Test
    public void countersAndBadgesComeFromTheServer() throws Exception {
        AppDriver.signedIn();
        open();
        // These values are the server's seed for tester1: name, issues, activities, points and
        // ranking.
        assertEquals("tester1", text(page, R.id.tv_personal_information_text));
        assertEquals("2", text(page, R.id.tv_personal_issue_number));
        assertEquals("3", text(page, R.id.tv_personal_activity_number));
        assertEquals("175", text(page, R.id.tv_personal_integral_number));
        assertEquals("2", text(page, R.id.tv_personal_ranking_number));
        // Unread badges: one each on the issue and survey rows, and two on home's third tab.
        assertEquals("1", text(page.findViewById(R.id.rmv_issue_messages), R.id.msg));
        assertEquals("1", text(page.findViewById(R.id.rmv_survey_messages), R.id.msg));
        assertEquals("2", text(((ViewGroup) home.findViewById(R.id.bottom_view)).getChildAt(2), R.id.msg));
    }

    /** The page's view rebuilt while the page lives (detached and attached again) still fills its counters. */
    @Test
    public void aRebuiltPageStillLoadsItsCounters() throws Exception {
        AppDriver.signedIn();
        open();
        FragmentManager fm = ((FragmentActivity) home).getSupportFragmentManager();
        Fragment me = null;
        // Finds the MeFragment among home's fragments; if several match, the last one is kept.
        for (Fragment f : fm.getFragments()) {
            if (f instanceof MeFragment) {
                me = f;
            }
        }
        // commitNow runs each transaction at once: detach drops the view and attach builds a new
        // one, so the test can check it is a different object.
        fm.beginTransaction().detach(me).commitNow();
        fm.beginTransaction().attach(me).commitNow();
        View rebuilt = me.getView();
        assertTrue(rebuilt != page);
        // The new view must load its counters itself; polling for 175 shows that it did.
        AppDriver.waitFor(() -> "175".equals(text(rebuilt, R.id.tv_personal_integral_number)));
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedOnStart() throws Exception {
        AppDriver.signedIn();
        open();
        AlertDialog dialog = upgradeDialog();
        // The seeded server offers 2.0.0 as an optional update, and the page shows its update tip.
        // In the forced case in updateCheckBranches, the negative button leaves the app instead.
        assertEquals("发现新版本 ：2.0.0", shadowOf(dialog).getTitle().toString());
        assertEquals("Faster issue upload.", shadowOf(dialog).getMessage().toString());
        assertEquals("待会更新", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_update_tip).getVisibility());
    }

    @Test
    public void theCheckUpdateRowChecksAgain() throws Exception {
        AppDriver.signedIn();
        open();
        final AlertDialog first = upgradeDialog();
        click(R.id.ll_personal_check_update);
        // The row starts a new check; polling until the latest dialog is no longer the first one
        // proves a second dialog was built.
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        assertEquals("发现新版本 ：2.0.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void updateNowDownloadsVerifiesAndInstalls() throws Exception {
        AppDriver.signedIn();
        open();
        updateNow();
        // The latest dialog's title moves to the in-progress text once the update starts.
        assertEquals("正在更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        AppDriver.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // After the download passes its check, the app starts a view intent for the package
        // through its file provider, pointing at the file in the download folder.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.huawei.fanstest.fileProvider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/Download/fanstest-2.0.0.apk"));
    }

    @Test
    public void accountSettingsReturnSendsTheNewDisplayName() throws Exception {
        // A device-account user, so the profile row opens the external account settings rather
        // than PersonalInformationActivity.
        deviceSignedIn();
        open();
        assertEquals("Tester", text(page, R.id.tv_personal_information_text));
        click(R.id.ll_personal_information);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("com.huawei.hwid.ACTION_MAIN_SETTINGS", settings.getAction());
        assertEquals("com.huawei.hwid", settings.getPackage());
        // The extras the app puts on the settings intent: a channel number, and showLogout set to
        // true.
        assertEquals(1000005, settings.getIntExtra("channel", 0));
        assertTrue(settings.getBooleanExtra("showLogout", false));
        System.setProperty("fanstest.hwid.displayName", "Renamed");
        try {
            // A cancelled result still makes the page fetch the display name again, and
            // fanstest.hwid.displayName makes that name Renamed. The finally block clears the
            // property even if the wait fails.
            shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null);
            AppDriver.waitFor(() -> "Renamed".equals(text(page, R.id.tv_personal_information_text)));
        } finally {
            System.clearProperty("fanstest.hwid.displayName");
        }
        assertEquals("Renamed", text(page, R.id.tv_personal_information_text));
        // The new name is also sent to the server and stored in AppPrefs.
        assertEquals("Renamed", serverNickName());
        assertEquals("Renamed", AppPrefs.getNickName());
    }

    @Test
    public void personalInformationEditsTheNickname() throws Exception {
        AppDriver.signedIn();
        open();
        click(R.id.ll_personal_information);
        Activity info = AppDriver.next();
        assertEquals(PersonalInformationActivity.class, info.getClass());
        final View edit = info.findViewById(R.id.personal_information_edit_user);
        // The edit button appears only once the profile has loaded.
        AppDriver.waitFor(() -> edit.getVisibility() == View.VISIBLE);
        EditText name = (EditText) info.findViewById(R.id.personal_information_name);
        assertEquals("Tester One", name.getText().toString());
        // The first tap opens the name for editing and the second saves it; success shows a toast
        // and the new name reaches the server.
        edit.performClick();
        name.setText("T One");
        edit.performClick();
        AppDriver.waitFor(() -> ShadowToast.showedToast("修改成功"));
        assertEquals("T One", serverNickName());
        // The me page behind hears of it too, and keeps the name that was sent.
        assertEquals("T One", AppPrefs.getNickName());
        assertEquals("T One", text(page, R.id.tv_personal_information_text));
    }

    @Test
    public void theAboutRowOpensAbout() throws Exception {
        Activity about = AppDriver.fromMePage(R.id.ll_personal_about_us);
        assertEquals(AboutActivity.class, about.getClass());
        assertEquals("版本 1.0", text(about.getWindow().getDecorView(), R.id.tv_about_version));
    }

    @Test
    public void theSuggestionRowIsNotSupported() throws Exception {
        AppDriver.signedIn();
        open();
        click(R.id.ll_personal_suggestion);
        assertEquals("暂不支持该功能", ShadowToast.getTextOfLatestToast());
    }

    /** The installed version current: nothing, or a toast when asked; offline: a toast; a forced update: only leaving. */
    @Test
    public void updateCheckBranches() throws Exception {
        AppDriver.signedIn();
        // Raising the installed versionCode to 200 means the seeded offer is no longer newer. A
        // check that was asked for then only toasts, with no dialog and no tip.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 200;
        open();
        click(R.id.ll_personal_check_update);
        AppDriver.waitFor(() -> ShadowToast.showedToast("已是最新版本"));
        assertTrue(ShadowToast.showedToast("已是最新版本"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.GONE, page.findViewById(R.id.tv_update_tip).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the check stops at once with a toast, so no wait is needed. The
        // saved network info is put back afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(R.id.ll_personal_check_update);
        assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);

        // This offer has versionCode 300, above the installed 200, and compelUpgrade 1, which
        // makes it a forced update whose negative button leaves the app.
        FansTestServer.putRunning("{\"apk\":{\"versionCode\":300,\"versionName\":\"3.0.0\",\"newFeatures\":\"Must have.\","
                + "\"compelUpgrade\":1,\"packageLink\":\"files/fanstest-3.0.0.apk\"}}");
        click(R.id.ll_personal_check_update);
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 ：3.0.0", shadowOf(dialog).getTitle().toString());
        assertEquals("退出应用", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void aDownloadThatFailsItsHashIsNotInstalled() throws Exception {
        AppDriver.signedIn();
        open();
        updateNow();
        // The package is changed once it is on disk, before the app (the main looper) looks at it.
        File apk = new File(PathUtils.getDownloadDir(app), "fanstest-2.0.0.apk");
        // Polls the file length every 100 ms, up to 50 rounds, until it is nonzero and unchanged
        // across one pause, taking that as the download being fully written.
        long size = -1;
        for (int i = 0; i < 50 && (size <= 0 || size != apk.length()); i++) {
            size = apk.length();
            Thread.sleep(100);
        }
        // Appending one byte changes the file's hash, so the check fails, a toast shows and no
        // install is started.
        try (FileOutputStream out = new FileOutputStream(apk, true)) {
            out.write('x');
        }
        AppDriver.waitFor(() -> ShadowToast.showedToast("安装包校验失败，请重新下载！"));
        assertTrue(ShadowToast.showedToast("安装包校验失败，请重新下载！"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A counter load or a profile load the server does not answer shows its toast; an empty nickname is refused. */
    @Test
    public void failedLoadsAndAnEmptyNickname() throws Exception {
        AppDriver.signedIn();
        String server = System.getProperty(FansTestServer.PROPERTY);
        // Points the app at an address where no server answers, so every load fails. The finally
        // block restores the real address even if an assertion fails.
        System.setProperty(FansTestServer.PROPERTY, "http://127.0.0.1:9");
        try {
            start();
            AppDriver.waitFor(() -> ShadowToast.showedToast("获取数据失败"));
            assertTrue(ShadowToast.showedToast("获取数据失败"));
            click(R.id.ll_personal_information);
            Activity failed = AppDriver.next();
            AppDriver.waitFor(() -> ShadowToast.showedToast("获取个人信息失败"));
            assertTrue(ShadowToast.showedToast("获取个人信息失败"));
            // The spinner stops and editing stays open.
            assertEquals(View.GONE, failed.findViewById(R.id.personal_information_progressbar).getVisibility());
            assertEquals(View.VISIBLE, failed.findViewById(R.id.personal_information_edit_user).getVisibility());
        } finally {
            System.setProperty(FansTestServer.PROPERTY, server);
        }
        // Back on the real server, the profile loads. An empty nickname is then refused with a
        // toast, and the server keeps Tester One.
        click(R.id.ll_personal_information);
        Activity info = AppDriver.next();
        final View edit = info.findViewById(R.id.personal_information_edit_user);
        AppDriver.waitFor(() -> edit.getVisibility() == View.VISIBLE);
        edit.performClick();
        ((EditText) info.findViewById(R.id.personal_information_name)).setText("");
        edit.performClick();
        assertEquals("昵称为空!", ShadowToast.getTextOfLatestToast());
        assertEquals("Tester One", serverNickName());
    }

    /** What a device-account sign-in leaves (LoginActivity, with the sign-in SDK stand-in's account). */
    private static void deviceSignedIn() {
        // Builds the signed-in state without the UI. Consent comes first, then a cloud login with
        // a fixed token that must succeed, then the user type, nickname and login flag the app
        // reads.
        AppDriver.consented();
        CloudLoginBean bean = new CloudLoginBean();
        bean.setTokenValue("stub-access-token");
        if (!HttpClient.getInstance().loginToCloud(bean)) {
            throw new IllegalStateException("sign-in refused");
        }
        AppPrefs.setCurrentUserType("Cloud");
        AppPrefs.setNickName("Tester");
        AppPrefs.setLogin(true);
    }

    /** Starts the app on home's third page and waits for its counters. */
    private void open() {
        start();
        // The integral counter shows 0 until the load arrives, so polling for any other value
        // waits for the counters.
        AppDriver.waitFor(() -> !"0".equals(text(page, R.id.tv_personal_integral_number)));
    }

    private void start() {
        home = AppDriver.start();
        ((ViewGroup) home.findViewById(R.id.bottom_view)).getChildAt(2).performClick();
        // Idling after the tab tap lets the MeFragment get its view before it is picked up below.
        AppDriver.idle(100);
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                page = f.getView();
            }
        }
    }

    private void click(int id) {
        page.findViewById(id).performClick();
        // Every click idles afterwards, so posted work runs before the next check.
        AppDriver.idle(100);
    }

    private AlertDialog upgradeDialog() {
        // Waits for a dialog, and fails with a plain assertion if none came.
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps "update now" and stands for the system, which runs the download service the app starts. */
    private void updateNow() {
        upgradeDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle(100);
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(DownloadIntentService.class.getName(), intent.getComponent().getClassName());
        // Builds the service from the captured intent and calls startCommand with flags 0 and
        // start id 1, as the system would after the app started it.
        Robolectric.buildService(DownloadIntentService.class, intent).create().startCommand(0, 1);
    }

    private static String serverNickName() {
        // Reads the nickname back from the server: the body of fetchUserInfoItems is parsed at its
        // data key as UserInformation.
        return GsonUtils.parseObjectByKey(HttpApi.fetchUserInfoItems().body, "data", UserInformation.class).getNickName();
    }

}
