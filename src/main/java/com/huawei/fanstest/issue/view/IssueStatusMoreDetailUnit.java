/*
 * A LinearLayout that inflates the more-detail unit layout into itself and shows three lines for
 * one IssueStatusMoreDetailVO: the brief, the cause analysis and the fix version. Both
 * constructors inflate and bind the views, so setData and setCurrentFlow work right after
 * construction. setData turns full-width 【】 brackets inside the server text into parentheses, so
 * that only the labels keep those brackets. It falls back to fixed placeholder text when a field
 * is empty. setCurrentFlow recolors all three lines.
 */
package com.huawei.fanstest.issue.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.fanstest.R;
import com.huawei.fanstest.bean.IssueStatusMoreDetailVO;

public class IssueStatusMoreDetailUnit extends LinearLayout
{
    public IssueStatusMoreDetailUnit(Context context)
    {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.layout_issue_status_more_detail_unit,
                this);
        bindViews();
    }

    public IssueStatusMoreDetailUnit(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.layout_issue_status_more_detail_unit,
                this);
        bindViews();
    }

    private TextView dtsTitleView;

    private TextView causeView;

    private TextView archiveView;

    private void bindViews()
    {
        dtsTitleView = (TextView) findViewById(R.id.dts_title_tv);
        causeView = (TextView) findViewById(R.id.cause_analysis_tv);
        archiveView = (TextView) findViewById(R.id.cmo_archive_tv);
    }

    public void setData(IssueStatusMoreDetailVO detailVO)
    {
        if (null == detailVO)
        {
            // A null VO leaves the views as they were, including any earlier text and visibility.
            return;
        }

        String brief = "【Brief】:";
        if (!TextUtils.isEmpty(detailVO.getBrief()))
        {
            // fromHtml strips tags and decodes entities, so "<b>Crash 【UI】</b>" becomes "Crash
            // (UI)" before it is appended.
            String place = String.valueOf(Html.fromHtml(detailVO.getBrief()));
            brief = brief + place.replace("【", "(").replace("】", ")").trim();
        }
        else
        {
            brief = brief + "无";
        }

        // The labelled string is parsed as HTML a second time, so entities decoded above can be
        // read again as markup.
        dtsTitleView.setText(Html.fromHtml(brief));
        dtsTitleView.setVisibility(View.VISIBLE);

        String cause = "【Cause Analysis】:";
        if (!TextUtils.isEmpty(detailVO.getAnalysDeveloper()))
        {
            String place = String.valueOf(Html.fromHtml(detailVO.getAnalysDeveloper()));
            cause = cause + place.replace("【", "(").replace("】", ")").trim();

        }
        else
        {
            cause = cause + "待分析";
        }

        causeView.setText(Html.fromHtml(cause));
        causeView.setVisibility(View.VISIBLE);

        // Joins the GuiDang version and the base version. "V1" and "V2" give "V1/V2", a single
        // value stands alone, and two empty values give the placeholder.
        String archive = "";

        if (!TextUtils.isEmpty(detailVO.getGuiDangVersion()))
        {
            archive = archive + detailVO.getGuiDangVersion();
        }

        if (!TextUtils.isEmpty(detailVO.getGuiDangVersion())
                && !TextUtils.isEmpty(detailVO.getBaseVersion()))
        {
            archive = archive + "/";
        }

        if (!TextUtils.isEmpty(detailVO.getBaseVersion()))
        {
            archive = archive + detailVO.getBaseVersion();
        }

        // Only the joined versions are truncated, not the label, and this line is set as plain
        // text, not HTML.
        archive = "【Bug fix Version】:"
                + (TextUtils.isEmpty(archive) ? archive + "暂未归档"
                        : truncateText(archive));

        archiveView.setText(archive);
        archiveView.setVisibility(View.VISIBLE);
    }

    /**
     * Cuts text longer than 200 characters and appends "... ...".
     */
    public String truncateText(String initStr)
    {
        String returnStr = initStr;

        // A 250-character string becomes its first 200 characters plus the 7-character suffix, 207
        // in all; a string of exactly 200 characters is returned unchanged.
        if (!TextUtils.isEmpty(initStr) && initStr.length() > 200)
        {
            String pre_str = initStr.substring(0, 200);

            returnStr = pre_str + "... ...";
        }

        return returnStr;
    }

    /**
     * setCurrentFlow
     * 
     */
    public void setCurrentFlow()
    {
        // All three lines get the same color, and setData never resets it, so it stays after later
        // data updates.
        dtsTitleView.setTextColor(Color.rgb(40, 192, 198));
        causeView.setTextColor(Color.rgb(40, 192, 198));
        archiveView.setTextColor(Color.rgb(40, 192, 198));
    }

}
