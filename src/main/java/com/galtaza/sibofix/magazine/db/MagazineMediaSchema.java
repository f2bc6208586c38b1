/*
 * Names the magazine_media table and its sixteen columns, and builds its CREATE TABLE statement
 * for MagazineDao's media reads and writes. MEDIA_ID is the primary key, so each media id is
 * stored once across all magazines, and the DAO's INSERT OR REPLACE overwrites on it. MAGAZINE_ID
 * is a plain column that links each row to its magazine.
 */
package com.galtaza.sibofix.magazine.db;

public class MagazineMediaSchema {

    public static final String MAGAZINE_MEDIA_TABLE_NAME = "magazine_media";

    // magazine media table columns
    public static final String MEDIA_ID = "media_id";
    public static final String BIG_THUMB_ID = "big_thumb_id";
    public static final String SMALL_THUMB_ID = "small_thumb_id";
    /**
     * Holds the text name of a MediaType constant, which getMagazine reads back with valueOf.
     */
    public static final String MEDIA_TYPE = "media_type";
    public static final String MEDIA_TITLE = "media_title";
    public static final String MEDIA_DESCRIPTION = "media_description";
    public static final String COMMENT_COUNT = "comment_count";
    public static final String LIKE_COUNT = "like_count";
    /**
     * Kept as TEXT and turned into a float with Float.parseFloat on read.
     */
    public static final String AVG_RATING = "avg_rating";
    public static final String AUTHOR = "author";
    public static final String USER_ID = "user_id";
    /**
     * LIKED and RATED hold booleans stored as 1 or 0.
     */
    public static final String LIKED = "liked";
    public static final String RATED = "rated";
    public static final String CREATE_TIME = "create_time";
    public static final String DISPLAY_TIME = "display_time";
    /**
     * Neither a key nor indexed; many rows share one magazine id, and the DAO filters and deletes
     * by it.
     */
    public static final String MAGAZINE_ID = "magazine_id";

    /**
     * Lists fifteen of the sixteen columns, leaving out MAGAZINE_ID.
     */
    public static final String[] MAGAZINE_MEDIA_COLUMNS = {
            MEDIA_ID,
            BIG_THUMB_ID,
            SMALL_THUMB_ID,
            MEDIA_TYPE,
            MEDIA_TITLE,
            MEDIA_DESCRIPTION,
            COMMENT_COUNT,
            LIKE_COUNT,
            AVG_RATING,
            AUTHOR,
            USER_ID,
            LIKED,
            RATED,
            CREATE_TIME,
            DISPLAY_TIME
    };

    // magazine media columns type and name
    public static final String MAGAZINE_MEDIA_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            MAGAZINE_MEDIA_TABLE_NAME + "("
            + MEDIA_ID + " INTEGER PRIMARY KEY, "
            + BIG_THUMB_ID + " INTEGER, "
            + SMALL_THUMB_ID + " INTEGER, "
            + MEDIA_TYPE + " TEXT, "
            + MEDIA_TITLE + " TEXT, "
            + MEDIA_DESCRIPTION + " TEXT, "
            + COMMENT_COUNT + " INTEGER, "
            + LIKE_COUNT + " INTEGER, "
            + AVG_RATING + " TEXT, "
            + AUTHOR + " TEXT, "
            + USER_ID + " TEXT, "
            + LIKED + " INTEGER, "
            + RATED + " INTEGER, "
            + CREATE_TIME + " INTEGER, "
            + DISPLAY_TIME + " TEXT, "
            + MAGAZINE_ID + " INTEGER "
            + ")";
}
