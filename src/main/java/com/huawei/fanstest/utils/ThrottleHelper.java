/*
 * Tells whether calls come too close together, using one static timestamp shared by all callers.
 */
package com.huawei.fanstest.utils;

public class ThrottleHelper {
    private static long lastCallTime;
    private static final long THRESHOLD = 500;

    /**
     * True when the previous call was less than 500 ms ago.
     */
    public static boolean shouldThrottle() {
        return isCalledWithin(THRESHOLD);
    }

    /**
     * Every call records its time, including calls that are throttled, so taps arriving every 300
     * ms stay throttled. The first call compares against 0 and is not throttled. A zero interval,
     * two calls in the same millisecond, also returns false. With calls at 1000 and 1300 ms the
     * interval is 300, which is below 500, so it returns true.
     */
    public static boolean isCalledWithin(long duration) {
        long now = System.currentTimeMillis();
        long interval = now - lastCallTime;
        boolean isCalled = 0 < interval && duration > interval;
        lastCallTime = now;
        return isCalled;
    }
}
