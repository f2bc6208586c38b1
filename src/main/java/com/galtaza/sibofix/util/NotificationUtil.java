package com.galtaza.sibofix.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.galtaza.sibofix.R;

/**
 * Status bar notifications the app raises itself, not from a push.
 */
public class NotificationUtil {

    /**
     * Shows a notification with the given title and text; tapping it only dismisses it.
     */
    public static void generateLocalNotification(Context context, String title, String message) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(R.drawable.rapport_icon)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message).setPriority(Notification.PRIORITY_DEFAULT)
                .setTicker(title)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true);
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
    }
}
