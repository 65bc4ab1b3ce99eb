/*
 * Base for the survey question views. Each subclass is a LinearLayout that reports whether its
 * required answers are filled (checkCompletion) and packs the answer into a
 * SurveyQuestionResultItem (getChoice). A shared static helper strips HTML tags from text before
 * it is displayed.
 */
package com.huawei.fanstest.survey.component;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.huawei.fanstest.survey.SurveyQuestionResultItem;

import java.util.regex.Pattern;

/**
 * 基础控件类
 *
 */
public abstract class BaseComponentView extends LinearLayout {

    public BaseComponentView(Context context) {
        super(context);
    }

    /**
     * 判断是否已填写必填信息，仅在问题为非选填时进行判断
     *
     * @return true, 完成填写；false,信息有遗漏时
     */
    public abstract boolean checkCompletion();


    /**
     * 去掉字符串中的所有HTML标签
     *
     * @return 去掉HTML标签的字符串
     */
    public static String removeHtmlTag(String inputString) {
        if (TextUtils.isEmpty(inputString)) {
            return "";
        }

        String htmlStr = inputString.trim(); // 含html标签的字符串

        try {
            String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
            // Deletes every run from "<" up to the next ">", so "<b>Hi</b> x" becomes "Hi x"; a
            // "<" with no closing ">" is kept. The success path returns trimmed text, but the
            // catch returns the original untrimmed input.
            return Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE).matcher(htmlStr)
                    .replaceAll(""); // 过滤html标签
        } catch (Exception e) {
            return inputString;
        }
    }

    public abstract SurveyQuestionResultItem getChoice();
}
