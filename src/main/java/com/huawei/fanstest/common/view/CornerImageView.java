/*
 * Draws an ImageView clipped to a rounded rectangle. onLayout keeps rect equal to the view's
 * bounds. draw paints a white rounded shape into an offscreen layer, then draws the image in a
 * second layer whose SRC_IN blend keeps only the pixels inside that shape.
 */
package com.huawei.fanstest.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CornerImageView extends ImageView {
    private final RectF rect = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint();
    /**
     * Starts as 6 dp, which initPaints scales to pixels; at density 3 this gives 18 px.
     */
    private float radius = 6;

    public CornerImageView(Context context) {
        super(context);
        initPaints();
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);

        float density = getResources().getDisplayMetrics().density;
        radius = radius*density;
    }

    /**
     * Takes pixels directly, with no density scaling, and triggers a redraw.
     */
    public void setRectRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int w = getWidth();
        int h = getHeight();
        rect.set(0, 0, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // The outer layer isolates the compositing, so SRC_IN blends only against the rounded
        // shape and not against what is already on the canvas.
        canvas.saveLayer(rect, borderPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(rect, radius, radius, borderPaint);
        canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // Restoring the inner layer composites it onto the rounded shape using maskPaint's SRC_IN;
        // restoring the outer one draws the result onto the canvas.
        canvas.restore();
        canvas.restore();
    }
}
