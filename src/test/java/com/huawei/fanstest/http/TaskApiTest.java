package com.huawei.fanstest.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.huawei.fanstest.bean.TaskBean;
import com.huawei.fanstest.bean.TaskListBean;
import com.huawei.fanstest.bean.TaskSubmitBean;
import com.huawei.fanstest.ranking.entity.RankingItemEntity;
import com.huawei.fanstest.utils.GsonUtils;

import org.junit.Test;

import java.util.List;

public class TaskApiTest extends ServerTestBase {
    private static List<TaskBean> tasks(boolean mine) {
        return GsonUtils.parseListByKey(HttpApi.fetchTaskList(mine).body, TaskBean.class, "data");
    }

    @Test
    public void activitiesAreListedJoinedAndShown() throws Exception {
        signIn("tester4", "Test@0004");
        assertEquals(3, tasks(false).size());
        assertEquals("A200", tasks(true).get(0).getActivityId());
        TaskBean camera = HttpApi.fetchTaskDetail("A100");
        assertEquals(0, camera.getAccept());
        assertEquals("3", camera.getActivityUserAmount());

        assertTrue(HttpApi.addActivityUser("{\"activityId\":\"A100\"}").contains("success"));
        assertNull(HttpApi.addActivityUser("{\"activityId\":\"A100\"}"));
        assertEquals(1, HttpApi.fetchTaskDetail("A100").getAccept());
        assertEquals(200, HttpApi.addPublicActivity().statusCode);
        assertEquals(3, tasks(true).size());
        assertTrue(HttpApi.verifyResult("{\"agreementId\":2,\"accept\":1}"));

        String banner = GsonUtils.getStringByName(data(HttpApi.fetchUpdateStatus()), "smallPictureLink");
        assertTrue(HttpUtils.getInstance().get(banner).body.contains("PNG"));
        assertEquals(200, HttpUtils.getInstance().get(camera.getPackageLink()).statusCode);
    }

    @Test
    public void tickingATaskEarnsItsPointsAndStoresItsAttachment() throws Exception {
        signIn("tester4", "Test@0004");
        HttpResponse all = HttpApi.getRawResponse(ApiUrls.activityTaskItemsUrl("A200"));
        assertEquals("Play a playlist", GsonUtils.parseListByKey(all.body, TaskListBean.class, "data").get(0).getTaskBrief());
        HttpResponse mine = HttpApi.getRawResponse(ApiUrls.myActivityItemsUrl("A200"));
        TaskListBean task = GsonUtils.parseListByKey(mine.body, TaskListBean.class, "data").get(0);
        assertEquals(0, task.getCompleteStatus());

        TaskSubmitBean submit = new TaskSubmitBean();
        submit.setActTaskCompleteId(task.getActTaskcompleteId());
        submit.setCompleteStatus(1);
        assertTrue(HttpApi.fetchFeedbackStatus(new Gson().toJson(submit)).contains("success"));
        RankingItemEntity me = GsonUtils.parseObjectByKey(HttpApi.fetchPersonalActivityRanking("A200").body, "data",
                RankingItemEntity.class);
        assertEquals(75, me.getIntegral());

        HttpResponse upload = HttpApi.uploadFile(zip("task"), "Attachment2", "AttachmentTbdts",
                task.getActTaskcompleteId(), 1, null, 1);
        assertEquals(200, upload.statusCode);
        assertEquals(404, HttpApi.uploadFile(zip("task"), "Attachment2", "AttachmentTbdts", "C1", 1, null, 2).statusCode);
    }
}
