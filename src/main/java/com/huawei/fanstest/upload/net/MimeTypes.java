/*
 * Maps a file name to an OkHttp MediaType by its lowercased extension, checked in a fixed order.
 * Null or empty names, and names that match no listed extension, get the markdown text type.
 */
package com.huawei.fanstest.upload.net;

import android.text.TextUtils;

import com.squareup.okhttp.MediaType;

import java.util.Locale;

/**
 * 根据文件名获取文件的媒体类型。
 */
public class MimeTypes {
    public static MediaType forFileName(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return MediaType.parse("text/x-markdown; charset=utf-8");
        } else if (filename.toLowerCase(Locale.ENGLISH).endsWith(".jpg") || filename.toLowerCase(Locale.ENGLISH).endsWith(".jpeg")) {
            return MediaType.parse("image/jpeg");
        } else if (filename.toLowerCase(Locale.ENGLISH).endsWith(".png")) {
            return MediaType.parse("image/png");
        } else if (filename.toLowerCase(Locale.ENGLISH).endsWith(".mp4")) {
            return MediaType.parse("audio/mp4");
        } else if (filename.toLowerCase(Locale.ENGLISH).endsWith(".mpeg")) {
            return MediaType.parse("audio/mpeg");
        } else if (filename.toLowerCase(Locale.ENGLISH).endsWith(".zip")) {
            // Zip files get multipart/form-data rather than a file-specific type.
            return MediaType.parse("multipart/form-data");
        } else {
            return MediaType.parse("text/x-markdown; charset=utf-8");
        }
    }
}
