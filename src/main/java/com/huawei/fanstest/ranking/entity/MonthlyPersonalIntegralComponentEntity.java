/*
 * Holds one user's monthly score breakdown: a total plus four component scores for survey
 * feedback, test tasks, community comments and question replies, each paired with an int rank. It
 * is a plain mutable holder with no logic. Every field keeps Java's default (null strings, 0
 * ranks, 0.0f points) until its setter runs. Nothing here keeps totalPoint equal to the sum of the
 * four components. Unlike the cumulative entity, it does not implement Parcelable.
 */
package com.huawei.fanstest.ranking.entity;

/**
 * Brief :
 * 个人得分信息分量实体类
 */
public class MonthlyPersonalIntegralComponentEntity {
    /**
     * Account identifier, stored and returned as given with no validation, so it stays null until
     * setW3Account is called.
     */
    private String w3Account;
    private String userName;//userName
    /**
     * Ranks are plain ints with no range check. 0 is both the default and a storable value, so an
     * unset rank cannot be told apart from a rank set to 0.
     */
    private int surveyPointRank;//surveyPointRank
    private int commentPointRank;//commentPointRank
    private int totalPointRank;//totalPointRank
    private int quesPointRank;//quesPointRank
    private int taskPointRank;//taskPointRank
    /**
     * Points are floats, so fractional scores such as 12.5f are kept exactly. Whole numbers above
     * 16777216 (2^24) can no longer all be represented exactly.
     */
    private float totalPoint;//totalPoint
    private float surveyPoint;//surveyPoint，用户测试满意度反馈获得积分
    private float taskPoint;//taskPoint，用户参与测试任务获得积分
    private float commentPoint;//commentPoint，用户社区反馈获得积分
    private float quesPoint;//quesPoint，用户回复问题获得积分

    public String getW3Account() {
        return w3Account;
    }

    public void setW3Account(String w3Account) {
        this.w3Account = w3Account;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getSurveyPointRank() {
        return surveyPointRank;
    }

    public void setSurveyPointRank(int surveyPointRank) {
        this.surveyPointRank = surveyPointRank;
    }

    public int getCommentPointRank() {
        return commentPointRank;
    }

    public void setCommentPointRank(int commentPointRank) {
        this.commentPointRank = commentPointRank;
    }

    public int getTotalPointRank() {
        return totalPointRank;
    }

    public void setTotalPointRank(int totalPointRank) {
        this.totalPointRank = totalPointRank;
    }

    public int getQuesPointRank() {
        return quesPointRank;
    }

    public void setQuesPointRank(int quesPointRank) {
        this.quesPointRank = quesPointRank;
    }

    public int getTaskPointRank() {
        return taskPointRank;
    }

    public void setTaskPointRank(int taskPointRank) {
        this.taskPointRank = taskPointRank;
    }

    public float getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(float totalPoint) {
        this.totalPoint = totalPoint;
    }

    public float getSurveyPoint() {
        return surveyPoint;
    }

    public void setSurveyPoint(float surveyPoint) {
        this.surveyPoint = surveyPoint;
    }

    public float getTaskPoint() {
        return taskPoint;
    }

    public void setTaskPoint(float taskPoint) {
        this.taskPoint = taskPoint;
    }

    public float getCommentPoint() {
        return commentPoint;
    }

    public void setCommentPoint(float commentPoint) {
        this.commentPoint = commentPoint;
    }

    public float getQuesPoint() {
        return quesPoint;
    }

    public void setQuesPoint(float quesPoint) {
        this.quesPoint = quesPoint;
    }


    /**
     * Prints every field in declaration order. String values are wrapped in quotes, so an unset
     * account prints as w3Account='null'.
     */
    @Override
    public String toString() {
        return "MonthlyPersonalIntegralComponentEntity{" +
                "w3Account='" + w3Account + '\'' +
                ", userName='" + userName + '\'' +
                ", surveyPointRank=" + surveyPointRank +
                ", commentPointRank=" + commentPointRank +
                ", totalPointRank=" + totalPointRank +
                ", quesPointRank=" + quesPointRank +
                ", taskPointRank=" + taskPointRank +
                ", totalPoint=" + totalPoint +
                ", surveyPoint=" + surveyPoint +
                ", taskPoint=" + taskPoint +
                ", commentPoint=" + commentPoint +
                ", quesPoint=" + quesPoint +
                '}';
    }
}
