package com.huawei.fanstest.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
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

/**
 * Horizontal segmented tab bar. Each tab is a child container, and its 0-based index keys the maps
 * below.
 */
public class TableWidget extends LinearLayout implements View.OnClickListener {
    private int selectedIndex = -1;
    private CharSequence[] tabTitles;
    private OnTableChangeListener listener;
    private Context context = null;
    /**
     * Maps a tab container to its index; the badge, icon and title maps use the same index.
     */
    private Map<View, Integer> tabIndexByView = new HashMap();
    private Map<Integer, TextView> badgeViews = new HashMap();
    private Map<Integer, ImageView> iconViews = new HashMap();
    private Map<Integer, TextView> titleViews = new HashMap();

    public TableWidget(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.context = paramContext;
        // Attributes are read before initView because buildTabs needs tabTitles.
        parseAttributes(paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.TableWidget));
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setDividerDrawable(DrawableUtils.getDrawable(AppContextHolder.getAppContext(), R.drawable.divider_layout_horizontal_blue));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setBackgroundResource(R.drawable.bg_corner_blue_stroke);
        buildTabs();
    }

    private void parseAttributes(TypedArray paramTypedArray) {
        try {
            // Index 0 is the first attribute of R.styleable.TableWidget. If this throws, tabTitles
            // stays null and buildTabs adds no tabs.
            this.tabTitles = paramTypedArray.getTextArray(0);
            return;
        } catch (Exception localException) {
            LogUtils.error("Fanstest", "[TableWidget.parseAttributes]Exception:" + localException.toString());
        } finally {
            // Runs even after the return in the try block, so the TypedArray is always recycled.
            paramTypedArray.recycle();
        }
    }

    // Builds one tab (icon, title, badge) per title; only 1 to 6 titles are supported.
    private void buildTabs() {
        int i;
        if ((this.tabTitles == null) || (this.tabTitles.length < 1) || (this.tabTitles.length > 6)) {
            return;
        }
        removeAllViews();
        i = 0;
        while (true) {
            if (i >= this.tabTitles.length) {
                return;
            }
            CharSequence localCharSequence = this.tabTitles[i];
            // Width 0 with weight 1 gives every tab an equal share of the bar; -2 is WRAP_CONTENT.
            LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(0, -2);
            localLayoutParams1.weight = 1.0F;
            LinearLayout localLinearLayout = new LinearLayout(this.context);
            localLinearLayout.setOrientation(HORIZONTAL);
            localLinearLayout.setGravity(Gravity.CENTER);
            localLinearLayout.setLayoutParams(localLayoutParams1);
            localLinearLayout.setClickable(true);
            localLinearLayout.setOnClickListener(this);

            ImageView iconImageView = new ImageView(this.context);
            LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(-2, -2);
            iconLayoutParams.rightMargin = dpToPx(2.0F);
            iconImageView.setFocusable(true);
            iconImageView.setScaleType(ImageView.ScaleType.CENTER);
            iconImageView.setSelected(false);
            iconImageView.setLayoutParams(iconLayoutParams);
            iconImageView.setVisibility(GONE);
            iconViews.put(i, iconImageView);

            LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-2, -2);
            TextView localTextView1 = new TextView(this.context);
            localTextView1.setLayoutParams(localLayoutParams2);
            localTextView1.setText(localCharSequence);
            localTextView1.setGravity(Gravity.CENTER);
            // These values are pixels, not dp.
            localTextView1.setPadding(4, 16, 4, 16);
            // Unit 0 is pixels, which matches getDimension because it already returns pixels.
            localTextView1.setTextSize(0, getResources().getDimension(R.dimen.text_normal_size));
            localTextView1.setTextColor(this.context.getResources().getColorStateList(R.color.selector_table_text));
            localTextView1.setSingleLine();
            localTextView1.setEllipsize(TextUtils.TruncateAt.END);
            titleViews.put(i, localTextView1);

            TextView localTextView2 = new TextView(this.context);
            localTextView2.setBackgroundResource(R.drawable.bg_number_notice_oval);
            localTextView2.setGravity(Gravity.CENTER);
            localTextView2.setTextSize(0, getResources().getDimension(R.dimen.text_tiny_size));
            localTextView2.setTextColor(Color.WHITE);
            localTextView2.setVisibility(GONE);
            LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(dpToPx(14.0F), dpToPx(14.0F));
            localLayoutParams3.gravity = Gravity.TOP;
            localLayoutParams3.leftMargin = dpToPx(2.0F);
            localLayoutParams3.topMargin = dpToPx(4.0F);
            localTextView2.setLayoutParams(localLayoutParams3);
            badgeViews.put(i, localTextView2);

            localLinearLayout.addView(iconImageView);
            localLinearLayout.addView(localTextView1);
            localLinearLayout.addView(localTextView2);
            // The background follows the tab position. A lone tab gets the round shape, the first
            // and last tabs get the left and right shapes, and the rest get the middle one.
            if ((i == 0) && (this.tabTitles.length == 1)) {
                localLinearLayout.setBackgroundResource(R.drawable.selector_table_round);
            } else if (i == 0) {
                localLinearLayout.setBackgroundResource(R.drawable.selector_table_left);
            } else if (i == this.tabTitles.length - 1) {
                localLinearLayout.setBackgroundResource(R.drawable.selector_table_right);
            } else {
                localLinearLayout.setBackgroundResource(R.drawable.selector_table_middle);
            }

            addView(localLinearLayout);
            // Lets onClick map a clicked container back to its index.
            tabIndexByView.put(localLinearLayout, Integer.valueOf(i));
            i++;
        }
    }

    public int dpToPx(float paramFloat) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 14 dp at density
        // 2.75 is 38.5, which gives 39.
        return (int) (0.5F + paramFloat * this.context.getResources().getDisplayMetrics().density);
    }

    private void selectTab(int index, boolean flag) {
        int itemCount = getChildCount();
        // Returns without change when index is past the last tab or equals selectedIndex.
        if ((index >= itemCount) || (index == this.selectedIndex)) {
            return;
        }
        this.selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (i == index) {
                view.setSelected(true);
                // The listener hears only selections made with flag true: clicks and
                // setOnTableChangeListener, not setCurrentIndex.
                if ((this.listener != null) && (flag)) {
                    this.listener.onTabSelected(i);
                }
            } else {
                view.setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Here only the tab containers register this listener, and each of them is in
        // tabIndexByView.
        int position = this.tabIndexByView.get(view);
        selectTab(position, true);
        if (iconViews.isEmpty()) {
            return;
        }
        // Icon selection is updated only on click, so setCurrentIndex leaves the icons as they
        // were.
        for (int j = 0; j < iconViews.size(); j++) {
            if (j == position) {
                iconViews.get(position).setSelected(true);
            } else {
                iconViews.get(j).setSelected(false);
            }
        }
    }

    public void setCurrentIndex( int position) {
        selectTab(position, false);
    }

    public void setOnTableChangeListener( OnTableChangeListener onTableChangeListener) {
        this.listener = onTableChangeListener;
        // Setting a listener selects the first tab and reports it to the new listener at once.
        selectTab(0, true);
    }

    public interface OnTableChangeListener {
        void onTabSelected( int position);
    }

    public void setTabImageResource(int index, int resId) {
        LogUtils.info("Fanstest", "[com.huawei.betaclub.widgets.TableWidget]title count is" + getChildCount());
        // index must be a built tab. The icon starts GONE and is shown only once an image is set.
        iconViews.get(index).setImageResource(resId);
        iconViews.get(index).setVisibility(VISIBLE);
    }
}
