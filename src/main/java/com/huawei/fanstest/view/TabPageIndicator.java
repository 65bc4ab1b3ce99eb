/*
 * Keeps a row of tab TextViews in step with a ViewPager. setViewPager registers this view as the
 * pager's page-change listener, and notifyDataSetChanged builds one tab per adapter page. Tab
 * clicks reach the pager through setCurrentItem, and page changes come back through onPageSelected
 * to selectTab. All pager callbacks are also forwarded to the listener from
 * setOnPageChangeListener. A pager must be bound before setCurrentItem or notifyDataSetChanged is
 * called.
 */
package com.huawei.fanstest.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.fanstest.R;
import com.huawei.fanstest.control.PageIndicator;

/**
 * A row of equal-width tabs over a ViewPager, one per page, titled by the adapter's page titles.
 * Tapping a tab moves the pager; the selected tab is drawn in blue.
 */
public class TabPageIndicator extends LinearLayout implements PageIndicator {

    private ViewPager viewPager;
    /**
     * Outside listener that receives each pager callback after this view has handled it; may be
     * null.
     */
    private ViewPager.OnPageChangeListener listener;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing, so this view is not added as a listener
        // twice.
        if (viewPager == view) {
            return;
        }
        // The adapter is needed at once, because the tabs are built from it straight away.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        if (viewPager != null) {
            // Detaches from the previous pager, so its page changes no longer move these tabs.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // setViewPager builds the tabs first, so setCurrentItem has children to mark.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        // The pager calls onPageSelected only when the page actually changes, so the tab is
        // selected here as well.
        selectTab(item);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds every tab from scratch, so it has to be called again after the adapter's page
        // count or titles change.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        // 12 dp of top and bottom padding, in pixels.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            // Final copy, so each click listener keeps its own tab's index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Restores the highlight for the pager's current page after the rebuild.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int index) {
        // Treats every child as a tab TextView; the one at index is marked selected and coloured,
        // the rest get the grey colour.
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(getResources().getColor(i == index ? R.color.task_blue : R.color.task_bottom_grey));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll progress is only forwarded; the tabs change on page selection, not during a
        // swipe.
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
