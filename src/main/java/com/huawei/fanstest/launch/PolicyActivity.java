/*
 * Shows the privacy notice and a consent line with links, then acts on the user's choice. The
 * launchMode extra picks the variant: the consent wording, whether the update dialog appears,
 * which buttons and whether the signing time are shown, and what refusing does. Agreeing goes
 * through enterApp, which stores consent before routing to home or login. Refusing either ends the
 * process or, in mode 2, leads through two confirm dialogs to uploadAgreementInfo(false).
 */
package com.huawei.fanstest.launch;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.huawei.androidcommon.util.AssetUtils;
import com.huawei.androidcommon.utils.NetworkUtils;
import com.huawei.fanstest.R;
import com.huawei.fanstest.base.BaseActivity;
import com.huawei.fanstest.common.AppSession;
import com.huawei.fanstest.common2.DateFormatter;
import com.huawei.fanstest.utils.AppPrefs;
import com.huawei.fanstest.utils.DialogHelper;
import com.huawei.fanstest.utils.LogUtils;
import com.huawei.fanstest.utils.StateUtils;
import com.huawei.fanstest.utils.TimesUtils;

public class PolicyActivity extends BaseActivity {
    @Bind(R.id.launch_policy_words)
    TextView launchPolicyWords;
    @Bind(R.id.launch_policy_agreement)
    TextView launchPolicyAgreement;
    @Bind(R.id.sign_agreement_time)
    TextView signAgreementTime;
    @Bind(R.id.user_agree_and_login_button)
    Button userAgreementButton;
    @Bind(R.id.user_refuse_button)
    Button userCancelButton;
    private int launchMode = 0; //1 means the agreement was updated and must be agreed again, 2 means the signed agreement is shown so it can be refused

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra or a null intent leaves the default 0; LaunchActivity sends 1.
            launchMode = intent.getIntExtra("launchMode", 0);
        }
        String lang = getResources().getConfiguration().locale.getLanguage();
        showContent(lang);
    }

    private void showContent(String langGroup) {
        if (langGroup.endsWith("zh")) {
        }
        // the Chinese document is shown for every language
        String langFile = "PrivacyNoticeZh";
        // Resolves to html/PrivacyNoticeZh.html in the assets. The rendered text fills
        // launchPolicyWords.
        String htmlFile = "html/" + langFile + ".html";
        String htmlString = AssetUtils.readAssetFile(this, htmlFile);
        Spanned spanned = Html.fromHtml(htmlString);

        LogUtils.log("Fanstest", "[LaunchActivity.showContent]");
        // 用户须知
        String linkFormattedString = getString(R.string.launch_policy_words_agreement);
        // Mode 2 uses the refuse version of the consent template; modes 0 and 1 share the default
        // template.
        if (launchMode == 2) {
            linkFormattedString = getString(R.string.launch_policy_words_agreement_refuse);
        }
        String tapViewAgreement;
        // The action phrase is the beta-protocol wording by default, the license wording plus the
        // update dialog in mode 1, and the refuse wording in mode 2.
        tapViewAgreement = getString(R.string.agree_with_beta_protocol);
        if (launchMode == 1) {
            tapViewAgreement = getString(R.string.agree_user_license_agreement);
            showPolicyUpdateTip();
        } else if (launchMode == 2) {
            tapViewAgreement = getString(R.string.refuse_user_license_agreement);
        }

        String agreement = getString(R.string.launch_huawei_beta_agreement);
        String privacy = getString(R.string.launch_huawei_privacy_policy);
        // Fills the template with the action phrase, the agreement name and the privacy name as
        // format arguments one to three.
        linkFormattedString = String.format(linkFormattedString, tapViewAgreement, agreement, privacy);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(linkFormattedString);
        LinkSpan userAgreementSpan = new LinkSpan(this, R.string.launch_huawei_beta_agreement);
        LinkSpan userPrivacySpan = new LinkSpan(this, R.string.launch_huawei_privacy_policy);

        int[] positions = new int[2];

        // indexOf returns the first match, so each span lands where its name first appears. If a
        // name is missing from the formatted text, indexOf gives -1 and setSpan throws. Example:
        // in "Read A and B" with agreement "A" and privacy "B", positions are 5 and 11, and the
        // spans cover [5, 6) and [11, 12).
        positions[0] = linkFormattedString.indexOf(agreement);
        positions[1] = linkFormattedString.indexOf(privacy);
        // With INCLUSIVE_EXCLUSIVE, text inserted at the start of a span joins the link, but text
        // inserted at its end does not.
        spannableStringBuilder.setSpan(userAgreementSpan, positions[0], positions[0] + agreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(userPrivacySpan, positions[1], positions[1] + privacy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        launchPolicyWords.setText(spanned);
        // Lets links inside the rendered notice be tapped and lets the text scroll.
        launchPolicyWords.setMovementMethod(LinkMovementMethod.getInstance());
        launchPolicyAgreement.setText(spannableStringBuilder);
        // Without LinkMovementMethod the LinkSpan objects would be drawn but their onClick would
        // never run.
        launchPolicyAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // The signing time is filled in for every mode, but the view is only made visible in mode
        // 2.
        signAgreementTime.setText(String.format(getString(R.string.sign_agreement_time), DateFormatter.formatDateTime(TimesUtils.getAcceptLicenseAgreementTime())));
        setTitle(R.string.launch_user_license_title);
        // Mode 2 hides the agree button and shows the signing time. Modes 0 and 1, and any unknown
        // value, show both buttons and hide the time.
        if (launchMode == 1) {
            signAgreementTime.setVisibility(View.GONE);
            userAgreementButton.setVisibility(View.VISIBLE);
            userCancelButton.setVisibility(View.VISIBLE);
        } else if (launchMode == 2) {
            signAgreementTime.setVisibility(View.VISIBLE);
            userAgreementButton.setVisibility(View.GONE);
            userCancelButton.setVisibility(View.VISIBLE);
        } else {
            signAgreementTime.setVisibility(View.GONE);
            userAgreementButton.setVisibility(View.VISIBLE);
            userCancelButton.setVisibility(View.VISIBLE);
        }
    }

    private void showPolicyUpdateTip() {
        // Called only from showContent in mode 1. Its button just dismisses the dialog.
        DialogHelper.showMessageDialog(this, R.string.policy_update_tip,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

    }

    // I agree
    @OnClick(R.id.user_agree_and_login_button)
    public void onAgreeClick() {
        enterApp();
    }

    // I disagree
    @OnClick(R.id.user_refuse_button)
    public void onRefuseClick() {

        // In modes 0 and 1, refusing means leaving: the activity finishes and the app's own
        // process is killed at once. Any other value, such as 2, asks for confirmation first.
        if (launchMode == 0 || launchMode == 1) {
            finish();
            Process.killProcess(Process.myPid());
        } else {
            DialogHelper.showOkCancelDialog(this, R.string.hint_sure_to_disagree,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opened from the listener passed to showOkCancelDialog.
                            // setCancelable(false) means back or a tap outside cannot close it, so
                            // the user must pick a button.
                            new AlertDialog.Builder(PolicyActivity.this)
                                    .setTitle(R.string.login_activity_text_login_hint)
                                    .setMessage(R.string.hint_sure_to_logout)
                                    .setCancelable(false)
                                    .setNegativeButton(R.string.description_fragment_issue_button_text_cancel,
                                            new DialogInterface.OnClickListener() {

                                                // AlertDialog closes itself after this empty
                                                // handler, leaving the consent page as it was.
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    /* do nothing */
                                                }
                                            })
                                    .setPositiveButton(R.string.text_ok,
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // When offline, a toast is shown and nothing is
                                                    // uploaded. The dialog still closes, so the user has
                                                    // to refuse again to retry.
                                                    if(!NetworkUtils.isNetworkConnected(PolicyActivity.this)){
                                                        Toast.makeText(PolicyActivity.this, getString(R.string.network_unconnected_note), Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                    uploadAgreementInfo(false);
                                                }
                                            }
                                    ).show();
                        }
                    });
        }
    }

    /**
     * Stores consent before navigating: enables the user_policy state, updates the acceptance time
     * and saves agreement version 2. It then opens home if AppSession reports a login, otherwise
     * login. Finally it finishes, so back does not return here.
     */
    public void enterApp() {
        StateUtils.enableState("user_policy");
        TimesUtils.updateAcceptLicenseAgreementTime();

        AppPrefs.setCurrentAgreementVersion(this, 2L);

        if (AppSession.isLoggedIn()) {
            toHomeActivity(this);
        } else {
            toLoginActivity(this);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
