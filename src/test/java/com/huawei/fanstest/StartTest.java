package com.huawei.fanstest;

import static org.junit.Assert.assertEquals;

import com.huawei.fanstest.launch.PolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void signedInStartOpensHome() throws Exception {
        AppDriver.signedIn();
        assertEquals(HomeActivity.class, AppDriver.start().getClass());
    }

    @Test
    public void firstStartOpensConsent() {
        assertEquals(PolicyActivity.class, AppDriver.start().getClass());
    }
}
