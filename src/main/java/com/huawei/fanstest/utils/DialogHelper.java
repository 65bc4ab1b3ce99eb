/*
 * Dialog helpers: static methods build message, confirm, mobile-network hint and spinner dialogs
 * from a caller's context, while the singleton instance shows upgrade prompts and a download
 * progress dialog. The instance methods use the static context stored by the last getInstance
 * call, so getInstance must come first. The spinner is one static ProgressDialog shared by every
 * caller until it is dismissed. Progress updates need showUpdateProgress to have run first, since
 * it creates the bar and label that setUpdateProgress writes to.
 */
package com.huawei.fanstest.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.fanstest.R;
import com.huawei.fanstest.bill.model.BillInfo;

public class DialogHelper {
    private static DialogHelper instance;
    private static ProgressDialog progressDialog;
    private static Context context;

    AlertDialog updateDialog;
    ProgressBar progressBar;
    TextView progressText;

    private boolean forceUpgrade = false;

    /**
     * The stored context is replaced on every call, even when the instance already exists, so
     * later dialogs use whichever context was passed last.
     */
    public static DialogHelper getInstance(Context context){
        DialogHelper.context = context;
        if (instance == null){
            instance = new DialogHelper();
        }
        return instance;
    }

    public static void showMessageDialog(Context context, int textRes, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(textRes)
                .setPositiveButton(R.string.text_i_know, listener)
                .show();
    }

    /**
     * The "don't show again" choice is saved only when the got-it view is tapped, and the dialog
     * is closed at the same moment.
     */
    public static void showMobileNetHint(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_mobile_net_hint, null);
        TextView gotItView = (TextView)layout.findViewById(R.id.textView_got_it);
        final CheckBox checkBox = (CheckBox)layout.findViewById(R.id.checkBox_no_more);
        final AlertDialog dialog = builder.setView(layout)
                .setMessage(context.getString(R.string.mobile_hint)).create();
        gotItView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPrefs.setShowMobileHintStatus(checkBox.isChecked());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showUncancelableMessage(Context context, int textRes, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(textRes)
                .setPositiveButton(R.string.text_i_know, listener)
                .setCancelable(false)
                .show();
    }

    public static void showConfirmDialog(Context context, int textRes, DialogInterface.OnClickListener okListener,DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context)
                .setMessage(textRes)
                .setPositiveButton(R.string.text_ok, okListener)
                .setNegativeButton(R.string.text_cancel,cancelListener)
                .setCancelable(false)
                .show();
    }

    /**
     * Unlike the confirm dialog this one can be cancelled, and its cancel button only closes it.
     */
    public static void showOkCancelDialog(Context context, int textRes, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(textRes)
                .setPositiveButton(R.string.text_ok, listener)
                .setNegativeButton(R.string.text_cancel, null)
                .show();
    }

    /**
     * The message is set only when the dialog is created, so a later call while one exists keeps
     * the earlier message. The context is cast to Activity, so it must be an activity. Showing is
     * skipped when the dialog is already up or the activity is finishing.
     */
    public static void showProgressDialog(Context context, String message) {
        if (progressDialog== null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(message);
            progressDialog.setIndeterminate(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing() && !((Activity) context).isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * The reference is cleared only when the dialog was showing; a dialog that exists but is
     * hidden is kept and reused by the next showProgressDialog.
     */
    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * A compelUpgrade of 1 makes the update mandatory: the negative button then finishes all
     * activities and kills the process, whereas otherwise it just closes the dialog. The dialog is
     * non-cancelable in both cases, so back cannot skip it.
     */
    public void showUpgradeDialog(BillInfo billInfo, DialogInterface.OnClickListener positiveClickListener){
        forceUpgrade = billInfo.getCompelUpgrade() == 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("发现新版本 ：" + billInfo.getVersionName());
        builder.setMessage(billInfo.getNewFeatures());
        builder.setPositiveButton("现在更新", positiveClickListener);
        if (forceUpgrade){
            builder.setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityNavigator.finishAll();
                    Process.killProcess(Process.myPid());
                }
            });
        }else{
            builder.setNegativeButton("待会更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.setCancelable(false).show();
    }

    /**
     * The dialog object is reused, but a fresh layout is inflated each call and replaces
     * progressBar and progressText.
     */
    public void showUpdateProgress(BillInfo billInfo){
        if (updateDialog == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            updateDialog = builder.create();
        }
        updateDialog.setTitle("正在更新");
        View layout = LayoutInflater.from(context).inflate(R.layout.softupdate_progress_layout, null);
        progressBar = (ProgressBar)layout.findViewById(R.id.pb_update_progress);
        progressText = (TextView)layout.findViewById(R.id.tv_progress);
        updateDialog.setView(layout);
        updateDialog.setCancelable(false);
        updateDialog.show();
    }

    public void dismissUpdateProgress(){
        if (updateDialog!= null){
            updateDialog.dismiss();
            updateDialog = null;
        }
    }

    /**
     * A value of 42 sets the bar to 42 and the label to "42%".
     */
    public void setUpdateProgress(int progress){
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
    }
}
