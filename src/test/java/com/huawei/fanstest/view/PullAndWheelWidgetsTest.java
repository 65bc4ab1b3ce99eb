package com.huawei.fanstest.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.huawei.fanstest.R;
import com.huawei.fanstest.view.pulltorefreshandload.PullToRefreshLayout;
import com.huawei.fanstest.view.pulltorefreshandload.PullableListView;
import com.huawei.fanstest.view.pulltorefreshandload.RefreshMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** Pull to refresh / load more with their failure paths, and the wheel's bounds. */
@RunWith(RobolectricTestRunner.class)
public class PullAndWheelWidgetsTest {
    private Activity activity;
    private PullToRefreshLayout layout;
    private PullableListView list;
    private int edge;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new PullToRefreshLayout(activity);
        list = new PullableListView(activity);
        layout.addView(list);
        activity.setContentView(layout);
        layOut(layout);
        edge = activity.getResources().getDimensionPixelSize(R.dimen.pull_refresh_head_height);
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refreshes++;
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loads++;
            }
        });
    }

    @Test
    public void autoRefreshFailsThenHides() {
        layout.autoRefresh();
        assertEquals(1, refreshes);
        assertEquals(-edge, layout.getScrollY());
        assertEquals(text(R.string.refreshing), state(R.id.tv_refresh_state));
        layout.refreshFinish(1);
        assertEquals(text(R.string.refresh_fail), state(R.id.tv_refresh_state));
        idle(1000);
        assertEquals(0, layout.getScrollY());
        // Nothing is refreshing now, so a late finish changes nothing.
        layout.refreshFinish(0);
        assertEquals(text(R.string.pull_to_refresh), state(R.id.tv_refresh_state));
    }

    @Test
    public void onlyAPullPastTheHeaderRefreshes() {
        drag(50, 120);
        assertEquals(0, refreshes);
        assertEquals(0, layout.getScrollY());
        drag(50, 400);
        assertEquals(1, refreshes);
        layout.refreshFinish(0);
        assertEquals(text(R.string.refresh_succeed), state(R.id.tv_refresh_state));
    }

    @Test
    public void pullUpLoadsOnlyInBothMode() {
        list.setMode(RefreshMode.REFRESH_ONLY);
        drag(400, 50);
        assertEquals(0, loads);
        assertEquals(0, layout.getScrollY());
        list.setMode(RefreshMode.BOTH);
        drag(400, 50);
        assertEquals(1, loads);
        assertEquals(edge, layout.getScrollY());
        assertEquals(text(R.string.loading_more), state(R.id.tv_load_state));
        layout.loadMoreFinish(1);
        assertEquals(text(R.string.load_fail), state(R.id.tv_load_state));
        idle(1000);
        assertEquals(0, layout.getScrollY());
        // MyGiftFragment ends its loads with refreshFinish.
        drag(400, 50);
        layout.refreshFinish(0);
        assertEquals(text(R.string.load_succeed), state(R.id.tv_load_state));
    }

    @Test
    public void wheelStaysWithinItsItemsAndSnapsToARow() {
        WheelView wheel = new WheelView(activity);
        wheel.setOffset(2);
        wheel.setItems(Arrays.asList("a", "b", "c"));
        // Before any selection the padded index is 1: an empty row, index -1.
        assertEquals(-1, wheel.getSelectedIndex());
        assertEquals("", wheel.getSelectedItem());
        wheel.setSelection(7);
        assertEquals("c", wheel.getSelectedItem());
        wheel.setSelection(-4);
        assertEquals(0, wheel.getSelectedIndex());
        activity.setContentView(wheel);
        layOut(wheel);
        int row = activity.getResources().getDimensionPixelSize(R.dimen.wheel_item_height);
        final String[] reported = new String[1];
        wheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                reported[0] = selectedIndex + item;
            }
        });
        wheel.scrollTo(0, row + row / 3);
        assertEquals(1, wheel.getScrollDirection());
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(500);
        // The listener gets the padded index: "b" is 3.
        assertEquals("3b", reported[0]);
        assertEquals(row, wheel.getScrollY());
        assertEquals(1, wheel.getSelectedIndex());
    }

    private void drag(float from, float to) {
        float[] ys = {from, from + Math.signum(to - from) * 40, to, to};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
            MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], 100, ys[i], 0));
        }
    }

    private static void layOut(View view) {
        int exact = View.MeasureSpec.EXACTLY;
        view.measure(View.MeasureSpec.makeMeasureSpec(300, exact), View.MeasureSpec.makeMeasureSpec(600, exact));
        view.layout(0, 0, 300, view.getMeasuredHeight());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String state(int id) {
        return ((TextView) layout.findViewById(id)).getText().toString();
    }

    private String text(int resId) {
        return activity.getString(resId);
    }
}
