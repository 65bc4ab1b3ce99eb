/*
 * Carries one answered question back out of a survey view. MatrixComponentView.getChoice fills
 * quesType and quesResult, and the other fields are plain slots with getters and setters.
 */
package com.huawei.fanstest.survey;

public class SurveyQuestionResultItem {

    private String surveyId;
    private String quesIndex;
    private String quesType;
    /**
     * For matrix questions, this holds the headers joined by commas, then "&$&", then one
     * "rowLabel#flags" group per row, with groups separated by ";".
     */
    private String quesResult;

    private String createdName;
    private String handleStartTime;
    /**
     * This value is fixed at "apk", because the field has a getter but no setter.
     */
    private String handleType = "apk";
    private String imei;
    private String productName;

    public SurveyQuestionResultItem() {
        super();
    }

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public String getQuesIndex() {
        return quesIndex;
    }

    public void setQuesIndex(String quesIndex) {
        this.quesIndex = quesIndex;
    }

    public String getQuesType() {
        return quesType;
    }

    public void setQuesType(String quesType) {
        this.quesType = quesType;
    }

    public String getQuesResult() {
        return quesResult;
    }

    public void setQuesResult(String quesResult) {
        this.quesResult = quesResult;
    }

    public String getCreatedName() {
        return createdName;
    }

    public void setCreatedName(String createdName) {
        this.createdName = createdName;
    }

    public String getHandleStartTime() {
        return handleStartTime;
    }

    public void setHandleStartTime(String handleStartTime) {
        this.handleStartTime = handleStartTime;
    }

    public String getHandleType() {
        return handleType;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
