/*
 * Holds six int counters behind plain getters and setters, plus a toString that prints them.
 * Because they are primitives, unset counters read as 0, the same as a real zero, and never null.
 * The class is Serializable and declares no serialVersionUID, so Java computes one from the class
 * shape. Adding, removing or retyping a field changes that value, and copies serialized earlier
 * can no longer be read back.
 */
package com.huawei.fanstest.bean;

import java.io.Serializable;

public class MyInfoBean implements Serializable {

    /**
     * No setter bounds these values: negatives and any other int are stored exactly as given.
     */
    private int quesBillAmount;
    private int activityAmount;
    private int integral;
    private int placing;
    private int untreatedQuesBillAmount;
    private int untreatedQuestionaireAmount;

    public int getQuesBillAmount() {
        return quesBillAmount;
    }

    public void setQuesBillAmount(int quesBillAmount) {
        this.quesBillAmount = quesBillAmount;
    }

    public int getActivityAmount() {
        return activityAmount;
    }

    public void setActivityAmount(int activityAmount) {
        this.activityAmount = activityAmount;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getPlacing() {
        return placing;
    }

    public void setPlacing(int placing) {
        this.placing = placing;
    }

    public int getUntreatedQuesBillAmount() {
        return untreatedQuesBillAmount;
    }

    public void setUntreatedQuesBillAmount(int untreatedQuesBillAmount) {
        this.untreatedQuesBillAmount = untreatedQuesBillAmount;
    }

    public int getUntreatedQuestionaireAmount() {
        return untreatedQuestionaireAmount;
    }

    public void setUntreatedQuestionaireAmount(int untreatedQuestionaireAmount) {
        this.untreatedQuestionaireAmount = untreatedQuestionaireAmount;
    }

    @Override
    public String toString() {
        // Numbers print unquoted, for example quesBillAmount=3, placing=0.
        return "MyInfoBean{" +
                "quesBillAmount=" + quesBillAmount +
                ", activityAmount=" + activityAmount +
                ", integral=" + integral +
                ", placing=" + placing +
                ", untreatedQuesBillAmount=" + untreatedQuesBillAmount +
                ", untreatedQuestionaireAmount=" + untreatedQuestionaireAmount +
                '}';
    }
}
