/*
 * Wraps android.util.Base64 with the NO_WRAP flag in both directions, returning text when encoding
 * and bytes when decoding.
 */
package com.huawei.fanstest.utils.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 without line breaks; decode(encode(x).getBytes()) gives x back.
 */
public class Base64Codec {

    public static String encode(byte[] data) {
        // Base64 output is pure ASCII, so US_ASCII loses nothing.
        return new String(Base64.encode(data, Base64.NO_WRAP), StandardCharsets.US_ASCII);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
