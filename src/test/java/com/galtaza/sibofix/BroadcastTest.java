package com.galtaza.sibofix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.dao.BroadcastListDAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** J20–J30: the broadcast feed, search, detail, comments, likes, delete, send, recipients and links. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.server();
    }

    private boolean served(String line) {
        return server.log().stream().anyMatch(l -> l.endsWith(line));
    }

    /** Opens the broadcasts tab and waits for page 1 of the feed. */
    static ListView openFeed(ContentActivity home, int rows) {
        HomeTest.homeView(home, R.id.iv_broadcast).performClick();
        ListView feed = HomeTest.shown(home).getView().findViewById(R.id.listView_broadcast_list);
        AppHost.await(() -> feed.getAdapter().getCount() == rows);
        return feed;
    }

    static String rowText(ListView feed, int position, int id) {
        View row = feed.getAdapter().getView(position, null, feed);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void feedShowsTheCallersBroadcastsCachesThemAndStopsPastTheLastPage() throws Exception {
        ContentActivity home = AppHost.signIn();
        ListView feed = openFeed(home, 6);

        assertEquals("Any feedback on the new app?", rowText(feed, 0, R.id.tv_broadcast_title));
        assertEquals("0 Replies", rowText(feed, 0, R.id.tv_broadcast_desc));
        assertEquals("Ravi Kulkarni : All Sibofix", rowText(feed, 5, R.id.tv_broadcaster_name));
        assertEquals("1", rowText(feed, 5, R.id.tv_broadcast_likes_count));
        assertEquals(6, new BroadcastListDAO(home).readAllAsc().size());

        // the user scrolls to the end: page 2 is past the last one
        feed.setSelection(5);
        AppHost.idle(0);
        shadowOf(feed).getOnScrollListener().onScrollStateChanged(feed, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppHost.await(() -> served("/rapportserv/bc/gbcl/2 -> 200") && "No more broadcasts".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, feed.getAdapter().getCount() - feed.getFooterViewsCount());

        // a broadcast sent meanwhile shows after a pull to refresh
        server.state.getAsJsonArray("broadcasts").get(6).getAsJsonObject().getAsJsonArray("viewerUsers").add("101");
        SwipeRefreshLayout swipe = HomeTest.shown(home).getView().findViewById(R.id.swiperefreshBroadCastList);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        AppHost.await(() -> feed.getAdapter().getCount() == 7);
        assertEquals("Pune review notes", rowText(feed, 0, R.id.tv_broadcast_title));
    }
}
