/*
 * Builds two key strings on first use by passing fixed fragments through StringUtil.rotate with
 * set offsets and joining the results in order, then keeps them in static caches. Each getter
 * rebuilds whenever its cache is null or empty.
 */
package com.huawei.fanstest.utils.crypto;

import android.text.TextUtils;

import com.huawei.fanstest.http.StringUtil;

/**
 * 各值在首次使用时由编码后的片段拼接而成
 */

public class StringConfig {

    private static String primaryKeyCache  = null;
    private static String secondaryKeyPart = null;

    private static String keyPartA = null;
    private static String keyPartC = null;
    private static String keyPartD = null;
    private static String keyPartF = null;
    private static String keyPartG = null;

    // 一级密钥
    public static String getPrimaryKey()
    {
        // The three rotated parts are joined in order, part1 first; later calls return the cached
        // string without calling rotate again.
        if (TextUtils.isEmpty(primaryKeyCache)) {
            String part1 = StringUtil.rotate("24031353532623736PX5BbH8tJAajLcekqC5b4", -3);

            String part2 = StringUtil.rotate("kDqZVvsWgxzVNyJVMfnJrTUX3xx0HSZXfzl+wWlg0bFK/wWwL", -1);

            String part3 = StringUtil.rotate("Ott+CE3\nmg/lU9AioNCeFRwbHKJ+QDILmb0Ie40=\nwi", -2);

            primaryKeyCache = (part1 + part2 + part3);
        }

        return primaryKeyCache;
    }

    //二级密钥
    public static String getSecondaryKey()
    {
        // Same pattern with shorter fragments: three rotated parts joined in order and cached in
        // secondaryKeyPart.
        if (TextUtils.isEmpty(secondaryKeyPart)) {
            String part1 = StringUtil.rotate("grVhK3", -2);
            String part2 = StringUtil.rotate("34dUk", -3);
            String part3 = StringUtil.rotate("DxEM6", -1);

            secondaryKeyPart = part1+part2+part3;
        }

        return secondaryKeyPart;
    }
}
