/*
 * value is fixed at construction, while giftCount has a setter so the same tier object can take a
 * new count; giftCount is a float and can hold fractions.
 */
package com.huawei.fanstest.gift.bean;

/**
 * One exchange tier of the gift mall with the user's gift count.
 */
public class GiftMallBean {
    private int value;
    private float giftCount;

    public GiftMallBean(int value, float giftCount) {
        this.value = value;
        this.giftCount = giftCount;
    }

    public int getValue() {
        return value;
    }

    public float getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(float giftCount) {
        this.giftCount = giftCount;
    }
}
