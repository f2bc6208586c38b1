/*
 * Drives sign-up end to end under Robolectric against the test server, then changes managers from
 * the home overflow menu. A phone number or a company email with a team url leads through the code
 * screen to two profile steps. The helpers chain in screen order: newNumberToStep1, fillStep1,
 * choosePhotoSource and cropAndPreview. The photo comes from a camera the test plays itself, or
 * from a gallery result, and is cropped. The managers screen either saves a first-line manager or
 * is skipped. Each test reads the outcome from the app's stored preferences and from the server's
 * JSON state held in the server field.
 */
package com.galtaza.sibofix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.galtaza.sibofix.activities.AttachmentOptionActivity;
import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.activities.GetStartedActivity;
import com.galtaza.sibofix.activities.MyManagersActivity;
import com.galtaza.sibofix.activities.NewLoginActivity;
import com.galtaza.sibofix.activities.NewOTPActivity;
import com.galtaza.sibofix.activities.SetProfileStep1Activity;
import com.galtaza.sibofix.activities.SetProfileStep2Activity;
import com.galtaza.sibofix.activities.UserSelectionActivity;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import eu.janmuller.android.simplecropimage.CropImage;
import stubserver.StubServer;

/** Sign up (photo, profile, managers) and reporting managers from the overflow menu. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Set before each test from AppHost.server(); the assertions read its state JSON, which holds
     * users, managers and media.
     */
    private StubServer server;

    /**
     * Runs before every test, so each test starts with a server and a device id already given.
     */
    @Before
    public void startServer() throws Exception {
        server = AppHost.server();
        AppHost.giveDeviceId();
    }

    /** An invited number that has no profile yet: sign-in, the code, and the first sign-up step. */
    private static SetProfileStep1Activity newNumberToStep1() throws Exception {
        // The sign-in screen first asks for permissions, and granting them is what builds the
        // phone field and login button, as StartTest checks.
        NewLoginActivity login = AppHost.launch();
        AppHost.answerPermissions(login, true);
        ((EditText) login.findViewById(R.id.et_password)).setText("9000012345");
        // The number has no profile on the server, so after the code the app goes to the first
        // profile step rather than home.
        login.findViewById(R.id.btn_login).performClick();
        NewOTPActivity otp = AppHost.awaitStart(NewOTPActivity.class);
        // The code typed is the one the server reports having sent, so the step passes only if the
        // app submits exactly that code.
        AppHost.enterCode(otp, AppHost.sentCode());
        return AppHost.awaitStart(SetProfileStep1Activity.class);
    }

    /**
     * Fills and saves the first step, then returns the second step once the save is accepted; the
     * spinner must first be filled from the server.
     */
    private static SetProfileStep2Activity fillStep1(SetProfileStep1Activity step1, String name) {
        Spinner designation = step1.findViewById(R.id.edt_signup_designation);
        // The designation list arrives asynchronously, and waiting for all three entries keeps
        // index 2 valid.
        AppHost.await(() -> designation.getCount() == 3);
        // Index 2 is the entry the camera test reads back from preferences as Medical
        // Representative.
        designation.setSelection(2);
        ((EditText) step1.findViewById(R.id.edt_signup_fullName)).setText(name);
        ((EditText) step1.findViewById(R.id.edt_signup_mobileno)).setText("9000012345");
        ((EditText) step1.findViewById(R.id.tv_zone)).setText("Pune");
        ((EditText) step1.findViewById(R.id.tv_region)).setText("West");
        ((EditText) step1.findViewById(R.id.tv_hq)).setText("Baner");
        // Save and continue; follow returns the second step that this click starts.
        step1.findViewById(R.id.btn_signup_save_continue).performClick();
        return AppHost.follow(SetProfileStep2Activity.class);
    }

    /** Taps the photo: permissions first (granted), then again for the chooser, which picks the given option. */
    private static void choosePhotoSource(SetProfileStep2Activity step2, int option) {
        ImageView photo = step2.findViewById(R.id.iv_profile_pic);
        // The first tap only requests the three permissions asserted below; no chooser opens until
        // they are answered.
        photo.performClick();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                shadowOf(step2).getLastRequestedPermission().requestedPermissions);
        AppHost.answerPermissions(step2, true);
        // With the permissions granted, the same tap now opens the attachment chooser.
        photo.performClick();
        AttachmentOptionActivity chooser = AppHost.follow(AttachmentOptionActivity.class);
        // The option is the id of a chooser button, either take-photo or choose-existing.
        chooser.findViewById(option).performClick();
        // Hands the chooser's result back to the second step, which then starts the camera or
        // gallery that callers read as the next started activity.
        UploadTest.returnResult(step2, chooser);
    }

    /** The crop screen the app opens next, and the preview it leaves: the square the picture was cropped to. */
    private static void cropAndPreview(SetProfileStep2Activity step2, int side) {
        // After the camera or gallery result, the app starts the crop screen, and its result goes
        // back the same way as the chooser's.
        CropImage crop = AppHost.follow(CropImage.class);
        UploadTest.returnResult(step2, crop);
        Bitmap preview = ((BitmapDrawable) ((ImageView) step2.findViewById(R.id.iv_profile_pic)).getDrawable()).getBitmap();
        // The preview is square at the picture's shorter side: an 80x60 camera picture gives 60,
        // and a 50x70 gallery picture gives 50.
        assertEquals(side, preview.getWidth());
        assertEquals(side, preview.getHeight());
    }

    /** The media store's part in a camera start: the file is filed under its own file URI; nothing else is stored. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Answers every method by turning the argument, taken as a file path, into a file URI
         * under EXTRA_STREAM; the method name and the extras are ignored.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, so it can be registered under the
            // media store authority.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Finds the server's user record whose userId matches; the tests read its name, designation,
     * hq, email and profilePic fields.
     */
    private JsonObject user(String userId) {
        return AppHost.stored(server.state.getAsJsonArray("users"), "userId", userId);
    }

    /** The list row of the given user in the selection screen, as shown. */
    private static View row(UserSelectionActivity selection, String name) {
        ListView list = selection.findViewById(R.id.listView_users);
        // The adapter is set once the user list has arrived, and the short idle after it lets the
        // list lay out its rows.
        AppHost.await(() -> list.getAdapter() != null);
        AppHost.idle(100);
        // Only rows currently laid out are scanned, so a user scrolled out of view is reported as
        // not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.s_name);
            if (shown.getText().toString().equals(name)) {
                // The click target is the row's list_layout, not the row view itself.
                return list.getChildAt(i).findViewById(R.id.list_layout);
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void newNumberSignsUpWithCameraPhotoAndManager() throws Exception {
        SetProfileStep2Activity step2 = fillStep1(newNumberToStep1(), "Kiran Rao");
        // The name typed in step one is already in preferences when the second step appears.
        assertEquals("Kiran Rao", SharedPreferenceUtil.getEmployeeName(step2));
        assertEquals("Medical Representative", SharedPreferenceUtil.getDesignation(step2));

        // the system's media store, which files a camera output (this app targets SDK 28) before the camera starts
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // Choosing take-photo makes the app start the camera with an output URI obtained through
        // the provider above.
        choosePhotoSource(step2, R.id.custom_alert_attachment_option_btn_take_photo);
        // the camera app: takes an 80x60 picture into the file it was given
        Intent camera = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Because the provider returned a file URI, its path is a real file the test can write.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An 80x60 JPEG is written to that path, which is where the app reads the picture after
        // the result.
        Files.write(new File(output.getPath()).toPath(), UploadTest.jpeg(80, 60));
        // The result carries no data intent, so the app must read the picture from the output file
        // it chose.
        shadowOf(step2).receiveResult(camera, Activity.RESULT_OK, null);
        // 60 is the shorter side of the 80x60 picture.
        cropAndPreview(step2, 60);

        step2.findViewById(R.id.btn_signup_save).performClick();
        MyManagersActivity managers = AppHost.awaitStart(MyManagersActivity.class);
        // A visible Skip marks the managers screen as reached during sign-up; from the overflow
        // menu it is gone.
        assertEquals(View.VISIBLE, managers.findViewById(R.id.btnSkip).getVisibility());

        managers.findViewById(R.id.rlFirstManager).performClick();
        UserSelectionActivity selection = AppHost.follow(UserSelectionActivity.class);
        row(selection, "Asha Menon").performClick();
        selection.findViewById(R.id.btnComposeMessageDone).performClick();
        UploadTest.returnResult(managers, selection);
        // The picked user's name now fills the first-manager slot.
        assertEquals("Asha Menon", ((TextView) managers.findViewById(R.id.tvSelFM)).getText().toString());

        // Done saves the managers and goes home; the toast, the logged-in flag and the stored
        // first-line manager id confirm it.
        managers.findViewById(R.id.btnComposeMessageDone).performClick();
        ContentActivity home = AppHost.awaitStart(ContentActivity.class);
        assertEquals("Reporting managers saved", ShadowToast.getTextOfLatestToast());
        assertTrue(SharedPreferenceUtil.isLogIn(home));
        // 101 is the server's id for the picked manager, the same value checked in the server's
        // managers map below.
        assertEquals("101", SharedPreferenceUtil.getFirstLineManagerId(home));

        // 104 is the id the server gave the new account; both sign-up tests expect it.
        JsonObject kiran = user("104");
        assertEquals("Kiran Rao", kiran.get("name").getAsString());
        assertEquals("Medical Representative", kiran.get("designation").getAsString());
        assertEquals("Baner", kiran.get("hq").getAsString());
        assertEquals("101", server.state.getAsJsonObject("managers").getAsJsonObject("104").get("first").getAsString());
        // the media host serves the uploaded (cropped) picture under the id the app keeps
        assertEquals(kiran.get("profilePic").getAsLong(), SharedPreferenceUtil.getProfilePic(home));
        // The thumbnail URL built from the kept id must return, byte for byte, the file at the
        // camera's output path as it stands after cropping.
        try (InputStream in = new URL(CommonUtil.thumbURL(SharedPreferenceUtil.getProfilePic(home), home)).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(output.getPath()).toPath()), in.readAllBytes());
        }
    }

    @Test
    public void newCompanyEmailSignsUpWithGalleryPhotoAndSkipsManagers() throws Exception {
        // This path starts from the get-started screen, built directly instead of through the
        // launcher.
        GetStartedActivity start = Robolectric.buildActivity(GetStartedActivity.class).setup().get();
        AppHost.answerPermissions(start, true);
        ((EditText) start.findViewById(R.id.edt_comapany_email)).setText("meera.shah@sibofix.example");
        ((EditText) start.findViewById(R.id.edt_team_url)).setText("sibofix");
        // The company email and team url lead to the same code screen as a phone number does.
        start.findViewById(R.id.btn_get_started).performClick();
        NewOTPActivity otp = AppHost.awaitStart(NewOTPActivity.class);
        AppHost.enterCode(otp, AppHost.sentCode());
        SetProfileStep2Activity step2 = fillStep1(AppHost.awaitStart(SetProfileStep1Activity.class), "Meera Shah");

        // Choose-existing makes the app start a pick intent instead of the camera.
        choosePhotoSource(step2, R.id.custom_alert_attachment_option_btn_choose_existing);
        // the gallery: hands back a 50x70 picture of its own
        Intent gallery = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver returns a 50x70 JPEG when the app opens this URI, so the app
        // reads the picture through the resolver.
        shadowOf(AppHost.app().getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(UploadTest.jpeg(50, 70)));
        // The picked URI travels as the result's data, which is how a gallery returns its choice.
        shadowOf(step2).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        cropAndPreview(step2, 50);

        step2.findViewById(R.id.btn_signup_save).performClick();
        MyManagersActivity managers = AppHost.awaitStart(MyManagersActivity.class);
        // Skip leaves the managers unset and still goes home.
        managers.findViewById(R.id.btnSkip).performClick();
        AppHost.awaitStart(ContentActivity.class);

        JsonObject meera = user("104");
        assertEquals("meera.shah@sibofix.example", meera.get("email").getAsString());
        // After a skip, the server holds 0 for this account's first manager.
        assertEquals("0", server.state.getAsJsonObject("managers").getAsJsonObject("104").get("first").getAsString());
        // Media is keyed by core/ plus the profile picture id, so the upload was stored even
        // though this test does not fetch it.
        assertTrue(server.state.getAsJsonObject("media").has("core/" + meera.get("profilePic").getAsString()));
    }

    @Test
    public void signUpStepsRefuseAMissingNameAndWaitForPermissions() throws Exception {
        SetProfileStep1Activity step1 = newNumberToStep1();
        // Waiting for the spinner means the empty name is the only thing the save can reject.
        AppHost.await(() -> ((Spinner) step1.findViewById(R.id.edt_signup_designation)).getCount() == 3);
        step1.findViewById(R.id.btn_signup_save_continue).performClick();
        assertEquals("Name required", ((EditText) step1.findViewById(R.id.edt_signup_fullName)).getError().toString());
        // No screen was started, so the validation stopped the save.
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());

        SetProfileStep2Activity step2 = fillStep1(step1, "Kiran Rao");
        // This tap only asks for permissions; denying them shows the dialog and starts neither the
        // chooser nor the camera.
        step2.findViewById(R.id.iv_profile_pic).performClick();
        AppHost.answerPermissions(step2, false);
        assertEquals("You need to give all permissions.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg)).getText().toString());
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }

    @Test
    public void reportingManagersFromTheOverflowMenu() throws Exception {
        // The number belongs to an account that already has a first manager saved.
        ContentActivity home = AppHost.signIn("9123456780");
        home.findViewById(R.id.iv_menudot).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener with the my_managers item, as tapping that item would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.my_managers));

        MyManagersActivity managers = AppHost.follow(MyManagersActivity.class);
        TextView first = managers.findViewById(R.id.tvSelFM);
        // The saved first manager is loaded from the server asynchronously, so the test waits for
        // the name to appear.
        AppHost.await(() -> first.getText().toString().equals("Asha Menon"));
        // Reached from the menu rather than from sign-up, the screen hides Skip.
        assertEquals(View.GONE, managers.findViewById(R.id.btnSkip).getVisibility());

        managers.findViewById(R.id.rlSecondManager).performClick();
        UserSelectionActivity selection = AppHost.follow(UserSelectionActivity.class);
        row(selection, "Neha Iyer").performClick();
        // she stays picked when searched for, and named when searched out
        EditText search = selection.findViewById(R.id.edt_search_user_group);
        search.setText("Neha");
        // After filtering to the picked user's name, her check mark is still visible.
        assertEquals(View.VISIBLE, row(selection, "Neha Iyer").findViewById(R.id.imgListItemProviderSelect).getVisibility());
        search.setText("Asha");
        // row throws when a name is missing, so this asserts the other user appears under the new
        // filter.
        row(selection, "Asha Menon");
        selection.findViewById(R.id.btnComposeMessageDone).performClick();
        UploadTest.returnResult(managers, selection);
        assertEquals("Neha Iyer", ((TextView) managers.findViewById(R.id.tvSelSM)).getText().toString());
        managers.findViewById(R.id.btnComposeMessageDone).performClick();

        // From the menu, Done finishes the screen without starting another, unlike sign-up, which
        // goes home.
        AppHost.await(managers::isFinishing);
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        // 102 is this account's id; 101 and 103 are the first and second managers it should now
        // hold.
        JsonObject saved = server.state.getAsJsonObject("managers").getAsJsonObject("102");
        assertEquals("101", saved.get("first").getAsString());
        assertEquals("103", saved.get("second").getAsString());
        assertEquals("Neha Iyer", SharedPreferenceUtil.getSecondLineManagerName(home));
    }
}
