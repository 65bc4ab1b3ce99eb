/*
 * Maps a SurveyQuestionItem to the BaseComponentView that renders it. createView converts the
 * question's quesType string into an internal code through getQuesType and calls the matching
 * builder. Each builder constructs the view, fills its title and then its content, and hides it
 * when checkVisibility marks the question as an extra one. An unrecognised type yields null, so
 * callers must handle a null view. The item itself must not be null, because its getters are
 * called directly.
 */
package com.huawei.fanstest.survey.component;

import android.content.Context;
import android.view.View;

import com.huawei.fanstest.survey.SurveyQuestionItem;

public class ComponentViewFactory {

    /**
     * Internal codes used only by the switch in createView. getQuesType returns -1 for any string
     * it does not recognise.
     */
    private static final int QUES_TYPE_SINGLE_CHOICE = 0;//单选
    private static final int QUES_TYPE_MULTI_CHOICE = 1;//多选
    private static final int QUES_TYPE_COMMENT = 2;//批注
    private static final int QUES_TYPE_MATRIX_RADIO = 3;//矩阵单选
    private static final int QUES_TYPE_MATRIX_CHECKBOX = 4;//矩阵多选
    private static final int QUES_TYPE_RATING = 5;//分值单选

    /**
     * 创建组件view
     *
     * @param context
     * @param item
     * @return
     */
    public static BaseComponentView createView(Context context,
                                               SurveyQuestionItem item) {
        // Stays null when the code is -1, and that null is what gets returned.
        BaseComponentView view = null;
        int type = getQuesType(item);
        switch (type) {
            case QUES_TYPE_SINGLE_CHOICE:
                view = createSingleChoiceView(context, item);
                break;
            case QUES_TYPE_MULTI_CHOICE:
                view = createMultiChoiceView(context, item);
                break;
            case QUES_TYPE_COMMENT:
                view = createTextView(context, item);
                break;
            case QUES_TYPE_MATRIX_RADIO:
                view = createMatrixRadioView(context, item);
                break;
            case QUES_TYPE_MATRIX_CHECKBOX:
                view = createMatrixCheckboxView(context, item);
                break;
            case QUES_TYPE_RATING:
                view = createRatingView(context, item);
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * 获取问题类型
     *
     * @param item
     * @return
     */
    public static int getQuesType(SurveyQuestionItem item) {
        int type = -1;
        // Matching is exact, so "Radio", " radio" or null all fall through and return -1.
        String quesType = item.getQuesType();
        if ("radio".equals(quesType)) {//单选
            type = QUES_TYPE_SINGLE_CHOICE;
        } else if ("checkbox".equals(quesType)) {//多选
            type = QUES_TYPE_MULTI_CHOICE;
        } else if ("textarea".equals(quesType)) {//批注
            type = QUES_TYPE_COMMENT;
        } else if ("matrixRadio".equals(quesType)) {//矩阵单选
            type = QUES_TYPE_MATRIX_RADIO;
        } else if ("matrixCheckbox".equals(quesType)) {//矩阵多选
            type = QUES_TYPE_MATRIX_CHECKBOX;
        } else if ("rating".equals(quesType)) {//评分单选
            type = QUES_TYPE_RATING;
        }
        return type;
    }

    /**
     * 创建单选view
     *
     * @param context
     * @param item
     * @return
     */
    public static BaseComponentView createSingleChoiceView(Context context,
                                                           SurveyQuestionItem item) {
        // true asks SelectComponentView for single choice; createMultiChoiceView passes false.
        SelectComponentView view = new SelectComponentView(context, item, true);
        view.setQuesTitle();
        view.setSelectContent();
        // Extra questions are hidden rather than left out. They stay in the layout, and each
        // component's checkCompletion passes a view that is GONE.
        view.setVisibility(checkVisibility(item) ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * 创建多选view
     *
     * @param context
     * @param item
     * @return
     */
    public static BaseComponentView createMultiChoiceView(Context context,
                                                          SurveyQuestionItem item) {
        SelectComponentView view = new SelectComponentView(context, item, false);
        view.setQuesTitle();
        view.setSelectContent();
        view.setVisibility(checkVisibility(item) ? View.VISIBLE : View.GONE);

        return view;
    }

    /**
     * 创建填空view
     *
     * @param context
     * @param item
     * @return
     */
    public static BaseComponentView createTextView(Context context, SurveyQuestionItem item) {
        TextComponentView view = new TextComponentView(context, true, item);
        view.setQuesTitle(item.getQuesIndex(), item.getQuesTitle());
        view.setTextContent();
        view.setVisibility(checkVisibility(item) ? View.VISIBLE : View.GONE);

        return view;
    }

    /**
     * 创建矩阵单选view
     */
    public static BaseComponentView createMatrixRadioView(Context context, SurveyQuestionItem item) {
        // true builds one RadioGroup per row, allowing one pick per row. createMatrixCheckboxView
        // passes false to get rows of independent checkboxes instead.
        MatrixComponentView view = new MatrixComponentView(context, item, true);
        view.setQuesTitle();
        view.setSelectContent();
        view.setVisibility(checkVisibility(item) ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * 创建矩阵多选view
     */
    public static BaseComponentView createMatrixCheckboxView(Context context, SurveyQuestionItem item) {
        MatrixComponentView view = new MatrixComponentView(context, item, false);
        view.setQuesTitle();
        view.setSelectContent();
        view.setVisibility(checkVisibility(item) ? View.VISIBLE : View.GONE);

        return view;
    }

    /**
     * 创建评分view
     *
     * @param context
     * @param item
     * @return
     */
    public static BaseComponentView createRatingView(Context context, SurveyQuestionItem item) {
        RatingComponentView view = new RatingComponentView(context, item);
        // Rating views take the index and title directly, unlike the select and matrix views,
        // which read them from the item they hold.
        view.setQuesTitle(item.getQuesIndex(), item.getQuesTitle());
        view.setRatingContent();

        view.setVisibility(checkVisibility(item) ? View.VISIBLE : View.GONE);
        return view;
    }


    /**
     * 检查隐藏问题显示与否
     *
     * @param item
     * @return true, 显示；否则false
     */
    public static boolean checkVisibility(SurveyQuestionItem item) {
        // Only the flag "1", ignoring case, hides the question. For example, "1" gives false
        // (GONE), while "0", "" or null give true (VISIBLE).
        return !"1".equalsIgnoreCase(item.getExtraQuesFlag());
    }

}
