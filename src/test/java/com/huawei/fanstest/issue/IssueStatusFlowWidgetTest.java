package com.huawei.fanstest.issue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.huawei.fanstest.R;
import com.huawei.fanstest.http.HttpClient;
import com.huawei.fanstest.http.ServerTestBase;
import com.huawei.fanstest.issue.view.IssueStatusFlowWidget;
import com.huawei.fanstest.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The status-flow widget loads the handling history off the main thread and shows each entry. */
public class IssueStatusFlowWidgetTest extends ServerTestBase {
    private IssueStatusFlowWidget widget;

    @Before
    public void signIn() {
        AppPrefs.setExpiredSignalReceived(false);
        AppPrefs.setCurrentUserAccount("tester1");
        AppPrefs.setCurrentUserEncryptPasswd("Test@1234");
        AppPrefs.setCurrentUserType("w3");
        HttpClient.getInstance().login();
        widget = new IssueStatusFlowWidget(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void showsEveryEntryOldestFirst() throws Exception {
        widget.setIssueNumber("Q1");
        widget.loadStatusFlow();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_is_loading), text(0, -1));
        // A second call for the same issue while it loads is dropped.
        widget.loadStatusFlow();
        awaitLoaded();
        assertEquals(2, widget.getChildCount());
        assertEquals("处理中", text(0, R.id.issue_flow_status));
        assertEquals("提单人确认中", text(1, R.id.issue_flow_status));
        assertEquals("处理 · Camera team", text(1, R.id.issue_flow_handler));
        assertEquals("Fixed in 2.1.0", text(1, R.id.issue_flow_reason));
    }

    @Test
    public void withoutAnIssueNumberNothingLoads() {
        widget.loadStatusFlow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, widget.getChildCount());
    }

    @Test
    public void anIssueOfAnotherUserShowsNoHistory() throws Exception {
        widget.setIssueNumber("Q3");
        widget.loadStatusFlow();
        awaitLoaded();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.issue_status_flow_empty), text(0, -1));
    }

    private void awaitLoaded() throws InterruptedException {
        String loading = RuntimeEnvironment.getApplication().getString(R.string.text_is_loading);
        for (int i = 0; i < 200 && loading.equals(text(0, -1)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String text(int row, int id) {
        if (widget.getChildAt(row) instanceof TextView) {
            return id == -1 ? ((TextView) widget.getChildAt(row)).getText().toString() : null;
        }
        return id == -1 ? null : ((TextView) widget.getChildAt(row).findViewById(id)).getText().toString();
    }
}
