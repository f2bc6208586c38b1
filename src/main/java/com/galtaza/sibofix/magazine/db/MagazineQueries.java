/*
 * Holds the SQL text, as protected string constants, for three tables: magazine, magazine_media
 * and downloaded_magazine_media. The constants are grouped as selects, then deletes and updates,
 * then inserts. Every ? is a positional parameter, so values must be bound, and result columns
 * read, in the exact column order written in each string. In the magazine_media insert,
 * magazine_id is the last of its sixteen placeholders, not the first.
 */
package com.galtaza.sibofix.magazine.db;

public class MagazineQueries {

    /*
        Select Queries
        */

    protected static final String SQL_FETCH_MAGAZINE = "SELECT " +
            "  magazine_id, title, description, cover_image_id, cover_thumb_id, create_time, display_time, type," +
            " total_points, user_points, media_uploaded, user_role, status, media_count,media_types,creator_id,creator_name,creator_designation, result_publish_count FROM magazine WHERE magazine_id= ? ";

    /**
     * Uses a LEFT OUTER JOIN, so a magazine with media yields one row per media item, newest media
     * first, and a magazine with no media still yields one row whose mm columns are null. The
     * result holds create_time and display_time twice, the magazine's and then the media's, so a
     * reader must fetch those columns by index, not by name.
     */
    protected static final String SQL_FETCH_MAGAZINE_RECORDS = "SELECT " +
            "  m.magazine_id, m.title, m.description, m.cover_image_id, m.cover_thumb_id, m.create_time, m.display_time, " +
            "mm.media_id, mm.big_thumb_id, mm.small_thumb_id, mm.media_type, mm.media_title, mm.media_description, " +
            "mm.comment_count, mm.like_count, mm.avg_rating, mm.author, mm.user_id, mm.liked, mm.rated, mm.create_time, mm.display_time " +
            "FROM magazine m LEFT OUTER JOIN magazine_media mm ON m.magazine_id=mm.magazine_id " +
            "WHERE m.magazine_id= ? ORDER BY mm.create_time DESC ";


    /**
     * Returns the same magazine row as the first query but without creator_id, creator_name and
     * creator_designation, so a cursor over this result has no creator data to read.
     */
    protected static final String SQL_FETCH_MAGAZINE_RECORD = "SELECT " +
            " magazine_id, title, description, cover_image_id, cover_thumb_id, " +
            "create_time, display_time, type, total_points, user_points, media_uploaded, " +
            "user_role, status, media_count, media_types, result_publish_count FROM magazine WHERE magazine_id = ?";

    /**
     * Lists every magazine of one type, newest create_time first. Its columns match the
     * single-magazine fetch at the top, creator fields included.
     */
    protected static final String SQL_FETCH_ALL_MAGAZINE_RECORDS = "SELECT " +
            " magazine_id, title, description, cover_image_id, cover_thumb_id, " +
            "create_time, display_time, type, total_points, user_points, media_uploaded, " +
            "user_role, status, media_count, media_types, creator_id, creator_name, creator_designation, result_publish_count FROM magazine WHERE type = ? ORDER BY create_time DESC";


    /**
     * Looks up the stored file for one magazine and media id pair.
     */
    protected static final String SQL_GET_DOWNLOADED_MAGAZINE_MEDIA = "SELECT file_name,file_path,file_ext " +
            "FROM downloaded_magazine_media WHERE magazine_id=? AND media_id=?";


    /**
     * COUNT(*) always returns exactly one row, so a magazine with no media gives 0 rather than an
     * empty result.
     */
    protected static final String SQL_GET_MEDIA_COUNT = "SELECT COUNT(*) FROM magazine_media WHERE magazine_id=?";

    /**
     * magazine_id is the table's primary key, so this returns only 1 or 0 and works as an
     * existence check.
     */
    protected static final String SQL_GET_MAGAZINE_COUNT = "SELECT COUNT(*) FROM magazine WHERE magazine_id=?";

    /**
     * Filters downloads by domain and returns them newest first, carrying the titles so the list
     * can be shown without joining the other tables.
     */
    protected static final String SQL_GET_ALL_DOWNLOADED_MAGAZINE_MEDIA = "SELECT magazine_id,magazine_title,media_id,media_title,file_name," +
            "file_path,file_ext,create_time,type FROM downloaded_magazine_media WHERE domain=? ORDER BY create_time DESC ";

    /*
        Update Queries
        */
    protected static final String SQL_DELETE_MEDIA = "DELETE FROM magazine_media WHERE magazine_id = ? AND media_id=?";

    protected static final String SQL_DELETE_DOWNLOADED_MEDIA = "DELETE FROM downloaded_magazine_media WHERE magazine_id = ? AND media_id=?";

    /**
     * The caller supplies the new count itself; the statement does not add to the stored value.
     */
    protected static final String SQL_UPDATE_MEDIA_COMMENT = "UPDATE magazine_media SET comment_count=? WHERE magazine_id = ? AND media_id=?";

    /**
     * Writes like_count and liked in one statement, so both always change together for the same
     * media row.
     */
    protected static final String SQL_UPDATE_MEDIA_LIKE = "UPDATE magazine_media SET like_count=?, liked=? WHERE magazine_id = ? AND media_id=?";

    /**
     * Has no WHERE clause, so it removes every magazine row. The other DELETE FROM statements
     * without a WHERE clause likewise empty their whole table.
     */
    protected static final String SQL_DELETE_ALL_MAGAZINE = "DELETE FROM magazine";

    protected static final String SQL_DELETE_ALL_MAGAZINE_MEDIA = "DELETE FROM magazine_media";

    protected static final String SQL_DELETE_ALL_DOWNLOADED_MEDIA = "DELETE FROM downloaded_magazine_media";

    protected static final String SQL_DELETE_ALL_MAGAZINE_MEDIA_RECORDS = "DELETE FROM magazine_media";

    protected static final String SQL_DELETE_ALL_MAGAZINE_RECORDS = "DELETE FROM magazine";

    /*
        Insert Queries
        */
    protected static final String SQL_INSERT_OR_REPLACE_MAGAZINE_MEDIA_LIST =
            "INSERT OR REPLACE  INTO magazine_media(" +
                    "media_id,big_thumb_id,small_thumb_id,media_type,media_title,media_description," +
                    "comment_count,like_count,avg_rating,author,user_id,liked,rated,create_time,display_time,magazine_id) " +
                    "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * INSERT OR REPLACE is SQLite syntax. Because magazine_id is the primary key, inserting an
     * existing id replaces the old row, so a repeated sync refreshes a magazine instead of
     * duplicating it. It binds nineteen placeholders in the listed column order.
     */
    protected static final String SQL_INSERT_OR_UPDATE_MAGAZINE_LIST =
            "INSERT OR REPLACE  INTO magazine(" +
                    "magazine_id,title,description,cover_image_id,cover_thumb_id,create_time,display_time," +
                    "type,total_points,user_points,media_uploaded,user_role,status,media_count,media_types,creator_id,creator_name,creator_designation,result_publish_count) " +
                    "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";


    /**
     * Uses a plain INSERT without OR REPLACE, so each call adds a row. It binds ten placeholders,
     * starting with magazine_id and media_id and ending with domain and type.
     */
    protected static final String SQL_INSERT_DOWNLOADED_MAGAZINE_MEDIA =
            "INSERT  INTO downloaded_magazine_media(" +
                    "magazine_id,media_id,file_name,file_path,file_ext,magazine_title,media_title," +
                    "create_time,domain,type) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

}
