/*
 * Read-only, with getters only, so the values come from parsing. amount and both times are kept as
 * the text received, so the caller must parse them before doing any sums or date comparisons.
 */
package com.huawei.fanstest.gift.bean;

/**
 * One gift card of the user, parsed by Gson from the gift card list.
 */
public class GiftCardBean {
    private String cardNo;
    private String password;
    private String amount;
    private String effectiveTime;
    private String expireTime;

    public String getCardNo() {
        return cardNo;
    }

    public String getPassword() {
        return password;
    }

    public String getAmount() {
        return amount;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getExpireTime() {
        return expireTime;
    }
}
