/*
 * Defines the magazine table's CREATE statement and the column-name constants used to read and
 * write it. Because the CREATE uses IF NOT EXISTS, it can run on every open, but it never changes
 * a table that already exists.
 */
package com.galtaza.sibofix.magazine.db;

public class MagazineSchema {

    /**
     * Lists the first fifteen columns in table order and stops at media_types, so creator_id,
     * creator_name, creator_designation and result_publish_count are not included.
     */
    public static final String[] MAGAZINE_COLUMNS = {
            "magazine_id", "title", "description", "cover_image_id", "cover_thumb_id",
            "create_time", "display_time", "type", "total_points",
            "user_points", "media_uploaded", "user_role", "status", "media_count", "media_types"
    };

    /**
     * In SQLite, magazine_id INTEGER PRIMARY KEY is the row id and is unique; it is the key the
     * INSERT OR REPLACE statement conflicts on. create_time is INTEGER and so sorts numerically,
     * while display_time is TEXT.
     */
    public static final String MAGAZINE_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS magazine(" +
            "magazine_id INTEGER PRIMARY KEY, title TEXT, description TEXT, cover_image_id INTEGER, cover_thumb_id INTEGER," +
            " create_time INTEGER, display_time TEXT, type TEXT, total_points INTEGER," +
            " user_points INTEGER, media_uploaded INTEGER, user_role TEXT, status TEXT, media_count INTEGER, media_types TEXT, creator_id INTEGER, creator_name TEXT, creator_designation TEXT, result_publish_count INTEGER )";

    public static final String MAGAZINE_TABLE_NAME = "magazine";
    public static final String DESCRIPTION = "description";
    public static final String CREATE_TIME = "create_time";
    public static final String MAGAZINE_ID = "magazine_id";
    public static final String COVER_THUMB_ID = "cover_thumb_id";
    public static final String COVER_IMAGE_ID = "cover_image_id";
    public static final String TITLE = "title";
    public static final String DISPLAY_TIME = "display_time";
    public static final String TYPE = "type";
    public static final String TOTAL_POINTS = "total_points";
    public static final String USER_POINTS = "user_points";
    public static final String USER_ROLE = "user_role";
    public static final String STATUS = "status";
    public static final String MEDIA_COUNT = "media_count";
    public static final String MEDIA_TYPES = "media_types";
    public static final String CREATOR_ID = "creator_id";
    /**
     * Named CREATED_NAME, but it holds the creator_name column name.
     */
    public static final String CREATED_NAME = "creator_name";
    public static final String CREATOR_DESIGNATION = "creator_designation";
    public static final String MEDIA_UPLOADED = "media_uploaded";
    public static final String RESULT_PUBLISH_COUNT = "result_publish_count";


}
