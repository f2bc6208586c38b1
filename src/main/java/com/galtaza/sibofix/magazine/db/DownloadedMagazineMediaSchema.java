/*
 * Names the downloaded_magazine_media table and its ten data columns, and builds the statement
 * that creates it with an autoincrement ID as its only key. Nothing in the table stops two rows
 * for the same magazine, media and domain. MagazineDao keeps that combination single by deleting
 * the earlier row before each insert.
 */
package com.galtaza.sibofix.magazine.db;

public class DownloadedMagazineMediaSchema {

    public static final String DOWNLOADED_MAGAZINE_MEDIA_TABLE_NAME = "downloaded_magazine_media";

    // downloaded media table columns
    public static final String MAGAZINE_ID = "magazine_id";
    public static final String MEDIA_ID = "media_id";
    public static final String FILE_NAME = "file_name";
    public static final String FILE_PATH = "file_path";
    public static final String FILE_EXT = "file_ext";
    public static final String MAGAZINE_TITLE = "magazine_title";
    public static final String MEDIA_TITLE = "media_title";
    public static final String CREATE_TIME = "create_time";
    public static final String DOMAIN = "domain";
    public static final String TYPE = "type";

    /**
     * Holds nine of the ten data columns: TYPE is left out, and so is the ID key.
     */
    public static final String[] DOWNLOADED_MEDIA_COLUMNS = {
            MAGAZINE_ID,
            MEDIA_ID,
            FILE_NAME,
            FILE_PATH,
            FILE_EXT,
            MAGAZINE_TITLE,
            MEDIA_TITLE,
            CREATE_TIME,
            DOMAIN
    };
    /**
     * Every data column is nullable and has no default. IF NOT EXISTS makes the statement do
     * nothing when the table already exists, so a column added here does not reach a table that
     * was created earlier.
     */
    public static final String DOWNLOADED_MAGAZINE_MEDIA_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            DOWNLOADED_MAGAZINE_MEDIA_TABLE_NAME + "("
            + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + MAGAZINE_ID + " INTEGER, "
            + MEDIA_ID + " INTEGER, "
            + FILE_NAME + " TEXT, "
            + FILE_PATH + " TEXT, "
            + FILE_EXT + " TEXT, "
            + MAGAZINE_TITLE + " TEXT, "
            + MEDIA_TITLE + " TEXT, "
            + CREATE_TIME + " INTEGER, "
            + DOMAIN + " TEXT, "
            + TYPE + " TEXT "
            + ")";


}
