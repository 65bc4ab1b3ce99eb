package com.huawei.fanstest.upload.net;

import android.text.TextUtils;

import com.a.a.u;

import java.util.Locale;

/**
 * 根据文件名获取文件的媒体类型。
 */
public class MimeTypes {
    /**
     * The file type is chosen by suffix, ignoring case. A null, empty or unknown name gets the
     * markdown text type.
     */
    public static u forFileName(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return u.a("text/x-markdown; charset=utf-8");
        } else if (filename.toLowerCase(Locale.ENGLISH).endsWith(".jpg") || filename.toLowerCase(Locale.ENGLISH).endsWith(".jpeg")) {
            return u.a("image/jpeg");
        } else if (filename.toLowerCase(Locale.ENGLISH).endsWith(".png")) {
            return u.a("image/png");
        } else if (filename.toLowerCase(Locale.ENGLISH).endsWith(".mp4")) {
            return u.a("audio/mp4");
        } else if (filename.toLowerCase(Locale.ENGLISH).endsWith(".mpeg")) {
            return u.a("audio/mpeg");
        } else if (filename.toLowerCase(Locale.ENGLISH).endsWith(".zip")) {
            return u.a("multipart/form-data");
        } else {
            return u.a("text/x-markdown; charset=utf-8");
        }
    }
}
