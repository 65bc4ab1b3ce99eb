/*
 * Glide bitmap transformation that redraws a bitmap into a same-sized ARGB_8888 bitmap with
 * rounded corners. The radius is given in dp and converted to pixels once, in the constructor. It
 * also becomes part of getId, which Glide uses to tell cached results apart.
 */
package com.huawei.fanstest.utils.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Each instance draws with and reports in getId its own radius.
     */
    private float radius;

    public RoundedCornersTransformation(Context context) {
        // Default radius is 4 dp.
        this(context,4);
    }

    public RoundedCornersTransformation(Context context, int radiusDp) {
        super(context);

        // Uses the system display density, not the passed context's; at density 3.0, 4 dp becomes
        // 12 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        this.radius = radiusDp *density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, so the output keeps the input's size.
        return applyRoundedCorners(pool,bitmap);
    }

    private Bitmap applyRoundedCorners(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        //尝试从bitmapPool中获取bitmap
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader maps source pixels one to one onto a rectangle of the same size, so only the
        // corners outside the rounded shape stay undrawn.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The radius is rounded to whole pixels, so 12.0 px gives the class name followed by 12,
        // and radii that round to the same value share an id.
        return getClass().getName() + Math.round(radius);
    }
}
