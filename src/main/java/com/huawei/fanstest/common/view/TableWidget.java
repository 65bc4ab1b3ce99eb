/*
 * Draws a horizontal bar of equal-width tabs, one per title read from the first entry of the
 * TableWidget styleable, and reports which tab is chosen. The constructor parses the titles and
 * builds the tabs once. Each tab is a horizontal container holding a hidden icon, a title and a
 * hidden badge. The four maps let later calls reach these children and turn a clicked container
 * back into its index. Selection lives in selectedIndex and in the selected state of the
 * containers: clicks notify the listener, setCurrentIndex does not, and setOnTableChangeListener
 * selects the first tab.
 */
package com.huawei.fanstest.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.fanstest.R;
import com.huawei.fanstest.common.AppContextHolder;
import com.huawei.fanstest.utils.DrawableUtils;
import com.huawei.fanstest.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class TableWidget extends LinearLayout implements View.OnClickListener {
    /**
     * -1 means no tab is selected yet, so the first selectTab call with any built index, including
     * 0, passes the equality guard.
     */
    private int selectedIndex = -1;
    private CharSequence[] tabTitles;
    private OnTableChangeListener listener;
    private Context context = null;
    /**
     * Filled by buildTabs with each tab container and its position; onClick reads it to turn the
     * clicked view into an index.
     */
    private Map<View, Integer> tabIndexByView = new HashMap();
    /**
     * This map and the two below are keyed by tab position 0 to count-1, so a lookup outside that
     * range returns null.
     */
    private Map<Integer, TextView> badgeViews = new HashMap();
    private Map<Integer, ImageView> iconViews = new HashMap();
    private Map<Integer, TextView> titleViews = new HashMap();

    public TableWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Titles must be read before initView, because buildTabs needs them to create any child.
        parseAttributes(context.obtainStyledAttributes(attrs, R.styleable.TableWidget));
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        // With SHOW_DIVIDER_MIDDLE the divider is drawn only between neighbouring tabs, not before
        // the first tab or after the last.
        setDividerDrawable(DrawableUtils.getDrawable(AppContextHolder.getAppContext(), R.drawable.divider_layout_horizontal_blue));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setBackgroundResource(R.drawable.bg_corner_blue_stroke);
        buildTabs();
    }

    private void parseAttributes(TypedArray typedArray) {
        try {
            // Index 0 is the first attribute of the TableWidget styleable; if it is missing,
            // tabTitles stays null and buildTabs adds no tabs.
            this.tabTitles = typedArray.getTextArray(0);
        } catch (Exception e) {
            LogUtils.error("Fanstest", "[TableWidget.parseAttributes]Exception:" + e.toString());
        } finally {
            // Recycled in finally so the TypedArray is released even when reading fails.
            typedArray.recycle();
        }
    }

    // Builds one tab (icon, title, badge) per title; only 1 to 6 titles are supported.
    private void buildTabs() {
        int i;
        if ((this.tabTitles == null) || (this.tabTitles.length < 1) || (this.tabTitles.length > 6)) {
            return;
        }
        // Clears any existing children before the new tabs are added.
        removeAllViews();
        i = 0;
        while (true) {
            if (i >= this.tabTitles.length) {
                return;
            }
            CharSequence title = this.tabTitles[i];
            // Width 0 with weight 1 gives every tab an equal share of the bar.
            LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            tabLayoutParams.weight = 1.0F;
            LinearLayout tabLayout = new LinearLayout(this.context);
            tabLayout.setOrientation(HORIZONTAL);
            tabLayout.setGravity(Gravity.CENTER);
            tabLayout.setLayoutParams(tabLayoutParams);
            tabLayout.setClickable(true);
            tabLayout.setOnClickListener(this);

            ImageView iconImageView = new ImageView(this.context);
            LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // dpToPx rounds to whole pixels; on a density of 3.0 this gap is 6 px.
            iconLayoutParams.rightMargin = dpToPx(2.0F);
            iconImageView.setFocusable(true);
            iconImageView.setScaleType(ImageView.ScaleType.CENTER);
            iconImageView.setSelected(false);
            iconImageView.setLayoutParams(iconLayoutParams);
            // Hidden until setTabImageResource gives this tab an image, so a tab without an icon
            // centres its title alone.
            iconImageView.setVisibility(GONE);
            iconViews.put(i, iconImageView);

            LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            TextView titleTextView = new TextView(this.context);
            titleTextView.setLayoutParams(titleLayoutParams);
            titleTextView.setText(title);
            titleTextView.setGravity(Gravity.CENTER);
            // setPadding takes raw pixels, so this padding does not scale with screen density.
            titleTextView.setPadding(4, 16, 4, 16);
            // getDimension already returns pixels.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_normal_size));
            // A colour state list: ViewGroup.setSelected passes the tab's selected state down to
            // this child, so the title colour follows selection.
            titleTextView.setTextColor(this.context.getResources().getColorStateList(R.color.selector_table_text));
            titleTextView.setSingleLine();
            titleTextView.setEllipsize(TextUtils.TruncateAt.END);
            titleViews.put(i, titleTextView);

            TextView badgeTextView = new TextView(this.context);
            badgeTextView.setBackgroundResource(R.drawable.bg_number_notice_oval);
            badgeTextView.setGravity(Gravity.CENTER);
            badgeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_tiny_size));
            badgeTextView.setTextColor(Color.WHITE);
            // Starts hidden; it is a 14 dp square box aligned to the top of the tab, placed after
            // the title.
            badgeTextView.setVisibility(GONE);
            LinearLayout.LayoutParams badgeLayoutParams = new LinearLayout.LayoutParams(dpToPx(14.0F), dpToPx(14.0F));
            badgeLayoutParams.gravity = Gravity.TOP;
            badgeLayoutParams.leftMargin = dpToPx(2.0F);
            badgeLayoutParams.topMargin = dpToPx(4.0F);
            badgeTextView.setLayoutParams(badgeLayoutParams);
            badgeViews.put(i, badgeTextView);

            tabLayout.addView(iconImageView);
            tabLayout.addView(titleTextView);
            tabLayout.addView(badgeTextView);
            // The background shape depends on position. With three titles, tab 0 gets the left
            // shape, tab 1 the middle one and tab 2 the right one; a single title gets the round
            // one.
            if ((i == 0) && (this.tabTitles.length == 1)) {
                tabLayout.setBackgroundResource(R.drawable.selector_table_round);
            } else if (i == 0) {
                tabLayout.setBackgroundResource(R.drawable.selector_table_left);
            } else if (i == this.tabTitles.length - 1) {
                tabLayout.setBackgroundResource(R.drawable.selector_table_right);
            } else {
                tabLayout.setBackgroundResource(R.drawable.selector_table_middle);
            }

            addView(tabLayout);
            // Registered after adding, so onClick can map this container back to i.
            tabIndexByView.put(tabLayout, i);
            i++;
        }
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 14 dp at density 2.75 is
        // 38.5, and adding 0.5 gives 39.
        return (int) (0.5F + dp * this.context.getResources().getDisplayMetrics().density);
    }

    private void selectTab(int index, boolean notifyListener) {
        int itemCount = getChildCount();
        // Indexes at or above the tab count are ignored, and so is re-selecting the current tab,
        // so the listener is not told twice about the same tab. A negative index passes this guard
        // and leaves every tab deselected.
        if ((index >= itemCount) || (index == this.selectedIndex)) {
            return;
        }
        this.selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (i == index) {
                view.setSelected(true);
                // The listener hears only selections made with notifyListener true: clicks and
                // setOnTableChangeListener, not setCurrentIndex.
                if ((this.listener != null) && (notifyListener)) {
                    this.listener.onTabSelected(i);
                }
            } else {
                view.setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only tab containers have this listener, and each one was put in tabIndexByView, so the
        // lookup finds an entry.
        int position = this.tabIndexByView.get(view);
        selectTab(position, true);
        if (iconViews.isEmpty()) {
            return;
        }
        // Marks the clicked tab's icon selected and every other icon unselected; iconViews has one
        // entry per tab.
        for (int j = 0; j < iconViews.size(); j++) {
            if (j == position) {
                iconViews.get(position).setSelected(true);
            } else {
                iconViews.get(j).setSelected(false);
            }
        }
    }

    public void setCurrentIndex( int position) {
        // Selects without notifying the listener; an index equal to the current one, or past the
        // last tab, does nothing.
        selectTab(position, false);
    }

    public void setOnTableChangeListener( OnTableChangeListener onTableChangeListener) {
        this.listener = onTableChangeListener;
        // Selecting tab 0 here notifies the new listener at once, unless tab 0 is already
        // selected, in which case the equality guard in selectTab suppresses the call.
        selectTab(0, true);
    }

    public interface OnTableChangeListener {
        /**
         * Receives the zero-based position of the newly selected tab.
         */
        void onTabSelected( int position);
    }

    public void setTabImageResource(int index, int resId) {
        LogUtils.info("Fanstest", "[com.huawei.betaclub.widgets.TableWidget]title count is" + getChildCount());
        // index must be a built tab position; iconViews has no entry for any other index.
        iconViews.get(index).setImageResource(resId);
        // Showing the icon shifts the title right by the icon's width plus its 2 dp margin,
        // because both sit centred in the same row.
        iconViews.get(index).setVisibility(VISIBLE);
    }
}
