/*
 * Holds the three SQL strings that MilestoneDao runs, built from MilestoneSchema's column
 * constants so each column name is spelled in one place. The insert's column order fixes the order
 * of the bind array in MilestoneDao.addMilestoneRecords, and the select's column order fixes the
 * cursor indexes in getMilestoneAllRecords. Changing either list means changing that method as
 * well.
 */
package com.galtaza.sibofix.milestones.db;

public class MilestoneQueries {

    /**
     * With m_id as the INTEGER PRIMARY KEY, INSERT OR REPLACE deletes any row that has the same id
     * and inserts the new one, so saving a list again updates rows instead of duplicating them.
     * There are twenty columns and twenty placeholders, and the two counts must stay equal.
     */
    protected static final String SQL_INSERT_OR_UPDATE_MILESTONE_LIST = "" +
            "INSERT OR REPLACE  INTO " + MilestoneSchema.MILESTONE_TABLE_NAME
            + "(" + MilestoneSchema.MILESTONE_ID + ","
            + MilestoneSchema.MILESTONE_NAME + ","
            + MilestoneSchema.MILESTONE_DESC + ","
            + MilestoneSchema.MILESTONE_METRIC_ID + ","
            + MilestoneSchema.MILESTONE_METRIC_NAME+ ","
            + MilestoneSchema.MILESTONE_INTERVAL + ","
            + MilestoneSchema.MILESTONE_VALUE + ","
            + MilestoneSchema.MILESTONE_POINTS + ","
            + MilestoneSchema.MILESTONE_START_DATE + ","
            + MilestoneSchema.MILESTONE_DISPLAY_START_DATE + ","
            + MilestoneSchema.MILESTONE_DUE_DATE + ","
            + MilestoneSchema.MILESTONE_DISPLAY_DUE_DATE + ","
            + MilestoneSchema.MILESTONE_ACHIEVED_USER_COUNT + ","
            + MilestoneSchema.MILESTONE_USER_ACHIEVED_TIMES + ","
            + MilestoneSchema.MILESTONE_USER_ACHIEVED + ","
            + MilestoneSchema.MILESTONE_TYPE + ","
            + MilestoneSchema.CREATOR_ID + ","
            + MilestoneSchema.CREATOR_NAME + ","
            + MilestoneSchema.CREATOR_DESIGNATION + ","
            + MilestoneSchema.LAST_ACHIEVED_DATE + ")"
            + " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Selects nineteen columns, every one except type, which is only used in the WHERE clause.
     * Rows with start_date 200 and 100 come back in that order. Rows with equal start dates have
     * no defined order between them.
     */
    protected static final String SQL_FETCH_ALL_MILESTONE = "SELECT "
            + MilestoneSchema.MILESTONE_ID + ","
            + MilestoneSchema.MILESTONE_NAME + ","
            + MilestoneSchema.MILESTONE_DESC + ","
            + MilestoneSchema.MILESTONE_METRIC_ID + ","
            + MilestoneSchema.MILESTONE_METRIC_NAME+ ","
            + MilestoneSchema.MILESTONE_INTERVAL + ","
            + MilestoneSchema.MILESTONE_VALUE + ","
            + MilestoneSchema.MILESTONE_POINTS + ","
            + MilestoneSchema.MILESTONE_START_DATE + ","
            + MilestoneSchema.MILESTONE_DISPLAY_START_DATE + ","
            + MilestoneSchema.MILESTONE_DUE_DATE + ","
            + MilestoneSchema.MILESTONE_DISPLAY_DUE_DATE + ","
            + MilestoneSchema.MILESTONE_ACHIEVED_USER_COUNT + ","
            + MilestoneSchema.MILESTONE_USER_ACHIEVED_TIMES + ","
            + MilestoneSchema.MILESTONE_USER_ACHIEVED + ","
            + MilestoneSchema.CREATOR_ID + ","
            + MilestoneSchema.CREATOR_NAME + ","
            + MilestoneSchema.CREATOR_DESIGNATION + ","
            + MilestoneSchema.LAST_ACHIEVED_DATE
            + " FROM " + MilestoneSchema.MILESTONE_TABLE_NAME
            +" WHERE " + MilestoneSchema.MILESTONE_TYPE + " = ? ORDER BY " + MilestoneSchema.MILESTONE_START_DATE + " DESC ";

    /**
     * Unlike the other two statements this one is public. With no WHERE clause it clears the rows
     * of every type.
     */
    public static final String SQL_DELETE_ALL_MILESTONES = "DELETE FROM " + MilestoneSchema.MILESTONE_TABLE_NAME;
}
