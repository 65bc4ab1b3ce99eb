// Plain stand-in for the device-account sign-in SDK, which no registry serves: no real sign-in, only the members this app calls.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
