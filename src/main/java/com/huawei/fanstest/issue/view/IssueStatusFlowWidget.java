/*
 * Renders an issue's handling history as rows. loadStatusFlow shows a loading message and starts a
 * StatusFlowTask, which fetches the list through HttpApi on a pool thread and passes it to
 * showHistory on the main thread. The widget and its task share issueNumber and runningTask, and
 * only the task still held in runningTask may draw. setIssueNumber therefore has to be called
 * before loadStatusFlow.
 */
package com.huawei.fanstest.issue.view;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.fanstest.R;
import com.huawei.fanstest.bean.IssueHandleHistoryBean;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.utils.LogUtils;

import java.util.List;

/**
 * Shows the handling history of one issue, oldest entry first, the last one marked as the current
 * state. loadStatusFlow fetches it off the main thread; without an issue number nothing is
 * fetched. A second call for the same number while it loads is dropped, and the result of a load
 * for a number no longer shown is thrown away.
 */
public class IssueStatusFlowWidget extends LinearLayout {

    /**
     * Number whose history should be shown; loadStatusFlow reads it, and a finishing task reads it
     * again to decide whether its result still applies.
     */
    private String issueNumber;

    /**
     * The one task whose result may be drawn. A load for a new number replaces it, and it is reset
     * to null on delivery, so the same number can be loaded again later.
     */
    private StatusFlowTask runningTask;

    public IssueStatusFlowWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setIssueNumber(String issueNumber) {
        this.issueNumber = issueNumber;
    }

    public void loadStatusFlow() {
        if (TextUtils.isEmpty(issueNumber)) {
            return;
        }
        // A load for a different number does not cancel the running task: it replaces runningTask,
        // and the old task's onPostExecute then returns early.
        if (runningTask != null && issueNumber.equals(runningTask.number)) {
            return;
        }
        // Clears the previous rows, so old history is not visible while the new list loads.
        showMessage(R.string.text_is_loading);
        runningTask = new StatusFlowTask(issueNumber);
        // THREAD_POOL_EXECUTOR lets this fetch run alongside other AsyncTasks instead of queuing
        // behind them on the serial default executor.
        runningTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showMessage(int resId) {
        removeAllViews();
        TextView message = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.layout_issue_status_flow_message, this, false);
        message.setText(resId);
        addView(message);
    }

    private void showHistory(List<IssueHandleHistoryBean> history) {
        // A null list shows the failure message and an empty list shows the empty message; each
        // replaces whatever was shown.
        if (history == null) {
            showMessage(R.string.issue_status_flow_failed);
            return;
        }
        if (history.isEmpty()) {
            showMessage(R.string.issue_status_flow_empty);
            return;
        }
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < history.size(); i++) {
            IssueHandleHistoryBean entry = history.get(i);
            // A null entry is skipped, but the index still counts it, so when the last entry is
            // null no row gets the current style.
            if (entry == null) {
                continue;
            }
            View row = inflater.inflate(R.layout.layout_issue_status_flow_item, this, false);
            // Only the final list position is current, e.g. with three entries only index 2 gets
            // the current dot and colour.
            boolean current = i == history.size() - 1;
            row.findViewById(R.id.issue_flow_dot).setBackgroundResource(
                    current ? R.drawable.bg_issue_flow_dot_current : R.drawable.bg_issue_flow_dot);
            TextView status = (TextView) row.findViewById(R.id.issue_flow_status);
            status.setText(entry.getStatusName());
            status.setTextColor(getResources().getColor(
                    current ? R.color.issue_flow_current : R.color.issue_text_primary));
            // The date, handler and reason lines disappear when their text is null or empty.
            setTextOrHide((TextView) row.findViewById(R.id.issue_flow_date), entry.getCreationDate());
            setTextOrHide((TextView) row.findViewById(R.id.issue_flow_handler), joinHandler(entry));
            setTextOrHide((TextView) row.findViewById(R.id.issue_flow_reason), entry.getReason());
            addView(row);
        }
    }

    private String joinHandler(IssueHandleHistoryBean entry) {
        String type = entry.getQuesBillProcTypeName();
        String handler = entry.getHandlerInfo();
        // When both parts are empty the handler value is returned and setTextOrHide hides the
        // line; when one part is empty the other is shown alone.
        if (TextUtils.isEmpty(type)) {
            return handler;
        }
        if (TextUtils.isEmpty(handler)) {
            return type;
        }
        // When both parts are present they are combined through the issue_status_flow_handler
        // format, type first and then handler.
        return getContext().getString(R.string.issue_status_flow_handler, type, handler);
    }

    private static void setTextOrHide(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            // GONE rather than INVISIBLE, so an empty line takes no space in the row.
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    private class StatusFlowTask extends AsyncTask<Void, Void, List<IssueHandleHistoryBean>> {

        /**
         * Fixed when the task is created and compared with the widget's current number when the
         * result arrives.
         */
        private final String number;

        StatusFlowTask(String number) {
            this.number = number;
        }

        @Override
        protected List<IssueHandleHistoryBean> doInBackground(Void... params) {
            LogUtils.info("Fanstest", "[IssueStatusFlowWidget.doInBackground]issue:" + number);
            // Runs on a pool thread; whatever HttpApi returns, null included, goes unchanged to
            // onPostExecute.
            return HttpApi.fetchIssueHandleHistory(number);
        }

        @Override
        protected void onPostExecute(List<IssueHandleHistoryBean> history) {
            // Runs on the main thread; a task replaced by a newer load drops its result and leaves
            // runningTask alone.
            if (runningTask != this) {
                return;
            }
            runningTask = null;
            // runningTask is cleared before this check, so when the number was changed through
            // setIssueNumber the result is dropped and the loading message stays until another
            // load.
            if (!number.equals(issueNumber)) {
                return;
            }
            showHistory(history);
        }
    }
}
