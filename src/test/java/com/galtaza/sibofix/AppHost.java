package com.galtaza.sibofix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.activities.NewLoginActivity;
import com.galtaza.sibofix.activities.NewOTPActivity;
import com.galtaza.sibofix.activities.SplashScreen;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;


import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * Plays the host's part for the tests: starts the server replacement, launches the app from its
 * launcher, follows the activities it starts and answers its permission requests.
 */
public final class AppHost {

    private AppHost() {
    }

    public static StubServer server() throws Exception {
        settle();
        StubServer server = StubServer.start();
        server.reset();
        // the support library's LocalBroadcastManager outlives a test: drop the earlier screens' receivers
        ReflectionHelpers.setStaticField(android.support.v4.content.LocalBroadcastManager.class, "mInstance", null);
        return server;
    }

    /** Waits until no Retrofit call is in flight: their replies are then queued on the main looper. */
    private static void awaitCalls() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().startsWith("Retrofit-") && !t.getName().equals("Retrofit-Idle"))) {
            Thread.sleep(10);
        }
        Thread.sleep(50);
    }

    /**
     * Lets an earlier test's Retrofit calls end and drops their replies from the main looper, where they
     * would reach that test's screens during this one.
     */
    private static void settle() throws InterruptedException {
        awaitCalls();
        ((org.robolectric.shadows.ShadowPausedMessageQueue) org.robolectric.shadow.api.Shadow.extract(
                Looper.getMainLooper().getQueue())).reset();
    }

    /** Lets the screen shown have the replies of the calls it made, as a user waits for it to load. */
    public static void awaitReplies() throws InterruptedException {
        awaitCalls();
        ShadowLooper.idleMainLooper();
    }

    /** Whether the server replacement has answered a request whose log line ends so (e.g. "/bc/gbcl/1 -> 200"). */
    public static boolean served(String line) {
        try {
            return StubServer.start().log().stream().anyMatch(l -> l.endsWith(line));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The object of a list of the server replacement's state whose key has the value, or null. */
    public static JsonObject stored(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper for the given time, as the device's clock would pass. */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Builds and shows the activity the app started last, which must be of the given class. */
    public static <T extends Activity> T follow(Class<T> cls) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The launcher's path: SplashScreen, its 3 s, then the sign-in activity it opens. */
    public static NewLoginActivity launch() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        idle(3000);
        return follow(NewLoginActivity.class);
    }

    /** Answers the activity's last permission request as the user would: all granted or all denied. */
    public static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("no permission was asked", request);
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(app()).denyPermissions(request.requestedPermissions);
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // delivered the way the system does, so the activity may ask again afterwards
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchActivityResult",
                ClassParameter.from(String.class, "@android:requestPermissions:"),
                ClassParameter.from(int.class, request.requestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK),
                ClassParameter.from(Intent.class, answer),
                ClassParameter.from(String.class, "permissions"));
        // the system's permission screen, which the request started, is done with
        while (shadowOf(app()).peekNextStartedActivity() != null
                && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(shadowOf(app()).peekNextStartedActivity().getAction())) {
            shadowOf(app()).getNextStartedActivity();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper (where Retrofit and AsyncTask post their results) until done holds; fails after 10 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to start an activity (e.g. after a network reply), then follows it. */
    public static <T extends Activity> T awaitStart(Class<T> cls) {
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return follow(cls);
    }

    /** The phone's device id (IMEI), which a real phone has and the sign-in sends. */
    public static void giveDeviceId() {
        TelephonyManager phone = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("356938035643809");
    }

    /** The one-time code of the latest SMS or mail the server "sent". */
    public static String sentCode() throws Exception {
        List<String> log = StubServer.start().log();
        for (int i = log.size() - 1; i >= 0; i--) {
            Matcher m = Pattern.compile("code is (\\d{4})$").matcher(log.get(i));
            if (m.find()) {
                return m.group(1);
            }
        }
        throw new AssertionError("no code was sent");
    }

    /** Types a one-time code into the OTP screen's four fields and submits it. */
    public static void enterCode(Activity otp, String code) {
        int[] fields = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4};
        for (int i = 0; i < 4; i++) {
            ((EditText) otp.findViewById(fields[i])).setText(code.substring(i, i + 1));
        }
        otp.findViewById(R.id.btn_otp_submit).performClick();
    }

    /** Signs in the seed user Asha Menon (101); see signIn(String). */
    public static ContentActivity signIn() throws Exception {
        return signIn("9876543210");
    }

    /**
     * The real sign-in of a seed user from the launcher (call server() first): permissions granted,
     * push registration run, mobile number, the code the server sent, and the ContentActivity it opens.
     */
    public static ContentActivity signIn(String mobileNo) throws Exception {
        giveDeviceId();
        NewLoginActivity login = launch();
        answerPermissions(login, true);
        Intent registration = shadowOf(app()).getNextStartedService();
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().handleIntent();
        ((EditText) login.findViewById(R.id.et_password)).setText(mobileNo);
        login.findViewById(R.id.btn_login).performClick();
        NewOTPActivity otp = awaitStart(NewOTPActivity.class);
        enterCode(otp, sentCode());
        return awaitStart(ContentActivity.class);
    }

    /**
     * Delivers a push as Google's receiver would: the data's key, value pairs as extras of the
     * RECEIVE intent to GcmMessageHandler; waits until the app has handled it.
     */
    public static void push(String... data) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "YOUR_GCM_SENDER_ID");
        for (int i = 0; i < data.length; i += 2) {
            push.putExtra(data[i], data[i + 1]);
        }
        GcmMessageHandler handler = Robolectric.buildService(GcmMessageHandler.class, push).create().startCommand(0, 1).get();
        await(() -> shadowOf(handler).isStoppedBySelf());
    }
}
