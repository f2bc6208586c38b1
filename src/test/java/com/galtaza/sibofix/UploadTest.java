/*
 * Drives the app's upload screens under Robolectric against a StubServer and checks what the
 * server ends up storing. Each test signs in and reaches UploadActivity, either through the home
 * plus tab's Upload tile or through a contest row's upload button. It plays the camera, file
 * picker or crop screen by writing files or registering content streams, then hands activity
 * results back by hand. It fills in the magazine and title, presses next and waits for the screen
 * to finish. Assertions read the newest entry of the server state's magazineMedia array, and for
 * files they fetch the stored bytes back through the thumbnail URL and compare them with what was
 * sent.
 */
package com.galtaza.sibofix;

import static com.galtaza.sibofix.AppHost.served;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.activities.UploadActivity;
import com.galtaza.sibofix.activities.UploadAudioActivity;
import com.galtaza.sibofix.activities.UploadFromCameraActivity;
import com.galtaza.sibofix.activities.UploadFromGalaryActivity;
import com.galtaza.sibofix.magazine.activities.MagazineListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import eu.janmuller.android.simplecropimage.CropImage;
import stubserver.StubServer;

/** Uploads to a magazine or contest. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * Set before each test from AppHost.server(); tests both change its state JSON before acting,
     * as with contest evaluators, and read it afterwards, as with magazineMedia.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.server();
    }


    /**
     * Compresses a new width×height ARGB bitmap as JPEG at quality 90, giving real image bytes for
     * a camera file or a content-resolver stream.
     */
    static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Hands a finished activity's result back to the one that started it, as the system does. */
    static void returnResult(Activity parent, Activity child) {
        // The child must already have called finish(), so only a screen that really closed has its
        // result passed back.
        assertTrue(child.isFinishing());
        // Delivers the child's start intent, result code and result data to the parent's
        // onActivityResult through its shadow, standing in for the system's routing of the result.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The plus tab's "Upload" quick action. */
    static UploadActivity quickUpload(ContentActivity home) {
        HomeTest.homeView(home, R.id.iv_plus).performClick();
        RecyclerView grid = HomeTest.shown(home).getView().findViewById(R.id.rvMenus);
        // Tiles can only be looked up once the menu grid has an adapter, so this waits for one.
        AppHost.await(() -> grid.getAdapter() != null);
        // There is no upper bound: the loop relies on a tile labelled Upload being present.
        for (int i = 0; ; i++) {
            View tile = HomeTest.tile(grid, i);
            if (((TextView) tile.findViewById(R.id.tvMenu)).getText().toString().equals("Upload")) {
                tile.performClick();
                return (UploadActivity) HomeTest.opens(UploadActivity.class.getName());
            }
        }
    }

    /** Waits until the upload screen has the magazines it may upload to (its loading dialog is gone). */
    private static void awaitMagazines() {
        // The dialog is captured once, so the wait keeps watching this loading dialog even if
        // another dialog is shown meanwhile.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        AppHost.await(() -> !loading.isShowing());
    }

    /** The newest media item the server holds. */
    private JsonObject lastMedia() {
        // Assumes the server appends each upload to this array, so the newest upload is the last
        // element; an empty array gives index -1 and get throws.
        JsonArray media = server.state.getAsJsonArray("magazineMedia");
        return media.get(media.size() - 1).getAsJsonObject();
    }

    @Test
    public void aCameraPhotoIsUploadedToThePickedMagazine() throws Exception {
        ContentActivity home = AppHost.signIn();
        UploadActivity upload = quickUpload(home);
        // The camera option opens its own screen, which loads the magazine list behind a dialog;
        // the test waits for that dialog to close before going on.
        upload.findViewById(R.id.llUploadCamera).performClick();
        UploadFromCameraActivity camera = (UploadFromCameraActivity) HomeTest.opens(UploadFromCameraActivity.class.getName());
        awaitMagazines();

        // the system's media store, which files a camera output before the camera starts
        Robolectric.setupContentProvider(SignUpTest.MediaStoreStandIn.class, MediaStore.AUTHORITY);
        camera.findViewById(R.id.mediaImage).performClick();
        // The capture intent is never run; the test acts as the camera by writing a file at the
        // EXTRA_OUTPUT path and returning RESULT_OK with no data.
        Intent capture = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Writes a 120×90 image; with the 2:1 crop that follows, the crop screen keeps a centred
        // 120×60 (120 is not above 90×2, so height becomes 120/2).
        Files.write(photo.toPath(), jpeg(120, 90));
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        // Returning the camera result starts the crop screen, whose intent must ask for a 2:1
        // aspect ratio.
        CropImage crop = AppHost.follow(CropImage.class);
        assertEquals(2, crop.getIntent().getIntExtra("aspectX", 0));
        assertEquals(1, crop.getIntent().getIntExtra("aspectY", 0));
        returnResult(camera, crop);

        camera.findViewById(R.id.magazineName).performClick();
        ListView magazines = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // This user is offered exactly one magazine for images.
        assertEquals(1, magazines.getCount());
        // A null view at position 0 selects the first row of the picker dialog.
        magazines.performItemClick(null, 0, 0);
        assertEquals("Field Force Digest", ((EditText) camera.findViewById(R.id.magazineName)).getText().toString());
        ((EditText) camera.findViewById(R.id.mediaTitle)).setText("Stall at the conference");
        camera.findViewById(R.id.next).performClick();
        AppHost.await(camera::isFinishing);
        assertEquals("Your image is uploaded to Field Force Digest", ShadowToast.getTextOfLatestToast());

        // The stored media must carry the typed title and the signed-in user's id 101.
        JsonObject media = lastMedia();
        assertEquals("Stall at the conference", media.get("title").getAsString());
        assertEquals("101", media.get("userId").getAsString());
        // The bytes are compared with the photo file's current content, so whatever the crop step
        // left in that file must be exactly what the server stored.
        try (InputStream in = new URL(com.galtaza.sibofix.util.CommonUtil.magazinethumbURL(media.get("mediaId").getAsLong(), home)).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
        // After the upload, the activities tab is opened, then the magazine list, and its first
        // magazine is opened through MagazineTest's helpers.
        HomeTest.homeView(home, R.id.iv_activities).performClick();
        AppHost.idle(0);
        MagazineTest.openFirst(MagazineTest.openList(home), 5);
    }

    @Test
    public void aContestResponseNeedsATitle() throws Exception {
        // Gives the second magazine an empty evaluators array before sign-in, so the server serves
        // that magazine in this state.
        server.state.getAsJsonArray("magazines").get(1).getAsJsonObject().add("evaluators", new JsonArray());
        // Signs in as a second user, whose uploads must be recorded with userId 102.
        AppHost.signIn("9123456780");
        // the contest list, as the contest screens open it
        MagazineListActivity list = Robolectric.buildActivity(MagazineListActivity.class,
                new Intent(AppHost.app(), MagazineListActivity.class).putExtra("magazine_type", "Contest")).setup().get();
        ListView rows = list.findViewById(R.id.listViewMagazineList);
        // The contest list loads asynchronously; the test proceeds only once all three rows are
        // present.
        AppHost.await(() -> rows.getAdapter().getCount() == 3);
        View contest = MagazineTest.row(rows, 1);
        // Row 1 is a contest this user can still respond to, so its button reads upload.
        assertEquals("upload", MagazineTest.text(contest, R.id.btnContest));
        contest.findViewById(R.id.btnContest).performClick();
        UploadActivity upload = (UploadActivity) HomeTest.opens(UploadActivity.class.getName());
        // An upload for a contest offers video but hides the PDF and audio options.
        assertEquals(View.VISIBLE, upload.findViewById(R.id.llUploadVideo).getVisibility());
        assertEquals(View.GONE, upload.findViewById(R.id.llUploadPdf).getVisibility());
        assertEquals(View.GONE, upload.findViewById(R.id.llUploadAudio).getVisibility());

        upload.findViewById(R.id.llUploadImage).performClick();
        Intent pick = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/9");
        // The picked content URI is backed by a 60×60 JPEG stream, so the gallery screen can read
        // real image bytes.
        shadowOf(AppHost.app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg(60, 60)));
        // Returning the picked URI as result data opens the gallery screen with the contest
        // already chosen.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        UploadFromGalaryActivity gallery = (UploadFromGalaryActivity) HomeTest.opens(UploadFromGalaryActivity.class.getName());
        // The magazine name is filled in from the contest, so no picker is opened here.
        assertEquals("Best Detailing Call", ((EditText) gallery.findViewById(R.id.magazineName)).getText().toString());

        gallery.findViewById(R.id.next).performClick();
        // With the title empty, next only marks the title field with the error "Required".
        assertEquals("Required", ((EditText) gallery.findViewById(R.id.mediaTitle)).getError().toString());
        // Runs 100 ms of pending work so that any upload request would have been sent, then checks
        // that the upload endpoint never answered 200.
        AppHost.idle(100);
        assertFalse(served("/rapportserv/mgz/umm -> 200"));

        ((EditText) gallery.findViewById(R.id.mediaTitle)).setText("Chemist visit");
        gallery.findViewById(R.id.next).performClick();
        AppHost.await(gallery::isFinishing);
        assertEquals("102", lastMedia().get("userId").getAsString());
        // The response is stored for the second user and for magazine 2, the contest picked from
        // row 1.
        assertEquals(2, lastMedia().get("magazineId").getAsInt());
    }

    @Test
    public void aRecordingStopsAtThreeMinutesAndIsUploaded() throws Exception {
        ContentActivity home = AppHost.signIn();
        quickUpload(home).findViewById(R.id.llUploadAudio).performClick();
        UploadAudioActivity audio = (UploadAudioActivity) HomeTest.opens(UploadAudioActivity.class.getName());
        awaitMagazines();
        // The audio screen must have asked the server for the magazines that accept AUDIO.
        assertTrue(served("/rapportserv/mgz/gmn/AUDIO -> 200"));
        // The first press comes with no title, magazine or recording; no outcome is checked for
        // it.
        audio.findViewById(R.id.next).performClick();
        ((EditText) audio.findViewById(R.id.mediaTitle)).setText("Voice of the customer");
        audio.findViewById(R.id.magazineName).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 0, 0);
        audio.findViewById(R.id.next).performClick();
        // Even with a title and a magazine chosen, next refuses to upload until a recording
        // exists.
        assertEquals("Please attach audio recording.", ShadowToast.getTextOfLatestToast());

        audio.findViewById(R.id.recording_frame).performClick();
        // Recording starts only after the permission request is answered with a grant.
        AppHost.answerPermissions(audio, true);
        // While recording, the state label offers pause.
        assertEquals("pause", ((TextView) audio.findViewById(R.id.recording_state)).getText().toString());
        AppHost.idle(61000);
        // about two minutes left
        assertTrue(((TextView) audio.findViewById(R.id.tvTimer)).getText().toString().matches("1:5\\d"));
        // A further 120 s brings the total to 181 s, past the three-minute limit, so recording has
        // stopped by itself and the label reads record again.
        AppHost.idle(120000);
        assertEquals("record", ((TextView) audio.findViewById(R.id.recording_state)).getText().toString());
        audio.findViewById(R.id.stop_recording_layout).performClick();
        // Stopping shows the recorded clip, which lets next upload it.
        assertEquals(View.VISIBLE, audio.findViewById(R.id.audio_clip_layout).getVisibility());
        audio.findViewById(R.id.next).performClick();
        AppHost.await(audio::isFinishing);
        assertEquals("AUDIO", lastMedia().get("mediaType").getAsString());
        assertEquals("Voice of the customer", lastMedia().get("title").getAsString());
    }

    @Test
    public void aPdfFromTheDeviceIsUploaded() throws Exception {
        ContentActivity home = AppHost.signIn();
        UploadActivity upload = quickUpload(home);
        upload.findViewById(R.id.llUploadPdf).performClick();
        Intent pick = shadowOf(AppHost.app()).getNextStartedActivity();
        // The PDF option opens a picker limited to the application/pdf type.
        assertEquals("application/pdf", pick.getType());
        Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/3");
        // Minimal PDF-shaped bytes are enough, since only their exact round trip through the
        // server is checked.
        byte[] pdf = "%PDF-1.4\n% visit plan\n%%EOF\n".getBytes();
        shadowOf(AppHost.app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(pdf));
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        UploadFromGalaryActivity gallery = (UploadFromGalaryActivity) HomeTest.opens(UploadFromGalaryActivity.class.getName());
        // Here the gallery screen, not the camera screen, loads the magazines behind a dialog, so
        // the wait comes after it opens.
        awaitMagazines();
        gallery.findViewById(R.id.magazineName).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 0, 0);
        ((EditText) gallery.findViewById(R.id.mediaTitle)).setText("Visit plan");
        gallery.findViewById(R.id.next).performClick();
        AppHost.await(gallery::isFinishing);
        // The screen sends the file as PDF media, and the stored bytes must equal the picked
        // stream byte for byte.
        assertEquals("PDF", lastMedia().get("mediaType").getAsString());
        try (InputStream in = new URL(com.galtaza.sibofix.util.CommonUtil.magazinethumbURL(lastMedia().get("mediaId").getAsLong(), home)).openStream()) {
            assertArrayEquals(pdf, in.readAllBytes());
        }
    }
}
