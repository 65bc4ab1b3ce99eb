/*
 * Answers, from the list's own scroll range, whether a pull may start at either end; the mode set
 * from outside gates only the pull upward.
 */
package com.huawei.fanstest.view.pulltorefreshandload;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that tells its PullToRefreshLayout when it may be pulled: down when its top is
 * reached, up (only in BOTH mode) when its bottom is reached. An empty list may be pulled both
 * ways.
 */
public class PullableListView extends ListView {

    /**
     * Defaults to BOTH, so a list whose mode is never set allows pull-up loads.
     */
    private RefreshMode mode = RefreshMode.BOTH;

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMode(RefreshMode mode) {
        this.mode = mode;
    }

    /**
     * canScrollList(-1) is false once the first row's top is showing, or when the list is empty,
     * so a pull down may start there.
     */
    boolean canPullDown() {
        return !canScrollList(-1);
    }

    boolean canPullUp() {
        return mode == RefreshMode.BOTH && !canScrollList(1);
    }
}
