/*
 * Defines the milestone table through a create statement, along with the table and column name
 * constants that MilestoneQueries builds its SQL from. The create statement spells out the column
 * names as literals instead of using the constants, so renaming a column means editing both
 * places.
 */
package com.galtaza.sibofix.milestones.db;

public class MilestoneSchema {
    /**
     * IF NOT EXISTS makes this a no-op when the table already exists, so it does not add columns
     * to a table created earlier with fewer of them. m_id as INTEGER PRIMARY KEY is SQLite's rowid
     * alias and supplies the key that insert-or-replace acts on. Dates are integers with separate
     * text display columns, and user_achieved holds a boolean as an integer.
     */
    public static final String MILESTONE_CREATE_TABLE = " CREATE TABLE IF NOT EXISTS milestone("
            + "m_id INTEGER PRIMARY KEY,"
            + "name TEXT,"
            + "description TEXT,"
            + "metric_id INTEGER,"
            + "metric_name TEXT,"
            + "interval TEXT,"
            + "milestone_value INTEGER,"
            + "milestone_points INTEGER,"
            + "start_date INTEGER,"
            + "display_start_date TEXT,"
            + "due_date INTEGER,"
            + "display_due_date TEXT,"
            + "achieved_user_count INTEGER,"
            + "user_achieved_times INTEGER,"
            + "user_achieved INTEGER,"
            + "type TEXT,"
            + "creator_id INTEGER,"
            + "creator_name TEXT,"
            + "creator_designation TEXT,"
            + "last_achieved_date INTEGER)";

    public static final String MILESTONE_TABLE_NAME = "milestone";
    /**
     * The primary key column; the insert-or-replace statement resolves conflicts on it.
     */
    public static final String MILESTONE_ID = "m_id";
    public static final String MILESTONE_NAME = "name";
    public static final String MILESTONE_DESC = "description";
    public static final String MILESTONE_METRIC_ID = "metric_id";
    public static final String MILESTONE_METRIC_NAME = "metric_name";
    public static final String MILESTONE_INTERVAL = "interval";
    public static final String MILESTONE_VALUE = "milestone_value";
    public static final String MILESTONE_POINTS = "milestone_points";
    public static final String MILESTONE_START_DATE = "start_date";
    public static final String MILESTONE_DISPLAY_START_DATE = "display_start_date";
    public static final String MILESTONE_DUE_DATE = "due_date";
    public static final String MILESTONE_DISPLAY_DUE_DATE = "display_due_date";
    public static final String MILESTONE_ACHIEVED_USER_COUNT = "achieved_user_count";
    public static final String MILESTONE_USER_ACHIEVED_TIMES = "user_achieved_times";
    public static final String MILESTONE_USER_ACHIEVED = "user_achieved";
    /**
     * Holds MilestoneType.name(); getMilestoneAllRecords filters on it but does not select it.
     */
    public static final String MILESTONE_TYPE = "type";
    public static final String CREATOR_ID ="creator_id";
    public static final String CREATOR_NAME ="creator_name";
    public static final String CREATOR_DESIGNATION ="creator_designation";
    public static final String LAST_ACHIEVED_DATE ="last_achieved_date";
}
