package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The server replacement's challenge (quick contest) endpoints. State: "challenges" (as created: metric, condition
 * HIGHEST/FASTEST/GREATER_THAN, target, start/end time, viewer groups, number of winners, creator). Standings are
 * worked out from "metricEntries" between the challenge's start and end (see Milestones.entries).
 */
final class Challenges {

    private static final String API = "server.example";

    private Challenges() {
    }

    static void register(StubServer s) {
        s.route(API, "POST", "/rapportserv/npintle/cqc", r -> s.json(save(s, r, false)));
        s.route(API, "POST", "/rapportserv/npintle/uaqc", r -> s.json(save(s, r, true)));
        s.route(API, "GET", "/rapportserv/npintle/gaqcbi/(\\d+)", r -> s.json(edit(s, r)));
        s.route(API, "GET", "/rapportserv/npintle/daqc/(\\d+)", r -> s.json(delete(s, r)));
        s.route(API, "GET", "/rapportserv/npintle/gaqc/(\\d+)", r -> s.json(list(s, r, true)));
        s.route(API, "GET", "/rapportserv/npintle/ghqc/(\\d+)", r -> s.json(list(s, r, false)));
        s.route(API, "GET", "/rapportserv/npintle/gqcl/(\\d+)", r -> s.json(leaderboard(s, r)));
    }

    /** createChallenge / updateChallenge (the creator's own challenge only). */
    private static JsonObject save(StubServer s, StubServer.Request r, boolean update) {
        synchronized (s) {
            String userId = Milestones.caller(s, r);
            if (userId == null) {
                return Auth.expired();
            }
            JsonObject body = s.gson.fromJson(r.bodyText(), JsonObject.class);
            if (body.get("name") == null || body.get("name").getAsString().trim().isEmpty()) {
                return Milestones.message("1300", "Challenge name can not be empty");
            }
            if (Milestones.metric(s, body.get("metricId").getAsLong()) == null) {
                return Milestones.message("1300", "Choose a metric");
            }
            if (body.get("numberOfWinners").getAsLong() < 1) {
                return Milestones.message("1300", "At least one winner");
            }
            JsonArray challenges = s.state.getAsJsonArray("challenges");
            if (update) {
                JsonObject challenge = owned(s, body.get("contestId").getAsLong(), userId);
                if (challenge == null) {
                    return Milestones.message("1300", "Only the creator can change this challenge");
                }
                for (String key : body.keySet()) {
                    challenge.add(key, body.get(key));
                }
                return Milestones.message(null, "Challenge " + challenge.get("name").getAsString() + " updated");
            }
            body.addProperty("contestId", Milestones.nextId(challenges, "contestId"));
            body.addProperty("creatorId", userId);
            challenges.add(body);
            return Milestones.message(null, "Challenge " + body.get("name").getAsString() + " created");
        }
    }

    /** getChallengeEdit: the creator's challenge as the edit form loads it. */
    private static JsonObject edit(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String userId = Milestones.caller(s, r);
            if (userId == null) {
                return Auth.expired();
            }
            JsonObject challenge = owned(s, Long.parseLong(r.group(1)), userId);
            if (challenge == null) {
                return Milestones.message("1300", "Only the creator can change this challenge");
            }
            JsonObject edit = new JsonObject();
            for (String key : new String[]{"name", "description", "metricId", "condition", "targetValue", "startTime", "endTime", "numberOfWinners"}) {
                edit.add(key, challenge.get(key));
            }
            JsonArray groups = new JsonArray();
            String viewerGroups = challenge.has("viewerGroups") && !challenge.get("viewerGroups").isJsonNull() ? challenge.get("viewerGroups").getAsString() : "";
            for (String groupId : viewerGroups.split(",")) {
                if (!groupId.trim().isEmpty()) {
                    JsonObject group = new JsonObject();
                    group.addProperty("groupId", Long.parseLong(groupId.trim()));
                    groups.add(group);
                }
            }
            edit.add("viewerGroups", groups);
            return one(edit);
        }
    }

    /** deleteChallenge: the creator's own challenge only; "1200" when it is gone. */
    private static JsonObject delete(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String userId = Milestones.caller(s, r);
            if (userId == null) {
                return Auth.expired();
            }
            JsonObject challenge = owned(s, Long.parseLong(r.group(1)), userId);
            if (challenge == null) {
                return Milestones.message("1300", "Only the creator can delete this challenge");
            }
            s.state.getAsJsonArray("challenges").remove(challenge);
            return Milestones.message("1200", "Challenge " + challenge.get("name").getAsString() + " deleted");
        }
    }

    /** getActiveChallenges / getHistoricChallenges: the caller's challenges by end time, one page, with standing. */
    private static JsonObject list(StubServer s, StubServer.Request r, boolean active) {
        synchronized (s) {
            String userId = Milestones.caller(s, r);
            if (userId == null) {
                return Auth.expired();
            }
            int pageNo = Integer.parseInt(r.group(1));
            long now = System.currentTimeMillis();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.state.getAsJsonArray("challenges")) {
                JsonObject challenge = e.getAsJsonObject();
                if (Milestones.sees(s, userId, challenge) && (challenge.get("endTime").getAsLong() >= now) == active) {
                    JsonObject row = row(s, challenge);
                    for (JsonElement standing : standings(s, challenge)) {
                        if (standing.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                            row.add("currentScore", standing.getAsJsonObject().get("score"));
                            row.add("currentRank", standing.getAsJsonObject().get("rank"));
                        }
                    }
                    rows.add(row);
                }
            }
            rows.sort((a, b) -> (active ? 1 : -1) * Long.compare(a.get("dueDate").getAsLong(), b.get("dueDate").getAsLong()));
            JsonObject payload = new JsonObject();
            payload.addProperty("pageNo", pageNo);
            payload.add("quickContests", Milestones.page(rows, pageNo));
            return payload;
        }
    }

    /** getChallengeLeaderboard: the challenge with every viewer's rank, score and whether they win. */
    private static JsonObject leaderboard(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String userId = Milestones.caller(s, r);
            if (userId == null) {
                return Auth.expired();
            }
            JsonObject challenge = find(s, Long.parseLong(r.group(1)));
            if (challenge == null || !Milestones.sees(s, userId, challenge)) {
                return Milestones.message("1300", "No such challenge");
            }
            JsonObject row = row(s, challenge);
            row.add("leaderboard", standings(s, challenge));
            return one(row);
        }
    }

    private static JsonObject row(StubServer s, JsonObject challenge) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"contestId", "name", "description", "metricId", "condition", "targetValue"}) {
            row.add(key, challenge.get(key));
        }
        row.add("metricName", Milestones.metric(s, challenge.get("metricId").getAsLong()).get("metricName"));
        row.add("dueDate", challenge.get("endTime"));
        row.addProperty("displayDueDate", Milestones.display(challenge.get("endTime").getAsLong()));
        Milestones.creator(s, row, challenge);
        return row;
    }

    /**
     * Every viewer's standing, best first. HIGHEST: by score, the first numberOfWinners win. FASTEST: those who
     * reached the target, earliest first, then the rest by score; the first numberOfWinners who reached it win.
     * GREATER_THAN: by score; of the first numberOfWinners, those above the target win.
     */
    private static JsonArray standings(StubServer s, JsonObject challenge) {
        String condition = challenge.get("condition").getAsString();
        long target = challenge.get("targetValue").getAsLong();
        List<long[]> rows = new ArrayList<>(); // user id, score, time the target was reached (MAX_VALUE: not)
        for (String userId : Milestones.viewers(s, challenge)) {
            long score = 0, reached = Long.MAX_VALUE;
            for (JsonObject entry : Milestones.entries(s, challenge.get("metricId").getAsLong(), userId,
                    challenge.get("startTime").getAsLong(), challenge.get("endTime").getAsLong())) {
                score += entry.get("value").getAsLong();
                if (score >= target && reached == Long.MAX_VALUE) {
                    reached = entry.get("time").getAsLong();
                }
            }
            rows.add(new long[]{Long.parseLong(userId), score, reached});
        }
        boolean fastest = condition.equals("FASTEST");
        rows.sort((a, b) -> fastest && a[2] != b[2] ? Long.compare(a[2], b[2]) : Long.compare(b[1], a[1]));
        long winners = challenge.get("numberOfWinners").getAsLong();
        JsonArray standings = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            long[] row = rows.get(i);
            JsonObject standing = new JsonObject();
            standing.addProperty("userId", row[0]);
            JsonObject user = Auth.userBy(s, "userId", String.valueOf(row[0]));
            if (user != null) {
                standing.add("userName", user.get("name"));
                standing.add("designation", user.get("designation"));
            }
            standing.addProperty("rank", i + 1);
            standing.addProperty("score", row[1]);
            boolean wins = i < winners && (condition.equals("HIGHEST") ? row[1] > 0 : fastest ? row[2] != Long.MAX_VALUE : row[1] > target);
            standing.addProperty("winner", wins);
            standings.add(standing);
        }
        return standings;
    }

    /** A payload of the one challenge, as the edit form and the leaderboard read it. */
    private static JsonObject one(JsonObject contest) {
        JsonArray contests = new JsonArray();
        contests.add(contest);
        JsonObject payload = new JsonObject();
        payload.add("quickContests", contests);
        return payload;
    }

    /** The challenge if the user created it, else null. */
    private static JsonObject owned(StubServer s, long contestId, String userId) {
        JsonObject challenge = find(s, contestId);
        return challenge != null && challenge.get("creatorId").getAsString().equals(userId) ? challenge : null;
    }

    private static JsonObject find(StubServer s, long contestId) {
        return Auth.find(s.state.getAsJsonArray("challenges"), "contestId", String.valueOf(contestId));
    }
}
