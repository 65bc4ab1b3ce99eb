/*
 * Runs the login screen. It asks for storage and phone-state permissions, connects to HMS, and
 * offers two buttons: one opens HWLoginActivity and one signs in with a Huawei ID. A successful
 * sign-in fills the account fields, and uploadLoginInfo packs them with device details into a
 * CloudLoginBean sent by LoadHwAccountDataTask on the thread pool. A LoadHwAccountEvent arriving
 * on the main thread through EventBus then either stores login state and moves to HomeActivity
 * (code 201) or shows a failure toast (code 101). The progress dialog is shown and hidden through
 * handler messages 1 and 2.
 */
package com.huawei.fanstest;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.androidcommon.utils.ActivityUtils;
import com.huawei.fanstest.base.BaseActivity;
import com.huawei.fanstest.base.ActivityHandler;
import com.huawei.fanstest.bean.CloudLoginBean;
import com.huawei.fanstest.control.LoadHwAccountDataTask;
import com.huawei.fanstest.control.LoadHwAccountEvent;
import com.huawei.fanstest.utils.ActivityNavigator;
import com.huawei.fanstest.utils.LogUtils;
import com.huawei.fanstest.utils.AppPrefs;
import com.huawei.fanstest.utils.StateUtils;
import com.huawei.fanstest.utils.DeviceInfo;
import com.huawei.fanstest.utils.TimesUtils;
import com.huawei.fanstest.view.HWLoginActivity;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

import de.greenrobot.event.EventBus;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.btn_login_hw)
    TextView btnLoginQqHw;
    @Bind(R.id.btn_login_hw_account)
    TextView btnLoginHwAccount;

    /**
     * These are filled from the signed-in account in the sign-in callback and read by
     * uploadLoginInfo and the 201 event handler; they stay null until a sign-in succeeds.
     */
    private String openId;
    private String unionId;
    private String nickName;
    private String accessToken;
    private String uid;

    /**
     * Constructed with this activity; the sign-in flow posts what codes 1 and 2 to it to show and
     * hide the progress dialog.
     */
    private Handler handler = new ActivityHandler(this);

    /** 1：显示登录进度框，2：关闭进度框 */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                showProgressDialog(getString(R.string.login_activity_text_logining_hint));
                break;
            case 2:
                dismissProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Only asks for the permissions; if the user denies them, onRequestPermissionsResult later
        // finishes the activity.
        requestStoragePermissions();

        EventBus.getDefault().register(this);


        // The connection result is only logged; the Huawei ID button does not check it before
        // signing in.
        HMSAgent.connect(this, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                LogUtils.d("Fanstest", "HMS connect end:" + rst);
            }
        });
    }

    /**
     * 打开华为账号
     */
    @OnClick({R.id.btn_login_hw, R.id.btn_login_hw_account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Finishing here replaces the login screen with HWLoginActivity instead of stacking
            // it.
            case R.id.btn_login_hw:
                ActivityNavigator.startActivity(this, HWLoginActivity.class);
                finish();
                break;
            case R.id.btn_login_hw_account:
                loginWithHwAccount();
                break;

        }
    }

    private void loginWithHwAccount() {
        LogUtils.d("LoginActivity", "LoginActivity.loginWithHwAccount() start... ");

        // The dialog shown here is hidden by message 2, either on sign-in failure below or when a
        // LoadHwAccountEvent is handled.
        this.handler.obtainMessage(1).sendToTarget();
        HMSAgent.Hwid.signIn(true, new SignInHandler() {
            @Override
            public void onResult(int rst, SignInHuaweiId signInHuaweiId) {
                LogUtils.d("LoginActivity", "LoginActivity.loginWithHwAccount().Hwid.signIn.rst: " + rst);

                // Success needs both rst 0 and a non-null account; any other code, or a null
                // account, shows the code in a toast and hides the dialog.
                if (0 == rst && signInHuaweiId != null) {
                    openId = signInHuaweiId.getOpenId();
                    unionId = signInHuaweiId.getUnionId();
                    nickName = signInHuaweiId.getDisplayName();
                    accessToken = signInHuaweiId.getAccessToken();
                    uid = signInHuaweiId.getUid();

                    uploadLoginInfo();

                } else {
                    Toast.makeText(LoginActivity.this, "华为账号连接失败!错误码：" + rst, Toast.LENGTH_SHORT).show();
                    handler.obtainMessage(2).sendToTarget();
                }
            }
        });


    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either falls back to the literal UNKNOWN. The
     * same value goes to both the bean and AppPrefs.setImei, so the two always agree.
     */
    public void uploadLoginInfo() {
        CloudLoginBean loginBean = new CloudLoginBean();
        String deviceId = DeviceInfo.getDeviceId(this);
        if (TextUtils.isEmpty(deviceId)) {
            loginBean.setDeviceId("UNKNOWN");
            AppPrefs.setImei("UNKNOWN");
        } else {
            loginBean.setDeviceId(deviceId);
            AppPrefs.setImei(deviceId);
        }

        // These are fixed request values; only the token, openId, nickName and unionId come from
        // the sign-in.
        loginBean.setAppID("com.huawei.fanstest");
        loginBean.setDeviceType(1);
        loginBean.setLoginChannel(45000001);
        loginBean.setTokenValue(accessToken);
        loginBean.setSiteId("1");
        loginBean.setTerminalType("fanstest");
        loginBean.setVerification("storm");
        loginBean.setOpenId(openId);
        loginBean.setNickName(nickName);
        loginBean.setUnionId(unionId);


        LoadHwAccountDataTask loadHwAccountDataTask =
                new LoadHwAccountDataTask(loginBean);
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run in parallel instead of
        // queueing behind other AsyncTasks on the default serial executor.
        loadHwAccountDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected void navigateToHome() {
        // finish removes the login screen, so Back from HomeActivity does not return here.
        ActivityUtils.startActivity(this, HomeActivity.class);
        finish();
    }

    private void requestStoragePermissions() {
        // Runtime permission checks exist only from Android M; on earlier versions nothing is
        // requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
            };
            boolean allGrant = true;
            // Stops at the first permission not granted; one missing is enough, because the
            // request always lists the whole array.
            for (String perm : permissions) {
                int permissionState = checkSelfPermission(perm);
                if (permissionState != PackageManager.PERMISSION_GRANTED) {
                    allGrant = false;
                    break;
                }
            }

            if (allGrant == false) {
                // 101 is the request code that onRequestPermissionsResult matches.
                requestPermissions(permissions, 101);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (101 == requestCode) {
            boolean allGrant = true;
            for (int gr : grantResults) {
                // An empty result array, as when the request is cancelled, counts as all granted.
                if (gr != PackageManager.PERMISSION_GRANTED) {
                    allGrant = false;
                    break;
                }
            }

            // Full grant needs no action; any denial closes the login screen.
            if (allGrant) {
            } else {
                finish();
            }
        }
    }


    public void onEventMainThread(LoadHwAccountEvent event) {
        switch (event.getMessageType()) {
            // Login state, user type and nickname are saved before navigateToHome finishes this
            // activity; nickName comes from the last successful sign-in.
            case 201://登录成功
                AppPrefs.setLogin(true);
                AppPrefs.setCurrentUserType("Cloud");
                AppPrefs.setNickName(this.nickName);

                /**保存用户协议状态**/
                StateUtils.enableState("user_policy");

                /**保存最新协议接受时间**/
                TimesUtils.updateAcceptLicenseAgreementTime();
                /**保存最新协议版本**/
                AppPrefs.setCurrentAgreementVersion(this, 2L);
                navigateToHome();
                break;
            // On failure the user stays on this screen and can try again.
            case 101:
                Toast.makeText(this, "登录失败！", Toast.LENGTH_SHORT).show();
                break;

        }

        // Runs for every event, including codes the switch does not list, so the dialog from
        // message 1 is hidden on any event.
        this.handler.obtainMessage(2).sendToTarget();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so a destroyed activity receives no further login
        // events.
        EventBus.getDefault().unregister(this);
    }


}
