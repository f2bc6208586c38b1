/*
 * Drives the contest screens under Robolectric against the stub server and checks both the app's
 * UI and the server's shared JSON state. The tests cover four flows: a creator moves an existing
 * contest through start, publish, unpublish and finish from its list row; a contest is created
 * from the home quick action and then edited; an evaluator opens a response from a push
 * notification and scores it; and participants lists are exported and the inactive are notified.
 * contest(id) reads the server's record, and awaitStatus also waits for the local MagazineDao
 * copy. The static helpers contests, loaded and rowMenu open the contest list, wait for its rows
 * and pick an action from a row's menu.
 */
package com.galtaza.sibofix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galtaza.sibofix.activities.AttachmentOptionActivity;
import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.activities.ParticipantsListActivity;
import com.galtaza.sibofix.magazine.activities.EvaluationParameterActivity;
import com.galtaza.sibofix.magazine.activities.EvaluatorObserverSelectionActivity;
import com.galtaza.sibofix.magazine.activities.MagazineContestCreateActivity;
import com.galtaza.sibofix.magazine.activities.MagazineLandingActivity;
import com.galtaza.sibofix.magazine.activities.MagazineListActivity;
import com.galtaza.sibofix.magazine.activities.MagazineMediaEvaluateActivity;
import com.galtaza.sibofix.magazine.activities.UsersGroupsSelectionActivity;
import com.galtaza.sibofix.util.MultiSelectionSpinner;
import com.galtaza.sibofix.magazine.db.MagazineDao;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import eu.janmuller.android.simplecropimage.CropImage;

import stubserver.StubServer;

/** Detailing contests. */
@RunWith(RobolectricTestRunner.class)
public class ContestTest {

    /**
     * Assigned before every test; the assertions read its state JSON and its log to see what the
     * app actually sent.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Runs before each test, so every test works against whatever AppHost.server() returns at
        // that point.
        server = AppHost.server();
    }

    /** The contest list, as the contest screens open it; waits for its rows (and the footer). */
    static ListView contests(int rows) {
        // setup() takes the activity through create, start and resume, which starts its load;
        // loaded then waits for the given number of contest rows.
        return loaded(Robolectric.buildActivity(MagazineListActivity.class,
                new Intent(AppHost.app(), MagazineListActivity.class).putExtra("magazine_type", "Contest")).setup().get(), rows);
    }

    /** A contest list's rows, once its load is in (and the footer). */
    static ListView loaded(MagazineListActivity list, int rows) {
        ListView view = list.findViewById(R.id.listViewMagazineList);
        // The adapter holds one item more than there are contests because of the footer, so
        // contests(2) waits for a count of 3.
        AppHost.await(() -> view.getAdapter().getCount() == rows + 1);
        return view;
    }

    /** A creator's row menu, and the action picked from it. */
    static void rowMenu(ListView rows, int position, int action) {
        // Opens the creator's menu through the row's action view, then clicks the given action in
        // the newest dialog; this only lands if that menu is the last dialog shown.
        MagazineTest.row(rows, position).findViewById(R.id.rlViewAction).performClick();
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
    }

    private JsonObject contest(int id) {
        // Server contests sit in a 0-based array while ids start at 1, so contest(3) reads element
        // 2; this relies on the array staying ordered by id.
        return server.state.getAsJsonArray("magazines").get(id - 1).getAsJsonObject();
    }

    private void awaitStatus(int id, String status) {
        // The wait ends only when the server record and the local MagazineDao row both show the
        // status, so the step after it sees the app's own copy updated as well as the server's.
        AppHost.await(() -> status.equals(contest(id).get("status").getAsString())
                && status.equals(new MagazineDao().getMagazineData(id).getStatus()));
    }

    /**
     * Row 0 is contest 3, so the assertions on it go through contest(3) and awaitStatus(3, ...).
     */
    @Test
    public void theCreatorStartsPublishesUnpublishesAndFinishesAContest() throws Exception {
        AppHost.signIn();
        ListView rows = contests(2);
        View monsoon = MagazineTest.row(rows, 0);
        assertEquals("Monsoon Campaign Pitch", MagazineTest.text(monsoon, R.id.tvMagazineTitle));
        // Before the contest starts its row has no action menu, only the start button.
        assertEquals(View.GONE, monsoon.findViewById(R.id.rlViewAction).getVisibility());
        assertEquals("start contest", MagazineTest.text(monsoon, R.id.btnContest));
        monsoon.findViewById(R.id.btnContest).performClick();
        // Starting the contest sets it to STARTED, and its button then reads "view responses".
        awaitStatus(3, "STARTED");
        assertEquals("view responses", MagazineTest.text(MagazineTest.row(rows, 0), R.id.btnContest));

        // edited and saved unchanged, its evaluation type stays ANY (the form sends none until its box is touched)
        rowMenu(rows, 0, R.id.btnManageContest);
        // Manage contest reopens the create form, filled from the existing contest.
        MagazineContestCreateActivity edit = (MagazineContestCreateActivity) HomeTest.opens(MagazineContestCreateActivity.class.getName());
        // The evaluator label only reads "1 evaluator selected" once the form's load of the
        // contest is in, so Next is not tapped on a half-filled form.
        AppHost.await(() -> "1 evaluator selected".equals(MagazineTest.text(edit.getWindow().getDecorView(), R.id.tvEvaluator)));
        edit.findViewById(R.id.next).performClick();
        loaded(AppHost.awaitStart(MagazineListActivity.class), 2); // its reload is cached before the next change
        assertEquals("ANY", contest(3).get("evalType").getAsString());

        rowMenu(rows, 0, R.id.btnPublishResults);
        Dialog publish = ShadowDialog.getLatestDialog();
        // The publish dialog offers 1 as the count; it is set to 2, which the server then stores
        // as resultPublishCount.
        assertEquals("1", ((EditText) publish.findViewById(R.id.etPublishCount)).getText().toString());
        ((EditText) publish.findViewById(R.id.etPublishCount)).setText("2");
        publish.findViewById(R.id.btnPublish).performClick();
        awaitStatus(3, "RESULT_PUBLISHED");
        assertEquals(2, contest(3).get("resultPublishCount").getAsInt());
        // With results published, the row's button switches to "view results".
        assertEquals("view results", MagazineTest.text(MagazineTest.row(rows, 0), R.id.btnContest));

        rowMenu(rows, 0, R.id.btnUnPublishResults);
        // Unpublishing returns the contest to STARTED on both the server and the local copy.
        awaitStatus(3, "STARTED");

        rowMenu(rows, 0, R.id.btnFinishContest);
        // Finishing drops the row from the list: the count falls from 3 to 2, which is one contest
        // plus the footer.
        AppHost.await(() -> rows.getAdapter().getCount() == 2);
        assertEquals("FINISHED", contest(3).get("status").getAsString());
        assertEquals("FINISHED", new MagazineDao().getMagazineData(3).getStatus()); // the offline list keeps it finished
        // The contest left at the top is the list's other one.
        assertEquals("Best Detailing Call", MagazineTest.text(MagazineTest.row(rows, 0), R.id.tvMagazineTitle));
    }

    /** A selection screen the create form starts, its choice made, and its result handed back. */
    private static <T extends Activity> T select(MagazineContestCreateActivity form, int row, Class<T> screen) {
        // Clicks the form row that starts the selection screen and returns it through
        // AppHost.follow. The caller makes the choice there and hands the result back with
        // UploadTest.returnResult.
        form.findViewById(row).performClick();
        return AppHost.follow(screen);
    }

    @Test
    public void aContestIsCreatedFromTheQuickActionAndManagedFromItsRow() throws Exception {
        ContentActivity home = AppHost.signIn();
        // The plus icon shows the quick-action grid; tile 4 opens the contest create form once the
        // grid's adapter is set.
        HomeTest.homeView(home, R.id.iv_plus).performClick();
        RecyclerView grid = HomeTest.shown(home).getView().findViewById(R.id.rvMenus);
        AppHost.await(() -> grid.getAdapter() != null);
        HomeTest.tile(grid, 4).performClick();
        MagazineContestCreateActivity form = (MagazineContestCreateActivity) HomeTest.opens(MagazineContestCreateActivity.class.getName());
        ((EditText) form.findViewById(R.id.etContestName)).setText("Chemist Connect");
        ((EditText) form.findViewById(R.id.etContestDescription)).setText("A chemist visit in one picture or video.");
        form.findViewById(R.id.etResponseType).performClick();
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Items 0 and 3 of the response-type dialog are ticked; the server later records them as
        // ["VIDEO","IMAGE"].
        types.performItemClick(MagazineTest.row(types, 0), 0, 0);
        types.performItemClick(MagazineTest.row(types, 3), 3, 3);

        UsersGroupsSelectionActivity groups = select(form, R.id.rlParticipants, UsersGroupsSelectionActivity.class);
        ListView groupRows = groups.findViewById(R.id.listView_users);
        AppHost.await(() -> groupRows.getAdapter() != null);
        // Picks group row 1; the label below counts it as "1 participants selected", and the
        // server later stores groups ["2"].
        MagazineTest.row(groupRows, 1).findViewById(R.id.list_layout).performClick();
        groups.findViewById(R.id.btnComposeMessageDone).performClick();
        UploadTest.returnResult(form, groups);
        assertEquals("1 participants selected", MagazineTest.text(form.getWindow().getDecorView(), R.id.tvParticipants));

        EvaluatorObserverSelectionActivity evaluators = select(form, R.id.rlEvaluator, EvaluatorObserverSelectionActivity.class);
        AutoCompleteTextView name = evaluators.findViewById(R.id.autoComplete_createGroup);
        name.setText("Ravi Kulkarni");
        // The click listener is called directly with position 0 and null views, just as picking
        // the first suggestion for the typed name would; the contest later lists evaluator "102".
        name.getOnItemClickListener().onItemClick(null, null, 0, 0);
        evaluators.findViewById(R.id.imgAddParticipants).performClick();
        evaluators.findViewById(R.id.tvDone).performClick();
        UploadTest.returnResult(form, evaluators);

        EvaluationParameterActivity params = select(form, R.id.rlEvalParam, EvaluationParameterActivity.class);
        ListView paramRows = params.findViewById(R.id.listViewParams);
        // Two evaluation parameters are listed, and the first has an end range of 10. Both rows
        // are then selected, which gives "2 evaluation parameter set" and two evalParams on the
        // server.
        AppHost.await(() -> paramRows.getAdapter() != null && paramRows.getCount() == 2);
        assertEquals("10", MagazineTest.text(MagazineTest.row(paramRows, 0), R.id.tvEndRange));
        MagazineTest.row(paramRows, 0).findViewById(R.id.rlRow).performClick();
        MagazineTest.row(paramRows, 1).findViewById(R.id.rlRow).performClick();
        params.findViewById(R.id.tvDone).performClick();
        UploadTest.returnResult(form, params);
        assertEquals("2 evaluation parameter set", MagazineTest.text(form.getWindow().getDecorView(), R.id.tvEvaluationParameter));

        form.findViewById(R.id.btnUploadPicture).performClick();
        // The first upload tap asks for permissions; they are granted, and the second tap opens
        // the attachment chooser.
        AppHost.answerPermissions(form, true);
        form.findViewById(R.id.btnUploadPicture).performClick();
        AttachmentOptionActivity chooser = AppHost.follow(AttachmentOptionActivity.class);
        chooser.findViewById(R.id.custom_alert_attachment_option_btn_choose_existing).performClick();
        UploadTest.returnResult(form, chooser);
        // After the chooser's "choose existing" result comes back, the form starts the gallery,
        // and that intent is read from the application's started activities.
        Intent gallery = shadowOf(AppHost.app()).getNextStartedActivity();
        Uri picked = Uri.parse("content://media/external/images/media/12");
        // The picked content URI is backed by a 100x100 JPEG, so the form can read and crop a real
        // image.
        shadowOf(AppHost.app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(UploadTest.jpeg(100, 100)));
        // The gallery result carries the registered URI; the form then starts CropImage, whose
        // result is handed back as well.
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        CropImage crop = AppHost.follow(CropImage.class);
        UploadTest.returnResult(form, crop);

        ((EditText) form.findViewById(R.id.etPublishCount)).setText("2");
        ((CheckBox) form.findViewById(R.id.cbPublishContest)).setChecked(true);
        // Next with the publish box ticked creates contest 4 already STARTED, and "Contest
        // created" is shown.
        form.findViewById(R.id.next).performClick();
        MagazineListActivity list = AppHost.awaitStart(MagazineListActivity.class);
        assertEquals("Contest created", ShadowToast.getTextOfLatestToast());
        JsonObject created = contest(4);
        assertEquals("Chemist Connect", created.get("title").getAsString());
        assertEquals("STARTED", created.get("status").getAsString());
        assertEquals("[\"2\"]", created.get("groups").toString());
        assertEquals("[\"102\"]", created.get("evaluators").toString());
        assertEquals("[\"VIDEO\",\"IMAGE\"]", created.get("mediaTypes").toString());
        assertEquals(2, created.getAsJsonArray("evalParams").size());
        // "All evaluators must rate" left unticked: any evaluator's rating counts
        assertEquals("ANY", created.get("evalType").getAsString());
        // A positive coverThumbId shows the cropped picture was uploaded and linked to the
        // contest.
        assertTrue(created.get("coverThumbId").getAsLong() > 0);

        // The list now holds three contests, with the new one first.
        ListView rows = loaded(list, 3);
        assertEquals("Chemist Connect", MagazineTest.text(MagazineTest.row(rows, 0), R.id.tvMagazineTitle));
        rowMenu(rows, 0, R.id.btnManageContest);
        MagazineContestCreateActivity edit = (MagazineContestCreateActivity) HomeTest.opens(MagazineContestCreateActivity.class.getName());
        AppHost.await(() -> "1 evaluator selected".equals(MagazineTest.text(edit.getWindow().getDecorView(), R.id.tvEvaluator)));
        // The edit form restores the response types in the order they were stored.
        assertEquals("VIDEO,IMAGE", ((MultiSelectionSpinner) edit.findViewById(R.id.etResponseType)).getSelectedItemsAsString());
        ((EditText) edit.findViewById(R.id.etContestName)).setText("Chemist Connect 2");
        ((CheckBox) edit.findViewById(R.id.cbAllowEvaluator)).setChecked(true);
        edit.findViewById(R.id.next).performClick();
        AppHost.awaitStart(MagazineListActivity.class);
        assertEquals("Chemist Connect 2", contest(4).get("title").getAsString());
        assertEquals("ALL", contest(4).get("evalType").getAsString());
        // The groups are unchanged by the edit, so the form sends the participants it loaded.
        assertEquals("[\"2\"]", contest(4).get("groups").toString());
    }

    @Test
    public void anEvaluatorScoresAPendingResponse() throws Exception {
        // Signs in with a different phone number; the evaluation this user saves is recorded with
        // evaluatorId 102.
        AppHost.signIn("9123456780");
        // A CONTEST push for magazine 2; tapping its notification opens the landing screen with
        // that magazine's media.
        AppHost.push("categoryCode", "201", "magazineId", "2", "message", "Best Detailing Call", "type", "CONTEST");
        MagazineLandingActivity landing = MagazineTest.tapNotification();
        // Exactly one media item is waiting for this evaluator.
        AppHost.await(() -> MagazineTest.media(landing).getAdapter() != null && MagazineTest.media(landing).getCount() == 1);
        View pending = MagazineTest.row(MagazineTest.media(landing), 0);
        assertEquals("My detailing aid", MagazineTest.text(pending, R.id.tvMediaTitle));
        pending.findViewById(R.id.btnEvaluate).performClick();
        MagazineMediaEvaluateActivity evaluate = (MagazineMediaEvaluateActivity) HomeTest.opens(MagazineMediaEvaluateActivity.class.getName());
        ListView params = evaluate.findViewById(R.id.listViewParams);
        AppHost.await(() -> params.getAdapter() != null && params.getCount() == 2);
        assertEquals("Clarity", MagazineTest.text(MagazineTest.row(params, 0), R.id.tvParamName));
        // Rates the two parameters 7 and 9; the server stores them as {"1":7,"2":9}, keyed by
        // parameter.
        MagazineTest.row(params, 0).findViewById(R.id.btnParam7).performClick();
        MagazineTest.row(params, 1).findViewById(R.id.btnParam9).performClick();
        ((EditText) evaluate.findViewById(R.id.etMessage)).setText("Good opening");
        evaluate.findViewById(R.id.btnSubmit).performClick();
        // A saved evaluation finishes the screen, which is the signal that the submit went
        // through.
        AppHost.await(evaluate::isFinishing);
        assertEquals("Evaluation saved", ShadowToast.getTextOfLatestToast());

        // The scored response is the fifth entry of magazineMedia (index 4), and its first
        // evaluation is the one just saved.
        JsonObject evaluation = server.state.getAsJsonArray("magazineMedia").get(4).getAsJsonObject()
                .getAsJsonArray("evaluations").get(0).getAsJsonObject();
        assertEquals("102", evaluation.get("evaluatorId").getAsString());
        assertEquals("{\"1\":7,\"2\":9}", evaluation.get("scores").toString());
        assertEquals("Good opening", evaluation.get("description").getAsString());
    }

    @Test
    public void participantsListsExportAndNotifyTheInactive() throws Exception {
        ContentActivity home = AppHost.signIn();
        ListView rows = contests(2);
        // Row 1's menu opens the active participants of the other contest, who number one.
        rowMenu(rows, 1, R.id.btnActiveParticipants);
        ParticipantsListActivity active = (ParticipantsListActivity) HomeTest.opens(ParticipantsListActivity.class.getName());
        ListView people = active.findViewById(R.id.lvParticipants);
        AppHost.await(() -> people.getAdapter() != null && people.getCount() == 1);
        assertEquals("Neha Iyer", MagazineTest.text(MagazineTest.row(people, 0), R.id.s_name));
        // Notify is hidden on the active list; it appears on the inactive list opened later in
        // this test.
        assertEquals(View.GONE, active.findViewById(R.id.btnNotify).getVisibility());

        // Next exports the list as a file under external storage's "SIBO Task Force/Files", and
        // exactly one file is expected there.
        active.findViewById(R.id.next).performClick();
        File[] files = new File(Environment.getExternalStorageDirectory(), "SIBO Task Force/Files").listFiles();
        assertEquals(1, files.length);
        // The leading newline shows the participant's line comes after at least one earlier line
        // in the file.
        assertTrue(new String(Files.readAllBytes(files[0].toPath())).contains("\nNeha Iyer,Sales Officer,Chennai,"));
        NotificationManager nm = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification for the export names the file by its path relative to external storage.
        assertEquals("SIBO Task Force/Files/" + files[0].getName(),
                shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));

        // the analytics of the user's own media item in the magazine: nobody has opened it yet
        MagazineLandingActivity landing = MagazineTest.openFirst(MagazineTest.openList(home), 4);
        // Row 3 of the landing list is the user's own item; its analytics dialog leads to the
        // inactive participants.
        MagazineTest.row(MagazineTest.media(landing), 3).findViewById(R.id.rlAnalytics).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnInActiveParticipants).performClick();
        ParticipantsListActivity inactive = (ParticipantsListActivity) HomeTest.opens(ParticipantsListActivity.class.getName());
        ListView idle = inactive.findViewById(R.id.lvParticipants);
        AppHost.await(() -> idle.getAdapter() != null && idle.getCount() == 2);
        inactive.findViewById(R.id.btnNotify).performClick();
        // Notify reports the two inactive participants, and the server logs a notice to each of
        // them, one of which is checked.
        AppHost.await(() -> "Notification sent to 2 participants".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.log().contains("Notice to Ravi Kulkarni: please take part in Field Force Digest"));
    }
}
