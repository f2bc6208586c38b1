/*
 * Checks how the app handles pushes, push registration and its background service. Tests send a
 * push through AppHost.push as key/value pairs, find the system notification it posted by its
 * text, and follow the notification's content intent the way a tap would, asserting which screen
 * opens. posted, tap and openHome form that chain, and openHome starts the home activity with the
 * tap intent so it can choose a fragment from it. Other tests cover a push whose logo shows at the
 * next splash, a push that signs the user out, a push that removes a cached broadcast, a token
 * refresh that registers again, and a service that keeps re-arming an alarm until its task is
 * removed.
 */
package com.galtaza.sibofix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.activities.NewLoginActivity;
import com.galtaza.sibofix.activities.SplashScreen;
import com.galtaza.sibofix.dao.BroadcastListDAO;
import com.galtaza.sibofix.entities.BroadcastEntity;
import com.galtaza.sibofix.services.RapportService;
import com.galtaza.sibofix.util.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import stubserver.StubServer;

/** Pushes (each kind that opens another place), push registration, and the background service. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.server();
    }

    /** The notification the push posted, with the given text; fails when there is none. */
    static Notification posted(String text) {
        NotificationManager manager = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a missing text into "null", so notifications without text are
            // skipped instead of failing.
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return n;
            }
        }
        // Failing here gives the missing text in the message, rather than a null pointer later.
        throw new AssertionError("no notification \"" + text + "\"");
    }

    /** The user taps the notification: the system starts what its intent names. */
    static Intent tap(Notification notification) {
        // The intent inside the notification's PendingIntent, which is what a tap would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** The home screen a tap opens. */
    static ContentActivity openHome(Intent tap) {
        assertEquals(ContentActivity.class.getName(), tap.getComponent().getClassName());
        // The home activity picks its first fragment from the tap intent, so it is built with that
        // intent.
        return Robolectric.buildActivity(ContentActivity.class, tap).setup().get();
    }

    @Test
    public void broadcastPushOpensTheFeed() throws Exception {
        AppHost.signIn();
        // Category code 101 leads to the broadcast list.
        AppHost.push("categoryCode", "101", "message", "Ravi Kulkarni broadcasted to West Region");

        ContentActivity home = openHome(tap(posted("Ravi Kulkarni broadcasted to West Region")));
        assertEquals("BroadcastListFragment", HomeTest.shown(home).getClass().getSimpleName());
    }

    @Test
    public void inAppNotificationPushOpensTheNotifications() throws Exception {
        AppHost.signIn();
        // Category code 401 leads to the notifications fragment.
        AppHost.push("categoryCode", "401", "message", "Ravi Kulkarni asks for your approval");

        ContentActivity home = openHome(tap(posted("Ravi Kulkarni asks for your approval")));
        assertEquals("NotificationFragment", HomeTest.shown(home).getClass().getSimpleName());
    }

    @Test
    public void magazinePushOpensTheMagazines() throws Exception {
        AppHost.signIn();
        AppHost.push("categoryCode", "901", "message", "A new magazine is out");

        ContentActivity home = openHome(tap(posted("A new magazine is out")));
        assertEquals("ActivitiesFragment", HomeTest.shown(home).getClass().getSimpleName());
        // A magazine push opens the activities fragment, which then starts the magazine list.
        HomeTest.opens("com.galtaza.sibofix.magazine.activities.MagazineListActivity");
    }

    @Test
    public void magazineUpdateTapOpensThatMagazine() throws Exception {
        AppHost.signIn();
        // the tap intent of a "magazine updated" notification (GcmMessageHandler.nottifyMagazineUpdated)
        Intent tap = new Intent(AppHost.app(), ContentActivity.class)
                .setAction("magazine_refresh").putExtra("type", "magazine_refresh").putExtra("id", "12");

        openHome(tap);
        // Home reads the "id" extra as text and passes it on as the long 12.
        Intent magazine = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals("com.galtaza.sibofix.magazine.activities.MagazineLandingActivity", magazine.getComponent().getClassName());
        assertEquals(12L, magazine.getLongExtra("magazine_id", 0));
    }

    @Test
    public void contestPushOpensTheContest() throws Exception {
        AppHost.signIn();
        AppHost.push("categoryCode", "201", "magazineId", "12", "type", "CONTEST", "message", "Detailing contest started");

        // A contest push's tap goes straight to the magazine landing screen, not through home.
        Intent contest = tap(posted("Detailing contest started"));
        assertEquals("com.galtaza.sibofix.magazine.activities.MagazineLandingActivity", contest.getComponent().getClassName());
        assertEquals(12L, contest.getLongExtra("magazine_id", 0));
    }

    @Test
    public void splashLogoPushIsStoredAndShownAtTheNextLaunch() throws Exception {
        AppHost.signIn();
        AppHost.push("categoryCode", "1005", "image_details", "[{\"HIGH\":\"7\"},{\"MEDIUM\":\"8\"},{\"LOW\":\"9\"}]");
        // The LOW entry of image_details, id 9, is the image fetched at push time.
        assertTrue(server.log().stream().anyMatch(l -> l.endsWith("media.service.example/rapportserv/media/gm/SPLASH_SCREEN/9 -> 200")));

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) splash.findViewById(R.id.splashImage)).getDrawable()).getBitmap();
        // The next launch shows the stored image, which is 48x24.
        assertEquals(48, shown.getWidth());
        assertEquals(24, shown.getHeight());
    }

    @Test
    public void deactivationPushSignsOut() throws Exception {
        ContentActivity home = AppHost.signIn();
        // The token is read before the push so the test can check that its session was removed.
        String token = SharedPreferenceUtil.getAuthKey(home);
        AppHost.push("categoryCode", "1008");

        // Signing out starts the login screen, finishes home and clears the saved key to an empty
        // string.
        AppHost.awaitStart(NewLoginActivity.class);
        assertTrue(home.isFinishing());
        assertEquals("", SharedPreferenceUtil.getAuthKey(home));
        assertTrue(!server.state.getAsJsonObject("sessions").has(token));
    }

    @Test
    public void deletedBroadcastPushReachesTheFeed() throws Exception {
        ContentActivity home = AppHost.signIn();
        // a broadcast the feed cached in an earlier session
        BroadcastListDAO cache = new BroadcastListDAO(home);
        BroadcastEntity cached = new BroadcastEntity();
        cached.setXpBroadcastID(77L);
        cached.setXpBroadcasterID(102L);
        cached.setXpBroadcasterName("Ravi Kulkarni");
        cached.setXpBroadcastTitle("Stock update");
        cached.setXpBroadcastDescription("New stock arrived");
        cached.setXpBroadcastedTo("West Region");
        cached.setXpDisplayTimeValue("1 hour ago");
        cached.setContentType("BROADCAST");
        cache.create(cached);
        // The feed is opened first so the deletion push reaches a live list.
        HomeTest.homeView(home, R.id.iv_broadcast).performClick();
        assertEquals("BroadcastListFragment", HomeTest.shown(home).getClass().getSimpleName());

        AppHost.push("categoryCode", "1100", "broadcastId", "77");
        // The row with id 77 is gone from the local store after the push.
        assertNull(cache.readWhere("xpBroadcastID", "77"));
    }

    @Test
    public void tokenRefreshRegistersForPushAgain() throws Exception {
        Robolectric.buildService(MyInstanceIDListenerService.class, new Intent("com.google.android.gms.iid.InstanceID"))
                .create().startCommand(0, 1);

        // Token refresh starts RegistrationIntentService, which runs here synchronously through
        // handleIntent.
        Intent registration = shadowOf(AppHost.app()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().handleIntent();
        // Registration stores a non-empty device id.
        assertTrue(!SharedPreferenceUtil.getDeviceId(AppHost.app()).isEmpty());
    }

    @Test
    public void homeStartsTheServiceWhichReArmsItsAlarmUntilTheTaskIsRemoved() throws Exception {
        AppHost.signIn();
        Intent started = null;
        // Drains every started service and keeps the last RapportService intent, since home may
        // start other services too.
        for (Intent i; (i = shadowOf(AppHost.app()).getNextStartedService()) != null; ) {
            if (RapportService.class.getName().equals(i.getComponent().getClassName())) {
                started = i;
            }
        }
        assertNotNull("home did not start RapportService", started);

        // Only create is called; that alone schedules the alarm checked below.
        ServiceController<RapportService> service = Robolectric.buildService(RapportService.class, started).create();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Firing the alarm makes the service schedule a new alarm, a different object from the one
        // fired.
        alarms.fireAlarm(alarm);
        AppHost.idle(0);
        ShadowAlarmManager.ScheduledAlarm again = alarms.peekNextScheduledAlarm();
        assertNotNull("the alarm was not armed again", again);
        assertTrue(again != alarm);

        // Removing the task stops the service itself, which ends the re-arming.
        service.get().onTaskRemoved(new Intent());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
