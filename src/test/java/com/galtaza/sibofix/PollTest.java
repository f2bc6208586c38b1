/*
 * Covers polls from creation to results against the stub server. A multiple-choice poll is created
 * in a single screen whose title moves through the question, answer and send stages; sending it
 * needs a group returned from the group picker. Answering uses a chain of helpers: openPoll
 * reaches a poll's detail from the feed, openReply opens the reply screen from the detail's sender
 * label, and submit sends the reply and hands the result back to home so the detail shows the new
 * reply count. Each answer is then checked against the last reply stored on the broadcast in
 * server state, and a separate test reads per-option counts on the results screen.
 */
package com.galtaza.sibofix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.activities.SelectGroup;
import com.galtaza.sibofix.activities.poll.ReceiverPollTypeActivity;
import com.galtaza.sibofix.activities.poll.SendPollActivity1;
import com.galtaza.sibofix.activities.poll.SenderPollTypeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Create a poll, answer one of each response type from its broadcast, and see the results. */
@RunWith(RobolectricTestRunner.class)
public class PollTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.server();
    }

    private static String text(android.app.Activity screen, int id) {
        // Reads a TextView of the given screen as a plain string.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void quickActionCreatesAMultipleChoicePollForAGroup() throws Exception {
        ContentActivity home = AppHost.signIn();
        HomeTest.quickAction(home, "Poll");
        SendPollActivity1 poll = AppHost.follow(SendPollActivity1.class);

        ((EditText) poll.findViewById(R.id.questionEdittext)).setText("Where should we meet?");
        // Submitting the question moves the screen to its answer stage, which the title reports.
        poll.findViewById(R.id.questionpollButton).performClick();
        assertEquals("Create Answers", text(poll, R.id.titlePoll));
        // Choosing multiple choice shows two answer fields, and addButton adds the third field,
        // type3.
        poll.findViewById(R.id.multiple_choiceText).performClick();
        ((EditText) poll.findViewById(R.id.type1)).setText("Pune");
        ((EditText) poll.findViewById(R.id.type2)).setText("Goa");
        poll.findViewById(R.id.addButton).performClick();
        ((EditText) poll.findViewById(R.id.type3)).setText("Delhi");
        // Finishing the answers moves to the send stage, which lists each answer as text next to a
        // checkbox.
        poll.findViewById(R.id.answerpollButton).performClick();
        assertEquals("Send Poll", text(poll, R.id.titlePoll));
        assertEquals("Delhi", text(poll, R.id.type3Textview));
        assertEquals(View.VISIBLE, poll.findViewById(R.id.checkbox3).getVisibility());

        poll.findViewById(R.id.editTo).performClick();
        // The To field opens the group picker, and its result must be returned to the poll screen
        // before sending.
        SelectGroup picker = AppHost.follow(SelectGroup.class);
        BroadcastTest.pick(picker, "All Sibofix");
        picker.findViewById(R.id.btnDoneSelection).performClick();
        UploadTest.returnResult(poll, picker);
        poll.findViewById(R.id.sendpollButton).performClick();
        // The screen finishes only after the server accepts the poll, so the toast is checked
        // after the wait.
        AppHost.await(poll::isFinishing);
        assertEquals("Poll sent", ShadowToast.getTextOfLatestToast());

        JsonArray broadcasts = server.state.getAsJsonArray("broadcasts");
        // The poll just sent is the last broadcast in server state.
        JsonObject created = broadcasts.get(broadcasts.size() - 1).getAsJsonObject();
        assertEquals("poll", created.get("contentType").getAsString());
        // Subtype 1 marks multiple choice, and the answers are stored in the description joined by
        // commas without spaces.
        assertEquals(1, created.get("contentSubType").getAsInt());
        assertEquals("Pune,Goa,Delhi", created.get("description").getAsString());
        // The only viewer group is the one picked, id "1".
        assertEquals("1", created.getAsJsonArray("viewerGroups").get(0).getAsString());
        // The feed now has one more row than BroadcastTest.FEED, and the new poll sits at the top
        // with no replies.
        ListView feed = BroadcastTest.openFeed(home, BroadcastTest.FEED + 1);
        assertEquals("Where should we meet?", BroadcastTest.rowText(feed, 0, R.id.tv_broadcast_title));
        assertEquals("0 Replies", BroadcastTest.rowText(feed, 0, R.id.tv_broadcast_desc));
    }

    /** Opens the poll's detail from the feed, going home first when another screen shows. */
    private static View openPoll(ContentActivity home, int row, String question) {
        // After an earlier reply the poll detail is still shown, so the home icon is tapped first
        // to bring back the feed.
        if (!"ActivitiesFragment".equals(HomeTest.shown(home).getClass().getSimpleName())) {
            home.findViewById(R.id.iv_rapport_icon).performClick();
        }
        // Row indexes count from the top of the feed, so each poll keeps its index across the
        // calls below.
        return BroadcastTest.openRow(home, BroadcastTest.openFeed(home, BroadcastTest.FEED), row, question);
    }

    /** Opens the poll's detail from the feed and its reply screen from the sender label. */
    private static SenderPollTypeActivity openReply(ContentActivity home, int row, String question) {
        View detail = openPoll(home, row, question);
        detail.findViewById(R.id.senderTextview).performClick();
        return AppHost.follow(SenderPollTypeActivity.class);
    }

    /** Submits the reply and hands its result back to the detail, which then shows it. */
    private static View submit(ContentActivity home, SenderPollTypeActivity reply, String replies) {
        // Submitting finishes the reply screen once the server accepts the reply.
        reply.findViewById(R.id.next).performClick();
        AppHost.await(reply::isFinishing);
        assertEquals("Thank you for your reply", ShadowToast.getTextOfLatestToast());
        // The reply's result must reach home, which then updates the detail to "You replied" and
        // the new count.
        UploadTest.returnResult(home, reply);
        View detail = HomeTest.shown(home).getView();
        assertEquals("You replied", MagazineTest.text(detail, R.id.senderTextview));
        assertEquals(replies, MagazineTest.text(detail, R.id.receiverTextview));
        return detail;
    }

    private static String reply(String broadcast) throws Exception {
        // The latest reply of that broadcast in server state, so each check reads the reply just
        // sent.
        JsonArray replies = BroadcastTest.broadcast(broadcast).getAsJsonArray("replies");
        return replies.get(replies.size() - 1).getAsJsonObject().get("response").getAsString();
    }

    @Test
    public void answeringEachResponseTypeFromThePollsDetail() throws Exception {
        ContentActivity home = AppHost.signIn();

        SenderPollTypeActivity checkboxes = openReply(home, 3, "Which products should we push?");
        assertEquals(View.VISIBLE, checkboxes.findViewById(R.id.option3Layout).getVisibility());
        // Checking option 3 and then option 2 stores "Gamma,Beta", in the order the boxes were
        // clicked.
        checkboxes.findViewById(R.id.option3CheckBox).performClick();
        checkboxes.findViewById(R.id.option2CheckBox).performClick();
        // This poll already had one reply, so the count becomes 1 + 1 = 2.
        View detail = submit(home, checkboxes, "2 Replies");
        assertEquals("Gamma,Beta", reply("13"));
        // A second tap on the sender label only shows a toast, since the user has already replied.
        detail.findViewById(R.id.senderTextview).performClick();
        assertEquals("already replied", ShadowToast.getTextOfLatestToast());

        SenderPollTypeActivity radios = openReply(home, 2, "Best day for the review?");
        // The second radio button stores "Friday" as the response.
        radios.findViewById(R.id.radioButton2).performClick();
        submit(home, radios, "1 Replies");
        assertEquals("Friday", reply("14"));

        SenderPollTypeActivity number = openReply(home, 1, "How many doctor visits this week?");
        // An empty numeric answer is refused with a toast and the screen stays open.
        number.findViewById(R.id.next).performClick();
        assertEquals("Please enter answer", ShadowToast.getTextOfLatestToast());
        ((EditText) number.findViewById(R.id.textBoxnumeric)).setText("14");
        submit(home, number, "1 Replies");
        assertEquals("14", reply("15"));

        SenderPollTypeActivity text = openReply(home, 0, "Any feedback on the new app?");
        // A text poll shows the free-text field instead of options.
        assertEquals(View.VISIBLE, text.findViewById(R.id.textBoxLayout).getVisibility());
        ((EditText) text.findViewById(R.id.textBox)).setText("Faster please");
        submit(home, text, "1 Replies");
        assertEquals("Faster please", reply("16"));
    }

    @Test
    public void resultsCountEachOptionAndListTheResponders() throws Exception {
        ContentActivity home = AppHost.signIn();
        View detail = openPoll(home, 3, "Which products should we push?");
        // The receiver label opens the results screen for this poll.
        detail.findViewById(R.id.receiverTextview).performClick();
        ReceiverPollTypeActivity results = AppHost.follow(ReceiverPollTypeActivity.class);
        // Counts arrive after a request, so the test waits for the total before reading the
        // options.
        AppHost.await(() -> "1".equals(text(results, R.id.totalResonceTextview)));
        assertEquals("Alpha", text(results, R.id.option1Textview));
        // Counts are per option: the single reply raises both option 1 and option 3, so the
        // options sum to 1 + 0 + 1 = 2 while the total stays 1.
        assertEquals("1", text(results, R.id.option1Responce));
        assertEquals("0", text(results, R.id.option2Responce));
        assertEquals("1", text(results, R.id.option3Responce));
        ListView responders = results.findViewById(R.id.receivepollTypeListview);
        // The responder row is built straight from the adapter, since its contents matter here and
        // not its layout on screen.
        View neha = responders.getAdapter().getView(0, null, responders);
        assertEquals("Neha Iyer", ((TextView) neha.findViewById(R.id.name)).getText().toString());
        assertEquals("Gamma", ((TextView) neha.findViewById(R.id.option2)).getText().toString());

        // a poll nobody has answered yet has nothing to show
        results.findViewById(R.id.back).performClick();
        assertTrue(results.isFinishing());
        View empty = openPoll(home, 2, "Best day for the review?");
        empty.findViewById(R.id.receiverTextview).performClick();
        // A poll without replies shows a toast and opens no results screen.
        assertEquals("No reply found.", ShadowToast.getTextOfLatestToast());
    }
}
