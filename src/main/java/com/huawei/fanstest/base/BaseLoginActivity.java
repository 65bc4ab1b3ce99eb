/*
 * Base login screen: setupLayout sets the content view, runs onPrepareViews, then binds the input
 * fields and buttons, so it must run before attemptLogin. attemptLogin checks both fields,
 * RSA-encrypts the password with the application's public key, and stores the account and Base64
 * ciphertext in AppPrefs. It then shows a spinner, starts LoadRemoteDataTask and schedules a
 * two-minute timeout message. The task calls HttpClient login on a worker thread; back on the UI
 * thread showLoginResult cancels the timeout and either posts a success message, which the handler
 * turns into onLoginSuccess, or maps the failure code to a dialog. A timeout arriving first
 * cancels the task.
 */
package com.huawei.fanstest.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.androidcommon.utils.ActivityUtils;
import com.huawei.androidcommon.utils.NetworkUtils;
import com.huawei.androidcommon.utils.StringUtils;
import com.huawei.fanstest.HomeActivity;
import com.huawei.fanstest.MainApplication;
import com.huawei.fanstest.R;
import com.huawei.fanstest.common.TextActionModeCallback;
import com.huawei.fanstest.http.HttpClient;
import com.huawei.fanstest.utils.AppPrefs;
import com.huawei.fanstest.utils.LogUtils;
import com.huawei.fanstest.utils.StateUtils;
import com.huawei.fanstest.utils.crypto.Base64Codec;
import com.huawei.fanstest.utils.crypto.RsaKeyStoreHelper;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseLoginActivity extends Activity {

    /**
     * Bound in bindViews; protected so subclasses can reach it, but it stays null until
     * setupLayout has run.
     */
    protected LinearLayout logoLayout;

    private EditText accountInput;

    private EditText passwordInput;

    private TextView registerButton;

    private TextView forgetPasswdButton;

    private ImageView clearAccountButton;

    private ImageView showPasswordButton;

    /**
     * Tracks the show-password toggle; false means the field is masked, so the first tap reveals
     * the text.
     */
    private boolean passwordVisible = false;

    /**
     * Created lazily by showProgress and reused for later attempts; cancelLoginTimeout and
     * dismissProgress both close it.
     */
    private ProgressDialog progressDialog = null;

    private static final int HANDLE_MSG_LOGIN_SUCCESS = 1;

    private static final int HANDLE_MSG_LOGIN_TIMEOUT = 2;

    /**
     * 120 * 1000 = 120000 ms, the delay before HANDLE_MSG_LOGIN_TIMEOUT is delivered.
     */
    private static final int LOGIN_TIMEOUT = 120 * 1000; // 2minute

    /**
     * Latest login task, kept so onLoginTimeout and onDestroy can cancel it; each attemptLogin
     * replaces it.
     */
    private LoadRemoteDataTask loginTask;

    /**
     * Set true in showLoginResult when login returned -94, before the success message is posted,
     * and never reset in this class.
     */
    protected boolean configPending;

    /**
     * Created with no Looper argument, so it runs on the thread that builds the activity, the main
     * thread; both the task's success message and the delayed timeout come through here, which
     * keeps onLoginSuccess and onLoginTimeout on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLE_MSG_LOGIN_SUCCESS:
                onLoginSuccess();
                break;
            case HANDLE_MSG_LOGIN_TIMEOUT:
                onLoginTimeout();
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * requestWindowFeature must come before setContentView or Android throws; onPrepareViews runs
     * after the layout exists but before bindViews, so the private view fields are still null
     * inside it.
     */
    protected void setupLayout(int layoutId) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        onPrepareViews();
        bindViews();
    }

    private void bindViews() {
        // Each id must exist in the layout given to setupLayout; a missing view comes back null
        // and the listener calls below throw.
        logoLayout = (LinearLayout) findViewById(R.id.login_logo_layout);
        accountInput = (EditText) findViewById(R.id.tfAccount);
        passwordInput = (EditText) findViewById(R.id.tfPassword);
        clearAccountButton = (ImageView) findViewById(R.id.login_clear_account_button);
        showPasswordButton = (ImageView) findViewById(R.id.login_show_passord);
        registerButton = (TextView) findViewById(R.id.login_page_register_button);
        forgetPasswdButton = (TextView) findViewById(R.id.login_page_forget_passwd_button);

        clearAccountButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the password too stops an old password from being sent with a newly
                // typed account.
                accountInput.setText("");
                passwordInput.setText("");
            }
        });

        showPasswordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: a masked field (false) switches to plain text with the enabled icon,
                // then the flag becomes true; the next tap reverses both.
                if (passwordVisible) {
                    showPasswordButton.setImageResource(R.mipmap.overview);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    showPasswordButton.setImageResource(R.mipmap.overview_enable);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                passwordVisible = !passwordVisible;
                // Swapping the transformation method moves the caret, so it is put back at the end
                // of the text.
                Spannable spanText = passwordInput.getText();
                Selection.setSelection(spanText, spanText.length());
            }
        });

        passwordInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Affects later focus gains, not the current click.
                passwordInput.setSelectAllOnFocus(true);
            }
        });

        // Long press is turned off and text action modes go through TextActionModeCallback; the
        // insertion callback setter exists only from API 23 (M), hence the version check.
        passwordInput.setLongClickable(false);
        passwordInput.setCustomSelectionActionModeCallback(new TextActionModeCallback());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            passwordInput.setCustomInsertionActionModeCallback(new TextActionModeCallback());
        }
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String tempString = editable.toString();
                // The clear button shows only while the account has text; INVISIBLE keeps its
                // layout space so the field does not shift.
                if (!tempString.isEmpty()) {
                    clearAccountButton.setVisibility(View.VISIBLE);
                } else {
                    clearAccountButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        registerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // isChineseLocale returns 1 for a zh language, which picks the zh redirect;
                    // any other language, such as en, gets the en one.
                    Uri registerUri = (1 == isChineseLocale())
                            ? Uri.parse("https://portal.example/accounts/m/register?redirect="
                                    + "https://beta.example/tbdts_mini?nls=zh")
                            : Uri.parse("https://portal.example/accounts/m/register?redirect="
                                    + "https://beta.example/tbdts_mini?nls=en");
                    intent.setData(registerUri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("Fanstest", "[LoginActivity.registerBtn]ActivityNotFoundException:", e);
                }
            }
        });

        forgetPasswdButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent getPasswordIntent = new Intent();
                    getPasswordIntent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse("https://portal.example/uniportal/modifyInfo.do?"
                            + "actionFlag=toGetPassword");
                    getPasswordIntent.setData(uri);
                    startActivity(getPasswordIntent);
                } catch (ActivityNotFoundException e) {
                    Log.e("Fanstest", "[LoginActivity.forgetPasswdBtn]ActivityNotFoundException:", e);
                }
            }
        });
        accountInput.requestFocus();
    }

    /*
     * @return 1 if the locale language is zh, otherwise 0
     */
    private int isChineseLocale() {

        Configuration config = getResources().getConfiguration();
        Locale locale = config.locale;
        String language = locale.getLanguage();

        // endsWith matches the code zh itself; for example en returns 0.
        if (language.endsWith("zh")) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * HttpClient logout runs first, before validation, so it happens even when the attempt stops
     * on empty input.
     */
    protected void attemptLogin() {
        HttpClient.getInstance().logout();

        // Store values at the time of the login attempt.
        String account = accountInput.getText().toString().trim();
        // The account is trimmed but the password is kept exactly as typed, leading and trailing
        // spaces included.
        String passwd = passwordInput.getText().toString();
        SecureRandom sr = new SecureRandom();
        byte[] seed = SecureRandom.getSeed(16);

        // An empty account or password only shows a toast; nothing is stored and no request
        // starts.
        if (StringUtils.isEmpty(account) || StringUtils.isEmpty(passwd)) {
            Toast.makeText(this, R.string.login_activity_text_username_password_null, Toast.LENGTH_SHORT).show();
            return;
        } else {
            hideInputMethod();

            // If encryption throws, the error is only logged and encrypt stays the empty array,
            // which is still encoded and stored.
            byte[] encrypt = new byte[0];
            try {
                encrypt = RsaKeyStoreHelper.encryptSegmented(passwd.getBytes(), MainApplication.getPublicKey()
                        .getEncoded());
            } catch (Exception e) {
                LogUtils.logError("Fanstest", e.toString());
            }
            String encryptedPasswd = Base64Codec.encode(encrypt);

            // Credentials are saved before the network check, so they stay in AppPrefs even when
            // the login request is never sent.
            AppPrefs.setCurrentUserAccount(account);
            AppPrefs.setCurrentUserEncryptPasswd(encryptedPasswd);
            StateUtils.setState("current_user_encrypt_passwd_is_used_seed", true);

        }

        // With no network, an error dialog is shown and no task, spinner or timeout is started.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showErrorDialog(getString(R.string.login_activity_text_login_fail_network_error));
            return;
        }
        // Spinner first, then the task, then the timeout; the timeout message fires 120000 ms
        // later unless cancelLoginTimeout removes it.
        showProgress();
        loginTask = new LoadRemoteDataTask(this);
        loginTask.execute();
        scheduleLoginTimeout();
    }

    private void onLoginTimeout() {
        // A task that has already reached FINISHED is left alone, so a late timeout does nothing.
        if (loginTask != null && loginTask.getStatus() != AsyncTask.Status.FINISHED) {
            Toast.makeText(this, R.string.login_activity_text_login_timeout, Toast.LENGTH_LONG).show();
            // cancel(true) interrupts the worker thread; a cancelled AsyncTask skips
            // onPostExecute, so cancelLoginTimeout here is what closes the spinner.
            loginTask.cancel(true);
            cancelLoginTimeout();
        }
    }

    protected void gotoHome() {
        // finish removes the login screen from the back stack, so Back from home does not return
        // to it.
        ActivityUtils.startActivity(this, HomeActivity.class);
        finish();
    }

    /**
     * Show a dialog and auto cancel it after 2S.
     * 
     * @param info the content which expected to show on dialog
     */
    protected void showTimedDialog(String info) {
        final AlertDialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(info);
        builder.setTitle(R.string.login_activity_text_login_hint);
        dialog = builder.create();
        // Skipped while the activity is finishing; the dialog is new on each call, so isShowing is
        // false until it is shown.
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }

        // The Timer fires once after 1000 * 2 = 2000 ms on its own thread; timer.cancel ends that
        // thread after the single run, and the dialog is dismissed only if it is still visible.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                timer.cancel();
            }
        }, 1000 * 2);// 2S
    }

    /**
     * Holds only the most recently created error dialog; each showErrorDialog call replaces it, so
     * dismissErrorDialog closes just the latest one.
     */
    private AlertDialog errorDialog = null;

    public void showErrorDialog(String info) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.prompt);
        builder.setMessage(info);
        // A null listener leaves the button with AlertDialog's default action of closing the
        // dialog.
        builder.setPositiveButton(R.string.text_i_know, null);
        errorDialog = builder.create();
        if (!isFinishing() && !errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    public void dismissErrorDialog() {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }

    protected void hideInputMethod() {
        // Any failure, for example a missing input service or window token, is logged and
        // swallowed.
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow()
                    .getDecorView()
                    .getApplicationWindowToken(), 0);
        } catch (Exception e) {
            Log.e("Fanstest", "[LoginActivity.hideInputMethod]hideInputMethod Exception:", e);
        }
    }

    protected void showProgress() {
        // Built once per activity; it cannot be cancelled by Back or outside touches, so only code
        // can close it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getResources().getString(R.string.login_activity_text_logining_hint));
            progressDialog.setIndeterminate(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        // Showing an already visible dialog is skipped, and so is showing it on a finishing
        // activity.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    protected void dismissProgress() {
        // Nothing happens while the activity is finishing; cancelLoginTimeout closes the spinner
        // without that check.
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    private void updateProgressMessage(final String message) {
        // Runs on the UI thread through onProgressUpdate; before showProgress has built the
        // dialog, the text is dropped.
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        }
    }

    private void scheduleLoginTimeout() {
        // Delivered to handler after LOGIN_TIMEOUT, where it calls onLoginTimeout.
        handler.sendEmptyMessageDelayed(HANDLE_MSG_LOGIN_TIMEOUT, LOGIN_TIMEOUT);
    }

    private void cancelLoginTimeout() {
        // A null token removes every pending message and callback of this handler, the timeout and
        // any undelivered success message alike.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * This class is used to Client Login
     * 
     */
    public class LoadRemoteDataTask extends AsyncTask<Void, String, Boolean> {
        /**
         * The owning activity, passed in by attemptLogin and used for string lookups; as an inner
         * class, the task also holds BaseLoginActivity.this.
         */
        private Context context;

        /**
         * Read only by the second chain of checks in showLoginResult.
         */
        private int errorCode;

        /**
         * Written by performLogin on the worker thread and read by showLoginResult on the UI
         * thread after doInBackground returns.
         */
        private int resultCode;

        LoadRemoteDataTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Boolean doInBackground(Void... args) {
            Log.d("Fanstest", "[LoginActivity.LoadRemoteDataTask.doInBackground]Start");
            // Runs on the worker thread; its Boolean reaches onPostExecute unless the task was
            // cancelled.
            return performLogin();
        }

        private boolean performLogin() {
            boolean loginResult = true;
            resultCode = HttpClient.getInstance().login();
            // Both 999 and -94 count as success; every other code makes the task return false.
            if ((999 == resultCode) || (-94 == resultCode)) {
                // login success to the server.
                AppPrefs.setExpiredSignalReceived(false);

                // Each publishProgress formats the value, first 0 and then 3, into the progress
                // resource string and hands it to onProgressUpdate on the UI thread.
                int progress = 0;
                publishProgress(String.format(context.getString(R.string.login_activity_text_load_configuration_progress),
                        progress));

                progress = 3;
                publishProgress(String.format(context.getString(R.string.login_activity_text_load_configuration_progress),
                        progress));
            } else {
                loginResult = false;
            }
            return loginResult;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Called on the UI thread for each publishProgress.
            updateProgress(values);
        }

        protected void updateProgress(String... progress) {
            // Only the first value is used; performLogin always publishes one string at a time.
            BaseLoginActivity.this.updateProgressMessage(progress[0]);
        }

        @Override
        protected void onPostExecute(Boolean loginResult) {
            // Runs on the UI thread, and only when the task was not cancelled.
            showLoginResult(loginResult);
        }

        protected void showLoginResult(Boolean loginResult) {
            // Removes the pending timeout and closes the spinner before any result is shown, so
            // onLoginTimeout cannot fire afterwards.
            cancelLoginTimeout();
            String infoString;
            // On success the login prefs are written and configPending is set before the success
            // message is posted, so onLoginSuccess runs later on the handler with both in place.
            if (loginResult) {
                AppPrefs.setCurrentUserType("w3");
                AppPrefs.setLogin(true);
                if (-94 == resultCode) {
                    configPending = true;
                }
                handler.sendEmptyMessage(HANDLE_MSG_LOGIN_SUCCESS);
            } else {
                // First chain, keyed on resultCode: -97, -102 and -93 show a dialog that closes
                // itself after 2 s; -101 and any other code show the network error dialog with the
                // code filled in, so -50 gives the message with "-50".
                if ((999 != resultCode) && (-94 != resultCode)) {
                    if (resultCode == -97) {
                        showTimedDialog(context.getResources().getString(R.string.login_activity_text_login_fail_user_info));
                        Log.d("Fanstest", "[LoginActivity.LoadRemoteDataTask.onPostExecute]"
                                + "Login fail for user info");
                        return;
                    }
                    if (resultCode == -102) {
                        showTimedDialog(context.getString(R.string.login_activity_text_login_fail_passwd_expired));
                        Log.d("Fanstest", "[LoginActivity.LoadRemoteDataTask.onPostExecute]"
                                + "Login fail for passwd expired");
                        return;
                    }
                    if (resultCode == -93) {
                        showTimedDialog(context.getString(R.string.login_activity_text_login_fail_max_time));
                        Log.d("Fanstest", "[LoginActivity.LoadRemoteDataTask.onPostExecute]"
                                + "Login fail for locked");
                        return;
                    }
                    if (resultCode == -101) {
                        showErrorDialog(String.format(context.getString(R.string.login_activity_text_login_fail_network),
                                "" + resultCode));
                        Log.d("Fanstest", "[LoginActivity.LoadRemoteDataTask.onPostExecute]"
                                + "Login fail for network or expired");
                        return;
                    }
                    showErrorDialog(String.format(context.getString(R.string.login_activity_text_login_fail_network),
                            "" + resultCode));
                    Log.d("Fanstest", "[LoginActivity.LoadRemoteDataTask.onPostExecute]"
                            + "Login fail for network");
                    return;
                }
                // Second chain, keyed on errorCode and reached only when resultCode is 999 or -94
                // but loginResult is false; each known code has its own message.
                if (this.errorCode == -13) {
                    showErrorDialog(context.getString(R.string.login_activity_text_login_fail_no_projects2));
                    Log.d("Fanstest", "[LoginActivity.LoadRemoteDataTask.onPostExecute]"
                            + "Login fail for no projects2");
                    return;
                }
                if (this.errorCode == -2) {
                    showErrorDialog(context.getString(R.string.login_activity_text_login_fail_username_no_match_imei));
                    Log.d("Fanstest", "[LoginActivity.LoadRemoteDataTask.onPostExecute]"
                            + "Login fail for username no match");
                    return;
                }
                if (this.errorCode == -8) {
                    showErrorDialog(context.getString(R.string.login_activity_text_login_fail_all_project_expired1));
                    Log.d("Fanstest", "[LoginActivity.LoadRemoteDataTask.onPostExecute]"
                            + "Login fail for no project or projects expired1");
                    return;
                }
                if (this.errorCode == -9) {
                    showErrorDialog(context.getString(R.string.login_activity_text_login_fail_all_project_expired2));
                    Log.d("Fanstest", "[LoginActivity.LoadRemoteDataTask.onPostExecute]"
                            + "Login fail for no project or projects expired2");
                    return;
                }
                if (this.errorCode == -10) {
                    showErrorDialog(context.getString(R.string.login_activity_text_login_fail_all_project_expired3));
                    Log.d("Fanstest", "[LoginActivity.LoadRemoteDataTask.onPostExecute]"
                            + "Login fail for no project or projects expired3");
                    return;
                }
                if (this.errorCode == -11) {
                    showErrorDialog(context.getString(R.string.login_activity_text_login_fail_no_projects1));
                    Log.d("Fanstest", "[LoginActivity.LoadRemoteDataTask.onPostExecute]"
                            + "Login fail for no projects1");
                    return;
                }
                if (this.errorCode == -12) {
                    showErrorDialog(context.getString(R.string.login_activity_text_login_fail_all_project_expired4));
                    Log.d("Fanstest", "[LoginActivity.LoadRemoteDataTask.onPostExecute]"
                            + "Login fail for no project or projects expired4");
                    return;
                }
                if (this.errorCode == -14) {
                    showErrorDialog(context.getString(R.string.login_activity_text_login_fail_device_not_match));
                    Log.d("Fanstest", "[LoginActivity.LoadRemoteDataTask.onPostExecute]"
                            + "Login fail for device not match");
                    return;
                }
                if (this.errorCode == -6) {
                    showErrorDialog(context.getString(R.string.login_activity_text_login_fail_time_error));
                    Log.d("Fanstest", "[LoginActivity.LoadRemoteDataTask.onPostExecute]"
                            + "Login fail for timestamp error");
                    return;
                }
                if (this.errorCode == -20) {
                    showErrorDialog(context.getString(R.string.login_activity_text_login_fail_network_error));
                    Log.d("Fanstest", "[LoginActivity.LoadRemoteDataTask.onPostExecute]"
                            + "Login fail for network error");
                    return;
                }
                // Any other errorCode, for example -5, falls through to the license-check failure
                // text with "-5" filled in.
                infoString = String.format(context.getString(R.string.login_activity_text_login_fail_check_license_fail),
                        "" + this.errorCode);
                showErrorDialog(infoString);
                Log.d("Fanstest", "[LoginActivity.LoadRemoteDataTask.onPostExecute]"
                        + "Login fail for checking license fail");
            }
        }
    }

    /**
     * Called through handler on the UI thread after AppPrefs.setLogin(true) and any configPending
     * update.
     */
    protected abstract void onLoginSuccess();

    /**
     * Called by setupLayout after setContentView and before bindViews, so the input fields are
     * still null here.
     */
    protected abstract void onPrepareViews();

    @Override
    protected void onDestroy() {
        // Dialogs are closed before super.onDestroy so no window outlives the activity, and the
        // login task and its pending messages end with it.
        dismissProgress();
        if (loginTask != null) {
            // cancel(true) keeps onPostExecute from running against a destroyed activity.
            loginTask.cancel(true);
        }
        // Clears any pending timeout or success message, and closes the spinner even if
        // dismissProgress skipped it because the activity was finishing.
        cancelLoginTimeout();
        dismissErrorDialog();
        AppPrefs.isLogin();
        super.onDestroy();
    }
}
