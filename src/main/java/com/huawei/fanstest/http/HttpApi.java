/*
 * Wraps each server call as a static method that builds the endpoint from ApiUrls and sends it
 * through the HttpClient singleton's retrying GET or POST. The response is then returned raw or
 * turned into a bean, list, string or boolean. Many methods catch exceptions, log them and return
 * null or false, so callers see failure only as an absent result. Several treat status 204 as no
 * data. isHttpResultCorrect is the shared check for a present, non-empty, successful response.
 * Survey notifications can be stored in or cleared from a content provider through the context
 * HttpClient holds.
 */
package com.huawei.fanstest.http;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.huawei.fanstest.bean.GOpenUser;
import com.huawei.fanstest.bean.IssueHandleHistoryBean;
import com.huawei.fanstest.bean.IssueItem;
import com.huawei.fanstest.bean.MyInfoBean;
import com.huawei.fanstest.bean.NotificationItem;
import com.huawei.fanstest.bean.TaskBean;
import com.huawei.fanstest.bean.TaskResultBean;
import com.huawei.fanstest.issue.bill.BillInfo;
import com.huawei.fanstest.survey.NotificationTable;
import com.huawei.fanstest.survey.SurveyInfo;
import com.huawei.fanstest.survey.SurveyQuestionItem;
import com.huawei.fanstest.upload.net.UploadRequests;
import com.huawei.fanstest.utils.GsonUtils;
import com.huawei.fanstest.utils.LogUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpApi {
    /**
     * The body check runs before isSuccess, so a success status with an empty body still counts as
     * a failure, and no caller that relies on this check parses an empty body.
     */
    public static boolean isHttpResultCorrect(HttpResponse ret) {
        if (ret == null || TextUtils.isEmpty(ret.body)) {
            return false;
        }
        return ret.isSuccess();
    }

    /**
     * Requests the logout URL. Gives true only for a success status and false when there is no
     * response.
     */
    public static boolean logoutOnServer() {
        String url = ApiUrls.logoutUrl();
        HttpResponse ret = HttpClient.getInstance().getDataWithRetry(url);
        return ret == null ? false : ret.isSuccess();
    }

    /**
     * Posts the app id and access token as a URL-encoded form over the no-login POST path and
     * parses the whole body into GOpenUser. Any exception, including one from encoding a null
     * argument, is logged and gives null.
     */
    public static GOpenUser fetchGOpenUser(String appId, String accessToken) {
        GOpenUser result = null;
        try {
            String url = ApiUrls.accountInfoUrl();
            String appIdKey = URLEncoder.encode("appid", "UTF-8");
            String appIdData = URLEncoder.encode(appId, "UTF-8");
            String tokenKey = URLEncoder.encode("access_token", "UTF-8");
            String accessTokenData = URLEncoder.encode(accessToken, "UTF-8");
            // Each key and value is encoded separately, so a token "x+y" with app id "abc" yields
            // appid=abc&access_token=x%2By.
            String postData = appIdKey + "=" + appIdData + "&" + tokenKey + "=" + accessTokenData;
            HttpResponse ret = HttpClient.getInstance().postUnsafeNoLoginWithRetry(url, postData, null);
            LogUtils.info("Fanstest", "gOpenUserGetInfo.ret: " + ret);
            if (isHttpResultCorrect(ret)) {
                result = GsonUtils.parseObject(ret.body, GOpenUser.class);
            }
        } catch (Exception e) {
            LogUtils.error("Fanstest_Http", "gOpenUserGetInfo_error--------------" + e.toString());
        }
        return result;
    }

    /**
     * myTasksOnly picks the URL variant, and the user parameters from HttpUtils are sent with the
     * GET. The response comes back unexamined, or null if the call throws.
     */
    public static HttpResponse fetchTaskList(boolean myTasksOnly) {
        HttpResponse ret = null;
        try {
            String url = ApiUrls.activityItemsUrl(myTasksOnly);
            ret = HttpClient.getInstance().getDataWithRetryParams(url, HttpUtils.getUserParams());
        } catch (Exception e) {
            LogUtils.error("Fanstest_Http", "getTaskList_error--------------" + e.toString());
        }
        return ret;
    }

    /**
     * Reads the body as TaskResultBean and returns only its data part. A failed check gives null
     * with a warning, and a parsing exception is logged and gives null.
     */
    public static TaskBean fetchTaskDetail(String taskID) {
        TaskBean result = null;
        try {
            String url = ApiUrls.activityItemDetailUrl(taskID);
            HttpResponse ret = HttpClient.getInstance().getDataWithRetry(url);
            if (isHttpResultCorrect(ret)) {
                TaskResultBean taskResultBean = GsonUtils.fromJson(ret.body, TaskResultBean.class);
                result = taskResultBean.getData();
            } else {
                LogUtils.warn("Fanstest_Http", "getTaskDetail----------->isHttpResultCorrect=====false");
            }
        } catch (Exception e) {
            LogUtils.error("Fanstest_Http", "getTaskDetail_error--------------" + e.toString());
        }
        return result;
    }

    /**
     * GETs the given URL as is and hands back the response unexamined, or null if the call throws.
     */
    public static HttpResponse getRawResponse(String url) {
        HttpResponse result = null;
        try {
            result = HttpClient.getInstance().getDataWithRetry(url);
        } catch (Exception e) {
            LogUtils.error("Fanstest_Http", "getTaskList_error--------------" + e.toString());
        }
        return result;
    }

    /**
     * Posts a body the caller has already built. The response is returned without checking its
     * status, so reading the outcome is left to the caller.
     */
    public static HttpResponse submitFeedback(String postData) {
        HttpResponse result = null;
        try {
            String url = ApiUrls.saveQuesBillItemUrl();
            result = HttpClient.getInstance().postDataWithRetry(url, postData, null);
        } catch (Exception e) {
            LogUtils.error("Fanstest_Http", "feedback_error--------------" + e.toString());
        }
        return result;
    }

    /**
     * Works like submitFeedback but posts to the update URL.
     */
    public static HttpResponse modifyBill(String postData) {
        HttpResponse result = null;
        try {
            String url = ApiUrls.updateQuesBillItemUrl();
            result = HttpClient.getInstance().postDataWithRetry(url, postData, null);
        } catch (Exception e) {
            LogUtils.error("Fanstest_Http", "modifyBill--------------" + e.toString());
        }
        return result;
    }

    /**
     * Returns the raw body, which may be empty or an error text. Null means no response, a 204, or
     * an exception, and result is only reached on that exception path.
     */
    public static String addActivityUser(String postData) {
        String result = null;
        try {
            String url = ApiUrls.saveActivityItemUserUrl();
            HttpResponse ret = HttpClient.getInstance().postDataWithRetry(url, postData, null);
            if (ret == null) {
                return null;
            }
            if (ret.statusCode == 204) {
                return null;
            }
            return ret.body;
        } catch (Exception e) {
            LogUtils.error("Fanstest_Http", "addActivityUser--------------" + e.toString());
        }
        return result;
    }

    /**
     * Parses only the "data" member of the body into MyInfoBean. No response or a 204 gives null
     * without parsing, while any other status, errors included, reaches the parser.
     */
    public static MyInfoBean fetchMyPageItem() {
        MyInfoBean result = null;
        try {
            String url = ApiUrls.myPageItemUrl();
            HttpResponse ret = HttpClient.getInstance().getDataWithRetry(url);
            if (ret == null) {
                result = null;
            } else if (ret.statusCode == 204) {
                result = null;
            } else {
                String jsonStr = ret.body;
                result = GsonUtils.parseObjectByKey(jsonStr, "data", MyInfoBean.class);
            }
        } catch (Exception e) {
            LogUtils.error("Fanstest_Http", "getMyPageItem--------------" + e.toString());
        }
        return result;
    }

    /**
     * Uses the same null and 204 rules as fetchMyPageItem, reading the "data" member of the bill's
     * detail response into BillInfo.
     */
    public static BillInfo fetchBillInfo(String billCode) {
        BillInfo result = null;
        try {
            String url = ApiUrls.quesBillItemInfoUrl(billCode);
            HttpResponse ret = HttpClient.getInstance().getDataWithRetry(url);
            if (ret == null) {
                result = null;
            } else if (ret.statusCode == 204) {
                result = null;
            } else {
                String jsonStr = ret.body;
                result = GsonUtils.parseObjectByKey(jsonStr, "data", BillInfo.class);
            }
        } catch (Exception e) {
            LogUtils.error("Fanstest_Http", "getBillInfo--------------" + e.toString());
        }
        return result;
    }

    /**
     * Returns the raw response of the newest-APK query, or null if the call throws.
     */
    public static HttpResponse fetchUpdateInfo() {
        HttpResponse ret = null;
        try {
            String url = ApiUrls.newestApkItemUrl();
            ret = HttpClient.getInstance().getDataWithRetry(url);
        } catch (Exception e) {
            LogUtils.error("Fanstest_Http", "getUpdateInfo--------------" + e.toString());
        }
        return ret;
    }

    /**
     * Returns the raw background-image response, or null if the call throws.
     */
    public static HttpResponse fetchBackgroundImage() {
        HttpResponse ret = null;
        try {
            String url = ApiUrls.backgroundImageUrl();
            ret = HttpClient.getInstance().getDataWithRetry(url);
        } catch (Exception e) {
            LogUtils.error("Fanstest_Http", "getUpdateInfo--------------" + e.toString());
        }
        return ret;
    }

    /**
     * The body must be a top-level JSON array, and each element becomes one SurveyQuestionItem in
     * order. An empty array gives an empty list. A non-array body or a bad element gives null
     * rather than a partial list. The request sits outside the try, so an exception from
     * HttpClient reaches the caller.
     */
    public static List<SurveyQuestionItem> fetchSurveyQuestions(String surveyId) {
        // The template receives the survey id and then a fixed 0.
        String url = String.format(ApiUrls.surveyQuesListUrl, surveyId, 0);
        HttpResponse ret = HttpClient.getInstance().getDataWithRetry(url);
        if (isHttpResultCorrect(ret)) {
            List<SurveyQuestionItem> surveyQuestionItems = new ArrayList<>();
            try {
                JsonArray jArray = new JsonParser().parse(ret.body).getAsJsonArray();
                for (int i = 0; i < jArray.size(); i++) {
                    Gson gson = new Gson();
                    surveyQuestionItems.add(gson.fromJson(jArray.get(i), SurveyQuestionItem.class));
                }
                return surveyQuestionItems;
            } catch (Exception e) {
                LogUtils.error("Fanstest_Http", "[HttpNotificationAccess.getSurveyQuesList]Exception:" + e.toString());
                return null;
            }
        }
        return null;
    }

    /**
     * Parses the whole body, not a "data" member, into SurveyInfo, with the same id-then-0
     * template arguments. Only the parsing step is guarded.
     */
    public static SurveyInfo fetchSurveyInfo(String surveyId) {
        String url = String.format(ApiUrls.surveyBySurveyIdUrl, surveyId, 0);
        HttpResponse ret = HttpClient.getInstance().getDataWithRetry(url);
        if (isHttpResultCorrect(ret)) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(ret.body, SurveyInfo.class);
            } catch (Exception e) {
                LogUtils.error("Fanstest_Http", "[HttpNotificationAccess.getSurveyInfo]Error!");
                return null;
            }
        }
        return null;
    }

    /**
     * True needs a success status and a non-empty body outside the three failure codes. A body of
     * "5" gives true, while "-2" gives false and logs the body. The POST is not wrapped in a try.
     */
    public static boolean submitSurveyResults(String postData) {
        String url = ApiUrls.saveSurveyResultUrl;
        HttpResponse ret = HttpClient.getInstance().postDataWithRetry(url, postData, null);
        if (ret != null && ret.isSuccess()) {
            // A body of "-1", "-2" or "-3" marks a failed submission
            if (!TextUtils.isEmpty(ret.body) && !"-1".equals(ret.body) && !"-2".equals(ret.body)) {
                if (!("-3".equals(ret.body))) {
                    return true;
                }
            }
            LogUtils.error("Fanstest_Http", "[HttpNotificationAccess.postSurveyQuesResultList]ret.content:" + ret.body);
            return false;
        }
        return false;
    }

    public static List<NotificationItem> fetchNotifications(int page) {
        // The template receives 15 and then the requested page number.
        return parseNotifications(String.format(ApiUrls.pagedSurveyItemListUrl, 15, page));
    }

    /**
     * Fetches the URL with the user parameters, then parses the body's "result" member as a JSON
     * array and converts each element with Gson. An empty array gives an empty list. A failed
     * check or a JSONException gives null. A Gson error is not a JSONException and so reaches the
     * caller.
     */
    public static List<NotificationItem> parseNotifications(String url) {
        List<NotificationItem> notifyBeans = new ArrayList<>();
        HttpResponse ret = HttpClient.getInstance().getDataWithRetryParams(url, HttpUtils.getUserParams());
        if (isHttpResultCorrect(ret)) {
            try {
                JSONObject jsonObject = new JSONObject(ret.body);
                JSONArray resultJsonArray = new JSONArray(jsonObject.getString("result"));
                for (int i = 0; i < resultJsonArray.length(); i++) {
                    JSONObject dataObj = resultJsonArray.getJSONObject(i);
                    Gson gson = new Gson();
                    NotificationItem notifyBean = gson.fromJson(dataObj.toString(), NotificationItem.class);
                    notifyBeans.add(notifyBean);
                }
                return notifyBeans;
            } catch (JSONException e) {
                LogUtils.error("Fanstest_Http", "[HttpNotificationAccess.getNotificationList]JSONException:" + e.toString());
                return null;
            }
        }
        return null;
    }

    public static void clearSurveyNotifications() {
        // Uses the context held by HttpClient, so it must have been set before this runs, or a
        // null context throws here.
        Context context = HttpClient.getInstance().getContext();
        Uri uri = NotificationTable.CONTENT_URI_SURVEY_NOTIFICATION;
        // Null selection and arguments delete every row under the survey notification URI.
        context.getContentResolver().delete(uri, null, null);
    }

    /**
     * Skips a null or empty list, then inserts every item into the survey notification table.
     */
    public static void saveNotifications(List<NotificationItem> notifyBeans) {
        if (notifyBeans == null || notifyBeans.isEmpty()) {
            return;
        }
        insertNotifications(NotificationTable.CONTENT_URI_SURVEY_NOTIFICATION, notifyBeans);
    }

    /**
     * Copies each NotificationItem field into a column of the same name and writes all rows in one
     * bulkInsert call. A null URI or list returns at once, and an empty list sends nothing.
     */
    public static void insertNotifications(Uri uri, List<NotificationItem> notifyBeans) {
        if (uri == null || notifyBeans == null) {
            return;
        }
        if (!notifyBeans.isEmpty()) {
            Context context = HttpClient.getInstance().getContext();
            // The array is sized to the list and slot i gets item i, so no slot is left null when
            // bulkInsert runs.
            ContentValues[] contentValues = new ContentValues[notifyBeans.size()];
            for (int i = 0; i < notifyBeans.size(); i++) {
                ContentValues value = new ContentValues();
                NotificationItem notify = notifyBeans.get(i);
                value.put("surveyId", notify.getSurveyId());
                value.put("title", notify.getTitle());
                value.put("content", notify.getContent());
                value.put("type", notify.getType());
                value.put("userId", notify.getUserId());
                value.put("groupId", notify.getGroupId());
                value.put("publishStatus", notify.getPublishStatus());
                value.put("pushStatus", notify.getPushStatus());
                value.put("surveyStatus", notify.getSurveyStatus());
                value.put("pushStartDate", notify.getPushStartDate());
                value.put("pushEndDate", notify.getPushEndDate());
                value.put("readStatus", notify.getReadStatus());
                value.put("completeStatus", notify.getCompleteStatus());
                value.put("createdBy", notify.getCreatedBy());
                value.put("creationDate", notify.getCreationDate());
                value.put("lastUpdateBy", notify.getLastUpdateBy());
                value.put("lastUpdateDate", notify.getLastUpdateDate());
                value.put("email", notify.getEmail());
                value.put("tel", notify.getTel());
                value.put("rowIdx", notify.getRowIdx());
                value.put("description", notify.getDescription());
                contentValues[i] = value;
            }
            context.getContentResolver().bulkInsert(uri, contentValues);
        }
    }

    public static HttpResponse fetchTotalRanking(int currentPage) {
        // The template receives 10 and then currentPage. This request sends no user parameters.
        String url = String.format(ApiUrls.itemsActivityIntegralRankingSumUrl, 10, currentPage);
        return HttpClient.getInstance().getDataWithRetryParams(url, null);
    }

    public static HttpResponse fetchActivityRanking(String activityId, int rankType, int page) {
        // The template receives the activity id, 10 and the page, and user parameters go with the
        // GET.
        String url = String.format(ApiUrls.itemsActivityIntegralRankingUrl, activityId, 10, page);
        return HttpClient.getInstance().getDataWithRetryParams(url, HttpUtils.getUserParams());
    }

    /**
     * Returns the raw response for the user's summed ranking, or null if the call throws.
     */
    public static HttpResponse fetchPersonalTotalRanking() {
        HttpResponse ret = null;
        try {
            String url = ApiUrls.personalActivityIntegralRankingSumUrl;
            ret = HttpClient.getInstance().getDataWithRetry(url);
        } catch (Exception e) {
            LogUtils.error("Fanstest_Http", "getPersonalTotalRankingItem--------------" + e.toString());
        }
        return ret;
    }

    public static HttpResponse fetchPersonalActivityRanking(String itemId) {
        HttpResponse ret = null;
        try {
            // The item id fills the template's single slot.
            String url = String.format(ApiUrls.personalActivityIntegralRankingUrl, itemId);
            ret = HttpClient.getInstance().getDataWithRetry(url);
        } catch (Exception e) {
            LogUtils.error("Fanstest_Http", "getPersonalActivityRankingItem--------------" + e.toString());
        }
        return ret;
    }

    /**
     * params goes to ApiUrls to build the URL, and the list is read from the "data" member. Null
     * means no response, a 204, or an exception.
     */
    public static List<IssueItem> fetchIssueList(String params) {
        List<IssueItem> list = null;
        try {
            String url = ApiUrls.myQuesBillItemsUrl(params);
            HttpResponse ret = HttpClient.getInstance().getDataWithRetryParams(url, HttpUtils.getUserParams());
            if (ret == null) {
                return null;
            }
            if (ret.statusCode == 204) {
                return null;
            }
            list = GsonUtils.parseListByKey(ret.body, IssueItem.class, "data");
        } catch (Exception e) {
            LogUtils.error("Fanstest_Http", "getIssueList_error--------------" + e.toString());
        }
        return list;
    }

    /**
     * Uses the same rules as fetchIssueList, reading the bill's processing history from the "data"
     * member.
     */
    public static List<IssueHandleHistoryBean> fetchIssueHandleHistory(String billCode) {
        List<IssueHandleHistoryBean> list = null;
        try {
            String url = ApiUrls.quesBillItemProcHistoryUrl(billCode);
            HttpResponse ret = HttpClient.getInstance().getDataWithRetryParams(url, HttpUtils.getUserParams());
            if (ret == null) {
                return null;
            }
            if (ret.statusCode == 204) {
                return null;
            }
            list = GsonUtils.parseListByKey(ret.body, IssueHandleHistoryBean.class, "data");
        } catch (Exception e) {
            LogUtils.error("Fanstest_Http", "getIssueList_error--------------" + e.toString());
        }
        return list;
    }

    /**
     * Returns the raw response for the user's projects, or null if the call throws.
     */
    public static HttpResponse fetchProjectList() {
        HttpResponse ret = null;
        try {
            String url = ApiUrls.activityMyItemsUrl();
            ret = HttpClient.getInstance().getDataWithRetry(url);
        } catch (Exception e) {
            LogUtils.error("Fanstest_Http", "getProjectListFromWeb_error--------------" + e.toString());
        }
        return ret;
    }

    /**
     * Returns the body only when isHttpResultCorrect passes, else null. The POST is outside any
     * try, so an exception from HttpClient reaches the caller.
     */
    public static String closeBill(String postData) {
        String url = ApiUrls.closeQuesBillItemUrl();
        HttpResponse ret = HttpClient.getInstance().postDataWithRetry(url, postData, null);
        if (isHttpResultCorrect(ret)) {
            return ret.body;
        }
        return null;
    }

    /**
     * Same result rule as closeBill, posted to the reject URL.
     */
    public static String rejectBill(String postData) {
        String url = ApiUrls.rejectQuesBillItemUrl();
        HttpResponse ret = HttpClient.getInstance().postDataWithRetry(url, postData, null);
        if (isHttpResultCorrect(ret)) {
            return ret.body;
        }
        return null;
    }

    /**
     * ulType, attType and quesBillId fill the template in that order. UploadRequests.uploadFile
     * performs the transfer, and listener and taskId are passed through unchanged.
     */
    public static HttpResponse uploadFile(String filePath, String ulType, String attType, String quesBillId, HttpUtils.UploadListener listener, int taskId) {
        String url = String.format(ApiUrls.quesBillUploadUrl, ulType, attType, quesBillId);
        LogUtils.error("Fanstest_Http", "[HttpProjectAccess.uploadFile]url===" + url);
        return UploadRequests.uploadFile(url, filePath, listener, taskId);
    }

    /**
     * Builds the activity-task attachment template from ulType, attType and actTaskCompleteId. The
     * transfer then goes through UploadRequests.uploadFile with listener and taskId.
     */
    public static HttpResponse uploadFile(String filePath, String ulType, String attType, String actTaskCompleteId, int completeStatus, HttpUtils.UploadListener listener, int taskId) {
        String url = String.format(ApiUrls.activityTaskAttachmentUploadUrl, ulType, attType, actTaskCompleteId);
        LogUtils.error("Fanstest_Http", "[HttpProjectAccess.uploadFile]url===" + url);
        return UploadRequests.uploadFile(url, filePath, listener, taskId);
    }

    /**
     * Returns the body of any response other than 204, error statuses included. Null means no
     * response, a 204, or an exception.
     */
    public static String submitTaskCompleteData(String postData) {
        String result = null;
        try {
            String url = ApiUrls.updateTaskCompleteDataUrl();
            HttpResponse ret = HttpClient.getInstance().postDataWithRetry(url, postData, null);
            if (ret == null) {
                result = null;
            } else if (ret.statusCode == 204) {
                result = null;
            } else {
                result = ret.body;
            }
        } catch (Exception e) {
            LogUtils.error("Fanstest_Http", "feedback_error--------------" + e.toString());
        }
        return result;
    }

    /**
     * True only when isHttpResultCorrect passes. An exception is logged and gives false.
     */
    public static boolean saveAgreement(String postData) {
        boolean result = false;
        try {
            String url = ApiUrls.saveAgreementItemUrl();
            HttpResponse ret = HttpClient.getInstance().postDataWithRetry(url, postData, null);
            if (isHttpResultCorrect(ret)) {
                result = true;
            }
        } catch (Exception e) {
            LogUtils.error("Fanstest_Http", "feedback_error--------------" + e.toString());
        }
        return result;
    }

    /**
     * Passes the response through unless it is missing or a 204, which give null, as does an
     * exception.
     */
    public static HttpResponse fetchUserInfoItems() {
        HttpResponse httpResponse = null;
        try {
            String url = ApiUrls.userInfoItemsUrl();
            HttpResponse ret = HttpClient.getInstance().getDataWithRetry(url);
            if (ret == null) {
                return null;
            }
            if (ret.statusCode == 204) {
                return null;
            } else {
                httpResponse = ret;
            }
        } catch (Exception e) {
            LogUtils.error("Fanstest_Http", "userInfoItems_error--------------" + e.toString());
        }
        return httpResponse;
    }

    /**
     * Only a status of exactly 200 gives true. A 204, any other code, no response, or an exception
     * gives false.
     */
    public static boolean updateUserInfo(String postData) {
        boolean result = false;
        try {
            String url = ApiUrls.updateUserInfoItemsUrl();
            HttpResponse ret = HttpClient.getInstance().postDataWithRetry(url, postData, null);
            if (ret == null) {
                return false;
            }
            if (!(ret.statusCode == 204)) {
                if (ret.statusCode == 200) {
                    result = true;
                }
            }
        } catch (Exception e) {
            LogUtils.error("Fanstest_Http", "updateUsesInfoItems_error--------------" + e.toString());
        }
        return result;
    }

    /**
     * Uses the same pass-through rule as fetchUserInfoItems: a missing or 204 response gives null.
     */
    public static HttpResponse fetchMyGiftCount() {
        HttpResponse httpResponse = null;
        try {
            String url = ApiUrls.giftCertificateCountUrl();
            HttpResponse ret = HttpClient.getInstance().getDataWithRetry(url);
            if (ret == null) {
                return null;
            }
            if (ret.statusCode == 204) {
                return null;
            } else {
                httpResponse = ret;
            }
        } catch (Exception e) {
            LogUtils.error("Fanstest_Http", "getMyGiftCountUrl--------------" + e.toString());
        }
        return httpResponse;
    }

    /**
     * Posts the exchange body and returns the response unexamined, or null if the call throws.
     */
    public static HttpResponse exchangeGift(String postData) {
        HttpResponse result = null;
        try {
            String url = ApiUrls.giftExchangeUrl();
            result = HttpClient.getInstance().postDataWithRetry(url, postData, null);
        } catch (Exception e) {
            LogUtils.error("Fanstest_Http", "exchangeGift--------------" + e.toString());
        }
        return result;
    }

    public static HttpResponse fetchMyGiftCard(int currentPage) {
        HttpResponse result = null;
        try {
            // The URL template comes from giftCardListUrl() and receives 15 and then currentPage.
            String url = String.format(ApiUrls.giftCardListUrl(), 15, currentPage);
            result = HttpClient.getInstance().getDataWithRetry(url);
        } catch (Exception e) {
            LogUtils.error("Fanstest_Http", "getMyGiftCard--------------" + e.toString());
        }
        return result;
    }

    /**
     * Only sends a GET to notifyWebUrl and returns the raw response, or null if the call throws.
     * No body is posted.
     */
    public static HttpResponse addPublicActivity() {
        HttpResponse result = null;
        try {
            String url = ApiUrls.notifyWebUrl();
            result = HttpClient.getInstance().getDataWithRetry(url);
        } catch (Exception e) {
            LogUtils.error("Fanstest_Http", "addPublicActivity--------------" + e.toString());
        }
        return result;
    }
}
