/*
 * Holds the SQL run against the challenge and leaderboard tables, with ? placeholders that
 * ChallengeDao binds by position.
 */
package com.galtaza.sibofix.challenges.db;

public class ChallengeQueries {

    /**
     * OR REPLACE resolves on the challenge_id primary key: a row with the same id is deleted and
     * the new one inserted.
     */
    public static final String SQL_INSERT_OR_UPDATE_CHALLENGES = "INSERT OR REPLACE INTO challenge(challenge_id,name,description," +
            "metric_id,metric_name,condition,target_value,due_date,display_due_date,current_score," +
            "current_rank,creator_id,creator_name,creator_designation,type) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Column names are written out rather than taken from ChallengeSchema, so renaming a column
     * means editing both; type is filtered on but not selected.
     */
    public static final String SQL_FETCH_ALL_CHALLENGES = "SELECT challenge_id,name,description," +
            "metric_id,metric_name,condition,target_value,due_date,display_due_date,current_score," +
            "current_rank,creator_id,creator_name,creator_designation FROM challenge WHERE type = ? ";

    public static final String SQL_DELETE_ALL_CHALLENGES = "DELETE FROM challenge";

    public static final String SQL_INSERT_LEADERBOARD = "INSERT INTO challenge_leaderboard(user_id,user_name,designation,rank,score,contest_id,is_winner) VALUES (?,?,?,?,?,?,?)";

    /**
     * is_winner comes last, at cursor index 5.
     */
    public static final String SQL_FETCH_LEADERBOARD = "SELECT user_id,user_name,designation,rank,score,is_winner FROM challenge_leaderboard WHERE contest_id = ? ";

    public static final String SQL_DELETE_LEADERBOARD = "DELETE FROM challenge_leaderboard WHERE contest_id = ?";

    public static final String SQL_DELETE_CHALLENGE = "DELETE FROM challenge WHERE challenge_id = ?";

    public static final String SQL_DELETE_ALL_CHALLENGE_LEADERBOARD = "DELETE FROM challenge_leaderboard";

    public static final String SQL_DELETE_ACTIVE_CHALLENGES = "DELETE FROM challenge WHERE type = ?";
}
