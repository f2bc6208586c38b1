/*
 * Tests the profile and change-password screens reached from the home overflow menu. The profile
 * tests wait for the server's data to fill the fields, switch on edit mode, change a few fields
 * and the photo, update, and then compare both the server's user record (index 0 of "users") and
 * the values kept in SharedPreferenceUtil. choosePhoto walks the permission prompt, the attachment
 * chooser, the gallery and the crop screen in turn, feeding each screen's result back to the host.
 * The offline test removes the active network and expects saved values with no request. The
 * password tests compare the stored value with the SHA-256 hex of the typed password, or expect no
 * request when the two fields differ.
 */
package com.galtaza.sibofix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.galtaza.sibofix.activities.AttachmentOptionActivity;
import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import eu.janmuller.android.simplecropimage.CropImage;
import stubserver.StubServer;

/** The user's profile and changing the password. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.server();
    }

    private JsonObject asha() {
        // The signed-in user's record is the first entry of the server's users array.
        return server.state.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private static String text(View screen, int id) {
        // Profile fields are EditTexts even when read-only, so they are read as text.
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    /**
     * The user changes a picture: taps it (granting the camera permission when asked, then taps again), picks
     * the gallery in the chooser, the gallery hands back a 60x40 picture and the crop screen squares it.
     */
    static void choosePhoto(Activity host, View photo) {
        photo.performClick();
        // Peeked rather than taken, so a chooser intent stays queued for AppHost.follow below.
        Intent next = shadowOf(AppHost.app()).peekNextStartedActivity();
        // A first tap without permission starts only the permission request, so the permission is
        // granted and the picture tapped again.
        if (next == null || android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            AppHost.answerPermissions(host, true);
            photo.performClick();
        }
        AttachmentOptionActivity chooser = AppHost.follow(AttachmentOptionActivity.class);
        chooser.findViewById(R.id.custom_alert_attachment_option_btn_choose_existing).performClick();
        // The chooser's result makes the host start a gallery pick, which is checked next.
        UploadTest.returnResult(host, chooser);
        Intent gallery = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/8");
        // Registers image bytes for the content URI so the app can read the picked picture.
        shadowOf(AppHost.app().getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(UploadTest.jpeg(60, 40)));
        shadowOf(host).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // The crop screen returns the squared picture: 60x40 becomes a square with 40-pixel sides,
        // as checked in the profile test.
        UploadTest.returnResult(host, AppHost.follow(CropImage.class));
    }

    @Test
    public void profileLoadsAndSavesEditedFieldsAndANewPhoto() throws Exception {
        ContentActivity home = AppHost.signIn();
        HomeTest.pick(home, R.id.profile);
        View profile = HomeTest.shown(home).getView();
        // Fields are filled after the profile response, so the test waits for one of them before
        // reading the rest.
        AppHost.await(() -> "Mumbai".equals(text(profile, R.id.tv_zone)));
        assertEquals("Asha Menon", text(profile, R.id.tv_name_value));
        assertEquals("asha.menon@sibofix.example", text(profile, R.id.tv_email_value));
        assertEquals("Andheri", text(profile, R.id.tv_headoffice));
        assertEquals("9876543210", text(profile, R.id.tv_contactno));
        Spinner designation = profile.findViewById(R.id.tv_designation_value);
        assertEquals("Area Manager", designation.getSelectedItem());
        // Fields stay disabled until edit mode is switched on.
        assertFalse(profile.findViewById(R.id.tv_name_value).isEnabled());

        // The first click enables editing and the second ends it; the edits are only sent by the
        // update button.
        profile.findViewById(R.id.iv_edit_info).performClick();
        ((EditText) profile.findViewById(R.id.tv_name_value)).setText("Asha M. Menon");
        // Index 1 of the designation spinner is "Sales Officer", as the server record later shows.
        designation.setSelection(1);
        ((EditText) profile.findViewById(R.id.tv_zone)).setText("Thane");
        profile.findViewById(R.id.iv_edit_info).performClick();

        choosePhoto(home, profile.findViewById(R.id.iv_edit_pic));
        assertEquals(40, ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.iv_profile_photo)).getDrawable()).getBitmap().getWidth());

        profile.findViewById(R.id.btn_update).performClick();
        AppHost.await(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Asha M. Menon", asha().get("name").getAsString());
        assertEquals("Sales Officer", asha().get("designation").getAsString());
        assertEquals("Thane", asha().get("zone").getAsString());
        // The new photo replaces media id "5" with a new id, stored in the server's media under a
        // "core/" key.
        assertNotEquals("5", asha().get("profilePic").getAsString());
        assertTrue(server.state.getAsJsonObject("media").has("core/" + asha().get("profilePic").getAsString()));
        // The saved name and designation change too, so other screens reading SharedPreferenceUtil
        // show the new values.
        assertEquals("Asha M. Menon", SharedPreferenceUtil.getEmployeeName(home));
        assertEquals("Sales Officer", SharedPreferenceUtil.getDesignation(home));
    }

    @Test
    public void offlineProfileShowsTheSavedValues() throws Exception {
        ContentActivity home = AppHost.signIn();
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat itself as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        HomeTest.pick(home, R.id.profile);
        View profile = HomeTest.shown(home).getView();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals("Asha Menon", text(profile, R.id.tv_name_value));
        assertEquals("Area Manager", ((Spinner) profile.findViewById(R.id.tv_designation_value)).getSelectedItem());
        // Offline, the profile comes from saved values and no "/usr/gup" request is made.
        assertFalse(server.log().stream().anyMatch(l -> l.contains("/usr/gup")));
    }

    /** Opens change password from the overflow menu and saves the two fields. */
    private ContentActivity changePassword(String password, String confirm) throws Exception {
        ContentActivity home = AppHost.signIn();
        HomeTest.pick(home, R.id.change_password);
        View screen = HomeTest.shown(home).getView();
        ((EditText) screen.findViewById(R.id.edt_change_pwd)).setText(password);
        ((EditText) screen.findViewById(R.id.edt_change_pwd_confirm)).setText(confirm);
        // Save only sends when the two fields match; the callers check each outcome.
        screen.findViewById(R.id.btn_save_changed_pwd).performClick();
        return home;
    }

    @Test
    public void changePasswordStoresTheNewPassword() throws Exception {
        changePassword("Monsoon#2026", "Monsoon#2026");
        AppHost.await(() -> "Password changed successfully".equals(ShadowToast.getTextOfLatestToast()));
        // SHA-256 of Monsoon#2026
        java.security.MessageDigest sha = java.security.MessageDigest.getInstance("SHA-256");
        StringBuilder hex = new StringBuilder();
        // Each digest byte becomes two lowercase hex digits, so the 32-byte digest gives a
        // 64-character string.
        for (byte b : sha.digest("Monsoon#2026".getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), asha().get("password").getAsString());
    }

    @Test
    public void unequalPasswordsAreNotSent() throws Exception {
        ContentActivity home = changePassword("Monsoon#2026", "Monsoon#2025");
        View screen = HomeTest.shown(home).getView();
        // A mismatch sets an error on the confirm field.
        assertEquals("Password do not match", ((EditText) screen.findViewById(R.id.edt_change_pwd_confirm)).getError().toString());
        // Idling for a while gives any request time to reach the log before the check that none
        // did.
        AppHost.idle(100);
        assertFalse(server.log().stream().anyMatch(l -> l.contains("webservice")));
        assertFalse(asha().has("password"));
    }
}
