/*
 * Submits survey answers, already serialized into one string, on the inherited executorService,
 * and reports a success flag to the callback through the inherited handler.
 */
package com.huawei.fanstest.survey.task;

import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.survey.BaseTask;
import com.huawei.fanstest.utils.LogUtils;

public class SurveyResultPostTask extends BaseTask {
    public interface SurveyResultPostCallback {
        void postComplete(final boolean isSuccess);
    }

    public void postResult(final String results, final SurveyResultPostCallback callback) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The flag from submitSurveyResults is forwarded unchanged.
                    final boolean isSuccess = HttpApi.submitSurveyResults(results);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.postComplete(isSuccess);
                        }
                    });
                } catch (Exception e) {
                    LogUtils.error("Fanstest", "[SurveyResultPostTask.postResult]Exception:" + e.toString());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // An exception reports false, the same as a rejected submission, so
                            // the callback cannot tell the two apart.
                            callback.postComplete(false);
                        }
                    });
                }
            }
        });
    }
}
