/*
 * Shows the user's nickname and lets the user edit and submit it. On creation it binds the views,
 * registers on the default EventBus and starts GetUserInfoTask, which fetches the user record off
 * the main thread and fills the name field. The edit button toggles between entering edit mode and
 * submitting. Submitting starts UpdateUserInfoTask, whose outcome returns as an
 * UpdateUserInfoEvent handled in onEventMainThread. The editing flag, the progress bar and the
 * button visibility are the state these paths share.
 */
package com.huawei.fanstest.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.huawei.androidcommon.utils.ToastUtils;
import com.huawei.fanstest.R;
import com.huawei.fanstest.base.BaseActivity;
import com.huawei.fanstest.bean.UserInformation;
import com.huawei.fanstest.control.UpdateUserInfoEvent;
import com.huawei.fanstest.control.UpdateUserInfoTask;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.http.HttpResponse;
import com.huawei.fanstest.utils.GsonUtils;
import com.huawei.fanstest.utils.MiscUtils;

import de.greenrobot.event.EventBus;

public class PersonalInformationActivity extends BaseActivity {
    @Bind(R.id.tv_title) TextView titleView;
    @Bind(R.id.personal_information_title) TextView personalInformationTitle;
    @Bind(R.id.personal_information_progressbar) ProgressBar progressBar;
    @Bind(R.id.personal_information_edit_user) ImageView editUserButton;
    @Bind(R.id.personal_information) LinearLayout personalInformationLayout;
    @Bind(R.id.personal_information_name_title) TextView nameTitleView;
    @Bind(R.id.personal_information_name) EditText nameInput;
    private UserInformation userInformation;
    /**
     * True while the name field is editable, so the button's next tap submits instead of entering
     * edit mode. Only a success event resets it.
     */
    private boolean editing = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        // The views must be bound before setupListeners and the load task touch them; until then
        // those fields are null.
        ButterKnife.bind(this);
        // Registration happens before any update can be submitted, so no UpdateUserInfoEvent is
        // missed; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setupListeners();
        loadUserInfo();
    }
    private void loadUserInfo(){
        GetUserInfoTask task = new GetUserInfoTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * As an inner class, doInBackground writes the activity's userInformation on a pool thread,
     * and onPostExecute reads it on the main thread after the task ends. The result is true only
     * when the network is up, a response arrives and its status is 200.
     */
    private class GetUserInfoTask extends AsyncTask<Void,Void,Boolean>{
        GetUserInfoTask(Context context) {
        }

        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if(!MiscUtils.isNetworkConnected()) {
                return false;
            }
            HttpResponse resp = HttpApi.fetchUserInfoItems();
            if (resp == null) {
                return false;
            }
            if(resp.statusCode==200){
                // The user record sits under the response body's "data" key; showUserInfo skips a
                // null result.
                userInformation = GsonUtils.parseObjectByKey(resp.body, "data", UserInformation.class);
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Either way the progress bar goes and the edit button shows, so the user can still
            // set a nickname after a failed load.
            progressBar.setVisibility(View.GONE);
            editUserButton.setVisibility(View.VISIBLE);
            if(result){
                showUserInfo();
            }else{
                ToastUtils.showToast(PersonalInformationActivity.this,R.string.hint_get_user_info_failed);
            }
        }
    }
    private void setupListeners() {
        titleView.setText(getString(R.string.personal_main_text_my_information));
        editUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap enables the field, moves the caret after the current text and
                // swaps the icon for the submit image.
                if (!editing){
                    nameInput.setEnabled(true);
                    editing = true;
                    String userName = nameInput.getText().toString();
                    if(userName!=null){
                        nameInput.setSelection(userName.length());
                    }
                    editUserButton.setImageResource(R.drawable.icon_personal_information_submit);
                }else{
                    String name = nameInput.getText().toString();
                    // An empty nickname is refused with a toast, and edit mode stays on.
                    if(TextUtils.isEmpty(name)){
                        Toast.makeText(PersonalInformationActivity.this, "昵称为空!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    UserInformation userInfo = new UserInformation();
                    userInfo.setNickName(name);
                    // Only the nickname is set on the outgoing record; the result comes back as an
                    // UpdateUserInfoEvent.
                    UpdateUserInfoTask task = new UpdateUserInfoTask(userInfo);
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    // The button stays hidden until that event arrives, so the same name cannot be
                    // submitted again while a request is pending.
                    progressBar.setVisibility(View.VISIBLE);
                    editUserButton.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * EventBus calls this on the main thread because of its onEventMainThread name. Any event
     * hides the progress bar and restores the button. The 101 branch shows a failure toast and
     * leaves edit mode on for a retry. The 201 branch locks the field, clears editing and restores
     * the edit icon. Other codes change nothing more.
     */
    public void onEventMainThread(UpdateUserInfoEvent event) {
        progressBar.setVisibility(View.GONE);
        editUserButton.setVisibility(View.VISIBLE);
        switch (event.getMessageType()){
            case 101:
                Toast.makeText(PersonalInformationActivity.this, R.string.update_infomation_failed, Toast.LENGTH_LONG).show();
                break;
            case 201:
                nameInput.setEnabled(false);
                editing = false;
                editUserButton.setImageResource(R.drawable.personal_information_edit);
                Toast.makeText(PersonalInformationActivity.this, R.string.update_infomation_successful, Toast.LENGTH_LONG).show();
                break;
        }
    }
    private void showUserInfo(){
         if(userInformation != null){
            String nickname = userInformation.getNickName();
            // A missing nickname is replaced by an empty string before it goes into the field.
            if(nickname == null){
                nickname = "";
            }
            nameInput.setText(nickname);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
