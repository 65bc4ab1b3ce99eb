/*
 * A RelativeLayout that lays itself out as a square whose side is its own measured width; it
 * measures its children with that width as both the exact width and the exact height.
 */
package com.huawei.fanstest.common.view.photoSelector;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareGridView extends RelativeLayout {

    public SquareGridView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public SquareGridView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public SquareGridView(Context context){
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 takes the spec's size for AT_MOST and EXACTLY and 0 for
        // UNSPECIFIED, so an unbounded width yields a 0 by 0 view.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidth = getMeasuredWidth();
        // Use the measured width for both dimensions to keep the view square
        int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        super.onMeasure(childWidthSpec, childWidthSpec);
    }
}
