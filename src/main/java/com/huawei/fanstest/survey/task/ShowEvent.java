/*
 * Event that holds a string index and a shown flag, both fixed at construction and read through
 * getters.
 */
package com.huawei.fanstest.survey.task;

public class ShowEvent {
    private String index;
    private boolean isShown;

    public ShowEvent(String index, boolean isShown) {
        this.index = index;
        this.isShown = isShown;
    }

    public String getIndex() {
        return index;
    }

    public boolean isShown() {
        return isShown;
    }
}
