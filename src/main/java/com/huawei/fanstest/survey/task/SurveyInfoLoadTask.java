/*
 * Fetches a survey's info on the inherited executorService and gives the caller only an int code,
 * delivered through the inherited handler. The fetched SurveyInfo is not passed on. A fetch that
 * completes yields the code from checkSurveyValid, and any exception yields
 * SurveyActivity.EXCEPTION_QUESTION_NULL.
 */
package com.huawei.fanstest.survey.task;

import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.survey.BaseTask;
import com.huawei.fanstest.survey.SurveyActivity;
import com.huawei.fanstest.survey.SurveyInfo;
import com.huawei.fanstest.utils.LogUtils;

public class SurveyInfoLoadTask extends BaseTask {
    public void loadSurveyInfo(final String surveyId, final SurveyInfoLoaderCallback callback) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final SurveyInfo surveyInfo = HttpApi.fetchSurveyInfo(surveyId);
                    // checkSurveyValid always returns 0, so any survey that loads gives 0.
                    final int errorCode = checkSurveyValid(surveyInfo);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.loadedComplete(errorCode);
                        }
                    });
                } catch (Exception e) {
                    // Every exception, from the network call or from the check, is logged and
                    // mapped to the same code, so the callback cannot tell the causes apart.
                    LogUtils.error("Fanstest", "[SurveyInfoLoadTask.loadSurveyInfo]Exception:" + e.toString());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.loadedComplete(SurveyActivity.EXCEPTION_QUESTION_NULL);
                        }
                    });
                }
            }
        });
    }

    private int checkSurveyValid(SurveyInfo surveyInfo) {
        return 0;
    }

    /**
     * Receives the result code once for each loadSurveyInfo call.
     */
    public interface SurveyInfoLoaderCallback {
        void loadedComplete(int errorCode);
    }
}
