/*
 * Checks that an IssueStatusFlowWidget created with a null second argument adds no child views
 * when it is asked to load its status flow.
 */
package com.huawei.fanstest.issue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.fanstest.issue.view.IssueStatusFlowWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The status-flow widget's guard; its history job runs in IssueJobsTest. */
@RunWith(RobolectricTestRunner.class)
public class IssueStatusFlowWidgetTest {
    @Test
    public void withoutAnIssueNumberNothingLoads() {
        IssueStatusFlowWidget widget = new IssueStatusFlowWidget(RuntimeEnvironment.getApplication(), null);
        widget.loadStatusFlow();
        // Everything queued on the main looper runs first, so a count of zero means nothing was
        // added, not that the work was still pending.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, widget.getChildCount());
    }
}
