package com.huawei.fanstest.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.fanstest.bean.CloudLoginBean;
import com.huawei.fanstest.bean.GOpenUser;
import com.huawei.fanstest.utils.AppPrefs;

import org.junit.Test;

public class SignInApiTest extends ServerTestBase {
    @Test
    public void passwordLoginLoadsTheEnvironmentAndLogoutEndsIt() throws Exception {
        assertFalse(HttpClient.getInstance().loadEnvironment());
        assertEquals(999, signIn(ACCOUNT, PASSWORD));
        assertEquals("10001", AppPrefs.getCurrentUserId());
        assertTrue(HttpClient.getInstance().loadEnvironment());
        assertTrue(HttpApi.isSessionValid());
        assertFalse(HttpClient.getInstance().loadEnvironment());
    }

    @Test
    public void wrongPasswordGivesTheErrorCode() throws Exception {
        assertEquals(-97, signIn(ACCOUNT, "Wrong@pass"));
        assertTrue(AppPrefs.isExpiredSignalReceived());
        assertFalse(HttpClient.getInstance().loadEnvironment());
    }

    @Test
    public void aRefusedRequestLogsInAgainOnce() throws Exception {
        signIn(ACCOUNT, PASSWORD);
        HttpApi.isSessionValid();
        assertEquals(3, HttpApi.fetchMyPageItem().getActivityAmount());

        AppPrefs.setCurrentUserEncryptPasswd("Wrong@pass");
        HttpApi.isSessionValid();
        assertEquals(401, HttpApi.getRawResponse(ApiUrls.myPageItemUrl()).statusCode);
        assertTrue(AppPrefs.isExpiredSignalReceived());
    }

    @Test
    public void deviceAccountSignsInThroughTheCloud() {
        assertNull(HttpApi.fetchGOpenUser("YOUR_APP_ID", "no-such-token"));
        GOpenUser user = HttpApi.fetchGOpenUser("YOUR_APP_ID", DEVICE_TOKEN);
        assertNotNull(user);
        assertEquals("Tester", user.getDisplayName());

        CloudLoginBean bean = new CloudLoginBean();
        bean.setTokenValue("no-such-token");
        assertFalse(HttpClient.getInstance().loginToCloud(bean));
        bean.setTokenValue(DEVICE_TOKEN);
        bean.setUserName(user.getDisplayName());
        assertTrue(HttpClient.getInstance().loginToCloud(bean));
        assertEquals("device_tester", AppPrefs.getCurrentUserAccount());
    }
}
