package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;

/**
 * The server replacement's team and report endpoints. "teams": each team's tree as "players" (playerId and the
 * coachId of the player above, "0" for the team's head); a player with players under them is a pseudo player.
 * "reports": the report configs and types a user may e-mail; the intervals are computed from today; each report
 * sent is recorded in "sentReports".
 */
final class Teams {

    private static final String API = "server.example";

    private Teams() {
    }

    static void register(StubServer s) {
        s.route(API, "GET", "/rapportserv/npintle/gt", r -> s.json(teams(s, r)));
        s.route(API, "GET", "/rapportserv/npintle/gs/(\\d+)/(\\d+)", r -> s.json(subordinates(s, r)));
        s.route(API, "GET", "/rapportserv/npintle/ap/(\\d+)/(\\d+)/(\\d+)", r -> s.json(addPlayer(s, r)));
        s.route(API, "GET", "/rapportserv/npintle/rp/(\\d+)/(\\d+)/(\\d+)", r -> s.json(replacePlayer(s, r)));
        s.route(API, "GET", "/rapportserv/npintle/ds/(\\d+)/(\\d+)", r -> s.json(deletePlayer(s, r)));
        s.route(API, "GET", "/rapportserv/npintle/grc", r -> s.json(reportConfig(s, r)));
        s.route(API, "GET", "/rapportserv/bot/rrt/(\\d+)/([^/]+)/([^/]+)/([^/]+)", r -> s.json(sendReport(s, r)));
    }

    /** getTeams: the teams the caller plays in. */
    private static JsonObject teams(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            JsonArray list = new JsonArray();
            JsonObject payload = caller == null ? Auth.expired() : new JsonObject();
            payload.add("teams", list);
            for (JsonElement e : caller == null ? new JsonArray() : s.state.getAsJsonArray("teams")) {
                JsonObject team = e.getAsJsonObject();
                if (player(team, caller) != null) {
                    JsonObject t = new JsonObject();
                    t.add("teamId", team.get("teamId"));
                    t.add("teamName", team.get("teamName"));
                    list.add(t);
                }
            }
            return payload;
        }
    }

    /** getSubordinates: the players right under a player of the caller's part of the team. */
    private static JsonObject subordinates(StubServer s, StubServer.Request r) {
        synchronized (s) {
            JsonArray list = new JsonArray();
            JsonObject team = team(s, r);
            JsonObject payload = team == null ? refusal(s, r) : new JsonObject();
            if (team != null && under(team, r.group(2), Auth.caller(s, r), true)) {
                for (JsonElement e : team.getAsJsonArray("players")) {
                    JsonObject p = e.getAsJsonObject();
                    if (p.get("coachId").getAsString().equals(r.group(2))) {
                        JsonObject user = Auth.userBy(s, "userId", p.get("playerId").getAsString());
                        JsonObject row = new JsonObject();
                        row.addProperty("playerId", p.get("playerId").getAsLong());
                        row.addProperty("coachId", p.get("coachId").getAsLong());
                        row.addProperty("name", user.get("name").getAsString());
                        row.addProperty("email", user.get("email").getAsString());
                        if (!user.get("profilePic").getAsString().isEmpty()) {
                            row.addProperty("mediaId", user.get("profilePic").getAsLong());
                        }
                        row.addProperty("psedoPlayer", coaches(team, p.get("playerId").getAsString()) ? 1 : 0);
                        list.add(row);
                    }
                }
            }
            payload.add("subordinates", list);
            return payload;
        }
    }

    /** addPlayer: a user who is not in the team joins it under a coach of the caller's part of the team. */
    private static JsonObject addPlayer(StubServer s, StubServer.Request r) {
        synchronized (s) {
            JsonObject team = team(s, r);
            String coach = r.group(2), user = r.group(3);
            if (team == null || !under(team, coach, Auth.caller(s, r), true)) {
                return refusal(s, r);
            }
            if (Auth.userBy(s, "userId", user) == null || player(team, user) != null) {
                return Auth.error("1900", name(s, user) + " cannot join " + team.get("teamName").getAsString());
            }
            JsonObject p = new JsonObject();
            p.addProperty("playerId", user);
            p.addProperty("coachId", coach);
            team.getAsJsonArray("players").add(p);
            return message(name(s, user) + " added to " + team.get("teamName").getAsString());
        }
    }

    /** replacePlayers: the picked user (first) takes the place of a player under the caller (second), with their players. */
    private static JsonObject replacePlayer(StubServer s, StubServer.Request r) {
        synchronized (s) {
            JsonObject team = team(s, r);
            String in = r.group(2), out = r.group(3);
            if (team == null || !under(team, out, Auth.caller(s, r), false)) {
                return refusal(s, r);
            }
            if (Auth.userBy(s, "userId", in) == null || player(team, in) != null) {
                return Auth.error("1900", name(s, in) + " cannot join " + team.get("teamName").getAsString());
            }
            for (JsonElement e : team.getAsJsonArray("players")) {
                JsonObject p = e.getAsJsonObject();
                for (String field : new String[]{"playerId", "coachId"}) {
                    if (p.get(field).getAsString().equals(out)) {
                        p.addProperty(field, in);
                    }
                }
            }
            return message(name(s, in) + " replaced " + name(s, out) + " in " + team.get("teamName").getAsString());
        }
    }

    /** deleteSubordinates: a player under the caller leaves the team; their players move up to their coach. */
    private static JsonObject deletePlayer(StubServer s, StubServer.Request r) {
        synchronized (s) {
            JsonObject team = team(s, r);
            String out = r.group(2);
            if (team == null || !under(team, out, Auth.caller(s, r), false)) {
                return refusal(s, r);
            }
            JsonObject removed = player(team, out);
            team.getAsJsonArray("players").remove(removed);
            for (JsonElement e : team.getAsJsonArray("players")) {
                if (e.getAsJsonObject().get("coachId").getAsString().equals(out)) {
                    e.getAsJsonObject().add("coachId", removed.get("coachId"));
                }
            }
            return message(name(s, out) + " removed from " + team.get("teamName").getAsString());
        }
    }

    /** getReportConfig: the reports, the ways to pick their period, and the predefined intervals up to today. */
    private static JsonObject reportConfig(StubServer s, StubServer.Request r) {
        synchronized (s) {
            if (Auth.caller(s, r) == null) {
                return Auth.expired();
            }
            JsonObject payload = s.state.getAsJsonObject("reports").deepCopy();
            LocalDate today = LocalDate.now();
            LocalDate lastMonth = today.minusMonths(1).withDayOfMonth(1);
            JsonArray intervals = new JsonArray();
            intervals.add(interval("This month", today.withDayOfMonth(1), today));
            intervals.add(interval("Last month", lastMonth, lastMonth.withDayOfMonth(lastMonth.lengthOfMonth())));
            intervals.add(interval("Last 7 days", today.minusDays(6), today));
            payload.add("intervals", intervals);
            return payload;
        }
    }

    private static JsonObject interval(String type, LocalDate start, LocalDate end) {
        JsonObject interval = new JsonObject();
        interval.addProperty("type", type);
        interval.addProperty("startDate", start.toString());
        interval.addProperty("endDate", end.toString());
        return interval;
    }

    /** sendReport: records the report for the period and recipient, and says where it went. */
    private static JsonObject sendReport(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            if (caller == null) {
                return Auth.expired();
            }
            JsonObject config = Auth.find(s.state.getAsJsonObject("reports").getAsJsonArray("configs"), "uuid", r.group(1));
            String email = r.group(4);
            try {
                if (config == null || !email.contains("@") || LocalDate.parse(r.group(2)).isAfter(LocalDate.parse(r.group(3)))) {
                    return Auth.error("1900", "The report, its period or the e-mail address is not valid");
                }
            } catch (DateTimeParseException e) {
                return Auth.error("1900", "The report, its period or the e-mail address is not valid");
            }
            JsonObject sent = new JsonObject();
            sent.addProperty("uuid", r.group(1));
            sent.addProperty("startDate", r.group(2));
            sent.addProperty("endDate", r.group(3));
            sent.addProperty("email", email);
            sent.addProperty("userId", caller);
            if (!s.state.has("sentReports")) {
                s.state.add("sentReports", new JsonArray());
            }
            s.state.getAsJsonArray("sentReports").add(sent);
            s.print("Mail to " + email + ": " + config.get("displayName").getAsString() + " " + r.group(2) + " to " + r.group(3));
            return message(config.get("displayName").getAsString() + " for " + r.group(2) + " to " + r.group(3) + " sent to " + email);
        }
    }

    private static JsonObject team(StubServer s, StubServer.Request r) {
        return Auth.caller(s, r) == null ? null : Auth.find(s.state.getAsJsonArray("teams"), "teamId", r.group(1));
    }

    private static JsonObject refusal(StubServer s, StubServer.Request r) {
        return Auth.caller(s, r) == null ? Auth.expired() : Auth.error("1900", "That player is not in your team");
    }

    private static JsonObject player(JsonObject team, String userId) {
        return Auth.find(team.getAsJsonArray("players"), "playerId", userId);
    }

    private static boolean coaches(JsonObject team, String userId) {
        return Auth.find(team.getAsJsonArray("players"), "coachId", userId) != null;
    }

    /** Whether a player of the team is the caller's (when self counts) or has the caller above them. */
    private static boolean under(JsonObject team, String userId, String caller, boolean self) {
        JsonObject p = player(team, userId);
        if (p == null || caller == null || (!self && userId.equals(caller))) {
            return false;
        }
        for (; p != null; p = player(team, p.get("coachId").getAsString())) {
            if (p.get("playerId").getAsString().equals(caller)) {
                return true;
            }
        }
        return false;
    }

    private static String name(StubServer s, String userId) {
        JsonObject user = Auth.userBy(s, "userId", userId);
        return user == null ? "User " + userId : user.get("name").getAsString();
    }

    static JsonObject message(String text) {
        JsonObject payload = new JsonObject();
        payload.addProperty("message", text);
        return payload;
    }
}
