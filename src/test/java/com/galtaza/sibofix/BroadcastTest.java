/*
 * Drives the real broadcast activities and fragments against a stub server, whose JSON state each
 * test edits before or during a flow. The static helpers are also used by other test classes and
 * build on one another: openFeed taps the home tab and waits for a row count, and openRow taps a
 * row and hands off to detail, which waits for the title and the first-comments adapter. likers
 * and pick wrap the likes tab and the recipient picker. Assertions look in three places: the
 * views, the local BroadcastListDAO cache, and the server's state or its request log through
 * served. aacRecording builds real MP4 audio, so the recording and upload path is checked end to
 * end.
 */
package com.galtaza.sibofix;

import static com.galtaza.sibofix.AppHost.served;
import static com.galtaza.sibofix.MagazineTest.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtaza.sibofix.activities.AppreciateActivity;
import com.galtaza.sibofix.activities.AttachmentOptionActivity;
import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.activities.NewFormActivity;
import com.galtaza.sibofix.activities.SelectGroup;
import com.galtaza.sibofix.activities.WebViewActivity;
import com.galtaza.sibofix.adapters.broadcast.CommentsAdapter;
import com.galtaza.sibofix.adapters.broadcast.CommentsAdapterFirst;
import com.galtaza.sibofix.adapters.broadcast.LikeListAdapter;
import com.galtaza.sibofix.dao.BroadcastListDAO;
import com.galtaza.sibofix.entities.BroadcastEntity;
import com.galtaza.sibofix.fragments.broadcast.BroadcastDetailFragment;
import com.galtaza.sibofix.magazine.activities.MagazineLandingActivity;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.googlecode.mp4parser.MemoryDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import stubserver.StubServer;

/** The broadcast feed, search, detail, comments, likes, delete, send, recipients and links. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.server();
    }

    /** The broadcasts Asha Menon (101) sees in the seed: five of this area's and three of the appreciations'. */
    static final int FEED = 8;

    /** The server's stored broadcast of the given id, or null. */
    static JsonObject broadcast(String id) throws Exception {
        // Static, so it reaches the server through StubServer.start() rather than the per-test
        // field. Tests edit the returned object to change what the server serves next, as the
        // viewerUsers edit below shows.
        return AppHost.stored(StubServer.start().state.getAsJsonArray("broadcasts"), "broadcastId", id);
    }


    /** Opens the broadcasts tab and waits for page 1 of the feed. */
    static ListView openFeed(ContentActivity home, int rows) {
        // The list is looked up in whichever fragment home shows, so the lookup must follow the
        // tab click.
        HomeTest.homeView(home, R.id.iv_broadcast).performClick();
        ListView feed = HomeTest.shown(home).getView().findViewById(R.id.listView_broadcast_list);
        // Waits for an exact count rather than a non-empty adapter, so a caller passing the wrong
        // expected rows never satisfies the wait.
        AppHost.await(() -> feed.getAdapter().getCount() == rows);
        return feed;
    }

    /** The rows a list shows, footers aside. */
    static int rows(ListView list) {
        // The adapter counts footers such as a load-more row; for example, a count of 9 with one
        // footer gives 8 data rows.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    static String rowText(ListView feed, int position, int id) {
        // Builds a fresh row view with no recycled view, so the text reflects the adapter's data
        // for that position whatever is on screen.
        View row = feed.getAdapter().getView(position, null, feed);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void feedShowsTheCallersBroadcastsCachesThemAndStopsPastTheLastPage() throws Exception {
        ContentActivity home = AppHost.signIn();
        ListView feed = openFeed(home, FEED);
        // the first time: the welcome overlay, and the quick actions are fetched for the floating grid
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.btn_explore_groups) != null));
        // The config list in shared preferences fills only once the quick-actions reply is stored,
        // so an empty list means the fetch has not finished.
        AppHost.await(() -> !SharedPreferenceUtil.getConfigList(home).isEmpty());

        assertEquals("Any feedback on the new app?", rowText(feed, 0, R.id.tv_broadcast_title));
        assertEquals("0 Replies", rowText(feed, 0, R.id.tv_broadcast_desc));
        assertEquals("Ravi Kulkarni : All Sibofix", rowText(feed, 4, R.id.tv_broadcaster_name));
        assertEquals("1", rowText(feed, 4, R.id.tv_broadcast_likes_count));
        // Every row of page 1 is written to the local cache, which reads back all eight.
        assertEquals(FEED, new BroadcastListDAO(home).readAllAsc().size());
        // the feed's reply carries Asha's count of unread notifications for the top bar
        assertEquals("4", ((TextView) home.findViewById(R.id.tv_notification_count)).getText().toString());

        // the user scrolls to the end: a short page 1 is the last one, so no page 2 is asked for
        feed.setSelection(FEED - 1);
        AppHost.idle(0);
        // Calls the list's own scroll listener with the idle state, the event the feed uses to
        // decide whether to load more; the count staying at 8 shows nothing was appended.
        shadowOf(feed).getOnScrollListener().onScrollStateChanged(feed, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(FEED, rows(feed));

        // a broadcast sent meanwhile shows after a pull to refresh
        broadcast("17").getAsJsonArray("viewerUsers").add("101");
        SwipeRefreshLayout swipe = HomeTest.shown(home).getView().findViewById(R.id.swiperefreshBroadCastList);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        AppHost.await(() -> feed.getAdapter().getCount() == FEED + 1);
        assertEquals("Pune review notes", rowText(feed, 0, R.id.tv_broadcast_title));
        // The refresh reloads page 1: the log holds no answered request for page 2.
        assertFalse(served("/rapportserv/bc/gbcl/2 -> 200"));
    }

    /** The detail screen the app shows, once its reply has arrived (with the first comments). */
    static View detail(ContentActivity home, String title) {
        // The class-name check fails fast if the tap opened some other fragment.
        Fragment detail = HomeTest.shown(home);
        assertEquals("BroadcastDetailFragment", detail.getClass().getSimpleName());
        TextView shown = detail.getView().findViewById(R.id.tv_broadcast_detail_title);
        ListView comments = detail.getView().findViewById(R.id.lv_comment_list);
        // The title alone could match before the comments are bound; CommentsAdapterFirst inside
        // the header adapter marks the detail reply as applied, since the comments tab swaps in a
        // different adapter.
        AppHost.await(() -> title.equals(shown.getText().toString())
                && ((HeaderViewListAdapter) comments.getAdapter()).getWrappedAdapter() instanceof CommentsAdapterFirst);
        return detail.getView();
    }

    /** Taps the feed row of the given position. */
    static View openRow(ContentActivity home, ListView feed, int position, String title) {
        // The position serves as both position and id; the clicked view is a fresh one built for
        // that row.
        feed.performItemClick(feed.getAdapter().getView(position, null, feed), position, position);
        return detail(home, title);
    }

    /** Types the keyword into the top bar's search and runs it. */
    static void search(ContentActivity home, String keyword) {
        // The same icon opens the search box and, tapped again with text in the activity's private
        // searchEditText, submits it; a later tap cancels.
        View search = home.findViewById(R.id.iv_search);
        search.performClick();
        ((EditText) ReflectionHelpers.getField(home, "searchEditText")).setText(keyword);
        search.performClick();
    }

    @Test
    public void searchShowsMatchesOrTheServersMessage() throws Exception {
        ContentActivity home = AppHost.signIn();
        ListView feed = openFeed(home, FEED);
        search(home, "holiday");
        // No match gives the server's message as a toast and an empty list.
        AppHost.await(() -> "No broadcast matches holiday".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, feed.getAdapter().getCount());
        // scrolling to the end of the results loads no page of the feed over them
        shadowOf(feed).getOnScrollListener().onScrollStateChanged(feed, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Lets any request the scroll started finish, so a wrongly started load-more would have
        // changed the rows.
        AppHost.awaitReplies();
        assertEquals(0, rows(feed));
        // Search results do not overwrite the cached feed: all eight cached rows remain.
        assertEquals(FEED, new BroadcastListDAO(home).readAllAsc().size());

        // the cancel icon goes home; the feed opens again for another search
        home.findViewById(R.id.iv_search).performClick();
        assertEquals("ActivitiesFragment", HomeTest.shown(home).getClass().getSimpleName());
        ListView again = openFeed(home, FEED);
        search(home, "review");
        AppHost.await(() -> again.getAdapter().getCount() == 1);
        assertEquals("Best day for the review?", rowText(again, 0, R.id.tv_broadcast_title));
    }

    @Test
    public void detailFromTheFeedShowsTheBroadcastAndZoomsItsPicture() throws Exception {
        ContentActivity home = AppHost.signIn();
        ListView feed = openFeed(home, FEED);
        // Row 4 is broadcast 11, the one later tests stage comments, likes and links on.
        View detail = openRow(home, feed, 4, "Q3 targets are out");

        assertEquals("Ravi Kulkarni :All Sibofix", text(detail, R.id.tv_broadcaster_name_detail));
        assertTrue(text(detail, R.id.tv_broadcast_detail_desc).startsWith("Great start \uD83D\uDE03 Read the plan"));
        assertEquals("1", text(detail, R.id.tv_broadcast_detail_likes_count));
        // This layout holds the delete action; it is hidden here, unlike on the caller's own
        // broadcast in senderDeletesTheirBroadcast.
        assertEquals(View.GONE, detail.findViewById(R.id.layoutbroadcastBookmarks).getVisibility());
        ListView comments = detail.findViewById(R.id.lv_comment_list);
        assertEquals("Well done team", rowText(comments, 0, R.id.tv_comment_comment));

        // while the media host cannot give the picture, saving it says so; once it can, the picture is saved
        JsonElement picture = server.state.getAsJsonObject("media").remove("core/5");
        detail.findViewById(R.id.iv_broadcast_detail_image).performClick();
        Dialog failed = ShadowDialog.getLatestDialog();
        // The save button gets its listener only after the picture's load ends, whether it failed
        // here or succeeded below, so an earlier tap would do nothing.
        AppHost.await(() -> failed.findViewById(R.id.saveButton).hasOnClickListeners());
        failed.findViewById(R.id.saveButton).performClick();
        assertEquals("Image not saved.", ShadowToast.getTextOfLatestToast());
        // The failed dialog is closed before the picture is restored, so the next tap opens a
        // fresh dialog that loads again.
        failed.findViewById(R.id.imgCloseImage).performClick();
        server.state.getAsJsonObject("media").add("core/5", picture);

        detail.findViewById(R.id.iv_broadcast_detail_image).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        AppHost.await(() -> zoom.findViewById(R.id.saveButton).hasOnClickListeners());
        zoom.findViewById(R.id.saveButton).performClick();
        assertEquals("Image downloded.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailNotInTheCacheOpensFromAPushAndTheLinksInItsTextOpenTheirScreens() throws Exception {
        JsonObject q3 = broadcast("11");
        // Appends a magazine link as an HTML anchor to broadcast 11's description before sign-in,
        // so the detail's text carries it among its seven links.
        q3.addProperty("description", q3.get("description").getAsString() + " <a href=\"content://magazine/album/media/abc/0/11\">old poster</a>");
        AppHost.signIn();
        // a "broadcast updated" push for a broadcast the feed never cached: the user taps its notification
        AppHost.push("categoryCode", "1101", "broadcastId", "11", "message", "Ravi Kulkarni updated Q3 targets are out");
        // posted finds the notification by its text, tap opens it, and openHome returns the home
        // activity that this starts.
        ContentActivity home = PushTest.openHome(PushTest.tap(PushTest.posted("Ravi Kulkarni updated Q3 targets are out")));
        View detail = detail(home, "Q3 targets are out");
        TextView desc = detail.findViewById(R.id.tv_broadcast_detail_desc);
        // The indexes used below follow the order getSpans returns: 0 web page, 1 another
        // broadcast, 2 form, 3 send screen, 4 appreciate, 5 magazine, 6 malformed magazine link.
        ClickableSpan[] links = ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class);
        assertEquals(7, links.length);

        links[0].onClick(desc);
        WebView page = HomeTest.opens(WebViewActivity.class.getName()).findViewById(R.id.webView);
        assertEquals("http://server.example/plan", shadowOf(page).getLastLoadedUrl());
        links[2].onClick(desc);
        // The form link hands its id to NewFormActivity as the "id" extra.
        assertEquals("12", HomeTest.opens(NewFormActivity.class.getName()).getIntent().getStringExtra("id"));
        links[4].onClick(desc);
        HomeTest.opens(AppreciateActivity.class.getName());
        links[3].onClick(desc);
        AppHost.idle(0);
        assertEquals("SendBroadcastFragment", HomeTest.shown(home).getClass().getSimpleName());
        // Cancelling the send screen returns to the detail, which is awaited again before the next
        // link is tapped.
        HomeTest.shown(home).getView().findViewById(R.id.btnCancel).performClick();
        detail(home, "Q3 targets are out");
        links[5].onClick(desc);
        AppHost.idle(0);
        MagazineLandingActivity magazine = (MagazineLandingActivity) HomeTest.opens(MagazineLandingActivity.class.getName());
        // The extra is read with a default of 0, so 1 shows that the link's magazine id came
        // through.
        assertEquals(1L, magazine.getIntent().getLongExtra("magazine_id", 0));
        AppHost.await(() -> MagazineTest.media(magazine).getCount() == 4);
        // a malformed magazine link does nothing
        shadowOf(AppHost.app()).clearNextStartedActivities();
        links[6].onClick(desc);
        AppHost.idle(0);
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        // Link 1 replaces this detail with another broadcast's, so it is tapped last.
        links[1].onClick(desc);
        detail(home, "Weekly huddle");
    }

    @Test
    public void commentsTabListsTheCommentsAndPlaysACommentsAudio() throws Exception {
        // Neha's recorded comment, kept by the media host
        server.state.getAsJsonObject("media").addProperty("core/40", "AAAAGGZ0eXBNNEEg");
        // A voice comment has empty text and a mediaId naming the media entry just added; time is
        // in epoch milliseconds.
        JsonObject spoken = new JsonObject();
        spoken.addProperty("userId", "103");
        spoken.addProperty("comment", "");
        spoken.addProperty("mediaId", 40);
        spoken.addProperty("time", 1797400120000L);
        broadcast("11").getAsJsonArray("comments").add(spoken);
        ContentActivity home = AppHost.signIn();
        // the device's player streams the clip from the media host: 3 s
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CommonUtil.thumbURL(40, home)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        View detail = openRow(home, openFeed(home, FEED), 4, "Q3 targets are out");
        // The comments tab fetches the full comment list, which is the gbccl/11 request awaited
        // below.
        detail.findViewById(R.id.layoutbroadcastCommentsList).performClick();
        ListView comments = detail.findViewById(R.id.lv_comment_list);
        AppHost.await(() -> served("/rapportserv/bc/gbccl/11 -> 200") && rows(comments) == 2);
        // Row 0 is the staged voice comment; row 1 is a text comment, whose audio layout stays
        // hidden.
        View voice = comments.getAdapter().getView(0, null, comments);
        assertEquals("Neha Iyer", ((TextView) voice.findViewById(R.id.tv_comment_name)).getText().toString());
        assertEquals(View.VISIBLE, voice.findViewById(R.id.audio_layout).getVisibility());
        assertEquals(View.GONE, comments.getAdapter().getView(1, null, comments).findViewById(R.id.audio_layout).getVisibility());

        voice.findViewById(R.id.play_icon).performClick();
        // The play icon's tag records the row's playing state: "play" once the clip has started.
        assertEquals("play", voice.findViewById(R.id.play_icon).getTag());
        assertEquals(3000, ((SeekBar) voice.findViewById(R.id.seekBar_comment_post)).getMax());
        // The adapter's private player is kept so its state can be checked after the screen is
        // left.
        android.media.MediaPlayer played = ReflectionHelpers.getField(((HeaderViewListAdapter) comments.getAdapter()).getWrappedAdapter(), "player");

        // Ravi's voice comment arrives damaged: the device's player cannot decode it, so play leaves the row idle
        server.state.getAsJsonObject("media").addProperty("core/41", "AAAAGGZ0eXBNNEEgAAAA");
        JsonObject damaged = spoken.deepCopy();
        damaged.addProperty("userId", "102");
        damaged.addProperty("mediaId", 41);
        broadcast("11").getAsJsonArray("comments").add(damaged);
        // Registers a failure for clip 41's URL, so preparing that clip throws.
        ShadowMediaPlayer.addException(DataSource.toDataSource(CommonUtil.thumbURL(41, home)), new IOException("Prepare failed.: status=0x1"));
        // The home icon leaves the detail; the first visit's player must then have ended.
        home.findViewById(R.id.iv_rapport_icon).performClick();
        AppHost.idle(0);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState()); // leaving the broadcast stopped the clip
        View again = openRow(home, openFeed(home, FEED), 4, "Q3 targets are out");
        ListView latest = again.findViewById(R.id.lv_comment_list);
        // On the detail's first-comments list the damaged comment is row 0; after the tap, its tag
        // stays "pause" and its icon stays the play drawable.
        View broken = latest.getAdapter().getView(0, null, latest);
        assertEquals("Ravi Kulkarni", ((TextView) broken.findViewById(R.id.tv_comment_name)).getText().toString());
        broken.findViewById(R.id.play_icon).performClick();
        assertEquals("pause", broken.findViewById(R.id.play_icon).getTag());
        assertEquals(R.drawable.play_icon, shadowOf(((ImageView) broken.findViewById(R.id.play_icon)).getDrawable()).getCreatedFromResId());
        // The good clip in row 1 still plays after the failure, on a player read anew from the
        // adapter.
        latest.getAdapter().getView(1, null, latest).findViewById(R.id.play_icon).performClick();
        played = ReflectionHelpers.getField(((HeaderViewListAdapter) latest.getAdapter()).getWrappedAdapter(), "player");
        assertTrue(played.isPlaying());
        // and the same on the comments tab's full list
        again.findViewById(R.id.layoutbroadcastCommentsList).performClick();
        // Waits for the full-list adapter and all three comments before trying the damaged clip
        // there.
        AppHost.await(() -> ((HeaderViewListAdapter) latest.getAdapter()).getWrappedAdapter() instanceof CommentsAdapter && rows(latest) == 3);
        View listed = latest.getAdapter().getView(0, null, latest);
        listed.findViewById(R.id.play_icon).performClick();
        assertEquals("pause", listed.findViewById(R.id.play_icon).getTag());
        assertEquals(R.drawable.play_icon, shadowOf(((ImageView) listed.findViewById(R.id.play_icon)).getDrawable()).getCreatedFromResId());
        home.findViewById(R.id.iv_rapport_icon).performClick();
        AppHost.idle(0);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
    }

    /** An MPEG-4 AAC recording of the given number of (silent) frames, as the device's recorder writes one. */
    static byte[] aacRecording(int frames) throws Exception {
        ByteArrayOutputStream adts = new ByteArrayOutputStream();
        // Each frame is a 7-byte header plus 8 zero payload bytes, 15 in all. The length is split
        // over three header bytes: the bits from 11 up, bits 3 to 10, and the low three bits in
        // the top of the sixth byte. For 15 that gives 0, 1, and 7 shifted up by 5.
        int length = 7 + 8;
        for (int i = 0; i < frames; i++) {
            // ADTS header: MPEG-4 AAC LC, 44.1 kHz, mono, no CRC; then the frame's bytes
            adts.write(new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) (0x40 | (length >> 11)), (byte) (length >> 3), (byte) ((length & 7) << 5 | 0x1F), (byte) 0xFC});
            adts.write(new byte[8]);
        }
        Movie movie = new Movie();
        // The track is parsed from the ADTS bytes in memory; the samples assertion in the posting
        // test expects one sample per frame.
        movie.addTrack(new AACTrackImpl(new MemoryDataSourceImpl(adts.toByteArray())));
        ByteArrayOutputStream mp4 = new ByteArrayOutputStream();
        // Channels.newChannel adapts the byte stream to the channel that writeContainer writes to.
        new DefaultMp4Builder().build(movie).writeContainer(Channels.newChannel(mp4));
        return mp4.toByteArray();
    }

    @Test
    public void postingACommentWithSmileyAndRecordedAudio() throws Exception {
        ContentActivity home = AppHost.signIn();
        View detail = openRow(home, openFeed(home, FEED), 4, "Q3 targets are out");
        // Grants microphone and storage access up front, so the recording buttons run without a
        // permission request.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BroadcastDetailFragment screen = (BroadcastDetailFragment) HomeTest.shown(home);

        detail.findViewById(R.id.iv_recording).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.recording_container).getVisibility());
        // two segments (record, pause, record, pause): the microphone writes each into the file the recorder was given
        for (int frames : new int[]{3, 5}) {
            detail.findViewById(R.id.recording_frame).performClick();
            // The path is read from the fragment's private outputFilePath after the tap that
            // starts each segment, so each segment's bytes go where the recorder was pointed.
            Files.write(Paths.get((String) ReflectionHelpers.getField(screen, "outputFilePath")), aacRecording(frames));
            detail.findViewById(R.id.recording_frame).performClick();
        }
        AppHost.idle(500);
        detail.findViewById(R.id.stop_recording_layout).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.audio_clip_layout).getVisibility());

        EditText box = detail.findViewById(R.id.edt_comment_broadcast_detail);
        box.setText("Nice work ");
        // The cursor goes to the end, so the smiley is inserted after the typed text.
        box.setSelection(box.length());
        detail.findViewById(R.id.iv_smiley_detail).performClick();
        detail.findViewById(R.id.smiley_open_mouth).performClick();
        // The smiley is sent in its text form, as stored on the server, and shown back as an emoji
        // character in the comments list.
        detail.findViewById(R.id.txt_post_detail).performClick();

        AppHost.await(() -> "2".equals(text(detail, R.id.tv_broadcast_detail_comment_count)));
        // The new comment is element 1 of the stored comments array, after the seed's one.
        JsonObject posted = broadcast("11").getAsJsonArray("comments").get(1).getAsJsonObject();
        assertEquals("Nice work :-D", posted.get("comment").getAsString());
        // The media host keeps each upload base64-encoded under "core/" plus its mediaId; decoding
        // gives the uploaded MP4.
        byte[] voice = Base64.getDecoder().decode(server.state.getAsJsonObject("media")
                .get("core/" + posted.get("mediaId").getAsString()).getAsString());
        Track joined = MovieCreator.build(new MemoryDataSourceImpl(voice)).getTracks().get(0);
        assertEquals("soun", joined.getHandler());
        // 3 + 5 frames give 8 samples, so both segments were joined into one sound track rather
        // than the last one replacing the first.
        assertEquals(8, joined.getSamples().size());
        ListView comments = detail.findViewById(R.id.lv_comment_list);
        AppHost.await(() -> served("/rapportserv/bc/gbccl/11 -> 200") && rows(comments) == 2);
        assertEquals("Nice work \uD83D\uDE03", rowText(comments, 0, R.id.tv_comment_comment));
        // the feed's cached row keeps its other columns, with the new count
        BroadcastEntity cached = new BroadcastListDAO(home).readWhere("xpBroadcastID", "11");
        assertEquals(2, cached.getXpBroadcastCommentCount());
        assertEquals("Q3 targets are out", cached.getXpBroadcastTitle());

        // a second comment on the same detail
        box.setText("And again");
        detail.findViewById(R.id.txt_post_detail).performClick();
        AppHost.await(() -> "3".equals(text(detail, R.id.tv_broadcast_detail_comment_count)) && rows(comments) == 3);
        assertEquals("And again", rowText(comments, 0, R.id.tv_comment_comment));
    }

    @Test
    public void removingARecordedClipKeepsTheCommentsShown() throws Exception {
        ContentActivity home = AppHost.signIn();
        View detail = openRow(home, openFeed(home, FEED), 4, "Q3 targets are out");
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.layoutbroadcastCommentsList).performClick();
        ListView comments = detail.findViewById(R.id.lv_comment_list);
        // Waits for the comments tab's full adapter with its one seed comment, so the effect of
        // dropping the clip on that list can be checked.
        AppHost.await(() -> ((HeaderViewListAdapter) comments.getAdapter()).getWrappedAdapter() instanceof CommentsAdapter && rows(comments) == 1);

        detail.findViewById(R.id.iv_recording).performClick();
        detail.findViewById(R.id.recording_frame).performClick();
        Files.write(Paths.get((String) ReflectionHelpers.getField(HomeTest.shown(home), "outputFilePath")), aacRecording(3));
        detail.findViewById(R.id.recording_frame).performClick();
        detail.findViewById(R.id.stop_recording_layout).performClick();
        View clip = detail.findViewById(R.id.audio_clip_layout);
        // The cross mark drops the recorded clip and hides its layout; the comments list keeps its
        // row.
        clip.findViewById(R.id.cross_mark).performClick();
        assertEquals(View.GONE, clip.getVisibility());
        assertEquals(1, rows(comments));
    }

    /**
     * Waits for the likers tab to list count likers. The tab shares its list with the comments, and the list
     * shows whichever tab loaded last: when a comments load-more answered last, the user taps Likes again.
     */
    static ListView likers(View detail, int count) {
        ListView list = detail.findViewById(R.id.lv_comment_list);
        AppHost.await(() -> {
            boolean likes = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof LikeListAdapter;
            // served searches the whole log, so once the likes reply has come, each poll that
            // finds a comments adapter taps Likes again until the likers show.
            if (!likes && served("/rapportserv/bc/gbcll/11 -> 200")) {
                detail.findViewById(R.id.layoutbroadcastLikesList).performClick();
            }
            return likes && rows(list) == count;
        });
        return list;
    }

    @Test
    public void likeUnlikeAndTheLikersTab() throws Exception {
        ContentActivity home = AppHost.signIn();
        View detail = openRow(home, openFeed(home, FEED), 4, "Q3 targets are out");
        detail.findViewById(R.id.layoutbroadcastLikesList).performClick();
        assertEquals("Neha Iyer", rowText(likers(detail, 1), 0, R.id.tv_like_name));

        View like = detail.findViewById(R.id.iv_broadcast_like);
        // The first tap likes: the count goes from 1 to 2, the caller heads the likers, and the
        // cached row's like flag is set.
        like.performClick();
        AppHost.await(() -> "2".equals(text(detail, R.id.tv_broadcast_detail_likes_count)));
        assertEquals("Asha Menon", rowText(likers(detail, 2), 0, R.id.tv_like_name));
        assertTrue(new BroadcastListDAO(home).readWhere("xpBroadcastID", "11").isXpLikeFlag());

        // The second tap unlikes: back to 1 liker and a cleared flag.
        like.performClick();
        AppHost.await(() -> "1".equals(text(detail, R.id.tv_broadcast_detail_likes_count)));
        likers(detail, 1);
        assertFalse(new BroadcastListDAO(home).readWhere("xpBroadcastID", "11").isXpLikeFlag());
    }

    @Test
    public void senderDeletesTheirBroadcast() throws Exception {
        ContentActivity home = AppHost.signIn();
        ListView feed = openFeed(home, FEED);
        // The last feed row is the caller's own broadcast, id 1, which is why the delete layout is
        // visible.
        View detail = openRow(home, feed, FEED - 1, "Q3 targets are live");
        View delete = detail.findViewById(R.id.layoutbroadcastBookmarks);
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        // Deleting asks for confirmation; the positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.await(() -> "Broadcast deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("BroadcastListFragment", HomeTest.shown(home).getClass().getSimpleName());
        ListView shown = HomeTest.shown(home).getView().findViewById(R.id.listView_broadcast_list);
        AppHost.await(() -> shown.getAdapter().getCount() == FEED - 1);
        // The server no longer holds broadcast 1, so the lookup gives null.
        assertEquals(null, broadcast("1"));
    }

    /** Taps the row of the given name in the recipient picker. */
    static void pick(SelectGroup picker, String name) {
        ((EditText) picker.findViewById(R.id.edt_search_user_group)).setText(name.substring(0, 4));
        ListView list = picker.findViewById(R.id.listComposeMessageProviders);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.textListItemProviderName)).getText().toString())) {
                // The tap goes to the row's mainRelative view rather than the row itself.
                row.findViewById(R.id.mainRelative).performClick();
                return;
            }
        }
        // A name not among the filtered rows fails the test.
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void recipientPickerSearchesTheDirectoryAndShowsChips() throws Exception {
        ContentActivity home = AppHost.signIn();
        HomeTest.quickAction(home, "Broadcast");
        View send = HomeTest.shown(home).getView();
        send.findViewById(R.id.editTo).performClick();
        SelectGroup picker = AppHost.follow(SelectGroup.class);
        ListView list = picker.findViewById(R.id.listComposeMessageProviders);
        // two colleagues and four groups; Leadership, whose chat type is "none", is left out
        assertEquals(6, list.getAdapter().getCount());
        ((EditText) picker.findViewById(R.id.edt_search_user_group)).setText("lead");
        // "lead" matches only the left-out Leadership group, so nothing is listed.
        assertEquals(0, list.getAdapter().getCount());
        ((EditText) picker.findViewById(R.id.edt_search_user_group)).setText("ne");
        assertEquals(1, list.getAdapter().getCount());

        pick(picker, "Neha Iyer");
        pick(picker, "West Region");
        LinearLayout chips = picker.findViewById(R.id.layoutComposeMessageEditText);
        assertEquals("Neha Iyer", ((TextView) chips.getChildAt(0)).getText().toString());
        // Cancel drops the picks: the result is canceled, and once it is returned the To field
        // stays empty.
        picker.findViewById(R.id.btnCancelSelection).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        UploadTest.returnResult(home, picker);
        assertEquals("", text(send, R.id.editTo));
    }

    @Test
    public void sendingABroadcastWithRecipientsSmileyAndCroppedImage() throws Exception {
        ContentActivity home = AppHost.signIn();
        HomeTest.quickAction(home, "Broadcast");
        View send = HomeTest.shown(home).getView();
        // Sending with no recipients sets "Required" on the To field instead of sending.
        send.findViewById(R.id.btnSend).performClick();
        assertEquals("Required", ((EditText) send.findViewById(R.id.editTo)).getError().toString());

        send.findViewById(R.id.editTo).performClick();
        SelectGroup picker = AppHost.follow(SelectGroup.class);
        pick(picker, "West Region");
        pick(picker, "Neha Iyer");
        picker.findViewById(R.id.btnDoneSelection).performClick();
        UploadTest.returnResult(home, picker);
        // Recipients are joined with ", " in the order they were picked.
        assertEquals("West Region, Neha Iyer", text(send, R.id.editTo));

        ((EditText) send.findViewById(R.id.editTitle)).setText("Stock arrived");
        EditText description = send.findViewById(R.id.editDescription);
        description.requestFocus();
        description.setText("Order now ");
        description.setSelection(description.length());
        send.findViewById(R.id.iv_smiley_detail).performClick();
        send.findViewById(R.id.smiley_container_desc).findViewById(R.id.smiley_thums_up).performClick();

        // a picture from the gallery, cropped to 2:1
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        send.findViewById(R.id.btnAddImage).performClick();
        AttachmentOptionActivity chooser = AppHost.follow(AttachmentOptionActivity.class);
        chooser.findViewById(R.id.custom_alert_attachment_option_btn_choose_existing).performClick();
        // Choosing an existing picture returns from the chooser, after which home starts a gallery
        // pick, taken as the next started activity.
        UploadTest.returnResult(home, chooser);
        Intent gallery = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/9");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 90x60 JPEG is registered as the content behind the picked URI, so the app can read it.
        Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(AppHost.app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        // Handing the gallery result to home opens the crop screen, whose returned result fills
        // the preview.
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        UploadTest.returnResult(home, AppHost.follow(CropImage.class));
        Bitmap preview = ((BitmapDrawable) ((ImageView) send.findViewById(R.id.imgSendBroadCastPreview)).getDrawable()).getBitmap();
        // The 2:1 crop gives a preview twice as wide as it is high.
        assertEquals(2 * preview.getHeight(), preview.getWidth());

        send.findViewById(R.id.btnSend).performClick();
        AppHost.await(() -> "Broadcast sent".equals(ShadowToast.getTextOfLatestToast()));
        ListView feed = HomeTest.shown(home).getView().findViewById(R.id.listView_broadcast_list);
        AppHost.await(() -> feed.getAdapter().getCount() == FEED + 1);
        assertEquals("Stock arrived", rowText(feed, 0, R.id.tv_broadcast_title));
        assertEquals("Order now \uD83D\uDC4D", rowText(feed, 0, R.id.tv_broadcast_desc));
        assertEquals("Asha Menon : West Region, Neha Iyer", rowText(feed, 0, R.id.tv_broadcaster_name));
        // The server gives the new broadcast id 18; its description stores the smiley's text form,
        // and its imageThumbId names an uploaded media entry.
        JsonObject sent = broadcast("18");
        assertEquals("Order now (Y)", sent.get("description").getAsString());
        assertTrue(server.state.getAsJsonObject("media").has("core/" + sent.get("imageThumbId").getAsString()));
    }

    @Test
    public void broadcastDeletedElsewhereLeavesTheFeed() throws Exception {
        ContentActivity home = AppHost.signIn();
        ListView feed = openFeed(home, FEED);
        // Removes broadcast 13 on the server, then sends a push naming it; the shown feed and the
        // cache should drop it with no refresh.
        server.state.getAsJsonArray("broadcasts").remove(broadcast("13"));
        AppHost.push("categoryCode", "1100", "broadcastId", "13");

        assertEquals("BroadcastListFragment", HomeTest.shown(home).getClass().getSimpleName());
        // Checked without a wait, so the push has been handled by the time AppHost.push returns.
        assertEquals(FEED - 1, feed.getAdapter().getCount());
        assertEquals(null, new BroadcastListDAO(home).readWhere("xpBroadcastID", "13"));
    }
}
