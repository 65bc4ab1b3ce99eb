/*
 * Binds a list of issues to rows of layout_item_project_issue_list_new, reusing each row's child
 * views through an IssueViewHolder stored in the view's tag. Each row shows the bill number,
 * status, brief and creation date, and IssueStatusChecks on the status decides the status color
 * and which action buttons show. The add and handle buttons start a BillInfoTask whose
 * BillInfoEvent carries action type 0 or 1. The history button opens an IssueDetailsDialog for the
 * bill id. The list passed in is held by reference and never replaced in this class.
 */
package com.huawei.fanstest.issue.feedback;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.androidcommon.utils.NetworkUtils;
import com.huawei.fanstest.R;
import com.huawei.fanstest.bean.FeelingType;
import com.huawei.fanstest.bean.IssueItem;
import com.huawei.fanstest.common2.IssueStatusChecks;
import com.huawei.fanstest.issue.view.IssueDetailsDialog;
import com.huawei.fanstest.issue.view.IssueStatusFlowWidget;
import com.huawei.fanstest.utils.ThrottleHelper;

import java.util.List;

public class IssueListAdapter extends BaseAdapter {

    // ========================================================================
    // Inner Class
    // ========================================================================

    static final class IssueViewHolder {

        TextView issueNumberView;
        TextView statusView;
        TextView titleView;
        TextView descriptionView;
        TextView dateView;
        IssueStatusFlowWidget statusFlow;
        ProgressBar progressBar;
        LinearLayout historyButton;
        LinearLayout addButton;
        LinearLayout handleButton;
        LinearLayout feedbackButton;
        LinearLayout attachButton;
    }

    private boolean reloadFlag;
    private Context context;
    private List<IssueItem> issues;
    /**
     * When null, the attach button stays hidden on every row that is not closed or confirming.
     */
    private String attachmentPath;

    public IssueListAdapter(Context context, List<IssueItem> issues) {
        this.context = context;
        this.issues = issues;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows, so getView is never asked for a position.
        if (issues == null) {
            return 0;
        }
        return issues.size();
    }

    @Override
    public Object getItem(int position) {
        return issues != null ? issues.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they follow the row, not the issue, if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        IssueViewHolder holder = null;
        // Only a brand-new row inflates the layout and looks up its twelve child views; a recycled
        // row gets them back from its tag.
        if (null == convertView) {
            holder = new IssueViewHolder();
            // With a null parent the layout's root layout_ params are not applied; the ListView
            // gives the row its own params.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_project_issue_list_new, null);
            holder.issueNumberView = (TextView) convertView.findViewById(R.id.issue_item_issue_number);
            holder.statusView = (TextView) convertView.findViewById(R.id.issue_item_issue_status);
            holder.titleView = (TextView) convertView.findViewById(R.id.log_title);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.log_description);
            holder.dateView = (TextView) convertView.findViewById(R.id.log_date);
            holder.statusFlow = (IssueStatusFlowWidget) convertView.findViewById(R.id.issue_item_status_flow);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.personal_issue_flow_status_progressbar);
            holder.historyButton = (LinearLayout) convertView.findViewById(R.id.issue_item_button_history);
            holder.addButton = (LinearLayout) convertView.findViewById(R.id.issue_item_button_add);
            holder.handleButton = (LinearLayout) convertView.findViewById(R.id.issue_item_button_handle);
            holder.feedbackButton = (LinearLayout) convertView.findViewById(R.id.issue_item_button_feedback);
            holder.attachButton = (LinearLayout) convertView.findViewById(R.id.issue_item_button_log_attach);
            convertView.setTag(holder);
        } else {
            holder = (IssueViewHolder) convertView.getTag();
        }

        // A null entry's row is hidden, so it shows no other issue's data and takes no taps.
        if (issues.get(position) == null) {
            convertView.setVisibility(View.INVISIBLE);
            return convertView;
        }
        // Reset because a recycled row may have been hidden for a null entry at another position.
        convertView.setVisibility(View.VISIBLE);
        holder.issueNumberView.setText(issues.get(position).getQuesBillNo());
        String status = issues.get(position).getStatusName();
        holder.statusView.setText(status);
        holder.titleView.setText("*" + issues.get(position).getBrief());
        holder.dateView.setText("  " + issues.get(position).getCreationDate());
        // Rows awaiting the submitter's confirmation or reopened show the status in rgb(240, 70,
        // 14). All others are set back to black, which matters because recycled rows keep their
        // last color.
        if (IssueStatusChecks.isSubmitterConfirming(status) || IssueStatusChecks.isReopenStatus(status)) {
            holder.statusView.setTextColor(Color.rgb(240, 70, 14));
        } else {
            holder.statusView.setTextColor(Color.rgb(0, 0, 0));
        }

        // Listeners are set again on every bind so a recycled row acts on the position it now
        // shows, not the one it was built for.
        holder.addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               reloadFlag=false;
                loadBillInfo(issues.get(position), 0);
            }
        });

        // Only confirming rows get a fresh handle listener; other rows hide the button further
        // down, so an old listener left on a recycled row cannot be tapped.
        if (IssueStatusChecks.isSubmitterConfirming(status)) {
            holder.handleButton.setVisibility(View.VISIBLE);
            holder.handleButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadBillInfo(issues.get(position), 1);
                }
            });
        }

        // The feedback button is hidden on every row.
        holder.feedbackButton.setVisibility(View.GONE);
        holder.feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ThrottleHelper.shouldThrottle()) {
                    return;
                }
                if (issues == null) {
                    return;
                }

                if (issues.isEmpty()) {
                    return;
                }
                IssueItem item = issues.get(position);
                if (item == null) {
                    return;
                }
                if (TextUtils.isEmpty(item.getQuesBillNo())) {
                    return;
                }
                FeelingType bean = new FeelingType();
                bean.setTitleBar(context.getString(R.string.feedback_suggestion));
                bean.setTopTitle(context.getString(R.string.score_for_issue_resolve3));
                bean.setQuesNo(item.getQuesBillNo());
            }
        });

        // Example: a closed issue hides add and attach. An open issue shows add, and shows attach
        // only when attachmentPath is set. A confirming issue hides both here, and the next block
        // shows its handle button.
        if (IssueStatusChecks.isSubmitterConfirming(status) || IssueStatusChecks.isClosedStatus(status)) {
            holder.addButton.setVisibility(View.GONE);
            holder.attachButton.setVisibility(View.GONE);
        }else {
            if (attachmentPath == null) {
                holder.attachButton.setVisibility(View.GONE);
            }else {
                holder.attachButton.setVisibility(View.VISIBLE);
            }
            holder.addButton.setVisibility(View.VISIBLE);
        }
        // Handle appears only while the submitter is confirming, and then add is hidden.
        if (!IssueStatusChecks.isSubmitterConfirming(status)){
            holder.handleButton.setVisibility(View.GONE);
        }else {
            holder.addButton.setVisibility(View.GONE);
        }

        //issue item 点击 弹窗
        holder.historyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // These checks run again at tap time, since the list may have changed after the
                // row was bound; an item with an empty quesBillId opens nothing.
                if (issues == null) {
                    return;
                }

                if (issues.isEmpty()) {
                    return;
                }
                IssueItem item = issues.get(position);
                if (item == null) {
                    return;
                }
                if (TextUtils.isEmpty(item.getQuesBillId())) {
                    return;
                }
                new IssueDetailsDialog(context, item.getQuesBillId());
            }
        });

        return convertView;
    }

    /**
     * Items without a bill number are skipped; otherwise the task fetches by the item's bill id,
     * and type (0 for add, 1 for handle) comes back in the BillInfoEvent.
     */
    private void loadBillInfo(final IssueItem item, int type) {
        if (TextUtils.isEmpty(item.getQuesBillNo())) {
            return;
        }
        // This check only shows a toast, and the task starts either way; BillInfoTask returns null
        // by itself when offline.
        checkNetwork();
        final BillInfoTask task = new BillInfoTask(context, item.getQuesBillId(), type);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void checkNetwork() {
        // A negative type from getNetworkType is taken as no connection and shown as a long toast.
        if (NetworkUtils.getNetworkType(context) < 0) {
            Toast.makeText(context, R.string.check_net_connection, Toast.LENGTH_LONG).show();
            return;
        }
    }

}
