package com.galtaza.sibofix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.magazine.activities.MagazineLandingActivity;
import com.galtaza.sibofix.magazine.activities.MagazineListActivity;
import com.galtaza.sibofix.magazine.envelopes.MagazineEnvelope;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J74, J75, J79, J80, J84: magazines from the dashboard tile. */
@RunWith(RobolectricTestRunner.class)
public class MagazineTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.server();
    }

    boolean served(String line) {
        return server.log().stream().anyMatch(l -> l.endsWith(line));
    }

    /** The dashboard's magazine tile opens the list, which shows its rows once loaded. */
    static MagazineListActivity openList(ContentActivity home) {
        HomeTest.homeView(home, R.id.llMagazine).performClick();
        MagazineListActivity list = (MagazineListActivity) HomeTest.opens(MagazineListActivity.class.getName());
        return list;
    }

    /** The row view of the list's item at the position, laid out. */
    static View row(ListView rows, int position) {
        AppHost.idle(0);
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void magazineTileListsTheMagazinesAndMoreShowsTheWholeDescription() throws Exception {
        ContentActivity home = AppHost.signIn();
        MagazineListActivity list = openList(home);
        ListView rows = list.findViewById(R.id.listViewMagazineList);
        AppHost.await(() -> served("/rapportserv/mgz/gml/1 -> 200") && rows.getAdapter().getCount() == 2);
        assertEquals("Magazine", text(list.getWindow().getDecorView(), R.id.headerTextview));
        View first = row(rows, 0);
        assertEquals("Field Force Digest", text(first, R.id.tvMagazineTitle));
        assertEquals("Created By : Asha Menon", text(first, R.id.tvCreatedBy));
        first.findViewById(R.id.tvClickMore).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(text(more.findViewById(R.id.tvMagazineInfo).getRootView(), R.id.tvMagazineInfo).endsWith("adds to your score."));

        offline();
        MagazineListActivity cached = openList(home);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals("Field Force Digest", ((MagazineEnvelope) ((ListView) cached.findViewById(R.id.listViewMagazineList)).getAdapter().getItem(0)).getTitle());
    }
}
