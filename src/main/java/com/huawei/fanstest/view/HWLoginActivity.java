/*
 * Login screen whose onLoginSuccess hook joins a public activity over HTTP and then opens the home
 * screen. The button calls attemptLogin, and onLoginSuccess starts an async task. The task
 * callback shows a progress dialog, makes the request and then either navigates or shows a failure
 * toast.
 */
package com.huawei.fanstest.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.huawei.androidcommon.utils.ToastUtils;
import com.huawei.fanstest.R;
import com.huawei.fanstest.base.BaseLoginActivity;
import com.huawei.fanstest.control.BaseAsyncTask;
import com.huawei.fanstest.control.TaskCallback;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.http.HttpResponse;
import com.huawei.fanstest.utils.DialogHelper;

public class HWLoginActivity extends BaseLoginActivity {

    @Bind(R.id.login_page_login_button)
    Button loginButton;

    /**
     * Set in onCreate, and the callback's dialog and toast use it, so the task must not run before
     * then.
     */
    Context context;

    TaskCallback taskCallback = new TaskCallback() {
        @Override
        public void OnPreTask() {
            DialogHelper.showProgressDialog(context,
                    getResources().getString(R.string.text_is_loading));
        }

        @Override
        public HttpResponse OnBackgroundTask() {
            return HttpApi.addPublicActivity();
        }

        @Override
        public void OnPostTask(HttpResponse response) {
            DialogHelper.dismissProgressDialog();
            // A null response only dismisses the dialog, with no toast or navigation.
            if (response == null) return;
            if (response.isSuccess()) {
                gotoHome();
            } else {
                ToastUtils.show(context, "添加全网活动失败！");
            }
        }

        @Override
        public void OnUpdateProgress(int arg) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setupLayout(R.layout.activity_hwlogin);
        ButterKnife.bind(this);
        // FLAG_SECURE blocks screenshots and keeps the window off non-secure displays.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void onPrepareViews() {

    }

    @Override
    protected void onLoginSuccess() {
        joinPublicActivity();
    }

    @OnClick(R.id.login_page_login_button)
    public void onClick(View view) {
        attemptLogin();
    }

    private void joinPublicActivity() {
        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // queuing on the default serial executor.
        new BaseAsyncTask(taskCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
