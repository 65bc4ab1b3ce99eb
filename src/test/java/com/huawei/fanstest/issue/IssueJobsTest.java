/*
 * Drives the app's issue screens under Robolectric, from the signed-in start screen to what the
 * server then holds. Each test walks the screens with the private helpers at the bottom, checks
 * the views, and often reads the server back through HttpApi. Clicks idle the main looper so
 * posted work runs before the next assertion, and waits poll work on other threads. State shared
 * between helpers is the static task screen, which feedback() sets and reopenFeedback() needs, and
 * the static path list and counters of the two content providers, which each test sets before use.
 */
package com.huawei.fanstest.issue;

import static com.huawei.fanstest.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.fanstest.AppDriver;
import com.huawei.fanstest.R;
import com.huawei.fanstest.bean.IssueHandleHistoryBean;
import com.huawei.fanstest.bean.IssueItem;
import com.huawei.fanstest.bean.ProjectItem;
import com.huawei.fanstest.bean.TaskBean;
import com.huawei.fanstest.common.view.fileChooser.FileChooserUtils;
import com.huawei.fanstest.common.view.photoSelector.PhotoFolderActivity;
import com.huawei.fanstest.common.view.photoSelector.PhotoShowActivity;
import com.huawei.fanstest.common2.PathUtils;
import com.huawei.fanstest.db.LogsContract;
import com.huawei.fanstest.db.feedback.FeedbackDraftHelper;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.issue.bill.BillInfo;
import com.huawei.fanstest.issue.bill.ClosedLoopFeedbackBean;
import com.huawei.fanstest.issue.feedback.IssueLoader;
import com.huawei.fanstest.issue.feedback.ProjectListEvent;
import com.huawei.fanstest.stubs.FansTestServer;
import com.huawei.fanstest.utils.GsonUtils;
import com.huawei.fanstest.view.MyTaskFragment;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The issue jobs, each from the app's start (signed in as tester1) against the replacement server,
 * then the error paths and rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueJobsTest {
    /**
     * The task detail screen that feedback() opens; reopenFeedback() clicks its feedback button,
     * so feedback() must run first in a test, and each call replaces it.
     */
    private static Activity task;

    /**
     * Runs before every test: tests change bills on the server (closing Q1, rejecting it, adding a
     * third issue to A100), and later assertions expect the starting counts, such as two issues in
     * Camera beta.
     */
    @Before
    public void freshServer() {
        FansTestServer.resetRunning();
    }

    @Test
    public void myProjectsShowCountsBadgeAndReloadOnPull() throws Exception {
        ListView list = projects().findViewById(R.id.history_project_list_view);
        // Row 1 is Camera beta with two issues, one of them unhandled; row 0 is the project with
        // no issues, whose unhandled badge stays hidden.
        View camera = list.getChildAt(1);
        assertEquals("Camera beta", text(camera, R.id.personal_issue_project_name));
        assertEquals("2 个问题", text(camera, R.id.history_project_issue_num));
        assertEquals("1", text(camera, R.id.personal_issue_project_unhandle_issue_num));
        assertEquals("3 人参与", text(camera, R.id.history_project_user_count));
        assertFalse(shown(list.getChildAt(0), R.id.personal_issue_project_unhandle_issue_num));

        // The close goes straight to the server, so the row stays stale until the pull; waitFor
        // then polls until the refreshed row hides the badge that showed 1 for Q1.
        closeQ1OnTheServer();
        AppDriver.pull((ViewGroup) list.getParent(), false);
        AppDriver.waitFor(() -> !shown(list.getChildAt(1), R.id.personal_issue_project_unhandle_issue_num));
    }

    @Test
    public void aNullProjectGetsAHiddenRow() throws Exception {
        ListView list = projects().findViewById(R.id.history_project_list_view);
        // Posts a success event as the loader would, with a null at position 0 and the real Camera
        // beta item at 1; the adapter must hide the null row and still draw the other one.
        List<ProjectItem> loaded = new ArrayList<ProjectItem>(Arrays.asList(null, (ProjectItem) list.getAdapter().getItem(1)));
        EventBus.getDefault().post(new ProjectListEvent(ProjectListEvent.SUCCESS, loaded));
        // EventBus delivery and the relayout both run on the main looper, so it is idled before
        // reading the rows.
        AppDriver.idle(10);
        assertFalse(list.getChildAt(0).isShown());
        assertEquals("Camera beta", text(list.getChildAt(1), R.id.personal_issue_project_name));
    }

    @Test
    public void projectShowsAllAndWaitingIssuesOrEmptyView() throws Exception {
        Activity bills = projects();
        FragmentActivity camera = project(bills, 1);
        // The all-issues tab; its rows load off the main thread, so the wait is on the child
        // count.
        ListView all = issues(camera, false);
        AppDriver.waitFor(() -> all.getChildCount() == 2);
        View confirming = all.getChildAt(0);
        assertEquals("FT0001", text(confirming, R.id.issue_item_issue_number));
        assertEquals("提单人确认中", text(confirming, R.id.issue_item_issue_status));
        // Title and date are checked as one concatenated string, so a single assertion covers both
        // views.
        assertEquals("*Flash does not fire  2024-06-01 10:00:00", text(confirming, R.id.log_title) + text(confirming, R.id.log_date));
        // Row 0 is FT0001 awaiting its submitter, so it offers the handle button and hides the add
        // button; row 1 offers add instead.
        assertTrue(shown(confirming, R.id.issue_item_button_handle));
        assertFalse(shown(confirming, R.id.issue_item_button_add));
        assertTrue(shown(all.getChildAt(1), R.id.issue_item_button_add));
        // The waiting tab lists only issues awaiting the submitter, here FT0001 alone.
        ListView waiting = issues(camera, true);
        AppDriver.waitFor(() -> waiting.getAdapter().getCount() == 1);
        assertEquals("FT0001", ((IssueItem) waiting.getAdapter().getItem(0)).getQuesBillNo());

        FragmentActivity empty = project(bills, 0);
        // The empty layout sits two parents above the list, in the tab's own view.
        View emptyView = ((View) issues(empty, false).getParent().getParent()).findViewById(R.id.history_empty_layout);
        AppDriver.waitFor(emptyView::isShown);
        // The empty project's load reaches only its own lists.
        assertEquals(2, all.getAdapter().getCount());
    }

    @Test
    public void aListDetachedAndAttachedAgainStillRefreshes() throws Exception {
        FragmentActivity camera = project(projects(), 1);
        ListView all = issues(camera, false);
        AppDriver.waitFor(() -> all.getChildCount() == 2);
        FragmentManager tabs = camera.getSupportFragmentManager();
        // Picks the tab fragment whose view holds this exact list instance.
        Fragment tab = tabs.getFragments().stream().filter(f -> f.getView().findViewById(R.id.history_all_issue_list_view) == all)
                .findFirst().get();
        // Detaches and reattaches the tab synchronously with commitNow, so a later refresh must
        // still reach this list.
        tabs.beginTransaction().detach(tab).commitNow();
        tabs.beginTransaction().attach(tab).commitNow();
        // The other tab's first load may still run, and a pull meanwhile would be dropped.
        Set<?> projects = ReflectionHelpers.getStaticField(IssueLoader.class, "loading");
        // Reads IssueLoader's static loading set by reflection and waits until it is empty,
        // meaning no project load is in flight.
        AppDriver.waitFor(() -> projects.isEmpty());
        closeQ1OnTheServer();
        AppDriver.pull((ViewGroup) all.getParent(), false);
        AppDriver.waitFor(() -> "提单人已关闭".equals(text(all.getChildAt(0), R.id.issue_item_issue_status)));
    }

    @Test
    public void historyShowsTheServersHandling() throws Exception {
        ListView all = issues(project(projects(), 1), false);
        AppDriver.waitFor(() -> all.getChildCount() == 2);
        // The history button opens a dialog whose flow container fills after the server answers,
        // so its child count is polled.
        all.getChildAt(0).findViewById(R.id.issue_item_button_history).performClick();
        View flow = ShadowDialog.getLatestDialog().findViewById(R.id.issue_item_status_flow);
        AppDriver.waitFor(() -> ((ViewGroup) flow).getChildCount() == 2);
        // Entry 1 is the later of the two handling steps, carrying the status and the reason the
        // server stored.
        View last = ((ViewGroup) flow).getChildAt(1);
        assertEquals("提单人确认中", text(last, R.id.issue_flow_status));
        assertEquals("Fixed in 2.1.0", text(last, R.id.issue_flow_reason));
    }

    @Test
    public void modifyUpdatesThePrefilledIssueAndStoresTheZip() throws Exception {
        // Row 1 is Q2, which opens ModifyBillActivity prefilled from the loaded bill: brief,
        // project name and the high button.
        Activity modify = press(issues(project(projects(), 1), false), 1, R.id.issue_item_button_add);
        assertEquals("Zoom lags", text(modify, R.id.et_simple_des));
        assertEquals("Camera beta", text(modify, R.id.tv_task_name));
        assertTrue(((CompoundButton) modify.findViewById(R.id.rb_high)).isChecked());
        type(modify, R.id.et_simple_des, "Zoom lags a lot");
        type(modify, R.id.et_detail_des, "Every pinch.");
        type(modify, R.id.et_modify_reason, "More detail");
        // Choosing rb_low shows up on the server as probability 3; the reject test below shows
        // rb_must stored as 1.
        click(modify, R.id.rb_low);
        pickTime(modify);
        attach(modify, file("zoom.png", 300).getPath());
        submit(modify, R.id.btn_submit);
        // Answers the dialog that follows a submit with its positive button, the path that goes on
        // to upload the attachment.
        answer(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(modify::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());

        // The server is read back directly: the new brief and probability, a modify entry holding
        // the reason, and an upload entry whose reason ends with the bill id and _FansTest.zip.
        BillInfo bill = HttpApi.fetchBillInfo("Q2");
        assertEquals("Zoom lags a lot", bill.getBrief());
        assertEquals(3, bill.getProbability());
        assertEquals("More detail", history("Q2", "修改").getReason());
        assertTrue(history("Q2", "上传附件").getReason().endsWith("_Q2_FansTest.zip"));
    }

    @Test
    public void modifyOpenedWithoutABillStillTakesAttachments() throws Exception {
        // The screen is built with no intent and no bill; pick() skips the kinds dialog for
        // ModifyBillActivity, so the file path goes in directly.
        AppDriver.freshProcess();
        Activity modify = Robolectric.buildActivity(ModifyBillActivity.class).setup().get();
        String log = file("modify.log", 10).getPath();
        attach(modify, log);
        assertEquals(log, ((ListView) modify.findViewById(R.id.lv_attachment)).getAdapter().getItem(0));
    }

    @Test
    public void anAttachmentUploadMarksItsIssuesLogRow() throws Exception {
        ContentValues row = new ContentValues();
        // A log row tied to Q2; after the upload finishes, its reserve3 column becomes "3" and its
        // state "100%".
        row.put("quesbill_id", "Q2");
        Uri logs = RuntimeEnvironment.getApplication().getContentResolver().insert(LogsContract.logsUri, row);
        Activity modify = press(issues(project(projects(), 1), false), 1, R.id.issue_item_button_add);
        // No brief is typed, so the prefilled one from Q2 is what gets submitted.
        type(modify, R.id.et_detail_des, "Every pinch.");
        type(modify, R.id.et_modify_reason, "More detail");
        pickTime(modify);
        attach(modify, file("zoom.png", 300).getPath());
        submit(modify, R.id.btn_submit);
        answer(DialogInterface.BUTTON_POSITIVE);
        // The upload runs off the main thread, so the row is polled rather than read once.
        AppDriver.waitFor(() -> "3".equals(logRow(logs, "reserve3")));
        assertEquals("100%", logRow(logs, "state"));
    }

    @Test
    public void closingWithRatingsClosesItAndTheListsRefresh() throws Exception {
        FragmentActivity camera = project(projects(), 1);
        ListView all = issues(camera, false);
        Activity handle = press(all, 0, R.id.issue_item_button_handle);
        // A tap at 0.95 of the bar's width gives the top score, shown as 5 in the label; 0.7 sets
        // a lower score for the organiser.
        tap(handle.findViewById(R.id.issue_confirm_ques_check_layout), 0.95f);
        tap(handle.findViewById(R.id.issue_confirm_orgniser_check_layout), 0.7f);
        assertEquals("5分", text(handle, R.id.issue_confirm_ques_check_tv));
        type(handle, R.id.issue_confirm_comment, "Works now");
        submit(handle, R.id.issue_confirm_ok);
        AppDriver.waitFor(handle::isFinishing);
        // Both tabs refresh after the close: the all tab shows the new status on row 0 and the
        // waiting tab drops Q1, leaving 0 rows.
        AppDriver.waitFor(() -> "提单人已关闭".equals(text(all.getChildAt(0), R.id.issue_item_issue_status)));
        ListView waiting = issues(camera, true);
        AppDriver.waitFor(() -> waiting.getAdapter().getCount() == 0);
        // The close entry on the server carries the comment typed into the form.
        assertEquals("Works now", history("Q1", "关闭").getReason());
    }

    @Test
    public void rejectSendsTheCorrectedIssueBack() throws Exception {
        ListView all = issues(project(projects(), 1), false);
        Activity handle = press(all, 0, R.id.issue_item_button_handle);
        // Reject reveals the hidden sv_reject section holding the description, reason and
        // probability fields.
        click(handle, R.id.issue_confirm_reject);
        assertTrue(handle.findViewById(R.id.sv_reject).isShown());
        type(handle, R.id.et_detail_des, "Still off in the dark.");
        type(handle, R.id.et_modify_reason, "Not fixed");
        click(handle, R.id.rb_must);
        attach(handle, file("dark.jpg", 200).getPath());
        submit(handle, R.id.issue_confirm_ok);
        answer(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(handle::isFinishing);
        // After the reject, row 0 shows the status of a bill sent back and resubmitted.
        AppDriver.waitFor(() -> "问题单重新申请".equals(text(all.getChildAt(0), R.id.issue_item_issue_status)));

        BillInfo bill = HttpApi.fetchBillInfo("Q1");
        assertEquals("Still off in the dark.", bill.getDescription());
        assertEquals(1, bill.getProbability());
        assertEquals("Not fixed", history("Q1", "驳回").getReason());
        assertTrue(history("Q1", "上传附件").getReason().endsWith("_Q1_FansTest.zip"));
    }

    @Test
    public void reportStoresIssueAndZipDropsDraftOpensProject() throws Exception {
        ContentValues draft = new ContentValues();
        draft.put("activity_id", "A100");
        draft.put("brief", "Shutter sticks");
        // A stored draft for activity A100; opening the report form must fill its brief from it.
        new FeedbackDraftHelper(RuntimeEnvironment.getApplication()).insertDraft(draft);
        Activity report = feedback();
        assertEquals("Camera beta", text(report, R.id.tv_task_name));
        assertEquals("Shutter sticks", text(report, R.id.et_simple_des));
        type(report, R.id.et_detail_des, "After a burst.");
        click(report, R.id.rb_high);
        pickTime(report);
        attach(report, file("burst.png", 400).getPath());
        // The log path is resolved against the storage root and written before submitting, so the
        // submit adds it as attachment row 1, after the picked image.
        File log = new File(PathUtils.resolvePath(report, "/sdcard/camera/log"));
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "camera log".getBytes());
        submit(report, R.id.btn_submit);
        answer(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(report::isFinishing);
        assertEquals(log.getPath(), ((ListView) report.findViewById(R.id.lv_attachment)).getAdapter().getItem(1));
        Cursor drafts = new FeedbackDraftHelper(report).queryDraft("A100");
        // A successful report deletes the A100 draft.
        assertEquals(0, drafts.getCount());
        drafts.close();

        // After the report, the app opens the project's issue screen, where the new issue is the
        // third row at index 2.
        FragmentActivity project = (FragmentActivity) AppDriver.next();
        assertEquals("Camera beta", text(project, R.id.tv_title));
        ListView all = issues(project, false);
        AppDriver.waitFor(() -> all.getAdapter().getCount() == 3);
        assertEquals("Shutter sticks", ((IssueItem) all.getAdapter().getItem(2)).getBrief());
        // The bill id assigned by the server is read back, since the upload entry's reason ends
        // with that id.
        String id = HttpApi.fetchIssueList("A100").get(2).getQuesBillId();
        assertTrue(history(id, "上传附件").getReason().endsWith("_" + id + "_FansTest.zip"));
    }

    @Test
    public void draftIsKeptOnBackOrSaveAndDroppedOnCancel() throws Exception {
        Activity report = feedback();
        type(report, R.id.et_simple_des, "Half written");
        click(report, R.id.rb_low);
        String shot = file("shot.png", 100).getPath();
        attach(report, shot);
        // Back with unsaved input asks first; the positive answer keeps the draft and closes the
        // form.
        report.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(report.isFinishing());

        // The reopened form must restore the brief, the low button and the attached file from the
        // kept draft.
        report = reopenFeedback();
        assertEquals("Half written", text(report, R.id.et_simple_des));
        assertTrue(((CompoundButton) report.findViewById(R.id.rb_low)).isChecked());
        assertEquals(shot, ((ListView) report.findViewById(R.id.lv_attachment)).getAdapter().getItem(0));
        type(report, R.id.et_detail_des, "Second visit");
        // The save-draft button stores the form without leaving it; the next opening shows the new
        // detail text.
        click(report, R.id.btn_save_draft);
        assertEquals("Second visit", text(reopenFeedback(), R.id.et_detail_des));

        reopenFeedback().onBackPressed();
        // The negative answer to the back dialog drops the draft, so the next form starts with an
        // empty brief.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", text(reopenFeedback(), R.id.et_simple_des));
    }

    @Test
    public void attachmentsOfferThreeKindsAndDeleteOne() throws Exception {
        Activity report = feedback();
        click(report, R.id.description_other_attachment_button);
        ListView kinds = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        // The three kinds in dialog order: row 0 is files, 1 images, 2 videos; pick() relies on
        // these positions.
        assertEquals(Arrays.asList("文件", "图片", "视频"), Arrays.asList(text(kinds.getChildAt(0)),
                text(kinds.getChildAt(1)), text(kinds.getChildAt(2))));
        ShadowDialog.getLatestDialog().dismiss();
        String lower = file("a.jpg", 10).getPath();
        String upper = file("A.JPG", 20).getPath();
        // Two names differing only in case are both kept; the upper-case one, at row 1, still gets
        // an image thumbnail.
        attach(report, lower, upper);
        ListView list = report.findViewById(R.id.lv_attachment);
        // The row text is the name plus its byte size, here 20 from the zero-filled file written
        // by file().
        assertEquals("A.JPG (20B)", text(list.getChildAt(1), R.id.attach_item_textview_name));
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.attach_item_imageview_overview)).getDrawable());
        // Deleting row 1 leaves only the lower-case file at row 0.
        list.getChildAt(1).findViewById(R.id.attach_item_imageview_delete).performClick();
        AppDriver.idle(10);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(lower, list.getAdapter().getItem(0));
    }

    @Test
    public void fileChooserReturnsTickedFilesAndRemembersFolder() throws Exception {
        Activity report = feedback();
        File logs = new File(Environment.getExternalStorageDirectory(), "logs");
        logs.mkdirs();
        // Two files in logs: a.log of 1 byte and b.txt of 2 bytes, so the listing shows b.txt as 2
        // B.
        Files.write(new File(logs, "a.log").toPath(), "x".getBytes());
        Files.write(new File(logs, "b.txt").toPath(), "yy".getBytes());
        Activity chooser = open(pick(report, 0));
        ListView list = chooser.findViewById(R.id.list);
        assertEquals("内部存储", text(list.getChildAt(0), R.id.file_name));
        // Row 0 is internal storage; opening it lists logs at row 2 with its counts of no folders
        // and two files.
        row(list, 0);
        assertEquals("0 个文件夹，2 个文件", text(list.getChildAt(2), R.id.file_date));
        row(list, 2);
        assertEquals("b.txt", text(list.getChildAt(3), R.id.file_name));
        assertEquals("2 B", text(list.getChildAt(3), R.id.file_size));
        // Ticks b.txt; select then returns RESULT_OK with its canonical path under the pathList
        // key.
        row(list, 3);
        chooser.findViewById(R.id.select).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(Arrays.asList(logs.getCanonicalPath() + "/b.txt"),
                shadowOf(chooser).getResultIntent().getStringArrayListExtra("pathList"));

        // A second chooser opens straight in the logs folder, the one last chosen from.
        Activity again = open(pick(report, 0));
        assertEquals(logs.getCanonicalPath(), text(again, R.id.path));
    }

    @Test
    public void photoPickerReturnsTickedPhotos() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        File older = file(camera, "a.jpg", 10);
        File newer = file(camera, "b.png", 10);
        // The older file's modification time is set back to 1000000 ms, so the two files differ in
        // age.
        older.setLastModified(1000000L);
        Media.paths = Arrays.asList(older.getPath(), newer.getPath());
        // Registers Media under the media authority, so the picker's image and video queries
        // return Media.paths whatever they ask.
        Robolectric.setupContentProvider(Media.class, "media");
        Activity report = feedback();

        Activity folders = open(pick(report, 1));
        ListView list = folders.findViewById(R.id.photo_folder_list);
        AppDriver.waitFor(() -> list.getChildCount() == 1);
        assertEquals("Camera", text(list.getChildAt(0), R.id.id_dir_item_name));
        assertEquals("2 张图片", text(list.getChildAt(0), R.id.id_dir_item_count));
        // Opening the Camera folder starts the grid for a result; the grid is built from that
        // intent.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent show = shadowOf(folders).getNextStartedActivityForResult().intent;
        Activity grid = open(show);
        assertEquals("Camera", text(grid, R.id.tv_title));
        ((GridView) grid.findViewById(R.id.id_gridView)).getChildAt(1).performClick();
        grid.findViewById(R.id.id_ok).performClick();
        // Hands the grid's result back to the folder screen, which passes the ticked paths on as
        // its own result.
        shadowOf(folders).receiveResult(show, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        assertEquals(Arrays.asList(older.getPath()), shadowOf(folders).getResultIntent().getStringArrayListExtra("pathList"));

        // No paths at all, so the video picker, kind 2, shows its empty layout and text.
        Media.paths = new ArrayList<String>();
        Activity videos = open(pick(report, 2));
        AppDriver.waitFor(videos.findViewById(R.id.photo_list_empty_layout)::isShown);
        assertEquals("没有找到视频", text(videos, R.id.photo_list_empty_text));
    }

    @Test
    public void photoFolderScansRunOneAtATimeAndFillTheListOnTheMainThread() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        for (String folder : new String[] {"Camera", "Trip", "Pets"}) {
            new File(dcim, folder).mkdirs();
        }
        Media.paths = new ArrayList<String>(Arrays.asList(file(dcim, "Camera/a.jpg", 10).getPath()));
        // Zeroes the static counters, since one test class run keeps their values between tests.
        HeldMedia.queries = HeldMedia.running = HeldMedia.most = 0;
        // HeldMedia holds the first scan's query for up to 1 s; if a second scan queried during
        // that hold, running would reach 2 and so would most.
        Robolectric.setupContentProvider(HeldMedia.class, "media");
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        FileChooserUtils.startPhotoSelector(form, true);
        ActivityController<PhotoFolderActivity> picker = Robolectric.buildActivity(PhotoFolderActivity.class,
                shadowOf(form).getNextStartedActivityForResult().intent).setup();
        // A photo taken meanwhile; leaving and coming back while the first scan runs starts a second one.
        Media.paths.add(file(dcim, "Trip/b.jpg", 10).getPath());
        // Pausing and resuming while the first scan is held starts a second scan that sees the new
        // Trip photo.
        picker.pause().resume();
        ListView list = picker.get().findViewById(R.id.photo_folder_list);
        // The activity's handler is read by reflection; message 1 is the one carrying a finished
        // scan to the main thread.
        Handler handler = ReflectionHelpers.getField(picker.get(), "handler");
        // The second scan's result waits beside the first's until the main thread takes both.
        await(() -> handler.hasMessages(1));
        // waitFor runs the main looper, which takes the queued results and draws both folders.
        AppDriver.waitFor(() -> list.getChildCount() == 2);
        assertEquals("Trip", text(list.getChildAt(1), R.id.id_dir_item_name));
        // A most of 1 shows the second scan queried only after the first had returned, so the two
        // never overlapped.
        assertEquals(1, HeldMedia.most);

        Media.paths.add(file(dcim, "Pets/c.jpg", 10).getPath());
        picker.pause().resume();
        // await does not run the main looper, so a finished scan can only wait in the handler, and
        // the adapter count can't change yet.
        await(() -> handler.hasMessages(1) || list.getAdapter().getCount() != 2);
        // The list's adapter changes only when the main thread takes the scan's result.
        assertEquals(2, list.getAdapter().getCount());
        // Running the looper delivers the third scan's result, adding Pets as the third row.
        AppDriver.waitFor(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void photoGridOpenedWithoutAFolderShowsNone() {
        Activity grid = Robolectric.buildActivity(PhotoShowActivity.class).setup().get();
        // With no folder in the intent, the grid's title is empty.
        assertEquals("", text(grid, R.id.tv_title));
    }

    // ---- the error paths and rules these jobs rest on ----

    @Test
    public void aProjectListThatCannotLoadSaysSo() throws Exception {
        ListView list = projects().findViewById(R.id.history_project_list_view);
        // With no active network, the pull's reload fails.
        shadowOf((ConnectivityManager) list.getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        AppDriver.pull((ViewGroup) list.getParent(), false);
        AppDriver.waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failure shows a toast and leaves the three rows already loaded.
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void modifyAndCloseRefuseMissingFieldsRatingsAndComments() throws Exception {
        ListView all = issues(project(projects(), 1), false);
        Activity modify = press(all, 1, R.id.issue_item_button_add);
        // An untouched modify form is refused with the required-fields toast and stays open.
        submit(modify, R.id.btn_submit);
        assertEquals("请检查必填项是否为空！", ShadowToast.getTextOfLatestToast());
        modify.finish();

        Activity handle = press(all, 0, R.id.issue_item_button_handle);
        // With no rating set, the close is refused with the toast asking for a quality score.
        submit(handle, R.id.issue_confirm_ok);
        assertEquals("请为解决质量评分", ShadowToast.getTextOfLatestToast());
        // 0.3 of the width gives a low quality score; with no comment typed, the close is refused
        // again and the screen stays open.
        tap(handle.findViewById(R.id.issue_confirm_ques_check_layout), 0.3f);
        tap(handle.findViewById(R.id.issue_confirm_orgniser_check_layout), 0.95f);
        submit(handle, R.id.issue_confirm_ok);
        assertEquals("评分低于 3 分时，请填写意见或建议", ShadowToast.getTextOfLatestToast());
        assertFalse(handle.isFinishing());
    }

    @Test
    public void reportNeedsFieldsAndMobileCancelSkipsUpload() throws Exception {
        Activity report = feedback();
        type(report, R.id.et_simple_des, "Focus hunts");
        type(report, R.id.et_detail_des, "In low light.");
        click(report, R.id.rb_must);
        attach(report, file("focus.png", 100).getPath());
        submit(report, R.id.btn_submit);
        // Submitting without an occurrence time is refused, though every other field is filled.
        assertEquals("请检查必填项或必选项是否为空！", ShadowToast.getTextOfLatestToast());
        pickTime(report);
        submit(report, R.id.btn_submit);
        // The negative answer skips the upload, yet the bill is still created: it appears as
        // A100's third issue with no upload entry.
        answer(DialogInterface.BUTTON_NEGATIVE);
        AppDriver.waitFor(report::isFinishing);
        List<IssueItem> issues = HttpApi.fetchIssueList("A100");
        assertEquals("Focus hunts", issues.get(2).getBrief());
        // history() gives up after about three seconds and returns null when no entry of the type
        // appears.
        assertNull(history(issues.get(2).getQuesBillId(), "上传附件"));
    }

    @Test
    public void logPathJoinsStorageRootWithOneSeparator() {
        Context app = RuntimeEnvironment.getApplication();
        // The path is joined to the storage root with a single slash, whether or not it starts
        // with one.
        assertEquals(PathUtils.getStorageRoot(app) + "/camera/log", PathUtils.resolvePath(app, "camera/log"));
        assertEquals(PathUtils.getStorageRoot(app) + "/sdcard/log", PathUtils.resolvePath(app, "/sdcard/log"));
    }

    /** MediaStore's images and videos: the paths given, whatever the query. */
    public static class Media extends ContentProvider {
        /**
         * Set by tests and shared with HeldMedia; query reads it on each call, so later changes
         * show in later scans.
         */
        static List<String> paths = new ArrayList<String>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            for (String path : paths) {
                cursor.addRow(new Object[] {path});
            }
            return cursor;
        }

        /**
         * The remaining provider methods do nothing; only query is used.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Holds the first query's rows until another query comes, a second at most, and counts the queries running at once. */
    public static class HeldMedia extends Media {
        /**
         * queries counts every query made, running counts those inside the lock at this moment,
         * and most keeps the highest running seen.
         */
        static int queries;
        static int running;
        static int most;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The rows are built before the lock, so a held query already has its result and only
            // its return is delayed.
            Cursor cursor = super.query(uri, projection, selection, args, order);
            synchronized (HeldMedia.class) {
                queries++;
                most = Math.max(most, ++running);
                // Wakes a held first query as soon as another query arrives.
                HeldMedia.class.notifyAll();
                long end = System.currentTimeMillis() + 1000;
                // Only the first query waits, until a second query arrives or one second passes;
                // every later query finds queries above 1 and returns at once.
                while (queries == 1 && System.currentTimeMillis() < end) {
                    try {
                        // wait releases the class lock, which lets a second query enter, count
                        // itself and raise running while the first is still held.
                        HeldMedia.class.wait(50);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
                // Decremented inside the lock, so most only ever sees queries that were truly
                // inside at the same time.
                running--;
            }
            return cursor;
        }
    }

    // ---- the way there ----

    /** Start, then the me page's issue row: QuesBillActivity. */
    private static Activity projects() throws Exception {
        // Must come before start, so the app opens signed in as the test user.
        AppDriver.signedIn();
        click(AppDriver.start().findViewById(R.id.ll_personal_issue));
        Activity bills = AppDriver.next();
        ListView list = bills.findViewById(R.id.history_project_list_view);
        // The three project rows load asynchronously; callers get the screen only once all are
        // drawn.
        AppDriver.waitFor(() -> list.getChildCount() == 3);
        return bills;
    }

    /** Closes Q1 with ratings as its submitter would, straight on the server. */
    private static void closeQ1OnTheServer() throws Exception {
        ClosedLoopFeedbackBean close = new ClosedLoopFeedbackBean();
        close.setQuesBillId("Q1");
        close.setProcQualityScore(4);
        close.setProcSpeedScore(4);
        // Both scores are 4; the call must return a non-null response, or the test fails here.
        assertNotNull(HttpApi.closeBill(GsonUtils.toJson(close)));
    }

    private static FragmentActivity project(Activity bills, int row) {
        // Clicking a project row starts the project's issue screen, which AppDriver.next()
        // returns.
        row(bills.findViewById(R.id.history_project_list_view), row);
        return (FragmentActivity) AppDriver.next();
    }

    private static ListView issues(FragmentActivity project, boolean waiting) {
        for (Fragment f : project.getSupportFragmentManager().getFragments()) {
            // Tabs are told apart by their isWaitProcessing argument: true for the waiting tab,
            // false for the all-issues tab.
            if (f.getArguments().getBoolean("isWaitProcessing") == waiting) {
                return f.getView().findViewById(R.id.history_all_issue_list_view);
            }
        }
        // Fails the test when neither tab fragment carries the requested flag.
        throw new AssertionError("no such tab");
    }

    /** A row's button, then the screen the loaded bill opens. */
    private static Activity press(ListView issues, int row, int button) throws Exception {
        // Waits for the row to be drawn, then for the started activity, since the bill loads
        // before the screen opens.
        AppDriver.waitFor(() -> issues.getChildCount() > row);
        Activity host = (Activity) issues.getContext();
        issues.getChildAt(row).findViewById(button).performClick();
        AppDriver.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return AppDriver.next();
    }

    /** Start, the Camera beta activity in "my tasks", its detail page, its feedback button. */
    private static Activity feedback() throws Exception {
        AppDriver.signedIn();
        FragmentActivity home = (FragmentActivity) AppDriver.start();
        // Finds the task list inside the MyTaskFragment tab of the home screen.
        ListView list = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MyTaskFragment)
                .findFirst().get().getView().findViewById(R.id.lv_tasks);
        AppDriver.waitFor(() -> list.getAdapter().getCount() == 3);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("A100".equals(((TaskBean) list.getAdapter().getItem(i)).getActivityId())) {
                // Clicks the A100 task, Camera beta, by adapter position; no row view is passed.
                list.performItemClick(null, i, i);
            }
        }
        task = AppDriver.next();
        // The detail page loads before its feedback button can be used, so the loading layout must
        // be hidden first.
        AppDriver.waitFor(() -> !task.findViewById(R.id.layout_loading).isShown());
        return reopenFeedback();
    }

    private static Activity reopenFeedback() {
        click(task, R.id.tv_feedback);
        return AppDriver.next();
    }

    /** The add-attachment button, the given row of its choice dialog (ModifyBill has none): the picker's intent. */
    private static Intent pick(Activity form, int kind) {
        // ModifyBillActivity starts the picker straight away; other forms open a dialog of kinds,
        // and row kind is clicked in it.
        click(form, R.id.description_other_attachment_button);
        if (!(form instanceof ModifyBillActivity)) {
            ListView kinds = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
            kinds.performItemClick(kinds.getChildAt(kind), kind, kind);
            AppDriver.idle(10);
        }
        // The started intent is returned both for opening the picker and as the request to answer
        // with a result.
        return shadowOf(form).getNextStartedActivityForResult().intent;
    }

    private static Activity open(Intent intent) throws Exception {
        // Builds whichever screen the intent names, with that intent, through setup.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    /** Adds files the way the file chooser hands them back. */
    private static void attach(Activity form, String... files) {
        Intent picked = new Intent().putStringArrayListExtra("pathList", new ArrayList<String>(Arrays.asList(files)));
        // pick() starts the file chooser and returns its intent, so the result is delivered
        // against that request as if the chooser returned the paths.
        shadowOf(form).receiveResult(pick(form, 0), Activity.RESULT_OK, picked);
        AppDriver.idle(10);
    }

    private static void pickTime(Activity form) {
        click(form, R.id.rl_occurrence_layout);
        // Confirms the time dialog with its default; the form's time text must then be filled.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.time_select_ok));
        assertFalse(text(form, R.id.tv_occurrence_text).isEmpty());
    }

    private static void answer(int button) {
        // Idling first lets the dialog appear; idling afterward runs what the button triggers.
        AppDriver.idle(10);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppDriver.idle(10);
    }

    /** Submit buttons drop a tap within 500 ms of the last one (ThrottleHelper, real time). */
    private static void submit(Activity form, int id) throws InterruptedException {
        // The sleep is real time, so each submit adds half a second to a test.
        Thread.sleep(500);
        click(form, id);
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    private static void click(View view) {
        view.performClick();
        // Idles the main looper after every click, so posted reactions finish before the next
        // step.
        AppDriver.idle(10);
    }

    private static void tap(View bar, float at) {
        long now = SystemClock.uptimeMillis();
        // A down then an up at x = width × at and y = 5; a bar 200 px wide with at 0.95 is touched
        // at x 190.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() * at, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() * at, 5, 0));
    }

    private static File file(String name, int size) throws Exception {
        return file(RuntimeEnvironment.getApplication().getFilesDir(), name, size);
    }

    private static File file(File dir, String name, int size) throws Exception {
        File file = new File(dir, name);
        // Writes size zero bytes, which sets the file length shown in attachment rows.
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /** The last handling entry of that type, waited for a while: uploads run on after the screen closed. */
    private static IssueHandleHistoryBean history(String id, String type) throws Exception {
        IssueHandleHistoryBean found = null;
        // Up to 30 tries, 100 ms apart, about three seconds; returns as soon as a matching entry
        // is seen.
        for (int i = 0; i < 30 && found == null; i++) {
            for (IssueHandleHistoryBean entry : HttpApi.fetchIssueHandleHistory(id)) {
                // Keeps the last entry of that type in server order, so a repeated type yields the
                // latest one.
                found = type.equals(entry.getQuesBillProcTypeName()) ? entry : found;
            }
            Thread.sleep(found == null ? 100 : 0);
        }
        return found;
    }

    private static String logRow(Uri row, String column) {
        // Reads the first row of the given uri and returns the named column as a string.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(row, null, null, null, null);
        cursor.moveToFirst();
        String value = cursor.getString(cursor.getColumnIndex(column));
        cursor.close();
        return value;
    }

    private static void type(Activity form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    private static boolean shown(View root, int id) {
        // Checks only this view's own visibility, not its parents', unlike isShown.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Waits up to ten seconds for work on other threads, without running the main looper. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 500 tries of 20 ms make the ten seconds; it returns quietly on timeout, so the next
        // assertion reports the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
    }

    private static void row(ListView list, int row) {
        // Passes the row as both position and id, then idles so the click's work runs.
        list.performItemClick(list.getChildAt(row), row, row);
        AppDriver.idle(10);
    }

}
