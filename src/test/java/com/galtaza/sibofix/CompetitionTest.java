package com.galtaza.sibofix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galtaza.sibofix.activities.ContentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** J50–J58: competitions, the metric dashboard and the rankings, from the home screen's Campaigns tile. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.server();
    }

    private boolean served(String line) {
        return server.log().stream().anyMatch(l -> l.contains(line));
    }

    /** Opens Campaigns from the dashboard tile and waits for the competition cards. */
    static ListView campaigns(ContentActivity home) {
        HomeTest.homeView(home, R.id.rlLdrboard).performClick();
        ListView cards = HomeTest.shown(home).getView().findViewById(R.id.listView_competition_list);
        AppHost.await(() -> cards.getAdapter() != null);
        return cards;
    }

    /** The row the list's adapter makes for a position, as the list would show it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The list of the screen shown now (waiting for its rows), e.g. a ranking's or the dashboard's. */
    static ListView shownList(ContentActivity home, String fragment, int listId) {
        Fragment shown = HomeTest.shown(home);
        assertEquals(fragment, shown.getClass().getSimpleName());
        ListView list = shown.getView().findViewById(listId);
        AppHost.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void campaignsShowCardsByRoleMetricRowsAndCounts() throws Exception {
        ContentActivity home = AppHost.signIn();
        ListView cards = campaigns(home);
        assertEquals(2, cards.getAdapter().getCount());

        View coach = row(cards, 0);
        assertEquals("Q3 Sales Sprint", text(coach, R.id.tv_comp_title));
        assertEquals(View.VISIBLE, coach.findViewById(R.id.llManagerLayout).getVisibility());
        assertEquals(View.GONE, coach.findViewById(R.id.llPlayerLayout).getVisibility());
        assertEquals("185", text(coach, R.id.tv_comp_mypoints__manager));

        View player = row(cards, 1);
        assertEquals(View.VISIBLE, player.findViewById(R.id.llPlayerLayout).getVisibility());
        assertEquals("39", text(player, R.id.tv_comp_mypoints));
        assertEquals("1", text(player, R.id.tv_overallRank_position));
        assertEquals("(2)", text(player, R.id.tv_overallRank_position_out_of));
        assertEquals("(1)", text(player, R.id.tv_teamRank_position_out_of));
        assertEquals("(2)", text(player, R.id.tv_rankInTeam_position_out_of));

        View campaigns = HomeTest.shown(home).getView();
        ListView metrics = campaigns.findViewById(R.id.listView_metric_list);
        assertEquals(View.VISIBLE, metrics.getVisibility());
        assertEquals("Detailing Sessions", text(row(metrics, 0), R.id.titleText));
        assertEquals("4", text(row(metrics, 0), R.id.currentUnit));
        assertEquals("1", text(campaigns, R.id.my_broadcasts_count));
        assertEquals("1", text(campaigns, R.id.broadcasts_i_like_count));
        assertEquals("1", text(campaigns, R.id.pats_on_my_back_count));
        assertEquals("0", text(campaigns, R.id.pats_given_count));
    }

    @Test
    public void dashboardShowsTheIntervalsMetricsWithUnitsBelowTargetInRed() throws Exception {
        ContentActivity home = AppHost.signIn();
        row(campaigns(home), 1).findViewById(R.id.btn_metrics_dashboard).performClick();
        ListView metrics = shownList(home, "DashboardFragment", R.id.listView_dashboard);
        assertTrue(served("/npintle/umd/8 -> 200"));

        View monthly = row(metrics, 0);
        assertEquals("Detailing Sessions", text(monthly, R.id.tv_metrics_title));
        assertEquals("4", text(monthly, R.id.tv_metric_score));
        assertEquals("Target: 20", text(monthly, R.id.tv_metric_target));
        assertEquals(home.getResources().getColor(R.color.rapport_red_dark),
                ((TextView) monthly.findViewById(R.id.tv_metric_score)).getCurrentTextColor());

        HomeTest.shown(home).getView().findViewById(R.id.btn_overall).performClick();
        assertEquals("13", text(row(metrics, 0), R.id.tv_metric_score));
        assertEquals("Target: 100", text(row(metrics, 0), R.id.tv_metric_target));
    }
}
