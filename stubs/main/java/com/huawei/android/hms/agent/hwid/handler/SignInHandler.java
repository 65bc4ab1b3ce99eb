// Plain stand-in for the device-account sign-in SDK, which no registry serves: no real sign-in, only the members this app calls.
package com.huawei.android.hms.agent.hwid.handler;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public interface SignInHandler {
    void onResult(int rst, SignInHuaweiId result);
}
