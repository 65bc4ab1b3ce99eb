/*
 * Holds one survey question as string fields with getters and setters and no behaviour of its own.
 * ComponentViewFactory reads quesType to pick the view class and extraQuesFlag to decide
 * visibility. MatrixComponentView splits itemColumns and itemContent on the "&$&" separator and
 * reads required, hasOtherOption, quesIndex and quesTitle to build its grid and title. Every field
 * starts out null, so a question must have these strings set before a matrix view is built from
 * it.
 */
package com.huawei.fanstest.survey;

public class SurveyQuestionItem {

    /**
     * id : item id
     * mouldId : 模板id
     * quesIndex : 问卷题目序号
     * quesType : 题目类型
     * itemNumber : 选项数目
     * itemColumns : 选项，字符串以&$&分隔
     * picPathList : 图片路径
     * required : 0：是，1：否
     * otherOptionTips : 输入提示
     * titlePhotoPath : 题目图片路径
     * createdName : 创建者
     * createdDate : 创建时间
     * lastUpdatedName : 最后更改者
     * lastUpdatedDate : 最后更改时间
     * surveyTips : 问卷填写帮助提示
     */

    private String id;
    private String mouldId;
    private String surveyName;
    /**
     * Printed before the title as "index. title". MatrixComponentView passes it straight to a
     * StringBuilder constructor, which throws on null.
     */
    private String quesIndex;
    private String quesSort;
    /**
     * Matched exactly and case-sensitively against radio, checkbox, textarea, matrixRadio,
     * matrixCheckbox and rating. Any other value, including null, maps to -1, and
     * ComponentViewFactory.createView then returns null.
     */
    private String quesType;
    private String itemNumber;
    /**
     * For matrix questions, these are the column headers joined by "&$&". They are split with
     * limit -1, so "A&$&&$&B" gives three columns, and the empty middle one is shown as the text
     * null.
     */
    private String itemColumns;
    private String picPathList;
    /**
     * Compared with "0", ignoring case. Null or any other value makes the question optional, so
     * checkCompletion skips its checks.
     */
    private String required;//0: 必填 1:  非必填
    /**
     * Only "1", ignoring case, is read as true.
     */
    private String hasOtherOption;
    private String otherOptionTips;
    private String itemBindList;
    private String titlePhotoPath;
    private String createdName;
    private String createdDate;
    private String lastUpdatedName;
    private String lastUpdatedDate;
    private String surveyTips;
    /**
     * For matrix questions, these are the row labels joined by "&$&", one grid row per piece. When
     * it is empty, the matrix is built with no rows at all.
     */
    private String itemContent;
    private String quesSortNum;
    private String quesBoundList;//问题绑定列表
    private String surveyId;
    private int persistQuesFlag;//问题持久标志
    /**
     * Only "1", ignoring case, hides the question's view. Null and any other value leave it
     * visible.
     */
    private String extraQuesFlag;//判断是否为额外问题 1：是
    private int originalIndex;//原始索引
    private int isModifyQuesFlag;//修改问题标志

    private boolean createLabelBindPermesion;//是否有创建标签的权限
    private int rowIdx;//数据行索引

    public SurveyQuestionItem() {
        super();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExtraQuesFlag() {
        return extraQuesFlag;
    }

    public void setExtraQuesFlag(String extraQuesFlag) {
        this.extraQuesFlag = extraQuesFlag;
    }

    public String getItemBindList() {
        return itemBindList;
    }

    public void setItemBindList(String itemBindList) {
        this.itemBindList = itemBindList;
    }

    public String getQuesBoundList() {
        return quesBoundList;
    }

    public void setQuesBoundList(String quesBoundList) {
        this.quesBoundList = quesBoundList;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public String getQuesSortNum() {
        return quesSortNum;
    }

    public void setQuesSortNum(String quesSortNum) {
        this.quesSortNum = quesSortNum;
    }

    public String getQuesIndex() {
        return quesIndex;
    }

    public void setQuesIndex(String quesIndex) {
        this.quesIndex = quesIndex;
    }

    public String getQuesSort() {
        return quesSort;
    }

    public void setQuesSort(String quesSort) {
        this.quesSort = quesSort;
    }

    public String getQuesType() {
        return quesType;
    }

    public void setQuesType(String quesType) {
        this.quesType = quesType;
    }

    public String getQuesTitle() {
        return quesTitle;
    }

    public void setQuesTitle(String quesTitle) {
        this.quesTitle = quesTitle;
    }

    /**
     * Declared after its accessors, which Java allows. Views strip HTML tags from it before
     * display, and null shows as an empty title.
     */
    private String quesTitle;

    public String getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(String itemNumber) {
        this.itemNumber = itemNumber;
    }

    public String getItemContent() {
        return itemContent;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }


    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getCreatedName() {
        return createdName;
    }

    public void setCreatedName(String createdName) {
        this.createdName = createdName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getLastUpdatedName() {
        return lastUpdatedName;
    }

    public void setLastUpdatedName(String lastUpdatedName) {
        this.lastUpdatedName = lastUpdatedName;
    }

    public String getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public void setLastUpdatedDate(String lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    public String getSurveyTips() {
        return surveyTips;
    }

    public void setSurveyTips(String surveyTips) {
        this.surveyTips = surveyTips;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public void setSurveyName(String surveyName) {
        this.surveyName = surveyName;
    }

    public String getHasOtherOption() {
        return hasOtherOption;
    }

    public void setHasOtherOption(String hasOtherOption) {
        this.hasOtherOption = hasOtherOption;
    }

    public String getMouldId() {
        return mouldId;
    }

    public void setMouldId(String mouldId) {
        this.mouldId = mouldId;
    }

    public String getItemColumns() {
        return itemColumns;
    }

    public void setItemColumns(String itemColumns) {
        this.itemColumns = itemColumns;
    }

    public String getPicPathList() {
        return picPathList;
    }

    public void setPicPathList(String picPathList) {
        this.picPathList = picPathList;
    }

    public String getTitlePhotoPath() {
        return titlePhotoPath;
    }

    public void setTitlePhotoPath(String titlePhotoPath) {
        this.titlePhotoPath = titlePhotoPath;
    }

    public String getOtherOptionTips() {
        return otherOptionTips;
    }

    public void setOtherOptionTips(String otherOptionTips) {
        this.otherOptionTips = otherOptionTips;
    }
}
