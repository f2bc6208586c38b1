/*
 * Robolectric tests drive the milestone screens against a stub server, checking both the text the
 * app shows and the JSON state the server holds afterwards. Each test signs in through AppHost and
 * walks the UI with static helpers. These helpers scroll list rows into view, set dates in picker
 * dialogs and act out the group-picker round trip by hand. The server is fetched before each test,
 * so a test can seed its state before signing in and read it back after the app posts.
 */
package com.galtaza.sibofix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.magazine.activities.UsersGroupsSelectionActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.GregorianCalendar;

import stubserver.StubServer;

/** Create a milestone (quick action) and the milestone lists (overflow menu). */
@RunWith(RobolectricTestRunner.class)
public class MilestoneTest {

    /**
     * The stub server whose in-memory JSON state a test may seed before sign-in and inspect after
     * the app writes to it.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // This runs before each test, so the list test can add milestones to the state before
        // AppHost.signIn loads any of them.
        server = AppHost.server();
    }

    /** Opens the plus tab and taps the quick action with the given label; returns the screen it opens. */
    static Activity quickAction(ContentActivity home, String label, String className) {
        HomeTest.quickAction(home, label);
        return HomeTest.opens(className);
    }

    /** The list's row at the position, scrolled into view. */
    static View row(ListView list, int position) {
        // The loop repeats setSelection and idles 50 ms until layout has finished and the position
        // lies between the first and last visible rows. Only then does getChildAt below return
        // that row.
        AppHost.await(() -> {
            list.setSelection(position);
            AppHost.idle(50);
            return !list.isLayoutRequested() && position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition();
        });
        // Child indexes count from the first visible row; for example, position 20 with row 14
        // first visible is child 6.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The text of a view of the list's row. */
    static String text(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The user flings to the end of the list and the scrolling stops there. */
    static void scrollToEnd(ListView list) {
        row(list, list.getCount() - 1);
        // The list's private scroll listener is read by reflection and told that scrolling went
        // idle. This makes the screen's idle-scroll handling run, as it would after a real fling;
        // the list test relies on this to load more rows.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Taps a date field and sets the date in the picker it opens (month from 1). */
    static void pickDate(EditText field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so a month of 3 becomes 2 for March.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the picked date be written back into the field before the caller reads it.
        AppHost.idle(0);
    }

    /** Taps the groups field, picks the named groups in the group picker and comes back with Done. */
    static void pickGroups(Activity form, String... names) {
        form.findViewById(R.id.etSelectGroups).performClick();
        // Robolectric records the picker's Intent instead of launching it. The helper builds the
        // activity from that same Intent, then hands its result back through receiveResult, as the
        // framework would on return.
        Intent request = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(UsersGroupsSelectionActivity.class.getName(), request.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(UsersGroupsSelectionActivity.class, request).setup().get();
        ListView groups = picker.findViewById(R.id.listView_users);
        AppHost.await(() -> groups.getAdapter() != null);
        for (String name : names) {
            for (int i = 0; i < groups.getCount(); i++) {
                // Each name is checked against every row, so a name on several rows clicks each of
                // them, and an unknown name clicks nothing.
                if (name.equals(text(groups, i, R.id.s_name))) {
                    row(groups, i).findViewById(R.id.list_layout).performClick();
                }
            }
        }
        picker.findViewById(R.id.btnComposeMessageDone).performClick();
        shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Returns local-time midnight at the start of the day, with the month counted from 1; for
     * example, (2026, 7, 1) is the first instant of July 1.
     */
    static long midnight(int year, int month, int day) {
        return new GregorianCalendar(year, month - 1, day).getTimeInMillis();
    }

    @Test
    public void createMilestoneFromQuickAction() throws Exception {
        ContentActivity home = AppHost.signIn();
        Activity form = quickAction(home, "Milestone", "com.galtaza.sibofix.milestones.activities.MilestoneCreateActivity");
        Spinner metrics = form.findViewById(R.id.spChooseMetric);
        AppHost.await(() -> metrics.getAdapter() != null);
        // The metric spinner holds three items, and index 1 is the one selected below.
        assertEquals(3, metrics.getAdapter().getCount());
        assertEquals("Doctor Visits", metrics.getAdapter().getItem(1));

        // Submitting while the name is still empty must be refused with a toast instead of a
        // request.
        form.findViewById(R.id.next).performClick();
        assertEquals("Milestone name can not be empty", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.etMilestoneName)).setText("Visits sprint");
        ((EditText) form.findViewById(R.id.etMilestoneDescription)).setText("Eight visits a week");
        metrics.setSelection(1);
        ((EditText) form.findViewById(R.id.etMilestoneValue)).setText("8");
        pickDate(form.findViewById(R.id.etStartDate), 2026, 3, 2);
        pickDate(form.findViewById(R.id.etDueDate), 2026, 6, 30);
        // The due date field shows the picked date as day/month/year.
        assertEquals("30/06/2026", ((EditText) form.findViewById(R.id.etDueDate)).getText().toString());
        ((Spinner) form.findViewById(R.id.spRecurringInterval)).setSelection(2);
        pickGroups(form, "West Region");
        assertEquals("1 groups selected", ((EditText) form.findViewById(R.id.etSelectGroups)).getText().toString());
        ((EditText) form.findViewById(R.id.etMilestonePoints)).setText("15");
        // Idling lets pending UI work settle before the form is submitted.
        AppHost.idle(0);
        form.findViewById(R.id.next).performClick();

        AppHost.await(form::isFinishing);
        assertEquals("Milestone Visits sprint created", ShadowToast.getTextOfLatestToast());
        // Index 2 is expected to hold the new milestone, appended after the seeded entries.
        JsonObject created = server.state.getAsJsonArray("milestones").get(2).getAsJsonObject();
        assertEquals("Visits sprint", created.get("name").getAsString());
        // Selecting spinner index 1 is expected to post metricId 2.
        assertEquals(2, created.get("metricId").getAsLong());
        assertEquals(8, created.get("milestoneValue").getAsLong());
        assertEquals(15, created.get("milestonePoints").getAsLong());
        assertEquals(midnight(2026, 3, 2), created.get("startTime").getAsLong());
        // The end time is one second before midnight of July 1, which is the last second of the
        // June 30 due date.
        assertEquals(midnight(2026, 7, 1) - 1000, created.get("endTime").getAsLong());
        assertEquals("Weekly", created.get("recurringInterval").getAsString());
        // The picked group is sent by its id as a string, not by its name.
        assertEquals("2", created.get("viewerGroups").getAsString());
        assertEquals("101", created.get("creatorId").getAsString());
    }

    @Test
    public void milestonesShowUpcomingAndAchievedAndLoadMoreAchieved() throws Exception {
        // twenty more monthly visit milestones that Asha reached in February, started before the seed's
        for (int i = 1; i <= 20; i++) {
            // Each copy of seeded milestone 1 gets ids 101 to 120 and a start time i days before
            // Jan 1 2026. Round 1 therefore starts latest and round 20 earliest.
            JsonObject m = server.state.getAsJsonArray("milestones").get(1).getAsJsonObject().deepCopy();
            m.addProperty("milestoneId", 100 + i);
            m.addProperty("name", "Visits round " + i);
            m.addProperty("startTime", midnight(2026, 1, 1) - i * 86400000L);
            server.state.getAsJsonArray("milestones").add(m);
        }
        ContentActivity home = AppHost.signIn();
        HomeTest.pick(home, R.id.milestones);
        Activity screen = HomeTest.opens("com.galtaza.sibofix.milestones.activities.MilestoneListActivity");
        ListView list = screen.findViewById(R.id.listViewMilestone);
        AppHost.await(() -> list.getAdapter() != null);

        // Only one milestone is expected under the upcoming tab.
        assertEquals(1, list.getCount());
        assertEquals("Century of prescriptions", text(list, 0, R.id.tvMilestoneName));
        assertEquals("By: Asha Menon", text(list, 0, R.id.tvCreatedBy));
        assertEquals("Ends on ", text(list, 0, R.id.tvEndsOnLabel));
        assertEquals("31 Dec 2099", text(list, 0, R.id.tvEndsOn));
        assertEquals("Be the first to achieve this milestone", text(list, 0, R.id.tvAchievedUserCount));
        assertEquals("50\nPOINTS", text(list, 0, R.id.tvPoints));

        screen.findViewById(R.id.tabAchieved).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottomAchieved).getVisibility());
        // The achieved tab first shows 20 of the 21 achieved milestones (the seeded one plus 20
        // copies). The first row is the seeded one, which starts later than every copy.
        AppHost.await(() -> list.getCount() == 20);
        assertEquals("Ten visits a month", text(list, 0, R.id.tvMilestoneName));
        assertEquals("By: Ravi Kulkarni", text(list, 0, R.id.tvCreatedBy));
        assertEquals("Achieved ", text(list, 0, R.id.tvEndsOnLabel));
        // Under the "Achieved" label, this field holds "1" rather than a date.
        assertEquals("1", text(list, 0, R.id.tvEndsOn));
        assertEquals("You achieved this milestone last on 03-02-2026", text(list, 0, R.id.tvAchievedUserCount));

        scrollToEnd(list);
        // Scrolling to the end fetches the rest. The wait lasts until the loading footer is gone
        // and the adapter holds 21 rows, the last being round 20, the earliest start.
        AppHost.await(() -> list.getFooterViewsCount() == 0 && list.getAdapter().getCount() == 21);
        assertEquals("Visits round 20", text(list, 20, R.id.tvMilestoneName));
        // The server log must show a successful request for the second page.
        assertTrue(server.log().stream().anyMatch(l -> l.contains("/npintle/gam/2 -> 200")));
    }
}
