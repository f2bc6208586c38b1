/*
 * Holds the column names and the CREATE statement for the local badges table that BadgesSqlQueries
 * and BadgesDao build on.
 */
package com.galtaza.sibofix.badges.db;

public class BadgesSchema {
    public static final String BADGES_TABLE_NAME = "badges";

    public static final String ID = "id";
    public static final String BADGE_ID = "badge_id";
    public static final String NAME = "name";
    public static final String DESCRIPTION = "description";
    public static final String MEDIA_ID = "media_id";
    public static final String POINTS = "points";
    public static final String DATE = "assigned_date";

    /**
     * IF NOT EXISTS lets this run against an existing table without error. The row key is the
     * autoincrement id, while badge_id is a plain INTEGER with no unique constraint.
     */
    public static final String BADGES_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + BADGES_TABLE_NAME
            + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + BADGE_ID + " INTEGER,"
            + NAME + " TEXT,"
            + DESCRIPTION + " TEXT,"
            + MEDIA_ID + " INTEGER,"
            + POINTS + " INTEGER,"
            + DATE + " INTEGER)";
}
