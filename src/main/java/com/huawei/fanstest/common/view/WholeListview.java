/*
 * A ListView that measures itself tall enough for all its rows, whatever height its parent offers,
 * instead of a scrollable window.
 */
package com.huawei.fanstest.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class WholeListview extends ListView {

    public WholeListview(Context context) {
        super(context);
    }

    public WholeListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WholeListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Measures with the largest AT_MOST height so that all rows are laid out at once.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // (1 << 29) - 1 is the largest size a MeasureSpec can carry, because its top two bits hold
        // the mode.
        int expandedHeightSpec = MeasureSpec.makeMeasureSpec( (1 << 29) - 1, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandedHeightSpec);
    }
}
