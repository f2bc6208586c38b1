/*
 * Exercises the home screen's directory under Robolectric against the stub server. It covers
 * cached and refreshed rows and search, joining and leaving an open group, asking to join a
 * moderated one, a user's card, an admin editing or deleting groups, creating a group, and sending
 * invitations. Every test starts from directory(), directly or through invite(), then acts through
 * the UI. It checks results in the server's shared JSON state through group(groupId), and in its
 * request log through served(path). row(list, ...) finds rows by their name text, scrolling each
 * position into view because a ListView only has child views for the rows on screen.
 */
package com.galtaza.sibofix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.activities.CreateGroupActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The directory of users and groups, group details, creating groups and invitations. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

    /**
     * Assigned before every test; group and served read its state and its request log.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Runs before each test, so every test uses whatever AppHost.server() returns at that
        // point.
        server = AppHost.server();
    }

    /** Signs in Asha Menon and opens the directory from the top bar's contacts icon. */
    private ContentActivity directory() throws Exception {
        ContentActivity home = AppHost.signIn();
        home.findViewById(R.id.iv_contacts).performClick();
        // The contacts icon must replace the shown fragment with ShowGroupsUserFragment; later
        // helpers read that fragment's list.
        assertEquals("ShowGroupsUserFragment", HomeTest.shown(home).getClass().getSimpleName());
        return home;
    }

    /** The row of the list whose name text is the given one, scrolled into view; null when there is none. */
    static View row(ListView list, int nameId, String name) {
        // Walks every adapter position, so a match off screen is still found, at the cost of
        // scrolling through the whole list.
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            // Scrolls the position into view, and the idle gives the list time to lay out its
            // children.
            list.setSelection(position);
            AppHost.idle(20);
            // getChildAt counts only the children on screen, so the position is offset by the
            // first visible one: position 9 with the first visible at 4 is child 5.
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            // A position that is still not laid out gives no row and is skipped rather than
            // failing.
            TextView text = row == null ? null : row.findViewById(nameId);
            if (text != null && name.equals(text.getText().toString())) {
                return row;
            }
        }
        // Null means no row carries the name; tests use this with assertNull to check a row is
        // absent.
        return null;
    }

    private static View row(ContentActivity home, String name) {
        // Searches the directory fragment's list by the name text of each row.
        return row((ListView) HomeTest.shown(home).getView().findViewById(R.id.listGroupsUser), R.id.tv_groupsuser_name, name);
    }

    private JsonObject group(String groupId) {
        // AppHost.stored finds the group entry by its groupId; the delete test expects null once
        // the group is gone.
        return AppHost.stored(server.state.getAsJsonArray("groups"), "groupId", groupId);
    }

    private String served(String path) {
        // Keeps the last log line that mentions the path, or null when none does; the directory
        // test waits for such a line ending in 200.
        return server.log().stream().filter(l -> l.contains(path)).reduce((a, b) -> b).orElse(null);
    }

    /** Clicks the button of the dialog the app showed last. */
    static void answer(int button) {
        // AppHost.idle runs both before the click, so the dialog is in place, and after it, so the
        // caller's assertions follow the click's effects.
        AppHost.idle(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppHost.idle(0);
    }

    @Test
    public void directoryShowsCachedRowsFetchesChangesAndSearches() throws Exception {
        JsonObject kiran = new JsonObject();
        kiran.addProperty("userId", "104");
        kiran.addProperty("name", "Kiran Rao");
        kiran.addProperty("designation", "Sales Officer");
        // Kiran is marked modified a minute ahead of now, which is later than anything cached at
        // sign-in.
        kiran.addProperty("modified", System.currentTimeMillis() + 60000);
        ContentActivity home = directory();
        // the cache from sign-in: public groups and the other users, not the private group
        assertNotNull(row(home, "West Region"));
        // The group row shows its member count where a user row shows a designation.
        assertEquals("3 Members", ((TextView) row(home, "All Sibofix").findViewById(R.id.tv_groupsuser_designation)).getText().toString());
        assertNotNull(row(home, "Neha Iyer"));
        assertNull(row(home, "Sales Officers"));
        // The directory's fetch must be answered with 200 before the server's users change, so
        // that change is only picked up by the next load.
        AppHost.await(() -> served("/usr/guagl/") != null && served("/usr/guagl/").endsWith("200"));

        // The user is appended while holding the server object's monitor, so the append does not
        // interleave with other code that synchronizes on it.
        synchronized (server) {
            server.state.getAsJsonArray("users").add(kiran);
        }
        // Returning to the directory loads again, and the new user's row appears.
        HomeTest.backTo(home);
        AppHost.await(() -> row(home, "Kiran Rao") != null);

        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_search).getVisibility());
        home.findViewById(R.id.iv_search).performClick();
        android.view.ViewGroup bar = home.findViewById(R.id.navigation_layout);
        // The search field is added as the last child of the navigation bar, so it is found by
        // position rather than by id.
        EditText search = (EditText) bar.getChildAt(bar.getChildCount() - 1);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.setText("kiran");
        ListView list = HomeTest.shown(home).getView().findViewById(R.id.listGroupsUser);
        // The lowercase query "kiran" still matches "Kiran Rao", so the filter ignores case;
        // exactly one row remains.
        assertEquals(1, list.getAdapter().getCount());
        assertNotNull(row(home, "Kiran Rao"));
        search.setText("");
        // Clearing the query brings back all 8 rows.
        assertEquals(8, list.getAdapter().getCount());
    }

    @Test
    public void joinOpenGroupFromItsRowThenExitFromItsDetail() throws Exception {
        ContentActivity home = directory();
        TextView join = row(home, "Quiz Club").findViewById(R.id.tv_groupsuser_join_group);
        assertEquals("Join", join.getText().toString());
        // Quiz Club (group 6) is open, so joining takes effect at once: the Join label goes, the
        // count reads 2 members, and the server lists user 101.
        join.performClick();
        AppHost.await(() -> row(home, "Quiz Club").findViewById(R.id.tv_groupsuser_join_group).getVisibility() == View.GONE);
        assertEquals("2 Members", ((TextView) row(home, "Quiz Club").findViewById(R.id.tv_groupsuser_designation)).getText().toString());
        assertTrue(group("6").getAsJsonArray("members").toString().contains("\"101\""));

        row(home, "Quiz Club").performClick();
        Fragment detail = HomeTest.shown(home);
        assertEquals("GroupDetailFragment", detail.getClass().getSimpleName());
        // The detail fragment fetches the group; the exit button is only checked once that request
        // is logged.
        AppHost.await(() -> served("/usr/ggd/6") != null);
        TextView exit = detail.getView().findViewById(R.id.btn_exitGroup);
        AppHost.await(() -> exit.getVisibility() == View.VISIBLE && "Exit Group".equals(exit.getText().toString()));
        exit.performClick();
        // Leaving asks for confirmation; the positive button confirms, and the app returns to the
        // directory.
        answer(AlertDialog.BUTTON_POSITIVE);
        AppHost.await(() -> "You left Quiz Club".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(group("6").getAsJsonArray("members").toString().contains("\"101\""));
        assertEquals("ShowGroupsUserFragment", HomeTest.shown(home).getClass().getSimpleName());
    }

    @Test
    public void joiningAGroupThatNeedsApprovalFromItsDetailWaitsForItsAdmin() throws Exception {
        ContentActivity home = directory();
        // Leadership, which the user asked to join before, waits for its admin
        assertEquals("Pending  Approval", ((TextView) row(home, "Leadership").findViewById(R.id.tv_groupsuser_join_group)).getText().toString());
        row(home, "South Region").performClick();
        TextView join = HomeTest.shown(home).getView().findViewById(R.id.btn_exitGroup);
        AppHost.await(() -> join.getVisibility() == View.VISIBLE && "Join".equals(join.getText().toString()));
        // South Region (group 3) needs approval, so joining leaves members as ["103"] and puts 101
        // under pending.
        join.performClick();
        AppHost.await(() -> "Pending  Approval".equals(join.getText().toString()));
        // While the request waits, the button is disabled, so it cannot be sent twice.
        assertFalse(join.isEnabled());
        assertEquals("Your request has been sent to the group admin", ShadowToast.getTextOfLatestToast());
        assertEquals("[\"103\"]", group("3").getAsJsonArray("members").toString());
        assertEquals("[\"101\"]", group("3").getAsJsonArray("pending").toString());
        // The server records a notification for the group's admin about the request.
        assertTrue(server.state.getAsJsonArray("notifications").toString().contains("Asha Menon wants to join South Region"));
        // back in the directory (the top bar's arrow), which reloads what changed, the request still stands
        home.findViewById(R.id.iv_rapport_icon).performClick();
        AppHost.await(() -> "Pending  Approval".equals(((TextView) row(home, "South Region").findViewById(R.id.tv_groupsuser_join_group)).getText().toString()));
    }

    @Test
    public void userRowOpensTheUsersCard() throws Exception {
        ContentActivity home = directory();
        // Tapping a user row, unlike a group row, opens ViewUserDetailFragment with that user's
        // name, designation and photo.
        row(home, "Ravi Kulkarni").performClick();
        View card = HomeTest.shown(home).getView();
        assertEquals("ViewUserDetailFragment", HomeTest.shown(home).getClass().getSimpleName());
        assertEquals("Ravi Kulkarni", ((TextView) card.findViewById(R.id.tv_user_name_value)).getText().toString());
        assertEquals("Sales Officer", ((TextView) card.findViewById(R.id.tv_user_designation_value)).getText().toString());
        assertNotNull(card.findViewById(R.id.iv_user_profile_photo));
    }

    /** Types a name into an autocomplete field and picks its first suggestion, as the user taps it. */
    static void pickSuggestion(AutoCompleteTextView field, String name) {
        // Focus comes first, because the suggestions only drop down for a focused field.
        field.requestFocus();
        field.setText(name);
        // The idle gives the field's filter time to produce suggestions before the drop-down is
        // shown.
        AppHost.idle(0);
        field.showDropDown();
        field.setListSelection(0);
        // Completing with list selection 0 takes the first suggestion, as tapping it would, so the
        // name matches a known user.
        field.performCompletion();
    }

    @Test
    public void adminRenamesRetypesAndChangesParticipantsOfAGroup() throws Exception {
        ContentActivity home = directory();
        row(home, "West Region").performClick();
        View detail = HomeTest.shown(home).getView();
        // The Done button only appears once the detail shows the signed-in user as an admin, so
        // the edits below wait for it.
        AppHost.await(() -> home.findViewById(R.id.txtDoneButton).getVisibility() == View.VISIBLE);

        // The first tap opens the name for editing and the second saves the typed "West Zone".
        detail.findViewById(R.id.iv_updateName).performClick();
        ((EditText) detail.findViewById(R.id.edt_group_name)).setText("West Zone");
        detail.findViewById(R.id.iv_updateName).performClick();

        detail.findViewById(R.id.iv_updateGroupType).performClick();
        Dialog type = ShadowDialog.getLatestDialog();
        ((RadioButton) type.findViewById(R.id.radio_required)).setChecked(true);
        type.findViewById(R.id.closePopUpGroupType).performClick();
        detail.findViewById(R.id.iv_updateChatType).performClick();
        Dialog chat = ShadowDialog.getLatestDialog();
        ((RadioButton) chat.findViewById(R.id.radio_view_chat)).setChecked(true);
        chat.findViewById(R.id.closePopUpChattype).performClick();

        ProfileTest.choosePhoto(home, detail.findViewById(R.id.iv_group_pro_pic));
        pickSuggestion(detail.findViewById(R.id.autoCompleteTextView_groupDetail), "Neha Iyer");
        detail.findViewById(R.id.imgAddParticipants).performClick();
        ListView participants = detail.findViewById(R.id.listView_participants);
        // Adding Neha Iyer brings the participants to 3.
        assertEquals(3, participants.getAdapter().getCount());
        // A long press opens the participant's menu; btn_addRemoveAdmin makes Ravi Kulkarni an
        // admin, so admins become 101 and 102.
        row(participants, R.id.tv_participants_name, "Ravi Kulkarni").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_addRemoveAdmin).performClick();

        home.findViewById(R.id.txtDoneButton).performClick();
        // The server values are checked only after Done reports "Group updated".
        AppHost.await(() -> "Group updated".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject west = group("2");
        assertEquals("West Zone", west.get("name").getAsString());
        assertEquals("Required", west.get("moderation").getAsString());
        assertEquals("none", west.get("chatType").getAsString());
        assertEquals("[\"101\",\"102\",\"103\"]", west.getAsJsonArray("members").toString());
        assertEquals("[\"101\",\"102\"]", west.getAsJsonArray("admins").toString());
        // The new group photo is stored in the server's media under "core/" plus the group's
        // imageId.
        assertTrue(server.state.getAsJsonObject("media").has("core/" + west.get("imageId").getAsString()));
    }

    @Test
    public void adminDeletesAGroupButNotTheDefaultOne() throws Exception {
        ContentActivity home = directory();
        row(home, "All Sibofix").performClick();
        View detail = HomeTest.shown(home).getView();
        AppHost.await(() -> detail.findViewById(R.id.btn_deleteGroup).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_deleteGroup).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // Group 1 is the default group: deleting it is refused with a toast, and it stays on the
        // server.
        assertEquals("Default group", ShadowToast.getTextOfLatestToast());
        assertNotNull(group("1"));

        // The top bar's arrow returns to the directory before another group is opened.
        home.findViewById(R.id.iv_rapport_icon).performClick();
        AppHost.idle(0);
        row(home, "West Region").performClick();
        View west = HomeTest.shown(home).getView();
        AppHost.await(() -> west.findViewById(R.id.btn_deleteGroup).getVisibility() == View.VISIBLE);
        west.findViewById(R.id.btn_deleteGroup).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // West Region (group 2) can be deleted; its confirmation removes it from the server and
        // returns to the directory.
        AppHost.await(() -> "West Region deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(group("2"));
        assertEquals("ShowGroupsUserFragment", HomeTest.shown(home).getClass().getSimpleName());
        // Any pending replies are awaited so the directory has reloaded before the row is checked
        // as gone.
        AppHost.awaitReplies();
        assertNull(row(home, "West Region"));
    }

    @Test
    public void createGroupWithAParticipantShowsInTheDirectory() throws Exception {
        ContentActivity home = directory();
        HomeTest.homeView(home, R.id.btn_create_group).performClick();
        CreateGroupActivity create = AppHost.follow(CreateGroupActivity.class);
        ((EditText) create.findViewById(R.id.edt_group_name)).setText("Pune Team");
        create.findViewById(R.id.tv_next).performClick();
        // A group with no members is refused before anything is sent.
        assertEquals("Please add at least one member", ShadowToast.getTextOfLatestToast());

        ProfileTest.choosePhoto(create, create.findViewById(R.id.iv_group_pro_pic));
        pickSuggestion(create.findViewById(R.id.autoComplete_createGroup), "Ravi Kulkarni");
        create.findViewById(R.id.imgAddParticipants).performClick();
        // a name the directory has already is refused; the user puts another and taps Create again
        EditText name = create.findViewById(R.id.edt_group_name);
        name.setText("West Region");
        create.findViewById(R.id.tv_next).performClick();
        AppHost.await(() -> name.getError() != null);
        // The name clash is found on submit and shown as the field's error, so the screen stays
        // open.
        assertEquals("A group named West Region exists", name.getError().toString());
        name.setText("Pune Team");
        // Retyping a free name leaves Create enabled, so the second tap goes through.
        assertTrue(create.findViewById(R.id.tv_next).isEnabled());
        create.findViewById(R.id.tv_next).performClick();
        AppHost.await(create::isFinishing);
        assertEquals("Group Pune Team created", ShadowToast.getTextOfLatestToast());
        // The new group is number 7, with the creator 101 and the added participant 102 as
        // members.
        JsonObject pune = group("7");
        assertEquals("Pune Team", pune.get("name").getAsString());
        assertEquals("[\"101\",\"102\"]", pune.getAsJsonArray("members").toString());
        assertTrue(server.state.getAsJsonObject("media").has("core/" + pune.get("imageId").getAsString()));

        HomeTest.backTo(home);
        AppHost.await(() -> row(home, "Pune Team") != null);
        // Back in the directory the new row shows its photo, which is fetched from /media/gm/core/
        // plus its imageId.
        AppHost.await(() -> served("/media/gm/core/" + pune.get("imageId").getAsString()) != null);
    }

    /** Opens the invite screen from the directory and sends the address. */
    private ContentActivity invite(String email) throws Exception {
        ContentActivity home = directory();
        HomeTest.homeView(home, R.id.btn_invite_users).performClick();
        View invite = HomeTest.shown(home).getView();
        assertEquals("InviteUsersFragment", HomeTest.shown(home).getClass().getSimpleName());
        ((EditText) invite.findViewById(R.id.edt_email_invite)).setText(email);
        invite.findViewById(R.id.btn_send_invite).performClick();
        // The send is over once the app shows a dialog with the server's outcome; dialogText reads
        // it.
        AppHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return home;
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's message is the first child of its android.R.id.custom container, not a
        // standard message view.
        return ((TextView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).getText().toString();
    }

    @Test
    public void inviteByEmailIsSentAndRecorded() throws Exception {
        ContentActivity home = invite("meera.shah@gmail.com");
        assertEquals("Invitation sent successfully", dialogText());
        // The server records each invited address with the id of the user who sent the invite,
        // here 101.
        assertEquals("101", server.state.getAsJsonObject("invitations").get("meera.shah@gmail.com").getAsString());
        answer(AlertDialog.BUTTON_POSITIVE);
        // Confirming a successful invite returns to the directory.
        assertEquals("ShowGroupsUserFragment", HomeTest.shown(home).getClass().getSimpleName());
    }

    @Test
    public void inviteTheServerRefusesShowsItsMessage() throws Exception {
        ContentActivity home = invite("neha.iyer@sibofix.example");
        assertEquals("neha.iyer@sibofix.example is already a member of sibofix", dialogText());
        // A refused invite shows the server's message and records nothing, so no invitations entry
        // exists.
        assertFalse(server.state.has("invitations"));
        answer(AlertDialog.BUTTON_POSITIVE);
        // After a refusal the invite screen stays open, so the user can try another address.
        assertEquals("InviteUsersFragment", HomeTest.shown(home).getClass().getSimpleName());
    }
}
