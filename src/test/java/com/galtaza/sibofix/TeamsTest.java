/*
 * Exercises team management and report sending, both reached from the home screen's overflow menu,
 * and checks both the screens and the server's JSON state. A team's members screen comes from
 * members(), a user is chosen with pick() in the replace-selection screen, and confirm() accepts
 * the latest alert. The add, replace and remove tests follow that order and end with the members
 * screen finishing and a toast. The report test sends one report for a preset interval and one for
 * dates chosen in pickers, and expects both in the server's sent list.
 */
package com.galtaza.sibofix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.activities.MyTeamMemberReplaceActivity;
import com.galtaza.sibofix.activities.MyTeamMembersActivity;
import com.galtaza.sibofix.activities.MyTeamsActivity;
import com.galtaza.sibofix.activities.ReportActionActivity;
import com.galtaza.sibofix.activities.ReportGenerationActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubserver.StubServer;

/** My teams and their players, and reports: from the overflow menu of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class TeamsTest {

    /**
     * Set before each test; its state holds the teams with their players and the reports sent.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.server();
    }

    /** Waits until the list shows a row whose text view of the given id reads the given text, and returns the row. */
    static View row(ListView list, int textId, String text) {
        // A one-element array lets the lambda record the row, since a lambda may only read
        // effectively final locals.
        View[] found = new View[1];
        AppHost.await(() -> {
            // Idles on every poll so the list can lay out rows; only laid-out children are
            // searched, and the last match wins when two rows read the same.
            AppHost.idle(20);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (((TextView) list.getChildAt(i).findViewById(textId)).getText().toString().equals(text)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void confirm() {
        // Presses the positive button of the most recent alert, which answers the confirmation the
        // add, replace and remove actions raise.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The members screen of the named team, opened from the overflow menu's team list. */
    private static MyTeamMembersActivity members(String team) throws Exception {
        ContentActivity home = AppHost.signIn();
        // Opens the overflow menu and picks the my_teams item through HomeTest's helper.
        HomeTest.pick(home, R.id.my_teams);
        MyTeamsActivity teams = AppHost.follow(MyTeamsActivity.class);
        row(teams.findViewById(R.id.listView_my_teams), R.id.team_name, team).performClick();
        return AppHost.follow(MyTeamMembersActivity.class);
    }

    /** The user selection the screen opened: picks the named user and is done. */
    private static void pick(MyTeamMembersActivity members, String name) {
        MyTeamMemberReplaceActivity selection = AppHost.follow(MyTeamMemberReplaceActivity.class);
        // The click target is the row's list_layout, as in the sign-up selection list.
        row(selection.findViewById(R.id.listView_users), R.id.s_name, name).findViewById(R.id.list_layout).performClick();
        selection.findViewById(R.id.btnComposeMessageDone).performClick();
        // Delivers the selection result to the members screen, which then asks for confirmation.
        UploadTest.returnResult(members, selection);
    }

    private JsonObject player(int team, String userId) {
        // team is 1-based, so team 1 is the first entry of the server's teams array; null means no
        // player has that id, which the removal tests expect.
        return AppHost.stored(server.state.getAsJsonArray("teams").get(team - 1).getAsJsonObject().getAsJsonArray("players"), "playerId", userId);
    }

    @Test
    public void myTeamsListTeamsAndPseudoPlayersDrillDown() throws Exception {
        MyTeamMembersActivity members = members("Field Force");
        ListView list = members.findViewById(R.id.listView_my_teams);
        View ravi = row(list, R.id.s_name, "Ravi Kulkarni");
        assertEquals("ravi.kulkarni@sibofix.example", ((TextView) ravi.findViewById(R.id.s_email)).getText().toString());
        // The next button stays invisible while the list is at the team's first level.
        assertEquals(View.INVISIBLE, members.findViewById(R.id.next).getVisibility());

        ravi.performClick();
        // After drilling into a player, tapping a player with no one below shows the Last user
        // toast and turns next into Add Player.
        row(list, R.id.s_name, "Neha Iyer").performClick();
        assertEquals("Last user", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, members.findViewById(R.id.next).getVisibility());
        assertEquals("Add Player", ((TextView) members.findViewById(R.id.next)).getText().toString());
    }

    @Test
    public void addPlayerUnderTheCoachOfTheList() throws Exception {
        MyTeamMembersActivity members = members("West Sales");
        // Waits for the members to load, so next acts on the list that is shown.
        row(members.findViewById(R.id.listView_my_teams), R.id.s_name, "Ravi Kulkarni");
        members.findViewById(R.id.next).performClick();
        pick(members, "Neha Iyer");
        confirm();
        AppHost.await(members::isFinishing);
        assertEquals("Neha Iyer added to West Sales", ShadowToast.getTextOfLatestToast());
        // The new player is placed under 101, the coach whose list was open.
        assertEquals("101", player(1, "103").get("coachId").getAsString());
    }

    @Test
    public void replacePlayerWithThePickedUser() throws Exception {
        MyTeamMembersActivity members = members("West Sales");
        // The edit icon opens a dialog whose replace button starts the user selection.
        row(members.findViewById(R.id.listView_my_teams), R.id.s_name, "Ravi Kulkarni").findViewById(R.id.ic_edit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_replace).performClick();
        pick(members, "Neha Iyer");
        confirm();
        AppHost.await(members::isFinishing);
        assertEquals("Neha Iyer replaced Ravi Kulkarni in West Sales", ShadowToast.getTextOfLatestToast());
        // The replaced player's entry is gone, and the new one sits under the same coach.
        assertNull(player(1, "102"));
        assertEquals("101", player(1, "103").get("coachId").getAsString());
    }

    @Test
    public void removePlayerAfterConfirming() throws Exception {
        MyTeamMembersActivity members = members("Field Force");
        // In the second team the edit area opens the same dialog, here used for its delete button.
        row(members.findViewById(R.id.listView_my_teams), R.id.s_name, "Ravi Kulkarni").findViewById(R.id.rl_edit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_delete).performClick();
        confirm();
        AppHost.await(members::isFinishing);
        assertEquals("Ravi Kulkarni removed from Field Force", ShadowToast.getTextOfLatestToast());
        // Team 2 is the second teams entry; the removed player is gone while the other keeps coach
        // 101.
        assertNull(player(2, "102"));
        assertEquals("101", player(2, "103").get("coachId").getAsString());
    }

    @Test
    public void reportsAreMailedForAnIntervalOrForPickedDates() throws Exception {
        ContentActivity home = AppHost.signIn();
        HomeTest.pick(home, R.id.reports);
        ReportGenerationActivity reports = AppHost.follow(ReportGenerationActivity.class);
        ListView list = reports.findViewById(R.id.listView);

        row(list, R.id.tvReportName, "Sales summary").performClick();
        ReportActionActivity action = AppHost.follow(ReportActionActivity.class);
        Spinner intervals = action.findViewById(R.id.spIntervals);
        // Index 1 of the interval spinner must be Last month before it is selected.
        assertEquals("Last month", intervals.getAdapter().getItem(1));
        intervals.setSelection(1);
        // A short idle lets the spinner's selection listener run before the email is typed.
        AppHost.idle(20);
        ((EditText) action.findViewById(R.id.etRecipientEmail)).setText("asha.menon@sibofix.example");
        action.findViewById(R.id.btnSend).performClick();
        AppHost.await(action::isFinishing);
        LocalDate month = LocalDate.now().minusMonths(1).withDayOfMonth(1);
        // The expected range runs from day 1 of the previous month to its last day; a 30-day month
        // gives days 1 to 30.
        String sent = "Sales summary for " + month + " to " + month.withDayOfMonth(month.lengthOfMonth()) + " sent to asha.menon@sibofix.example";
        assertEquals(sent, ShadowToast.getTextOfLatestToast());

        row(list, R.id.tvReportName, "Call coverage").performClick();
        ReportActionActivity dates = AppHost.follow(ReportActionActivity.class);
        ((Spinner) dates.findViewById(R.id.spReportTypes)).setSelection(1);
        AppHost.idle(20);
        // Report type 1 swaps the interval row for start and end date fields.
        assertEquals(View.GONE, dates.findViewById(R.id.llInterval).getVisibility());
        assertEquals(View.VISIBLE, dates.findViewById(R.id.llStartDate).getVisibility());
        // Month 10 means the eleventh month, since DatePickerDialog counts months from zero, which
        // is why the toast shows 11.
        pickDate(dates, R.id.etStartDate, 2026, 10, 1);
        pickDate(dates, R.id.etEndDate, 2026, 10, 15);
        ((EditText) dates.findViewById(R.id.etRecipientEmail)).setText("ravi.kulkarni@sibofix.example");
        dates.findViewById(R.id.btnSend).performClick();
        AppHost.await(dates::isFinishing);
        assertEquals("Call coverage for 2026-11-01 to 2026-11-15 sent to ravi.kulkarni@sibofix.example", ShadowToast.getTextOfLatestToast());
        // Each send adds one entry to the server's sent reports, two in all for this test.
        assertEquals(2, server.state.getAsJsonArray("sentReports").size());
    }

    /** Picks a date in the picker the field opens, as the user does. */
    private static void pickDate(Activity screen, int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        // The field's click opens a DatePickerDialog, read here as the latest alert dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the chosen date is handled before the caller moves on to the next field.
        AppHost.idle(0);
    }
}
