/*
 * End-to-end Robolectric tests that sign in through AppDriver, start the home screen and then
 * drive several parts of the app against FansTestServer: the activity list, the joined-activities
 * list, the activity detail with its three tabs, the download and install path, task completion
 * with an attachment upload, and the feedback screen's time picker. Each test begins from
 * resetServerAndStatics and may replace the server's activity answer with putRunning before the
 * step that should see it. The private helpers carry the shared order of steps: plaza waits for
 * three loaded rows, open waits for the detail's task, taskRow selects the task tab, and tap waits
 * out the click pause before pressing.
 */
package com.huawei.fanstest.view;

import static com.huawei.fanstest.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.androidcommon.utils.DateFormatUtils;
import com.huawei.fanstest.AppDriver;
import com.huawei.fanstest.R;
import com.huawei.fanstest.common2.PathUtils;
import com.huawei.fanstest.control.DownloadIntentService;
import com.huawei.fanstest.stubs.FansTestServer;
import com.huawei.fanstest.upload.control.UploadEventForMission;
import com.huawei.fanstest.utils.AppPrefs;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;

/** The activity and task jobs, each from the app's start against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivitiesAndTasksTest {
    /**
     * Static so the static helpers below can reach it; it is set again before every test, because
     * Robolectric gives each test a fresh application.
     */
    private static Application app;

    @Before
    public void resetServerAndStatics() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Undoes any putRunning from an earlier test, so every test starts with the server's three
        // activities.
        FansTestServer.resetRunning();
    }

    @Test
    public void activityListShowsTheServersRowsAndBannerAndAPullReloadsIt() throws Exception {
        TaskPlazaFragment plaza = plaza(AppDriver.ACCOUNT, AppDriver.PASSWORD);
        // The plaza list has one header view at position 0, so adapter position 2 is the second
        // activity row.
        View row = row(plaza.listView, 2);
        assertEquals("Camera beta", text(row, R.id.tv_title));
        // The expected count runs from today to the server's end date for this activity, so it
        // stays right whatever day the test runs.
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2099, 12, 31));
        assertEquals(days + "天", text(row, R.id.tv_remaining_time));
        assertEquals("3人已参加", text(row, R.id.tv_task));
        assertEquals("版本：2.1.0", text(row, R.id.tv_version));
        assertEquals("已经接受", text(row, R.id.tv_sign_up));
        // Icons and the banner load asynchronously; shows decodes the drawn colour and compares it
        // with the picture name's hash.
        AppDriver.waitFor(() -> shows((ImageView) row.findViewById(R.id.iv_icon), "camera.png")
                && shows(plaza.bannerImage, "banner.png"));

        // From now on the server lists nothing, so the pull-to-refresh reload empties the rows and
        // the empty layout appears.
        FansTestServer.putRunning("{\"activities\":[]}");
        AppDriver.pull(plaza.refreshLayout, false);
        AppDriver.waitFor(() -> plaza.tasks.isEmpty());
        assertEquals(View.VISIBLE, plaza.emptyLayout.getVisibility());
    }

    /** Both home lists, their views rebuilt while they live (detached and attached again), load again. */
    @Test
    public void rebuiltListsLoadAgainAndThePlazaRowsKeepTheirHeader() throws Exception {
        TaskPlazaFragment plaza = plaza(AppDriver.ACCOUNT, AppDriver.PASSWORD);
        MyTaskFragment mine = page(plaza.getActivity(), MyTaskFragment.class);
        FragmentManager fm = plaza.getFragmentManager();
        // Detach and attach run as two committed transactions, so both fragments really lose their
        // views before they build new ones.
        fm.beginTransaction().detach(plaza).detach(mine).commitNow();
        fm.beginTransaction().attach(plaza).attach(mine).commitNow();
        String refreshing = app.getString(R.string.refreshing);
        // The reload counts as finished once neither header still says "refreshing"; the two lists
        // reload independently.
        AppDriver.waitFor(() -> !refreshing.equals(text(plaza.refreshLayout, R.id.tv_refresh_state))
                && !refreshing.equals(text(mine.refreshLayout, R.id.tv_refresh_state)));
        // A rebuilt view must not add a second header, or every position below would be off by
        // one.
        assertEquals(1, plaza.listView.getHeaderViewsCount());
        // Position 1, just below the header, must open the first task, tasks index 0.
        plaza.listView.performItemClick(row(plaza.listView, 1), 1, 1);
        assertEquals(plaza.tasks.get(0).getActivityId(), AppDriver.next().getIntent().getStringExtra("activityId"));
    }

    @Test
    public void aFailedReloadClosesTheHeaderAsFailedAndKeepsTheRows() throws Exception {
        TaskPlazaFragment plaza = plaza(AppDriver.ACCOUNT, AppDriver.PASSWORD);
        // The server can no longer read its activities: it answers 400.
        FansTestServer.putRunning("{\"activities\":{}}");
        AppDriver.pull(plaza.refreshLayout, false);
        // The failure shows in the header's state text; the adapter still holds the rows loaded
        // earlier.
        AppDriver.waitFor(() -> app.getString(R.string.refresh_fail).equals(text(plaza.refreshLayout, R.id.tv_refresh_state)));
        // The adapter count includes the header, so subtracting it leaves the three rows loaded
        // before the failed reload.
        assertEquals(3, plaza.listView.getAdapter().getCount() - 1);
        assertEquals(View.GONE, plaza.emptyLayout.getVisibility());
    }

    @Test
    public void signingUpFromTheListJoinsAndReloadsBothLists() throws Exception {
        // This account has joined only one activity on the server, so the Camera row still offers
        // sign-up.
        TaskPlazaFragment plaza = plaza("tester4", "Test@0004");
        MyTaskFragment mine = page(plaza.getActivity(), MyTaskFragment.class);
        TextView signUp = (TextView) row(plaza.listView, 2).findViewById(R.id.tv_sign_up);
        assertEquals(app.getString(R.string.get_activity), signUp.getText().toString());
        signUp.performClick();
        // The progress dialog shows at once and must close when the join and both reloads finish.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Waits for the joined list to grow from one to two entries and for the plaza row to
        // change to "已经接受".
        AppDriver.waitFor(() -> mine.tasks.size() == 2 && "已经接受".equals(text(row(plaza.listView, 2), R.id.tv_sign_up)));
        assertFalse(progress.isShowing());
        // A joined row's button is disabled, so the same activity cannot be signed up for twice.
        assertFalse(row(plaza.listView, 2).findViewById(R.id.tv_sign_up).isEnabled());
    }

    @Test
    public void aRefusedSignUpToasts() throws Exception {
        TaskPlazaFragment plaza = plaza("tester4", "Test@0004");
        // The server no longer lists the activity, so the sign-up is refused; the test expects the
        // failure toast and the closed progress dialog.
        FansTestServer.putRunning("{\"activities\":[]}");
        row(plaza.listView, 2).findViewById(R.id.tv_sign_up).performClick();
        AppDriver.waitFor(() -> app.getString(R.string.get_data_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void myActivitiesListsTheJoinedOnesAndOpensTheirDetail() throws Exception {
        TaskPlazaFragment plaza = plaza("tester4", "Test@0004");
        MyTaskFragment mine = page(plaza.getActivity(), MyTaskFragment.class);
        // The joined list has no header, so its first row is at position 0.
        AppDriver.waitFor(() -> mine.tasks.size() == 1);
        assertEquals("Music beta", text(row(mine.listView, 0), R.id.tv_title));
        mine.listView.performItemClick(row(mine.listView, 0), 0, 0);
        TaskDetailActivity detail = (TaskDetailActivity) AppDriver.next();
        AppDriver.waitFor(() -> detail.task != null);
        assertEquals("Music beta", detail.taskTitleView.getText().toString());
    }

    @Test
    public void aRowOpensItsDetailWithTabsAndTheDownloadButton() throws Exception {
        // The default account has already joined this activity, so the detail offers the download
        // instead of the join button.
        TaskDetailActivity detail = open(plaza(AppDriver.ACCOUNT, AppDriver.PASSWORD), 2);
        assertEquals("任务详情", detail.titleView.getText().toString());
        assertEquals("Camera beta", detail.taskTitleView.getText().toString());
        assertEquals("3人已参加", detail.completeAccountView.getText().toString());
        assertTrue(detail.remainingTimeView.getText().toString().endsWith("天"));
        AppDriver.waitFor(() -> shows(detail.iconView, "camera.png"));
        String[] tabs = {"活动说明", "操作指引", "任务列表"};
        for (int i = 0; i < 3; i++) {
            assertEquals(tabs[i], ((TextView) detail.indicator.getChildAt(i)).getText().toString());
        }
        // The pages show the detail whether it came before or after them, with no tab touched.
        assertEquals("Try the new camera app.", text(detail.descriptionFragment.getView(), R.id.tv_description));
        assertEquals("Install, shoot, report.", text(detail.guidelinesFragment.getView(), R.id.tv_guide_text));
        assertEquals("Take ten photos", text(taskRow(detail, 0), R.id.desc_tv));
        // Nothing for this package is installed, so the button offers the plain download and
        // feedback stays hidden.
        assertEquals(View.VISIBLE, detail.downloadButton.getVisibility());
        assertEquals(app.getString(R.string.download_state_download), detail.downloadButton.getText().toString());
        assertEquals(View.GONE, detail.getTaskButton.getVisibility());
        assertEquals(View.GONE, detail.feedbackView.getVisibility());
    }

    @Test
    public void anOlderInstalledAppOffersTheUpdateAndTheLatestOneFeedback() throws Exception {
        TaskPlazaFragment plaza = plaza(AppDriver.ACCOUNT, AppDriver.PASSWORD);
        // Registers the package at an older version code than the activity offers, so the detail
        // offers an update.
        install("com.example.camera", 200);
        TaskDetailActivity detail = open(plaza, 2);
        assertEquals(app.getString(R.string.download_state_update), detail.downloadButton.getText().toString());
        assertEquals(6, detail.downloadButton.getState());
        // Version code 210 counts as the latest here: the download button disappears and feedback
        // becomes available.
        install("com.example.camera", 210);
        // A fresh detail is opened, because the installed version is read when the detail loads.
        detail = open(plaza, 2);
        assertEquals(View.GONE, detail.downloadButton.getVisibility());
        assertEquals(View.VISIBLE, detail.feedbackView.getVisibility());
    }

    @Test
    public void aWithdrawnActivityShowsTheEmptyViewAndItsToast() throws Exception {
        TaskPlazaFragment plaza = plaza(AppDriver.ACCOUNT, AppDriver.PASSWORD);
        // The rows are already on screen, but the detail's own load then finds nothing.
        FansTestServer.putRunning("{\"activities\":[]}");
        plaza.listView.performItemClick(row(plaza.listView, 2), 2, 2);
        TaskDetailActivity detail = (TaskDetailActivity) AppDriver.next();
        // After a failed load the loading view gives way to the empty view, and a toast explains
        // the failure.
        AppDriver.waitFor(() -> detail.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.loadingView.getVisibility());
        assertEquals(app.getString(R.string.get_data_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joiningFromTheDetailReloadsItJoined() throws Exception {
        // This account has not joined this activity, so the detail shows the join button and hides
        // the download.
        TaskDetailActivity detail = open(plaza("tester4", "Test@0004"), 2);
        assertEquals(View.GONE, detail.downloadButton.getVisibility());
        detail.getTaskButton.performClick();
        // After the join the detail reloads; the download button appearing marks the reload as
        // done.
        AppDriver.waitFor(() -> detail.downloadButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.getTaskButton.getVisibility());
        assertEquals(1, detail.task.getAccept());
        // Joined task rows now offer "去完成".
        assertEquals("去完成", text(taskRow(detail, 0), R.id.done_tv));
    }

    @Test
    public void downloadAsksOnceShowsProgressAndStartsTheInstaller() throws Exception {
        TaskDetailActivity detail = open(plaza(AppDriver.ACCOUNT, AppDriver.PASSWORD), 2);
        // The first download press asks for consent; ok stores the answer in AppPrefs.
        tap(detail.downloadButton);
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.agree_download), shadowOf(consent).getMessage().toString());
        ok(consent);
        assertTrue(AppPrefs.isAcceptDownload());
        // Robolectric does not run started services, so the test builds DownloadIntentService with
        // the intent the app started and runs handleIntent in this thread.
        Robolectric.buildIntentService(DownloadIntentService.class, shadowOf(app).getNextStartedService())
                .create().handleIntent();
        // peek leaves the installer intent in the queue, so getNextStartedActivity can still take
        // it below.
        AppDriver.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Gives the main thread time to update the button to its finished text.
        AppDriver.idle(500);
        assertEquals(app.getString(R.string.download_state_finish), detail.downloadButton.getText().toString());
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The package is handed over through the app's FileProvider authority, with the
        // package-archive type and a new-task flag.
        assertEquals("com.huawei.fanstest.fileProvider", installer.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue((installer.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        File apk = new File(PathUtils.getDownloadDir(app), "camera-2.1.0.apk");
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8)
                .startsWith("FansTest stand-in package"));
        // A successful download shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPackageTheServerCannotFindFailsTheDownloadAndIsNotInstalled() throws Exception {
        // The server cannot find a .zip at this link, so the download fails.
        downloadWithLink("files/camera-2.1.0.zip");
        Robolectric.buildIntentService(DownloadIntentService.class, shadowOf(app).getNextStartedService())
                .create().handleIntent();
        AppDriver.waitFor(() -> "下载失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
        // A failed download leaves no partial file in the download folder.
        assertFalse(new File(PathUtils.getDownloadDir(app), "camera-2.1.0.zip").exists());
    }

    @Test
    public void aBadLinkOnlyToastsAndConsentIsAskedOnce() throws Exception {
        // A link with a space counts as a bad link: the app only toasts and starts no service.
        TaskDetailActivity detail = downloadWithLink("files/camera beta.apk");
        assertEquals("下载出现问题，请联系活动组织者……", ShadowToast.getTextOfLatestToast());
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Clearing the toasts ensures the assertion after the second tap sees a new toast, not the
        // first one.
        ShadowToast.reset();
        tap(detail.downloadButton);
        assertEquals("下载出现问题，请联系活动组织者……", ShadowToast.getTextOfLatestToast());
        // The dialog count stays the same: the consent given before is remembered, so the second
        // tap asks nothing.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Neither tap started the download service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** Opens the only activity, now with this package link, and agrees to download it. */
    private static TaskDetailActivity downloadWithLink(String link) throws Exception {
        TaskPlazaFragment plaza = plaza(AppDriver.ACCOUNT, AppDriver.PASSWORD);
        // The rows loaded earlier stay on screen, so row 2 still opens; the detail loads after
        // this replacement and so gets this package link.
        FansTestServer.putRunning("{\"activities\":[{\"activityId\":\"A100\",\"packageName\":\"com.example.camera\","
                + "\"packageLink\":\"" + link + "\",\"startingTime\":\"2024-03-01\","
                + "\"terminalTime\":\"2099-12-31\",\"tasks\":[]}]}");
        TaskDetailActivity detail = open(plaza, 2);
        tap(detail.downloadButton);
        // The latest dialog is the consent asked by the first download tap.
        ok((AlertDialog) ShadowDialog.getLatestDialog());
        return detail;
    }

    @Test
    public void detailOnATaskRowShowsTheItemsText() throws Exception {
        TaskDetailActivity detail = open(plaza(AppDriver.ACCOUNT, AppDriver.PASSWORD), 2);
        // The detail link on a task row opens a separate screen with that item's text.
        taskRow(detail, 0).findViewById(R.id.detail_tv).performClick();
        Activity item = AppDriver.next();
        assertEquals("详情", text(item.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("Use each mode once.", text(item.getWindow().getDecorView(), R.id.tv_detail));
    }

    @Test
    public void completingATaskWithAnAttachmentAsksOnMobileDataThenUploadsAndReloads() throws Exception {
        TaskDetailActivity detail = open(plaza(AppDriver.ACCOUNT, AppDriver.PASSWORD), 2);
        // Registered before the submit, so it records the upload event the submit fires.
        Uploads uploads = new Uploads();
        View done = openCompletion(detail, 1, "shot.png");
        ((CheckBox) done.findViewById(R.id.checkBox)).setChecked(true);
        done.findViewById(R.id.btn_submit).performClick();
        // Robolectric's default network is not Wi-Fi, so the upload first asks before using mobile
        // data.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.net_mobile_upload_tip), shadowOf(ask).getMessage().toString());
        ok(ask);
        // Done when the upload event has arrived and the reloaded row shows "已完成".
        AppDriver.waitFor(() -> uploads.types.size() == 1 && "已完成".equals(text(taskRow(detail, 1), R.id.done_tv)));
        // The event type the upload reports on success; the refused submit in the Wi-Fi test
        // reports 101.
        assertEquals(201, (int) uploads.types.get(0));
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onWifiTheUploadAsksNothingAndARefusedSubmitToasts() throws Exception {
        TaskDetailActivity detail = open(plaza(AppDriver.ACCOUNT, AppDriver.PASSWORD), 2);
        // With Wi-Fi active, the submit should upload without asking.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        Uploads uploads = new Uploads();
        // Back from the first tab, the task list still hears its submit result.
        taskRow(detail, 1);
        // Switching to the first tab; openCompletion later comes back to the task tab through
        // taskRow.
        tab(detail, 0);
        View done = openCompletion(detail, 1, "shot.png");
        // The server now accepts no completion, so the submit is refused after the upload.
        FansTestServer.putRunning("{\"completions\":[]}");
        int dialogs = ShadowDialog.getShownDialogs().size();
        done.findViewById(R.id.btn_submit).performClick();
        AppDriver.waitFor(() -> uploads.types.size() == 1 && "提交失败!".equals(ShadowToast.getTextOfLatestToast()));
        // No dialog was shown for the upload on Wi-Fi.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(101, (int) uploads.types.get(0));
        // A refused submit leaves the row still to be done.
        assertEquals("去完成", text(taskRow(detail, 1), R.id.done_tv));
    }

    @Test
    public void timePickerHandsTheChosenTimeToTheFeedbackScreen() throws Exception {
        Activity feedback = pickerOnTheFeedbackScreen();
        // Day position 2 is "前天", two days before today.
        scroll(R.id.time_select_day, 2);
        // On the hour wheel, hour h rests at position h + 9, because nine rows come before 00点; so
        // 10 lands at 19, and minute 30 at 39 by the same offset.
        scroll(R.id.time_select_hour, 10 + 9);
        scroll(R.id.time_select_minute, 30 + 9);
        assertEquals("前天", wheel(R.id.time_select_day).getSelectedItem());
        assertPicked(feedback, 2, 10, 30);
    }

    @Test
    public void timePickerSnapsAFutureTimeToNowAndAnEarlierOneToTheDayBeforeYesterday() throws Exception {
        Activity feedback = pickerOnTheFeedbackScreen();
        // The current hour; one row later is a time in the future, which the picker must pull back
        // to now.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        scroll(R.id.time_select_hour, hour + 1 + 9);
        assertEquals(String.format("%02d点", hour), wheel(R.id.time_select_hour).getSelectedItem());
        // Two days back is the earliest day, so any earlier hour is out of range.
        scroll(R.id.time_select_day, 2);
        // One row above 00点 is 23点 of the day before: earlier than allowed.
        scroll(R.id.time_select_hour, 8);
        // The hour snaps to the earliest allowed time, and the minute is reset with it.
        assertEquals("00点", wheel(R.id.time_select_hour).getSelectedItem());
        assertEquals("00分", wheel(R.id.time_select_minute).getSelectedItem());
        assertPicked(feedback, 2, 0, 0);
    }

    /** Collects the results of attachment uploads, which nothing in the app shows. */
    public static class Uploads {
        /**
         * Event types in the order they arrived, read by the upload tests through waitFor.
         */
        final ArrayList<Integer> types = new ArrayList<>();

        Uploads() {
            // Registers with the default bus, so every UploadEventForMission posted during the
            // test reaches this object.
            EventBus.getDefault().register(this);
        }

        /**
         * de.greenrobot EventBus delivers to methods with this name on the main thread, which is
         * also where waitFor checks the list.
         */
        public void onEventMainThread(UploadEventForMission event) {
            types.add(event.getMessageType());
        }
    }

    private static TaskPlazaFragment plaza(String account, String password) throws Exception {
        // Stores the account so the app starts already signed in as it.
        AppDriver.signedIn(account, password);
        TaskPlazaFragment plaza = page(AppDriver.start(), TaskPlazaFragment.class);
        // The server's default answer has three activities; the helpers' row positions depend on
        // all of them being loaded.
        AppDriver.waitFor(() -> plaza.tasks.size() == 3);
        return plaza;
    }

    private static TaskDetailActivity open(TaskPlazaFragment plaza, int position) throws Exception {
        // The id argument repeats the position; the tests rely only on the row view and the
        // position.
        plaza.listView.performItemClick(row(plaza.listView, position), position, position);
        TaskDetailActivity detail = (TaskDetailActivity) AppDriver.next();
        // The detail loads its activity asynchronously; task becomes non-null once it has loaded.
        AppDriver.waitFor(() -> detail.task != null);
        return detail;
    }

    /** The detail of the activity with nothing to install (row 1), its feedback button, the time field. */
    private static Activity pickerOnTheFeedbackScreen() throws Exception {
        // Row 1's activity has nothing to install, so the detail shows its feedback button at
        // once.
        TaskDetailActivity detail = open(plaza(AppDriver.ACCOUNT, AppDriver.PASSWORD), 1);
        tap(detail.feedbackView);
        Activity feedback = AppDriver.next();
        // The occurrence-time row opens the picker dialog that wheel and scroll read from.
        tap(feedback.findViewById(R.id.rl_occurrence_layout));
        return feedback;
    }

    private static WheelView wheel(int id) {
        // The wheels live in the most recent dialog, the time picker.
        return (WheelView) ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Turns a wheel so that the item at this position (without padding) comes to rest in the middle. */
    private static void scroll(int wheelId, int position) {
        WheelView wheel = wheel(wheelId);
        // Scrolls down by whole item heights, so the item at this position, counted after the
        // wheel's padding, rests in the middle.
        wheel.scrollTo(0, position * app.getResources().getDimensionPixelSize(R.dimen.wheel_item_height));
        // The release gesture makes the wheel settle on an item; idling gives it time to settle.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        AppDriver.idle(500);
    }

    /** OK on the picker; the feedback screen shows that day back at that time. */
    private static void assertPicked(Activity feedback, int daysBack, int hour, int minute) {
        // OK on the picker writes the chosen time into the feedback screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.time_select_ok).performClick();
        // Expected time: today minus daysBack days at hour:minute with zero seconds; for example
        // 2, 10, 30 gives two days before today at 10:30:00, formatted as the app formats it.
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, -daysBack);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        assertEquals(DateFormatUtils.formatDateTime(time.getTimeInMillis()),
                text(feedback.getWindow().getDecorView(), R.id.tv_occurrence_text));
    }

    /** "去完成" on a task row, then an attachment handed back by the file chooser; the dialog's view. */
    private static View openCompletion(TaskDetailActivity detail, int position, String name) throws Exception {
        View doneButton = taskRow(detail, position).findViewById(R.id.done_tv);
        assertEquals("去完成", ((TextView) doneButton).getText().toString());
        doneButton.performClick();
        // Keeps the completion dialog's view now, because the attachment menu below becomes the
        // latest dialog.
        View done = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        done.findViewById(R.id.description_other_attachment_button).performClick();
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        // The first choice starts the file chooser for a result.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        Intent chooser = shadowOf(detail).getNextStartedActivityForResult().intent;
        // Writes a real file, because the attachment list receives its path.
        File file = new File(app.getExternalCacheDir(), name);
        Files.write(file.toPath(), "a screen shot".getBytes(StandardCharsets.UTF_8));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        // The chooser answers with a "pathList" extra of file paths; here one.
        Intent result = new Intent().putStringArrayListExtra("pathList", paths);
        // Delivers the result as if the chooser had returned OK.
        shadowOf(detail).receiveResult(chooser, Activity.RESULT_OK, result);
        AppDriver.idle(500);
        // The dialog's attachment list now holds the one returned file.
        assertEquals(1, ((ListView) done.findViewById(R.id.lv_attachment)).getAdapter().getCount());
        return done;
    }

    private static void tab(TaskDetailActivity detail, int index) {
        detail.indicator.getChildAt(index).performClick();
        // Lets the fragment switch finish before its views are read.
        AppDriver.idle(500);
    }

    /** A row of the task list tab, once loaded. */
    private static View taskRow(TaskDetailActivity detail, int position) {
        // Tab 2 is the task list; the list's fragment and rows exist only after it has been
        // selected.
        tab(detail, 2);
        TaskListFormFragment list = detail.taskListFragment;
        // Waits until the list has been created and has at least position + 1 rows.
        AppDriver.waitFor(() -> list.listView != null && list.listView.getChildCount() > position);
        return list.listView.getChildAt(position);
    }

    /** A tap after ButterKnife's and ThrottleHelper's pause between taps. */
    private static void tap(View view) throws InterruptedException {
        // Waits 600 ms so the pause named above has passed; a tap made too soon after an earlier
        // one would be ignored.
        Thread.sleep(600);
        AppDriver.idle(100);
        view.performClick();
        AppDriver.idle(500);
    }

    /**
     * Presses the positive button and gives the dialog's action time to run.
     */
    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(100);
    }

    private static void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        // Registers the package with Robolectric's package manager, so the app sees it installed
        // at this version code.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Whether an image view shows the server's picture of that name (one colour, a white diagonal). */
    private static boolean shows(ImageView view, String name) {
        // Images may arrive through a TransitionDrawable fade; layer 1 is the loaded image it
        // fades to.
        Drawable loaded = view.getDrawable();
        if (loaded instanceof TransitionDrawable) {
            loaded = ((TransitionDrawable) loaded).getDrawable(1);
        }
        // Draws the image into a small bitmap so one pixel can be sampled, whatever size the view
        // has.
        Bitmap b = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        loaded.setBounds(0, 0, 32, 32);
        loaded.draw(new Canvas(b));
        int got = b.getPixel(24, 12);
        int want = name.hashCode();
        // Compares blue, green and red (shifts 0, 8 and 16) with the low three bytes of the name's
        // hash, each within 12 and ignoring alpha; for example a wanted byte of 0x80 accepts 0x88
        // but not 0x90.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((got >> shift & 255) - (want >> shift & 255)) > 12) {
                return false;
            }
        }
        return true;
    }

    private static <T extends Fragment> T page(Activity home, Class<T> type) {
        // Returns the first fragment of the type found among the home screen's fragments; if none
        // is shown, the test fails with an AssertionError.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static View row(ListView list, int position) {
        // Turns an adapter position into a child index by subtracting the first visible position;
        // for example, with position 0 at the top, position 2 is child 2. A row that is not on
        // screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

}
