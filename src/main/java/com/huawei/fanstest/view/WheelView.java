/*
 * Builds the picker on a ScrollView holding one column of equal-height TextViews. setItems pads
 * the list and builds the rows, onMeasure fixes the visible height, and onScrollChanged recolours
 * the middle row during a drag. On release, onTouchEvent starts settleTask, which waits for
 * scrolling to stop, snaps to the nearest row and updates selectedIndex. setSelection,
 * getSelectedItem and the listener all read that one field. setOffset has to be called before
 * setItems, because the padding and every index sum use the current offset.
 */
package com.huawei.fanstest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.fanstest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker that shows offset * 2 + 1 rows with the selected row in the middle. The items
 * are padded with offset empty rows at both ends, and the listener gets the index in that padded
 * list; setSelection and getSelectedIndex count without the padding. Before any selection the
 * padded index is 1. When a drag or fling comes to rest, the nearest row snaps to the middle and
 * is reported.
 */
public class WheelView extends ScrollView {

    /**
     * Interval at which settleTask checks whether the scroll position has stopped changing.
     */
    private static final int SETTLE_DELAY_MS = 50;

    /**
     * The rows, one TextView per padded item.
     */
    LinearLayout views;

    /**
     * Padded list: offset empty strings, then the real items, then offset empty strings again.
     */
    private final List<String> items = new ArrayList<String>();

    /**
     * Rows shown above and below the middle one; the default of 1 gives three visible rows.
     */
    private int offset = 1;

    // Wrap-around copies at the start and end of the items; the caller maps them back, the wheel
    // shows them like any other item.
    private int headItemCount;

    private int footItemCount;

    /**
     * Index into the padded list; the real items run from offset to items.size() - offset - 1.
     */
    private int selectedIndex = 1;

    /**
     * Pixel height of every row, taken from wheel_item_height; once settled, the scroll position
     * is a multiple of it.
     */
    private int itemHeight;

    // 1 while the rows move toward later items, 0 toward earlier ones
    private int scrollDirection;

    /**
     * Scroll position at the previous check, compared with the current one to tell whether the
     * wheel is still moving.
     */
    private int lastScrollY;

    /**
     * Set when setSelection runs before layout, so that onLayout performs the scroll.
     */
    private boolean pendingScroll;

    private OnWheelViewListener listener;

    private final Runnable settleTask = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            // Still moving, e.g. during a fling: remember this position and check again later.
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, SETTLE_DELAY_MS);
                return;
            }
            // Number of real items, e.g. 7 padded rows with offset 1 give 5.
            int count = items.size() - offset * 2;
            if (count <= 0 || itemHeight <= 0) {
                return;
            }
            // Nearest row within the real items, e.g. itemHeight 40 and scrollY 95 round to 2,
            // giving padded index 3 and a snap to 80.
            int position = Math.max(0, Math.min(Math.round((float) y / itemHeight), count - 1));
            selectedIndex = position + offset;
            scrollTo(0, position * itemHeight);
            highlight(selectedIndex);
            if (listener != null) {
                // The listener gets the padded index, not the value getSelectedIndex returns.
                listener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        itemHeight = getResources().getDimensionPixelSize(R.dimen.wheel_item_height);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        // The single child a ScrollView allows; all rows go into it.
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setHeadItemCount(int headItemCount) {
        this.headItemCount = headItemCount;
    }

    public void setFootItemCount(int footItemCount) {
        this.footItemCount = footItemCount;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces all rows; the previous selectedIndex is kept and recoloured, but the scroll
     * position is not moved.
     */
    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        views.removeAllViews();
        for (String item : items) {
            TextView row = new TextView(getContext());
            // Every row is exactly itemHeight tall, which snapping and measuring rely on.
            row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
            row.setGravity(Gravity.CENTER);
            row.setMaxLines(1);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setText(item);
            views.addView(row);
        }
        highlight(selectedIndex);
    }

    /**
     * Selects the item at this position (without padding), kept within the items.
     */
    public void setSelection(int position) {
        // Real item count; with no items it is zero or less, and the clamp below then gives
        // position 0.
        int count = items.size() - offset * 2;
        // E.g. with 5 items, 9 becomes 4 and -2 becomes 0.
        int p = Math.max(0, Math.min(position, count - 1));
        selectedIndex = p + offset;
        // Before the first layout the row column has no height to scroll within, so the scroll
        // waits for onLayout.
        if (isLaidOut()) {
            scrollTo(0, p * itemHeight);
        } else {
            pendingScroll = true;
        }
        // The listener is not called for a selection made here.
        highlight(selectedIndex);
    }

    public String getSelectedItem() {
        // Out of range only while setItems has not filled the list; padding rows also give an
        // empty string.
        if (selectedIndex < 0 || selectedIndex >= items.size()) {
            return "";
        }
        return items.get(selectedIndex);
    }

    public int getSelectedIndex() {
        // Without the padding, e.g. padded index 3 with offset 1 gives 2.
        return selectedIndex - offset;
    }

    public int getScrollDirection() {
        return scrollDirection;
    }

    private void highlight(int index) {
        int selectedColor = getResources().getColor(R.color.task_text_dark);
        int otherColor = getResources().getColor(R.color.task_text_gray);
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == index ? selectedColor : otherColor);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingScroll) {
            pendingScroll = false;
            // Uses the position already clamped in setSelection.
            scrollTo(0, (selectedIndex - offset) * itemHeight);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrollDirection = t > oldt ? 1 : 0;
        if (itemHeight > 0) {
            // Colours the row nearest the middle as it passes, without changing selectedIndex; an
            // index outside the rows colours nothing.
            highlight(Math.round((float) t / itemHeight) + offset);
        }
    }

    @Override
    public void fling(int velocityY) {
        // Passes on a third of the velocity, so a fling travels a shorter distance.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Sets the baseline for settleTask's first check; any pending check is removed, so
            // only one runs.
            lastScrollY = getScrollY();
            removeCallbacks(settleTask);
            postDelayed(settleTask, SETTLE_DELAY_MS);
        }
        return super.onTouchEvent(ev);
    }

    public interface OnWheelViewListener {

        void onSelected(int selectedIndex, String item);
    }
}
