/*
 * Fetches a survey's question list on the inherited executorService and hands it to the callback
 * through the inherited handler, once per call on either path.
 */
package com.huawei.fanstest.survey.task;

import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.survey.BaseTask;
import com.huawei.fanstest.survey.SurveyQuestionItem;
import com.huawei.fanstest.utils.LogUtils;

import java.util.List;

public class SurveyQuesListLoadTask extends BaseTask {
    public interface QuesListLoaderCallback {
        void loadedComplete(final List<SurveyQuestionItem> quesList);
    }
    public void loadSurveyQuesList(final String surveyId, final QuesListLoaderCallback callback) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The list is passed on as returned, with no check for null or empty.
                    final List<SurveyQuestionItem> surveyQuestionItemList = HttpApi.fetchSurveyQuestions(surveyId);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.loadedComplete(surveyQuestionItemList);
                        }
                    });
                } catch (Exception e) {
                    LogUtils.error("Fanstest", "[SurveyQuesListLoadTask.loadSurveyQuesList]Exception:" + e.toString());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Null is the failure signal, so callbacks must handle a null list as
                            // well as an empty one.
                            callback.loadedComplete(null);
                        }
                    });
                }
            }
        });
    }
}
