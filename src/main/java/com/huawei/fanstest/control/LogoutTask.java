/*
 * Logs the user out through AppSession on a worker thread, optionally behind its own
 * non-cancelable spinner dialog. Back on the main thread it clears the upload_agreement state and
 * leaves the current screen. With isKill 0 it opens PolicyActivity and finishes the calling
 * Activity. Any other value exits the app through ActivityNavigator and kills the process.
 */
package com.huawei.fanstest.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.huawei.fanstest.R;
import com.huawei.fanstest.common.AppSession;
import com.huawei.fanstest.launch.PolicyActivity;
import com.huawei.fanstest.utils.ActivityNavigator;
import com.huawei.fanstest.utils.LogUtils;
import com.huawei.fanstest.utils.StateUtils;

public class LogoutTask extends AsyncTask<Void, Void, Boolean> {

    private Context mContext;
    /**
     * Only 0 keeps the process alive, and every other value takes the exit path.
     */
    private int isKill;

    private ProgressDialog progressDialog;

    private boolean isShowDialog;

    public LogoutTask(Context context, int isKill, boolean isShowDialog){
        this.mContext = context;
        this.isKill = isKill;

        this.isShowDialog = isShowDialog;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(isShowDialog){
            showProgressDialog(mContext.getString(R.string.logout_note));
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        AppSession.logout();

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if(isShowDialog){
            dismissProgressDialog();
        }
        // The state is cleared on both paths, before the screen change or process kill.
        StateUtils.disableState("upload_agreement");

        if(isKill == 0){
            // A failed startActivity is only logged, and the finish below still runs.
            try{
                Intent intent = new Intent(mContext, PolicyActivity.class);
                mContext.startActivity(intent);
            }catch (Exception e){
                LogUtils.error("Fanstest", "[MeFragment.logout]Exception:" + e.toString());
            }
            // The screen is finished only when the context is an Activity. With any other context,
            // the current screen stays open.
            if(mContext instanceof Activity){
                ((Activity)mContext).finish();
            }
        }else{
            //退出应用
            ActivityNavigator.exitApp();
            LogUtils.error("Fanstest", "[MeFragment.logout]LogoutTask:KILL_PROCESS");
            // Nothing after this call runs, so any cleanup must happen before it.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public void showProgressDialog(String title) {
        // The dialog is built once and reused. Later calls only change its message and show it if
        // it is hidden.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(title);
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    public void dismissProgressDialog(){
        // Does nothing when the dialog was never created or is already hidden.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
}
