// Test and start harness: before any test runs, starts the replacement server in stubs/ and installs
// the key store stand-in, so the application never starts without them.
package com.huawei.fanstest.stubs;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StandIns extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        FansTestServer.startIfNeeded();
        SoftwareKeyStore.install();
    }
}
