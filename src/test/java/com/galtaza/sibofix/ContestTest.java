package com.galtaza.sibofix;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galtaza.sibofix.magazine.activities.MagazineListActivity;
import com.galtaza.sibofix.magazine.db.MagazineDao;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** J76–J78, J81, J82: detailing contests. */
@RunWith(RobolectricTestRunner.class)
public class ContestTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.server();
    }

    /** The contest list, as the contest screens open it; waits for its rows (and the footer). */
    static ListView contests(int rows) {
        MagazineListActivity list = Robolectric.buildActivity(MagazineListActivity.class,
                new Intent(AppHost.app(), MagazineListActivity.class).putExtra("magazine_type", "Contest")).setup().get();
        ListView view = list.findViewById(R.id.listViewMagazineList);
        AppHost.await(() -> view.getAdapter().getCount() == rows + 1);
        return view;
    }

    /** A creator's row menu, and the action picked from it. */
    static void rowMenu(ListView rows, int position, int action) {
        MagazineTest.row(rows, position).findViewById(R.id.rlViewAction).performClick();
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
    }

    private JsonObject contest(int id) {
        return server.state.getAsJsonArray("magazines").get(id - 1).getAsJsonObject();
    }

    private void awaitStatus(int id, String status) {
        AppHost.await(() -> status.equals(contest(id).get("status").getAsString())
                && status.equals(new MagazineDao().getMagazineData(id).getStatus()));
    }

    @Test
    public void theCreatorStartsPublishesUnpublishesAndFinishesAContest() throws Exception {
        AppHost.signIn();
        ListView rows = contests(2);
        View monsoon = MagazineTest.row(rows, 0);
        assertEquals("Monsoon Campaign Pitch", MagazineTest.text(monsoon, R.id.tvMagazineTitle));
        assertEquals(View.GONE, monsoon.findViewById(R.id.rlViewAction).getVisibility());
        assertEquals("start contest", MagazineTest.text(monsoon, R.id.btnContest));
        monsoon.findViewById(R.id.btnContest).performClick();
        awaitStatus(3, "STARTED");
        assertEquals("view responses", MagazineTest.text(MagazineTest.row(rows, 0), R.id.btnContest));

        rowMenu(rows, 0, R.id.btnPublishResults);
        Dialog publish = ShadowDialog.getLatestDialog();
        assertEquals("1", ((EditText) publish.findViewById(R.id.etPublishCount)).getText().toString());
        ((EditText) publish.findViewById(R.id.etPublishCount)).setText("2");
        publish.findViewById(R.id.btnPublish).performClick();
        awaitStatus(3, "RESULT_PUBLISHED");
        assertEquals(2, contest(3).get("resultPublishCount").getAsInt());
        assertEquals("view results", MagazineTest.text(MagazineTest.row(rows, 0), R.id.btnContest));

        rowMenu(rows, 0, R.id.btnUnPublishResults);
        awaitStatus(3, "STARTED");

        rowMenu(rows, 0, R.id.btnFinishContest);
        AppHost.await(() -> rows.getAdapter().getCount() == 2);
        assertEquals("FINISHED", contest(3).get("status").getAsString());
        assertEquals("Best Detailing Call", MagazineTest.text(MagazineTest.row(rows, 0), R.id.tvMagazineTitle));
    }
}
