/*
 * Loading indicator inflated from layout_loading, with tip text that callers can set from a string
 * or a string resource.
 */
package com.huawei.fanstest.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.fanstest.R;

public class LoadingView extends RelativeLayout {

    private TextView loadTipText;

    public LoadingView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout(context);
    }

    /**
     * Called from every constructor. It inflates into this view and then binds the text view, so
     * setLoadTip can be called right after construction.
     */
    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_loading, this);
        bindViews();
    }

    private void bindViews() {
        // The layout must contain load_tip_tv; otherwise this is null and setLoadTip throws a
        // NullPointerException.
        loadTipText = (TextView) findViewById(R.id.load_tip_tv);
    }

    public void setLoadTip(String tip) {
        loadTipText.setText(tip);
    }

    /**
     * resId must be a string resource id.
     */
    public void setLoadTip(int resId) {
        loadTipText.setText(resId);
    }
}
