/*
 * Robolectric tests of the gift screen reached from the me page. They cover the voucher mall list,
 * where each row has a count and an exchange field, and the second tab's gift card list, which
 * loads fifteen cards a page. Each test resets the test server's running data, opens the screen
 * through AppDriver, waits for the list to fill, and then works on rows by their visible position.
 * A failing request is made by pointing the app at another server through a system property for
 * one pull, then restoring it.
 */
package com.huawei.fanstest.gift;

import static com.huawei.fanstest.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.fanstest.AppDriver;
import com.huawei.fanstest.R;
import com.huawei.fanstest.stubs.FansTestServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/** The gift row: the voucher mall with its exchange, and the user's gift cards page by page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftTest {
    /**
     * The gift activity that the last openMall opened; pullFailing reads its failure strings from
     * it.
     */
    private Activity gifts;

    @Before
    public void reset() {
        // Restores the server's default running data, so cards put there by one test do not show
        // in another.
        FansTestServer.resetRunning();
    }

    @Test
    public void theMallShowsTheCountAndAnExchangeSpendsIt() throws Exception {
        final ListView mall = openMall();
        assertEquals("礼券", text(gifts.findViewById(R.id.tv_title)));
        ViewGroup tabs = (ViewGroup) gifts.findViewById(R.id.indicator);
        assertEquals("礼券商城", text(tabs.getChildAt(0)));
        assertEquals("我的收益", text(tabs.getChildAt(1)));
        // All three rows show the same count, 125.0, with values 20, 50 and 100.
        for (int i = 0; i < 3; i++) {
            assertEquals(new String[] {"20", "50", "100"}[i], text(row(mall, i, R.id.tv_gift_value)));
            assertEquals("125.0", text(row(mall, i, R.id.tv_gift_count)));
            // the numbers read on one line
            assertEquals(1, ((TextView) row(mall, i, R.id.tv_gift_count)).getLineCount());
        }
        // Exchanging two vouchers of value 20 spends 40, taking 125.0 down to 85.0.
        exchange(mall, 0, "2");
        // Waits on the third row because the rows share one count; row 0 is then checked as well.
        AppDriver.waitFor(() -> "85.0".equals(text(row(mall, 2, R.id.tv_gift_count))));
        assertEquals("兑换成功，将在后台审核通过之后发放！", ShadowToast.getTextOfLatestToast());
        assertEquals("85.0", text(row(mall, 0, R.id.tv_gift_count)));
    }

    /** A count the server answers with no content ends the pull-down as failed and keeps the count shown. */
    @Test
    public void aCountWithNoContentEndsTheRefresh() throws Exception {
        final ListView mall = openMall();
        // A loopback server on a free port that answers every request with 204.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", ex -> {
            // A length of -1 means no response body at all.
            ex.sendResponseHeaders(204, -1);
            ex.close();
        });
        empty.start();
        try {
            pullFailing("http://127.0.0.1:" + empty.getAddress().getPort(), mall, false,
                    R.id.tv_refresh_state, R.string.refresh_fail);
        } finally {
            empty.stop(0);
        }
        // The count shown before the pull stays, so a failed refresh does not clear it.
        assertEquals("125.0", text(row(mall, 0, R.id.tv_gift_count)));
    }

    @Test
    public void myCardsComeFifteenAPage() throws Exception {
        final ListView list = openCards();
        assertEquals("卡号：JD101", text(row(list, 0, R.id.tv_card_no)));
        assertEquals("卡密：P1", text(row(list, 0, R.id.tv_card_password)));
        assertEquals("¥20", text(row(list, 0, R.id.tv_card_value)));
        assertEquals("有效期：2024-06-10-2025-06-10", text(row(list, 0, R.id.tv_card_expiry_date)));
        // One pull up brings the sixteenth card; the second page holds only that one.
        AppDriver.pull((ViewGroup) list.getParent(), true);
        AppDriver.waitFor(() -> list.getAdapter().getCount() == 16);
        assertEquals(16, list.getAdapter().getCount());
        // A pull up past the last page shows the no-more-data toast and adds no rows.
        AppDriver.pull((ViewGroup) list.getParent(), true);
        AppDriver.waitFor(() -> ShadowToast.showedToast("没有更多数据了"));
        assertTrue(ShadowToast.showedToast("没有更多数据了"));
        assertEquals(16, list.getAdapter().getCount());
    }

    /** Too large a count shows the server's refusal; a non-number or zero sends nothing. */
    @Test
    public void exchangesTheServerOrTheRowRefuses() throws Exception {
        final ListView mall = openMall();
        exchange(mall, 2, "2");
        AppDriver.waitFor(() -> ShadowToast.shownToastCount() > 0);
        // Row 2 is worth 100, so two cost 200 against 125; the server refuses and its message is
        // shown as the toast.
        assertEquals("not enough points: 200 needed, 125 available", ShadowToast.getTextOfLatestToast());
        // "x" and "0" are refused by the row itself, so the only toast is still the server's and
        // the count is unchanged.
        exchange(mall, 0, "x");
        exchange(mall, 0, "0");
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("125.0", text(row(mall, 0, R.id.tv_gift_count)));
    }

    /** A pull-up that fails leaves the page where it was, so the next pull-up asks for it again. */
    @Test
    public void aFailedLoadMoreDoesNotSkipAPage() throws Exception {
        final ListView list = openCards();
        // Points this one pull at loopback port 9, where the request is expected to fail; the wait
        // ends when the load state shows load_fail.
        pullFailing("http://127.0.0.1:9", list, true, R.id.tv_load_state, R.string.load_fail);
        // The next pull up, back on the test server, still brings the sixteenth card, so the
        // failed load did not move the page on.
        AppDriver.pull((ViewGroup) list.getParent(), true);
        AppDriver.waitFor(() -> list.getAdapter().getCount() == 16);
        assertEquals(16, list.getAdapter().getCount());
    }

    /** Pulls the list with the app pointed at another server until its state line shows the failure. */
    private void pullFailing(String server, ListView list, boolean up, int stateId, int failure) {
        // Saved here and put back in finally, so a timed-out wait does not leave later requests on
        // the failing server.
        String running = System.getProperty(FansTestServer.PROPERTY);
        System.setProperty(FansTestServer.PROPERTY, server);
        try {
            AppDriver.pull((ViewGroup) list.getParent(), up);
            final TextView state = (TextView) ((View) list.getParent()).findViewById(stateId);
            // Waits on the state line's text rather than on the list, because a failure leaves the
            // list as it was.
            AppDriver.waitFor(() -> gifts.getString(failure).equals(text(state)));
        } finally {
            System.setProperty(FansTestServer.PROPERTY, running);
        }
    }

    private ListView openMall() throws Exception {
        gifts = AppDriver.fromMePage(R.id.ll_gift);
        assertEquals(GiftActivity.class, gifts.getClass());
        final ListView mall = (ListView) gifts.findViewById(R.id.gift_mall_list_view);
        // Waits for three laid-out rows and for the first row to show something other than 0.0, so
        // tests begin from the server's count.
        AppDriver.waitFor(() -> mall.getChildCount() == 3 && !"0.0".equals(text(row(mall, 0, R.id.tv_gift_count))));
        return mall;
    }

    /** Gives the user 16 cards on the server, then opens the second tab. */
    private ListView openCards() throws Exception {
        // Builds cards JD101 to JD116 with passwords P1 to P16, each worth 20 and owned by user
        // 10001.
        StringBuilder cards = new StringBuilder("{\"giftCards\":[");
        for (int i = 1; i <= 16; i++) {
            cards.append(i > 1 ? "," : "").append("{\"cardNo\":\"JD").append(100 + i).append("\",\"password\":\"P")
                    .append(i).append("\",\"amount\":20,\"owner\":\"10001\",\"effectiveTime\":\"2024-06-10T00:00:00\","
                    + "\"expireTime\":\"2025-06-10T00:00:00\"}");
        }
        // Put on the server before the screen opens, so the first page request already sees
        // sixteen cards.
        FansTestServer.putRunning(cards + "]}");
        openMall();
        ((ViewGroup) gifts.findViewById(R.id.indicator)).getChildAt(1).performClick();
        final ListView list = (ListView) gifts.findViewById(R.id.my_gift_list_view);
        // Fifteen rows from the first page, and at least one laid out so that row can find a view.
        AppDriver.waitFor(() -> list.getAdapter().getCount() == 15 && list.getChildCount() > 0);
        assertEquals(15, list.getAdapter().getCount());
        return list;
    }

    private static void exchange(ListView mall, int row, String count) {
        ((TextView) row(mall, row, R.id.et_exchange_count)).setText(count);
        row(mall, row, R.id.btn_exchange).performClick();
        // 1100 ms of idle time lets the click's posted work run before the caller checks toasts or
        // makes the next exchange.
        AppDriver.idle(1100);
    }

    private static View row(ListView list, int position, int id) {
        // A list's children are only its laid-out rows, so the position is taken relative to the
        // first visible one; a row off screen gives a null child and a NullPointerException.
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
    }

}
