/*
 * Signs in against a stub server, opens the badges screen from the home menu and checks the listed
 * badges, including one whose picture loads from the media host. It then removes an award on the
 * server and reopens the screen to show that the list follows the server's answer. Each test takes
 * the shared stub server in a @Before step, so assertions can read its request log and change its
 * JSON state between visits.
 */
package com.galtaza.sibofix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.galtaza.sibofix.activities.ContentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The user's badges from the overflow menu. */
@RunWith(RobolectricTestRunner.class)
public class BadgeTest {

    /**
     * Handle on the stub backend: the test reads its request log and edits its badgeAwards state
     * between screen visits.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.server();
    }

    /**
     * Picks the badges entry on home, takes the badges activity that the pick started, and waits
     * until its list has an adapter, so callers can count rows without racing the load.
     */
    private static ListView badges(ContentActivity home) {
        HomeTest.pick(home, R.id.badges);
        Activity screen = HomeTest.opens("com.galtaza.sibofix.badges.activities.BadgesListActivity");
        ListView list = screen.findViewById(R.id.listViewBadges);
        AppHost.await(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void badgesShowNewestFirstWithTheirImages() throws Exception {
        ContentActivity home = AppHost.signIn();
        ListView list = badges(home);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Team Player", MilestoneTest.text(list, 0, R.id.tvName));
        assertEquals("Joined five challenges", MilestoneTest.text(list, 0, R.id.tvDescription));
        assertEquals("Points Earned: 20", MilestoneTest.text(list, 0, R.id.tvPoints));
        assertEquals("01/03/2026", MilestoneTest.text(list, 0, R.id.tvDate));
        assertEquals("Rising Star", MilestoneTest.text(list, 1, R.id.tvName));
        // Row 1's picture arrives asynchronously from the media host, so it is taken here and
        // checked inside the wait below.
        ImageView image = MilestoneTest.row(list, 1).findViewById(R.id.ivBadge);
        // Picasso hands on its results in batches after a delay of the device's clock: the time passes while waiting
        AppHost.await(() -> {
            AppHost.idle(50);
            // Both must hold: the log shows the picture's request answered with 200, and the view
            // holds a 100-pixel-wide bitmap, so a placeholder drawable does not pass.
            return server.log().stream().anyMatch(l -> l.endsWith("/mediaserv/media/gm/CORE/901 -> 200"))
                    && image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 100;
        });

        // page 1 replaces what was stored: a badge taken back is gone on the next visit
        server.state.getAsJsonArray("badgeAwards").remove(1);
        // Reopening asks for page 1 again; with one award left on the server, one row remains.
        list = badges(home);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Rising Star", MilestoneTest.text(list, 0, R.id.tvName));
    }
}
