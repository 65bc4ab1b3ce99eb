/*
 * Handles the pull gestures in dispatchTouchEvent, which sees every touch before the content does.
 * Once a vertical pull starts, it takes over the gesture and scrolls this view. The int state ties
 * the parts together: pull sets the release states, and on release startRefresh or startLoadMore
 * turns them into REFRESHING or LOADING. The finish methods then move to DONE, and hideRunnable
 * returns to INIT. New pulls begin only from INIT, so touch cannot start a second refresh or load
 * until the previous result has been hidden.
 */
package com.huawei.fanstest.view.pulltorefreshandload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.huawei.fanstest.R;

/**
 * Pull down to refresh, pull up to load more. The children are a header above the top edge, the
 * content given in the layout (filling this view) and a footer below the bottom edge. A pull
 * scrolls this view so that the header or the footer shows; a release past its height starts the
 * refresh or the load, which the owner ends with refreshFinish or loadMoreFinish (0 = success,
 * 1 = failure). The result stays on screen for a moment, then the header or footer hides.
 */
public class PullToRefreshLayout extends ViewGroup {

    /**
     * INIT means nothing is showing and a new pull may start; it is also the state during a pull
     * not yet far enough to be released.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    /**
     * How long the result text stays before hideRunnable resets the view.
     */
    private static final int RESULT_DELAY_MS = 600;

    private int state = INIT;

    private OnRefreshListener listener;

    private TextView headView;

    private TextView loadMoreView;

    /**
     * Height of both the header and the footer, and the pull distance needed to arm a refresh or
     * load.
     */
    private int edgeHeight;

    /**
     * Movement within this distance is not treated as a pull.
     */
    private int touchSlop;

    private float downX;

    /**
     * Where the gesture went down; downY is moved to the point where a pull actually starts.
     */
    private float downY;

    // 1 while pulling down, -1 while pulling up, 0 otherwise
    private int pullDirection;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Restores the idle texts and scrolls back, so the header and footer are off screen
            // again.
            state = INIT;
            headView.setText(R.string.pull_to_refresh);
            loadMoreView.setText(R.string.pull_up_to_load);
            scrollTo(0, 0);
        }
    };

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        edgeHeight = getResources().getDimensionPixelSize(R.dimen.pull_refresh_head_height);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(context);
        headView = (TextView) inflater.inflate(R.layout.layout_pull_refresh_head, this, false);
        loadMoreView = (TextView) inflater.inflate(R.layout.layout_pull_load_more, this, false);
        // Added in the constructor, before any children from the layout, so the content comes
        // after them in child order.
        addView(headView);
        addView(loadMoreView);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the header and calls onRefresh at once, whatever the state.
     */
    public void autoRefresh() {
        // Removes a pending hide, so it cannot reset this refresh back to INIT.
        removeCallbacks(hideRunnable);
        startRefresh();
    }

    /**
     * Ends a refresh, or a running load: 0 shows success, 1 failure. Ignored when neither runs.
     */
    public void refreshFinish(int result) {
        // Lets one call end whichever operation is running; a running load ends with the load
        // texts.
        if (state == LOADING) {
            loadMoreFinish(result);
            return;
        }
        if (state != REFRESHING) {
            return;
        }
        // Any non-zero result shows failure, not only 1.
        headView.setText(result == 0 ? R.string.refresh_succeed : R.string.refresh_fail);
        showResult();
    }

    /**
     * Ends a load: 0 shows success, 1 failure. Ignored when no load is running.
     */
    public void loadMoreFinish(int result) {
        if (state != LOADING) {
            return;
        }
        loadMoreView.setText(result == 0 ? R.string.load_succeed : R.string.load_fail);
        showResult();
    }

    private void showResult() {
        // DONE blocks new pulls until the hide runs.
        state = DONE;
        // Only one hide stays pending, so the delay counts from the latest result.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, RESULT_DELAY_MS);
    }

    private void startRefresh() {
        state = REFRESHING;
        headView.setText(R.string.refreshing);
        // A negative scroll moves the content down and shows the whole header, which is laid out
        // above the top edge.
        scrollTo(0, -edgeHeight);
        if (listener != null) {
            // Without a listener the view stays in REFRESHING until refreshFinish is called.
            listener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        state = LOADING;
        loadMoreView.setText(R.string.loading_more);
        // A positive scroll shows the footer, which is laid out below the bottom edge.
        scrollTo(0, edgeHeight);
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    private boolean canPull(int direction) {
        // Only the first child that is neither header nor footer decides; with no such child
        // nothing can be pulled.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headView || child == loadMoreView) {
                continue;
            }
            if (child instanceof PullableListView) {
                PullableListView list = (PullableListView) child;
                // A PullableListView decides both directions itself through canPullDown and
                // canPullUp.
                return direction > 0 ? list.canPullDown() : list.canPullUp();
            }
            // Other content can only be pulled down, once it is scrolled to its top.
            return direction > 0 && !child.canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Each gesture starts with no pull; a pull can only be chosen during ACTION_MOVE.
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A pull can begin only in INIT, so moves during refreshing, loading or DONE go to
                // the content.
                if (pullDirection == 0 && state == INIT) {
                    startPullIfAllowed(ev);
                }
                if (pullDirection != 0) {
                    // Half the finger distance from where the pull began, e.g. a 150 px drag moves
                    // 75 px, which already arms release when edgeHeight is 60.
                    pull((ev.getY() - downY) / 2);
                    // Moves that belong to a pull are consumed here and never reach the content.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullDirection != 0) {
                    pullDirection = 0;
                    // Only ACTION_UP in an armed state starts work; a cancel, or an up short of
                    // edgeHeight, scrolls back and returns to INIT.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && state == RELEASE_TO_REFRESH) {
                        startRefresh();
                    } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && state == RELEASE_TO_LOAD) {
                        startLoadMore();
                    } else {
                        state = INIT;
                        scrollTo(0, 0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        // Other events reach the children as usual, but true is returned even when none handled
        // them, so this view keeps receiving the rest of the gesture.
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void startPullIfAllowed(MotionEvent ev) {
        float dy = ev.getY() - downY;
        // Needs more vertical than horizontal movement and more than touchSlop, e.g. 20 px down
        // and 5 px sideways pass when touchSlop is 16.
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(ev.getX() - downX)) {
            return;
        }
        int direction = dy > 0 ? 1 : -1;
        if (!canPull(direction)) {
            return;
        }
        pullDirection = direction;
        // The distance is measured from here, so the slop already travelled does not make the
        // header jump.
        downY = ev.getY();
        ViewParent parent = getParent();
        if (parent != null) {
            // Stops ancestors such as a scrolling container from taking the gesture away during
            // the pull.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // The content stops handling this gesture.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        // Sent through super, so it goes straight to the children and bypasses this class's own
        // handling.
        super.dispatchTouchEvent(cancel);
        // Recycled because obtain took it from the MotionEvent pool.
        cancel.recycle();
    }

    private void pull(float distance) {
        if (pullDirection > 0) {
            // Moving back past the starting point is clamped to 0 instead of revealing the footer.
            int offset = (int) Math.max(0, distance);
            // At or past edgeHeight the header arms release; moving back under it returns to INIT
            // and the pull text.
            state = offset >= edgeHeight ? RELEASE_TO_REFRESH : INIT;
            headView.setText(state == RELEASE_TO_REFRESH ? R.string.release_to_refresh : R.string.pull_to_refresh);
            scrollTo(0, -offset);
        } else {
            // The same for the footer: upward distance is negative, so it is negated.
            int offset = (int) Math.max(0, -distance);
            state = offset >= edgeHeight ? RELEASE_TO_LOAD : INIT;
            loadMoreView.setText(state == RELEASE_TO_LOAD ? R.string.release_to_load : R.string.pull_up_to_load);
            scrollTo(0, offset);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view's own size comes straight from the specs; the children do not affect it.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int edgeSpec = MeasureSpec.makeMeasureSpec(edgeHeight, MeasureSpec.EXACTLY);
        int contentSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean edge = child == headView || child == loadMoreView;
            // The header and footer get exactly edgeHeight, the content exactly this view's
            // height, all at full width.
            child.measure(widthSpec, edge ? edgeSpec : contentSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headView) {
                // Above the top edge, visible only while scrollY is negative.
                child.layout(0, -edgeHeight, width, 0);
            } else if (child == loadMoreView) {
                // Below the bottom edge, visible only while scrollY is positive.
                child.layout(0, height, width, height + edgeHeight);
            } else {
                // The content fills this view's bounds.
                child.layout(0, 0, width, height);
            }
        }
    }

    public interface OnRefreshListener {

        /**
         * Called when a refresh starts, after a release or from autoRefresh; the listener ends it
         * with refreshFinish.
         */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /**
         * Called when a load starts after an upward release; the listener ends it with
         * loadMoreFinish or refreshFinish.
         */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
