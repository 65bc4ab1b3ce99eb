/*
 * Signs in with an account token. onPreExecute first logs the shared HttpClient out. The
 * background step then fetches the GOpenUser for the token, copies its display name into the
 * CloudLoginBean and logs in to the cloud with that bean. A LoadHwAccountEvent reports 201 when
 * the login succeeded and 101 otherwise.
 */
package com.huawei.fanstest.control;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.fanstest.bean.CloudLoginBean;
import com.huawei.fanstest.bean.GOpenUser;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.http.HttpClient;

import de.greenrobot.event.EventBus;

public class LoadHwAccountDataTask extends AsyncTask<Void, String, Boolean> {
    private CloudLoginBean cloudLoginBean;

    public LoadHwAccountDataTask(CloudLoginBean loginBean){
        this.cloudLoginBean = loginBean;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadHwAccountData();
    }

    private Boolean loadHwAccountData(){
        boolean loginResult = false;
        GOpenUser gopenUser = HttpApi.fetchGOpenUser("YOUR_APP_ID",cloudLoginBean.getTokenValue());
        // A null user or an empty display name skips the login, leaving the result false so 101 is
        // posted.
        if(gopenUser != null && !TextUtils.isEmpty(gopenUser.getDisplayName())){
            // This writes into the caller's bean, so the caller sees the updated user name as
            // well.
            cloudLoginBean.setUserName(gopenUser.getDisplayName());
            loginResult = HttpClient.getInstance().loginToCloud(cloudLoginBean);
        }

        return loginResult;
    }

    @Override
    protected void onPostExecute(Boolean loginResult) {
        if(loginResult){
            EventBus.getDefault().post(new LoadHwAccountEvent(201));
        }else{
            EventBus.getDefault().post(new LoadHwAccountEvent(101));
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Runs on the main thread before the fetch, so any earlier session is gone even if the new
        // login fails.
        HttpClient.getInstance().logout();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
