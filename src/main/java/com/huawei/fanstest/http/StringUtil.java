/*
 * Static helpers for fixed-width hex encoding and for rotating and reversing strings.
 */
package com.huawei.fanstest.http;

import java.math.BigInteger;

public class StringUtil {

    /**
     * BigInteger drops leading zeros, so zeros are padded back to two digits per byte. For
     * example, {0x00,0x0f} gives "f", leftPad 3, result "000f".
     */
    public static String toHex(final byte[] bytes) {
        String hash = new BigInteger(1, bytes).toString(16);
        final int leftPad = bytes.length * 2 - hash.length();
        if (leftPad > 0) {
            return String.format("%0" + leftPad + "d", 0) + hash;
        } else {
            return hash;
        }
    }
    /**
     * Positive values rotate left: "abcde" by 2 gives reverse("ba"+"edc") = "cdeab". Negative
     * values rotate right. An empty string with a nonzero shift throws ArithmeticException.
     */
    public static String rotate(String original, int rotateBy) {
        if (rotateBy == 0) {
            return original;
        } else if (rotateBy > 0) {
            int position = rotateBy % original.length();
            return reverse(reverse(original.substring(0, position)) + reverse(original.substring(position)));
        } else {
            int position = -rotateBy % original.length();
            return rotate(original, original.length() - position);
        }
    }

    /**
     * Fills from both ends toward the middle; on odd lengths the middle slot receives its own
     * character.
     */
    public static String reverse(final String original) {
        int halfLen = original.length() - 1;
        final char[] arr = new char[original.length()];
        for (int i = 0; i <= halfLen; ++i, --halfLen) {
            arr[i] = original.charAt(halfLen);
            arr[halfLen] = original.charAt(i);
        }
        return String.valueOf(arr);
    }

}
