/*
 * Reads and writes the local badges table through the shared Database helper. getAllBadges maps
 * each row of the fetch query to a Badge, addOrUpdateBadges runs the insert-or-replace statement
 * once per badge, and deleteAllBadges empties the table.
 */
package com.galtaza.sibofix.badges.db;

import android.database.Cursor;

import com.galtaza.sibofix.badges.responses.Badge;
import com.galtaza.sibofix.database.Database;

import java.util.ArrayList;
import java.util.List;

public class BadgesDao {
    public List<Badge> getAllBadges() {
        List<Badge> badges = new ArrayList<>();
        Badge badge;
        // Column indexes 0 to 5 follow the SELECT list in SQL_FETCH_ALL_BADGES: badge_id, name,
        // description, media_id, points, assigned_date. Reordering that query breaks this mapping.
        // Rows arrive with the newest assigned date first.
        Cursor cursor = Database.getReadableDb().rawQuery(BadgesSqlQueries.SQL_FETCH_ALL_BADGES, new String[]{});
        // With a null cursor the method returns an empty list instead of failing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                badge = new Badge();
                badge.setBadgeId(cursor.getLong(0));
                badge.setName(cursor.getString(1));
                badge.setDescription(cursor.getString(2));
                badge.setMediaId(cursor.getLong(3));
                badge.setPoints(cursor.getLong(4));
                badge.setAssignedDate(cursor.getLong(5));
                badges.add(badge);
            }
            cursor.close();
        }
        return badges;
    }

    public void addOrUpdateBadges(List<Badge> badges) {
        for (Badge badge : badges) {
            // The array order must match the column list of SQL_INSERT_INTO_BADGES. Each badge is
            // a separate statement.
            Database.getWritableDb().execSQL(BadgesSqlQueries.SQL_INSERT_INTO_BADGES, new Object[]{badge.getBadgeId(), badge.getName(),
                    badge.getDescription(), badge.getMediaId(), badge.getPoints(), badge.getAssignedDate()});
        }
    }

    public void deleteAllBadges() {
        Database.getWritableDb().execSQL(BadgesSqlQueries.SQL_DELETE_ALL_BADGES);
    }
}
