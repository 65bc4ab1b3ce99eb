package com.huawei.fanstest.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.huawei.fanstest.bean.MyInfoBean;
import com.huawei.fanstest.bean.UserInformation;
import com.huawei.fanstest.bill.BillInfoManager;
import com.huawei.fanstest.bill.model.BillInfo;
import com.huawei.fanstest.ranking.entity.RankingItemEntity;
import com.huawei.fanstest.utils.GsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

public class MeApiTest extends ServerTestBase {
    @Test
    public void myPageCountsAndNickname() throws Exception {
        signIn(ACCOUNT, PASSWORD);
        MyInfoBean me = HttpApi.fetchMyPageItem();
        assertEquals(2, me.getQuesBillAmount());
        assertEquals(175, me.getIntegral());
        assertEquals(2, me.getPlacing());
        assertEquals(1, me.getUntreatedQuesBillAmount());
        assertEquals(1, me.getUntreatedQuestionaireAmount());

        UserInformation info = new UserInformation();
        info.setNickName("T1");
        assertTrue(HttpApi.updateUserInfo(new Gson().toJson(info)));
        info.setNickName(" ");
        assertFalse(HttpApi.updateUserInfo(new Gson().toJson(info)));
        info = GsonUtils.parseObjectByKey(HttpApi.fetchUserInfoItems().body, "data", UserInformation.class);
        assertEquals("T1", info.getNickName());
    }

    @Test
    public void theUpdateMatchesThePackageServed() throws Exception {
        signIn(ACCOUNT, PASSWORD);
        BillInfo update = GsonUtils.parseObjectByKey(HttpApi.fetchUpdateInfo().body, "data", BillInfo.class);
        assertEquals(200, update.getVersionCode());
        File apk = File.createTempFile("update", ".apk");
        try (InputStream in = new URL(update.getPackageLink()).openStream()) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        assertTrue(BillInfoManager.verifyFile(update, apk.getPath()));
    }

    @Test
    public void giftsSpendPointsAndRefuseTooMany() throws Exception {
        signIn(ACCOUNT, PASSWORD);
        assertEquals("125", data(HttpApi.fetchMyGiftCount()));
        HttpResponse refused = HttpApi.exchangeGift("{\"type\":0,\"amount\":100,\"count\":2}");
        assertEquals("fail", GsonUtils.getStringByName(refused.body, "result"));
        assertTrue(GsonUtils.getStringByName(refused.body, "message").contains("125 available"));
        HttpResponse done = HttpApi.exchangeGift("{\"type\":0,\"amount\":20,\"count\":2}");
        assertEquals("success", GsonUtils.getStringByName(done.body, "result"));
        assertEquals("85", data(HttpApi.fetchMyGiftCount()));

        JSONArray cards = new JSONArray(new JSONObject(HttpApi.fetchMyGiftCard(1).body).getString("result"));
        assertEquals(3, cards.length());
        assertEquals(20, cards.getJSONObject(2).getInt("amount"));
        assertEquals(0, new JSONObject(HttpApi.fetchMyGiftCard(2).body).getJSONArray("result").length());
    }

    @Test
    public void rankingsFollowThePoints() throws Exception {
        signIn(ACCOUNT, PASSWORD);
        List<RankingItemEntity> total = GsonUtils.parseList(
                new JSONObject(HttpApi.fetchPagedList(1).body).getString("result"), RankingItemEntity.class);
        assertEquals(4, total.size());
        assertEquals("Tester Three", total.get(0).getUserName());
        List<RankingItemEntity> camera = GsonUtils.parseList(
                new JSONObject(HttpApi.fetchActivityRanking("A100", 0, 1).body).getString("result"), RankingItemEntity.class);
        assertEquals(3, camera.size());
        assertEquals(120, camera.get(1).getIntegral());

        RankingItemEntity mine = GsonUtils.parseObjectByKey(HttpApi.fetchPersonalTotalRanking().body, "data",
                RankingItemEntity.class);
        assertEquals(2, mine.getRanking());
        assertEquals(175, mine.getIntegral());
        mine = GsonUtils.parseObjectByKey(HttpApi.fetchPersonalActivityRanking("A100").body, "data", RankingItemEntity.class);
        assertEquals(2, mine.getRanking());
    }
}
