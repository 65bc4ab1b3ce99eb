/*
 * Static helpers that load a URL into an ImageView through Glide, using one drawable resource as
 * both placeholder and error image, a cross-fade, and disk caching of the transformed result.
 */
package com.huawei.fanstest.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class GlideImageLoader {

    public static void loadImage(Context context, int errId, String url, ImageView imageView) {
        Glide.with(context).load(url).error(errId).crossFade().placeholder(errId)
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);

    }

    // Same as loadImage, with an extra transformation followed by rounded corners
    public static void loadRoundedImage(Context context, int errId, String url, ImageView imageView) {
        // CenterCrop runs first, so the corners are cut from the cropped image; the radius is the
        // 4 dp default of RoundedCornersTransformation.
        Glide.with(context).load(url).error(errId).crossFade().placeholder(errId)
                .transform(new CenterCrop(context), new RoundedCornersTransformation(context))
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }
}
