package com.huawei.fanstest.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class WholeListview extends ListView {

    public WholeListview(Context context) {
        super(context);
    }

    public WholeListview(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
    }

    public WholeListview(Context context, AttributeSet paramAttributeSet, int paramInt) {
        super(context, paramAttributeSet, paramInt);
    }

    // Measures with the largest AT_MOST height so that all rows are laid out at once.
    @Override
    protected void onMeasure(int paramInt1, int paramInt2) {
        // (1 << 29) - 1 stays clear of the two mode bits of a MeasureSpec. AT_MOST with this size
        // lets the list report its full content height.
        int i = MeasureSpec.makeMeasureSpec( (1 << 29) - 1, MeasureSpec.AT_MOST);
        super.onMeasure(paramInt1, i);
    }
}
