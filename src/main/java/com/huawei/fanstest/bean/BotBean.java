/*
 * Both values are set once in the constructor and no setter exists, so a BotBean never changes
 * after it is built; uncheckedId is an int resource id.
 */
package com.huawei.fanstest.bean;

/**
 * One bottom navigation tab: its title and its icon resource.
 */
public class BotBean {

    private String content;
    private int uncheckedId;

    public BotBean(String content, int uncheckedId) {
        this.content = content;
        this.uncheckedId = uncheckedId;
    }

    public int getUncheckedId() {
        return uncheckedId;
    }

    public String getContent() {
        return content;
    }
}
