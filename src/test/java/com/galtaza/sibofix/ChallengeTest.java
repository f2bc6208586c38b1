/*
 * Drives the challenge screens end to end under Robolectric against a stub server. Each test signs
 * in, then uses the UI the way a user would: the quick action, list rows, the settings dialog and
 * the form fields. It then checks toasts, list rows and the challenge records the server stored.
 * Tests read the server's JSON state through stored() and can seed it before the UI loads. The
 * private helpers chain together: challenges() reaches the list, loaded() waits for its rows,
 * rowOf() finds a row by its shown name, and leaderboard() plus standings() turn a board into one
 * comparable string.
 */
package com.galtaza.sibofix;

import static com.galtaza.sibofix.MagazineTest.text;
import static com.galtaza.sibofix.MilestoneTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.challenges.activities.ChallengeLeaderboardActivity;
import com.galtaza.sibofix.challenges.activities.ChallengeListActivity;
import com.galtaza.sibofix.challenges.activities.CreateAndEditChallengeActivity;
import com.galtaza.sibofix.challenges.db.ChallengeDao;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Create or edit a challenge, the challenge lists and delete, a challenge's leaderboard. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

    /**
     * Fully qualified class name of the create-and-edit form, derived from the class so a rename
     * follows; the helpers that open or look up an activity take it by name.
     */
    private static final String FORM = CreateAndEditChallengeActivity.class.getName();

    /**
     * Server for the current test, set before every test; its JSON state holds the challenges the
     * app creates, updates or deletes.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.server();
    }

    /** The challenge list, the way the user reaches it: quick action "Challenge", then back from the form. */
    private static ListView challenges() throws Exception {
        // The list is reached only through the form: the quick action opens the form, and its back
        // button is what leads to the list screen picked up next.
        ContentActivity home = AppHost.signIn();
        Activity form = MilestoneTest.quickAction(home, "Challenge", FORM);
        form.findViewById(R.id.back).performClick();
        return loaded(AppHost.follow(ChallengeListActivity.class));
    }

    /** The list once the active challenges are in. */
    private static ListView loaded(Activity screen) {
        ListView list = screen.findViewById(R.id.listViewChallenges);
        // The adapter appears only once the active challenges are loaded, so counting rows before
        // this would see an empty or missing adapter; the idle step then lets posted main-thread
        // work finish before callers read rows.
        AppHost.await(() -> list.getAdapter() != null);
        AppHost.idle(0);
        return list;
    }

    /** The list's row of the named challenge. */
    private static View rowOf(ListView list, String name) {
        // Linear search over adapter positions by the displayed name; if two challenges shared a
        // name, the earlier row would always be returned.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(MilestoneTest.text(list, i, R.id.tvChallengeName))) {
                return row(list, i);
            }
        }
        // Fails the test with the missing name instead of returning null, so callers can chain
        // findViewById on the result.
        throw new AssertionError("no challenge " + name);
    }

    /**
     * The contestId is turned into a string because the lookup matches on text; it yields null
     * when no stored challenge has that id, which the delete test relies on.
     */
    private static JsonObject stored(StubServer server, long contestId) {
        return AppHost.stored(server.state.getAsJsonArray("challenges"), "contestId", String.valueOf(contestId));
    }

    @Test
    public void createChallengeFromQuickAction() throws Exception {
        ContentActivity home = AppHost.signIn();
        Activity form = MilestoneTest.quickAction(home, "Challenge", FORM);
        Spinner metrics = form.findViewById(R.id.spChooseMetric);
        // Metric choices arrive from the server, so the spinner must have an adapter before
        // setSelection(1) has anything to pick.
        AppHost.await(() -> metrics.getAdapter() != null);
        ((EditText) form.findViewById(R.id.etName)).setText("Visit dash");
        ((EditText) form.findViewById(R.id.etDescription)).setText("First to 20 visits");
        // Position 1 is the second metric; the created record later shows metricId 2 for this
        // choice.
        metrics.setSelection(1);
        ((Spinner) form.findViewById(R.id.spCondition)).setSelection(0);
        ((EditText) form.findViewById(R.id.etChallengeValue)).setText("20");
        MilestoneTest.pickDate(form.findViewById(R.id.etStartDate), 2026, 4, 1);
        MilestoneTest.pickDate(form.findViewById(R.id.etDueDate), 2099, 4, 30);
        MilestoneTest.pickGroups(form, "All Sibofix");
        EditText winners = form.findViewById(R.id.etNoOfWinners);
        // The winners field is prefilled with 1 before any edit.
        assertEquals("1", winners.getText().toString());

        // fewer than one winner: the winners field is cleared, the target stays
        winners.setText("0");
        // Lets the text change settle so the Next click validates the value 0.
        AppHost.idle(0);
        form.findViewById(R.id.next).performClick();
        // The toast is compared exactly, including its capital L.
        assertEquals("winner field can't be Less than 1", ShadowToast.getTextOfLatestToast());
        // On this failure only the winners field is cleared; the target value of 20 must survive
        // so the user need not retype it.
        assertEquals("", winners.getText().toString());
        assertEquals("20", ((EditText) form.findViewById(R.id.etChallengeValue)).getText().toString());

        winners.setText("3");
        form.findViewById(R.id.next).performClick();
        // Valid input starts the list screen; the new challenge is stored as contestId 5, after
        // the four the fixture already uses.
        ListView list = loaded(AppHost.awaitStart(ChallengeListActivity.class));
        // The form finishes itself after saving, so pressing back does not return to it.
        assertTrue(form.isFinishing());
        assertEquals("Challenge Visit dash created", ShadowToast.getTextOfLatestToast());
        // Condition position 0 is sent as FASTEST, the start date as that day's midnight in
        // milliseconds, and the single chosen group as the string "1".
        JsonObject created = stored(server, 5);
        assertEquals(2, created.get("metricId").getAsLong());
        assertEquals("FASTEST", created.get("condition").getAsString());
        assertEquals(20, created.get("targetValue").getAsLong());
        assertEquals(MilestoneTest.midnight(2026, 4, 1), created.get("startTime").getAsLong());
        assertEquals("1", created.get("viewerGroups").getAsString());
        assertEquals(3, created.get("numberOfWinners").getAsLong());
        View row = rowOf(list, "Visit dash");
        // A fresh challenge starts at score 0 and shows its target of 20 on the row.
        assertEquals("0", text(row, R.id.tvYourScore));
        assertEquals("20", text(row, R.id.tvTargetScore));
    }

    @Test
    public void editChallengeFromItsSettings() throws Exception {
        ListView list = challenges();
        // The row's settings icon opens a dialog; its manage button reopens the same form in
        // update mode.
        rowOf(list, "Top prescriber").findViewById(R.id.rl_Setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnManageContest).performClick();
        Activity form = HomeTest.opens(FORM);
        EditText name = form.findViewById(R.id.etName);
        // The form fills in the existing values after it opens, so fields are read only once the
        // name is non-empty.
        AppHost.await(() -> name.getText().length() > 0);

        assertEquals("Update Challenge", ((TextView) form.findViewById(R.id.headerTextview)).getText().toString());
        assertEquals("Top prescriber", name.getText().toString());
        // Position 1 is the HIGHEST condition, which has no target value, so the target field is
        // hidden.
        assertEquals(1, ((Spinner) form.findViewById(R.id.spCondition)).getSelectedItemPosition());
        assertEquals(View.GONE, form.findViewById(R.id.etChallengeValue).getVisibility());
        assertEquals("01/01/2026", ((EditText) form.findViewById(R.id.etStartDate)).getText().toString());
        assertEquals("1 group selected", ((EditText) form.findViewById(R.id.etSelectGroups)).getText().toString());
        assertEquals("2", ((EditText) form.findViewById(R.id.etNoOfWinners)).getText().toString());

        ((EditText) form.findViewById(R.id.etDescription)).setText("Most prescriptions this year");
        ((EditText) form.findViewById(R.id.etNoOfWinners)).setText("3");
        form.findViewById(R.id.next).performClick();
        AppHost.awaitStart(ChallengeListActivity.class);
        assertEquals("Challenge Top prescriber updated", ShadowToast.getTextOfLatestToast());
        // The update keeps contestId 1 instead of creating a record, and fields left alone, such
        // as the start time, are sent back unchanged.
        JsonObject updated = stored(server, 1);
        assertEquals("Most prescriptions this year", updated.get("description").getAsString());
        assertEquals("HIGHEST", updated.get("condition").getAsString());
        assertEquals(3, updated.get("numberOfWinners").getAsLong());
        assertEquals(MilestoneTest.midnight(2026, 1, 1), updated.get("startTime").getAsLong());
    }

    @Test
    public void challengesShowStandingsAndTheCreatorDeletes() throws Exception {
        ListView list = challenges();
        // The fixture has three active challenges; finished ones appear only on the historic tab.
        assertEquals(3, list.getAdapter().getCount());
        View top = rowOf(list, "Top prescriber");
        assertEquals("By: Asha Menon", text(top, R.id.tvCreatedBy));
        assertEquals("60", text(top, R.id.tvYourScore));
        assertEquals("1", text(top, R.id.tvCurrentRank));
        assertEquals("31 Dec 2099", text(top, R.id.tvEndsOn));
        // A highest-score challenge hides its target, while the fastest one shows it; the settings
        // icon is hidden on the fastest challenge's row.
        assertEquals(View.GONE, top.findViewById(R.id.tvTargetScore).getVisibility());
        View fastest = rowOf(list, "First to fifty");
        assertEquals("2", text(fastest, R.id.tvCurrentRank));
        assertEquals("50", text(fastest, R.id.tvTargetScore));
        assertEquals(View.VISIBLE, fastest.findViewById(R.id.tvTargetScore).getVisibility());
        assertEquals(View.GONE, fastest.findViewById(R.id.rl_Setting).getVisibility());

        rowOf(list, "Beyond fifty-eight").findViewById(R.id.rl_Setting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        // Deleting closes the dialog at once; the row count drops to two only after the server
        // answers, so the test waits for it.
        settings.findViewById(R.id.btnDeleteContest).performClick();
        assertFalse(settings.isShowing());
        AppHost.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Challenge Beyond fifty-eight deleted", ShadowToast.getTextOfLatestToast());
        // Both the local ChallengeDao copy of active challenges and the server state lose the
        // deleted challenge.
        assertEquals(2, new ChallengeDao().getAllChallenges("ACTIVE").size());
        assertEquals(null, stored(server, 3));

        Activity screen = (Activity) list.getContext();
        // The historic tab reloads the same ListView with finished challenges, so the earlier list
        // reference stays valid.
        screen.findViewById(R.id.tabHistoric).performClick();
        AppHost.await(() -> list.getAdapter().getCount() == 1);
        View december = rowOf(list, "December visits");
        // A finished challenge shows Finished in place of a due date, and it has no settings icon.
        assertEquals("Finished", text(december, R.id.tvDueDate));
        assertEquals("9", text(december, R.id.tvYourScore));
        assertEquals(View.GONE, december.findViewById(R.id.rl_Setting).getVisibility());
    }

    @Test
    public void historicLoadMoreShowsItsRows() throws Exception {
        // Seeds twenty copies of the finished challenge with ids 101 to 120, each ending i days
        // earlier, so Week 1 is the newest copy and Week 20 the oldest.
        JsonObject december = stored(server, 4);
        for (int i = 1; i <= 20; i++) {
            JsonObject c = december.deepCopy();
            c.addProperty("contestId", 100 + i);
            c.addProperty("name", "Week " + i);
            // i * 86400000L is i days in milliseconds; for i = 20 that is 1,728,000,000, kept as a
            // long by the L suffix.
            c.addProperty("endTime", december.get("endTime").getAsLong() - i * 86400000L);
            server.state.getAsJsonArray("challenges").add(c);
        }
        ListView list = challenges();
        Activity screen = (Activity) list.getContext();
        screen.findViewById(R.id.tabHistoric).performClick();
        // Of the 21 finished challenges, 20 rows show at first.
        AppHost.await(() -> list.getAdapter().getCount() == 20);

        MilestoneTest.scrollToEnd(list);
        // A footer count of 0 means the loading footer is gone, and 21 rows means the remaining
        // challenge arrived; both are awaited together.
        AppHost.await(() -> list.getFooterViewsCount() == 0 && list.getAdapter().getCount() == 21);
        // The oldest copy, Week 20, lands at the last position, 20.
        assertEquals("Week 20", MilestoneTest.text(list, 20, R.id.tvChallengeName));
        assertEquals("Finished", MilestoneTest.text(list, 20, R.id.tvDueDate));
    }

    /** Opens the named challenge's leaderboard from its row; the rows: own first, then the others in rank order. */
    private static ListView leaderboard(ListView challenges, String name) {
        // The row's leaderboard area opens the board activity, which reuses the challenge list's
        // view id for its own list.
        rowOf(challenges, name).findViewById(R.id.rl_leaderboard).performClick();
        Activity board = HomeTest.opens(ChallengeLeaderboardActivity.class.getName());
        ListView list = board.findViewById(R.id.listViewChallenges);
        AppHost.await(() -> list.getAdapter() != null);
        AppHost.idle(0);
        // Every board in the fixture has three entries and puts the signed-in user's row first,
        // whatever that user's rank.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Asha Menon", MilestoneTest.text(list, 0, R.id.tvUserName));
        return list;
    }

    /** Each row as "name rank score[/target][ winner]". */
    private static String standings(ListView board) {
        // Each entry ends in "; ", so a three-row board string ends with a trailing separator; the
        // target is added only when its view is visible.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < board.getAdapter().getCount(); i++) {
            View row = row(board, i);
            b.append(text(row, R.id.tvUserName)).append(' ').append(text(row, R.id.tvRank)).append(' ').append(text(row, R.id.tvLdrYourScore));
            if (row.findViewById(R.id.tvLdrTargetScore).getVisibility() == View.VISIBLE) {
                b.append('/').append(text(row, R.id.tvLdrTargetScore));
            }
            b.append(row.findViewById(R.id.ivWinnerbadge).getVisibility() == View.VISIBLE ? " winner; " : "; ");
        }
        return b.toString();
    }

    @Test
    public void leaderboardUnderEachCondition() throws Exception {
        ListView list = challenges();

        ListView highest = leaderboard(list, "Top prescriber");
        // The highest-score challenge has two winners set, so ranks 1 and 2 carry the badge and no
        // target is shown.
        assertEquals("Asha Menon 1 60 winner; Ravi Kulkarni 2 55 winner; Neha Iyer 3 40; ", standings(highest));
        int purple = AppHost.app().getColor(R.color.rapport_purple);
        // The user's own row has its rank tile colored with the purple resource.
        assertEquals(purple, ((ColorDrawable) row(highest, 0).findViewById(R.id.rank_tile_ll).getBackground()).getColor());

        ListView fastest = leaderboard(list, "First to fifty");
        // On the fastest challenge the rank does not follow the shown score: 55 ranks first above
        // 60, and only rank 1 gets the badge.
        assertEquals("Asha Menon 2 60/50; Ravi Kulkarni 1 55/50 winner; Neha Iyer 3 40/50; ", standings(fastest));

        ListView greater = leaderboard(list, "Beyond fifty-eight");
        // With a target of 58, only the score of 60 is above it, and only that row is marked
        // winner.
        assertEquals("Asha Menon 1 60/58 winner; Ravi Kulkarni 2 55/58; Neha Iyer 3 40/58; ", standings(greater));
    }
}
