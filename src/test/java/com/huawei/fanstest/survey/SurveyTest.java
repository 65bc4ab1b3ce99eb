/*
 * Exercises the me page's survey list and survey screens against the stub server under
 * Robolectric. Each test resets the server, puts its surveys and opens the list. open() taps a row
 * and waits for the survey's progress dialog to close. answer() fills a question's views, submit()
 * taps submit, and confirm() accepts the confirmation dialog. The tests check list paging, the
 * component built for each question type, questions shown by bound choices, the dialogs for
 * unsupported or empty surveys, answer validation, submitting and refusals.
 */
package com.huawei.fanstest.survey;

import static com.huawei.fanstest.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.fanstest.AppDriver;
import com.huawei.fanstest.R;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.stubs.FansTestServer;
import com.huawei.fanstest.survey.component.CheckEditText;
import com.huawei.fanstest.survey.component.MatrixComponentView;
import com.huawei.fanstest.survey.component.RadioEditText;
import com.huawei.fanstest.survey.component.RatingComponentView;
import com.huawei.fanstest.survey.component.SelectComponentView;
import com.huawei.fanstest.survey.component.TextComponentView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The me page's survey row: the list, answering and submitting. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
    /**
     * A JSON fragment with no braces, id or title. Tests add those and derive variants by
     * replacing its text, so substrings such as pushStatus:'1' and answers:[] must stay exactly as
     * written.
     */
    private static final String OPEN = "pushStatus:'1',publishStatus:'1',surveyStatus:'1',answers:[],"
            + "questions:[{quesType:'textarea',quesTitle:'Why?',itemContent:'x',required:'1'}]";

    @Before
    public void seed() {
        FansTestServer.resetRunning();
    }

    /**
     * Replaces the running server's surveys with this array.
     */
    private static void putSurveys(JsonArray surveys) {
        JsonObject put = new JsonObject();
        put.add("surveys", surveys);
        FansTestServer.putRunning(put.toString());
    }

    /**
     * The seeded surveys (S1 with all six types, S2 closed) and the given ones; S1 gets hidden
     * questions 7 (required) and 8 (optional), shown by the first option of questions 1 and 2.
     */
    private static void putSurveys(String... more) {
        // Reparses the seed on each call, so the added questions never pile up across calls.
        JsonArray surveys = JsonParser.parseReader(new InputStreamReader(SurveyTest.class.getResourceAsStream(
                "/fanstest-server.json"), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("surveys");
        JsonArray questions = surveys.get(0).getAsJsonObject().getAsJsonArray("questions");
        questions.get(0).getAsJsonObject().addProperty("quesBoundList", "7&$&&$&");
        questions.get(1).getAsJsonObject().addProperty("quesBoundList", "8&$&&$&");
        // These are appended after S1's six seeded questions, which makes them the seventh and
        // eighth.
        questions.add(JsonParser.parseString("{quesType:'textarea',quesTitle:'Which?',itemContent:'x',required:'0',extraQuesFlag:'1'}"));
        questions.add(JsonParser.parseString("{quesType:'rating',quesTitle:'How?',itemContent:'x',required:'1',extraQuesFlag:'1'}"));
        // Extra surveys go after S1 and S2, so the first one given sits at list position 2.
        for (String survey : more) {
            surveys.add(JsonParser.parseString(survey));
        }
        putSurveys(surveys);
    }

    private static Activity openList() throws Exception {
        Activity list = AppDriver.fromMePage(R.id.ll_personal_survey);
        // Waits for the first page of rows.
        AppDriver.waitFor(() -> rows(list).getCount() > 0);
        return list;
    }

    private static ListView rows(Activity list) {
        return (ListView) list.findViewById(R.id.notification_pull_refresh_list_view);
    }

    private static View row(Activity list, int position) {
        return rows(list).getAdapter().getView(position, null, rows(list));
    }

    /** Pulls the list down or up; returns the row count once the load has ended. */
    private static int pull(Activity list, boolean up) {
        AppDriver.pull((ViewGroup) list.findViewById(R.id.notification_pull_refresh_list_layout), up);
        // Chooses the state text and its busy string by direction: the load state for up, the
        // refresh state for down.
        int state = up ? R.id.tv_load_state : R.id.tv_refresh_state;
        String busy = list.getString(up ? R.string.loading_more : R.string.refreshing);
        AppDriver.waitFor(() -> !text(list.getWindow().getDecorView(), state).equals(busy));
        return rows(list).getCount();
    }

    /** Taps a row of the list and returns the survey screen once its questions are built. */
    private static Activity open(Activity list, int position) {
        // Clears earlier dialogs, so the progress dialog the wait finds belongs to this survey.
        ShadowDialog.reset();
        // Clicks with the row view, its position and the position as id.
        rows(list).performItemClick(row(list, position), position, position);
        Activity survey = AppDriver.next();
        // The questions load behind a progress dialog.
        AppDriver.waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog)
                .anyMatch(d -> !d.isShowing()));
        return survey;
    }

    /** The dialog shown with this message (the me page may have offered an update meanwhile). */
    private static AlertDialog dialog(String message) {
        // Checks every dialog shown since the last reset. String.valueOf turns a missing message
        // into "null", which no caller's text matches.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        throw new AssertionError("no dialog says " + message);
    }

    private static ViewGroup questions(Activity survey) {
        return (ViewGroup) survey.findViewById(R.id.survey_view);
    }

    /** Picks the first choice of every group, rates 2 stars and types into every text field. */
    private static void answer(View view) {
        if (view instanceof RatingBar) {
            ((RatingBar) view).setRating(2);
        } else if (view instanceof EditText) {
            ((EditText) view).setText("fine");
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            boolean picked = false;
            // Only the first button of a group is clicked. For a matrix, each row group picks its
            // own first button. Other children are searched in turn, except RadioEditText and
            // CheckEditText, whose text fields are left empty.
            for (int i = 0; i < group.getChildCount() && !picked; i++) {
                View child = group.getChildAt(i);
                picked = child instanceof CompoundButton;
                if (picked) {
                    child.performClick();
                } else if (!(child instanceof RadioEditText || child instanceof CheckEditText)) {
                    answer(child);
                }
            }
        }
    }

    private static void submit(Activity survey) {
        // Clearing toasts means any later read sees only what this submit produced.
        ShadowToast.reset();
        survey.findViewById(R.id.survey_submit).performClick();
        // The idle lets a validation toast or the confirmation dialog appear.
        AppDriver.idle(100);
    }

    /** Confirms the submit dialog and waits for the server's answer. */
    private static void confirm() {
        dialog("确定提交调查结果吗？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Any toast ends the wait, which depends on submit having cleared the old ones.
        AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void listShowsPagesOfFifteenThatStayWhenNoPageIsLeft() throws Exception {
        JsonArray surveys = new JsonArray();
        // Only survey 1 is given pushStatus '1', and only survey 2 has an answer from user 10001.
        // This lets the first two rows differ in their valid time and their new badge.
        for (int i = 1; i <= 30; i++) {
            surveys.add(JsonParser.parseString(String.format("{surveyId:'V%d',title:'Survey %d',content:'c%d',"
                    + "pushStatus:'%s',pushStartDate:'2024-06-01T20:00:00.000+0800',pushEndDate:'2099-12-31T20:00:00.000+0800',"
                    + "answers:[%s],questions:[]}", i, i, i, i == 1 ? "1" : "0", i == 2 ? "{userId:'10001'}" : "")));
        }
        putSurveys(surveys);
        Activity list = openList();
        assertEquals(15, rows(list).getCount());
        assertEquals("Survey 1", text(row(list, 0), R.id.survey_notice_title));
        assertEquals("长期有效", text(row(list, 0), R.id.survey_notice_valid_time));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.survey_notice_new).getVisibility());
        assertEquals("2024-06-01 至 2099-12-31", text(row(list, 1), R.id.survey_notice_valid_time));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.survey_notice_new).getVisibility());

        // 15 + 15 = 30 after one pull up.
        assertEquals(30, pull(list, true));
        assertEquals("Survey 30", text(row(list, 29), R.id.survey_notice_title));
        // Page 3 is empty: the list stays.
        assertEquals(30, pull(list, true));
        // A pull down with no surveys on the server empties the list and shows the empty layout.
        putSurveys(new JsonArray());
        assertEquals(0, pull(list, false));
        assertTrue(list.findViewById(R.id.notification_empty_layout).isShown());
    }

    @Test
    public void aSurveyBuildsOneComponentPerTypeAndBoundChoicesShowQuestions() throws Exception {
        putSurveys();
        Activity survey = open(openList(), 0);
        assertEquals("Camera experience", text(survey.getWindow().getDecorView(), R.id.tv_title));
        ViewGroup questions = questions(survey);
        // The expected component classes, in question order, including the two added questions.
        Class<?>[] types = {SelectComponentView.class, SelectComponentView.class, TextComponentView.class,
            MatrixComponentView.class, MatrixComponentView.class, RatingComponentView.class, TextComponentView.class,
            RatingComponentView.class};
        assertEquals(types.length, questions.getChildCount());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], questions.getChildAt(i).getClass());
        }
        // The first question holds one RadioEditText and the second one CheckEditText.
        assertEquals(1, all(questions.getChildAt(0), RadioEditText.class).size());
        assertEquals(1, all(questions.getChildAt(1), CheckEditText.class).size());
        View seventh = questions.getChildAt(6);
        View eighth = questions.getChildAt(7);
        assertFalse(seventh.isShown() || eighth.isShown());

        // Picking the first option of questions 1 and 2 shows questions 7 and 8.
        answer(questions.getChildAt(0));
        answer(questions.getChildAt(1));
        assertTrue(seventh.isShown() && eighth.isShown());
        // The second option of question 1 is chosen, and question 2's first button is clicked a
        // second time, after answer() clicked it once. Both hidden questions must then be hidden
        // again.
        all(questions.getChildAt(0), CompoundButton.class).get(1).performClick();
        all(questions.getChildAt(1), CompoundButton.class).get(0).performClick();
        assertFalse(seventh.isShown() || eighth.isShown());
    }

    @Test
    public void anUnknownTypeOrAnEmptySurveyShowsItsDialogAndCloses() throws Exception {
        // Swapping textarea for slider gives an unsupported type. Cutting everything from
        // questions: onward leaves an empty list and also drops the closing text, which the added
        // brace replaces.
        putSurveys("{surveyId:'U1',title:'Unknown'," + OPEN.replace("textarea", "slider") + "}",
                "{surveyId:'E1',title:'Empty'," + OPEN.replaceAll("questions:.*", "questions:[]") + "}");
        Activity list = openList();
        String[] messages = {"该调查包含暂不支持的问题类型", "调查问题为空或获取失败"};
        for (int i = 0; i < 2; i++) {
            // U1 and E1 sit at positions 2 and 3, after S1 and S2.
            Activity survey = open(list, 2 + i);
            dialog(messages[i]).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppDriver.idle(100);
            assertTrue(survey.isFinishing());
        }
    }

    @Test
    public void submitNamesTheFirstUnansweredQuestionThenSendsTheAnswersAndDropsTheLocalRow() throws Exception {
        // The phone-state permission is granted before anything is submitted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A local notification row for S1 is stored, so the test can check that submitting deletes
        // it.
        ContentValues local = new ContentValues();
        local.put(NotificationTable.COLUMN_NAME_SURVEY_ID, "S1");
        RuntimeEnvironment.getApplication().getContentResolver().insert(NotificationTable.CONTENT_URI_SURVEY_NOTIFICATION, local);
        putSurveys();
        Activity survey = open(openList(), 0);
        ViewGroup questions = questions(survey);
        // Only the six seeded questions are answered. The first choice of question 1 has shown
        // question 7, which is required.
        for (int i = 0; i < 6; i++) {
            answer(questions.getChildAt(i));
        }
        // The first option of question 1 showed question 7, required and still empty.
        submit(survey);
        assertEquals("请完成第 7 题", ShadowToast.getTextOfLatestToast());
        answer(questions.getChildAt(6));
        submit(survey);
        confirm();
        assertEquals("提交成功，感谢您的参与！", ShadowToast.getTextOfLatestToast());
        assertTrue(survey.isFinishing());
        // Reads the collected count back from the server to show that the answers arrived.
        assertEquals("1", HttpApi.fetchSurveyInfo("S1").getCountCollected());
        Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(
                NotificationTable.CONTENT_URI_SURVEY_NOTIFICATION, null, null, null, null);
        assertEquals(0, rows.getCount());
        rows.close();
    }

    @Test
    public void previewClosedExpiredAndRefusedSurveysAreNotTaken() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Toasts are checked in list order: S2 at position 1, then P1 and X1.
        putSurveys("{surveyId:'P1',title:'Preview'," + OPEN.replace("publishStatus:'1'", "publishStatus:'3'") + "}",
                "{surveyId:'X1',title:'Expired',pushEndDate:'2020-01-31T23:59:59.000+0800',"
                + OPEN.replace("pushStatus:'1'", "pushStatus:'0'") + "}",
                "{surveyId:'D1',title:'Done'," + OPEN.replace("answers:[]", "answers:[{userId:'10001'}]") + "}");
        Activity list = openList();
        String[] toasts = {"该调查已关闭", "预览状态下不能提交", "该调查已过期，请刷新列表"};
        for (int i = 0; i < 3; i++) {
            Activity survey = open(list, 1 + i);
            submit(survey);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // The server refuses a second answer.
        Activity survey = open(list, 4);
        submit(survey);
        confirm();
        assertEquals("提交失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(survey.isFinishing());
    }

    /**
     * Walks the tree depth first, including the view itself, so matches come in layout order.
     */
    private static List<View> all(View view, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(all(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }
}
