package com.huawei.fanstest.http;

import com.huawei.fanstest.MainApplication;
import com.huawei.fanstest.stubs.FansTestServer;
import com.huawei.fanstest.utils.AppPrefs;
import com.huawei.fanstest.utils.GsonUtils;
import com.huawei.fanstest.utils.crypto.Base64Codec;
import com.huawei.fanstest.utils.crypto.RsaKeyStoreHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Runs the app's HttpApi and HttpClient against the replacement server in stubs/ (started by the
 * StandIns listener before any test), reset to its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    static final String ACCOUNT = "tester1";
    static final String PASSWORD = "Test@1234";
    static final String DEVICE_TOKEN = "stub-access-token";

    @Before
    public void resetServer() {
        FansTestServer.resetRunning();
    }

    /**
     * Leaves the prefs as a password sign-in would (BaseLoginActivity) and logs in through
     * HttpClient.login. The user type is set by hand: BaseLoginActivity stores "w3" under another
     * key. Without the key store stand-in the password stays plain, which HttpClient then uses as
     * it is.
     */
    static int signIn(String account, String password) throws Exception {
        String stored = password;
        if (MainApplication.getPublicKey() != null) {
            byte[] key = MainApplication.getPublicKey().getEncoded();
            stored = Base64Codec.encode(RsaKeyStoreHelper.encryptSegmented(password.getBytes(), key));
        }
        AppPrefs.setExpiredSignalReceived(false);
        AppPrefs.setCurrentUserAccount(account);
        AppPrefs.setCurrentUserEncryptPasswd(stored);
        AppPrefs.setCurrentUserType("w3");
        return HttpClient.getInstance().login();
    }

    static String data(HttpResponse response) {
        return GsonUtils.getStringByName(response.body, "data");
    }

    static String zip(String name) throws IOException {
        File file = File.createTempFile(name, ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("log.txt"));
            out.write("a log line\n".getBytes("UTF-8"));
        }
        return file.getPath();
    }
}
