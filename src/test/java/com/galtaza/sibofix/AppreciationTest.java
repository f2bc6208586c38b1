/*
 * Robolectric tests for engagement lists, metric stats, appreciation counts, appreciating a
 * co-worker and the user's own appreciations, each starting from a real sign-in against the stub
 * server. AppHost.server runs before every test: it lets the previous test's calls end, clears the
 * main looper's queue, resets the stub and drops the old LocalBroadcastManager. The tests then tap
 * through the screens, wait on the main looper for lists to reach an exact row count, and check
 * both the rows shown and the server's log or stored state. Some tests edit server.state or hold
 * the server's lock, always inside synchronized blocks on the server.
 */
package com.galtaza.sibofix;

import static com.galtaza.sibofix.CompetitionTest.row;
import static com.galtaza.sibofix.CompetitionTest.served;
import static com.galtaza.sibofix.MagazineTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.galtaza.sibofix.activities.AppreciateActivity;
import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.activities.MetricDetailActivity;
import com.galtaza.sibofix.activities.MyAppreciatedActivity;
import com.galtaza.sibofix.activities.MyMetricStatsActivity;
import com.galtaza.sibofix.activities.PintleAppreciationAcitivity;
import com.google.gson.JsonObject;
import com.velralia.network.rest.response.groupusers.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Engagement lists, metric stats, appreciation counts, appreciating co-workers and my appreciations. */
@RunWith(RobolectricTestRunner.class)
public class AppreciationTest {

    /**
     * Assigned before each test; used to read and edit the stub's stored state and as the lock
     * around those edits.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.server();
    }

    /** A list's rows once it holds the given count. */
    static ListView rows(ListView list, int count) {
        AppHost.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * The generic findViewById infers the return type, so an id that names something other than a
     * ListView throws a ClassCastException at the call site.
     */
    static ListView list(Activity screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void engagementRowsOpenTheUsersBroadcastAndPatLists() throws Exception {
        ContentActivity home = AppHost.signIn();
        CompetitionTest.campaigns(home);
        HomeTest.shown(home).getView().findViewById(R.id.my_broadcasts_rl).performClick();
        assertEquals("GenericBroadcastList", HomeTest.shown(home).getClass().getSimpleName());
        // Waits for exactly one row, after which the log must show that page 1 of sent broadcasts
        // was requested.
        ListView mine = rows(HomeTest.shown(home).getView().findViewById(R.id.listView_broadcast_list), 1);
        assertTrue(served("/bc/gmbc/send/1 -> 200"));
        assertEquals("Q3 targets are live", text(row(mine, 0), R.id.tv_broadcast_title));
        // AppHost.push returns only once the message handler service has stopped itself, and
        // idle(0) then runs what it posted without moving the clock forward.
        AppHost.push("categoryCode", "1100", "broadcastId", "1"); // deleted elsewhere: its row goes
        AppHost.idle(0);
        assertEquals(0, mine.getAdapter().getCount());

        home.findViewById(R.id.iv_rapport_icon).performClick();
        // Runs the screen switch posted by the icon tap before the next view is looked up.
        AppHost.idle(0);
        HomeTest.shown(home).getView().findViewById(R.id.pats_on_my_back_rl).performClick();
        ListView pats = rows(HomeTest.shown(home).getView().findViewById(R.id.listView_broadcast_list), 1);
        assertTrue(served("/bc/gmap/received/1 -> 200"));
        assertEquals("Going the extra mile", text(row(pats, 0), R.id.tv_broadcast_title));
    }

    @Test
    public void metricStatsOpenAMetricsActivityAndTrend() throws Exception {
        ContentActivity home = AppHost.signIn();
        HomeTest.homeView(home, R.id.llMyMetricStats).performClick();
        Activity stats = HomeTest.opens(MyMetricStatsActivity.class.getName());
        ListView metrics = rows(list(stats, R.id.listView_metric_list), 1);
        assertEquals("Detailing Sessions", text(row(metrics, 0), R.id.titleText));
        assertEquals("this month", text(row(metrics, 0), R.id.intervalText));
        // The arguments are the row view, position 0 and id 0.
        metrics.performItemClick(row(metrics, 0), 0, 0);

        Activity detail = HomeTest.opens(MetricDetailActivity.class.getName());
        ListView entries = rows(list(detail, R.id.metricDetailList), 3);
        // Header and current unit are read from the activity's content root, since they are not
        // part of any row.
        assertEquals("Detailing Sessions", text(detail.findViewById(android.R.id.content), R.id.headerTextview));
        assertEquals("Asha Menon", text(row(entries, 0), R.id.activityUserName));
        assertEquals("logged 4 Detailing Sessions", text(row(entries, 0), R.id.activityMsg));
        assertEquals("9", text(detail.findViewById(android.R.id.content), R.id.currentUnit));

        // the trend tab shows the stored reply, so a tap before it has arrived changes nothing: tap again
        ListView trend = list(detail, R.id.metricDetailList);
        // The tap sits inside the condition so it repeats on every pass; performClick returns
        // false when no click listener ran, and the && then skips the count check until a tap is
        // handled and the trend shows two rows.
        AppHost.await(() -> detail.findViewById(R.id.trendText).performClick() && trend.getAdapter().getCount() == 2);
        assertEquals("4", text(row(trend, 0), R.id.noOfTrend));
        assertEquals("9", text(row(trend, 1), R.id.noOfTrend));
    }

    @Test
    public void metricStatsTurnedWhileLoadingLeaveNoDialogBehind() throws Exception {
        ContentActivity home = AppHost.signIn();
        Dialog loading;
        // Opening, showing the dialog and recreating all happen while this test holds the server's
        // lock; the assertion in the block checks that the dialog is still up at recreate.
        synchronized (server) { // the metrics are slow to come; the user turns the phone meanwhile
            HomeTest.homeView(home, R.id.llMyMetricStats).performClick();
            // The controller is built by hand instead of through AppHost.follow, which returns
            // only the activity, because recreate needs the controller.
            ActivityController<MyMetricStatsActivity> stats = Robolectric.buildActivity(MyMetricStatsActivity.class,
                    shadowOf(AppHost.app()).getNextStartedActivity()).setup();
            loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            stats.recreate();
        }
        // The dialog shown before recreate must be gone afterwards.
        assertFalse(loading.isShowing());
        // Lets the held request finish and runs its reply now, so it cannot reach a later test's
        // screens.
        AppHost.awaitReplies();
    }

    @Test
    public void appreciationCountsShowTheUsersEngagement() throws Exception {
        ContentActivity home = AppHost.signIn();
        HomeTest.pick(home, R.id.appreciation_counts);
        Activity counts = HomeTest.opens(PintleAppreciationAcitivity.class.getName());
        View screen = counts.findViewById(android.R.id.content);
        // Only the first count is waited for; the other two are read right after it appears.
        AppHost.await(() -> text(screen, R.id.my_broadcasts_count).equals("1"));
        assertEquals("1", text(screen, R.id.broadcasts_i_like_count));
        assertEquals("1", text(screen, R.id.my_comments_count));
    }

    /** Opens Appreciate from the plus tab's quick action (the server's first, shown last). */
    static AppreciateActivity appreciate(ContentActivity home) {
        // Opens the plus tab and waits for the menu grid's adapter before picking a tile.
        HomeTest.homeView(home, R.id.iv_plus).performClick();
        android.support.v7.widget.RecyclerView grid = HomeTest.shown(home).getView().findViewById(R.id.rvMenus);
        AppHost.await(() -> grid.getAdapter() != null);
        // The last position, getItemCount() - 1, holds the Appreciate action.
        HomeTest.tile(grid, grid.getAdapter().getItemCount() - 1).performClick();
        return (AppreciateActivity) HomeTest.opens(AppreciateActivity.class.getName());
    }

    /** Picks the co-worker of that name from the list the cache gave. */
    static void pick(ListView coworkers, String name) {
        // Scans the adapter by full name and clicks the first match with position and id both set
        // to i.
        for (int i = 0; i < coworkers.getAdapter().getCount(); i++) {
            if (name.equals(((Users) coworkers.getAdapter().getItem(i)).getXpUserFullName())) {
                coworkers.performItemClick(row(coworkers, i), i, i);
                return;
            }
        }
        // Fails rather than returning quietly, so a misspelt name stops the test at this point.
        throw new AssertionError(name + " is not in the list");
    }

    @Test
    public void appreciatingACoworkerForAReasonPostsItAndGoesHome() throws Exception {
        ContentActivity home = AppHost.signIn();
        AppreciateActivity appreciate = appreciate(home);
        pick(list(appreciate, R.id.listView_coworker), "Ravi Kulkarni");
        // With a co-worker picked, Next moves on to the reason step.
        appreciate.findViewById(R.id.tv_next_appreciate).performClick();
        assertEquals("Choose reason", text(appreciate.findViewById(android.R.id.content), R.id.tv_appreciateHeading));
        ListView reasons = rows(list(appreciate, R.id.listView_reason), 3);
        assertTrue(served("/bc/gbcst/appreciation -> 200"));
        // Picks the reason at position 1, whose title is checked below as "Team player".
        reasons.performItemClick(row(reasons, 1), 1, 1);
        ((EditText) appreciate.findViewById(R.id.edtDescription)).setText("Closed the Kothrud account");
        ProfileTest.choosePhoto(appreciate, appreciate.findViewById(R.id.iv_add_image));
        // The second Next submits; the activity finishing marks the post as done.
        appreciate.findViewById(R.id.tv_next_appreciate).performClick();

        AppHost.await(appreciate::isFinishing);
        JsonObject sent = last(server);
        // The thumbnail id sent must match a media entry stored under "core/", proving the photo
        // was uploaded before the post.
        assertTrue(server.state.getAsJsonObject("media").has("core/" + sent.get("imageThumbId").getAsString()));
        assertEquals("APPRECIATION", sent.get("contentType").getAsString());
        assertEquals("Team player", sent.get("title").getAsString());
        assertEquals("Closed the Kothrud account", sent.get("description").getAsString());
        assertEquals("101", sent.get("senderId").getAsString());
        // Exactly one receiver is expected: the single co-worker picked.
        assertEquals("[\"102\"]", sent.get("apReceiverUsers").toString());
        // Runs the home screen's switch to the broadcast list after Appreciate finished.
        AppHost.idle(0);
        assertEquals("BroadcastListFragment", HomeTest.shown(home).getClass().getSimpleName());

        HomeTest.pick(home, R.id.my_appreciated);
        Activity screen = HomeTest.opens(MyAppreciatedActivity.class.getName());
        // Two rows are expected now, with the post just made at row 0.
        ListView mine = rows(list(screen, R.id.listView_broadcast_list), 2);
        assertEquals("Team player", text(row(mine, 0), R.id.tv_broadcast_title));

        // one appreciation opened, back, then the other: each shows over the list
        View detail = screen.findViewById(R.id.fragment_container_1);
        for (int i = 0; i < 2; i++) {
            // The title is captured before the tap so the detail can be matched against the row it
            // came from.
            String title = text(row(mine, i), R.id.tv_broadcast_title);
            mine.performItemClick(row(mine, i), i, i);
            // Waits until the detail title view exists and shows that row's title.
            AppHost.await(() -> detail.findViewById(R.id.tv_broadcast_detail_title) != null && title.equals(text(detail, R.id.tv_broadcast_detail_title)));
            assertEquals(View.VISIBLE, detail.getVisibility());
            // Back must hide the detail again before the next row is opened.
            screen.findViewById(R.id.back).performClick();
            assertEquals(View.GONE, detail.getVisibility());
        }
    }

    /**
     * Reads under the server's lock, the same lock the tests hold while they edit state; an empty
     * broadcasts array makes get(-1) throw.
     */
    static JsonObject last(StubServer server) {
        synchronized (server) {
            com.google.gson.JsonArray broadcasts = server.state.getAsJsonArray("broadcasts");
            return broadcasts.get(broadcasts.size() - 1).getAsJsonObject();
        }
    }

    @Test
    public void appreciationWithNoCoworkerChosenStaysOnTheFirstStep() throws Exception {
        ContentActivity home = AppHost.signIn();
        AppreciateActivity appreciate = appreciate(home);
        // The count taken before the tap must be unchanged afterwards, proving nothing was posted.
        int stored = server.state.getAsJsonArray("broadcasts").size();
        appreciate.findViewById(R.id.tv_next_appreciate).performClick();
        // The first step rejects Next with a toast and keeps its heading.
        assertEquals("Please select a user", ShadowToast.getTextOfLatestToast());
        assertEquals("Choose co-worker", text(appreciate.findViewById(android.R.id.content), R.id.tv_appreciateHeading));
        assertEquals(stored, server.state.getAsJsonArray("broadcasts").size());
    }

    @Test
    public void myAppreciationsFetchOnOpenRefreshAndLoadMore() throws Exception {
        ContentActivity home = AppHost.signIn();
        HomeTest.pick(home, R.id.my_appreciated);
        AppCompatActivity mine = (AppCompatActivity) HomeTest.opens(MyAppreciatedActivity.class.getName());
        ListView list = rows(list(mine, R.id.listView_broadcast_list), 1);
        // The first open asks for page 1 of the list.
        assertTrue(served("/bc/gbcl/1 -> 200"));
        assertEquals("Going the extra mile", text(row(list, 0), R.id.tv_broadcast_title));

        synchronized (server) {
            // A deep copy keeps the stored original unchanged; new id 4 and the current time make
            // the copy the newest entry.
            JsonObject pat = last(server).deepCopy();
            pat.addProperty("broadcastId", 4);
            pat.addProperty("title", "Customer first");
            pat.addProperty("time", System.currentTimeMillis());
            server.state.getAsJsonArray("broadcasts").add(pat);
        }
        SwipeRefreshLayout swipe = mine.findViewById(R.id.swiperefreshBroadCastList);
        // Calls the private refresh listener directly, just as a swipe would trigger it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        rows(list, 2);
        // The newest entry now sits at row 0.
        assertEquals("Customer first", text(row(list, 0), R.id.tv_broadcast_title));

        // The list's private scroll listener is read so an idle scroll state can be delivered by
        // hand.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        list.setSelection(1); // scrolled to the end: a frame lays the last row out in view
        AppHost.idle(100);
        // An idle scroll with the last row in view is what starts loading the next page.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // the next page's footer row shows while it loads: a tap on it opens nothing
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(row(list, 2), 2, 2);
        // The detail container stays GONE after the tap on the footer.
        assertEquals(View.GONE, mine.findViewById(R.id.fragment_container_1).getVisibility());
        // Waits until page 2 has been requested and answered.
        AppHost.await(() -> served("/bc/gbcl/2 -> 200"));
    }
}
