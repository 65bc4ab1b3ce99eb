/*
 * Turns a hex string into a byte array, checking the length up front and each digit pair as it
 * goes.
 */
package com.huawei.fanstest.utils.crypto;

public class HexConverter {

    /**
     * Two hex digits per byte, either case, e.g. "0fA0" gives {0x0f, (byte) 0xa0}. Throws
     * IllegalArgumentException for an odd length or a non-hex character.
     */
    public static byte[] fromHex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length: " + hex.length());
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Character.digit gives -1 for a non-hex character, which the check below catches.
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex digit at " + (2 * i));
            }
            // The first digit fills the top four bits, e.g. a0 gives 160, stored as the byte -96.
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
