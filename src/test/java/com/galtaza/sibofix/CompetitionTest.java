/*
 * Tests the competition screens reached from the home screen's Campaigns tile under Robolectric
 * with a stub server: cards per role, the metric dashboard, team and player rankings, the
 * leaderboard levels, and the broadcast and appreciation actions on ranking rows. The
 * package-level static helpers chain together. campaigns() opens the card list, row() builds a row
 * straight from an adapter, and shownList() checks which fragment is on screen and waits for rows.
 * teamRanking(), overallRank() and leaderboard() each open a ranking from a card. served()
 * searches the server's request log, so tests check what was fetched; other tests compare log
 * sizes before and after a click to prove that nothing was fetched.
 */
package com.galtaza.sibofix;

import static com.galtaza.sibofix.MagazineTest.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galtaza.sibofix.activities.AppreciateActivity;
import com.galtaza.sibofix.activities.ContentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Competitions, the metric dashboard and the rankings, from the home screen's Campaigns tile. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionTest {

    /** Ravi Kulkarni's number: a player in Q3 Sales Sprint, a fan of Detailing League. */
    static final String RAVI = "9123456780";

    /**
     * Set before every test; tests read its request log size before and after an action to tell
     * whether a click caused a request.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.server();
    }

    /** Whether the server answered a request whose log line holds the text. */
    static boolean served(String line) {
        // Plain substring match on each log line: a path without its trailing values also matches
        // longer requests, and adding " -> 200" makes it check the response status as well.
        try {
            return StubServer.start().log().stream().anyMatch(l -> l.contains(line));
        } catch (Exception e) {
            // Any failure from start() is rethrown unchecked, so callers, including await
            // conditions, need not declare checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** Opens Campaigns from the dashboard tile and waits for the competition cards. */
    static ListView campaigns(ContentActivity home) {
        // The tile swaps in the campaigns fragment, and the cards are looked up in whichever
        // fragment is shown after the click.
        HomeTest.homeView(home, R.id.rlLdrboard).performClick();
        ListView cards = HomeTest.shown(home).getView().findViewById(R.id.listView_competition_list);
        AppHost.await(() -> cards.getAdapter() != null);
        return cards;
    }

    /** The row the list's adapter makes for a position, as the list would show it. */
    static View row(ListView list, int position) {
        // Asks the adapter for a fresh view with nothing to recycle, so rows can be checked
        // without scrolling; the view is not the one attached to the list.
        return list.getAdapter().getView(position, null, list);
    }

    /** The list of the screen shown now (waiting for its rows), e.g. a ranking's or the dashboard's. */
    static ListView shownList(ContentActivity home, String fragment, int listId) {
        Fragment shown = HomeTest.shown(home);
        // Fails early, by simple class name, if navigation landed on a different fragment.
        assertEquals(fragment, shown.getClass().getSimpleName());
        ListView list = shown.getView().findViewById(listId);
        // Waits for both an adapter and at least one row, so an adapter that is still empty does
        // not end the wait.
        AppHost.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void campaignsShowCardsByRoleMetricRowsAndCounts() throws Exception {
        ContentActivity home = AppHost.signIn();
        ListView cards = campaigns(home);
        // Two cards: the first uses the coach layout and the second the player layout.
        assertEquals(2, cards.getAdapter().getCount());

        View coach = row(cards, 0);
        assertEquals("Q3 Sales Sprint", text(coach, R.id.tv_comp_title));
        assertEquals(View.VISIBLE, coach.findViewById(R.id.llManagerLayout).getVisibility());
        assertEquals(View.GONE, coach.findViewById(R.id.llPlayerLayout).getVisibility());
        assertEquals("185", text(coach, R.id.tv_comp_mypoints__manager));
        // The competition picture has already loaded as a bitmap by the time the cards are shown.
        assertTrue(((ImageView) coach.findViewById(R.id.iv_competition_pic)).getDrawable() instanceof BitmapDrawable);

        View player = row(cards, 1);
        assertEquals(View.VISIBLE, player.findViewById(R.id.llPlayerLayout).getVisibility());
        // Player cards show the points, the rank, and counts in parentheses next to each rank.
        assertEquals("39", text(player, R.id.tv_comp_mypoints));
        assertEquals("1", text(player, R.id.tv_overallRank_position));
        assertEquals("(2)", text(player, R.id.tv_overallRank_position_out_of));
        assertEquals("(1)", text(player, R.id.tv_teamRank_position_out_of));
        assertEquals("(2)", text(player, R.id.tv_rankInTeam_position_out_of));

        View campaigns = HomeTest.shown(home).getView();
        ListView metrics = campaigns.findViewById(R.id.listView_metric_list);
        // The metric list and the four counters sit below the cards in the same fragment.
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
        // The dashboard opens from the second card; " -> 200" checks that the request succeeded,
        // not just that it was made.
        row(campaigns(home), 1).findViewById(R.id.btn_metrics_dashboard).performClick();
        ListView metrics = shownList(home, "DashboardFragment", R.id.listView_dashboard);
        assertTrue(served("/npintle/umd/8 -> 200"));

        View monthly = row(metrics, 0);
        assertEquals("Detailing Sessions", text(monthly, R.id.tv_metrics_title));
        assertEquals("4", text(monthly, R.id.tv_metric_score));
        assertEquals("Target: 20", text(monthly, R.id.tv_metric_target));
        // A score of 4 against a target of 20 is drawn in the dark red color.
        assertEquals(home.getResources().getColor(R.color.rapport_red_dark),
                ((TextView) monthly.findViewById(R.id.tv_metric_score)).getCurrentTextColor());

        // The overall button swaps the interval in place: the same metric row now reads 13 against
        // a target of 100.
        HomeTest.shown(home).getView().findViewById(R.id.btn_overall).performClick();
        assertEquals("13", text(row(metrics, 0), R.id.tv_metric_score));
        assertEquals("Target: 100", text(row(metrics, 0), R.id.tv_metric_target));
    }

    /** Asha coaches West Region in Q3 Sales Sprint, the first card. */
    static ListView teamRanking(ContentActivity home) {
        // The team rank area on the first card opens the ranking fragment, which is also used for
        // every ranking below.
        row(campaigns(home), 0).findViewById(R.id.rl_team_rank).performClick();
        return shownList(home, "RankingFragment", R.id.listView_ranking_user);
    }

    @Test
    public void teamRankingListsTheUsersTeamFirstWithItsImageAndOpensATeam() throws Exception {
        ContentActivity home = AppHost.signIn();
        ListView teams = teamRanking(home);
        assertTrue(served("/npintle/ctr/7/Overall/"));
        // Expected rank, name and points for each team; the user's team leads with 185.
        String[][] expected = {{"1", "West Region", "Points: 185"}, {"2", "South Stars", "Points: 119"}, {"3", "Pune Pacers", "Points: 45"}};
        for (int i = 0; i < expected.length; i++) {
            View team = row(teams, i);
            assertEquals(expected[i][0], text(team, R.id.tv_rank));
            assertEquals(expected[i][1], text(team, R.id.tv_rank_title));
            assertEquals(expected[i][2], text(team, R.id.points));
        }
        ImageView picture = row(teams, 0).findViewById(R.id.iv_rank_proPic);
        // The team image comes from a separate request, so the test waits for both the logged
        // fetch and the resulting bitmap.
        AppHost.await(() -> served("/npintle/img/31 -> 200") && picture.getDrawable() instanceof BitmapDrawable);

        // Tapping another team reopens the ranking fragment with that team's players and its name
        // in the header.
        row(teams, 1).performClick();
        ListView players = shownList(home, "RankingFragment", R.id.listView_ranking_user);
        assertTrue(served("/npintle/tpr/7/23/Overall/"));
        assertEquals("South Stars", text(HomeTest.shown(home).getView(), R.id.tv_team_name));
        assertEquals("Neha Iyer", text(row(players, 0), R.id.tv_rank_title));
        assertEquals("Divya Nair", text(row(players, 1), R.id.tv_rank_title));

        // back on the team ranking, the user's team row broadcasts to the team's group
        home.findViewById(R.id.iv_rapport_icon).performClick();
        // The user's team row has a visible broadcast action; it opens a send screen whose
        // recipient field holds the team name.
        View mine = row(shownList(home, "RankingFragment", R.id.listView_ranking_user), 0);
        assertEquals("West Region", text(mine, R.id.tv_rank_title));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_rank_broadcast).getVisibility());
        mine.findViewById(R.id.rl_rank_broadcast).performClick();
        assertEquals("West Region", text(HomeTest.shown(home).getView(), R.id.editTo));
    }

    /** Ravi plays in Q3 Sales Sprint: his card's overall rank. */
    static ListView overallRank(ContentActivity home) {
        row(campaigns(home), 0).findViewById(R.id.ll_overallRank).performClick();
        return shownList(home, "RankingFragment", R.id.listView_ranking_user);
    }

    @Test
    public void overallRankListsEveryPlayerWithTheUserFirst() throws Exception {
        ContentActivity home = AppHost.signIn(RAVI);
        ListView cards = campaigns(home);
        View fan = row(cards, 1);
        // For this user the second card uses the manager layout but hides the team and points rows
        // that the coach's card shows.
        assertEquals(View.VISIBLE, fan.findViewById(R.id.llManagerLayout).getVisibility());
        assertEquals(View.GONE, fan.findViewById(R.id.rl_my_team).getVisibility());
        assertEquals(View.GONE, fan.findViewById(R.id.ll_manager_points_row).getVisibility());
        row(cards, 0).findViewById(R.id.ll_overallRank).performClick();
        ListView players = shownList(home, "RankingFragment", R.id.listView_ranking_user);
        assertTrue(served("/npintle/cpr/7/Overall/"));
        // The header counts all five players, and the signed-in player is first with rank 1.
        assertEquals("Total players: 5", text(HomeTest.shown(home).getView(), R.id.tv_ranking_teams_players));
        String[][] expected = {{"1", "Ravi Kulkarni"}, {"2", "Neha Iyer"}, {"3", "Divya Nair"}, {"4", "Meera Joshi"}, {"5", "Arjun Shah"}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], text(row(players, i), R.id.tv_rank));
            assertEquals(expected[i][1], text(row(players, i), R.id.tv_rank_title));
        }
    }

    @Test
    public void rankingIsRecomputedForTheChosenPeriod() throws Exception {
        ContentActivity home = AppHost.signIn(RAVI);
        ListView players = overallRank(home);
        View screen = HomeTest.shown(home).getView();
        Object overall = players.getAdapter();

        // The rank-type menu must be opened before Monthly can be picked; a reload is detected by
        // a new adapter instance, not by a changed row count.
        screen.findViewById(R.id.showRankTypeLayout).performClick();
        screen.findViewById(R.id.monthlyType).performClick();
        AppHost.await(() -> players.getAdapter() != overall);
        assertTrue(served("/npintle/cpr/7/Monthly/"));
        // this month only: Meera 36, Neha 24, Ravi 20 points
        assertEquals("3", text(row(players, 0), R.id.tv_rank));
        assertEquals("Ravi Kulkarni", text(row(players, 0), R.id.tv_rank_title));
        assertEquals("Meera Joshi", text(row(players, 1), R.id.tv_rank_title));
        assertEquals("1", text(row(players, 1), R.id.tv_rank));

        Object monthly = players.getAdapter();
        // The back layout steps one period back; a longer log shows that this caused a new
        // request.
        int calls = server.log().size();
        screen.findViewById(R.id.rankBackLayout).performClick();
        AppHost.await(() -> players.getAdapter() != monthly);
        assertTrue(server.log().size() > calls);
        // last month holds none of the stored values: every player ranks first with no points
        assertEquals("Points: 0", text(row(players, 0), R.id.points));

        // Overall again asks for this year, January to December
        Object lastMonth = players.getAdapter();
        screen.findViewById(R.id.showRankTypeLayout).performClick();
        screen.findViewById(R.id.overallType).performClick();
        AppHost.await(() -> players.getAdapter() != lastMonth);
        // clear() zeroes the fields before set(), so both bounds are local midnights: the first
        // and last days of the current year.
        java.util.Calendar day = java.util.Calendar.getInstance();
        int year = day.get(java.util.Calendar.YEAR);
        day.clear();
        day.set(year, java.util.Calendar.JANUARY, 1);
        long from = day.getTimeInMillis();
        day.set(year, java.util.Calendar.DECEMBER, 31);
        // The trailing space ends the match right after the second bound, so a longer number
        // cannot match.
        assertTrue(served("/npintle/cpr/7/Overall/" + from + "/" + day.getTimeInMillis() + " "));
    }

    @Test
    public void metricsMenuSwitchesTheMetricShownWithoutACall() throws Exception {
        ContentActivity home = AppHost.signIn(RAVI);
        ListView players = overallRank(home);
        // Request count before the menu is used; it must not change.
        int calls = server.log().size();

        home.findViewById(R.id.metrics_menu_layout).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(3, menu.getMenu().size());
        assertEquals("Units Sold", menu.getMenu().getItem(2).getTitle().toString());
        // The listener is taken from Robolectric's shadow, so the third item is chosen without
        // showing the popup.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(2));
        AppHost.idle(0);

        // No new request: the metric switch reorders data already loaded, and the header text
        // changes to the chosen metric.
        assertEquals(calls, server.log().size());
        assertEquals("Units Sold", text(home.findViewById(android.R.id.content), R.id.metrics_menu_default));
        // by units sold: Ravi 35, Divya 21, Neha 16
        assertEquals("Units: 35", text(row(players, 0), R.id.units));
        assertEquals("Divya Nair", text(row(players, 1), R.id.tv_rank_title));
        // Ranks follow the chosen metric: the user stays first with 35 units, and the player with
        // 21 units ranks second.
        assertEquals("2", text(row(players, 1), R.id.tv_rank));
    }

    /** The coach's leaderboard opens at the lowest level. */
    static ListView leaderboard(ContentActivity home) {
        // The coach's card opens the leaderboard at its starting level.
        row(campaigns(home), 0).findViewById(R.id.rl_leaderboard).performClick();
        return shownList(home, "RankingFragment", R.id.listView_ranking_user);
    }

    @Test
    public void leaderboardShowsALevelAndMovesUpALevel() throws Exception {
        ContentActivity home = AppHost.signIn();
        ListView players = leaderboard(home);
        View screen = HomeTest.shown(home).getView();
        // The first request carries level value 0; the header counts five players at that level.
        assertTrue(served("/npintle/gr/7/0/Overall/"));
        assertEquals("Sales Officers : 5", text(screen, R.id.tv_ranking_teams_players1));
        assertEquals(5, players.getAdapter().getCount());

        Object first = players.getAdapter();
        // The back button moves one level up, which sends a request with a different level value
        // and changes the header to the team-lead count.
        screen.findViewById(R.id.backButton).performClick();
        AppHost.await(() -> players.getAdapter() != first);
        assertTrue(served("/npintle/gr/7/2/Overall/"));
        assertEquals("Team Leads : 1", text(screen, R.id.tv_ranking_teams_players1));
        assertEquals("Kiran Rao", text(row(players, 0), R.id.tv_rank_title));

        // from Kiran's row to a broadcast, a look at the broadcast list, back and cancel: the level is shown again
        row(players, 0).findViewById(R.id.rl_rank_broadcast).performClick();
        assertEquals("SendBroadcastFragment", HomeTest.shown(home).getClass().getSimpleName());
        home.findViewById(R.id.iv_rapport_icon).performClick();
        assertEquals("BroadcastListFragment", HomeTest.shown(home).getClass().getSimpleName());
        // Lets pending server replies finish before leaving the broadcast list.
        AppHost.awaitReplies();
        home.findViewById(R.id.iv_rapport_icon).performClick();
        // Cancel on the send screen returns to the ranking, which still shows the upper level.
        HomeTest.shown(home).getView().findViewById(R.id.btnCancel).performClick();
        assertEquals("Kiran Rao", text(row(shownList(home, "RankingFragment", R.id.listView_ranking_user), 0), R.id.tv_rank_title));
    }

    @Test
    public void leaderboardStaysWithinItsLevels() throws Exception {
        ContentActivity home = AppHost.signIn();
        ListView players = leaderboard(home);
        View screen = HomeTest.shown(home).getView();
        int calls = server.log().size();
        // At the lowest level, next only shows a toast; the unchanged log proves no request was
        // sent.
        screen.findViewById(R.id.nextButton).performClick();
        assertEquals("At bottom", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, server.log().size());

        Object first = players.getAdapter();
        screen.findViewById(R.id.backButton).performClick();
        AppHost.await(() -> players.getAdapter() != first);
        calls = server.log().size();
        // Past that upper level, a second back also stops with a toast and sends no request.
        screen.findViewById(R.id.backButton).performClick();
        assertEquals("At top", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, server.log().size());
    }

    @Test
    public void rankInTeamDrillsIntoAPseudoPlayerAndOpensARealPlayersDashboard() throws Exception {
        ContentActivity home = AppHost.signIn();
        // The user's own team, first in the team ranking, opens its member list.
        row(teamRanking(home), 0).performClick();
        ListView team = shownList(home, "RankingFragment", R.id.listView_ranking_user);
        assertTrue(served("/npintle/tpr/7/21/Overall/"));
        assertEquals("Ravi Kulkarni", text(row(team, 0), R.id.tv_rank_title));
        assertEquals("Kiran Rao", text(row(team, 1), R.id.tv_rank_title));

        // The second member row drills further: the request gains another id segment and the
        // header shows another team name.
        row(team, 1).performClick();
        ListView pseudo = shownList(home, "RankingFragment", R.id.listView_ranking_user);
        assertTrue(served("/npintle/tpr/7/21/201/Overall/"));
        assertEquals("Pune Pacers", text(HomeTest.shown(home).getView(), R.id.tv_team_name));
        assertEquals("Meera Joshi", text(row(pseudo, 0), R.id.tv_rank_title));
        assertEquals("Arjun Shah", text(row(pseudo, 1), R.id.tv_rank_title));

        // The header icon returns to the team members; the first row is a real player, so it opens
        // that player's dashboard instead of another ranking.
        home.findViewById(R.id.iv_rapport_icon).performClick();
        row(shownList(home, "RankingFragment", R.id.listView_ranking_user), 0).performClick();
        ListView metrics = shownList(home, "DashboardFragment", R.id.listView_dashboard);
        assertTrue(served("/npintle/umd/7/102 -> 200"));
        assertEquals("Units Sold", text(row(metrics, 0), R.id.tv_metrics_title));
        assertEquals("5", text(row(metrics, 0), R.id.tv_metric_score));
    }

    @Test
    public void rankInTeamFromAPlayersCardListsTheTeam() throws Exception {
        ContentActivity home = AppHost.signIn();
        // The player card's rank-in-team area lists that card's team, with the team name in the
        // header.
        row(campaigns(home), 1).findViewById(R.id.ll_rankInTeam).performClick();
        ListView team = shownList(home, "RankingFragment", R.id.listView_ranking_user);
        assertTrue(served("/npintle/tpr/8/Overall/"));
        assertEquals("Mumbai Mavericks", text(HomeTest.shown(home).getView(), R.id.tv_team_name));
        assertEquals("Asha Menon", text(row(team, 0), R.id.tv_rank_title));
        assertEquals("Nikhil Desai", text(row(team, 1), R.id.tv_rank_title));
    }

    @Test
    public void myTeamListsTheCoachsTeamAndDrillsIntoAPseudoPlayer() throws Exception {
        ContentActivity home = AppHost.signIn();
        row(campaigns(home), 0).findViewById(R.id.rl_my_team).performClick();
        ListView team = shownList(home, "RankingFragment", R.id.listView_ranking_user);
        assertTrue(served("/npintle/gmt/7/Overall/"));
        // The team total matches the 185 points shown on the coach's card.
        assertEquals("185", text(HomeTest.shown(home).getView(), R.id.tv_ranking_teams_total_points));

        // Opening the second row of the coach's team drills into it through a longer request path.
        row(team, 1).performClick();
        ListView pseudo = shownList(home, "RankingFragment", R.id.listView_ranking_user);
        assertTrue(served("/npintle/gmt/7/201/Overall/"));
        assertEquals("Meera Joshi", text(row(pseudo, 0), R.id.tv_rank_title));
    }

    @Test
    public void rankingRowsOpenABroadcastToTheUserAndAnAppreciation() throws Exception {
        ContentActivity home = AppHost.signIn(RAVI);
        ListView players = overallRank(home);
        // The appreciate action on the second row passes the player's name in the intent and
        // prefills the text with it.
        row(players, 1).findViewById(R.id.rl_rank_appreciate).performClick();
        Activity appreciate = HomeTest.opens(AppreciateActivity.class.getName());
        assertEquals("Neha Iyer", appreciate.getIntent().getStringExtra("appreciate_to"));
        assertEquals("I appreciate Neha Iyer for ", text(appreciate.findViewById(android.R.id.content), R.id.appreciate_for));

        // The broadcast action on the same row opens a send screen whose group argument names that
        // player.
        row(players, 1).findViewById(R.id.rl_rank_broadcast).performClick();
        Fragment broadcast = HomeTest.shown(home);
        assertEquals("SendBroadcastFragment", broadcast.getClass().getSimpleName());
        assertTrue(broadcast.getArguments().getString("group").contains("Neha Iyer"));
    }
}
