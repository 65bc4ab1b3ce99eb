/*
 * Compound widget that pairs a CheckBox with an EditText, inflated from
 * layout_widget_check_edittext by every constructor. Its public methods forward text, hint, style
 * and check-state calls to one of the two children. isEmpty reports whether the text field holds
 * no characters at all.
 */
package com.huawei.fanstest.survey.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.huawei.fanstest.R;

/**
 * 该控件用于显示自定义输入框
 *
 */
public class CheckEditText extends LinearLayout {


    private Context mContext;
    private CheckBox mCheckBox;
    private EditText mEditText;

    public CheckEditText(Context context) {
        super(context);
        mContext = context;
        createLayout();
    }

    public CheckEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        createLayout();
    }

    public CheckEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        createLayout();
    }


    private void createLayout() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Using this as the root attaches the inflated views directly to this LinearLayout, which
        // is what lets the findViewById calls below find both children. Every forwarding method
        // depends on these two fields being set here.
        inflater.inflate(R.layout.layout_widget_check_edittext, this);

        mCheckBox = (CheckBox) findViewById(R.id.id_cust_checkedit_checkbox);
        mEditText = (EditText) findViewById(R.id.id_cust_checkedit_edittext);
    }

    public void setHint(int resid) {
        mEditText.setHint(resid);
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }

    public void setTextSize(int unit, float size) {
        mEditText.setTextSize(unit, size);
    }

    public void setTextColor(int color) {
        mEditText.setTextColor(color);
    }

    public void setText(int id) {
        mEditText.setText(id);
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    public Editable getText() {
        return mEditText.getText();
    }

    public void setButtonDrawable(int id) {
        mCheckBox.setButtonDrawable(id);
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    /**
     * The listener is attached to the checkbox alone, so edits to the text field do not trigger
     * it.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mCheckBox.setOnCheckedChangeListener(listener);
    }

    public boolean isEmpty() {
        // Whitespace counts as content, so a field holding only spaces is not empty.
        if (TextUtils.isEmpty(mEditText.getText().toString())) {
            return true;
        }
        return false;
    }


}
