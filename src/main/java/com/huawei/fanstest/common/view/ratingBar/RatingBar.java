/*
 * The constructor reads numStars, stepSize and rating from XML and forces each into range. Each
 * star is drawn as a ten-vertex path, first in the empty color and then in the filled color,
 * either whole or clipped to the share the rating covers. Touch positions become a rating through
 * ratingAt. updateRating stores it, tells subclasses which stars became filled, redraws and
 * notifies the listener. getStarScale and onStarsFilled are the hooks a subclass uses to animate.
 */
package com.huawei.fanstest.common.view.ratingBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.fanstest.R;

/**
 * A row of stars the user rates by touching or dragging; the rating runs from 0 (untouched) to
 * numStars in steps of stepSize. The stars take the view's height, or 32 dp with wrap_content.
 */
public class RatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChanged(RatingBar ratingBar, float rating);
    }

    private static final float STAR_SPACING_DP = 8f;
    private static final float DEFAULT_STAR_SIZE_DP = 32f;

    private int numStars;
    private float stepSize;
    private float rating;
    private OnRatingChangeListener listener;

    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        try {
            // At least one star, so the width sum and clamp never work with zero stars.
            numStars = Math.max(1, a.getInt(R.styleable.RatingBar_android_numStars, 5));
            stepSize = a.getFloat(R.styleable.RatingBar_android_stepSize, 1f);
            // A zero or negative step falls back to 1, which keeps the division in ratingAt from
            // giving infinity or NaN.
            if (stepSize <= 0) {
                stepSize = 1f;
            }
            // Clamped after numStars is read, because clamp depends on it; a rating of 7 with 5
            // stars becomes 5.
            rating = clamp(a.getFloat(R.styleable.RatingBar_android_rating, 0f));
        } finally {
            // recycle sits in finally, so the TypedArray is returned even if reading it throws.
            a.recycle();
        }
        filledPaint.setColor(context.getResources().getColor(R.color.rating_star_filled));
        emptyPaint.setColor(context.getResources().getColor(R.color.rating_star_empty));
        setClickable(true);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public float getRating() {
        return rating;
    }

    /**
     * Called after the rating changed from a touch; the stars from index from (inclusive) to to
     * (exclusive) became filled. Subclasses animate here.
     */
    protected void onStarsFilled(int from, int to) {
    }

    /**
     * Scale of one star when drawn; 1 is its normal size.
     */
    protected float getStarScale(int index) {
        return 1f;
    }

    /**
     * Only limits the value to 0..numStars; rounding to the step happens in ratingAt.
     */
    private float clamp(float value) {
        if (value < 0) {
            return 0;
        }
        return value > numStars ? numStars : value;
    }

    private float spacing() {
        // The 8 dp gap in pixels; at density 2 that is 16 px.
        return STAR_SPACING_DP * getResources().getDisplayMetrics().density;
    }

    private float starSize() {
        // Before layout the height is 0, so the 32 dp default size is used until the view has been
        // sized.
        int inner = getHeight() - getPaddingTop() - getPaddingBottom();
        if (inner > 0) {
            return inner;
        }
        return DEFAULT_STAR_SIZE_DP * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (DEFAULT_STAR_SIZE_DP * density);
        // The wanted height is one default star plus padding; resolveSize keeps to an exact or
        // at-most height from the parent.
        int height = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        // At least 1 px, so a very small height still gives a positive star size.
        int star = Math.max(1, height - getPaddingTop() - getPaddingBottom());
        // Fits every star at the resolved size, plus the gaps between them. For example, at
        // density 2 with 5 stars and no padding, the height is 64, so the width is 5*64 + 4*16 =
        // 384.
        int width = (int) (numStars * star + (numStars - 1) * spacing()) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        for (int i = 0; i < numStars; i++) {
            // The part of star i that the rating covers. A rating of 2.5 gives 2.5 and 1.5 for
            // stars 0 and 1, which are drawn full, and 0.5 for star 2, which is drawn half filled.
            float fill = rating - i;
            // Centres are one pitch (size plus spacing) apart, starting half a star to the right
            // of the left padding.
            float cx = left + i * (size + spacing()) + size / 2;
            float cy = top + size / 2;
            // Stars rest at 80 % of their cell, leaving room to swell.
            float radius = size / 2 * 0.8f * getStarScale(i);
            buildStar(cx, cy, radius);
            // The empty star is always drawn first, so a partly filled star shows the empty color
            // on its uncovered side.
            canvas.drawPath(starPath, emptyPaint);
            if (fill >= 1) {
                canvas.drawPath(starPath, filledPaint);
            } else if (fill > 0) {
                // A partly filled star is clipped at its share of the width.
                canvas.save();
                // The clip runs from the star's left edge across 2*radius*fill; a fill of 0.5
                // keeps the left half of its box.
                canvas.clipRect(cx - radius, cy - radius, cx - radius + 2 * radius * fill, cy + radius);
                canvas.drawPath(starPath, filledPaint);
                // restore drops the clip, so the stars after this one draw unclipped.
                canvas.restore();
            }
        }
    }

    private void buildStar(float cx, float cy, float radius) {
        // One Path is reused for every star, so it is reset before each one is built.
        starPath.reset();
        // Inner vertices sit at 45% of the outer radius, which sets how deep the points of the
        // star cut.
        float inner = radius * 0.45f;
        for (int k = 0; k < 10; k++) {
            // Ten vertices 36 degrees apart, starting at -90 degrees so the first tip points
            // straight up; even k are the outer tips and odd k the inner corners.
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? radius : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so it neither takes the gesture nor changes its rating.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Down, move and up all set the rating, so dragging updates the stars as the
                // finger moves and lifting it fixes the final value.
                updateRating(ratingAt(event.getX()));
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only the up event fires a click, so one gesture gives one click.
                    performClick();
                }
                return true;
            default:
                // Cancel and other actions go to the base View and leave the rating unchanged.
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Touching a star rates up to it, rounded up to the next step; left of the first star rates
     * one step.
     */
    private float ratingAt(float x) {
        // pitch is the distance from the start of one star to the start of the next.
        float pitch = starSize() + spacing();
        // Adding one spacing counts the gap to the left of a star as part of that star. With size
        // 64 and spacing 16, the pitch is 80, and x = 70 gives (70+16)/80 = 1.075.
        float stars = (x - getPaddingLeft() + spacing()) / pitch;
        // Rounds up to a whole step: 1.075 becomes 2 with step 1, and 1.5 with step 0.5, since
        // ceil(2.15) is 3.
        float stepped = (float) Math.ceil(stars / stepSize) * stepSize;
        // The lower bound of stepSize means a touch, even left of the bar where the value is
        // negative, never clears the rating to 0; clamp caps it at numStars.
        return clamp(Math.max(stepSize, stepped));
    }

    private void updateRating(float newRating) {
        // Equal values return early, so a drag that stays within one step fires no callback and no
        // redraw.
        if (newRating == rating) {
            return;
        }
        float old = rating;
        // The field is set before the hook, the redraw and the listener run, so getRating returns
        // the new value inside each of them.
        rating = newRating;
        if (newRating > old) {
            // Only increases reach the hook. Going from 1.5 to 3 gives from 1 and to 3, so stars 1
            // and 2 are reported.
            onStarsFilled((int) Math.floor(old), (int) Math.ceil(newRating));
        }
        invalidate();
        if (listener != null) {
            listener.onRatingChanged(this, rating);
        }
    }
}
