/*
 * Manages the app's SQLite file through a SQLiteOpenHelper with a fixed name and schema version 2.
 * When the file is first created, the helper builds seven tables for magazines, magazine media,
 * downloaded media, milestones, challenges, challenge leaderboards and badges. On any version
 * upgrade it drops them all and builds them again. The helper lives in a static field set by
 * open(), so the static getters depend on some instance having called open() first, and close()
 * shuts that shared helper.
 */
package com.galtaza.sibofix.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Database {
    /**
     * Shared by all instances; each open() assigns a new helper, and the static getters use
     * whichever was assigned last.
     */
    private static DatabaseHelper databaseHelper;

    private Context context;
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on installs holding a lower
     * version, which here deletes all stored rows.
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * Changing the file name makes the helper create and use a new, empty database file.
     */
    private static final String DATABASE_NAME = "SIBO Task Force.db";
    private static final String TAG = "Database";

    /**
     * database constructor
     *
     * @param ctx : Context
     */
    public Database(Context ctx) {
        this.context = ctx;
    }

    /**
     * used to open database connection.
     *
     * @return this database
     * @throws SQLException
     */
    public Database open() throws SQLException {
        databaseHelper = new DatabaseHelper(context);
        // Opening a database now forces onCreate or onUpgrade to run inside open() rather than at
        // the first query; returning this allows chaining onto the constructor.
        getReadableDb();
        return this;
    }

    /**
     * used to close database connection.
     */
    public void close() {
        databaseHelper.close();
    }

    private class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context ctx) {
            super(ctx, DATABASE_NAME, null, DATABASE_VERSION);

        }

        /**
         * Called by SQLiteOpenHelper only when the file has no schema yet, and again from
         * onUpgrade after the drops; IF NOT EXISTS keeps each statement harmless if a table
         * already exists.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            //  Table creation
                db.execSQL("CREATE TABLE IF NOT EXISTS magazine(magazine_id INTEGER PRIMARY KEY, title TEXT, description TEXT, cover_image_id INTEGER, cover_thumb_id INTEGER, create_time INTEGER, display_time TEXT, type TEXT, total_points INTEGER, user_points INTEGER, media_uploaded INTEGER, user_role TEXT, status TEXT, media_count INTEGER, media_types TEXT, creator_id INTEGER, creator_name TEXT, creator_designation TEXT, result_publish_count INTEGER )");

                db.execSQL("CREATE TABLE IF NOT EXISTS magazine_media(media_id INTEGER PRIMARY KEY, big_thumb_id INTEGER, small_thumb_id INTEGER, media_type TEXT, media_title TEXT, media_description TEXT, comment_count INTEGER, like_count INTEGER, avg_rating TEXT, author TEXT, user_id TEXT, liked INTEGER, rated INTEGER, create_time INTEGER, display_time TEXT, magazine_id INTEGER )");

                // Rows get their own autoincrement key and magazine_id/media_id are not unique, so
                // the same media can have several download rows.
                db.execSQL("CREATE TABLE IF NOT EXISTS downloaded_magazine_media(ID INTEGER PRIMARY KEY AUTOINCREMENT,magazine_id INTEGER, media_id INTEGER, file_name TEXT, file_path TEXT, file_ext TEXT, magazine_title TEXT, media_title TEXT, create_time INTEGER, domain TEXT, type TEXT )");

                db.execSQL(" CREATE TABLE IF NOT EXISTS milestone(m_id INTEGER PRIMARY KEY,name TEXT,description TEXT,metric_id INTEGER,metric_name TEXT,interval TEXT,milestone_value INTEGER,milestone_points INTEGER,start_date INTEGER,display_start_date TEXT,due_date INTEGER,display_due_date TEXT,achieved_user_count INTEGER,user_achieved_times INTEGER,user_achieved INTEGER,type TEXT,creator_id INTEGER,creator_name TEXT,creator_designation TEXT,last_achieved_date INTEGER)");


                db.execSQL("CREATE TABLE IF NOT EXISTS  challenge(challenge_id INTEGER PRIMARY KEY,name TEXT,description TEXT,metric_id INTEGER,metric_name TEXT,condition TEXT,target_value INTEGER,due_date INTEGER,display_due_date INTEGER,current_score INTEGER,current_rank INTEGER,creator_id INTEGER,creator_name TEXT,creator_designation TEXT,type TEXT)");

                // No unique constraint covers user and contest, so inserting the same user again
                // adds a new row rather than replacing one.
                db.execSQL("CREATE TABLE IF NOT EXISTS challenge_leaderboard(l_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER, user_name TEXT, designation TEXT, rank INTEGER, score INTEGER, contest_id INTEGER, is_winner INTEGER )");

                // badge_id is separate from the row key, so the same badge can be stored more than
                // once with different assigned dates.
                db.execSQL("CREATE TABLE IF NOT EXISTS badges(id INTEGER PRIMARY KEY AUTOINCREMENT,badge_id INTEGER,name TEXT,description TEXT,media_id INTEGER,points INTEGER,assigned_date INTEGER)");

                Log.d(TAG, "Table created");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + " which destroys all old data");

                // Drops every table that onCreate builds. A table added to onCreate must also be
                // dropped here, or its old schema survives upgrades because CREATE IF NOT EXISTS
                // skips it.
                db.execSQL("DROP TABLE IF EXISTS magazine");
                db.execSQL("DROP TABLE IF EXISTS magazine_media");
                db.execSQL("DROP TABLE IF EXISTS downloaded_magazine_media");
                db.execSQL("DROP TABLE IF EXISTS milestone");
                db.execSQL("DROP TABLE IF EXISTS challenge");
                db.execSQL("DROP TABLE IF EXISTS challenge_leaderboard");
                db.execSQL("DROP TABLE IF EXISTS badges");

                // Rebuilds empty tables, so an upgrade from version 1 to 2 leaves no cached rows.
                onCreate(db);
        }
    }

    /**
     * Uses the static helper, which is null until open() has run on some instance.
     */
    public static SQLiteDatabase getReadableDb() {
        return databaseHelper.getReadableDatabase();
    }

    public static SQLiteDatabase getWritableDb() {
        return databaseHelper.getWritableDatabase();
    }

}
