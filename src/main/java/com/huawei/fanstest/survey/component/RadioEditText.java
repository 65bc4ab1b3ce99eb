package com.huawei.fanstest.survey.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.huawei.fanstest.R;

/**
 * Custom control RadioEditText
 *
 */
public class RadioEditText extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
    private Context mContext;

    private EditText mEditText;

    private RadioButton mRadioButton;

    public RadioEditText(Context pContext) {
        super(pContext);
        mContext = pContext;
        createLayout();
    }

    public RadioEditText(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        mContext = pContext;
        createLayout();
    }

    public RadioEditText(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        mContext = pContext;
        createLayout();
    }

    /**
     * load layout
     */
    private void createLayout() {
        LayoutInflater inflater =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this control as the root attaches the layout as its children, so the
        // findViewById calls below can find the button and text field.
        inflater.inflate(R.layout.layout_widget_radio_edittext, this);

        mRadioButton = (RadioButton) findViewById(R.id.id_cust_radioedit_radiobutton);
        mEditText = (EditText) findViewById(R.id.id_cust_radioedit_edittext);

        mRadioButton.setOnCheckedChangeListener(this);
    }

    /**
     * set the default display string
     *
     * @param pResourceId ID
     */
    public void setHint(int pResourceId) {
        mEditText.setHint(pResourceId);
    }

    /**
     * set the default display string
     *
     * @param pHint default string
     */
    public void setHint(String pHint) {
        mEditText.setHint(pHint);
    }

    /**
     * set the size of the text that is displayed
     *
     * @param pUnit unit of the size
     * @param pTextSize textSize
     */
    public void setTextSize(int pUnit, float pTextSize) {
        mEditText.setTextSize(pUnit, pTextSize);
    }

    /**
     * set the color of the text that is displayed
     *
     * @param pColor color
     */
    public void setTextColor(int pColor) {
        mEditText.setTextColor(pColor);
    }

    /**
     * Set the string you want to display
     *
     * @param pResourceId ID
     */
    public void setText(int pResourceId) {
        mEditText.setText(pResourceId);
    }

    /**
     * Set the string you want to display
     *
     * @param pText set text
     */
    public void setText(String pText) {
        mEditText.setText(pText);
    }

    /**
     * get the text content
     *
     * @return the text content
     */
    public Editable getText() {
        return mEditText.getText();
    }

    /**
     * uncheck
     */
    public void clearCheck() {
        mRadioButton.setChecked(false);
    }

    /**
     * setButtonDrawable
     *
     * @param pResid DrawableId
     */
    public void setButtonDrawable(int pResid){
        mRadioButton.setButtonDrawable(pResid);
    }

    /**
     * get isChecked
     *
     * @return true selected
     */
    public boolean isChecked() {
        return mRadioButton.isChecked();
    }

    /**
     * whether EditText is empty
     *
     * @return whether EditText is empty
     */
    public boolean isEmpty() {
        // A field with no characters counts as empty; one holding only spaces does not.
        return TextUtils.isEmpty(mEditText.getText().toString());
    }

    /**
     * set isChecked
     *
     * @param pButtonView RadioButton View
     * @param pIsChecked true selected
     */
    @Override
    public void onCheckedChanged(CompoundButton pButtonView, boolean pIsChecked) {
        // A RadioGroup only manages RadioButtons that are its direct children, and this control is
        // not one. Clearing the group on check unchecks those sibling buttons, so they behave as
        // one choice. Only the direct parent is checked, so a group further up is left alone.
        if (pIsChecked) {
            ViewParent parent = getParent();
            if (parent != null) {
                if (parent instanceof RadioGroup) {
                    ((RadioGroup) parent).clearCheck();
                }
            }
        }

        // CompoundButton ignores a setChecked call that does not change the state, so this does
        // not fire the listener again.
        mRadioButton.setChecked(pIsChecked);
        // The text field is editable only while the button is checked. Unchecking disables it but
        // keeps its text, so getText and isEmpty still report that text.
        mEditText.setEnabled(pIsChecked);
    }
}
