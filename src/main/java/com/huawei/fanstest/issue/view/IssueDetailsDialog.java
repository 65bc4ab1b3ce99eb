/*
 * Builds and shows a dialog as soon as it is constructed, fills it with the issue-details layout
 * and starts loading the status flow for the given issue number. The context must be an Activity,
 * because the display size is read through its window manager. setupDialog must run first, because
 * it finds the statusFlow widget that showIssueNumber uses.
 */
package com.huawei.fanstest.issue.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.fanstest.R;

/**
 * Dialog showing the status flow of an issue, sized to 70% of the screen height.
 */
public class IssueDetailsDialog
{
    private IssueStatusFlowWidget statusFlow;

    private AlertDialog dialog;
    
    public IssueDetailsDialog(Context context, String issueNum)
    {
        setupDialog(context);
        showIssueNumber(issueNum);
    }

    private void setupDialog(Context context)
    {
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_issue_details_dialog, null);
        dialog = new AlertDialog.Builder(context, R.style.DialogTheme)
                .create();
        // The window content and size are applied after show(), on the window the dialog now has.
        dialog.show();
        dialog.getWindow().setContentView(view);

        Display display = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = dialog.getWindow()
                .getAttributes();
        Rect mDisplayRect = new Rect();
        display.getRectSize(mDisplayRect);
        // For example, a 1080x2000 display gives a dialog 1400 px tall and 1080 px wide.
        lp.height = (int) (mDisplayRect.height() * 0.7);
        lp.width = mDisplayRect.width();
        dialog.getWindow().setAttributes(lp);
        statusFlow = (IssueStatusFlowWidget) view
                .findViewById(R.id.issue_item_status_flow);
    }
    
    private void showIssueNumber(String issueNum)
    {
        statusFlow.setIssueNumber(issueNum);
        statusFlow.loadStatusFlow();
    }
    
    
}
