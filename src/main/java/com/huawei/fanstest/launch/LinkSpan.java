/*
 * A clickable text span drawn in the background_color_blue colour with no underline. When tapped,
 * it opens the screen that matches the string resource id it was built with: the privacy statement
 * or the beta agreement.
 */
package com.huawei.fanstest.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.fanstest.R;

public class LinkSpan extends ClickableSpan {
    Context context = null;
    /**
     * A string resource id used only as a key to choose the screen. With any other id, a click
     * does nothing.
     */
    int target;

    public LinkSpan(Context context, int target) {
        this.context = context;
        this.target = target;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(context.getResources().getColor(R.color.background_color_blue));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
        openTarget(target);
    }

    private void openTarget(int showTarget) {
        if (showTarget == R.string.launch_huawei_privacy_policy) {
            Intent intent = new Intent(context, PrivacyStatementActivity.class);
            // CLEAR_TOP: if this activity is already in the task, the activities above it are
            // closed instead of a new copy being stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else if (showTarget == R.string.launch_huawei_beta_agreement) {
            Intent intent = new Intent(context, AgreementActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }
}
