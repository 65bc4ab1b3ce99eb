/*
 * onStarsFilled records which star indexes to grow and starts a 200 ms animation from 1.25 down to
 * 1. Each frame stores the scale and redraws, and getStarScale passes that scale to onDraw only
 * for stars inside the range.
 */
package com.huawei.fanstest.common.view.ratingBar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

/**
 * RatingBar whose newly filled stars swell and settle back to their size.
 */
public class ScaleRatingBar extends RatingBar {

    private static final float MAX_SCALE = 1.25f;
    private static final long DURATION_MS = 200;

    /**
     * The range is from inclusive and to exclusive, matching the arguments of onStarsFilled.
     */
    private int scaledFrom;
    private int scaledTo;
    /**
     * Starts at 1 and ends at 1 after every animation, so stars outside an animation draw at their
     * normal size.
     */
    private float scale = 1f;
    private ValueAnimator animator;

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onStarsFilled(int from, int to) {
        // A new fill cancels the running animation first, so only the latest range pulses.
        if (animator != null) {
            animator.cancel();
        }
        scaledFrom = from;
        scaledTo = to;
        animator = ValueAnimator.ofFloat(MAX_SCALE, 1f);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected float getStarScale(int index) {
        if (index >= scaledFrom && index < scaledTo) {
            return scale;
        }
        return 1f;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops further invalidate calls on a view that is no longer shown.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
