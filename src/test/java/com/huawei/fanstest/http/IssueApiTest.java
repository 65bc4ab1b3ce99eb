package com.huawei.fanstest.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huawei.fanstest.bean.IssueHandleHistoryBean;
import com.huawei.fanstest.bean.IssueItem;
import com.huawei.fanstest.bean.ProjectItem;
import com.huawei.fanstest.common2.DateFormatter;
import com.huawei.fanstest.common2.IssueStatusChecks;
import com.huawei.fanstest.issue.bill.BillInfo;
import com.huawei.fanstest.issue.bill.ClosedLoopFeedbackBean;
import com.huawei.fanstest.issue.bill.IssueCloseRequest;
import com.huawei.fanstest.utils.GsonUtils;

import org.junit.Test;

import java.util.List;

public class IssueApiTest extends ServerTestBase {
    /** The body FeedBackActivity sends (its SubmitBean comes with the screens). */
    private static String report(String brief) {
        JsonObject bean = new JsonObject();
        bean.addProperty("activityId", "A100");
        bean.addProperty("brief", brief);
        bean.addProperty("description", "It sticks after a burst.");
        bean.addProperty("probability", 2);
        bean.addProperty("occurTime", DateFormatter.formatIsoTimestamp(System.currentTimeMillis()));
        bean.addProperty("quesBillStatusId", 2);
        return new Gson().toJson(bean);
    }

    @Test
    public void reportModifyUploadAndHistory() throws Exception {
        signIn(ACCOUNT, PASSWORD);
        HttpResponse saved = HttpApi.submitFeedback(report("Shutter sticks"));
        assertEquals(200, saved.statusCode);
        String id = GsonUtils.getStringByName(data(saved), "quesBillId");
        List<IssueItem> issues = HttpApi.fetchIssueList("A100");
        assertEquals(3, issues.size());
        assertEquals(id, issues.get(2).getQuesBillId());

        JsonObject edit = new JsonObject();
        edit.addProperty("brief", "Shutter sticks twice");
        edit.addProperty("description", "After every burst.");
        edit.addProperty("probability", 3);
        edit.addProperty("quesBillId", id);
        edit.addProperty("creatorSuggesion", "More detail");
        edit.addProperty("occurTime", DateFormatter.formatIsoTimestamp(System.currentTimeMillis()));
        assertEquals(200, HttpApi.modifyBill(new Gson().toJson(edit)).statusCode);
        BillInfo info = HttpApi.fetchBillInfo(id);
        assertEquals("Shutter sticks twice", info.getBrief());
        assertEquals("Camera beta", info.getActivityName());
        assertEquals(3, info.getProbability());

        assertEquals(200, HttpApi.uploadFile(zip("issue"), "Attachment2", "AttachmentTbdts", id, null, 3).statusCode);
        List<IssueHandleHistoryBean> history = HttpApi.fetchIssueHandleHistory(id);
        assertEquals(3, history.size());
        assertEquals("More detail", history.get(1).getReason());
    }

    @Test
    public void aBadReportIsRefusedWithAMessage() throws Exception {
        signIn(ACCOUNT, PASSWORD);
        HttpResponse refused = HttpApi.submitFeedback(report(""));
        assertEquals(400, refused.statusCode);
        assertEquals("brief is required", GsonUtils.getStringByName(refused.body, "message"));
    }

    @Test
    public void closingTakesTheRatings() throws Exception {
        signIn(ACCOUNT, PASSWORD);
        ClosedLoopFeedbackBean close = new ClosedLoopFeedbackBean();
        close.setQuesBillId("Q2");
        close.setProcQualityScore(4);
        close.setProcSpeedScore(5);
        assertNull(HttpApi.queryText(GsonUtils.toJson2(close)));
        close.setQuesBillId("Q1");
        assertNotNull(HttpApi.queryText(GsonUtils.toJson2(close)));
        assertTrue(IssueStatusChecks.isClosedStatus(HttpApi.fetchIssueList("A100").get(0).getStatusName()));

        List<ProjectItem> projects = GsonUtils.parseListByKey(HttpApi.fetchProjectList().body, ProjectItem.class, "data");
        assertEquals("A100", projects.get(1).getActivityId());
        assertEquals(2, projects.get(1).getQuesNum());
        assertEquals(0, projects.get(1).getPendingQuesBillNum());
    }

    @Test
    public void rejectingReopensTheIssue() throws Exception {
        signIn(ACCOUNT, PASSWORD);
        IssueCloseRequest reject = new IssueCloseRequest();
        reject.setQuesBillId("Q1");
        reject.setBrief("Flash does not fire");
        reject.setDescription("Still off in the dark.");
        reject.setProbability(3);
        reject.setOccurTime(DateFormatter.formatIsoTimestamp(System.currentTimeMillis()));
        reject.setCreatorSuggesion("Not fixed");
        assertNotNull(HttpApi.queryAltText(GsonUtils.toJson2(reject)));
        assertTrue(IssueStatusChecks.isReopenStatus(HttpApi.fetchIssueList("A100").get(0).getStatusName()));
        List<IssueHandleHistoryBean> history = HttpApi.fetchIssueHandleHistory("Q1");
        assertEquals("Not fixed", history.get(history.size() - 1).getReason());
    }
}
