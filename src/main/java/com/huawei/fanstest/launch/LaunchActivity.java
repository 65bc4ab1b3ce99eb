/*
 * Splash screen: shows the launch image, then routes the user after 1.5 seconds and closes itself.
 * Routing asks checkAgreementStatus, then checkAgreementVersion, then checkLoginStatus. It opens
 * PolicyActivity in mode 1, the login or home screen, or the policy page through turnToPolicyPage.
 * The delayed task runs on a Handler whose queue is cleared in onDestroy.
 */
package com.huawei.fanstest.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.fanstest.R;
import com.huawei.fanstest.base.BaseActivity;
import com.huawei.fanstest.common.AppSession;
import com.huawei.fanstest.utils.AppPrefs;

public class LaunchActivity extends BaseActivity {

    @Bind(R.id.iv_launch)
    ImageView ivLaunch;
    /**
     * Holds the activity for use inside the anonymous Runnable, where this refers to the Runnable
     * and not to the activity.
     */
    private Context context;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_launch);
        ButterKnife.bind(this);
        loadLaunchImage();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the status check fails, go to the policy page. If it passes and
                // checkAgreementVersion is true, open PolicyActivity with launchMode 1. Otherwise
                // the login check decides.
                if (checkAgreementStatus()) {
                    if (checkAgreementVersion()) {
                        Intent intent = new Intent(context, PolicyActivity.class);
                        intent.putExtra("launchMode", 1);
                        startActivity(intent);
                    } else {
                        if (checkLoginStatus()) {
                            // When isNotW3User() holds and no nickname is saved, a logged-in
                            // user is still sent to login rather than home.
                            if (AppSession.getInstance().isNotW3User() && TextUtils.isEmpty(AppPrefs.getNickName())) {
                                toLoginActivity(context);
                            } else {
                                toHomeActivity(context);
                            }
                        } else {
                            turnToPolicyPage();
                        }
                    }
                } else {
                    turnToPolicyPage();
                }
                // Each branch reaches this call, so the splash screen leaves the back stack and
                // pressing back on the next screen does not return to it.
                finish();
            }
        }, 1500);
    }

    private void loadLaunchImage() {
        // SOURCE makes Glide keep only the original image data in its disk cache, not resized or
        // transformed copies.
        Glide.with(this).load(R.mipmap.launch)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivLaunch);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending 1500 ms callback, so no navigation and no finish() run after the
        // activity is gone, for example when the user leaves during the delay.
        handler.removeCallbacksAndMessages(null);
    }
}
