/*
 * Stores and loads milestones in the local SQLite milestone table, tagging each row with the name
 * of a MilestoneType so lists of different types share one table. addMilestoneRecords writes rows
 * through the insert-or-replace statement, which is keyed on the milestone id.
 * getMilestoneAllRecords reads back one type's rows, newest start date first, into new Milestone
 * objects, and deleteAll empties the table. The column order of the statements in MilestoneQueries
 * must match the bind array and the cursor indexes used here.
 */
package com.galtaza.sibofix.milestones.db;

import android.database.Cursor;

import com.galtaza.sibofix.database.Database;
import com.galtaza.sibofix.milestones.responses.Milestone;
import com.galtaza.sibofix.milestones.responses.MilestoneListResponse;

import java.util.ArrayList;
import java.util.List;

public class MilestoneDao {

    /**
     * Runs one statement per milestone with no transaction around the loop, so a failure partway
     * leaves the earlier rows written. An empty list writes nothing. Because the insert replaces
     * on the m_id key, a milestone already stored under another type is moved to this type.
     */
    public void addMilestoneRecords(List<Milestone> milestoneList, MilestoneListResponse.MilestoneType type) {
        for (int i = 0; i < milestoneList.size(); i++) {
            Milestone milestone = milestoneList.get(i);
            // The twenty values follow the insert's column list in order, with type.name()
            // sixteenth, between user_achieved and creator_id. Android's argument binding stores
            // the boolean from isUserAchieved as 1 or 0.
            Database.getWritableDb().execSQL(MilestoneQueries.SQL_INSERT_OR_UPDATE_MILESTONE_LIST,
                    new Object[]{milestone.getMilestoneId(), milestone.getName(), milestone.getDescription(),
                            milestone.getMetricId(), milestone.getMetricName(),
                            milestone.getInterval(), milestone.getMilestoneValue(), milestone.getMilestonePoints(),
                            milestone.getStartDate(), milestone.getDisplayStartDate(), milestone.getDueDate(),
                            milestone.getDisplayDueDate(), milestone.getAchivedUserCount(),
                            milestone.getUserAchivedTimes(), milestone.isUserAchieved(), type.name(), milestone.getCreatorId(), milestone.getCreatorName(), milestone.getCreatorDesignation(), milestone.getLastAchievedDate()});
        }
    }

    public List<Milestone> getMilestoneAllRecords(MilestoneListResponse.MilestoneType type) {
        // The type name is the only selection argument. The select list leaves out the type
        // column, so from user_achieved onward these indexes run one lower than the insert's
        // positions: creator_id is index 15 here but the seventeenth bound value.
        Cursor cursor = Database.getReadableDb().rawQuery(MilestoneQueries.SQL_FETCH_ALL_MILESTONE, new String[]{type.name()});
        List<Milestone> milestoneList = new ArrayList<>();
        // A null cursor yields the empty list, so callers always get a list and never null.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Milestone milestone = new Milestone();
                milestone.setMilestoneId(cursor.getLong(0));
                milestone.setName(cursor.getString(1));
                milestone.setDescription(cursor.getString(2));
                milestone.setMetricId(cursor.getLong(3));
                milestone.setMetricName(cursor.getString(4));
                milestone.setInterval(cursor.getString(5));
                milestone.setMilestoneValue(cursor.getLong(6));
                milestone.setMilestonePoints(cursor.getLong(7));
                milestone.setStartDate(cursor.getLong(8));
                milestone.setDisplayStartDate(cursor.getString(9));
                milestone.setDueDate(cursor.getLong(10));
                milestone.setDisplayDueDate(cursor.getString(11));
                milestone.setAchivedUserCount(cursor.getLong(12));
                milestone.setUserAchivedTimes(cursor.getLong(13));
                // Reads true for any positive stored value, which matches the 1 written for true.
                milestone.setUserAchieved(cursor.getInt(14) > 0);
                milestone.setCreatorId(cursor.getLong(15));
                milestone.setCreatorName(cursor.getString(16));
                milestone.setCreatorDesignation(cursor.getString(17));
                milestone.setLastAchievedDate(cursor.getLong(18));
                milestoneList.add(milestone);

            }
            cursor.close();
        }
        return milestoneList;
    }

    /**
     * Has no type filter, so rows of every MilestoneType are removed, not just one list.
     */
    public void deleteAll() {
        Database.getWritableDb().execSQL(MilestoneQueries.SQL_DELETE_ALL_MILESTONES);
    }
}
