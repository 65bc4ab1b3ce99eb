/*
 * The caller fills it through setters and then serializes it whole; it has no getters, so once
 * built its values are seen only in the JSON.
 */
package com.huawei.fanstest.bean;

/**
 * Body of the new-issue request; Gson turns the field names into the JSON keys and leaves out null
 * fields. quesBillStatusId is 1 for a draft and 2 for a submit.
 */
public class SubmitBean {

    private String activityId;
    private String brief;
    private String description;
    /**
     * probability and quesBillStatusId are ints, so they are always written, as 0 when never set.
     * Only the String fields can be left out by staying null.
     */
    private int probability;
    private String emuiVersion;
    private String os;
    private String rom;
    private String testEquipmentLanguage;
    private String testEquipmentName;
    private String appVersion;
    /**
     * occurTime is a String here, so a time held as a number must be turned into text before it is
     * set.
     */
    private String occurTime;
    /**
     * Set this before sending. Left at its default of 0, it is neither a draft nor a submit.
     */
    private int quesBillStatusId;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setProbability(int probability) {
        this.probability = probability;
    }

    public void setEmuiVersion(String emuiVersion) {
        this.emuiVersion = emuiVersion;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setRom(String rom) {
        this.rom = rom;
    }

    public void setTestEquipmentLanguage(String testEquipmentLanguage) {
        this.testEquipmentLanguage = testEquipmentLanguage;
    }

    public void setTestEquipmentName(String testEquipmentName) {
        this.testEquipmentName = testEquipmentName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
    }

    public void setQuesBillStatusId(int quesBillStatusId) {
        this.quesBillStatusId = quesBillStatusId;
    }
}
