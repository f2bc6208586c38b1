/*
 * Checks the first launch: the splash screen's timed hand-off to sign-in and the logo it shows
 * from preferences, then the sign-in screen's permission request. Granting the request builds the
 * form, creates the log file and starts push registration that stores a device id. Denying it
 * shows a dialog that either asks again or closes the screen with a toast.
 */
package com.galtaza.sibofix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.Spinner;

import com.altanor.xpcommon.util.ExternalStorage;
import com.galtaza.sibofix.activities.NewLoginActivity;
import com.galtaza.sibofix.activities.SplashScreen;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Launch and first-start permissions. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void startServer() throws Exception {
        // Each test needs the server running before any screen is launched.
        AppHost.server();
    }

    @Test
    public void splashOpensSignInAfterThreeSeconds() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // At 2900 ms no start has happened yet; the next 100 ms reach the 3000 ms mark, and
        // sign-in starts.
        AppHost.idle(2900);
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());

        AppHost.idle(100);
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it hands off, so Back does not return to it.
        assertTrue(splash.get().isFinishing());

        // a user who leaves the splash with Back before its 3 s is not taken to sign-in
        Robolectric.buildActivity(SplashScreen.class).setup().pause().stop().destroy();
        // Waiting the full 3000 ms after destroy shows that the pending start was dropped, not
        // just delayed.
        AppHost.idle(3000);
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
    }

    @Test
    public void splashShowsThePushedLogo() {
        Bitmap logo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // The 40x20 bitmap is stored as a string under the preference file and key the splash
        // reads; a matching size shows the splash decoded it and used it.
        AppHost.app().getSharedPreferences("SplashLogo", 0).edit()
                .putString("splashimage", CommonUtil.BitMapToString(logo)).commit();

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        ImageView image = splash.findViewById(R.id.splashImage);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(20, shown.getHeight());
    }

    @Test
    public void grantedPermissionsShowSignInAndRegisterForPush() {
        NewLoginActivity login = AppHost.launch();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(login).getLastRequestedPermission().requestedPermissions);
        // Before any answer the login button does not exist, because the form is only built after
        // the grant.
        assertNull(login.findViewById(R.id.btn_login));

        AppHost.answerPermissions(login, true);

        assertNotNull(login.findViewById(R.id.et_password));
        assertTrue(((Spinner) login.findViewById(R.id.spCountryCode)).getCount() > 0);
        assertNotNull(login.findViewById(R.id.btn_login));
        // Granting also creates the log file under the external storage path.
        assertTrue(new File(ExternalStorage.getSdCardPath() + "SIBO Task Force/rapport.log").exists());

        Intent registration = shadowOf(AppHost.app()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        // The started registration service is run by hand, and handling its intent stores a
        // non-empty device id.
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().handleIntent();
        String token = SharedPreferenceUtil.getDeviceId(AppHost.app());
        assertFalse(token == null || token.isEmpty());
    }

    @Test
    public void deniedPermissionsAskAgainOrClose() {
        NewLoginActivity login = AppHost.launch();
        AppHost.answerPermissions(login, false);

        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // Kept to compare with the request that OK makes next; a different object means the
        // permissions were asked again.
        Object firstRequest = shadowOf(login).getLastRequestedPermission();
        alert.findViewById(R.id.btnOk).performClick();
        assertNotSame(firstRequest, shadowOf(login).getLastRequestedPermission());
        assertFalse(alert.isShowing());

        AppHost.answerPermissions(login, false);
        // Cancel after the second denial gives up, showing the toast and finishing the sign-in
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertEquals("Sorry! We can not operate properly without permissions.", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
    }
}
