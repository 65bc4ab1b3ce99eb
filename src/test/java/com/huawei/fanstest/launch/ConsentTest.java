/*
 * Drives the first-launch consent screen through AppDriver and LaunchTestBase's loginScreen.
 * Agreeing must record the consent state, the acceptance time and agreement version 2 before login
 * opens. Refusing must finish the activity and kill the process. The two clickable spans in the
 * agreement sentence must open the agreement and privacy pages, whose text is then checked.
 */
package com.huawei.fanstest.launch;

import static com.huawei.fanstest.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;
import android.text.Spanned;
import android.widget.TextView;

import com.huawei.fanstest.AppDriver;
import com.huawei.fanstest.R;
import com.huawei.fanstest.utils.AppPrefs;
import com.huawei.fanstest.utils.StateUtils;
import com.huawei.fanstest.utils.TimesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

public class ConsentTest extends LaunchTestBase {
    @Test
    public void agreeStoresTheConsentAndOpensLogin() {
        Activity policy = AppDriver.start();
        assertTrue(text(policy, R.id.launch_policy_words).contains("用户须知"));
        // There are exactly two LinkSpans; the link tests take index 0 as the agreement and index
        // 1 as the privacy statement.
        assertEquals(2, links(policy).length);

        loginScreen();
        assertTrue(StateUtils.getState("user_policy"));
        assertTrue(TimesUtils.getAcceptLicenseAgreementTime() > 0);
        assertEquals(2L, AppPrefs.getCurrentAgreementVersion(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void refuseEndsTheApp() {
        Activity policy = AppDriver.start();
        policy.findViewById(R.id.user_refuse_button).performClick();
        assertTrue(policy.isFinishing());
        // Refusal ends the whole process, not just the screen, and ShadowProcess records the kill
        // by pid.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void agreementLinkOpensTheAgreement() {
        links(AppDriver.start())[0].onClick(null);
        Activity page = AppDriver.next();
        assertEquals(AgreementActivity.class, page.getClass());
        assertTrue(text(page, R.id.fut_policy_view).contains("您自愿参加测试活动"));
    }

    @Test
    public void privacyLinkOpensThePrivacyStatement() {
        links(AppDriver.start())[1].onClick(null);
        Activity page = AppDriver.next();
        assertEquals(PrivacyStatementActivity.class, page.getClass());
        assertTrue(text(page, R.id.privacy_statement_view).contains("我们收集的信息"));
    }

    private static LinkSpan[] links(Activity policy) {
        Spanned sentence = (Spanned) ((TextView) policy.findViewById(R.id.launch_policy_agreement)).getText();
        // Searching from 0 to the full length collects every LinkSpan set anywhere in the
        // sentence's text.
        return sentence.getSpans(0, sentence.length(), LinkSpan.class);
    }

}
