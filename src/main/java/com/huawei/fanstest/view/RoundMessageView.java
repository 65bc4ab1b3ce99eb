/*
 * Draws a small badge that is either a plain dot or a count. For positive counts, setMessageNumber
 * shows the number and hides the dot. setHasMessage and setMessageNumberAsDot control only the
 * dot. The hasMessage flag lets a later zero count fall back to the dot.
 */
package com.huawei.fanstest.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.fanstest.R;

import java.util.Locale;

public class RoundMessageView extends FrameLayout {

    private final View ovalView;
    private final TextView messageView;
    private int messageNumber;
    private boolean hasMessage;

    public RoundMessageView(Context context) {
        this(context, null);
    }

    public RoundMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view itself and finds the dot and text children, which every
     * setter relies on.
     */
    public RoundMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.bottom_navigation_round_message_view, this, true);
        ovalView = findViewById(R.id.oval);
        messageView = (TextView) findViewById(R.id.msg);

        messageView.setTypeface(Typeface.DEFAULT_BOLD);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
    }

    public void setMessageNumber(int number) {
        messageNumber = number;
        if (messageNumber > 0) {
            ovalView.setVisibility(View.INVISIBLE);
            messageView.setVisibility(View.VISIBLE);
            // One digit is drawn at 12dip, and two or more at 10dip. Counts above 99 are capped,
            // so 150 shows "99+".
            if (messageNumber < 10) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            } else {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            }
            if (messageNumber <= 99) {
                messageView.setText(String.format(Locale.ENGLISH, "%d", messageNumber));
            } else {
                messageView.setText(String.format(Locale.ENGLISH, "%d+", 99));
            }

        } else {
            // A zero or negative count hides the number, and the dot returns only if
            // setHasMessage(true) was called earlier.
            messageView.setVisibility(View.INVISIBLE);
            if (hasMessage) {
                ovalView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the count but shows only the dot, which is visible when the count is positive; the
     * count text's visibility is left as it was.
     */
    public void setMessageNumberAsDot(int number) {
        messageNumber = number;
        setHasMessage(number > 0);
    }

    public void setHasMessage(boolean hasMessage) {
        this.hasMessage = hasMessage;
        if (hasMessage) {
            ovalView.setVisibility(View.VISIBLE);
        } else {
            ovalView.setVisibility(View.INVISIBLE);
        }

    }

    public void setMessageNumberColor(@ColorInt int color) {
        messageView.setTextColor(color);
    }

    public int getMessageNumber() {
        return messageNumber;
    }
}
