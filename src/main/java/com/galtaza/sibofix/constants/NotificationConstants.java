/*
 * Holds shared string constants. Most are fixed user-facing texts announcing that a broadcast,
 * media item, album or magazine was added, updated or deleted, plus three identifier strings. The
 * first field is the only one that is not final, so it can be read and reassigned from anywhere.
 */
package com.galtaza.sibofix.constants;

public class NotificationConstants {
    /**
     * Not final and starts as an empty string, so every reader sees whichever value was last
     * assigned from any class.
     */
    public static String NOTIFICATION_COUNT = "";
    public static final String APPROVAL_COMING = "approval coming";
    public static final String BROADCAST_DELETED = "Broadcast Deleted";
    public static final String BROADCAST_UPDATED = "Broadcast Updated";
    public static final String MEDIA_DELETED = "Media Deleted";
    public static final String MEDIA_ADDED = "Media Added";
    public static final String MEDIA_UPDATED = "Media Updated";
    /**
     * Unlike its sibling texts, this one is a full sentence rather than a short "X Added" label.
     */
    public static final String BROADCAST_ADDED = "You have a new broadcast message";
    public static final String ALBUM_DELETED = "Album Deleted";
    public static final String ALBUM_ADDED = "Album Added";
    public static final String ALBUM_UPDATED = "Album Updated";
    public static final String APPRECIATED = "appreciated";

    public static final String ACTION_LOCAL_CONTENT_ACTIVITY_RECEIVER = "local_content_activity_receiver";
    /**
     * Differs from the previous value only by the trailing "1", so the two stay distinct
     * identifiers.
     */
    public static final String ACTION_LOCAL_CONTENT_ACTIVITY_RECEIVER1 = "local_content_activity_receiver1";
    public static final String MAGAZINE_NOTIFICATION = "magazine_notification";

    public static final String MAGAZINE_DELETED = "Magazine Deleted";
    public static final String MAGAZINE_UPDATED = "Magazine Updated";
    public static final String MAGAZINE_ADDED = "Magazine Added";
}
