/*
 * Renders a matrix question as a grid. A header row shows the column labels from itemColumns, and
 * each entry of itemContent gets one row holding either a RadioGroup (single choice) or a plain
 * row of CheckBoxes (multiple choice), with one button per column. The constructor inflates
 * layout_matrix_view and splits both strings; ComponentViewFactory then calls setQuesTitle and
 * setSelectContent. checkCompletion and getChoice walk the rows built by setSelectContent by child
 * position, so they depend on each row's second child being its button group.
 */
package com.huawei.fanstest.survey.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huawei.fanstest.R;
import com.huawei.fanstest.survey.SurveyQuestionItem;
import com.huawei.fanstest.survey.SurveyQuestionResultItem;

public class MatrixComponentView extends BaseComponentView {

    private Context mContext;
    private LinearLayout columnLayout;
    private LinearLayout contentLayout;
    private TextView titleTextView;

    private SurveyQuestionItem surveyQuestionItem;

    private boolean isSingleChoice = true;//默认为单选

    /**
     * Filled in init by splitting on "&$&" with limit -1, so empty pieces are kept. Row i of
     * contentLayout is built from itemContentStrArray[i], and getChoice relies on that pairing.
     */
    String itemColumnStrArray[] = null;
    String itemContentStrArray[] = null;

    /**
     * @param context
     * @param item
     * @param isSingleChoice true:单选 false:多选
     */
    public MatrixComponentView(Context context, SurveyQuestionItem item, boolean
            isSingleChoice) {
        super(context);
        mContext = context;
        this.isSingleChoice = isSingleChoice;
        surveyQuestionItem = item;

        init();
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    @Override
    public boolean checkCompletion() {
        // A hidden extra question never blocks completion.
        if (getVisibility() == View.GONE) {
            return true;
        }

        if (!isRequired()) {// 非必选的题目忽略验证过程
            return true;
        }

        // Each child row is a horizontal layout: child 0 is the row label and child 1 is the
        // RadioGroup or the checkbox LinearLayout.
        LinearLayout linearLayout = getContentLayout();
        int count = 0;
        if (isSingleChoice) {
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                RadioGroup choiceGroup = (RadioGroup) ((ViewGroup) getContentLayout().getChildAt
                        (i)).getChildAt(1);
                // A value of -1 means nothing in this row is checked, so a single unanswered row
                // fails the whole question.
                if (choiceGroup.getCheckedRadioButtonId() == -1) {
                    return false;
                }
            }
        } else {
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                LinearLayout choiceGroupLinear = (LinearLayout) ((ViewGroup) getContentLayout().getChildAt
                        (i)).getChildAt(1);
                // Counts a row once when any of its boxes is checked. The break stops a row with
                // several ticks from being counted more than once.
                for (int j = 0; j < choiceGroupLinear.getChildCount(); j++) {
                    CheckBox checkBox = (CheckBox) choiceGroupLinear.getChildAt(j);
                    if (checkBox.isChecked()) {
                        count++;
                        break;
                    }
                }
            }

            // Every row needs at least one tick. With 3 rows and ticks only in rows 0 and 2, count
            // is 2 and the check fails.
            if (count != linearLayout.getChildCount()) {
                return false;
            }
        }

        return true;
    }


    @Override
    public SurveyQuestionResultItem getChoice() {
        SurveyQuestionResultItem choice = new SurveyQuestionResultItem();
        StringBuilder resultStrBuilder = new StringBuilder();
        // The result starts with the headers, their "&$&" separators turned into commas, followed
        // by "&$&". For columns "Good&$&Bad" that prefix is "Good,Bad&$&".
        resultStrBuilder.append(surveyQuestionItem.getItemColumns().replace("&$&",
                ",") + "&$&");
        LinearLayout contentLinear = getContentLayout();
        RadioGroup choiceGroup;
        LinearLayout choiceGroupLinear;
        if (isSingleChoice) {
            choice.setQuesType("matrixRadio");
            for (int i = 0; i < contentLinear.getChildCount(); i++) {
                choiceGroup = (RadioGroup) ((ViewGroup) getContentLayout().getChildAt(i))
                        .getChildAt(1);
                //itemContentStrArray：itemContent以&$&分隔
                resultStrBuilder.append(itemContentStrArray[i] + "#");
                for (int j = 0; j < choiceGroup.getChildCount(); j++) {
                    RadioButton choiceRBtn = (RadioButton) choiceGroup.getChildAt(j);
                    // The last button in a row gets no trailing comma. For example, three buttons
                    // with the second checked give "0,1,0".
                    if (choiceGroup.getChildCount() - 1 == j) {
                        if (choiceRBtn.isChecked()) {
                            resultStrBuilder.append(1);
                        } else {
                            resultStrBuilder.append(0);
                        }
                    } else {
                        if (choiceRBtn.isChecked()) {
                            resultStrBuilder.append("1,");
                        } else {
                            resultStrBuilder.append("0,");
                        }
                    }
                }

                // Rows are joined with ";", so two rows give something like
                // "Good,Bad&$&Q1#1,0;Q2#0,1".
                if (contentLinear.getChildCount() - 1 != i) {
                    resultStrBuilder.append(";");
                }
            }
        } else {
            // Uses the same layout as the radio branch, but a row may contain several 1s.
            choice.setQuesType("matrixCheckbox");
            for (int i = 0; i < contentLinear.getChildCount(); i++) {
                choiceGroupLinear = (LinearLayout) ((ViewGroup) getContentLayout().getChildAt(i))
                        .getChildAt(1);
                //itemContentStrArray：itemContent以&$&分隔
                resultStrBuilder.append(itemContentStrArray[i] + "#");
                for (int j = 0; j < choiceGroupLinear.getChildCount(); j++) {
                    CheckBox choiceCBox = (CheckBox) choiceGroupLinear.getChildAt(j);
                    if (choiceGroupLinear.getChildCount() - 1 == j) {
                        if (choiceCBox.isChecked()) {
                            resultStrBuilder.append(1);
                        } else {
                            resultStrBuilder.append(0);
                        }
                    } else {
                        if (choiceCBox.isChecked()) {
                            resultStrBuilder.append("1,");
                        } else {
                            resultStrBuilder.append("0,");
                        }
                    }
                }

                if (contentLinear.getChildCount() - 1 != i) {
                    resultStrBuilder.append(";");
                }
            }
        }

        choice.setQuesResult(resultStrBuilder.toString());

        return choice;

    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_matrix_view, this);

        // Both strings must be non-null here, since split is called on them directly. Limit -1
        // keeps trailing empties, so "A&$&" yields ["A", ""] and therefore two columns.
        itemColumnStrArray = surveyQuestionItem.getItemColumns().split("\\&\\$\\&", -1);
        itemContentStrArray = surveyQuestionItem.getItemContent().split("\\&\\$\\&",
                -1);

        // Must run after inflate, because the three ids exist only once the layout has been
        // attached.
        initView();
    }

    private void initView() {
        columnLayout = (LinearLayout) findViewById(R.id.layout_matrix_column);
        contentLayout = (LinearLayout) findViewById(R.id.layout_matrix_content);
        titleTextView = (TextView) findViewById(R.id.notice_survey_matrix_title);
    }

    public void setQuesTitle() {
        if (surveyQuestionItem != null) {
            setQuesTitle(surveyQuestionItem.getQuesIndex(), surveyQuestionItem.getQuesTitle
                    (), isRequired());
        }
    }

    private void setQuesTitle(String quesIdx, String quesTitle, boolean isRequired) {
        // quesIdx must be non-null, because the StringBuilder(String) constructor throws on null.
        StringBuilder str = new StringBuilder(quesIdx);
        str.append(". ");
        str.append(removeHtmlTag(quesTitle));
        if (isSingleChoice) {
            str.append(getResources().getString(R.string
                    .survey_matrix_single_choice_notes));
        } else {
            str.append(getResources().getString(R.string.survey_matrix_multi_choice_notes));
        }
        if (isRequired) {// 是否为必输题标识
            str.append(getResources().getString(R.string.is_required_character));
        }

        // The title's own tags were removed first. fromHtml then interprets the whole assembled
        // string, including the appended resource strings.
        titleTextView.setText(Html.fromHtml(str.toString()));
        titleTextView.setTextColor(Color.BLACK);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R
                .dimen.text_normal_size));
        titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        // setPadding takes pixels, so this is 36 px on all four sides, independent of screen
        // density.
        int padding = 36;
        titleTextView.setPadding(padding, padding, padding, padding);
    }

    private boolean isRequired() {
        // Only "0" means required; null counts as optional.
        return "0".equalsIgnoreCase(surveyQuestionItem.getRequired());
    }

    public void setSelectContent() {
        if (surveyQuestionItem != null) {
            setSelectContent(surveyQuestionItem.getItemContent(), "1".equalsIgnoreCase
                    (surveyQuestionItem.getHasOtherOption()));
        }
    }

    private void setSelectContent(String itemContent, boolean hasOtherOption) {
        // With empty content, no header or rows are built. A required question then passes
        // checkCompletion, and getChoice emits only the header prefix.
        if (TextUtils.isEmpty(itemContent)) {
            return;
        }
        // Pixel width shared by each header cell and each button, so every column label sits above
        // its buttons. The 170 px corner cell matches the 170 px row labels, which keeps the first
        // button under the first header.
        int itemWidth = 200;
        for (String columnName : itemColumnStrArray) {
            // Adds one empty spacer before the first header cell, to sit above the row-label
            // column.
            if (columnLayout.getChildCount() == 0) {
                TextView cornerTextView = new TextView(mContext);
                int labelWidth = 170;
                cornerTextView.setWidth(labelWidth);
                columnLayout.setOrientation(LinearLayout.HORIZONTAL);
                columnLayout.setGravity(Gravity.CENTER_VERTICAL);
                columnLayout.addView(cornerTextView);
            }
            TextView textView = new TextView(mContext);
            textView.setGravity(Gravity.LEFT);
            // An empty column name is displayed as the text null.
            textView.setText(TextUtils.isEmpty(columnName) ? removeHtmlTag("null") :
                    removeHtmlTag(columnName));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R
                    .dimen.text_little_size));
            textView.setTextColor(Color.BLACK);
            textView.setWidth(itemWidth);
            columnLayout.setOrientation(LinearLayout.HORIZONTAL);
            columnLayout.addView(textView);

        }

        for (String rowLabel : itemContentStrArray) {
            RadioGroup choiceGroup;//单选框
            LinearLayout choiceGroupLinear;//多选框
            LinearLayout layoutChoice = new LinearLayout(mContext);
            // The same params object is applied to the row and then to its button group, so both
            // match the parent's width.
            LayoutParams layoutParams = new LayoutParams(LayoutParams
                    .MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutChoice.setLayoutParams(layoutParams);
            layoutChoice.setOrientation(LinearLayout.HORIZONTAL);
            layoutChoice.setGravity(Gravity.CENTER_VERTICAL);

            TextView textViewFirst = new TextView(mContext);
            textViewFirst.setGravity(Gravity.CENTER_VERTICAL);
            textViewFirst.setText(TextUtils.isEmpty(rowLabel) ? removeHtmlTag("null") :
                    removeHtmlTag(rowLabel));
            textViewFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R
                    .dimen.text_little_size));
            textViewFirst.setTextColor(Color.BLACK);

            int labelWidth = 170;
            textViewFirst.setWidth(labelWidth);
            layoutChoice.addView(textViewFirst);
            if (isSingleChoice) {
                choiceGroup = new RadioGroup(mContext);
                choiceGroup.setLayoutParams(layoutParams);
                choiceGroup.setOrientation(LinearLayout.HORIZONTAL);

                for (String columnName : itemColumnStrArray) {
                    RadioButton radioButton = new RadioButton(mContext);
                    radioButton.setGravity(Gravity.CENTER_HORIZONTAL);
                    // Text size 0 and no text leave only the drawable visible. Buttons are added
                    // in header order, so button j lines up under column j.
                    radioButton.setTextSize(0);
                    radioButton.setWidth(itemWidth);
                    radioButton.setButtonDrawable(R.drawable.selector_checkbox_round);

                    choiceGroup.addView(radioButton);
                }

                layoutChoice.addView(choiceGroup);

            } else {
                choiceGroupLinear = new LinearLayout(mContext);
                choiceGroupLinear.setOrientation(LinearLayout.HORIZONTAL);
                choiceGroupLinear.setLayoutParams(layoutParams);

                for (String columnName : itemColumnStrArray) {
                    CheckBox checkBox = new CheckBox(mContext);
                    checkBox.setGravity(Gravity.CENTER_HORIZONTAL);
                    checkBox.setTextSize(0);
                    checkBox.setWidth(itemWidth);
                    checkBox.setButtonDrawable(R.drawable.selector_checkbox_rectangle);

                    choiceGroupLinear.addView(checkBox);
                }

                layoutChoice.addView(choiceGroupLinear);

            }
            // Rows are appended in itemContent order, which is what ties row i to
            // itemContentStrArray[i] in getChoice.
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.addView(layoutChoice);
        }

    }
}
