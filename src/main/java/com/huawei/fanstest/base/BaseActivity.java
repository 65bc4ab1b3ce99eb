/*
 * Shared base activity that registers each instance with ActivityNavigator in onCreate and
 * unregisters it in onDestroy. Subclasses call init after their layout is set, then setTitleText,
 * and can use the lazily built progress dialog, status-bar colouring and navigation helpers. The
 * policy helpers compare stored acceptance flags and versions with AGREEMENT_VERSION.
 * uploadAgreementInfo sends the user's choice as JSON to StatusCheckTask on the AsyncTask thread
 * pool.
 */
package com.huawei.fanstest.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.huawei.androidcommon.utils.ActivityUtils;
import com.huawei.fanstest.HomeActivity;
import com.huawei.fanstest.LoginActivity;
import com.huawei.fanstest.R;
import com.huawei.fanstest.common.AppSession;
import com.huawei.fanstest.launch.PolicyActivity;
import com.huawei.fanstest.launch.StatusCheckTask;
import com.huawei.fanstest.utils.ActivityNavigator;
import com.huawei.fanstest.utils.AppPrefs;
import com.huawei.fanstest.utils.StateUtils;

public class BaseActivity extends BaseHandlerActivity {
    //UserPolicy && UploadPolicy Version
    public static final int AGREEMENT_VERSION = 2;
    public static final String KEY_AGREEMENT_VERSION = "agreementId";
    public static final String KEY_AGREEMENT_STATE = "accept";
    private static final String TAG = "BaseActivity";
    /**
     * Built on the first showProgressDialog call and reused afterwards; onDestroy dismisses it.
     */
    private ProgressDialog progressDialog;
    private TextView titleBarText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityNavigator.register(this);
    }

    /**
     * Must run after a layout containing R.id.tv_title is set, or titleBarText stays null and
     * setTitleText throws NullPointerException.
     */
    protected void init() {
        titleBarText = (TextView) findViewById(R.id.tv_title);
    }

    protected void setTitleText(int resId) {
        titleBarText.setText(resId);
    }

    protected void toHomeActivity(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        startActivity(intent);
    }

    /**
     * Empty default for the abstract handler; subclasses that process messages override it.
     */
    @Override
    public void handleMessage(Message msg) {

    }

    protected void toLoginActivity(Context context) {
        ActivityNavigator.navigate(context, LoginActivity.class);
    }

    public void setStatusBarColor(Activity act) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = act.getWindow();

            int color;
            String className = act.getComponentName().getClassName();
            if (className.equalsIgnoreCase(LoginActivity.class.getName())) { //LoginActivity
                color = 0xffE7E8E8;

            } else {
                color = 0xff1A93D2;
            }
            if (color == Color.BLACK && window.getNavigationBarColor() == Color.BLACK) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } else {
                // The system-bar background flag must be set for setStatusBarColor to take effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            window.setStatusBarColor(color);
        }
    }

    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);

        // The message is updated on every call, even while the dialog is showing; show is skipped
        // on a finishing activity, where adding the dialog window can fail.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    protected boolean checkAgreementStatus() {
        return StateUtils.getState("user_policy");
    }

    protected boolean checkUploadAgreementStatus() {
        return StateUtils.getState("upload_agreement");
    }

    /**
     * True when the stored version is older: stored 1 gives 2 > 1, so the policy is shown again;
     * stored 2 gives false.
     */
    protected boolean checkAgreementVersion() {
        long version = AppPrefs.getCurrentAgreementVersion(this);
        return BaseActivity.AGREEMENT_VERSION > version;
    }

    protected boolean checkUploadAgreementVersion() {
        long version = AppPrefs.getUploadAgreementVersion(this);
        return BaseActivity.AGREEMENT_VERSION > version;
    }

    protected void turnToPolicyPage() {
        ActivityUtils.startActivity(this, PolicyActivity.class);
        // Finishing removes this activity, so back does not return to it from the policy page.
        finish();
    }

    protected boolean checkLoginStatus() {
        return AppSession.isLoggedIn();
    }

    protected void uploadAgreementInfo(boolean isClick) {
        // Skips the upload only when the user clicked, has already accepted, and the stored
        // version is current; a non-click call always sends. Example payload for a click:
        // {"agreementId":2,"accept":1}.
        if (!(isClick && checkUploadAgreementStatus()) || checkUploadAgreementVersion()) {
            JsonObject params = new JsonObject();
            params.addProperty(BaseActivity.KEY_AGREEMENT_VERSION, BaseActivity.AGREEMENT_VERSION);
            params.addProperty(BaseActivity.KEY_AGREEMENT_STATE, isClick ? 1 : 0);
            String content = params.toString();
            // The thread-pool executor lets this task run alongside other AsyncTasks instead of
            // queuing on the serial default.
            new StatusCheckTask(BaseActivity.this, content, isClick).executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here avoids leaking the dialog window when the activity is destroyed while it
        // is showing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ActivityNavigator.unregister(this);

    }
}
