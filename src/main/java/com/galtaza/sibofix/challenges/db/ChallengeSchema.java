/*
 * Names the challenge table's columns and builds its CREATE TABLE statement, which the queries in
 * ChallengeQueries repeat by literal name.
 */
package com.galtaza.sibofix.challenges.db;

public class ChallengeSchema {

    public static final String CHALLENGE_TABLE_NAME = "challenge";

    /**
     * Stores each Challenge's contestId, which deleteChallenge matches against its contest id
     * argument.
     */
    public static final String ID = "challenge_id";

    public static final String NAME = "name";

    public static final String DESCRIPTION = "description";

    public static final String METRIC_ID = "metric_id";

    public static final String METRIC_NAME = "metric_name";

    public static final String CONDITION = "condition";

    public static final String TARGET_VALUE = "target_value";

    public static final String DUE_DATE = "due_date";

    public static final String DISPLAY_DUE_DATE = "display_due_date";

    public static final String CURRENT_SCORE = "current_score";

    public static final String CURRENT_RANK = "current_rank";

    public static final String CREATOR_ID = "creator_id";

    public static final String CREATOR_NAME = "creator_name";

    public static final String CREATOR_DESIGNATION = "creator_designation";

    /**
     * Holds the challengeType string passed to addOrUpdateChallenges, and getAllChallenges and
     * deleteActiveChallenge filter on it.
     */
    public static final String TYPE = "type";

    /**
     * ID is an INTEGER PRIMARY KEY, so it is SQLite's rowid and the key the insert-or-replace
     * collides on; without AUTOINCREMENT, ids come from each Challenge's contestId.
     */
    public static final String CHALLENGE_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS  "+ CHALLENGE_TABLE_NAME +
            "(" + ID +" INTEGER PRIMARY KEY,"
            + NAME + " TEXT,"
            + DESCRIPTION + " TEXT,"
            + METRIC_ID + " INTEGER,"
            + METRIC_NAME + " TEXT,"
            + CONDITION + " TEXT,"
            + TARGET_VALUE + " INTEGER,"
            + DUE_DATE + " INTEGER,"
            + DISPLAY_DUE_DATE + " INTEGER,"
            + CURRENT_SCORE + " INTEGER,"
            + CURRENT_RANK + " INTEGER,"
            + CREATOR_ID + " INTEGER,"
            + CREATOR_NAME + " TEXT,"
            + CREATOR_DESIGNATION + " TEXT,"
            + TYPE + " TEXT)";
}
