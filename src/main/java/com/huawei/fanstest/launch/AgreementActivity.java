/*
 * Shows the beta user agreement. onCreate inflates the layout and binds the TextView, then passes
 * the device language code to showAgreement. showAgreement reads an HTML file from the app assets,
 * renders it as styled text and lets the view scroll.
 */
package com.huawei.fanstest.launch;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.huawei.androidcommon.util.AssetUtils;
import com.huawei.fanstest.R;
import com.huawei.fanstest.base.BaseActivity;

/**
 * AgreementActivity
 * <p>
 * 声明页
 * </p>
 */
public class AgreementActivity extends BaseActivity {
    @Bind(R.id.fut_policy_view)
    TextView futPolicyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        // Binding has to come after setContentView, because the views are looked up in the
        // inflated layout; futPolicyView is null until this runs.
        ButterKnife.bind(this);
        String lang = getResources().getConfiguration().locale.getLanguage();
        showAgreement(lang);
        setTitle(R.string.launch_huawei_beta_agreement);
    }

    private void showAgreement(String langGroup) {
        if (langGroup.endsWith("zh")) {
        }
        // the Chinese document is shown for every language
        String langFile = "UserLicenseAgreementZh";
        // Resolves to html/UserLicenseAgreementZh.html under the assets folder.
        String htmlFile = "html/" + langFile + ".html";
        String htmlString = AssetUtils.readAssetFile(this, htmlFile);
        Spanned spanned = Html.fromHtml(htmlString);
        futPolicyView.setText(spanned);
        // A plain TextView does not scroll its text, so without this only the first screen of a
        // long agreement could be read.
        futPolicyView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}
