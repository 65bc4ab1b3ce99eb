/*
 * Builds one survey question that shows a numbered bold title above a star rating bar, and reports
 * the rating times two as its answer. setQuesTitle and then setRatingContent must each be called
 * once, in that order, before checkCompletion or getChoice is used. Those two methods read the
 * rating bar as the first child of the second child view.
 */
package com.huawei.fanstest.survey.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.fanstest.R;
import com.huawei.fanstest.survey.SurveyQuestionItem;
import com.huawei.fanstest.survey.SurveyQuestionResultItem;

/**
 * the rating type of the component
 *
 *
 */
public class RatingComponentView extends BaseComponentView {

    private Context mContext;

    private SurveyQuestionItem surveyQuestionItem;

    public RatingComponentView(Context context, SurveyQuestionItem surveyQuestionItem) {
        super(context);
        mContext = context;
        this.surveyQuestionItem = surveyQuestionItem;
        init();
    }

    @Override
    public boolean checkCompletion() {
        if (getVisibility() != View.GONE && isRequired()) {
            // A required, visible question counts as answered only when the rating is nonzero;
            // doubling does not change the zero test.
            return ((RatingBar) ((RelativeLayout) (getChildAt(1))).getChildAt(0)).getRating() * 2 != 0.0f;
        } else {
            return true;
        }
    }

    @Override
    public SurveyQuestionResultItem getChoice() {
        SurveyQuestionResultItem surveyQuestionResultItem = new SurveyQuestionResultItem();
        surveyQuestionResultItem.setQuesType("rating");
        // The answer is the doubled rating as a float string, so 3.5 stars gives "7.0".
        surveyQuestionResultItem.setQuesResult(String.valueOf((((RatingBar) ((RelativeLayout) (getChildAt(1))).getChildAt(0))
                .getRating()) * 2));
        return surveyQuestionResultItem;
    }

    /**
     * Initializes the layout
     */
    private void init() {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setPadding(10, 10, 10, 10);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setQuesTitle(String position, String quesTitle) {

        // With position "3" the title becomes "3." followed by the cleaned question title, plus
        // the required marker when the question is required.
        StringBuilder content = new StringBuilder(position);
        content.append(".");
        content.append(removeHtmlTag(quesTitle));
        if (isRequired()) {
            content.append(getResources().getString(R.string.is_required_character));
        }
        TextView titleView = new TextView(mContext);
        // The joined text goes through Html.fromHtml, so any markup still in it is rendered rather
        // than shown as raw text.
        titleView.setText(Html.fromHtml(content.toString()));
        titleView.setTextColor(Color.BLACK);
        float fontSize = getResources().getDimension(R.dimen.text_normal_size);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(36, 36, 36, 36);
        addView(titleView);
    }

    private boolean isRequired() {
        // Only the string "0", in any case, makes the question required; any other value,
        // including null, leaves it optional.
        return "0".equalsIgnoreCase(surveyQuestionItem.getRequired());
    }

    public void setRatingContent() {
        // Inflated with no parent, so the layout's root layout attributes are not applied; addView
        // then attaches it after the title.
        final RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_survey_rating_item, null);
        RatingBar ratingBar = (RatingBar) relativeLayout.findViewById(R.id.survey_rating_item_rb);
        final TextView textView = (TextView) relativeLayout.findViewById(R.id.survey_rating_item_tv);
        textView.setText("0" + mContext.getString(R.string.score));
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The label shows the doubled rating truncated to a whole number, so 2.5 stars
                // reads as 5 followed by the score text.
                textView.setText((int) (rating * 2) + mContext.getString(R.string.score));
            }
        });
        addView(relativeLayout);
    }


}
