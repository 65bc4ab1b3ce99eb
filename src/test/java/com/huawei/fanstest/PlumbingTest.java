/*
 * Robolectric tests of the data layer under the screens: reading a key whose value is either JSON
 * text or JSON itself, the feedback draft table keyed by activity id, the feedback and survey
 * content providers reached through a ContentResolver, and the log zip with its upload body that
 * reports progress. Each test takes the application context from AppContextHolder and creates its
 * own rows.
 */
package com.huawei.fanstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.fanstest.bean.IssueItem;
import com.huawei.fanstest.common.AppContextHolder;
import com.huawei.fanstest.db.LogsContract;
import com.huawei.fanstest.db.feedback.FeedbackDraftHelper;
import com.huawei.fanstest.http.HttpUtils;
import com.huawei.fanstest.survey.NotificationTable;
import com.huawei.fanstest.utils.GsonUtils;
import com.huawei.fanstest.utils.MiscUtils;
import com.squareup.okhttp.MediaType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import okio.Buffer;

/** The rules the jobs rest on: JSON helpers, the draft store, both providers, the upload zip. */
@RunWith(RobolectricTestRunner.class)
public class PlumbingTest {
    @Test
    public void dataIsAStringHoldingJsonOrTheJsonItself() {
        // data holds a string whose content is an escaped JSON array, so parseListByKey has to
        // parse that string a second time to get the one IssueItem.
        String body = "{\"data\":\"[{\\\"quesBillId\\\":\\\"7\\\",\\\"brief\\\":\\\"crash\\\"}]\"}";
        ArrayList<IssueItem> items = GsonUtils.parseListByKey(body, IssueItem.class, "data");
        assertEquals(1, items.size());
        assertEquals("crash", items.get(0).getBrief());
        // An array or object under "data" is read as its JSON text.
        items = GsonUtils.parseListByKey("{\"data\":[{\"brief\":\"crash\"}]}", IssueItem.class, "data");
        assertEquals("crash", items.get(0).getBrief());
        // getStringByName gives an object's JSON text, and for input that is not JSON it returns
        // null rather than throwing.
        assertEquals("{\"a\":1}", GsonUtils.getStringByName("{\"data\":{\"a\":1}}", "data"));
        assertNull(GsonUtils.getStringByName("not json", "data"));
    }

    @Test
    public void draftsAreKeptPerActivity() {
        FeedbackDraftHelper helper = new FeedbackDraftHelper(AppContextHolder.getAppContext());
        ContentValues values = new ContentValues();
        values.put("activity_id", "a1");
        values.put("brief", "first");
        // insertDraft returns the new row id, which is above zero when the draft is stored.
        assertTrue(helper.insertDraft(values) > 0);
        values.put("brief", "second");
        // updateDraft matches on activity id a1 and returns the number of rows changed, 1, so the
        // second brief replaces the first.
        assertEquals(1, helper.updateDraft(values, "a1"));
        Cursor cursor = helper.queryDraft("a1");
        assertTrue(cursor.moveToFirst());
        assertEquals("second", cursor.getString(cursor.getColumnIndex("brief")));
        cursor.close();
        // Deleting another activity's id removes nothing and returns 0; a1's draft is still there
        // for the next delete to count 1.
        assertEquals(0, helper.deleteDraft("a2"));
        assertEquals(1, helper.deleteDraft("a1"));
    }

    @Test
    public void feedbackProviderAnswersItsUris() {
        ContentResolver resolver = AppContextHolder.getAppContext().getContentResolver();
        // An insert of empty values on the table URI still returns a row URI, and that row comes
        // back with a default description filled in.
        Uri row = resolver.insert(LogsContract.logsUri, new ContentValues());
        assertNotNull(row);
        Cursor cursor = resolver.query(row, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("请描述问题", cursor.getString(cursor.getColumnIndex("description")));
        cursor.close();
        ContentValues state = new ContentValues();
        state.put("state", "sent");
        assertEquals(1, resolver.update(row, state, null, null));
        // Inserts are accepted only on the table URI; on a row URI insert returns null.
        assertNull(resolver.insert(row, new ContentValues()));
        // An unknown path under the same authority answers null rather than throwing.
        assertNull(resolver.query(Uri.parse("content://com.huawei.fanstest/other"), null, null, null, null));
        assertEquals(1, resolver.delete(row, null, null));
        // The second delete of the same row finds nothing, so delete counts only the rows it
        // actually removed.
        assertEquals(0, resolver.delete(row, null, null));
    }

    @Test
    public void aRowUriKeepsToItsRowWhateverTheCallersSelection() {
        ContentResolver resolver = AppContextHolder.getAppContext().getContentResolver();
        Uri first = resolver.insert(LogsContract.logsUri, new ContentValues());
        Uri second = resolver.insert(LogsContract.logsUri, new ContentValues());
        // This selection matches both new rows, through the draft state string and "sent".
        String either = "state = ? OR state = ?";
        String[] states = {AppContextHolder.getAppContext().getString(R.string.feedback_draft), "sent"};
        ContentValues state = new ContentValues();
        state.put("state", "sent");
        // Although the selection would match both rows, the row URI limits update and delete to
        // the first row, so each returns 1.
        assertEquals(1, resolver.update(first, state, either, states));
        assertEquals(1, resolver.delete(first, either, states));
        // Second is still there afterwards and is deleted on its own.
        assertEquals(1, resolver.delete(second, null, null));

        Uri table = NotificationTable.CONTENT_URI_SURVEY_NOTIFICATION;
        String[] ids = {"s8", "s9"};
        ContentValues survey = new ContentValues();
        survey.put(NotificationTable.COLUMN_NAME_SURVEY_ID, ids[0]);
        Uri one = resolver.insert(table, survey);
        survey.put(NotificationTable.COLUMN_NAME_SURVEY_ID, ids[1]);
        resolver.insert(table, survey);
        String eitherId = NotificationTable.COLUMN_NAME_SURVEY_ID + " = ? OR " + NotificationTable.COLUMN_NAME_SURVEY_ID + " = ?";
        ContentValues read = new ContentValues();
        read.put(NotificationTable.COLUMN_NAME_READ_STATUS, "1");
        // The survey table keeps the same rule: the row URI narrows the selection on two ids to
        // s8's row.
        assertEquals(1, resolver.update(one, read, eitherId, ids));
        assertEquals(1, resolver.delete(one, eitherId, ids));
        // Only s9 is left to match on the table URI, so the delete across the table counts 1.
        assertEquals(1, resolver.delete(table, eitherId, ids));
    }

    @Test
    public void notificationProviderAnswersItsUris() {
        ContentResolver resolver = AppContextHolder.getAppContext().getContentResolver();
        Uri table = NotificationTable.CONTENT_URI_SURVEY_NOTIFICATION;
        ContentValues first = new ContentValues();
        first.put(NotificationTable.COLUMN_NAME_SURVEY_ID, "s1");
        ContentValues second = new ContentValues();
        second.put(NotificationTable.COLUMN_NAME_SURVEY_ID, "s2");
        // ContentObserver(null) has no Handler, so onChange is called directly from the
        // notification rather than posted, and the list is filled when the notification is sent.
        final List<Uri> changed = new ArrayList<Uri>();
        resolver.registerContentObserver(table, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changed.add(uri);
            }
        });
        // bulkInsert returns the number of rows it inserted, 2, and a single notification for the
        // table URI is expected.
        assertEquals(2, resolver.bulkInsert(table, new ContentValues[] {first, second}));
        // Those who watch the table hear of the batch.
        assertEquals(Arrays.asList(table), changed);
        // surveyId is unique: a second row for s1 is refused.
        assertNull(resolver.insert(table, first));
        ContentValues third = new ContentValues();
        third.put(NotificationTable.COLUMN_NAME_SURVEY_ID, "s3");
        Uri row = resolver.insert(table, third);
        assertNotNull(row);
        Cursor cursor = resolver.query(table, null, null, null, null);
        // Three rows: s1, s2 and s3; the refused duplicate of s1 adds none.
        assertEquals(3, cursor.getCount());
        cursor.close();
        ContentValues read = new ContentValues();
        read.put(NotificationTable.COLUMN_NAME_READ_STATUS, "1");
        // A row URI updates just that row, with no selection needed.
        assertEquals(1, resolver.update(row, read, null, null));
        // The same id under the system table's base is not this survey row.
        assertEquals(0, resolver.update(Uri.withAppendedPath(NotificationTable.CONTENT_URI_SYSTEM_NOTIFICATION_BASE,
                row.getLastPathSegment()), read, null, null));
        // A plain selection on the table URI deletes by surveyId, here only s1.
        assertEquals(1, resolver.delete(table, NotificationTable.COLUMN_NAME_SURVEY_ID + "=?", new String[] {"s1"}));
        // An unknown path returns 0 rather than throwing.
        assertEquals(0, resolver.update(Uri.parse("content://com.huawei.fanstest.notification/x"), read, null, null));
    }

    @Test
    public void attachmentsAreZippedAndTheUploadBodyFinishes() throws Exception {
        File dir = AppContextHolder.getAppContext().getCacheDir();
        File log = new File(dir, "log.txt");
        FileOutputStream out = new FileOutputStream(log);
        // The attachment is 5000 zero bytes written to a file in the cache directory.
        out.write(new byte[5000]);
        out.close();
        // compressLog returns the zip's path, and the entry keeps the file's base name, not its
        // full path.
        String zipPath = MiscUtils.compressLog(AppContextHolder.getAppContext(), Arrays.asList(log.getPath()), "u1");
        ZipFile zip = new ZipFile(zipPath);
        assertNotNull(zip.getEntry("log.txt"));
        zip.close();

        final List<String> seen = new ArrayList<String>();
        // Callbacks are recorded in the order they arrive, with remaining bytes kept as text.
        HttpUtils.createProgressBody(MediaType.parse("application/zip"), log, new HttpUtils.UploadListener() {
            @Override
            public void onProgress(File file, long totalBytes, long remainingBytes) {
                seen.add(String.valueOf(remainingBytes));
            }

            @Override
            public void onFinish(File file) {
                seen.add("finish");
            }

            @Override
            public void onError(File file, String message) {
                seen.add("error");
            }
        }).writeTo(new Buffer());
        // The 5000 bytes go out in blocks of 2048: 5000 − 2048 leaves 2952 and 2952 − 2048 leaves
        // 904. The last 904 bytes bring finish instead of a progress call, and no error.
        assertEquals(Arrays.asList("2952", "904", "finish"), seen);
        // After writeTo returns, the file must no longer be open in this process.
        assertFalse(opened(log));
    }

    /** Whether this process still holds the file open (Linux). */
    private static boolean opened(File file) throws Exception {
        // Each entry under /proc/self/fd links to an open file, and canonical paths resolve those
        // links, so a match means the file is still held. Elsewhere listFiles returns null and the
        // loop throws NullPointerException.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            if (fd.getCanonicalPath().equals(file.getCanonicalPath())) {
                return true;
            }
        }
        return false;
    }
}
