/*
 * Fills the about screen's version line from this app's own PackageInfo when the activity is
 * created.
 */
package com.huawei.fanstest.view;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.huawei.fanstest.R;
import com.huawei.fanstest.base.BaseActivity;
import com.huawei.fanstest.utils.VersionUtils;

/**
 * Shows the app name and the installed version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Looks up its own package; a null result is handled, so the screen still opens.
        PackageInfo packageInfo = VersionUtils.getPackageInfo(this, getPackageName());
        // When the package info cannot be read, an empty version name goes into the about_version
        // text.
        String versionName = packageInfo == null ? "" : packageInfo.versionName;
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.about_version, versionName));
    }
}
