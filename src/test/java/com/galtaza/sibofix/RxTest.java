/*
 * Covers Rx forms against a stub server that holds them in rxForms. A new form is submitted from
 * the plus tab's Submit Rx tile, with a gallery photo passed through the attachment chooser and
 * the crop screen. Existing forms are opened by tapping a form link built with WebLink, then
 * edited or deleted. The tests check stored records by id through record().
 */
package com.galtaza.sibofix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtaza.sibofix.activities.AttachmentOptionActivity;
import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.activities.NewFormActivity;
import com.galtaza.sibofix.common.WebLink;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.Base64;

import eu.janmuller.android.simplecropimage.CropImage;
import stubserver.StubServer;

/** Submit an Rx from the quick action; view, edit and delete an Rx from a form link (rx-service.example). */
@RunWith(RobolectricTestRunner.class)
public class RxTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.server();
    }

    /**
     * Looks up the stored form whose id field matches; the tests read it after each save, edit or
     * delete.
     */
    private JsonObject record(String id) {
        return AppHost.stored(server.state.getAsJsonArray("rxForms"), "id", id);
    }

    @Test
    public void submitRxWithAGalleryPhotoFromTheQuickAction() throws Exception {
        ContentActivity home = AppHost.signIn();
        HomeTest.homeView(home, R.id.iv_plus).performClick();
        RecyclerView grid = HomeTest.shown(home).getView().findViewById(R.id.rvMenus);
        AppHost.await(() -> grid.getAdapter() != null);
        // Tiles are scanned by label and the first one that matches is tapped, so a change in tile
        // order does not matter.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View tile = HomeTest.tile(grid, i);
            if (((TextView) tile.findViewById(R.id.tvMenu)).getText().toString().equals("Submit Rx")) {
                tile.performClick();
                break;
            }
        }
        NewFormActivity form = AppHost.follow(NewFormActivity.class);
        ((EditText) form.findViewById(R.id.rxDoctorName)).setText("Dr. Anil Desai");
        ((EditText) form.findViewById(R.id.rxGenerated)).setText("9");

        form.findViewById(R.id.iv_profile_pic).performClick();
        AttachmentOptionActivity chooser = AppHost.follow(AttachmentOptionActivity.class);
        chooser.findViewById(R.id.custom_alert_attachment_option_btn_choose_existing).performClick();
        // Handing the chooser's result to the form makes it start the gallery pick, which is read
        // next as the started activity.
        UploadTest.returnResult(form, chooser);
        // the gallery hands back a 50x70 picture of its own; the crop makes it square
        Intent gallery = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/12");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(50, 70, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The JPEG bytes are registered as the content of the picked URI, so reading that URI
        // yields the 50 by 70 picture.
        shadowOf(AppHost.app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        CropImage crop = AppHost.follow(CropImage.class);
        // The crop's result goes back to the form, which then shows the cropped bitmap.
        UploadTest.returnResult(form, crop);
        // A height of 50 from a 70-high picture shows that the crop cut it down to the 50-wide
        // side.
        assertEquals(50, ((BitmapDrawable) ((ImageView) form.findViewById(R.id.iv_profile_pic)).getDrawable()).getBitmap().getHeight());

        form.findViewById(R.id.saveTextview).performClick();
        AppHost.await(form::isFinishing);
        assertEquals("added successfully", ShadowToast.getTextOfLatestToast());
        // The new record takes id 8, after the stored ones, and is tied to the signed-in user 101.
        JsonObject added = record("8");
        assertEquals("Dr. Anil Desai", added.get("doctorName").getAsString());
        assertEquals("9", added.get("rxGenerated").getAsString());
        assertEquals("101", added.get("userId").getAsString());
        byte[] cropped = Files.readAllBytes(new java.io.File(crop.getIntent().getStringExtra(CropImage.IMAGE_PATH)).toPath());
        // The stored image is the Base64 of the exact file that the crop wrote at its IMAGE_PATH
        // extra.
        assertArrayEquals(cropped, Base64.getDecoder().decode(added.get("image").getAsString()));
    }

    /** Taps a form link as a notification or broadcast on the screen shows it, and opens the form it starts. */
    private static NewFormActivity openLink(Activity screen, String url) {
        // Wraps the URL in an anchor so WebLink produces the same span a message would show, then
        // clicks the first LinkSpan on a TextView in the given screen.
        Spanned text = WebLink.getClickableLinks("<a href=\"" + url + "\">Your Rx</a>");
        TextView widget = new TextView(screen);
        widget.setText(text);
        text.getSpans(0, text.length(), WebLink.LinkSpan.class)[0].onClick(widget);
        return AppHost.follow(NewFormActivity.class);
    }

    /** The form of a link, once its record has loaded. */
    private static NewFormActivity loaded(Activity screen, String url, String doctor) {
        NewFormActivity form = openLink(screen, url);
        AppHost.await(() -> ((EditText) form.findViewById(R.id.rxDoctorName)).getText().toString().equals(doctor));
        // A form opened from a link shows edit and delete instead of save.
        assertEquals(View.VISIBLE, form.findViewById(R.id.editLayout).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.saveTextview).getVisibility());
        return form;
    }

    @Test
    public void rxFromALinkIsEditedThenDeleted() throws Exception {
        ContentActivity home = AppHost.signIn();
        NewFormActivity form = loaded(home, "content://form/rx/7", "Dr. Kavita Rao");
        assertEquals("12", ((EditText) form.findViewById(R.id.rxGenerated)).getText().toString());
        // the record's picture, from the Rx host, as a 100x100 square (Picasso hands its results over in timed batches)
        AppHost.await(() -> {
            // Each poll advances the looper by 100 ms, so the image loader's timed delivery can
            // run.
            AppHost.idle(100);
            return ((BitmapDrawable) ((ImageView) form.findViewById(R.id.iv_profile_pic)).getDrawable()).getBitmap().getWidth() == 100;
        });

        ((EditText) form.findViewById(R.id.rxGenerated)).setText("15");
        form.findViewById(R.id.editTextview).performClick();
        AppHost.await(form::isFinishing);
        assertEquals("updated successfully", ShadowToast.getTextOfLatestToast());
        // The edit is stored on record 7 on the server.
        assertEquals("15", record("7").get("rxGenerated").getAsString());

        NewFormActivity again = loaded(home, "content://form/rx/7", "Dr. Kavita Rao");
        assertEquals("15", ((EditText) again.findViewById(R.id.rxGenerated)).getText().toString());
        again.findViewById(R.id.deleteTextview).performClick();
        AppHost.await(again::isFinishing);
        assertEquals("deleted successfully", ShadowToast.getTextOfLatestToast());
        // Delete keeps the record and sets its deleted flag, which a later link to it will see.
        assertTrue(record("7").get("deleted").getAsBoolean());
    }

    @Test
    public void linkToADeletedRxClosesTheForm() throws Exception {
        NewFormActivity form = openLink(AppHost.signIn(), "content://form/rx/6");
        AppHost.await(form::isFinishing);
        assertEquals("already deleted", ShadowToast.getTextOfLatestToast());
        // The form finishes without filling in any field.
        assertEquals("", ((EditText) form.findViewById(R.id.rxDoctorName)).getText().toString());
    }
}
