/*
 * Keeps a state and a progress from 0 to 100; every change goes through updateText for the label
 * and invalidate for the fill drawn in onDraw. setProgress moves the state forward on its own,
 * while DefaultClickListener switches between downloading and paused through setState.
 */
package com.huawei.fanstest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.huawei.fanstest.R;

/**
 * A button that shows a download: its label follows the state (1 = download, 2 = downloading,
 * 3 = paused, 4 = finished, 6 = update), and while downloading it fills from the left with the
 * progress. A click reaches the ordinary click listener first, then the download click listener.
 */
public class DownloadProgressButton extends TextView {

    public static final int STATE_DOWNLOAD = 1;
    /**
     * Only download and update are public constants; the other states are reached through
     * setProgress or DefaultClickListener, though setState accepts any int.
     */
    private static final int STATE_DOWNLOADING = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_FINISH = 4;
    public static final int STATE_UPDATE = 6;

    private int state = STATE_DOWNLOAD;

    /**
     * Between 0 and 100 once set through setProgress; the label uses it as a percentage and onDraw
     * as a fraction of the width.
     */
    private int progress;

    /**
     * Read only by DefaultClickListener, which ignores clicks while it is false.
     */
    private boolean enablePause = true;

    private OnDownLoadClickListener downLoadClickListener;

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DownloadProgressButton(Context context) {
        super(context);
        init();
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DownloadProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // init runs from every constructor, so the fill colour, centring and first label are set
        // however the view is created.
        progressPaint.setColor(getResources().getColor(R.color.task_progress_fill));
        setGravity(Gravity.CENTER);
        updateText();
    }

    public void setEnablePause(boolean enablePause) {
        this.enablePause = enablePause;
    }

    public void setOnDownLoadClickListener(OnDownLoadClickListener listener) {
        this.downLoadClickListener = listener;
    }

    public int getState() {
        return state;
    }

    /**
     * No range check: a value with no case in updateText shows the download label and draws no
     * fill.
     */
    public void setState(int state) {
        this.state = state;
        updateText();
        invalidate();
    }

    /**
     * Moves the button to downloading (or finished at 100), unless it is paused.
     */
    public void setProgress(int progress) {
        // Clamped first, e.g. 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        // While paused only the number changes; otherwise 100 gives finished and anything lower
        // gives downloading, e.g. 40 shows 40%.
        if (state != STATE_PAUSED) {
            state = this.progress >= 100 ? STATE_FINISH : STATE_DOWNLOADING;
        }
        updateText();
        invalidate();
    }

    private void updateText() {
        switch (state) {
            case STATE_DOWNLOADING:
                setText(progress + "%");
                break;
            case STATE_PAUSED:
                setText(R.string.download_state_paused);
                break;
            case STATE_FINISH:
                setText(R.string.download_state_finish);
                break;
            case STATE_UPDATE:
                setText(R.string.download_state_update);
                break;
            // Any state without its own case, including download, shows the download label.
            default:
                setText(R.string.download_state_download);
                break;
        }
    }

    @Override
    public boolean performClick() {
        // The return value comes only from the ordinary click handling; the download listener is
        // called either way.
        boolean handled = super.performClick();
        if (downLoadClickListener != null) {
            downLoadClickListener.onDownLoadClick(this);
        }
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill shows while downloading and while paused, so a paused button keeps its partial
        // bar; other states draw only the text.
        if (state == STATE_DOWNLOADING || state == STATE_PAUSED) {
            // A 4 dp corner radius converted to pixels.
            float radius = 4 * getResources().getDisplayMetrics().density;
            // The width scales with progress, e.g. 40 on a 200 px button fills 80 px; it is drawn
            // before super.onDraw, so the text lies on top.
            canvas.drawRoundRect(0, 0, getWidth() * progress / 100f, getHeight(), radius, radius, progressPaint);
        }
        super.onDraw(canvas);
    }

    public interface OnDownLoadClickListener {

        void onDownLoadClick(DownloadProgressButton button);
    }

    /**
     * Pauses and resumes when pausing is enabled; starting a download is left to the owner.
     */
    public static class DefaultClickListener implements OnDownLoadClickListener {

        @Override
        public void onDownLoadClick(DownloadProgressButton button) {
            // Reads the outer class's private fields directly; with pausing disabled every click
            // is ignored here.
            if (!button.enablePause) {
                return;
            }
            // The download, finished and update states are left to the owner's own listener.
            if (button.state == STATE_DOWNLOADING) {
                button.setState(STATE_PAUSED);
            } else if (button.state == STATE_PAUSED) {
                button.setState(STATE_DOWNLOADING);
            }
        }
    }
}
