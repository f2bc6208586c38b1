/*
 * Reads and writes three SQLite tables through the shared Database helper: magazine,
 * magazine_media and downloaded_magazine_media. Saving a magazine with INSERT OR REPLACE also
 * saves its nested media list, so re-saving a list replaces rows that clash on a key instead of
 * failing. Each read maps cursor columns by position into MagazineEnvelope or
 * DownloadedMagazineMedia objects, so the column order of each SELECT must match the indexes
 * passed to the cursor getters. A downloaded-media row is also tied to a file on disk, and that
 * file is deleted only when its row is deleted. No method opens a transaction, so each statement
 * commits on its own.
 */
package com.galtaza.sibofix.magazine.db;

import android.database.Cursor;
import android.util.Log;

import com.galtaza.sibofix.database.Database;
import com.galtaza.sibofix.magazine.envelopes.DownloadedMagazineMedia;
import com.galtaza.sibofix.magazine.envelopes.MagazineEnvelope;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields; every method asks Database for a handle per statement, so any instance behaves
 * like any other.
 */
public class MagazineDao {

    /**
     * For each envelope, writes one magazine row and then that magazine's media rows. A null list
     * throws at the loop, and an empty list writes nothing.
     */
    public void addOrUpdateMagazineRecords(List<MagazineEnvelope> magazineList) {
        // The nineteen column names must stay in the same order as the nineteen values in the
        // Object array below, since binding is by position.
        String sql = "INSERT OR REPLACE " +
                " INTO " + "magazine" + "(" +
                "magazine_id," +
                "title," +
                "description," +
                "cover_image_id," +
                "cover_thumb_id," +
                "create_time," +
                "display_time," +
                "type," +
                "total_points," +
                "user_points," +
                "media_uploaded," +
                "user_role," +
                "status," +
                "media_count," +
                "media_types," +
                "creator_id," +
                "creator_name," +
                "creator_designation," +
                "result_publish_count" + ")" +
                " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                "?, ?, ?, ?, ?, ?, ?, ?, ?)";
        for (MagazineEnvelope magazine : magazineList
                ) {
            // media types are stored as a comma separated string
            String mediatypes="";
            if(null!=magazine.getMediaTypes()) {
                // Joins the types with a trailing comma and then cuts the last character:
                // ["IMAGE","VIDEO"] gives "IMAGE,VIDEO,", which becomes "IMAGE,VIDEO".
                StringBuilder mediaType = new StringBuilder();
                for (String s : magazine.getMediaTypes()) {
                    mediaType.append(s + ",");
                }
                String tmpstr = mediaType.toString();
                // An empty type list leaves the builder empty, and substring(0, -1) would throw,
                // so the value stays as the empty default.
                if (tmpstr.length() > 0) {
                    mediatypes = tmpstr.substring(0, tmpstr.length() - 1);
                }
            }
            // The boolean from isMediaUploaded is bound by Android as 1 or 0, which the readers
            // turn back with getInt(10) > 0.
            Database.getWritableDb().execSQL(sql, new Object[]{magazine.getMagazineId(),
                    magazine.getTitle(),
                    magazine.getDiscription(),
                    magazine.getCoverImageId(),
                    magazine.getCoverThumbId(),
                    magazine.getCreateTime(),
                    magazine.getDisplayTime(),
                    magazine.getType(),
                    magazine.getTotalPoints(),
                    magazine.getUserPoints(),
                    magazine.isMediaUploaded(),
                    magazine.getUserRole(),
                    magazine.getStatus(),
                    magazine.getMediaCount(),
                    mediatypes,
                    magazine.getCreatorId(),
                    magazine.getCreatorName(),
                    magazine.getCreatorDesignation(),
                    magazine.getResultPublishCount()
            });
            // A null media list leaves the magazine's stored media as they were. A non-null list
            // only adds or replaces rows, so media missing from it are not removed;
            // deleteMagazineMedia clears them.
            if (magazine.getMediaList() != null)
                addOrUpdateMagazineMediaRecords(magazine.getMediaList(), magazine.getMagazineId());

        }

    }

    /**
     * Writes each media row with the given magazineId, not a value from the media object. MEDIA_ID
     * is the table's primary key, so a media id that is already stored is replaced, even when it
     * belonged to another magazine.
     */
    public void addOrUpdateMagazineMediaRecords(List<MagazineEnvelope.MagazineMedia> mediaList, long magazineId) {
        // Sixteen columns in the same order as the sixteen bound values below. getMagazine reads
        // media_type back with MediaType.valueOf and avg_rating with Float.parseFloat, so the
        // stored values must be a constant name and numeric text.
        String sql = "INSERT OR REPLACE " +
                " INTO " + MagazineMediaSchema.MAGAZINE_MEDIA_TABLE_NAME + "(" +
                MagazineMediaSchema.MEDIA_ID + "," +
                MagazineMediaSchema.BIG_THUMB_ID + "," +
                MagazineMediaSchema.SMALL_THUMB_ID + "," +
                MagazineMediaSchema.MEDIA_TYPE + "," +
                MagazineMediaSchema.MEDIA_TITLE + "," +
                MagazineMediaSchema.MEDIA_DESCRIPTION + "," +
                MagazineMediaSchema.COMMENT_COUNT + "," +
                MagazineMediaSchema.LIKE_COUNT + "," +
                MagazineMediaSchema.AVG_RATING + "," +
                MagazineMediaSchema.AUTHOR + "," +
                MagazineMediaSchema.USER_ID + "," +
                MagazineMediaSchema.LIKED + "," +
                MagazineMediaSchema.RATED + "," +
                MagazineMediaSchema.CREATE_TIME + "," +
                MagazineMediaSchema.DISPLAY_TIME + "," +
                MagazineMediaSchema.MAGAZINE_ID + ")" +
                " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                "?, ?, ?, ?, ?, ?)";
        for (MagazineEnvelope.MagazineMedia media : mediaList
                ) {

            Database.getWritableDb().execSQL(sql, new Object[]{media.getMediaId(),
                    media.getBigThumbId(),
                    media.getSmallThumbId(),
                    media.getMediaType(),
                    media.getMediaTitle(),
                    media.getMediaDescription(),
                    media.getCommentCount(),
                    media.getLikeCount(),
                    media.getAvgRating(),
                    media.getAuthor(),
                    media.getUserId(),
                    media.isLiked(),
                    media.isRated(),
                    media.getCreateTime(),
                    media.getDisplayTime(),
                    magazineId
            });

        }
    }

    /**
     * Empties the magazine and magazine_media tables. Downloaded-media rows and their files stay.
     */
    public void deleteMagazineRecords() {
        Database.getWritableDb().execSQL("DELETE FROM " + "magazine");
        Database.getWritableDb().execSQL("DELETE FROM " + MagazineMediaSchema.MAGAZINE_MEDIA_TABLE_NAME);

    }

    /**
     * Clears one magazine's stored media; the magazine row and the other magazines are kept.
     */
    public void deleteMagazineMedia(long magazineId) {
        // Rows in downloaded_magazine_media for this magazine are kept, as are their files.
        Database.getWritableDb().execSQL("DELETE FROM " + MagazineMediaSchema.MAGAZINE_MEDIA_TABLE_NAME
                + " WHERE " + MagazineMediaSchema.MAGAZINE_ID + " = ?", new Object[]{magazineId});
    }

    /**
     * Returns the magazines of one type, newest create_time first, or an empty list when none
     * match. Each envelope gets an empty media list, because media come from getMagazine.
     */
    public List<MagazineEnvelope> getAllMagazineRecords(String type) {
        Cursor cursor = Database.getReadableDb().rawQuery("SELECT  " +
                "magazine_id" + ", " +
                "title" + ", " +
                "description" + ", " +
                "cover_image_id" + ", " +
                "cover_thumb_id" + ", " +
                "create_time" + ", " +
                "display_time" + ", " +
                "type" + ", " +
                "total_points" + ", " +
                "user_points" + ", " +
                "media_uploaded" + ", " +
                "user_role" + ", " +
                "status" + ", " +
                "media_count" + ", " +
                "media_types" + ", " +
                "creator_id" + ", " +
                "creator_name" + ", " +
                "creator_designation" + ", " +
                "result_publish_count" +
                " FROM " + "magazine" +
                " WHERE " + "type" + " = ?" +
                " ORDER BY " + "create_time" + " DESC", new String[]{type});


        List<MagazineEnvelope> magazines = new ArrayList<>();
        while (cursor.moveToNext()) {


            // Indexes 0 to 18 follow the order of the SELECT list above.
            MagazineEnvelope envelope = new MagazineEnvelope(cursor.getLong(0));
            envelope.setTitle(cursor.getString(1));
            envelope.setDiscription(cursor.getString(2));
            envelope.setCoverImageId(cursor.getInt(3));
            envelope.setCoverThumbId(cursor.getInt(4));
            envelope.setCreateTime(cursor.getInt(5));
            envelope.setDisplayTime(cursor.getString(6));
            envelope.setType(cursor.getString(7));
            envelope.setTotalPoints(cursor.getLong(8));
            envelope.setUserPoints(cursor.getLong(9));
            envelope.setMediaUploaded(cursor.getInt(10) > 0 ? true : false);
            envelope.setUserRole(cursor.getString(11));
            envelope.setStatus(cursor.getString(12));
            envelope.setMediaCount(cursor.getInt(13));
            List<String> mediaTypes = new ArrayList<>();
            // The join done on write is undone by splitting on commas: "IMAGE,VIDEO" gives [IMAGE,
            // VIDEO]. The isEmpty check keeps an empty string from becoming a one-element list.
            String mediaTypesStr=cursor.getString(14);
            if(null != mediaTypesStr && !mediaTypesStr.isEmpty()){
                String[] mediaType=mediaTypesStr.split(",");
                for (String s:mediaType) {
                    mediaTypes.add(s);
                }
            }
            envelope.setMediaTypes(mediaTypes);
            envelope.setCreatorId(cursor.getLong(15));
            envelope.setCreatorName(cursor.getString(16));
            envelope.setCreatorDesignation(cursor.getString(17));
            // Gives an empty list, not null, so callers can walk or add to it at once.
            List<MagazineEnvelope.MagazineMedia> magazineMediaList = new ArrayList<>();
            envelope.setMediaList(magazineMediaList);
            envelope.setResultPublishCount(cursor.getInt(18));

            magazines.add(envelope);

        }
        cursor.close();
        return magazines;
    }

    /**
     * Always returns an envelope. If no row matches, only the id is set, unlike getMagazine and
     * getMagazineData, which return null. Creator fields are not loaded here.
     */
    public MagazineEnvelope getMagazineRecord(long magazineId) {
        Cursor cursor = Database.getReadableDb().rawQuery("SELECT  " +
                "magazine_id" + ", " +
                "title" + ", " +
                "description" + ", " +
                "cover_image_id" + ", " +
                "cover_thumb_id" + ", " +
                "create_time" + ", " +
                "display_time" + ", " +
                "type" + ", " +
                "total_points" + ", " +
                "user_points" + ", " +
                "media_uploaded" + ", " +
                "user_role" + ", " +
                "status" + ", " +
                "media_count" + ", " +
                "media_types" + ", " +
                "result_publish_count" +
                " FROM " + "magazine" +
                " WHERE " + "magazine_id" + " = ?", new String[]{String.valueOf(magazineId)});
        // The envelope is made before the loop, so a missing magazine still yields an object. If
        // more rows ever matched, the last one would win.
        MagazineEnvelope envelope = new MagazineEnvelope(magazineId);
        while (cursor.moveToNext()) {

            envelope.setTitle(cursor.getString(1));
            envelope.setDiscription(cursor.getString(2));
            envelope.setCoverImageId(cursor.getInt(3));
            envelope.setCoverThumbId(cursor.getInt(4));
            envelope.setCreateTime(cursor.getInt(5));
            envelope.setDisplayTime(cursor.getString(6));
            envelope.setType(cursor.getString(7));
            envelope.setTotalPoints(cursor.getLong(8));
            envelope.setUserPoints(cursor.getLong(9));
            envelope.setMediaUploaded(cursor.getInt(10) > 0 ? true : false);
            envelope.setUserRole(cursor.getString(11));
            envelope.setStatus(cursor.getString(12));
            envelope.setMediaCount(cursor.getInt(13));
            List<String> mediaTypes = new ArrayList<>();
            String mediaTypesStr=cursor.getString(14);
            if(null != mediaTypesStr && !mediaTypesStr.isEmpty()){
                String[] mediaType=mediaTypesStr.split(",");
                for (String s:mediaType) {
                    mediaTypes.add(s);
                }
            }
            envelope.setMediaTypes(mediaTypes);
            List<MagazineEnvelope.MagazineMedia> magazineMediaList = new ArrayList<>();
            envelope.setMediaList(magazineMediaList);


        }
        cursor.close();

        return envelope;
    }

    /**
     * Linear search of an in-memory list: returns the first envelope with that id, or null when
     * none has it.
     */
    private MagazineEnvelope getMagazineObject(List<MagazineEnvelope> list, long magazineId) {
        for (MagazineEnvelope magazine : list) {
            if (magazine.getMagazineId() == magazineId) {
                return magazine;
            }
        }
        return null;
    }


    /**
     * Loads one magazine with its stored media, newest media first, or returns null when the
     * magazine row is absent. Only title, description, cover ids and the two times are set on the
     * magazine; type, points and creator fields are not.
     */
    public MagazineEnvelope getMagazine(long magazineId) {
        // The LEFT OUTER JOIN yields one row per media. A magazine with no media still yields one
        // row, whose mm columns are all NULL.
        Cursor cursor = Database.getReadableDb().rawQuery("SELECT " +
                " m." + "magazine_id" + ", " +
                " m." + "title" + ", " +
                " m." + "description" + ", " +
                " m." + "cover_image_id" + ", " +
                " m." + "cover_thumb_id" + ", " +
                " m." + "create_time" + ", " +
                " m." + "display_time" + ", " +
                " mm." + MagazineMediaSchema.MEDIA_ID + ", " +
                " mm." + MagazineMediaSchema.BIG_THUMB_ID + ", " +
                " mm." + MagazineMediaSchema.SMALL_THUMB_ID + ", " +
                " mm." + MagazineMediaSchema.MEDIA_TYPE + ", " +
                " mm." + MagazineMediaSchema.MEDIA_TITLE + ", " +
                " mm." + MagazineMediaSchema.MEDIA_DESCRIPTION + ", " +
                " mm." + MagazineMediaSchema.COMMENT_COUNT + ", " +
                " mm." + MagazineMediaSchema.LIKE_COUNT + ", " +
                " mm." + MagazineMediaSchema.AVG_RATING + ", " +
                " mm." + MagazineMediaSchema.AUTHOR + ", " +
                " mm." + MagazineMediaSchema.USER_ID + ", " +
                " mm." + MagazineMediaSchema.LIKED + ", " +
                " mm." + MagazineMediaSchema.RATED + ", " +
                " mm." + MagazineMediaSchema.CREATE_TIME + ", " +
                " mm." + MagazineMediaSchema.DISPLAY_TIME +

                " FROM " + "magazine" + " m" +
                " LEFT OUTER JOIN " + MagazineMediaSchema.MAGAZINE_MEDIA_TABLE_NAME + " mm" +
                " ON m." + "magazine_id" + "=mm." + MagazineMediaSchema.MAGAZINE_ID +
                " WHERE m." + "magazine_id" + "= ? " +
                " ORDER BY mm." + MagazineMediaSchema.CREATE_TIME + " DESC ", new String[]{Long.toString(magazineId)});

        MagazineEnvelope envelope = null;
        while (cursor.moveToNext()) {
            // Magazine columns repeat on every joined row, so they are read only from the first
            // row.
            if (envelope == null) {
                envelope = new MagazineEnvelope(magazineId);
                envelope.setTitle(cursor.getString(1));
                envelope.setDiscription(cursor.getString(2));
                envelope.setCoverImageId(cursor.getInt(3));
                envelope.setCoverThumbId(cursor.getInt(4));
                envelope.setCreateTime(cursor.getInt(5));
                envelope.setDisplayTime(cursor.getString(6));


                List<MagazineEnvelope.MagazineMedia> magazineMediaList = new ArrayList<>();
                envelope.setMediaList(magazineMediaList);
            }
            // Skips the all-NULL media row of a magazine with no media, so the result has an empty
            // list. A magazine with three media gives three rows and three list items.
            if (cursor.isNull(7)) continue;
            MagazineEnvelope.MagazineMedia media = new MagazineEnvelope.MagazineMedia();
            media.setMediaId(cursor.getLong(7));
            media.setBigThumbId(cursor.getInt(8));
            media.setSmallThumbId(cursor.getInt(9));
            // A NULL type defaults to IMAGE. Text that is not a constant name makes valueOf throw
            // IllegalArgumentException.
            media.setMediaType(cursor.getString(10) != null ? MagazineEnvelope.MediaType.valueOf(cursor.getString(10)) : MagazineEnvelope.MediaType.IMAGE);
            media.setMediaTitle(cursor.getString(11));
            media.setMediaDescription(cursor.getString(12));
            media.setCommentCount(cursor.getInt(13));
            media.setLikeCount(cursor.getInt(14));
            // avg_rating is stored as TEXT. NULL becomes 0, and text that is not a number throws
            // NumberFormatException.
            media.setAvgRating(cursor.getString(15) != null ? Float.parseFloat(cursor.getString(15)) : 0);
            media.setAuthor(cursor.getString(16));
            media.setUserId(cursor.getString(17));
            // liked and rated were stored as 1 or 0 from booleans, so any value above zero reads
            // as true.
            media.setLiked(cursor.getInt(18) > 0 ? true : false);
            media.setRated(cursor.getInt(19) > 0 ? true : false);
            media.setCreateTime(cursor.getLong(20));
            media.setDisplayTime(cursor.getString(21));
            envelope.getMediaList().add(media);

        }
        cursor.close();


        return envelope;
    }

    /**
     * Loads every magazine column for one id, with an empty media list, or returns null when no
     * row matches.
     */
    public MagazineEnvelope getMagazineData(long magazineId) {
        Cursor cursor = Database.getReadableDb().rawQuery("SELECT  " +
                "magazine_id" + ", " +
                "title" + ", " +
                "description" + ", " +
                "cover_image_id" + ", " +
                "cover_thumb_id" + ", " +
                "create_time" + ", " +
                "display_time" + ", " +
                "type" + ", " +
                "total_points" + ", " +
                "user_points" + ", " +
                "media_uploaded" + ", " +
                "user_role" + ", " +
                "status" + ", " +
                "media_count" + ", " +
                "media_types" + ", " +
                "creator_id" + ", " +
                "creator_name" + ", " +
                "creator_designation" + ", " +
                "result_publish_count" +
                " FROM " + "magazine" + " " +
                " WHERE " + "magazine_id" + "= ? ", new String[]{Long.toString(magazineId)});

        MagazineEnvelope envelope = null;
        while (cursor.moveToNext()) {

                envelope = new MagazineEnvelope(magazineId);
                envelope.setTitle(cursor.getString(1));
                envelope.setDiscription(cursor.getString(2));
                envelope.setCoverImageId(cursor.getInt(3));
                envelope.setCoverThumbId(cursor.getInt(4));
                envelope.setCreateTime(cursor.getInt(5));
                envelope.setDisplayTime(cursor.getString(6));
                envelope.setType(cursor.getString(7));
                envelope.setTotalPoints(cursor.getLong(8));
                envelope.setUserPoints(cursor.getLong(9));
                envelope.setMediaUploaded(cursor.getInt(10) > 0 ? true : false);
                envelope.setUserRole(cursor.getString(11));
                envelope.setStatus(cursor.getString(12));
                envelope.setMediaCount(cursor.getInt(13));
                List<String> mediaTypes = new ArrayList<>();
                String mediaTypesStr=cursor.getString(14);
                if(null != mediaTypesStr && !mediaTypesStr.isEmpty()){
                    String[] mediaType=mediaTypesStr.split(",");
                    for (String s:mediaType) {
                        mediaTypes.add(s);
                    }
                }
                envelope.setMediaTypes(mediaTypes);
                envelope.setCreatorId(cursor.getLong(15));
                envelope.setCreatorName(cursor.getString(16));
                envelope.setCreatorDesignation(cursor.getString(17));
                envelope.setResultPublishCount(cursor.getInt(18));
                List<MagazineEnvelope.MagazineMedia> magazineMediaList = new ArrayList<>();
                envelope.setMediaList(magazineMediaList);


        }
        cursor.close();


        return envelope;
    }

    /**
     * Counts the media rows stored for the magazine, which can differ from the magazine's
     * media_count column. COUNT(*) always returns one row, giving 0 when there are none.
     */
    public int getMediaCount(long magazineId) {

        Cursor cursor = Database.getReadableDb().rawQuery("SELECT COUNT(*) FROM " + MagazineMediaSchema.MAGAZINE_MEDIA_TABLE_NAME + " WHERE " + MagazineMediaSchema.MAGAZINE_ID + "=?", new String[]{String.valueOf(magazineId)});
        int count = 0;
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;


    }

    /**
     * Returns 0 when no magazine row has this id.
     */
    public int getMagazineCount(long magazineId) {

        Cursor cursor = Database.getReadableDb().rawQuery("SELECT COUNT(*) FROM " + "magazine" + " WHERE " + "magazine_id" + "=?", new String[]{String.valueOf(magazineId)});
        int count = 0;
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;


    }

    /**
     * Changes only the row that matches both ids; when none matches, nothing happens and no error
     * is raised. The counts and ids are bound as text, and SQLite's INTEGER affinity turns numeric
     * text such as "5" into 5 for both storing and comparing.
     */
    public void updateMediaLike(long magazineId, long mediaId, boolean liked, int likeCount) {

        Database.getWritableDb().execSQL("UPDATE " + MagazineMediaSchema.MAGAZINE_MEDIA_TABLE_NAME +
                " SET " + MagazineMediaSchema.LIKE_COUNT + "=?" + ", " + MagazineMediaSchema.LIKED + "=? " +
                " WHERE " + MagazineMediaSchema.MAGAZINE_ID + " = ?" +
                " AND " + MagazineMediaSchema.MEDIA_ID + "=?", new Object[]{String.valueOf(likeCount), liked, String.valueOf(magazineId), String.valueOf(mediaId)});

    }

    /**
     * Like updateMediaLike, but for the comment count only. A missing row is a silent no-op.
     */
    public void updateMediaComment(long magazineId, long mediaId, int commentCount) {

        Database.getWritableDb().execSQL("UPDATE " + MagazineMediaSchema.MAGAZINE_MEDIA_TABLE_NAME +
                " SET " + MagazineMediaSchema.COMMENT_COUNT + "=? " +
                " WHERE " + MagazineMediaSchema.MAGAZINE_ID + " = ?" +
                " AND " + MagazineMediaSchema.MEDIA_ID + "=?", new String[]{String.valueOf(commentCount), String.valueOf(magazineId), String.valueOf(mediaId)});

    }

    /**
     * Removes one media row. Any downloaded record and file for that media stay.
     */
    public void deleteMedia(long magazineId, long mediaId) {

        Database.getWritableDb().execSQL("DELETE FROM " + MagazineMediaSchema.MAGAZINE_MEDIA_TABLE_NAME +
                " WHERE " + MagazineMediaSchema.MAGAZINE_ID + " = ?" +
                " AND " + MagazineMediaSchema.MEDIA_ID + "=?", new String[]{String.valueOf(magazineId), String.valueOf(mediaId)});

    }

    /**
     * Keeps one row per magazine, media and domain by deleting before inserting. The file removed
     * is the one at the path stored in the earlier row, when the new record lies elsewhere.
     */
    public void addOrUpdateDownloadedMediaRecords(List<DownloadedMagazineMedia> downloadedMagazineMediaList) {

        for (DownloadedMagazineMedia media : downloadedMagazineMediaList) {

            // drop any earlier record before inserting the new one, and its file unless the new
            // download was just written to that same path
            String earlierPath = getDownloadedMediaPath(media.getMagazineId(), media.getMediaId(), media.getDomain());
            // A path that differs from the new one is handed over as the file to delete. Example:
            // earlier row at /a/x.pdf, new record at /b/x.pdf, so the row and /a/x.pdf are removed
            // and the new row is inserted. When there is no earlier row, the delete removes
            // nothing and no file is touched. getFilePath must not be null, because equals is
            // called on it.
            deleteDownloadedMedia(media.getMagazineId(),media.getMediaId(),media.getDomain(),
                    media.getFilePath().equals(earlierPath) ? "" : String.valueOf(earlierPath));
            // A plain INSERT: the delete above is the only thing keeping one row per magazine,
            // media and domain. magazine_id, media_id and create_time are bound as numeric text,
            // which their INTEGER columns store as integers.
            String sql = "INSERT " +
                    " INTO " + DownloadedMagazineMediaSchema.DOWNLOADED_MAGAZINE_MEDIA_TABLE_NAME + "(" +
                    DownloadedMagazineMediaSchema.MAGAZINE_ID + "," +
                    DownloadedMagazineMediaSchema.MEDIA_ID + "," +
                    DownloadedMagazineMediaSchema.FILE_NAME + "," +
                    DownloadedMagazineMediaSchema.FILE_PATH + "," +
                    DownloadedMagazineMediaSchema.FILE_EXT + "," +
                    DownloadedMagazineMediaSchema.MAGAZINE_TITLE + "," +
                    DownloadedMagazineMediaSchema.MEDIA_TITLE + "," +
                    DownloadedMagazineMediaSchema.CREATE_TIME + "," +
                    DownloadedMagazineMediaSchema.DOMAIN + "," +
                    DownloadedMagazineMediaSchema.TYPE + ")" +
                    " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

            Database.getWritableDb().execSQL(sql, new String[]{
                    String.valueOf(media.getMagazineId()),
                    String.valueOf(media.getMediaId()),
                    media.getFileName(),
                    media.getFilePath(),
                    media.getFileExtension(),
                    media.getMagazineTitle(),
                    media.getMediaTitle(),
                    String.valueOf(media.getCreateTime()),
                    media.getDomain(),
                    media.getType()
            });

        }

    }

    /**
     * Deletes the matching rows and then the file at filePath. domain must not be null, because
     * Android rejects null selection arguments.
     */
    public void deleteDownloadedMedia(long magazineId, long mediaId, String domain,String filePath) {

        int deleted = Database.getWritableDb().delete(DownloadedMagazineMediaSchema.DOWNLOADED_MAGAZINE_MEDIA_TABLE_NAME,
                DownloadedMagazineMediaSchema.MAGAZINE_ID + "=? AND " +
                        DownloadedMagazineMediaSchema.MEDIA_ID + "=? AND " +
                        DownloadedMagazineMediaSchema.DOMAIN + "=?"
        , new String[]{String.valueOf(magazineId),String.valueOf(mediaId),domain});
        Log.d("Media deleted ="+deleted," Path="+filePath);
        // The file is removed only when at least one row was deleted, so a call for an unstored
        // record leaves files alone. File.delete reports failure, such as a missing file, through
        // its return value, which is only logged.
        if(deleted>0){
            Log.d("file deleted ",""+new File(filePath).delete());
        }
    }

    /**
     * Does not filter by domain, so when several domains hold the media, the last row returned
     * fills the object. Always returns an object; with no match, only magazineId is set.
     */
    public DownloadedMagazineMedia getDownloadMagazineMediaData(long magazineId, long mediaId) {

        Cursor cursor = Database.getReadableDb().rawQuery("SELECT " +
                DownloadedMagazineMediaSchema.FILE_NAME + "," +
                DownloadedMagazineMediaSchema.FILE_PATH + "," +
                DownloadedMagazineMediaSchema.FILE_EXT +
                " FROM " + DownloadedMagazineMediaSchema.DOWNLOADED_MAGAZINE_MEDIA_TABLE_NAME +
                " WHERE " + DownloadedMagazineMediaSchema.MAGAZINE_ID + "=?" +
                " AND " + DownloadedMagazineMediaSchema.MEDIA_ID + "=?", new String[]{Long.toString(magazineId), Long.toString(mediaId)});

        DownloadedMagazineMedia magazine = new DownloadedMagazineMedia(magazineId);
        while (cursor.moveToNext()) {
            magazine.setMediaId(mediaId);
            magazine.setFileName(cursor.getString(0));
            magazine.setFilePath(cursor.getString(1));
            magazine.setFileExtension(cursor.getString(2));
        }
        cursor.close();
        return magazine;
    }

    /**
     * Stored file path of the download for one magazine, media and domain; null when none.
     */
    private String getDownloadedMediaPath(long magazineId, long mediaId, String domain) {
        Cursor cursor = Database.getReadableDb().rawQuery("SELECT " +
                DownloadedMagazineMediaSchema.FILE_PATH +
                " FROM " + DownloadedMagazineMediaSchema.DOWNLOADED_MAGAZINE_MEDIA_TABLE_NAME +
                " WHERE " + DownloadedMagazineMediaSchema.MAGAZINE_ID + "=?" +
                " AND " + DownloadedMagazineMediaSchema.MEDIA_ID + "=?" +
                " AND " + DownloadedMagazineMediaSchema.DOMAIN + "=?",
                new String[]{Long.toString(magazineId), Long.toString(mediaId), domain});
        // If more than one row matched, the path of the last row read is returned.
        String path = null;
        while (cursor.moveToNext()) {
            path = cursor.getString(0);
        }
        cursor.close();
        return path;
    }

    /**
     * Returns one domain's downloads, newest create_time first, or an empty list. The domain
     * itself is not set on the returned objects.
     */
    public List<DownloadedMagazineMedia> getAllDownloadMagazineMediaData(String domain) {

        Cursor cursor = Database.getReadableDb().rawQuery("SELECT " +
                DownloadedMagazineMediaSchema.MAGAZINE_ID + "," +
                DownloadedMagazineMediaSchema.MAGAZINE_TITLE + "," +
                DownloadedMagazineMediaSchema.MEDIA_ID + "," +
                DownloadedMagazineMediaSchema.MEDIA_TITLE + "," +
                DownloadedMagazineMediaSchema.FILE_NAME + "," +
                DownloadedMagazineMediaSchema.FILE_PATH + "," +
                DownloadedMagazineMediaSchema.FILE_EXT + "," +
                DownloadedMagazineMediaSchema.CREATE_TIME + "," +
                DownloadedMagazineMediaSchema.TYPE +
                " FROM " + DownloadedMagazineMediaSchema.DOWNLOADED_MAGAZINE_MEDIA_TABLE_NAME +
                " WHERE " + DownloadedMagazineMediaSchema.DOMAIN + "=?" +
                " ORDER BY " + DownloadedMagazineMediaSchema.CREATE_TIME + " DESC ", new String[]{domain});
        List<DownloadedMagazineMedia> magazines=new ArrayList<>();
        while (cursor.moveToNext()) {
            DownloadedMagazineMedia magazine = new DownloadedMagazineMedia();
            magazine.setMagazineId(cursor.getLong(0));
            magazine.setMagazineTitle(cursor.getString(1));
            magazine.setMediaId(cursor.getLong(2));
            magazine.setMediaTitle(cursor.getString(3));
            magazine.setFileName(cursor.getString(4));
            magazine.setFilePath(cursor.getString(5));
            magazine.setFileExtension(cursor.getString(6));
            magazine.setCreateTime(cursor.getLong(7));
            magazine.setType(cursor.getString(8));
            magazines.add(magazine);
        }
        cursor.close();
        return magazines;
    }

    /**
     * Empties the same two tables as deleteMagazineRecords, media first. Downloaded records and
     * files are kept.
     */
    public void deleteAll() {

        Database.getWritableDb().execSQL("DELETE FROM " + MagazineMediaSchema.MAGAZINE_MEDIA_TABLE_NAME);
        Database.getWritableDb().execSQL("DELETE FROM " + "magazine");
    }

}
