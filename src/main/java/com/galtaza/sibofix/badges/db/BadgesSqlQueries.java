/*
 * Holds the SQL text that BadgesDao runs against the badges table, built from BadgesSchema names.
 */
package com.galtaza.sibofix.badges.db;

public class BadgesSqlQueries {
    /**
     * BadgesDao reads these six columns by position, so their order here is fixed. Rows are sorted
     * newest assigned date first.
     */
    public static final String SQL_FETCH_ALL_BADGES = "SELECT " +
            BadgesSchema.BADGE_ID + ","
            + BadgesSchema.NAME + ","
            + BadgesSchema.DESCRIPTION + ","
            + BadgesSchema.MEDIA_ID + ","
            + BadgesSchema.POINTS + ","
            + BadgesSchema.DATE + " FROM "
            + BadgesSchema.BADGES_TABLE_NAME + " ORDER BY "
            + BadgesSchema.DATE + " DESC";

    /**
     * The six placeholders are bound in this column order from the argument array in
     * BadgesDao.addOrUpdateBadges.
     */
    public static final String SQL_INSERT_INTO_BADGES = "INSERT OR REPLACE INTO "
            + BadgesSchema.BADGES_TABLE_NAME + "("
            + BadgesSchema.BADGE_ID + ","
            + BadgesSchema.NAME + ","
            + BadgesSchema.DESCRIPTION + ","
            + BadgesSchema.MEDIA_ID + ","
            + BadgesSchema.POINTS + ","
            + BadgesSchema.DATE + ")"
            + " VALUES (?,?,?,?,?,?)";

    /**
     * Removes every row but keeps the table and its autoincrement counter in place.
     */
    public static final String SQL_DELETE_ALL_BADGES = "DELETE FROM " + BadgesSchema.BADGES_TABLE_NAME;
}
