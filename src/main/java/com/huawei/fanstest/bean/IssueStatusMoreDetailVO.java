/*
 * Carries eight independent String values for one entry, each behind a getter and setter that
 * store and return the value exactly as given. The class does no validation, derivation or
 * copying. A caller must set every field it later reads, because unset fields stay null. The only
 * other behaviour is toString, which is meant for display.
 */
package com.huawei.fanstest.bean;

/**
 * 查看更多信息JavaBean
 */
public class IssueStatusMoreDetailVO {

    /**
     * dtsQuesId and ssecnonow are kept as opaque text; no format, length or emptiness check
     * happens on the way in or out.
     */
    private String dtsQuesId;
    private String ssecnonow;

    private String currentHandler;
    private String brief;

    private String analysDeveloper;

    private String analysOrsuggest;

    /**
     * baseVersion and guiDangVersion are free text, so no ordering or comparison between versions
     * is done here; compare them as Strings or parse them first.
     */
    private String baseVersion;
    private String guiDangVersion;

    public String getDtsQuesId() {
        return dtsQuesId;
    }

    public void setDtsQuesId(String dtsQuesId) {
        this.dtsQuesId = dtsQuesId;
    }

    public String getSsecnonow() {
        return ssecnonow;
    }

    public void setSsecnonow(String ssecnonow) {
        this.ssecnonow = ssecnonow;
    }

    public String getCurrentHandler() {
        return currentHandler;
    }

    public void setCurrentHandler(String currentHandler) {
        this.currentHandler = currentHandler;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getAnalysDeveloper() {
        return analysDeveloper;
    }

    public void setAnalysDeveloper(String analysDeveloper) {
        this.analysDeveloper = analysDeveloper;
    }

    public String getAnalysOrsuggest() {
        return analysOrsuggest;
    }

    public void setAnalysOrsuggest(String analysOrsuggest) {
        this.analysOrsuggest = analysOrsuggest;
    }

    public String getBaseVersion() {
        return baseVersion;
    }

    public void setBaseVersion(String baseVersion) {
        this.baseVersion = baseVersion;
    }

    public String getGuiDangVersion() {
        return guiDangVersion;
    }

    public void setGuiDangVersion(String guiDangVersion) {
        this.guiDangVersion = guiDangVersion;
    }

    @Override
    public String toString() {
        // Lists all eight fields in declaration order, each quoted, with null shown as 'null'.
        // Nothing in this class parses the text back, so changing the layout only affects readers
        // of logs.
        return "IssueStatusMoreDetailVO{" +
                "dtsQuesId='" + dtsQuesId + '\'' +
                ", ssecnonow='" + ssecnonow + '\'' +
                ", currentHandler='" + currentHandler + '\'' +
                ", brief='" + brief + '\'' +
                ", analysDeveloper='" + analysDeveloper + '\'' +
                ", analysOrsuggest='" + analysOrsuggest + '\'' +
                ", baseVersion='" + baseVersion + '\'' +
                ", guiDangVersion='" + guiDangVersion + '\'' +
                '}';
    }
}
