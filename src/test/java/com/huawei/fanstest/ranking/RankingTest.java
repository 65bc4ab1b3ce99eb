/*
 * Exercises the ranking screens reached from the me page against the stub server under
 * Robolectric. Before each test the server's running data goes back to the seed, and a test
 * replaces its users before opening a screen, because every load reads the server at that moment.
 * Helpers find a pager page (a board), its list and its rows, wait for a load to end, and pull up
 * for the next page. The tests check the first page and later pages, medals, the user's own rank,
 * reloading, the empty view with its retry, and when activities reload on resume.
 */
package com.huawei.fanstest.ranking;

import static com.huawei.fanstest.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.fanstest.AppDriver;
import com.huawei.fanstest.R;
import com.huawei.fanstest.bean.ProjectItem;
import com.huawei.fanstest.ranking.entity.TotalPersonalIntegralComponentEntity;
import com.huawei.fanstest.ranking.request.LoadWebProjectListTask;
import com.huawei.fanstest.ranking.ui.TotalPersonalIntegralComponentDetailActivity;
import com.huawei.fanstest.stubs.FansTestServer;
import com.huawei.fanstest.utils.SharedPrefsBase;
import com.huawei.fanstest.utils.TimesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The me page's ranking rows: the total ranking, then each activity's, ten a page. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    /**
     * Runs before every test, so users put by one test never reach the next.
     */
    @Before
    public void seed() {
        FansTestServer.resetRunning();
    }

    /**
     * Parses the seed resource again on every call, so a caller can change the returned array
     * without touching later calls.
     */
    private static JsonArray seedUsers() {
        return JsonParser.parseReader(new InputStreamReader(RankingTest.class.getResourceAsStream(
                "/fanstest-server.json"), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("users");
    }

    /**
     * Sends the array to the running server under the users key.
     */
    private static void putUsers(JsonArray users) {
        JsonObject put = new JsonObject();
        put.add("users", users);
        FansTestServer.putRunning(put.toString());
    }

    /** Ten more members of A100 with 1..10 points: 14 users in all, 13 in A100. */
    private static void addUsers() {
        JsonArray users = seedUsers();
        // User i gets i points and the id "2" followed by i padded to four digits, so i = 1 gives
        // 20001. User 1, with a single point, therefore ranks last, which the total ranking test
        // checks at position 13.
        for (int i = 1; i <= 10; i++) {
            users.add(JsonParser.parseString(String.format(
                    "{userId:'2%04d',nickName:'User %d',points:{A100:%d},joined:['A100']}", i, i, i)));
        }
        putUsers(users);
    }

    /** The second tab's list of the user's activities, once loaded. */
    private static ListView projects(Activity ranking) {
        ((ViewPager) ranking.findViewById(R.id.view_pager_content)).setCurrentItem(1);
        // The count only turns positive once the project list's first response has arrived, so
        // callers may read rows right away.
        ListView projects = (ListView) ranking.findViewById(R.id.rank_home_ac_list_view);
        AppDriver.waitFor(() -> projects.getCount() > 0);
        return projects;
    }

    /**
     * Relies on the pager's children being in tab order and already attached. It reads a child
     * index, not the adapter's page.
     */
    private static View board(Activity activity, int tab) {
        return ((ViewGroup) activity.findViewById(R.id.view_pager_content)).getChildAt(tab);
    }

    private static ListView list(View board) {
        return (ListView) board.findViewById(R.id.ranking_chart_listview);
    }

    /**
     * Builds a new row from the adapter with no view to reuse, so any position can be read, not
     * only those the list has laid out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Waits for the user's own rank and a first page of the ranking. */
    private static void loaded(View board) {
        // Waits for both conditions, since the list and the user's own rank may be shown in either
        // order.
        AppDriver.waitFor(() -> list(board).getCount() > 0 && board.findViewById(R.id.total_point_ranking_layout).isShown());
    }

    /** Pulls up for the next page; returns the row count once the load has ended. */
    private static int pullUp(View board) {
        // Passing true pulls up. The wait ends when the load state no longer shows the
        // loading-more string.
        AppDriver.pull((ViewGroup) board.findViewById(R.id.ranking_pull_layout), true);
        AppDriver.waitFor(() -> !text(board, R.id.tv_load_state).equals(board.getContext().getString(R.string.loading_more)));
        return list(board).getCount();
    }

    @Test
    public void totalRankingShowsMineThenPagesOfTenWithMedals() throws Exception {
        // Users are added before the screen opens, because the first load reads the server.
        addUsers();
        Activity ranking = AppDriver.fromMePage(R.id.ll_personal_ranking);
        assertEquals(RankingActivity.class, ranking.getClass());
        View total = board(ranking, 0);
        loaded(total);
        assertEquals("Tester One", text(total, R.id.total_point_ranking_my_account));
        assertEquals("我的排名：第 2 名", text(total, R.id.total_point_ranking_my_ranking));
        assertEquals("175", text(total, R.id.total_point_ranking_my_points));
        // Ten rows is the first page of the 14 ranked users.
        assertEquals(10, list(total).getCount());
        View first = row(list(total), 0);
        assertEquals("Tester Three", text(first, R.id.ranking_item_name));
        // The medal is matched by the resource it was created from, while the fourth row shows its
        // rank as text.
        assertEquals(R.mipmap.personal_ranking_item_gold,
                shadowOf(((ImageView) first.findViewById(R.id.ranking_item_index_image)).getDrawable()).getCreatedFromResId());
        assertEquals("4", text(row(list(total), 3), R.id.ranking_item_index));

        // 10 + 4 = 14 after one pull. The next pull finds an empty page, the count stays at 14,
        // and the latest toast comes from that pull.
        assertEquals(14, pullUp(total));
        assertEquals("User 1", text(row(list(total), 13), R.id.ranking_item_name));
        assertEquals(14, pullUp(total));
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    /** Its view made again (detached, then attached), the total ranking loads afresh and pages once a pull. */
    @Test
    public void theTotalRankingLoadsAgainWhenItsViewIsMadeAgain() throws Exception {
        addUsers();
        FragmentActivity ranking = (FragmentActivity) AppDriver.fromMePage(R.id.ll_personal_ranking);
        loaded(board(ranking, 0));
        FragmentManager manager = ranking.getSupportFragmentManager();
        Fragment total = manager.getFragments().get(0);
        // commitNow runs each transaction at once, so the view has been destroyed and built again
        // before getView is read.
        manager.beginTransaction().detach(total).commitNow();
        manager.beginTransaction().attach(total).commitNow();
        View board = total.getView();
        // Waits until the fresh load has ended. One pull must then give 14, which means paging
        // started again from the first page.
        AppDriver.waitFor(() -> !text(board, R.id.tv_refresh_state).equals(ranking.getString(R.string.refreshing)));
        assertEquals(14, pullUp(board));
    }

    /** The points detail names each of its six rows. */
    @Test
    public void thePointsDetailNamesEachRow() {
        // A default entity is sent under the extra key the detail screen reads. The checks cover
        // only the row labels.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TotalPersonalIntegralComponentDetailActivity.class)
                .putExtra("mTotalPersonalIntegralComponentEntity", new TotalPersonalIntegralComponentEntity());
        ListView rows = (ListView) Robolectric.buildActivity(TotalPersonalIntegralComponentDetailActivity.class, intent)
                .setup().get().findViewById(R.id.account_info_lv);
        // A set drops repeated labels, so a size of six means six different labels.
        Set<String> labels = new HashSet<>();
        for (int i = 0; i < rows.getCount(); i++) {
            labels.add(text(row(rows, i), R.id.top_point_type_tv));
        }
        assertEquals(6, labels.size());
        assertEquals("任务积分", text(row(rows, 2), R.id.top_point_type_tv));
    }

    /** Run with its default settings, the project list task hands over the projects it fetched. */
    @Test
    public void theProjectListTaskDeliversWhatItFetched() throws Exception {
        // Signs in before the task fetches anything from the stub server.
        AppDriver.signedIn();
        List<List<ProjectItem>> loaded = new ArrayList<>();
        LoadWebProjectListTask task = new LoadWebProjectListTask();
        // Each list the listener delivers is recorded, so the wait ends on the first delivery.
        task.setLoadWebProjectListListener(loaded::add);
        // Runs on the thread pool rather than AsyncTask's default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        AppDriver.waitFor(() -> !loaded.isEmpty());
        assertEquals(3, loaded.get(0).size());
    }

    @Test
    public void anActivityOpensItsOwnRankingPagedTheSameWay() throws Exception {
        addUsers();
        ListView projects = projects(AppDriver.fromMePage(R.id.ll_personal_ranking));
        assertEquals("Camera beta", text(row(projects, 1), R.id.personal_issue_project_name));
        row(projects, 1).performClick();
        Activity show = AppDriver.next();
        assertEquals(RankingShowActivity.class, show.getClass());
        assertEquals("Camera beta", text(show.getWindow().getDecorView(), R.id.tv_title));
        View board = board(show, 0);
        loaded(board);
        // The 13 A100 members page as 10 and then 3, and a second pull adds nothing.
        assertEquals("我的排名：第 2 名", text(board, R.id.total_point_ranking_my_ranking));
        assertEquals("120", text(board, R.id.total_point_ranking_my_points));
        assertEquals(10, list(board).getCount());
        assertEquals(13, pullUp(board));
        assertEquals(13, pullUp(board));
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyRankingShowsItsViewWhichRetriesOnATap() throws Exception {
        // The project list loads before the data changes, so row 1 still exists to tap.
        ListView projects = projects(AppDriver.fromMePage(R.id.ll_personal_ranking));
        // Nobody is a member of A100 any more: its ranking comes back empty.
        JsonArray alone = new JsonArray();
        // Only the first seeded user is kept, and that user joins A000 only.
        alone.add(seedUsers().get(0).getAsJsonObject());
        alone.get(0).getAsJsonObject().add("joined", JsonParser.parseString("['A000']"));
        putUsers(alone);
        row(projects, 1).performClick();
        View board = board(AppDriver.next(), 0);
        View empty = board.findViewById(R.id.ranking_empty_layout);
        AppDriver.waitFor(empty::isShown);
        assertTrue(empty.isShown());
        assertEquals(0, list(board).getCount());

        // With the seed back, tapping the empty view loads again and finds the three seeded A100
        // members.
        FansTestServer.resetRunning();
        empty.performClick();
        AppDriver.waitFor(() -> list(board).getCount() > 0);
        assertEquals(3, list(board).getCount());
        assertFalse(empty.isShown());
    }

    @Test
    public void activitiesReloadOnResumeOnlyOnceSixHoursHavePassed() throws Exception {
        // Stores the current time as the last refresh, so a resume now falls inside the six-hour
        // window.
        TimesUtils.updateRankingRefreshTime();
        Activity ranking = AppDriver.fromMePage(R.id.ll_personal_ranking);
        ListView projects = projects(ranking);
        assertEquals(3, projects.getCount());
        JsonArray users = seedUsers();
        // The first user now joins two activities, so any reload would show two projects instead
        // of three.
        users.get(0).getAsJsonObject().add("joined", JsonParser.parseString("['A000','A100']"));
        putUsers(users);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(ranking);
        instrumentation.callActivityOnResume(ranking);
        // A fixed idle gives a reload time to start, if one were going to.
        AppDriver.idle(300);
        // No refresh started: the header still reads as before any pull.
        assertEquals(ranking.getString(R.string.pull_to_refresh), text(board(ranking, 1), R.id.tv_refresh_state));

        // Moves the stored time back 6 × 3600 × 1000 = 21,600,000 ms, so the next resume sees six
        // hours as passed.
        SharedPrefsBase.putLong(RuntimeEnvironment.getApplication(), "times", "ranking_last_refresh_time",
                System.currentTimeMillis() - 6 * 3600 * 1000L);
        instrumentation.callActivityOnPause(ranking);
        instrumentation.callActivityOnResume(ranking);
        AppDriver.waitFor(() -> projects.getCount() == 2);
        assertEquals(2, projects.getCount());
    }
}
