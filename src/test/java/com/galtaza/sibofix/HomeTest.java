/*
 * Robolectric tests of the signed-in home screen in ContentActivity: dashboard, tiles, bottom
 * tabs, drawer, overflow menu, FAQ page, the plus tab's quick actions and pushed notifications.
 * Static helpers here are also called by the other test classes. shown and homeView look inside
 * the HomeFragment tagged "home_fragment". opens turns the last started intent into a running
 * activity, and backTo replays the lifecycle of a return. pick and quickAction drive the menus.
 * Each test starts from AppHost.signIn after startServer, and screens are identified by their
 * fragment's simple class name.
 */
package com.galtaza.sibofix;

import static com.galtaza.sibofix.AppHost.served;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.activities.FaqActivity;
import com.galtaza.sibofix.activities.NewLoginActivity;
import com.galtaza.sibofix.fragments.HomeFragment;
import com.galtaza.sibofix.util.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import stubserver.StubServer;

/** The home shell from the ContentActivity that sign-in opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Runs before each test so that `server` is the one whose state the tests read.
        server = AppHost.server();
    }

    /** The fragment the home screen shows in its container. */
    static Fragment shown(ContentActivity home) {
        // Idling first lets pending fragment transactions commit before the lookup. The current
        // screen lives in the child fragment manager's fragment_container. A missing HomeFragment
        // ends in NullPointerException.
        AppHost.idle(0);
        HomeFragment homeFragment = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("home_fragment");
        return homeFragment.getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** A view of the shown home fragment (tabs and the current screen), not of the top bar. */
    static View homeView(ContentActivity home, int id) {
        // Throws NullPointerException if the HomeFragment is missing or has no view yet.
        return home.getSupportFragmentManager().findFragmentByTag("home_fragment").getView().findViewById(id);
    }

    /** Opens the activity the app started last, which must be of the given class, as the system would. */
    static Activity opens(String className) {
        // getNextStartedActivity consumes the intent, so each call sees the next one started. A
        // null means the click started nothing, and the message names the expected class.
        Intent intent = shadowOf(AppHost.app()).getNextStartedActivity();
        assertNotNull("nothing was started for " + className, intent);
        // The started component must match the expected name exactly. The same intent then builds
        // the activity through Robolectric's setup(), which takes it to the resumed state.
        assertEquals(className, intent.getComponent().getClassName());
        try {
            return Robolectric.buildActivity(Class.forName(className).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Wrapped as AssertionError because the helper declares no checked exception, so a bad
            // name fails the test.
            throw new AssertionError(e);
        }
    }


    @Test
    public void dashboardShowsUserPhotoAndBanners() throws Exception {
        // After sign-in the dashboard shows ActivitiesFragment by default.
        ContentActivity home = AppHost.signIn();

        assertEquals("ActivitiesFragment", shown(home).getClass().getSimpleName());
        assertEquals("Asha Menon", ((TextView) home.findViewById(R.id.userName)).getText().toString());
        assertEquals("Area Manager", ((TextView) home.findViewById(R.id.designation)).getText().toString());
        // The profile picture comes from the media server's core entry 5. The test waits for that
        // request, then for a decoded bitmap in the view.
        AppHost.await(() -> served("/mediaserv/media/gm/core/5 -> 200"));
        AppHost.await(() -> ((ImageView) home.findViewById(R.id.profilePic)).getDrawable() instanceof BitmapDrawable);

        // Banner ids are stored in preferences as a comma-separated string. "1,2" means two slider
        // pages, and banner 1 is then fetched.
        AppHost.await(() -> "1,2".equals(SharedPreferenceUtil.getBannersIds(home)));
        ViewPager slider = home.findViewById(R.id.view_pager_slider);
        assertEquals(2, slider.getAdapter().getCount());
        AppHost.await(() -> served("/mediaserv/media/gm/banner/1 -> 200"));
    }

    @Test
    public void dashboardTilesOpenTheirScreens() throws Exception {
        ContentActivity home = AppHost.signIn();
        // Each row pairs a dashboard tile id with the fragment it must show. After each tile, the
        // app icon goes back to ActivitiesFragment, so every tile is tapped from the dashboard.
        Object[][] tiles = {
                {R.id.llUser, "ProfileFragment"},
                {R.id.rlForms, "PlusButtonFragment"},
                {R.id.rlLdrboard, "CampaignsAndContestFragment"},
                {R.id.rlmsg, "BroadcastListFragment"},
                {R.id.rlNotif, "NotificationFragment"},
        };
        for (Object[] tile : tiles) {
            homeView(home, (Integer) tile[0]).performClick();
            assertEquals(tile[1], shown(home).getClass().getSimpleName());
            // Lets the shown fragment's requests get their replies before the test navigates away.
            AppHost.awaitReplies();
            home.findViewById(R.id.iv_rapport_icon).performClick();
            assertEquals("ActivitiesFragment", shown(home).getClass().getSimpleName());
        }

        // These two tiles start activities instead of swapping the fragment.
        homeView(home, R.id.llMagazine).performClick();
        opens("com.galtaza.sibofix.magazine.activities.MagazineListActivity");
        homeView(home, R.id.llMyMetricStats).performClick();
        opens("com.galtaza.sibofix.activities.MyMetricStatsActivity");
    }

    @Test
    public void bottomTabsShowTheirFragments() throws Exception {
        ContentActivity home = AppHost.signIn();
        // Each row holds a top tab id, its bottom indicator and the expected fragment.
        // ActivitiesFragment comes last, so the loop ends back on the dashboard.
        Object[][] tabs = {
                {R.id.iv_broadcast, R.id.iv_broadcast_bottom, "BroadcastListFragment"},
                {R.id.iv_user, R.id.iv_user_bottom, "ShowGroupsUserFragment"},
                {R.id.iv_notification, R.id.iv_notification_bottom, "NotificationFragment"},
                {R.id.iv_plus, R.id.iv_plus_bottom, "PlusButtonFragment"},
                {R.id.iv_activities, R.id.iv_activities_bottom, "ActivitiesFragment"},
        };
        for (Object[] tab : tabs) {
            homeView(home, (Integer) tab[0]).performClick();
            assertEquals(tab[2], shown(home).getClass().getSimpleName());
            // The tapped tab's bottom indicator must be visible.
            assertEquals(View.VISIBLE, homeView(home, (Integer) tab[1]).getVisibility());
            AppHost.awaitReplies();
        }
    }

    /** Lets the drawer's slide run its course: the time passes, then the frame computes its scroll. */
    static void slide(DrawerLayout drawer) {
        // Every drawer open and close in drawerOpensProfileFaqAndSignsOut goes through this helper
        // before isDrawerOpen is checked.
        AppHost.idle(500);
        drawer.computeScroll();
        AppHost.idle(0);
    }

    /** The user comes back from a screen the home screen started: the host pauses, stops and resumes it. */
    static void backTo(Activity home) {
        // The calls follow the order in which Android brings a stopped activity back to the front.
        // The final idle runs work posted during onResume.
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(home);
        host.callActivityOnStop(home);
        host.callActivityOnRestart(home);
        host.callActivityOnStart(home);
        host.callActivityOnResume(home);
        AppHost.idle(0);
    }

    @Test
    public void drawerOpensProfileFaqAndSignsOut() throws Exception {
        ContentActivity home = AppHost.signIn();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        RecyclerView items = home.findViewById(R.id.drawerRecyclerView);

        // On the dashboard the app icon opens the drawer. From another screen it returns to the
        // dashboard instead, as at the ProfileFragment step below.
        home.findViewById(R.id.iv_rapport_icon).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // Drawer row 0 is the user header, row 1 is "FAQ's" and row 2 is "Sign Out".
        assertEquals("Asha Menon", ((TextView) items.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("Area Manager", ((TextView) items.getChildAt(0).findViewById(R.id.tvDesignation)).getText().toString());
        // The header photo is the same core media entry as on the dashboard, and it must load as a
        // bitmap.
        AppHost.await(() -> served("/mediaserv/media/gm/core/5 -> 200")
                && ((ImageView) items.getChildAt(0).findViewById(R.id.icLoggedInUser)).getDrawable() instanceof BitmapDrawable);
        // Tapping the header closes the drawer and shows the profile.
        items.getChildAt(0).performClick();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals("ProfileFragment", shown(home).getClass().getSimpleName());
        home.findViewById(R.id.iv_rapport_icon).performClick();
        assertEquals("ActivitiesFragment", shown(home).getClass().getSimpleName());

        home.findViewById(R.id.iv_rapport_icon).performClick();
        slide(drawer);
        assertEquals("FAQ's", ((TextView) items.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
        items.getChildAt(1).performClick();
        slide(drawer);
        opens(FaqActivity.class.getName());
        backTo(home);

        home.findViewById(R.id.iv_rapport_icon).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertEquals("Sign Out", ((TextView) items.getChildAt(2).findViewById(R.id.tvTitle)).getText().toString());
        // Signing out starts the login screen, finishes the home activity and clears the stored
        // auth key.
        items.getChildAt(2).performClick();
        AppHost.awaitStart(NewLoginActivity.class);
        assertTrue(home.isFinishing());
        assertEquals("", SharedPreferenceUtil.getAuthKey(home));
    }

    /** Clicks the overflow menu item of the given id, as the user picks it from the popup. */
    static void pick(ContentActivity home, int itemId) {
        // The three-dot icon shows a PopupMenu. The test calls the shadow's item-click listener
        // with the item directly, because the popup is not tapped in Robolectric.
        home.findViewById(R.id.iv_menudot).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        Menu menu = popup.getMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(itemId));
    }

    @Test
    public void overflowMenuOpensEveryScreen() throws Exception {
        ContentActivity home = AppHost.signIn();
        // Each row holds a menu item id and the activity class, relative to the
        // com.galtaza.sibofix package, that it must start. opens consumes each intent, so the next
        // pick is checked on its own.
        Object[][] activities = {
                {R.id.offline_content, "activities.OfflineContentActivity"},
                {R.id.rewards, "activities.RewardsActivity"},
                {R.id.faq, "activities.FaqActivity"},
                {R.id.my_appreciated, "activities.MyAppreciatedActivity"},
                {R.id.my_managers, "activities.MyManagersActivity"},
                {R.id.badges, "badges.activities.BadgesListActivity"},
                {R.id.reports, "activities.ReportGenerationActivity"},
                {R.id.my_teams, "activities.MyTeamsActivity"},
                {R.id.milestones, "milestones.activities.MilestoneListActivity"},
                {R.id.appreciation_counts, "activities.PintleAppreciationAcitivity"},
        };
        for (Object[] item : activities) {
            pick(home, (Integer) item[0]);
            opens("com.galtaza.sibofix." + item[1]);
        }

        // These three items swap fragments instead of starting activities. my_requests reuses
        // NotificationFragment with isMyRequest set to true.
        pick(home, R.id.profile);
        assertEquals("ProfileFragment", shown(home).getClass().getSimpleName());
        pick(home, R.id.change_password);
        assertEquals("ChangePasswordFragment", shown(home).getClass().getSimpleName());
        pick(home, R.id.my_requests);
        Fragment requests = shown(home);
        assertEquals("NotificationFragment", requests.getClass().getSimpleName());
        assertTrue(requests.getArguments().getBoolean("isMyRequest"));
    }

    @Test
    public void faqLoadsTheUsersFaqPageAndBackCloses() throws Exception {
        ContentActivity home = AppHost.signIn();
        pick(home, R.id.faq);
        FaqActivity faq = (FaqActivity) opens(FaqActivity.class.getName());

        // Only the end of the URL is checked: user id 101, the domain, then the auth key currently
        // stored.
        String url = shadowOf((WebView) faq.findViewById(R.id.faqWebview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("?userId=101&domain=sibofix&authKey=" + SharedPreferenceUtil.getAuthKey(home)));
        faq.findViewById(R.id.back).performClick();
        assertTrue(faq.isFinishing());
    }

    /** Each quick action's value and the screen it opens, in the order the server lists them. */
    private static final String[][] QUICK_ACTIONS = {
            {"Appreciate", "com.galtaza.sibofix.activities.AppreciateActivity"},
            {"Broadcast", "SendBroadcastFragment"},
            {"NATIVE_SUBMIT_RX", "com.galtaza.sibofix.activities.NewFormActivity"},
            {"NATIVE_POLL", "com.galtaza.sibofix.activities.poll.SendPollActivity1"},
            {"Ask", "com.galtaza.sibofix.activities.poll.SendPollActivity1"},
            {"Tic Tac Toe", "com.welvitix.ui.TictacActivity"},
            {"ZalveLix", "com.zalvelix.activities.TemplateActivity"},
            {"Upload", "com.galtaza.sibofix.activities.UploadActivity"},
            {"Create Detailing Contest", "com.galtaza.sibofix.magazine.activities.MagazineContestCreateActivity"},
            {"Create Challenge", "com.galtaza.sibofix.challenges.activities.CreateAndEditChallengeActivity"},
            {"Create Milestone", "com.galtaza.sibofix.milestones.activities.MilestoneCreateActivity"},
            {"Create Group", "com.galtaza.sibofix.activities.CreateGroupActivity"},
            {"http://server.example/rapportserv/survey/list", "com.galtaza.sibofix.activities.WebViewHtml"},
    };

    /** The tile at the grid's position, scrolled into view. */
    static View tile(RecyclerView grid, int position) {
        // Scrolling and then idling lets RecyclerView bind the holder. For an unbound position,
        // findViewHolderForAdapterPosition returns null and the helper throws
        // NullPointerException.
        grid.scrollToPosition(position);
        AppHost.idle(0);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void plusTabShowsTheTeamsQuickActionsAndEachOpensItsScreen() throws Exception {
        ContentActivity home = AppHost.signIn();
        homeView(home, R.id.iv_plus).performClick();
        RecyclerView grid = shown(home).getView().findViewById(R.id.rvMenus);
        AppHost.await(() -> grid.getAdapter() != null);
        // One tile is expected per server entry.
        assertEquals(QUICK_ACTIONS.length, grid.getAdapter().getItemCount());

        // the server's last entry comes first
        View survey = tile(grid, 0);
        assertEquals("Survey", ((TextView) survey.findViewById(R.id.tvMenu)).getText().toString());
        assertEquals(R.drawable.ic_rewards, shadowOf(((ImageView) survey.findViewById(R.id.ivMenu)).getDrawable()).getCreatedFromResId());
        // Tile length-3 maps to row 2, NATIVE_SUBMIT_RX, labelled "Submit Rx" with a 24-pixel-wide
        // bitmap icon rather than a resource.
        View rx = tile(grid, QUICK_ACTIONS.length - 3);
        assertEquals("Submit Rx", ((TextView) rx.findViewById(R.id.tvMenu)).getText().toString());
        assertEquals(24, ((BitmapDrawable) ((ImageView) rx.findViewById(R.id.ivMenu)).getDrawable()).getBitmap().getWidth());

        // Walks the rows from last to first so the tiles are tapped in grid order. With 13 rows,
        // i=12 taps tile 0 and i=0 taps tile 12.
        for (int i = QUICK_ACTIONS.length - 1; i >= 0; i--) {
            String[] action = QUICK_ACTIONS[i];
            // Broadcast is skipped here because it swaps the fragment and would leave the plus
            // tab. It is checked after the loop.
            if (action[0].equals("Broadcast")) {
                continue;
            }
            tile(grid, QUICK_ACTIONS.length - 1 - i).performClick();
            Activity screen = opens(action[1]);
            // For URL entries, userId, authKey and domain are appended in that order. The result
            // must appear both in the xpHtmlMedia extra and in the URL the WebView loaded.
            if (action[0].startsWith("http")) {
                assertEquals(action[0] + "?userId=101&authKey=" + SharedPreferenceUtil.getAuthKey(home) + "&domain=sibofix",
                        screen.getIntent().getStringExtra("xpHtmlMedia"));
                assertEquals(action[0] + "?userId=101&authKey=" + SharedPreferenceUtil.getAuthKey(home) + "&domain=sibofix",
                        shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
            }
        }
        // Tile length-2 maps to row 1, Broadcast.
        tile(grid, QUICK_ACTIONS.length - 2).performClick();
        assertEquals("SendBroadcastFragment", shown(home).getClass().getSimpleName());
    }

    @Test
    public void storedQuickActionsShowInTheFloatingGridOnEveryStart() throws Exception {
        AppHost.signIn();
        // A push with category 1001 makes the app store the quick-action config. The test waits
        // until it is stored before relaunching.
        AppHost.push("categoryCode", "1001");
        AppHost.await(() -> !SharedPreferenceUtil.getConfigList(AppHost.app()).isEmpty());

        // A fresh launch goes to the home screen, whose floating grid shows the stored list
        // without opening the plus tab.
        AppHost.launch();
        ContentActivity home = AppHost.follow(ContentActivity.class);
        home.findViewById(R.id.floating_menu).performClick();
        AppHost.idle(0);
        RecyclerView grid = home.findViewById(R.id.flFab).findViewById(R.id.rvMenus);
        assertEquals(QUICK_ACTIONS.length, grid.getAdapter().getItemCount());
        // The last tile is row 0, Appreciate. After the tap, the floating panel must be GONE.
        tile(grid, QUICK_ACTIONS.length - 1).performClick();
        opens("com.galtaza.sibofix.activities.AppreciateActivity");
        assertEquals(View.GONE, home.findViewById(R.id.flFab).getVisibility());
    }

    @Test
    public void pushedCountAndOverlayShowAndTheBellOpensNotifications() throws Exception {
        ContentActivity home = AppHost.signIn();
        TextView count = home.findViewById(R.id.tv_notification_count);
        // Category 1000 sets the bell count. A count of 1000 shows as "999+".
        AppHost.push("categoryCode", "1000", "notificationCount", "7");
        assertEquals("7", count.getText().toString());
        AppHost.push("categoryCode", "1000", "notificationCount", "1000");
        assertEquals("999+", count.getText().toString());

        // Category 1002 shows an overlay dialog with the count. Its button closes the dialog and
        // opens the notifications.
        AppHost.push("categoryCode", "1002", "count", "3", "message", "3 approvals are waiting");
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertTrue(overlay.isShowing());
        assertEquals("You have 3 new notification", ((TextView) overlay.findViewById(R.id.noticount)).getText().toString());
        overlay.findViewById(R.id.btn_send_msg).performClick();
        assertFalse(overlay.isShowing());
        assertEquals("NotificationFragment", shown(home).getClass().getSimpleName());

        home.findViewById(R.id.iv_rapport_icon).performClick();
        assertEquals("ActivitiesFragment", shown(home).getClass().getSimpleName());
        home.findViewById(R.id.iv_notification).performClick();
        Fragment notifications = shown(home);
        assertEquals("NotificationFragment", notifications.getClass().getSimpleName());
        // Opened from the bell, isMyRequest is false, unlike the my_requests menu item.
        assertFalse(notifications.getArguments().getBoolean("isMyRequest"));
    }

    /** Taps the quick action of the given label in the plus tab's grid. */
    static void quickAction(ContentActivity home, String label) {
        // Opens the plus tab again on every call and waits for the grid's adapter. Tiles are
        // scanned in order, the first label match is tapped, and an AssertionError is thrown if
        // none matches.
        homeView(home, R.id.iv_plus).performClick();
        RecyclerView grid = shown(home).getView().findViewById(R.id.rvMenus);
        AppHost.await(() -> grid.getAdapter() != null);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View tile = tile(grid, i);
            if (label.equals(((TextView) tile.findViewById(R.id.tvMenu)).getText().toString())) {
                tile.performClick();
                // Idling lets the activity or fragment started by the tap get ready before the
                // caller looks for it.
                AppHost.idle(0);
                return;
            }
        }
        throw new AssertionError(label + " is not a quick action");
    }
}
