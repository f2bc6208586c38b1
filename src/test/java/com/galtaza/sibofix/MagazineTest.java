/*
 * Robolectric tests for magazines and contests. They cover the list opened from the dashboard
 * tile, its cache when offline, and the landing screen with media rows and points. They also cover
 * pushed notifications that open the landing screen directly, contest filters by role, per-type
 * media opening, comments, likes, deletes, pager downloads, the offline content screen and comment
 * clips. The helpers chain as openList, openFirst, openPager and then page or download, each
 * waiting through AppHost.await on requests or adapter counts. The server's JSON state (magazines,
 * magazineMedia) is edited to set up cases and read to check visits, comments and deletions.
 */
package com.galtaza.sibofix;

import static com.galtaza.sibofix.AppHost.served;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.activities.OfflineContentActivity;
import com.galtaza.sibofix.magazine.activities.MagazineDetailsActivity;
import com.galtaza.sibofix.magazine.db.MagazineDao;
import com.galtaza.sibofix.magazine.envelopes.DownloadedMagazineMedia;
import com.galtaza.sibofix.activities.VideoViewPopUp;
import com.galtaza.sibofix.activities.WebViewActivity;
import com.galtaza.sibofix.util.CommonUtil;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.galtaza.sibofix.magazine.activities.MagazineLandingActivity;
import com.galtaza.sibofix.magazine.activities.MagazineListActivity;
import com.galtaza.sibofix.magazine.envelopes.MagazineEnvelope;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import stubserver.StubServer;

/** Magazines from the dashboard tile. */
@RunWith(RobolectricTestRunner.class)
public class MagazineTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.server();
    }


    /** The dashboard's magazine tile opens the list, which shows its rows once loaded. */
    static MagazineListActivity openList(ContentActivity home) {
        // Does not wait for rows, so callers await the adapter count themselves.
        HomeTest.homeView(home, R.id.llMagazine).performClick();
        return (MagazineListActivity) HomeTest.opens(MagazineListActivity.class.getName());
    }

    /** The row view of the list's item at the position, scrolled into view. */
    static View row(ListView rows, int position) {
        // Idling 20 ms lets the list lay out, and setSelection scrolls only when the position is
        // off-screen. The child index is relative to the first visible row: position 5 with row 3
        // first visible gives child 2.
        AppHost.idle(20);
        if (position < rows.getFirstVisiblePosition() || position > rows.getLastVisiblePosition()) {
            rows.setSelection(position);
            AppHost.idle(20);
        }
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void offline() {
        // With no active network the app reports no connection, and that holds for the rest of the
        // test.
        ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void magazineTileListsTheMagazinesAndMoreShowsTheWholeDescription() throws Exception {
        ContentActivity home = AppHost.signIn();
        MagazineListActivity list = openList(home);
        ListView rows = list.findViewById(R.id.listViewMagazineList);
        // Waits until the list request for magazine 1 succeeded and both rows are present.
        AppHost.await(() -> served("/rapportserv/mgz/gml/1 -> 200") && rows.getAdapter().getCount() == 2);
        assertEquals("Magazine", text(list.getWindow().getDecorView(), R.id.headerTextview));
        View first = row(rows, 0);
        assertEquals("Field Force Digest", text(first, R.id.tvMagazineTitle));
        assertEquals("Created By : Asha Menon", text(first, R.id.tvCreatedBy));
        first.findViewById(R.id.tvClickMore).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        // The "more" dialog shows the full description, and only its ending is checked.
        assertTrue(text(more.findViewById(R.id.tvMagazineInfo).getRootView(), R.id.tvMagazineInfo).endsWith("adds to your score."));

        offline();
        // Offline, a reopened list shows the "No internet connection" toast yet still holds the
        // magazine from the earlier load.
        MagazineListActivity cached = openList(home);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals("Field Force Digest", ((MagazineEnvelope) ((ListView) cached.findViewById(R.id.listViewMagazineList)).getAdapter().getItem(0)).getTitle());
    }

    /** Opens the list's first row (the magazine) and waits for its media. */
    static MagazineLandingActivity openFirst(MagazineListActivity list, int media) {
        ListView rows = list.findViewById(R.id.listViewMagazineList);
        // Needs at least two rows before tapping the first. It then waits until the landing list
        // holds exactly `media` items.
        AppHost.await(() -> rows.getAdapter().getCount() > 1);
        row(rows, 0).findViewById(R.id.llMagazineList).performClick();
        MagazineLandingActivity landing = (MagazineLandingActivity) HomeTest.opens(MagazineLandingActivity.class.getName());
        AppHost.await(() -> media(landing).getCount() == media);
        return landing;
    }

    static ListView media(MagazineLandingActivity landing) {
        return landing.findViewById(R.id.listView);
    }

    /** The user taps the app's latest notification: the activity its content intent starts. */
    static MagazineLandingActivity tapNotification() {
        NotificationManager nm = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // Takes the last posted notification and builds the landing activity from the intent saved
        // in its content PendingIntent, since the notification itself cannot be tapped.
        Intent intent = shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntent();
        return Robolectric.buildActivity(MagazineLandingActivity.class, intent).setup().get();
    }

    @Test
    public void aMagazineOpensWithItsMediaAndPoints() throws Exception {
        MagazineLandingActivity landing = openFirst(openList(AppHost.signIn()), 4);
        View page = landing.getWindow().getDecorView();
        assertEquals("Field Force Digest", text(page, R.id.tvMagazineTitle));
        // Points read as earned over total, 0 of 45 before any media is visited. The responses
        // spinner stays hidden for a plain magazine.
        assertEquals("0 / 45", text(page, R.id.tvTotalPoints));
        assertEquals(View.GONE, landing.findViewById(R.id.spResponses).getVisibility());
        View audio = row(media(landing), 0);
        assertEquals("Doctor's voice note", text(audio, R.id.tvMediaTitle));
        assertEquals("Neha Iyer", text(audio, R.id.tvMediaAuthor));
        assertEquals("AUDIO", text(audio, R.id.tvMediaType));
        // Opening from the list fetches gml/1/1, and the first media's thumbnail (entry 91) is
        // then loaded.
        assertTrue(served("/rapportserv/mgz/gml/1/1 -> 200"));
        AppHost.await(() -> served("/mediaserv/media/gm/MAGAZINE/91 -> 200"));
    }

    @Test
    public void aPushedMagazineLoadsItsMedia() throws Exception {
        AppHost.signIn();
        // Category 201 with type MAGAZINE opens the landing screen by magazine id, which fetches
        // gmd/1.
        AppHost.push("categoryCode", "201", "magazineId", "1", "message", "New in Field Force Digest", "type", "MAGAZINE");
        MagazineLandingActivity landing = tapNotification();
        AppHost.await(() -> media(landing).getCount() == 4);
        assertEquals("Field Force Digest", text(landing.getWindow().getDecorView(), R.id.tvMagazineTitle));
        assertTrue(served("/rapportserv/mgz/gmd/1 -> 200"));
    }

    /** The spinner's entries of a pushed contest, and the media of its first (default) filter. */
    static Spinner contest(int media, String... filters) {
        // Each call pushes contest 2 and opens a new landing screen. The spinner entries must
        // match `filters` in order.
        AppHost.push("categoryCode", "201", "magazineId", "2", "message", "Best Detailing Call", "type", "CONTEST");
        MagazineLandingActivity landing = tapNotification();
        AppHost.await(() -> media(landing).getAdapter() != null && media(landing).getCount() == media);
        Spinner spinner = landing.findViewById(R.id.spResponses);
        assertEquals(filters.length, spinner.getCount());
        for (int i = 0; i < filters.length; i++) {
            assertEquals(filters[i], spinner.getItemAtPosition(i));
        }
        return spinner;
    }

    @Test
    public void aContestsFiltersFollowTheUsersRole() throws Exception {
        AppHost.signIn();
        // `contest` is the live JSON object in the server state, so editing it changes what later
        // pushes return.
        com.google.gson.JsonObject contest = server.state.getAsJsonArray("magazines").get(1).getAsJsonObject();
        Spinner creator = contest(2, "All Responses", "Pending for Review", "Reviewed");
        // Choosing the second filter fetches gml/2/3, which returns a single response.
        creator.setSelection(1);
        MagazineLandingActivity landing = (MagazineLandingActivity) creator.getContext();
        AppHost.await(() -> served("/rapportserv/mgz/gml/2/3 -> 200") && media(landing).getCount() == 1);
        assertEquals("My detailing aid", ((MagazineEnvelope.MagazineMedia) media(landing).getItemAtPosition(0)).getMediaTitle());

        // With another user as creator and user 101 as an evaluator, "Pending for Review" comes
        // first.
        contest.addProperty("creatorId", "103");
        contest.add("evaluators", new com.google.gson.Gson().toJsonTree(new String[]{"101"}));
        // the new evaluator has rated neither response yet
        contest(2, "Pending for Review", "Reviewed", "All Responses");

        // With no evaluators, user 101 is only a participant, and the single filter fetches
        // gml/2/5.
        contest.add("evaluators", new com.google.gson.JsonArray());
        // a participant sees only their own responses: none yet
        Spinner participant = contest(0, "View My Responses");
        AppHost.await(() -> served("/rapportserv/mgz/gml/2/5 -> 200"));
        // Idling after the request lets any late adapter update show before the count is checked.
        AppHost.idle(20);
        assertEquals(0, media((MagazineLandingActivity) participant.getContext()).getCount());
    }

    @Test
    public void theOfflineListKeepsAMagazineThatWasOpenedOnline() throws Exception {
        ContentActivity home = AppHost.signIn();
        // The first, online opening stores the magazine, so the offline opening shows the same
        // title with all 4 media.
        openFirst(openList(home), 4);
        offline();
        MagazineLandingActivity cached = openFirst(openList(home), 4);
        assertEquals("Field Force Digest", text(cached.getWindow().getDecorView(), R.id.tvMagazineTitle));
    }

    /** Whether the server counted the user's visit to the media item. */
    private boolean visited(int mediaId, String userId) {
        // The item is looked up by mediaId as a string. Its "visits" array holds user ids as
        // strings, and a missing item counts as not visited.
        com.google.gson.JsonObject media = AppHost.stored(server.state.getAsJsonArray("magazineMedia"), "mediaId", String.valueOf(mediaId));
        return media != null && media.getAsJsonArray("visits").contains(new com.google.gson.JsonPrimitive(userId));
    }

    @Test
    public void mediaOpenAndPlayAndEarnTheirPoints() throws Exception {
        ContentActivity home = AppHost.signIn();
        MagazineLandingActivity landing = openFirst(openList(home), 4);
        ListView media = media(landing);

        // Rows run from the image (3) through the video (2) and pdf (1) to the audio (0). The
        // image opens a dialog with imgMediaPopup, and its visit to media 11 is recorded.
        row(media, 3).findViewById(R.id.llMediaTypeRow).performClick();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.imgMediaPopup) != null));
        AppHost.await(() -> visited(11, "101"));

        row(media, 2).findViewById(R.id.llMediaTypeRow).performClick();
        android.app.Activity video = HomeTest.opens(VideoViewPopUp.class.getName());
        // Completion is fired by hand. Back and returnResult then hand the video's result to the
        // landing screen, which records the visit to media 12.
        shadowOf((android.widget.VideoView) video.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
        video.onBackPressed();
        UploadTest.returnResult(landing, video);
        AppHost.await(() -> visited(12, "101"));

        row(media, 1).findViewById(R.id.llMediaTypeRow).performClick();
        android.app.Activity pdf = HomeTest.opens(WebViewActivity.class.getName());
        // The WebViewActivity's url extra must contain the URL-encoded media path of item 13.
        assertTrue(pdf.getIntent().getStringExtra("url").contains(java.net.URLEncoder.encode("/mediaserv/media/gm/MAGAZINE/13?", "UTF-8")));

        String audioUrl = CommonUtil.magazinethumbURL(14, landing);
        // Registering a 1000 ms media for the audio URL lets the dialog's player prepare and
        // finish. Idling 1500 ms carries it past completion so the visit to media 14 is recorded.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(landing, android.net.Uri.parse(audioUrl)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        row(media, 0).findViewById(R.id.llMediaTypeRow).performClick();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.seekBar) != null));
        AppHost.idle(1500);
        AppHost.await(() -> visited(14, "101"));
        // the list, opened again, brings the points earned (the pdf is not yet read)
        assertEquals("35 / 45", text(openFirst(openList(home), 4).getWindow().getDecorView(), R.id.tvTotalPoints));
    }

    @Test
    public void commentLikeAndDeleteOwnMediaFromTheLandingList() throws Exception {
        MagazineLandingActivity landing = openFirst(openList(AppHost.signIn()), 4);
        ListView media = media(landing);
        View video = row(media, 2);
        // Delete stays hidden on the video, and row 3 is the user's own poster, which shows it.
        assertEquals(View.GONE, video.findViewById(R.id.rlMediaDelete).getVisibility());

        video.findViewById(R.id.rlMediaChat).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) popup.findViewById(R.id.txtComments)).setText("Great demo");
        popup.findViewById(R.id.tv_post).performClick();
        // After the post, the row's comment count reads 1.
        AppHost.await(() -> "1".equals(text(row(media, 2), R.id.tvMediaChat)));
        assertEquals("Comment posted successfully.", ShadowToast.getTextOfLatestToast());

        row(media, 2).findViewById(R.id.rlMediaLike).performClick();
        AppHost.await(() -> "1".equals(text(row(media, 2), R.id.tvMediaLike)));
        assertTrue(((MagazineEnvelope.MagazineMedia) media.getItemAtPosition(2)).isLiked());

        View mine = row(media, 3);
        assertEquals("Launch poster", text(mine, R.id.tvMediaTitle));
        mine.findViewById(R.id.rlMediaDelete).performClick();
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the landing list drops to 3 items, and the server's magazineMedia
        // array holds 5 entries.
        AppHost.await(() -> media.getCount() == 3);
        assertEquals(5, server.state.getAsJsonArray("magazineMedia").size());
    }

    /** A landing row opens the media pager (MagazineDetailsActivity) at its first page. */
    static MagazineDetailsActivity openPager(MagazineLandingActivity landing) {
        // llMedia, unlike llMediaTypeRow, opens the pager instead of the media itself.
        row(media(landing), 0).findViewById(R.id.llMedia).performClick();
        MagazineDetailsActivity details = (MagazineDetailsActivity) HomeTest.opens(MagazineDetailsActivity.class.getName());
        ViewPager pager = details.findViewById(R.id.viewPagerDetails);
        AppHost.await(() -> pager.getAdapter() != null);
        return details;
    }

    /** The pager's page at the position, shown. */
    static View page(MagazineDetailsActivity details, int position) {
        ViewPager pager = details.findViewById(R.id.viewPagerDetails);
        pager.setCurrentItem(position);
        AppHost.idle(0);
        // instantiateItem hands back the fragment the pager already holds for the position, so
        // this is the shown page's view.
        return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    static File downloaded(String name) {
        // Downloads land in a fixed folder under external storage, named by media id and
        // extension.
        return new File(android.os.Environment.getExternalStorageDirectory(), "SIBO Task Force/Magazine/Media/" + name);
    }

    /** The page's download icon: the file and its record, once the task is done. */
    static void download(View page, String name) {
        page.findViewById(R.id.ivDownloadMedia).performClick();
        // The media id is the file name before the dot, so "14.mp3" gives 14. The wait needs the
        // toast, the file and a stored record for magazine 1 with a file path.
        long mediaId = Long.parseLong(name.substring(0, name.indexOf('.')));
        AppHost.await(() -> "Media downloaded successfully.".equals(ShadowToast.getTextOfLatestToast()) && downloaded(name).exists()
                && new MagazineDao().getDownloadMagazineMediaData(1, mediaId).getFilePath() != null);
        // Reset so the next download's toast is not mistaken for this one.
        ShadowToast.reset();
    }

    @Test
    public void theSlidersDownloadKeepsTheFileAndItsRecordAlsoWhenDownloadedAgain() throws Exception {
        MagazineDetailsActivity details = openPager(openFirst(openList(AppHost.signIn()), 4));
        View audio = page(details, 0);
        download(audio, "14.mp3");
        assertEquals("Doctor's voice note", new MagazineDao().getAllDownloadMagazineMediaData("sibofix").get(0).getMediaTitle());

        // Idling 1000 ms after reading the first record's time ensures a new record has a later
        // createTime. Downloading again asks for confirmation first.
        long first = new MagazineDao().getAllDownloadMagazineMediaData("sibofix").get(0).getCreateTime();
        AppHost.idle(1000);
        audio.findViewById(R.id.ivDownloadMedia).performClick();
        android.support.v7.app.AlertDialog again = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        again.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // one read a time: the download replaces the record while the test looks
        AppHost.await(() -> {
            java.util.List<DownloadedMagazineMedia> records = new MagazineDao().getAllDownloadMagazineMediaData("sibofix");
            // Exactly one record with a later time shows that the record was replaced rather than
            // duplicated.
            return records.size() == 1 && records.get(0).getCreateTime() > first;
        });
        assertTrue(downloaded("14.mp3").exists());
    }

    @Test
    public void offlineContentOpensRemovesAndDeletesTheDownloads() throws Exception {
        ContentActivity home = AppHost.signIn();
        MagazineDetailsActivity details = openPager(openFirst(openList(home), 4));
        download(page(details, 0), "14.mp3");
        download(page(details, 1), "13.pdf");
        download(page(details, 2), "12.mp4");

        HomeTest.pick(home, R.id.offline_content);
        OfflineContentActivity offline = (OfflineContentActivity) HomeTest.opens(OfflineContentActivity.class.getName());
        ListView rows = offline.findViewById(R.id.listView_offline_content);
        // Three downloads are listed, newest first, so row 0 is the video.
        assertEquals(3, rows.getCount());
        View newest = row(rows, 0);
        assertEquals("Detailing demo", text(newest, R.id.offline_title));
        newest.performClick();
        Intent view = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        assertEquals(downloaded("12.mp4").getPath(), view.getData().getPath());

        // The row's own menu removes it after confirmation, deleting the file and leaving 2 rows.
        newest.findViewById(R.id.offline_menuGray).performClick();
        PopupMenu rowMenu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(rowMenu).getOnMenuItemClickListener().onMenuItemClick(rowMenu.getMenu().findItem(R.id.offline_remove));
        confirm();
        assertEquals(2, rows.getCount());
        assertFalse(downloaded("12.mp4").exists());

        ImageView menu = offline.findViewById(R.id.iv_menudot_offline);
        // In select mode a checked row is cleared by back. Select mode is then entered again, and
        // tapping the menu with nothing checked only toasts.
        menuItem(menu, R.id.offline_select);
        row(rows, 0).findViewById(R.id.checkBox_offline).performClick();
        offline.onBackPressed();
        menuItem(menu, R.id.offline_select);
        menu.performClick();
        assertEquals("Please select a media", ShadowToast.getTextOfLatestToast());
        row(rows, 0).findViewById(R.id.checkBox_offline).performClick();
        row(rows, 1).findViewById(R.id.checkBox_offline).performClick();
        // With both rows checked, the menu icon deletes them after confirmation, and a refresh
        // still shows none.
        menu.performClick();
        confirm();
        assertEquals(0, rows.getCount());
        assertFalse(downloaded("13.pdf").exists());
        menuItem(menu, R.id.offline_refresh);
        assertEquals(0, rows.getCount());
    }

    /** OK on the app's confirmation dialog. */
    private static void confirm() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after OK lets the deletion's list update run before the count is checked.
        AppHost.idle(0);
    }

    /** Picks an item of the offline screen's menu. */
    private static void menuItem(ImageView menu, int itemId) {
        menu.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        AppHost.idle(0);
    }

    @Test
    public void thePagerCommentsWithARecordedClipLikesAndShowsTheTabs() throws Exception {
        MagazineDetailsActivity details = openPager(openFirst(openList(AppHost.signIn()), 4));
        // The media's comments (gmmc/1/14) must load before the new comment is posted.
        AppHost.await(() -> served("/rapportserv/mgz/gmmc/1/14 -> 200"));
        ((android.widget.EditText) details.findViewById(R.id.edt_comment_broadcast_detail)).setText("Useful note");
        details.findViewById(R.id.txt_post_detail).performClick();
        AppHost.await(() -> "Comment posted successfully.".equals(ShadowToast.getTextOfLatestToast()));

        // The recording flow starts, is paused by a tap on the frame (label "pause"), resumes, and
        // stops to show the clip. Posting then sends cmm with a comment media id above 0.
        details.findViewById(R.id.iv_recording).performClick();
        details.findViewById(R.id.recording_frame).performClick();
        assertEquals("pause", text(details.getWindow().getDecorView(), R.id.recording_state));
        details.findViewById(R.id.recording_frame).performClick();
        details.findViewById(R.id.stop_recording_layout).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.audio_clip_layout).getVisibility());
        details.findViewById(R.id.txt_post_detail).performClick();
        AppHost.await(() -> served("/rapportserv/mgz/cmm -> 200") && comments(14).size() == 2);
        assertTrue(comments(14).get(1).getAsJsonObject().get("commentMediaId").getAsLong() > 0);

        // The page's comment count reads 2, and its list shows the typed comment first.
        AppHost.await(() -> "2".equals(text(page(details, 0), R.id.tvMediaChat)));
        View page = page(details, 0);
        ExpandableHeightListView list = page.findViewById(R.id.lvMediaData);
        AppHost.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("Useful note", text(list.getAdapter().getView(0, null, list), R.id.tv_comment_comment));

        // The page's like tab shows the like button in the activity, and tapping it toasts "Liked
        // Successfully".
        page.findViewById(R.id.rlMediaLike).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_broadcast_like).getVisibility());
        details.findViewById(R.id.iv_broadcast_like).performClick();
        AppHost.await(() -> "Liked Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // the pager shows its pages anew with the count and their comments, then the likes tab lists the user
        AppHost.await(() -> {
            ExpandableHeightListView comments = page(details, 0).findViewById(R.id.lvMediaData);
            return comments.getAdapter() != null && comments.getAdapter().getCount() == 2;
        });
        page(details, 0).findViewById(R.id.rlMediaLike).performClick();
        AppHost.await(() -> {
            ExpandableHeightListView likes = page(details, 0).findViewById(R.id.lvMediaData);
            return likes.getAdapter() != null && likes.getAdapter().getCount() == 1;
        });

        // The star tab has no entries, so only the "No data found" toast appears.
        page(details, 0).findViewById(R.id.rlMediaStar).performClick();
        AppHost.await(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingThePagerStopsACommentsClip() throws Exception {
        // Neha's spoken comment on the voice note, a clip the media host keeps
        com.google.gson.JsonObject spoken = new com.google.gson.JsonObject();
        // A comment with empty text and commentMediaId 14 is added to the server state before
        // anything opens, so the pager's list has exactly one entry.
        spoken.addProperty("commentId", 90);
        spoken.addProperty("userId", "103");
        spoken.addProperty("comment", "");
        spoken.addProperty("commentMediaId", 14);
        spoken.addProperty("time", 1765000900000L);
        comments(14).add(spoken);
        row(media(openFirst(openList(AppHost.signIn()), 4)), 0).findViewById(R.id.llMedia).performClick();
        // The controller is kept so the lifecycle can be driven through to destroy below.
        org.robolectric.android.controller.ActivityController<MagazineDetailsActivity> pager = Robolectric.buildActivity(MagazineDetailsActivity.class, shadowOf(AppHost.app()).getNextStartedActivity()).setup();
        MagazineDetailsActivity details = pager.get();
        // Registering 3000 ms of media for the clip URL lets the comment's player start playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(details, android.net.Uri.parse(CommonUtil.magazinethumbURL(14, details))), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ExpandableHeightListView list = page(details, 0).findViewById(R.id.lvMediaData);
        AppHost.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.play_icon).performClick();
        // Reads the adapter's private "player" field through reflection to reach the MediaPlayer
        // it used.
        android.media.MediaPlayer played = org.robolectric.util.ReflectionHelpers.getField(list.getAdapter(), "player");
        assertTrue(played.isPlaying());

        details.onBackPressed();
        pager.pause().stop().destroy();
        // After back and pause, stop and destroy, the player must be in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
    }

    private com.google.gson.JsonArray comments(int mediaId) {
        com.google.gson.JsonObject media = AppHost.stored(server.state.getAsJsonArray("magazineMedia"), "mediaId", String.valueOf(mediaId));
        // Returns null when no media has that id.
        return media == null ? null : media.getAsJsonArray("comments");
    }
}
