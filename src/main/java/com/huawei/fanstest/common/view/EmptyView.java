/*
 * Placeholder for empty content: a tip image and tip text inside a clickable container, inflated
 * from layout_empty. Every constructor inflates the layout into this view and then binds the three
 * child views, so the setters work as soon as construction returns. The setters just forward to
 * those children.
 */
package com.huawei.fanstest.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.fanstest.R;

public class EmptyView extends RelativeLayout {

    private LinearLayout container;
    private ImageView tipImage;
    private TextView tipText;

    public EmptyView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated views as children of this layout rather than returning a separate
        // root.
        inflater.inflate(R.layout.layout_empty, this);
        bindViews();
    }

    private void bindViews() {
        container = (LinearLayout) findViewById(R.id.empty);
        tipImage = (ImageView) findViewById(R.id.empty_image_tip_iv);
        tipText = (TextView) findViewById(R.id.empty_text_tip_tv);
    }

    public void setEmptyTextTip(String tip) {
        tipText.setText(tip);
    }

    public void setEmptyTextTip(int resId) {
        tipText.setText(resId);
    }

    public void setEmptyImageTip(int resId) {
        // Sets the image as a background, so it is stretched to the view's bounds rather than
        // scaled as image content.
        tipImage.setBackgroundResource(resId);
    }

    public void setEmptyClickListener(View.OnClickListener clickListener) {
        // The listener goes on the inner container, so taps outside it do not trigger it.
        container.setOnClickListener(clickListener);
    }
}
