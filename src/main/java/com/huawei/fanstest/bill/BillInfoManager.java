/*
 * Process-wide entry point for bill info: it starts fetch tasks and checks a downloaded file
 * against the digests held in a BillInfo. getInstance keeps the Context from its first call, and
 * later calls reuse that instance and ignore their argument.
 */
package com.huawei.fanstest.bill;

import android.content.Context;
import android.os.AsyncTask;

import com.huawei.fanstest.bill.model.BillInfo;
import com.huawei.fanstest.utils.crypto.FileDigest;

import java.io.File;

public class BillInfoManager {

    Context context;
    private static BillInfoManager instance = null;
    public static BillInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new BillInfoManager(context);

        }

        return instance;
    }
    private BillInfoManager(Context context) {
        this.context = context;
    }
    public void startBillInfoGet(int requestId) {
        BillInfoGetTask billInfoGetTask = new BillInfoGetTask(this.context, requestId);
        // Runs on the shared thread pool, so several fetches can run at once instead of queueing
        // on AsyncTask's serial executor.
        billInfoGetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    public static boolean verifyFile(BillInfo billInfo, String filePath) {
        boolean verifyResult = false;

        File file = new File(filePath);
        String md5 = FileDigest.computeFileDigest(file, "MD5");
        String sha256 = FileDigest.computeFileDigest(file, "SHA-256");

        // Leading zeros are stripped from the expected digests before a case-insensitive compare,
        // so "00AB" is compared as "AB". Both MD5 and SHA-256 must match.
        String billMd5 = billInfo.getMd5().replaceFirst("^(0+)","");
        String billSha256 = billInfo.getSha256().replaceFirst("^(0+)","");

        if (billMd5.equalsIgnoreCase(md5) && billSha256.equalsIgnoreCase(sha256)) {
            verifyResult = true;
        }

        return verifyResult;
    }
}
