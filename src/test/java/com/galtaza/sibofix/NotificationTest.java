/*
 * Drives the notifications screen of the home activity against a stub server and checks both the
 * rows shown and what the server stored. Each test signs in, opens the notifications fragment (or
 * my requests from the overflow menu), finds a row by its message text and clicks controls inside
 * it. The helpers build on one another: list() finds the list view in whichever fragment is shown,
 * row() finds a row in it, show() switches the New/Approved/Rejected spinner, and notification()
 * reads a stored record by id from the server's "notifications" array. The app loads and updates
 * data asynchronously, so every check that depends on a response first waits with AppHost.await.
 */
package com.galtaza.sibofix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.activities.DetailUserActivty;
import com.galtaza.sibofix.activities.MyRequestNotificationActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.StubServer;

/** The notifications list, approvals, suggestions, their users and my requests. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Fetched before each test so that seeding and assertions work on the same state the app's
        // requests read and change.
        server = AppHost.server();
    }

    /** Signs in Asha Menon and opens the notifications tab; waits for the first page. */
    private ContentActivity notifications() throws Exception {
        ContentActivity home = AppHost.signIn();
        HomeTest.homeView(home, R.id.iv_notification).performClick();
        assertEquals("NotificationFragment", HomeTest.shown(home).getClass().getSimpleName());
        // The fragment fills its adapter only after the first page arrives, so later row() lookups
        // would find nothing without this wait.
        AppHost.await(() -> list(home).getAdapter().getCount() > 0);
        return home;
    }

    private static ListView list(ContentActivity home) {
        // Looked up again on every call rather than cached, so after a spinner change or a screen
        // switch it finds the list of the fragment shown now.
        return HomeTest.shown(home).getView().findViewById(R.id.listView_notification);
    }

    private static View row(ContentActivity home, String message) {
        // Gives null when no row carries the message, which is how the tests below detect that a
        // row has left the list.
        return DirectoryTest.row(list(home), R.id.tv_notification_msg, message);
    }

    /**
     * The user picks an entry of the New/Approved/Rejected spinner (without Robolectric's extra selection
     * callback of setSelection(int), so the spinner reports it once, as on a device).
     */
    private static void show(ContentActivity home, int entry) {
        ((Spinner) HomeTest.shown(home).getView().findViewById(R.id.spNotiType)).setSelection(entry, false);
        // Runs the queued main-thread work so the selection listener starts the reload before the
        // caller begins waiting.
        AppHost.idle(0);
    }

    private JsonObject notification(String id) {
        // Reads the server's copy of the record, so assertions see what the requests stored rather
        // than what the list displays.
        return AppHost.stored(server.state.getAsJsonArray("notifications"), "notificationId", id);
    }

    /**
     * JOIN is a join request, the only kind of row here with accept and reject buttons.
     */
    private static final String JOIN = "Neha Iyer wants to join West Region";
    /**
     * IDLE is a suggestion naming two users, so it shows the see-more layout and a broadcast
     * button.
     */
    private static final String IDLE = "Ravi Kulkarni and Neha Iyer have not been active this week";
    /**
     * TOP is a suggestion naming one user, whose button sends an appreciation.
     */
    private static final String TOP = "Ravi Kulkarni closed the most calls this month";

    @Test
    public void newApprovedAndRejectedListsPageByTwentyAndInfoRowsAreRead() throws Exception {
        // Seeds twenty unread INFO rows, ids 10 to 29, addressed to user "101". With the four
        // seeded rows the New list has 24 entries: the first page shows 20 and scrolling loads the
        // other 4, since 20 + 4 = 24.
        for (int i = 10; i < 30; i++) {
            JsonObject info = new JsonObject();
            info.addProperty("notificationId", String.valueOf(i));
            info.addProperty("to", "101");
            info.addProperty("state", "new");
            info.addProperty("type", "INFO");
            info.addProperty("message", "Broadcast " + i + " was liked");
            server.state.getAsJsonArray("notifications").add(info);
        }
        ContentActivity home = notifications();
        assertEquals(20, list(home).getAdapter().getCount());
        // Loading a page marks its INFO rows as read on the server; notification 1 is not on the
        // first page, so it stays unread until the next page loads.
        AppHost.await(() -> notification("29").has("read") && notification("10").has("read"));
        assertTrue(!notification("1").has("read"));

        // Selecting index 19, the last row of the first page, scrolls to the end and makes the
        // list request the next page.
        list(home).setSelection(19);
        AppHost.await(() -> list(home).getAdapter().getCount() == 24);
        assertNotNull(row(home, IDLE));
        AppHost.await(() -> notification("1").has("read"));
        // Notification 2 is the join request, and it stays unread even after its page loads.
        assertTrue(!notification("2").has("read"));
        View join = row(home, JOIN);
        // The accept/reject area shows only for the join request and is hidden on info rows.
        assertEquals(View.VISIBLE, join.findViewById(R.id.ll_accepet_reject).getVisibility());
        assertEquals(View.GONE, row(home, "Broadcast 12 was liked").findViewById(R.id.ll_accepet_reject).getVisibility());

        // Entry 1 of the spinner is Approved; that list holds a single handled request.
        show(home, 1);
        AppHost.await(() -> list(home).getAdapter().getCount() == 1);
        View approved = row(home, "Ravi Kulkarni wants to join West Region");
        assertEquals("Approved on: 01 Dec 2026 10:30", ((TextView) approved.findViewById(R.id.tv_action_time)).getText().toString());
        // Handled requests show when they were approved and hide the accept button.
        assertEquals(View.GONE, approved.findViewById(R.id.btn_notification_accept).getVisibility());

        show(home, 2);
        View none = HomeTest.shown(home).getView().findViewById(R.id.no_notification);
        // This user has no rejected notifications, so the fragment shows its empty-state view
        // instead of rows.
        AppHost.await(() -> none.getVisibility() == View.VISIBLE);
    }

    @Test
    public void approvingAJoinRequestAddsTheMemberAndTheRowLeaves() throws Exception {
        ContentActivity home = notifications();
        // The row disappears only after the approval response, hence the wait before checking the
        // toast and server state.
        row(home, JOIN).findViewById(R.id.btn_notification_accept).performClick();
        AppHost.await(() -> row(home, JOIN) == null);
        assertEquals("Request approved", ShadowToast.getTextOfLatestToast());
        assertEquals("accepted", notification("2").get("state").getAsString());
        // The second group (index 1) now lists member "103"; matching the quoted id avoids
        // matching a longer id that starts with the same digits.
        assertTrue(server.state.getAsJsonArray("groups").get(1).getAsJsonObject().getAsJsonArray("members").toString().contains("\"103\""));
    }

    @Test
    public void rejectingNeedsAReason() throws Exception {
        ContentActivity home = notifications();
        row(home, JOIN).findViewById(R.id.btn_notification_reject).performClick();
        Dialog reject = ShadowDialog.getLatestDialog();
        // Submitting with an empty reason sets an error on the field and keeps the dialog open.
        reject.findViewById(R.id.tv_submit_rejection).performClick();
        assertEquals("Please provide valid reason", ((EditText) reject.findViewById(R.id.edt_reason)).getError().toString());
        assertTrue(reject.isShowing());
        // Validation happens before any request, so the log contains no call to "/nfn/aon".
        assertNull(server.log().stream().filter(l -> l.contains("/nfn/aon")).findAny().orElse(null));

        ((EditText) reject.findViewById(R.id.edt_reason)).setText("Only for the West team");
        // With a reason given, the request stores state "rejected" together with that reason and
        // leaves group membership unchanged.
        reject.findViewById(R.id.tv_submit_rejection).performClick();
        AppHost.await(() -> row(home, JOIN) == null);
        assertEquals("rejected", notification("2").get("state").getAsString());
        assertEquals("Only for the West team", notification("2").get("reason").getAsString());
        assertTrue(!server.state.getAsJsonArray("groups").get(1).getAsJsonObject().getAsJsonArray("members").toString().contains("\"103\""));
    }

    @Test
    public void suggestionsOpenAppreciationAndBroadcastWithTheirUsers() throws Exception {
        ContentActivity home = notifications();
        TextView appreciate = row(home, TOP).findViewById(R.id.btn_send_msg);
        assertEquals("Send Appreciation", appreciate.getText().toString());
        // The appreciation screen receives the single user of the suggestion in the
        // "appreciatelist" extra, and the suggestion is then accepted and leaves the list.
        appreciate.performClick();
        Intent started = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals("com.galtaza.sibofix.activities.AppreciateActivity", started.getComponent().getClassName());
        ArrayList<?> users = (ArrayList<?>) started.getSerializableExtra("appreciatelist");
        assertEquals(1, users.size());
        AppHost.await(() -> row(home, TOP) == null);
        assertEquals("accepted", notification("4").get("state").getAsString());

        // Unlike TOP, this button swaps in the broadcast fragment instead of starting an activity.
        row(home, IDLE).findViewById(R.id.btn_send_msg).performClick();
        Fragment broadcast = HomeTest.shown(home);
        assertEquals("SendBroadcastFragment", broadcast.getClass().getSimpleName());
        // Ids and names are each followed by ", ", so two users give "102, 103, " with a trailing
        // separator.
        assertEquals("102, 103, ", broadcast.getArguments().getString("userid"));
        assertEquals("Ravi Kulkarni, Neha Iyer, ", broadcast.getArguments().getString("username"));
        // The accept request finishes asynchronously, so the state change is awaited rather than
        // asserted at once.
        AppHost.await(() -> "accepted".equals(notification("3").get("state").getAsString()));
    }

    @Test
    public void seeMoreListsTheUsersOfASuggestion() throws Exception {
        ContentActivity home = notifications();
        View idle = row(home, IDLE);
        // Only IDLE shows the extra-users layout; TOP hides it.
        assertEquals(View.VISIBLE, idle.findViewById(R.id.dynamicLayout).getVisibility());
        assertEquals(View.GONE, row(home, TOP).findViewById(R.id.dynamicLayout).getVisibility());
        idle.findViewById(R.id.seemoreText).performClick();
        // See-more starts DetailUserActivty, which lists both users with their designations.
        Activity users = AppHost.follow(DetailUserActivty.class);
        ListView list = users.findViewById(R.id.userlist);
        assertEquals(2, list.getAdapter().getCount());
        assertNotNull(DirectoryTest.row(list, R.id.person_name, "Neha Iyer"));
        assertEquals("Sales Officer", ((TextView) DirectoryTest.row(list, R.id.person_name, "Ravi Kulkarni").findViewById(R.id.person_designation)).getText().toString());
    }

    @Test
    public void myRequestsListTheCallersOwnRequestsByState() throws Exception {
        ContentActivity home = AppHost.signIn();
        // My requests are opened from the overflow menu and reuse the same list view id, so list()
        // and row() work here too.
        HomeTest.pick(home, R.id.my_requests);
        AppHost.await(() -> list(home).getAdapter().getCount() > 0);
        assertEquals(1, list(home).getAdapter().getCount());
        View leadership = row(home, "Asha Menon wants to join Leadership");
        // The caller made this request, so it shows no accept button.
        assertEquals(View.GONE, leadership.findViewById(R.id.btn_notification_accept).getVisibility());

        // Entry 2, Rejected, holds a different request of the caller, again a single row.
        show(home, 2);
        AppHost.await(() -> row(home, "Asha Menon wants to join South Region") != null);
        assertEquals(1, list(home).getAdapter().getCount());
    }

    @Test
    public void myRequestScreenShowsTheLoadedNotifications() throws Exception {
        AppHost.signIn();
        // Built directly instead of through navigation; it relies on the session that signIn
        // stored.
        Activity screen = Robolectric.buildActivity(MyRequestNotificationActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView_notification);
        // The adapter may still be null until the first response, hence the null check before
        // counting rows.
        AppHost.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertNotNull(DirectoryTest.row(list, R.id.tv_notification_msg, JOIN));
    }
}
