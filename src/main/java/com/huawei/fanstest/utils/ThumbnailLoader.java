/*
 * Produces the bitmap for an attachment row: image files are decoded from disk with imagePix given
 * as both width and height, and every other file gets a fixed icon by type.
 */
package com.huawei.fanstest.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.huawei.androidcommon.utils.BitmapUtils;
import com.huawei.androidcommon.utils.FileHelper;
import com.huawei.fanstest.R;

/**
 * 加载缩略图的工具类
 *
 */
public class ThumbnailLoader {
    public static Bitmap loadThumbnail(Context context, String path, int imagePix){
        Bitmap bitmap;
        //如果文件是图片，则使用通用方法生成缩略图，否则使用对应的图片做缩略图
        if (FileHelper.isImage(path)){
            bitmap = BitmapUtils.decodeBitmap(path, imagePix, imagePix);
        }else if (FileHelper.isAudio(path)){
            bitmap = ((BitmapDrawable)DrawableUtils.getDrawable(context, R.mipmap.audio_icon)).getBitmap();
        }else if (FileHelper.isArchive(path)){
            bitmap = ((BitmapDrawable)DrawableUtils.getDrawable(context, R.mipmap.zip_icon)).getBitmap();
        }else if (FileHelper.isVideo(path)){
            bitmap = ((BitmapDrawable)DrawableUtils.getDrawable(context, R.mipmap.media_icon)).getBitmap();
        }else{
            bitmap = ((BitmapDrawable)DrawableUtils.getDrawable(context, R.mipmap.attachment_icon)).getBitmap();
        }

        return bitmap;
    }
}
