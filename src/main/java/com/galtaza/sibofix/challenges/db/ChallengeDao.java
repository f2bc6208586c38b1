/*
 * Caches challenges and their leaderboards in two local SQLite tables, reached through the shared
 * Database helper. Challenges are written with an insert-or-replace and read back by their type
 * string. Leaderboard rows are appended per contest and read back with the caller's own row pulled
 * to the front. Reads map cursor columns by position, so each fetch must stay in step with its
 * SELECT in ChallengeQueries, and no method opens a transaction.
 */
package com.galtaza.sibofix.challenges.db;

import android.database.Cursor;

import com.galtaza.sibofix.challenges.responses.Challenge;
import com.galtaza.sibofix.challenges.responses.ChallengesResponse;
import com.galtaza.sibofix.database.Database;

import java.util.ArrayList;
import java.util.List;

public class ChallengeDao {

    /**
     * Runs one statement per challenge, so each row commits on its own and an empty list writes
     * nothing. Because challenge_id is the primary key, a stored challenge is replaced whole,
     * including its type, so the same id moves between types instead of being duplicated.
     */
    public void addOrUpdateChallenges(List<Challenge> challenges, String challengeType){
        for (int i = 0; i < challenges.size(); i++){
            Challenge challenge = challenges.get(i);
            // The bind values follow the fifteen placeholders of the insert in order, with
            // challengeType filling the last one, the type column.
            Database.getWritableDb().execSQL(ChallengeQueries.SQL_INSERT_OR_UPDATE_CHALLENGES,new Object[]
                    {   challenge.getContestId(),
                        challenge.getName(),
                        challenge.getDescription(),
                        challenge.getMetricId(),
                        challenge.getMetricName(),
                        challenge.getCondition(),
                        challenge.getTargetValue(),
                        challenge.getDueDate(),
                        challenge.getDisplayDueDate(),
                        challenge.getCurrentScore(),
                        challenge.getCurrentRank(),
                        challenge.getCreatorId(),
                        challenge.getCreatorName(),
                        challenge.getCreatorDesignation(),
                        challengeType
                    });
        }
    }



    public List<Challenge> getAllChallenges(String challengeType){
        List<Challenge> challenges = new ArrayList<>();
        Cursor cursor = Database.getReadableDb().rawQuery(ChallengeQueries.SQL_FETCH_ALL_CHALLENGES,
                new String[]{challengeType});
        if (cursor != null) {
            while (cursor.moveToNext()){
                Challenge challenge = new Challenge();
                // Indexes 0 to 13 follow the SELECT column order, not the table's, so adding or
                // moving a column in the query means renumbering these reads.
                challenge.setContestId(cursor.getInt(0));
                challenge.setName(cursor.getString(1));
                challenge.setDescription(cursor.getString(2));
                challenge.setMetricId(cursor.getInt(3));
                challenge.setMetricName(cursor.getString(4));
                challenge.setCondition(cursor.getString(5));
                challenge.setTargetValue(cursor.getInt(6));
                challenge.setDueDate(cursor.getInt(7));
                challenge.setDisplayDueDate(cursor.getString(8));
                challenge.setCurrentScore(cursor.getInt(9));
                challenge.setCurrentRank(cursor.getInt(10));
                challenge.setCreatorId(cursor.getInt(11));
                challenge.setCreatorName(cursor.getString(12));
                challenge.setCreatorDesignation(cursor.getString(13));
                challenges.add(challenge);
            }
            cursor.close();
        }
        return challenges;
    }

    /**
     * Each entry becomes a new row with its own autoincrement l_id, so adding the same list twice
     * stores every user twice for that contest unless deleteLeaderboard removes the contest's rows
     * in between. The Boolean winner flag is bound as 1 or 0, which getLeaderboard reads back with
     * getInt(5) > 0.
     */
    public void addLeaderboard(List<Challenge.Leaderboard> leaderboardList, long challengeId){
        for (int i = 0; i < leaderboardList.size(); i++){
            Challenge.Leaderboard leaderboard = leaderboardList.get(i);
            Database.getWritableDb().execSQL(ChallengeQueries.SQL_INSERT_LEADERBOARD, new Object[] {
                    leaderboard.getUserId(),
                    leaderboard.getUserName(),
                    leaderboard.getDesignation(),
                    leaderboard.getRank(),
                    leaderboard.getScore(),
                    challengeId,
                    leaderboard.isWinner()
            });
        }
    }

    /**
     * Empties the challenge table only, so leaderboard rows stay, unlike deleteAll.
     */
    public void deleteAllChallenges(){
        Database.getWritableDb().execSQL(ChallengeQueries.SQL_DELETE_ALL_CHALLENGES, new Object[0]);
    }

    public void deleteLeaderboard(long contestId) {

        // Any failure is printed and swallowed, so callers get no sign that rows were not removed.
        try {
            Database.getWritableDb().execSQL(ChallengeQueries.SQL_DELETE_LEADERBOARD, new Object[]{contestId});
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * The first entry of the returned list holds the given user's own row
     * (left empty if the user is not on the leaderboard).
     */
    public List<Challenge.Leaderboard> getLeaderboard(long contestId, long userId){
        List<Challenge.Leaderboard> leaderboardList = new ArrayList<>();
        // Placeholder for the caller's own row, filled in place if the cursor meets userId;
        // otherwise it stays a default Leaderboard.
        leaderboardList.add(new Challenge.Leaderboard());
        Cursor cursor = Database.getReadableDb().rawQuery(ChallengeQueries.SQL_FETCH_LEADERBOARD,
                new String[]{String.valueOf(contestId)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
               // Other rows are appended in cursor order. Example: rows for users 7, 3 and 9 with
               // userId 3 give the list [3, 7, 9]. If userId appears twice, the later row
               // overwrites index 0.
               if (cursor.getLong(0) == userId){
                   Challenge.Leaderboard leaderboard = leaderboardList.get(0);
                   {
                       leaderboard.setUserId(cursor.getLong(0));
                       leaderboard.setUserName(cursor.getString(1));
                       leaderboard.setDesignation(cursor.getString(2));
                       leaderboard.setRank(cursor.getLong(3));
                       leaderboard.setScore(cursor.getLong(4));
                       leaderboard.setWinner(cursor.getInt(5) > 0);
                   }
               }else {
                   Challenge.Leaderboard leaderboard = new Challenge.Leaderboard();
                   {
                       leaderboard.setUserId(cursor.getLong(0));
                       leaderboard.setUserName(cursor.getString(1));
                       leaderboard.setDesignation(cursor.getString(2));
                       leaderboard.setRank(cursor.getLong(3));
                       leaderboard.setScore(cursor.getLong(4));
                       leaderboard.setWinner(cursor.getInt(5) > 0);
                   }
                   leaderboardList.add(leaderboard);
               }

            }
            cursor.close();
        }
        return leaderboardList;
    }

    public void deleteChallenge(long contestId){
        try {
            // Returns the number of rows removed, which is 0 when no challenge has that id;
            // leaderboard rows for the contest are not touched.
            int count = Database.getWritableDb().delete(
                    ChallengeSchema.CHALLENGE_TABLE_NAME,
                    ChallengeSchema.ID + "=?",
                    new String[]{String.valueOf(contestId)});

            System.out.print(count);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    public void deleteAll(){
        Database.getReadableDb().execSQL(ChallengeQueries.SQL_DELETE_ALL_CHALLENGES);
        Database.getReadableDb().execSQL(ChallengeQueries.SQL_DELETE_ALL_CHALLENGE_LEADERBOARD);
    }

    public void deleteActiveChallenge(){

        // Matches the type column against the enum constant's name, so only rows saved with that
        // exact string as challengeType are removed.
        Database.getReadableDb().delete(ChallengeSchema.CHALLENGE_TABLE_NAME,
                ChallengeSchema.TYPE + "=?",
                new String[] {ChallengesResponse.ChallengesType.ACTIVE.name()});
    }
}
