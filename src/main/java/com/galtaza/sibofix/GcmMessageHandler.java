/*
 * Receives cloud push messages and routes each one by its numeric categoryCode to a handler that
 * posts a system notification, sends an in-process LocalBroadcastManager broadcast, writes
 * SharedPreferences flags, or some mix of these. onMessageReceived hands the bundle to
 * checkNotification, which picks the branch. One ContentActivity intent is created there and
 * passed down, and each helper sets its own action on it before wrapping it in a PendingIntent.
 * buildNotification builds the notifications, and most content handlers follow it with the shared
 * local_content_activity_receiver broadcast. The Popup preferences file holds flags written by
 * several branches.
 */
package com.galtaza.sibofix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.magazine.activities.MagazineLandingActivity;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.SharedPreferenceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Listener service whose handlers keep no instance state between messages; each push is handled
 * start to finish inside one onMessageReceived call.
 */
public class GcmMessageHandler extends GcmListenerService {

    public static final int MESSAGE_NOTIFICATION_ID = 435345;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // The sender id is ignored, and the whole bundle is logged, so every pushed field, message
        // text included, reaches logcat.
        Log.d("hhhhhhhhhhhhh", "onMessageReceived");
        Log.d("jjjjjjjjjjjj","noti data" + data);

        checkNotification(data);
    }

    private void generateNotification(String message) {
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.rapport_icon, message, when);
        String title = this.getString(R.string.app_name);

        Intent notificationIntent = new Intent();
        notificationIntent.putExtra("notification", "notification");
        PendingIntent intent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                notificationIntent, 0);

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Play default notification sound
        notification.defaults |= Notification.DEFAULT_SOUND;

        // Vibrate if vibrate is enabled
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // The clock-based id makes each call a new notification instead of replacing the previous
        // one.
        notificationManager.notify((int) System.currentTimeMillis(), notification);
    }



    /**
     * A missing or non-numeric categoryCode makes parseInt throw, and like any other exception
     * from a handler it is caught below, so the push is dropped after a stack trace. Codes that
     * match no branch, such as 200, 650 or 1007, do nothing.
     */
    private void checkNotification(Bundle message) {
        try {
            int notificationCode = Integer.parseInt(message.getString("categoryCode"));

            // The branches that post notifications share this one object; each helper sets an
            // action and extras on it, so every call changes the same intent.
            Intent intent = new Intent(this, ContentActivity.class);
            PendingIntent pendingintent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Codes 100 to 999 act only in 100-199, 201, 400-499 and 900-999. For example, 150
            // posts a broadcast notification, while 250 passes every inner test and does nothing.
            if (notificationCode >= 100 && notificationCode < 1000) {

                if (notificationCode >= 100 && notificationCode < 200) {
                    // Broadcasts
                    nottifyBroadcastAdded(intent, message.getString("message"));

                } else if (notificationCode == 201) {
                    Object magazineid = message.get("magazineId");
                    Object messageText = message.get("message");
                    Object type = message.get("type");

                    // All three extras must be present; get returns null for a missing key, so one
                    // absent field skips the notification and only logs.
                    if (magazineid != null && messageText != null && type != null) {
                        detailingContestNoti(magazineid.toString(), messageText.toString(), type.toString() );
                    } else {
                        Log.d(GcmMessageHandler.class.getName(), "magazineId & message are null in detailing contest notification");
                    }
                } else if (notificationCode >= 400 && notificationCode < 500) {
                    nottifyInAppNotificationAdded(intent, message.getString("message"));

                } else if (notificationCode >= 500 && notificationCode < 600) {
                    // no action for this range

                } else if (notificationCode >= 900 && notificationCode < 1000) {
                    // Magazine
                    nottifyMagazineAdded(intent, message.getString("message"));

                }
            }else if(notificationCode == 1002){
                // Code 1002 sets show to yes and stores the count extra under code, then sends the
                // overlay broadcast and a generic notification.
                Log.d("hereeeeeerrrrr ", "broadcast added");

                Log.d("hereeeeeerrrrr ", "broadcast added" + message.getString("message"));
                // Store the dashboard popup state
                SharedPreferences preferences =  getSharedPreferences("Popup", MODE_PRIVATE);
                SharedPreferences.Editor prefeditor = preferences.edit();
                prefeditor.putString("show", "yes");
                prefeditor.putString("code", message.getString("count"));
                prefeditor.putInt("categoryCode", notificationCode);
                // commit writes synchronously, so the values are stored before show_overlay is
                // sent and any receiver reading Popup sees them.
                prefeditor.commit();
                showOverlayNotification();
                nottifyBroadcastAdded(intent, "You have new notification");

            }else if(notificationCode == 1003){

                // Same as 1002 except code holds the message extra rather than a count; both write
                // the same keys, so the latest push wins.
                SharedPreferences preferences =  getSharedPreferences("Popup", MODE_PRIVATE);
                SharedPreferences.Editor prefeditor = preferences.edit();
                prefeditor.putString("show", "yes");
                prefeditor.putString("code", message.getString("message"));
                prefeditor.putInt("categoryCode", notificationCode);
                prefeditor.commit();
                showOverlayNotification();
                nottifyBroadcastAdded(intent, "You have new notification");
            }
            else if (notificationCode == 1000){
                // Only the count string is forwarded; no notification is posted.
                nottificationCountUpdated(message.getString("notificationCount"));
            }else if(notificationCode == 1001){
                notifyfloatingMenuUpdate();
            }
            else if (notificationCode == 1004) {
                // The app_version extra must be a JSON array string; see appUpdateNotify.
                appUpdateNotify(intent, message.getString("app_version"));
            } else if (notificationCode == 1005) {
                splashScreenUpdateNotify(intent, "Splash screen update", message.getString("image_details"));
            }else if (notificationCode == 1006){
                nottifyInAppNotificationAdded(intent, message.getString("message"));
            }
            // Broadcast update or delete
            else if (notificationCode >= 1100 && notificationCode < 1200) {
                // Code 1100 deletes; any other code from 1101 to 1199 posts an update when
                // broadcastId is present, otherwise it only triggers a refresh. For example, 1150
                // with broadcastId 7 posts an update notification for broadcast 7.
                if (notificationCode == 1100) {
                    nottifyBroadcastDeleted(message.getString("broadcastId"));
                } else if (message.getString("broadcastId") != null) {
                    nottifyBroadcastUpdated(intent, message.getString("message"), message.getString("broadcastId"));
                } else {
                    refreshBroadcast(intent);
                }

            }
            else if(notificationCode >= 1400 && notificationCode < 1500 || notificationCode >= 1500 && notificationCode < 1600){
                // no action for this range
            } else if (notificationCode >= 1900 && notificationCode < 2000){
                refreshMagazine(intent);
            }
            // User deactivation: broadcast a forced logout
            else if(notificationCode == 1008){
                appForceLogout();
            }
            return;
        } catch (Exception e) {
            // Every failure ends here and is only printed, including a NullPointerException from
            // message.toString() when the message extra is missing.
            e.printStackTrace();
        }
    }

    /**
     * Relays the notificationCount extra on the update_count action; a null count is passed along
     * as is.
     */
    private void nottificationCountUpdated(String count){
        Intent intent = new Intent("update_count");
        intent.putExtra("count",count);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void showOverlayNotification(){
        Intent intent = new Intent("show_overlay");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Posts a notification that opens ContentActivity with action broadcast_added, then alerts
     * local receivers. Request code 0 with FLAG_UPDATE_CURRENT means all broadcast_added
     * notifications share one PendingIntent.
     */
    private void nottifyBroadcastAdded(Intent intent, String message) {
        intent.setAction("broadcast_added");
        PendingIntent pendingintent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        buildNotification(1, message.toString(), pendingintent);
        localBroadcastNotification();
    }

    /**
     * Refresh-only variant: no notification is posted, only the local content broadcast is sent.
     */
    private void refreshBroadcast(Intent intent){
        intent.setAction("broadcast_added");
        PendingIntent pendingintent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        localBroadcastNotification();
    }

    /**
     * Android ignores extras when matching PendingIntents, so hashing broadcastId into the request
     * code gives each broadcast its own PendingIntent. FLAG_UPDATE_CURRENT then cannot replace one
     * broadcast's id extra with another's.
     */
    private void nottifyBroadcastUpdated(Intent intent, String message, String broadcastId) {
        intent.setAction("broadcast_refresh");
        intent.putExtra("type", "broadcast_refresh");
        intent.putExtra("id", broadcastId);
        PendingIntent pendingintent = PendingIntent.getActivity(this, broadcastId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        buildNotification(2, message.toString(), pendingintent);
        localBroadcastNotification();
    }

    /**
     * Deletion sends only a local broadcast carrying the id under broadcast_id_key; no system
     * notification is shown.
     */
    private void nottifyBroadcastDeleted(String broadcastId) {
        Intent intent = new Intent("Broadcast Deleted");
        intent.putExtra("broadcast_id_key",broadcastId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Tells listening screens to reload the floating menu, then sets the first-config flag through
     * SharedPreferenceUtil.
     */
    private void notifyfloatingMenuUpdate(){
        Intent intent = new Intent("config_menu");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        SharedPreferenceUtil.setIsFirstConfig(this,true);

    }

    /**
     * Reads version_name from the first object of the JSON array; for example,
     * [{"version_name":"v"}] gives "v". It stores that value with showappupdate=yes in Popup, then
     * broadcasts and notifies. Malformed JSON or a missing key throws JSONException, so nothing is
     * stored or shown.
     */
    private void appUpdateNotify(Intent intent, String message) {

        intent.setAction("show_app_update");
        PendingIntent pendingintent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            JSONArray jsonArray = new JSONArray(message);
            String versionName = jsonArray.getJSONObject(0).getString("version_name");

            SharedPreferences sharedPrefs = getSharedPreferences(
                    "Popup", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("showappupdate", "yes");
            editor.putString("version_name", versionName);
            editor.commit();
            localBroadcastNotification();
            buildNotification(8, "App update", pendingintent);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects a JSON array of at least three objects with HIGH, MEDIUM and LOW keys at indexes 0,
     * 1 and 2; a shorter array or a missing key throws JSONException and nothing is saved. The
     * image is fetched on the calling thread, decoded, and saved as a string in the SplashLogo
     * preferences; no notification is posted.
     */
    private void splashScreenUpdateNotify(Intent intent, String header, String message) {
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
            JSONArray jsonArray = new JSONArray(message);
            String highImage = jsonArray.getJSONObject(0).getString("HIGH");
            String mediumImage = jsonArray.getJSONObject(1).getString("MEDIUM");
            String lowImage = jsonArray.getJSONObject(2).getString("LOW");
            // Only the LOW name is used. appendPath encodes it as a single path segment, and three
            // query parameters are always appended, so the indexOf('?') in the log line never
            // returns -1.
            final String thumbUrl = Uri.parse("http://media.service.example:80/rapportserv/" + "media/gm/" + "SPLASH_SCREEN/")
                    .buildUpon()
                    .appendPath(lowImage)
                    .appendQueryParameter("userId", String.valueOf(SharedPreferenceUtil.getEmployeeID(this)))
                    .appendQueryParameter("domain", String.valueOf(SharedPreferenceUtil.getDoaminName(this)))
                    .appendQueryParameter("token", String.valueOf(SharedPreferenceUtil.getAuthKey(this)))
                    .build()
                    .toString();

            // Log without the query, which carries the auth token
            Log.d("thumbUrl", "thumbUrl" + thumbUrl.substring(0, thumbUrl.indexOf('?')));
            URL imageUrl = new URL(thumbUrl);
            conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            inputStream = conn.getInputStream();

            // decodeStream returns null when the bytes are not a decodable image, and that null is
            // passed on to CommonUtil.BitMapToString.
            Bitmap bmp = BitmapFactory.decodeStream(inputStream);
            SharedPreferences sharedPrefs = getSharedPreferences(
                    "SplashLogo", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            String imageInSting = CommonUtil.BitMapToString(bmp);
            editor.putString("splashimage", imageInSting);
            editor.commit();

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Cleanup runs on every path, including JSON errors thrown before any connection
            // opened, hence the null checks.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Same pattern as nottifyBroadcastAdded, with action magazine_added, used for codes 900-999.
     */
    private void nottifyMagazineAdded(Intent intent, String message) {
        intent.setAction("magazine_added");
        PendingIntent pendingintent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        buildNotification(4, message.toString(), pendingintent);
        localBroadcastNotification();

    }

    /**
     * Like refreshBroadcast: a local broadcast only, with no notification.
     */
    private void refreshMagazine(Intent intent){
        intent.setAction("magazine_added");
        PendingIntent pendingintent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        localBroadcastNotification();
    }

    /**
     * Posts a notification with action magazine_refresh and the magazine id in its extras, then
     * alerts local receivers.
     */
    private void nottifyMagazineUpdated(Intent intent, String message, String magazineId) {
        intent.setAction("magazine_refresh");
        intent.putExtra("type", "magazine_refresh");
        intent.putExtra("id", magazineId);
        PendingIntent pendingintent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        buildNotification(5, message.toString(), pendingintent);
        localBroadcastNotification();
    }

    private void nottifyMagazineDeleted(Intent intent, String message, String magazineId) {
        intent.setAction("magazine_delete");
        intent.putExtra("type", "magazine_delete");
        intent.putExtra("id", magazineId);
        PendingIntent pendingintent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        buildNotification(6, message.toString(), pendingintent);
        localBroadcastNotification();
    }

    /**
     * Serves codes 400-499 and 1006.
     */
    private void nottifyInAppNotificationAdded(Intent intent, String message) {
        intent.setAction("in_aap_notification_added");
        PendingIntent pendingintent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        buildNotification(7, message.toString(), pendingintent);
        localBroadcastNotification();
    }

    /**
     * Common signal after content changes; it carries only the action and no extras.
     */
    private void localBroadcastNotification() {
        Intent intent = new Intent("local_content_activity_receiver");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * The id passed to notify comes from the clock rather than notificationCode, so each call
     * posts a new notification; the int cast keeps the low 32 bits of the millisecond time.
     */
    private void buildNotification(int notificationCode, String message, PendingIntent pendingintent) {

        NotificationManager notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.drawable.rapport_icon)
                .setContentTitle("SIBO Task Force")
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message).setPriority(Notification.PRIORITY_HIGH).setSound(notificationSound)
                .setOnlyAlertOnce(true).setTicker(message)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingintent);
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
    }

    // When the admin deactivates the account
    private void appForceLogout(){
        Intent intent = new Intent("force_logout");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Opens MagazineLandingActivity instead of ContentActivity and sends no local broadcast.
     * Long.parseLong throws on a non-numeric id, which checkNotification catches. Hashing the id
     * gives each magazine its own PendingIntent.
     */
    private void detailingContestNoti(String magazineId, String message, String type){

        Intent intent = new Intent(this, MagazineLandingActivity.class);
        intent.putExtra("magazine_id", Long.parseLong(magazineId));
        intent.putExtra("type", type);
        intent.putExtra("page_title","Notification");
        PendingIntent pendingintent = PendingIntent.getActivity(this, magazineId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        buildNotification(10, message.toString(), pendingintent);

    }
}
