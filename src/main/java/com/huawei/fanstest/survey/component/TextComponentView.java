/*
 * Builds one text question of a survey as a vertical LinearLayout, with a bold numbered title
 * above a single-line or multi-line input box, and reports whether the answer is filled in and
 * what it is. Callers must call setQuesTitle before setTextContent, because checkCompletion and
 * getChoice read the input from child index 1. The question item's required flag sets both the
 * title marker and the completion check.
 */
package com.huawei.fanstest.survey.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.fanstest.R;
import com.huawei.fanstest.survey.SurveyQuestionItem;
import com.huawei.fanstest.survey.SurveyQuestionResultItem;

public class TextComponentView extends BaseComponentView{
	private Context mContext;
	private boolean isMultiLines = false;
	private SurveyQuestionItem surveyQuestionItem;
	public TextComponentView(Context context, boolean isMultiLines,SurveyQuestionItem surveyQuestionItem) {
		super(context);
		this.mContext = context;
		this.isMultiLines = isMultiLines;
		this.surveyQuestionItem = surveyQuestionItem;
		init();
	}
	@Override
	public boolean checkCompletion() {
		// A hidden question counts as complete, so it never blocks submission even when it is
		// required.
		if (getVisibility()==View.GONE){
			return true;
		}
		if (isRequired()){
			final EditText editText = (EditText) getChildAt(1);
			String result = editText.getText().toString();
			// Only empty text fails, because TextUtils.isEmpty checks length and not content, so a
			// single space passes.
			if (TextUtils.isEmpty(result)){
				return false;
			}else {
				return true;
			}
		}
		return true;
	}
	@Override
	public SurveyQuestionResultItem getChoice() {
		SurveyQuestionResultItem questionResultItem = new SurveyQuestionResultItem();
		// The type is "textarea" for single-line and multi-line fields alike, and the text is
		// returned even when it is empty.
		questionResultItem.setQuesType("textarea");
		final EditText editText = (EditText) getChildAt(1);
		String result = editText.getText().toString();
		questionResultItem.setQuesResult(result);
		return questionResultItem;
	}
	private void init() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		setPadding(10, 10, 10, 10);
		setOrientation(LinearLayout.VERTICAL);
	}
	public void setQuesTitle(String position,String quesTitle){
		// The title first goes through removeHtmlTag, and the joined string is then parsed as
		// HTML; position "3" with title "Age" gives "3.Age", plus the required-marker string when
		// the question is required.
		StringBuilder builder = new StringBuilder(position);
		builder.append(".").append(removeHtmlTag(quesTitle));
		if (isRequired()) {
			builder.append(getResources().getString(R.string.is_required_character));
		}
		TextView textView = new TextView(mContext);
		textView.setText(Html.fromHtml(builder.toString()));
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_normal_size));
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		textView.setPadding(36, 36, 36, 36);
		addView(textView);
	}

	private boolean isRequired() {
		// The question is required when getRequired() equals "0", ignoring case, and any other
		// value, including null, means optional.
		return "0".equalsIgnoreCase(surveyQuestionItem.getRequired());
	}

	public void setTextContent(){
		EditText editText = new EditText(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		editText.setLayoutParams(params);
		// Multi-line fields keep EditText's default wrapping, and only single-line fields are
		// restricted.
		if (!isMultiLines){
			editText.setSingleLine();
		}
		editText.setPadding(36,36,36,36);
		editText.setBackgroundResource(R.drawable.bg_corner_white_solid);
		editText.setTextColor(Color.BLACK);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_little_size));
		addView(editText);
	}
}
