/*
 * Builds the request addresses for the app's backend. Each address is the base from baseUrl() plus
 * a fixed path, and baseUrl() switches between a fixed host and the fanstest.server property read
 * through server(). The methods rebuild the address on each call, so they follow the property as
 * it is at call time. The static final fields are built once, when the class initialises.
 * Addresses that contain %s are templates for String.format, filled in the order the placeholders
 * appear; the others carry their path or query value through a method argument.
 */
package com.huawei.fanstest.http;

public class ApiUrls {
    /**
     * The result ends with a slash, so every suffix below starts without one; for a property value
     * B the result is B + "/tbdts_mini/".
     */
    public static String baseUrl() {
        if (server() != null) {
            return server() + "/tbdts_mini/";
        }
        return "https://service.example/tbdts_mini/";
    }

    /**
     * Unlike the other addresses, this one goes to the server root without the tbdts_mini path.
     * With the property unset, it points at the account service instead of the backend host.
     */
    public static String accountInfoUrl() {
        if (server() != null) {
            return server() + "/rest.php?nsp_svc=GOpen.User.getInfo";
        }
        return "https://account.cloud.huawei.com/rest.php?nsp_svc=GOpen.User.getInfo";
    }

    /**
     * The system property fanstest.server (a base such as http://127.0.0.1:8080) points ApiUrls and
     * AuthUrls at the replacement server in stubs/; unset, the addresses below are used. It must be
     * set before this class loads, since the static finals below are built then.
     */
    static String server() {
        return System.getProperty("fanstest.server");
    }

    /**
     * Built once during class initialisation through baseUrl(), so later changes to the property
     * do not reach this field, while logoutUrl() and the other methods pick them up.
     */
    public static final String loginCloudUrl = baseUrl() + "loginCloud";

    public static final String environmentUrl = baseUrl() + "servlet/environment";

    public static final String logoutUrl() {
        return baseUrl() + "servlet/logout";
    }

    public static String activityItemsUrl(boolean myTasksOnly) {
        if (myTasksOnly) {
            // myTasksOnly adds accept=1; otherwise there is no query string.
            return baseUrl() + "services/app/aActivity/getItems?accept=1";
        } else {
            return baseUrl() + "services/app/aActivity/getItems";
        }
    }

    /**
     * The id is appended as it is, without URL encoding, so it must already be valid inside a
     * query string.
     */
    public static String activityItemDetailUrl(String activityID){
        return baseUrl() + "services/app/aActivity/getItemDetail?activityId=" + activityID;
    }

    public static String activityTaskItemsUrl(String activityID) {
        // activityID becomes the last path segment; by Java string concatenation, a null argument
        // puts the text null into the path.
        return baseUrl() + "services/app/aAppTask/getActivityItems/" + activityID;
    }

    public static String myActivityItemsUrl(String beanType){
        return baseUrl() + "services/app/aAppTask/getMyActivityItems/" + beanType;
    }

    public static String saveQuesBillItemUrl() {
        return baseUrl() + "services/app/aQuesBill/saveItem";
    }

    public static String updateQuesBillItemUrl(){
        return baseUrl() + "services/app/aQuesBill/updateItem";
    }

    public static String closeQuesBillItemUrl() {
        return baseUrl() + "services/app/aQuesBill/closeItem";
    }

    public static String rejectQuesBillItemUrl() {
        return baseUrl() + "services/app/aQuesBill/rejectItem";
    }

    public static String saveActivityItemUserUrl(){
        return baseUrl() + "services/app/aActivity/saveItemUser";
    }

    public static String myPageItemUrl() {
        return baseUrl() + "services/app/aApp/getMyPageItem";
    }

    public static String quesBillItemInfoUrl(String quesItemId){
        return baseUrl() + "services/app/aQuesBill/getItemInfo/" + quesItemId;
    }

    /**
     * Both of these getters append their argument as the final path segment, like
     * activityTaskItemsUrl.
     */
    public static final String myQuesBillItemsUrl(String itemType) { return baseUrl() + "services/app/aQuesBill/getMyItems/" + itemType; }

    public static final String quesBillItemProcHistoryUrl(String billItemId) { return baseUrl() + "services/app/aQuesBill/getItemProcHistory/" + billItemId; }

    public static String activityMyItemsUrl() {
        return baseUrl() + "services/app/aActivity/getMyItems";
    }

    public static String updateTaskCompleteDataUrl() {
        return baseUrl() + "services/app/aAppTask/updateItemCompleteData";
    }

    public static String newestApkItemUrl() {
        return baseUrl() + "services/app/aApk/getNewestItem";
    }

    public static String backgroundImageUrl() {
        return baseUrl() + "services/app/aActivity/getCurrentBackgroundImage";
    }

    public static String saveAgreementItemUrl() {
        return baseUrl() + "services/app/aAgreement/saveItem";
    }

    public static String userInfoItemsUrl() {
        return baseUrl() + "services/app/aUser/userInfoItems";
    }

    public static String updateUserInfoItemsUrl() {
        return baseUrl() + "services/app/aUser/updateUsesInfoItems";
    }

    public static String giftCertificateCountUrl() { return baseUrl() + "services/app/aIntegral/getMyGiftCertificateCount"; }

    public static String giftExchangeUrl() { return baseUrl() + "services/app/aIntegral/doGiftExchange"; }

    /**
     * A template with two placeholders after page/; for example, String.format(giftCardListUrl(),
     * 1, 10) ends in page/1/10.
     */
    public static String giftCardListUrl() { return baseUrl() + "services/app/aIntegral/getGiftCardList/page/%s/%s"; }

    public static String notifyWebUrl() { return baseUrl() + "services/app/aLoginAfterService/notifyWeb"; }

    /**
     * The survey, ranking and upload templates from here on are fields, fixed at class
     * initialisation like loginCloudUrl, and need String.format before use.
     */
    public static final String surveyQuesListUrl = baseUrl() + "services/app/aSurvey/getSurveyQuesList/%s";
    public static final String saveSurveyResultUrl = baseUrl() + "services/app/aSurvey/saveSurveyResultList";
    /**
     * Takes two values in order: the survey id goes into the path, then the createdName query
     * value.
     */
    public static final String surveyBySurveyIdUrl =
        baseUrl() + "services/betasurvey/surveyManage/getSurveyBySurveyIdNoName/%s?createdName=%s";
    public static final String pagedSurveyItemListUrl =
        baseUrl() + "services/app/aSurvey/findPagedItemList/page/%s/%s";

    public static final String itemsActivityIntegralRankingSumUrl =
        baseUrl() + "services/app/aIntegral/getItemsActivityIntegralRankingSum/%s/%s";
    /**
     * Three placeholders, all in the path, filled in the order they are passed to String.format.
     */
    public static final String itemsActivityIntegralRankingUrl =
        baseUrl() + "services/app/aIntegral/getItemsActivityIntegralRanking/%s/%s/%s";
    public static final String personalActivityIntegralRankingSumUrl =
        baseUrl() + "services/app/aIntegral/getPersonalActivityIntegralRankingSum";
    public static final String personalActivityIntegralRankingUrl =
        baseUrl() + "services/app/aIntegral/getPersonalActivityIntegralRanking/%s";

    /**
     * The upload templates put all three values in the query string, in the order ulType, attType,
     * then the bill or task id, and String.format inserts them without encoding.
     */
    public static final String quesBillUploadUrl =
        baseUrl() + "servlet/quesBillUpload?ulType=%s&attType=%s&quesBillId=%s";
    public static final String activityTaskAttachmentUploadUrl =
        baseUrl() + "servlet/activityTaskAttachmentUpload?ulType=%s&attType=%s&actTaskCompleteId=%s";
}
