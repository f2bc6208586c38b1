/*
 * Robolectric tests that drive the greeting flow from start to end. That flow runs through the
 * template list opened by the "Greetings" quick action, the preview form, the create request, and
 * the converted-video screen that plays, saves and shares the result. Each test first takes the
 * server from AppHost in startServer. It then checks both the screens and the server's stored
 * state or request log. The preview helper chains QuizTest.quickAction, a click on the first row
 * and AppHost.follow, so tests that need a filled form start from it.
 */
package com.galtaza.sibofix;

import static com.galtaza.sibofix.AppHost.served;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.zalvelix.activities.TemplateActivity;
import com.zalvelix.activities.VideoViewConverted;
import com.zalvelix.activities.VideoViewPreview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import stubserver.StubServer;

/** The video-greeting module from the "Greetings" quick action, against its own server (greetings.example:8080). */
@RunWith(RobolectricTestRunner.class)
public class GreetingTest {

    /**
     * Base URL that the converted screen's extras and video URI are compared against. The
     * template's own video is expected over https on the same host and port, so it is not built
     * from this constant.
     */
    private static final String API = "http://greetings.example:8080/VideoGreetingServices/";

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Runs before each test, so every assertion on server.state or server.log() reads the
        // server this test talks to.
        server = AppHost.server();
    }


    /**
     * Reads a template row's title. It throws NullPointerException if the row has no template_name
     * view.
     */
    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.template_name)).getText().toString();
    }

    /** The first template's preview, opened from the template list, with the given name and message typed. */
    private static VideoViewPreview preview(String name, String message) throws Exception {
        // Goes through the home screen's quick action, so it needs the sign-in that
        // QuizTest.quickAction performs, and it returns the TemplateActivity that was started.
        TemplateActivity templates = QuizTest.quickAction("Greetings", TemplateActivity.class);
        QuizTest.rows(templates.findViewById(R.id.template_list_view), null).getChildAt(0).performClick();
        // fromEditText holds the sender's name and toEditText the message, as the name check in
        // aGreetingWithoutANameIsNotSent shows.
        VideoViewPreview preview = AppHost.follow(VideoViewPreview.class);
        ((EditText) preview.findViewById(R.id.fromEditText)).setText(name);
        ((EditText) preview.findViewById(R.id.toEditText)).setText(message);
        return preview;
    }

    @Test
    public void templatesShowWithThumbnailsRefreshAndOpenTheirPreview() throws Exception {
        TemplateActivity templates = QuizTest.quickAction("Greetings", TemplateActivity.class);
        ListView list = QuizTest.rows(templates.findViewById(R.id.template_list_view), null);
        // Two templates are expected, in the server's order.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Festival wishes", name(list.getChildAt(0)));
        assertEquals("Happy birthday", name(list.getChildAt(1)));
        // thumbnails come over TLS from the API's own port; Picasso hands them on in batches every 200 ms
        ImageView thumbnail = list.getChildAt(0).findViewById(R.id.template_icon);
        // AppHost.await retries the lambda until it returns true. Idling 200 ms inside it moves
        // the clock forward on every try, so delayed image delivery can reach the ImageView. The
        // 32-pixel width marks the decoded thumbnail.
        AppHost.await(() -> {
            AppHost.idle(200);
            return ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 32;
        });
        // The request log must show the thumbnail path answered with 200, so the bitmap came from
        // the server.
        assertTrue(served("greetings.example/VideoGreetingServices/templates/1/thumbnail.png -> 200"));

        list.getChildAt(0).performClick();
        VideoViewPreview preview = AppHost.follow(VideoViewPreview.class);
        // The clicked row's id reaches the preview as the string extra template_id, here "1" for
        // the first row.
        assertEquals("1", preview.getIntent().getStringExtra("template_id"));
        assertEquals("https://greetings.example:8080/VideoGreetingServices/templates/1/video.mp4",
                shadowOf((VideoView) preview.findViewById(R.id.videoView)).getVideoURIString());
        // After back, backTo replays the pause, stop, restart, start and resume callbacks on the
        // list, as a real return would.
        preview.findViewById(R.id.iv_back).performClick();
        HomeTest.backTo(templates);

        // Refresh reloads the templates. The count and order must be the same after the reload.
        templates.findViewById(R.id.refreshImageView).performClick();
        list = QuizTest.rows(list, list.getAdapter());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Happy birthday", name(list.getChildAt(1)));
    }

    @Test
    public void aNameAndMessageMakeAGreetingFromTheTemplate() throws Exception {
        preview("Asha", "Happy Diwali to the West team").findViewById(R.id.createButton).performClick();

        // Creation is asynchronous, so the test waits for the converted screen to start. Its
        // download_url and share_url come from the server's reply for greeting g1.
        VideoViewConverted converted = AppHost.awaitStart(VideoViewConverted.class);
        assertEquals(API + "greetings/g1.mp4", converted.getIntent().getStringExtra("download_url"));
        assertEquals(API + "greetings/g1/share", converted.getIntent().getStringExtra("share_url"));
        // The first stored greeting must hold the template id and both typed texts exactly, which
        // checks the request body.
        JsonObject greeting = server.state.getAsJsonArray("greetings").get(0).getAsJsonObject();
        assertEquals("1", greeting.get("templateId").getAsString());
        assertEquals("Asha", greeting.get("name").getAsString());
        assertEquals("Happy Diwali to the West team", greeting.get("message").getAsString());
    }

    @Test
    public void aGreetingWithoutANameIsNotSent() throws Exception {
        // An empty name with a non-empty message, so only the name field should get an error.
        VideoViewPreview preview = preview("", "Happy Diwali");
        preview.findViewById(R.id.createButton).performClick();

        assertEquals("Please enter a name", ((EditText) preview.findViewById(R.id.fromEditText)).getError().toString());
        assertNull(((EditText) preview.findViewById(R.id.toEditText)).getError());
        // Idling 100 ms gives any request time to run. No POST in the log and no started activity
        // show that validation stopped the create.
        AppHost.idle(100);
        assertTrue(server.log().stream().noneMatch(line -> line.startsWith("POST")));
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }

    @Test
    public void theGreetingPlaysDownloadsAndShares() throws Exception {
        preview("Asha", "Happy Diwali").findViewById(R.id.createButton).performClick();
        VideoViewConverted converted = AppHost.awaitStart(VideoViewConverted.class);
        VideoView video = converted.findViewById(R.id.videoView);
        assertEquals(API + "greetings/g1.mp4", shadowOf(video).getVideoURIString());
        // The test calls the registered prepared listener directly to signal that the video is
        // ready. The progress bar must then be GONE.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, converted.findViewById(R.id.progressBar).getVisibility());

        converted.findViewById(R.id.downloadButton).performClick();
        AppHost.await(() -> "Your file has been successfully downloaded.".equals(ShadowToast.getTextOfLatestToast()));
        // The file is saved in a Zalvelix folder on external storage. Its name is four digits and
        // five dash-separated two-digit fields, followed by -g1.mp4.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Zalvelix").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().matches("\\d{4}(-\\d\\d){5}-g1\\.mp4"));
        // The saved bytes must equal the first template's base64 "video" field in the server
        // state.
        byte[] video1 = Base64.getDecoder().decode(server.state.getAsJsonArray("greetingTemplates").get(0).getAsJsonObject().get("video").getAsString());
        assertArrayEquals(video1, Files.readAllBytes(saved[0].toPath()));
        // Reset so the second download's toast is checked on its own. It is read right after the
        // click, without await.
        ShadowToast.reset();
        converted.findViewById(R.id.downloadButton).performClick();
        assertEquals("Your file has been successfully downloaded.", ShadowToast.getTextOfLatestToast());

        // Share must start an ACTION_CHOOSER that wraps an ACTION_SEND whose text is the share
        // URL.
        converted.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(API + "greetings/g1/share", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
