/*
 * Builds one bottom navigation tab in code from a BotBean: an icon above a title in a vertical
 * LinearLayout, with a RoundMessageView badge laid over both. The icon always comes from the
 * bean's unchecked drawable, tinted grey when not selected and blue when selected, so each tab
 * needs only that one resource id. setMessageNumber forwards counts to the badge.
 */
package com.huawei.fanstest.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.fanstest.R;
import com.huawei.fanstest.bean.BotBean;

public class TabView extends FrameLayout {
    private ImageView iconView;
    private TextView titleView;
    private RoundMessageView messageBadge;
    /**
     * Supplies the icon resource id and the title text; both setters do nothing while it is null.
     */
    BotBean botBean;
    private Context context;

    public TabView(Context context, BotBean botBean) {
        super(context);
        this.botBean = botBean;
        this.context = context;
        buildLayout();
    }

    /**
     * Runs from the constructor, after botBean and context are assigned, since it reads both.
     */
    private void buildLayout() {
        LinearLayout container = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(layoutParams);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);

        iconView = new ImageView(getContext());
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconView.setLayoutParams(iconParams);
        iconView.setImageResource(botBean.getUncheckedId());
        // The drawable is wrapped so DrawableCompat can tint it; the tinted drawable replaces the
        // image set just above.
        Drawable drawableUncheckedCompat = DrawableCompat.wrap(getContext().getResources().getDrawable(botBean.getUncheckedId()));
        DrawableCompat.setTintList(drawableUncheckedCompat, ColorStateList.valueOf(context.getColor(R.color.task_bottom_grey)));
        iconView.setImageDrawable(drawableUncheckedCompat);
        container.addView(iconView);

        titleView = new TextView(getContext());
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The margin is 4 raw pixels, while the text size is 12 scaled pixels.
        titleParams.topMargin = 4;
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setLayoutParams(titleParams);
        titleView.setText(botBean.getContent());

        container.addView(titleView);
        this.addView(container);

        messageBadge = new RoundMessageView(context, null);
        // The badge is 60 by 60 pixels. A FrameLayout shifts a horizontally centred child right by
        // its left margin, so the badge sits at the top, 60 pixels right of the tab's centre line.
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(60, 60);
        badgeParams.gravity = Gravity.CENTER_HORIZONTAL;
        badgeParams.leftMargin = 60;
        messageBadge.setLayoutParams(badgeParams);
        this.addView(messageBadge);
    }

    public void setMessageNumber(int messageNumber) {
        if (botBean == null) {
            return;
        }
        messageBadge.setMessageNumber(messageNumber);
    }

    /**
     * Reloads the icon from the same unchecked resource and tints it blue when selected or grey
     * when not. The title turns blue or gray to match.
     */
    @Override
    public void setSelected(boolean selected) {
        if (botBean == null) {
            return;
        }
        if (selected) {
            if (iconView != null) {
                Drawable drawablePressedCompat = DrawableCompat.wrap(getContext().getResources().getDrawable(botBean.getUncheckedId()));
                DrawableCompat.setTintList(drawablePressedCompat, ColorStateList.valueOf(context.getColor(R.color.task_blue)));
                iconView.setImageDrawable(drawablePressedCompat);
                titleView.setTextColor(context.getColor(R.color.task_blue));
            }
        } else {
            if (titleView != null) {
                iconView.setImageResource(botBean.getUncheckedId());
                Drawable drawableUncheckedCompat = DrawableCompat.wrap(getContext().getResources().getDrawable(botBean.getUncheckedId()));
                DrawableCompat.setTintList(drawableUncheckedCompat, ColorStateList.valueOf(context.getColor(R.color.task_bottom_grey)));
                iconView.setImageDrawable(drawableUncheckedCompat);
                titleView.setTextColor(Color.GRAY);
            }
        }
    }
}
