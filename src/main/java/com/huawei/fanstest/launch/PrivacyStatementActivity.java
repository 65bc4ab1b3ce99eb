/*
 * Shows the beta privacy statement, the screen LinkSpan opens for the privacy policy link.
 * onCreate inflates and binds the layout, then showStatement reads an HTML asset, renders it into
 * privacyStatementView and makes its links tappable.
 */
package com.huawei.fanstest.launch;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.huawei.androidcommon.util.AssetUtils;
import com.huawei.fanstest.R;
import com.huawei.fanstest.base.BaseActivity;

/**
 * PrivacyStatementActivity
 * <p>
 *  隐私声明页
 * </p>
 */

public class PrivacyStatementActivity extends BaseActivity {
    @Bind(R.id.privacy_statement_view)
    TextView privacyStatementView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_statement);
        ButterKnife.bind(this);
        showStatement();
        setTitle(R.string.launch_huawei_privacy_policy);
    }

    private void showStatement() {
        // The language is read here from the current configuration, unlike the other pages, where
        // onCreate passes it in.
        String langGroup = getResources().getConfiguration().locale.getLanguage();
        if (langGroup.endsWith("zh")) {
        }
        // the Chinese document is shown for every language
        String langFile = "BetaPrivacyStatementZh";
        // Resolves to html/BetaPrivacyStatementZh.html under the assets folder.
        String htmlFile = "html/" + langFile + ".html";
        String htmlString = AssetUtils.readAssetFile(this, htmlFile);
        Spanned spanned = Html.fromHtml(htmlString);
        privacyStatementView.setText(spanned);
        privacyStatementView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // This replaces the scrolling method set on the line above. LinkMovementMethod extends
        // ScrollingMovementMethod, so the text still scrolls and links in the HTML also respond to
        // taps.
        privacyStatementView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
