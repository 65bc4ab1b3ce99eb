package com.huawei.fanstest.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.huawei.fanstest.bean.NotificationItem;
import com.huawei.fanstest.survey.SurveyQuestionItem;
import com.huawei.fanstest.survey.SurveyQuestionResultItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SurveyApiTest extends ServerTestBase {
    /** One answer per question, shaped as each component's getChoice writes it. */
    private static String answers(String surveyId, List<SurveyQuestionItem> questions, boolean answerFirst) {
        String[] results = {"Other: night", "Speed&$&Colors&$&", "", "Good,Fair,Poor&$&Focus#1,0,0;Exposure#0,1,0",
            "Indoors,Outdoors&$&Day#1,1;Night#0,1", "8.0"};
        List<SurveyQuestionResultItem> list = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            SurveyQuestionResultItem item = new SurveyQuestionResultItem();
            item.setSurveyId(surveyId);
            item.setQuesIndex(String.valueOf(i + 1));
            item.setQuesType(questions.get(i).getQuesType());
            item.setQuesResult(i == 0 && !answerFirst ? "" : results[i]);
            item.setCreatedName("10001");
            list.add(item);
        }
        return new Gson().toJson(list);
    }

    @Test
    public void surveysListTheirQuestionsAndTakeAnswersOnce() throws Exception {
        signIn(ACCOUNT, PASSWORD);
        List<NotificationItem> notices = HttpApi.fetchNotifications(1);
        assertEquals(2, notices.size());
        assertEquals("0", notices.get(0).getCompleteStatus());
        List<SurveyQuestionItem> questions = HttpApi.fetchSurveyQuestions("S1");
        Set<String> types = new HashSet<>();
        for (SurveyQuestionItem q : questions) {
            types.add(q.getQuesType());
        }
        assertEquals(new HashSet<>(Arrays.asList("radio", "checkbox", "textarea", "matrixRadio", "matrixCheckbox", "rating")),
                types);
        assertEquals("0", HttpApi.fetchSurveyInfo("S1").getCountCollected());

        assertFalse(HttpApi.submitSurveyResults(answers("S1", questions, false)));
        assertTrue(HttpApi.submitSurveyResults(answers("S1", questions, true)));
        assertFalse(HttpApi.submitSurveyResults(answers("S1", questions, true)));
        assertFalse(HttpApi.submitSurveyResults(answers("S2", HttpApi.fetchSurveyQuestions("S2"), true)));
        assertEquals("1", HttpApi.fetchSurveyInfo("S1").getCountCollected());
        assertEquals("1", HttpApi.fetchNotifications(1).get(0).getCompleteStatus());
    }
}
