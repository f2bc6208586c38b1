/*
 * Names the leaderboard table's columns and builds its CREATE TABLE statement from them.
 */
package com.galtaza.sibofix.challenges.db;

public class ChallengeLeaderboardSchema {

    public static final String LEADERBOARD_TABE_NAME = "challenge_leaderboard";

    public static final String ID = "l_id";

    public static final String USER_ID = "user_id";

    public static final String USER_NAME = "user_name";

    public static final String DESIGNATION = "designation";

    public static final String RANK = "rank";

    public static final String SCORE = "score";

    public static final String CONTEST_ID = "contest_id";

    public static final String IS_WINNER = "is_winner";

    /**
     * l_id is an autoincrement surrogate key, and nothing constrains contest_id and user_id
     * together, so the same user can hold several rows per contest; IF NOT EXISTS leaves an
     * existing table unchanged.
     */
    public static final String LEADERBOARD_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ LEADERBOARD_TABE_NAME
            +"(l_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + USER_ID + " INTEGER, "
            + USER_NAME + " TEXT, "
            + DESIGNATION + " TEXT, "
            + RANK + " INTEGER, "
            + SCORE + " INTEGER, "
            + CONTEST_ID + " INTEGER, "
            + IS_WINNER + " INTEGER )";

}
