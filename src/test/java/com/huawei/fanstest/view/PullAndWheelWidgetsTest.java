/*
 * Unit tests of widgets that the list and picker screens rely on, each placed in a bare
 * Robolectric activity: a PullToRefreshLayout wrapping a PullableListView, laid out at 300 by 600
 * in setUp, whose listener only counts refreshes and loads; the WheelView's index limits; and
 * CornerImageView's canvas save balance. drag feeds the layout a synthesized four-event gesture,
 * and the counters and state texts show what it did.
 */
package com.huawei.fanstest.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.huawei.fanstest.R;
import com.huawei.fanstest.common.view.CornerImageView;
import com.huawei.fanstest.view.pulltorefreshandload.PullToRefreshLayout;
import com.huawei.fanstest.view.pulltorefreshandload.PullableListView;
import com.huawei.fanstest.view.pulltorefreshandload.RefreshMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The pull-to-refresh rules the list screens rest on, the wheel's bounds and the corner image's layers. */
@RunWith(RobolectricTestRunner.class)
public class PullAndWheelWidgetsTest {
    private Activity activity;
    private PullToRefreshLayout layout;
    private PullableListView list;
    /**
     * Counters raised by the listener; each test checks how many pulls got past the threshold.
     */
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new PullToRefreshLayout(activity);
        list = new PullableListView(activity);
        layout.addView(list);
        activity.setContentView(layout);
        // The layout must have a size before drags, or no pull could pass the header.
        layOut(layout);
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
    public void onlyAPullPastTheHeaderRefreshes() {
        // A 70 px pull stays short of the refresh threshold: no refresh, and the layout springs
        // back.
        drag(50, 120);
        assertEquals(0, refreshes);
        assertEquals(0, layout.getScrollY());
        // A 350 px pull passes it and refreshes once.
        drag(50, 400);
        assertEquals(1, refreshes);
        layout.refreshFinish(0);
        assertEquals(text(R.string.refresh_succeed), state(R.id.tv_refresh_state));
    }

    @Test
    public void pullUpLoadsOnlyInBothMode() {
        // In refresh-only mode, a pull up neither loads nor moves the layout.
        list.setMode(RefreshMode.REFRESH_ONLY);
        drag(400, 50);
        assertEquals(0, loads);
        assertEquals(0, layout.getScrollY());
        list.setMode(RefreshMode.BOTH);
        drag(400, 50);
        assertEquals(1, loads);
        assertEquals(text(R.string.loading_more), state(R.id.tv_load_state));
    }

    /** Turning and snapping run in the time picker's tests (ActivitiesAndTasksTest). */
    @Test
    public void wheelStaysWithinItsItems() {
        WheelView wheel = new WheelView(activity);
        // Two padding rows on each side of the three items.
        wheel.setOffset(2);
        wheel.setItems(Arrays.asList("a", "b", "c"));
        // Before any selection the padded index is 1: an empty row, index -1.
        assertEquals(-1, wheel.getSelectedIndex());
        assertEquals("", wheel.getSelectedItem());
        // Selections past either end are clamped: 7 gives the last item and -4 gives index 0.
        wheel.setSelection(7);
        assertEquals("c", wheel.getSelectedItem());
        wheel.setSelection(-4);
        assertEquals(0, wheel.getSelectedIndex());
    }

    @Test
    public void cornerImageRestoresTheLayersItSaves() {
        CornerImageView image = new CornerImageView(activity);
        layOut(image);
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888));
        // Drawing must restore every layer it saves; a leftover save would leave later drawing on
        // the canvas clipped.
        int saved = canvas.getSaveCount();
        image.draw(canvas);
        assertEquals(saved, canvas.getSaveCount());
    }

    private void drag(float from, float to) {
        // Four events spaced 10 ms apart: down at from, a move of 40 px toward to, a move to to,
        // and the release there; drag(50, 400) gives 50, 90, 400, 400.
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
        // Uses the measured height, so a view that picks its own height keeps it.
        view.layout(0, 0, 300, view.getMeasuredHeight());
    }

    private String state(int id) {
        return ((TextView) layout.findViewById(id)).getText().toString();
    }

    private String text(int resId) {
        return activity.getString(resId);
    }
}
