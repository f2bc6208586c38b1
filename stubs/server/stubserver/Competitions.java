package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The server replacement's competitions: the home card synopsis (ranks, metric stats, engagement and appreciation
 * counts), the metric dashboard, the rankings (team, overall, leaderboard levels, rank in team, my team) and a
 * metric's activity and trend. State: "competitions" (metrics with weight and a target per interval; teams with
 * coach and players; "players" with team, level, and "pseudoTeam" for a pseudo player who stands for the team he
 * coaches; "fans"; metric "values" logged "daysAgo" before today), "broadcasts" for the engagement counts.
 * Every rank, unit, point and percentage is computed from the stored values within the asked interval; an
 * "Overall" interval ignores the dates.
 */
final class Competitions {

    private static final String API = "server.example";
    private static final String PINTLE = "Pintle Points";
    private static final String[] DASHBOARD_INTERVALS = {"Monthly", "Weekly", "Overall"};
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH);

    private Competitions() {
    }

    static void register(StubServer s) {
        String p = "/rapportserv/npintle/";
        s.route(API, "GET", p + "pd", r -> s.json(synopsis(s, r)));
        s.route(API, "GET", p + "umd/(\\w+)(?:/(\\w+))?", r -> s.json(metrics(s, r)));
        s.route(API, "GET", p + "ctr/([^?]+?)/?", r -> ranking(s, r, (c, caller, seg) -> teamRank(s, c, caller, seg)));
        s.route(API, "GET", p + "cpr/([^?]+?)/?", r -> ranking(s, r, (c, caller, seg) -> overallRank(s, c, seg)));
        s.route(API, "GET", p + "gr/([^?]+?)/?", r -> ranking(s, r, (c, caller, seg) -> leaderboard(s, c, caller, seg)));
        s.route(API, "GET", p + "tpr/([^?]+?)/?", r -> ranking(s, r, (c, caller, seg) -> rankInTeam(s, c, caller, seg, false)));
        s.route(API, "GET", p + "gmt/([^?]+?)/?", r -> ranking(s, r, (c, caller, seg) -> rankInTeam(s, c, caller, seg, true)));
        s.route(API, "GET", p + "img/(\\w+)", r -> s.json(teamImage(s, r)));
        s.route(API, "GET", p + "gua/(\\w+)", r -> s.json(metricHistory(s, r, false)));
        s.route(API, "GET", p + "gut/(\\w+)", r -> s.json(metricHistory(s, r, true)));
    }

    // ---------- the state ----------

    /** A date range of an interval; from == null for "Overall". */
    private static final class Range {
        final LocalDate from, to;

        Range(LocalDate from, LocalDate to) {
            this.from = from;
            this.to = to;
        }

        boolean holds(LocalDate d) {
            return from == null || (!d.isBefore(from) && !d.isAfter(to));
        }
    }

    private static final Range ALL = new Range(null, null);

    /** The range a ranking filter asks: interval, start and end millis; Overall ignores the dates. */
    private static Range range(String interval, String start, String end) {
        if (interval == null || interval.equalsIgnoreCase("Overall")) {
            return ALL;
        }
        return new Range(day(Long.parseLong(start)), day(Long.parseLong(end)));
    }

    private static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** The current month, week (Monday to Sunday) or all, for the dashboard. */
    private static Range current(String interval) {
        LocalDate today = LocalDate.now();
        if (interval.equals("Monthly")) {
            return new Range(today.withDayOfMonth(1), today.withDayOfMonth(today.lengthOfMonth()));
        }
        if (interval.equals("Weekly")) {
            LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
            return new Range(monday, monday.plusDays(6));
        }
        return ALL;
    }

    static JsonObject competition(StubServer s, String id) {
        return Auth.find(s.state.getAsJsonArray("competitions"), "competitionId", id);
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject player(JsonObject c, String userId) {
        return Auth.find(c.getAsJsonArray("players"), "userId", userId);
    }

    private static JsonObject team(JsonObject c, String key, String value) {
        return Auth.find(c.getAsJsonArray("teams"), key, value);
    }

    private static List<JsonObject> playersOf(JsonObject c, String teamId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : list(c, "players")) {
            if (p.get("teamId").getAsString().equals(teamId)) {
                out.add(p);
            }
        }
        return out;
    }

    /** The user's role in the competition: COACH, PLAYER, FAN or null. */
    private static String role(JsonObject c, String userId) {
        if (team(c, "coachId", userId) != null) {
            return "COACH";
        }
        if (player(c, userId) != null) {
            return "PLAYER";
        }
        for (JsonElement f : c.getAsJsonArray("fans")) {
            if (f.getAsString().equals(userId)) {
                return "FAN";
            }
        }
        return null;
    }

    /** A person's name (and designation): an app user's, else the one stored with the player. */
    private static String name(StubServer s, JsonObject c, String userId, String field) {
        JsonObject u = Auth.userBy(s, "userId", userId);
        if (u != null) {
            return u.get(field).getAsString();
        }
        JsonObject p = player(c, userId);
        return p != null && p.has(field) ? p.get(field).getAsString() : "";
    }

    /** A team that has a group goes by its group's current name. */
    private static String teamName(StubServer s, JsonObject t) {
        JsonObject g = Groups.group(s, t.get("groupId").getAsString());
        return g != null ? g.get("name").getAsString() : t.get("teamName").getAsString();
    }

    /** The date a stored value was logged. */
    private static LocalDate dateOf(JsonObject value) {
        return LocalDate.now().minusDays(value.get("daysAgo").getAsLong());
    }

    /** Units of a metric logged by the player within the range; a pseudo player's are his team's. */
    private static long units(JsonObject c, String userId, String metricId, Range range) {
        JsonObject p = player(c, userId);
        if (p != null && p.has("pseudoTeam")) {
            return teamUnits(c, p.get("pseudoTeam").getAsString(), metricId, range);
        }
        long sum = 0;
        for (JsonObject v : list(c, "values")) {
            if (v.get("userId").getAsString().equals(userId) && v.get("metricId").getAsString().equals(metricId)
                    && range.holds(dateOf(v))) {
                sum += v.get("units").getAsLong();
            }
        }
        return sum;
    }

    private static long teamUnits(JsonObject c, String teamId, String metricId, Range range) {
        long sum = 0;
        for (JsonObject p : playersOf(c, teamId)) {
            sum += units(c, p.get("userId").getAsString(), metricId, range);
        }
        return sum;
    }

    /** How many real players a row stands for (one, or a team's), which multiplies the target. */
    private static int headcount(JsonObject c, String teamId, String userId) {
        if (teamId == null) {
            JsonObject p = player(c, userId);
            return p != null && p.has("pseudoTeam") ? headcount(c, p.get("pseudoTeam").getAsString(), null) : 1;
        }
        int n = 0;
        for (JsonObject p : playersOf(c, teamId)) {
            n += headcount(c, null, p.get("userId").getAsString());
        }
        return n;
    }

    private static long target(JsonObject metric, String interval) {
        JsonObject targets = metric.getAsJsonObject("targets");
        String key = interval == null ? "Overall" : Character.toUpperCase(interval.charAt(0)) + interval.substring(1).toLowerCase();
        return targets.has(key) ? targets.get(key).getAsLong() : 0;
    }

    // ---------- rows: one player or team with its units, points and ranks per metric ----------

    private static final class Row {
        final JsonObject json = new JsonObject();
        final Map<String, Long> score = new LinkedHashMap<>(); // metric name (and Pintle Points) to what it is ranked by
        final Map<String, long[]> unitsTarget = new LinkedHashMap<>();
    }

    /** A row's metric data over the range: per metric units, points, target and achievement, and the Pintle Points. */
    private static Row row(JsonObject c, String teamId, String userId, Range range, String interval) {
        Row row = new Row();
        JsonArray data = new JsonArray();
        long pintle = 0;
        int heads = headcount(c, teamId, userId);
        for (JsonObject m : list(c, "metrics")) {
            String id = m.get("metricId").getAsString();
            long units = teamId != null ? teamUnits(c, teamId, id, range) : units(c, userId, id, range);
            long points = units * m.get("weight").getAsLong();
            long target = target(m, interval) * heads;
            pintle += points;
            data.add(metricData(m.get("name").getAsString(), units, points, target));
            row.score.put(m.get("name").getAsString(), units);
            row.unitsTarget.put(m.get("name").getAsString(), new long[]{units, target});
        }
        data.add(metricData(PINTLE, pintle, pintle, 0));
        row.score.put(PINTLE, pintle);
        row.json.add("metricData", data);
        row.json.addProperty("pintlePoints", String.valueOf(pintle));
        return row;
    }

    private static JsonObject metricData(String name, long units, long points, long target) {
        JsonObject d = new JsonObject();
        d.addProperty("metricName", name);
        d.addProperty("pctAchievment", pct(units, target));
        d.addProperty("units", String.valueOf(units));
        d.addProperty("points", String.valueOf(points));
        JsonObject t = new JsonObject();
        t.addProperty("target", String.valueOf(target));
        d.add("target", t);
        d.addProperty("negative", false);
        return d;
    }

    private static String pct(long units, long target) {
        return String.valueOf(target == 0 ? 0 : units * 100 / target);
    }

    /** Ranks every row per metric (one more than the rows that did better), as "teamRanks" or "playerRanks". */
    private static void rank(List<Row> rows, String key) {
        for (Row row : rows) {
            JsonArray ranks = new JsonArray();
            for (Map.Entry<String, Long> e : row.score.entrySet()) {
                int position = 1;
                for (Row other : rows) {
                    if (other.score.get(e.getKey()) > e.getValue()) {
                        position++;
                    }
                }
                JsonObject r = new JsonObject();
                r.addProperty("metric", e.getKey());
                r.addProperty("position", String.valueOf(position));
                ranks.add(r);
            }
            row.json.add(key, ranks);
        }
    }

    private static JsonArray summary(JsonObject c, List<Row> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject m : list(c, "metrics")) {
            String name = m.get("name").getAsString();
            long units = 0, target = 0;
            for (Row row : rows) {
                units += row.unitsTarget.get(name)[0];
                target += row.unitsTarget.get(name)[1];
            }
            JsonObject o = new JsonObject();
            o.addProperty("metricName", name);
            o.addProperty("totalUnits", String.valueOf(units));
            o.addProperty("totalTarget", String.valueOf(target));
            o.addProperty("pctAchievment", pct(units, target));
            out.add(o);
        }
        return out;
    }

    private static Row playerRow(StubServer s, JsonObject c, JsonObject p, Range range, String interval) {
        String userId = p.get("userId").getAsString();
        Row row = row(c, null, userId, range, interval);
        row.json.addProperty("userId", userId);
        row.json.addProperty("name", name(s, c, userId, "name"));
        row.json.addProperty("profileImage", "");
        JsonObject u = Auth.userBy(s, "userId", userId);
        row.json.addProperty("profileImageId", u == null ? 0 : Auth.number(u.get("profilePic")));
        row.json.addProperty("pseudoPlayer", String.valueOf(p.has("pseudoTeam")));
        return row;
    }

    private static List<Row> players(StubServer s, JsonObject c, List<JsonObject> players, Range range, String interval, String key) {
        List<Row> rows = new ArrayList<>();
        for (JsonObject p : players) {
            rows.add(playerRow(s, c, p, range, interval));
        }
        rank(rows, key);
        return rows;
    }

    private static JsonArray json(List<Row> rows) {
        JsonArray out = new JsonArray();
        for (Row row : rows) {
            out.add(row.json);
        }
        return out;
    }

    private static void dates(JsonObject payload, JsonObject c) {
        payload.addProperty("startDate", c.get("startDate").getAsString());
        payload.addProperty("endDate", c.get("endDate").getAsString());
        payload.addProperty("coverImage", c.get("coverImage").getAsString());
    }

    // ---------- endpoints ----------

    /** getActivity: the caller's competitions by role with ranks, metric stats, engagement and appreciation counts. */
    private static JsonObject synopsis(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            if (caller == null) {
                return Auth.expired();
            }
            JsonArray cards = new JsonArray();
            JsonArray metrics = new JsonArray();
            for (JsonElement e : s.state.getAsJsonArray("competitions")) {
                JsonObject c = e.getAsJsonObject();
                String role = role(c, caller);
                if (role == null) {
                    continue;
                }
                JsonObject card = new JsonObject();
                card.addProperty("competitionId", c.get("competitionId").getAsString());
                card.addProperty("name", c.get("name").getAsString());
                card.addProperty("type", role);
                dates(card, c);
                List<JsonObject> real = realPlayers(c);
                card.addProperty("totalTeams", String.valueOf(list(c, "teams").size()));
                card.addProperty("totalPlayers", String.valueOf(real.size()));
                if (role.equals("PLAYER")) {
                    String teamId = player(c, caller).get("teamId").getAsString();
                    card.addProperty("points", String.valueOf(row(c, null, caller, ALL, null).score.get(PINTLE)));
                    card.add("overallRank", position(c, real, caller, null));
                    card.add("rankInTeam", position(c, playersOf(c, teamId), caller, null));
                    card.add("teamRank", position(c, list(c, "teams"), null, teamId));
                    for (JsonObject m : list(c, "metrics")) {
                        metrics.add(metricStats(c, caller, m));
                    }
                } else {
                    JsonObject coached = team(c, "coachId", caller);
                    long points = 0;
                    for (JsonObject t : coached != null ? java.util.Collections.singletonList(coached) : list(c, "teams")) {
                        points += row(c, t.get("teamId").getAsString(), null, ALL, null).score.get(PINTLE);
                    }
                    card.addProperty("points", String.valueOf(points));
                }
                cards.add(card);
            }
            JsonObject payload = new JsonObject();
            payload.add("competitionSynopsises", cards);
            payload.add("userMetricData", metrics);
            payload.add("engagementStats", Appreciation.engagement(s, caller));
            payload.add("appreciationStats", Appreciation.pats(s, caller));
            return payload;
        }
    }

    /** The all-time Pintle Points position of a player (or team) among the given players (or teams), out of how many. */
    private static JsonObject position(JsonObject c, List<JsonObject> among, String userId, String teamId) {
        long mine = row(c, teamId, userId, ALL, null).score.get(PINTLE);
        int position = 1;
        for (JsonObject o : among) {
            if (row(c, teamId == null ? null : o.get("teamId").getAsString(), teamId == null ? o.get("userId").getAsString() : null,
                    ALL, null).score.get(PINTLE) > mine) {
                position++;
            }
        }
        return rank(position, among.size());
    }

    private static List<JsonObject> realPlayers(JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : list(c, "players")) {
            if (!p.has("pseudoTeam")) {
                out.add(p);
            }
        }
        return out;
    }

    private static JsonObject rank(int position, int outOf) {
        JsonObject o = new JsonObject();
        o.addProperty("position", String.valueOf(position));
        o.addProperty("outof", String.valueOf(outOf));
        return o;
    }

    /** This and last month's units of a metric, each marked when it is the player's best month. */
    private static JsonObject metricStats(JsonObject c, String userId, JsonObject m) {
        Map<YearMonth, Long> months = months(c, userId, m.get("metricId").getAsString());
        long best = 0;
        for (long u : months.values()) {
            best = Math.max(best, u);
        }
        JsonObject o = new JsonObject();
        o.addProperty("metricId", m.get("metricId").getAsString());
        o.addProperty("name", m.get("name").getAsString());
        YearMonth now = YearMonth.now();
        o.add("currentScore", score(months.getOrDefault(now, 0L), best));
        o.add("lastScore", score(months.getOrDefault(now.minusMonths(1), 0L), best));
        return o;
    }

    private static JsonObject score(long units, long best) {
        JsonObject o = new JsonObject();
        o.addProperty("interval", "MONTHLY");
        o.addProperty("units", String.valueOf(units));
        o.addProperty("personalBest", units > 0 && units == best);
        return o;
    }

    /** A player's units of a metric per month, newest first. */
    private static Map<YearMonth, Long> months(JsonObject c, String userId, String metricId) {
        java.util.TreeMap<YearMonth, Long> months = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
        for (JsonObject v : list(c, "values")) {
            if (v.get("userId").getAsString().equals(userId) && v.get("metricId").getAsString().equals(metricId)) {
                months.merge(YearMonth.from(dateOf(v)), v.get("units").getAsLong(), Long::sum);
            }
        }
        return months;
    }

    /** getMetrics (the caller's) and getMetricsManager (a player's): each metric's current month, week and all-time units. */
    private static JsonObject metrics(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            JsonObject c = competition(s, r.group(1));
            if (caller == null || c == null) {
                return Auth.expired();
            }
            String userId = r.group(2) != null ? r.group(2) : caller;
            JsonArray data = new JsonArray();
            for (String interval : DASHBOARD_INTERVALS) {
                for (JsonObject m : list(c, "metrics")) {
                    long units = units(c, userId, m.get("metricId").getAsString(), current(interval));
                    JsonObject d = metricData(m.get("name").getAsString(), units, units * m.get("weight").getAsLong(),
                            target(m, interval) * headcount(c, null, userId));
                    d.getAsJsonObject("target").addProperty("interval", interval);
                    data.add(d);
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("metricData", data);
            return payload;
        }
    }

    /** A ranking's reply from the competition, the caller and the path's segments after the call's name. */
    private interface Ranking {
        JsonObject reply(JsonObject competition, String caller, String[] segments);
    }

    /** Runs a ranking for a signed-in caller; the first path segment names the competition. */
    private static StubServer.Reply ranking(StubServer s, StubServer.Request r, Ranking ranking) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            String[] seg = r.group(1).split("/");
            JsonObject c = competition(s, seg[0]);
            return s.json(caller == null || c == null ? Auth.expired() : ranking.reply(c, caller, seg));
        }
    }

    /** The payload of a list of players: the competition's dates and cover, their summary and rows. */
    private static JsonObject players(JsonObject payload, JsonObject c, List<Row> rows) {
        dates(payload, c);
        payload.add("metricDataSummary", summary(c, rows));
        payload.add("players", json(rows));
        return payload;
    }

    /** teamRank(Filter/StartEndDate): every team ranked, and the caller's teams. */
    private static JsonObject teamRank(StubServer s, JsonObject c, String caller, String[] seg) {
        String interval = seg.length == 4 ? seg[1] : seg.length == 3 ? "Custom" : null;
        Range range = seg.length == 4 ? range(seg[1], seg[2], seg[3]) : seg.length == 3 ? range("Custom", seg[1], seg[2]) : ALL;
        List<Row> rows = new ArrayList<>();
        JsonArray userTeams = new JsonArray();
        for (JsonObject t : list(c, "teams")) {
            String teamId = t.get("teamId").getAsString();
            Row row = row(c, teamId, null, range, interval);
            row.json.addProperty("teamId", teamId);
            row.json.addProperty("teamName", teamName(s, t));
            row.json.addProperty("groupId", t.get("groupId").getAsString());
            row.json.addProperty("coverImageId", t.get("coverImageId").getAsString());
            rows.add(row);
            JsonObject me = player(c, caller);
            if (t.get("coachId").getAsString().equals(caller) || (me != null && me.get("teamId").getAsString().equals(teamId))) {
                userTeams.add(teamId);
            }
        }
        rank(rows, "teamRanks");
        JsonObject comp = new JsonObject();
        comp.addProperty("name", c.get("name").getAsString());
        comp.addProperty("teamCount", String.valueOf(rows.size()));
        dates(comp, c);
        comp.add("teams", json(rows));
        comp.add("metricDataSummary", summary(c, rows));
        JsonArray comps = new JsonArray();
        comps.add(comp);
        JsonObject payload = new JsonObject();
        payload.add("competitions", comps);
        payload.add("userTeams", userTeams);
        return payload;
    }

    /** overallRank(Filter): every real player ranked. */
    private static JsonObject overallRank(StubServer s, JsonObject c, String[] seg) {
        String interval = seg.length == 4 ? seg[1] : null;
        List<Row> rows = players(s, c, realPlayers(c), seg.length == 4 ? range(seg[1], seg[2], seg[3]) : ALL, interval, "playerRanks");
        JsonObject payload = new JsonObject();
        payload.addProperty("name", c.get("name").getAsString());
        payload.addProperty("playerCount", String.valueOf(rows.size()));
        return players(payload, c, rows);
    }

    /** newoverallRank(Filter): the players of one level (0: the caller's, else the lowest), with its bounds. */
    private static JsonObject leaderboard(StubServer s, JsonObject c, String caller, String[] seg) {
        List<JsonObject> levels = list(c, "levels");
        int level = Integer.parseInt(seg[1]);
        if (level == 0) {
            JsonObject me = player(c, caller);
            level = me != null ? me.get("level").getAsInt() : levels.get(0).get("level").getAsInt();
        }
        JsonObject found = null;
        for (JsonObject l : levels) {
            if (l.get("level").getAsInt() == level) {
                found = l;
            }
        }
        if (found == null) {
            return Auth.error("2100", "No level " + level + " in this competition");
        }
        List<JsonObject> atLevel = new ArrayList<>();
        for (JsonObject p : list(c, "players")) {
            if (p.get("level").getAsInt() == level) {
                atLevel.add(p);
            }
        }
        String interval = seg.length == 5 ? seg[2] : null;
        List<Row> rows = players(s, c, atLevel, seg.length == 5 ? range(seg[2], seg[3], seg[4]) : ALL, interval, "playerRanks");
        JsonObject payload = new JsonObject();
        payload.addProperty("competitionName", c.get("name").getAsString());
        payload.addProperty("levelName", found.get("levelName").getAsString());
        payload.addProperty("level", level);
        payload.addProperty("top", level == levels.get(levels.size() - 1).get("level").getAsInt());
        payload.addProperty("bottom", level == levels.get(0).get("level").getAsInt());
        payload.addProperty("playerCount", String.valueOf(rows.size()));
        return players(payload, c, rows);
    }

    /**
     * rankInTeam (tpr) and myTeam (gmt), told apart by the segments after the competition id:
     * tpr: none or interval/start/end (the caller's team), team (+ interval/start/end), team/pseudo player (+ ...);
     * gmt: none or interval/start/end (the team the caller coaches), coach (+ interval/start/end/).
     */
    private static JsonObject rankInTeam(StubServer s, JsonObject c, String caller, String[] seg, boolean coached) {
        int n = seg.length - 1;
        boolean filtered = n >= 3;
        int ids = filtered ? n - 3 : n;
        JsonObject t;
        if (coached) {
            t = team(c, "coachId", ids == 1 ? seg[1] : caller);
        } else if (ids == 2) {
            JsonObject pseudo = player(c, seg[2]);
            t = pseudo == null || !pseudo.has("pseudoTeam") ? null : team(c, "teamId", pseudo.get("pseudoTeam").getAsString());
        } else if (ids == 1) {
            t = team(c, "teamId", seg[1]);
        } else {
            JsonObject me = player(c, caller);
            t = me == null ? null : team(c, "teamId", me.get("teamId").getAsString());
        }
        if (t == null) {
            return Auth.error("1900", "No team found");
        }
        String interval = filtered ? seg[ids + 1] : null;
        Range range = filtered ? range(seg[ids + 1], seg[ids + 2], seg[ids + 3]) : ALL;
        String teamId = t.get("teamId").getAsString();
        List<Row> rows = players(s, c, playersOf(c, teamId), range, interval, "playerRanks");
        JsonObject team = new JsonObject();
        team.addProperty("teamId", teamId);
        team.addProperty("teamName", teamName(s, t));
        team.addProperty("playerCount", String.valueOf(rows.size()));
        team.addProperty("coverImage", t.get("coverImage").getAsString());
        team.add("players", json(rows));
        JsonArray teams = new JsonArray();
        teams.add(team);
        JsonObject payload = new JsonObject();
        payload.addProperty("compId", c.get("competitionId").getAsString());
        payload.addProperty("name", c.get("name").getAsString());
        dates(payload, c);
        payload.add("teams", teams);
        payload.add("metricDataSummary", summary(c, rows));
        return payload;
    }

    /** teamRankImage: a team's cover picture by its image id. */
    private static JsonObject teamImage(StubServer s, StubServer.Request r) {
        synchronized (s) {
            if (Auth.caller(s, r) == null) {
                return Auth.expired();
            }
            JsonArray images = new JsonArray();
            for (JsonElement e : s.state.getAsJsonArray("competitions")) {
                JsonObject t = team(e.getAsJsonObject(), "coverImageId", r.group(1));
                if (t != null) {
                    JsonObject image = new JsonObject();
                    image.addProperty("mediaId", r.group(1));
                    image.addProperty("media", t.get("coverImage").getAsString());
                    images.add(image);
                    break;
                }
            }
            if (images.size() == 0) {
                return Auth.error("1900", "No such image");
            }
            JsonObject payload = new JsonObject();
            payload.add("images", images);
            return payload;
        }
    }

    /**
     * getUserActivity (everyone's logged entries of the metric, newest first) and getUserTrend (the caller's
     * units per month, newest first); both with the caller's best month.
     */
    private static JsonObject metricHistory(StubServer s, StubServer.Request r, boolean trend) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            if (caller == null) {
                return Auth.expired();
            }
            for (JsonElement e : s.state.getAsJsonArray("competitions")) {
                JsonObject c = e.getAsJsonObject();
                for (JsonObject m : list(c, "metrics")) {
                    if (m.get("metricId").getAsString().equals(r.group(1))) {
                        return history(s, c, m, caller, trend);
                    }
                }
            }
            return Auth.error("1900", "No such metric");
        }
    }

    private static JsonObject history(StubServer s, JsonObject c, JsonObject m, String caller, boolean trend) {
        String metricId = m.get("metricId").getAsString();
        Map<YearMonth, Long> months = months(c, caller, metricId);
        YearMonth best = null;
        for (Map.Entry<YearMonth, Long> e : months.entrySet()) {
            if (best == null || e.getValue() > months.get(best)) {
                best = e.getKey();
            }
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("metricId", metricId);
        payload.addProperty("metricName", m.get("name").getAsString());
        payload.addProperty("interval", "Monthly");
        payload.addProperty("personalBest", best == null ? "0" : String.valueOf(months.get(best)));
        payload.addProperty("personalBestOn", best == null ? "" : best.format(MONTH));
        JsonArray rows = new JsonArray();
        if (trend) {
            for (Map.Entry<YearMonth, Long> e : months.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("duration", e.getKey().format(MONTH));
                o.addProperty("units", String.valueOf(e.getValue()));
                rows.add(o);
            }
            payload.add("trends", rows);
        } else {
            List<JsonObject> values = new ArrayList<>();
            for (JsonObject v : list(c, "values")) {
                if (v.get("metricId").getAsString().equals(metricId)) {
                    values.add(v);
                }
            }
            values.sort(java.util.Comparator.comparingLong(v -> v.get("daysAgo").getAsLong()));
            for (JsonObject v : values) {
                String userId = v.get("userId").getAsString();
                LocalDate d = dateOf(v);
                JsonObject o = new JsonObject();
                o.addProperty("units", v.get("units").getAsString());
                o.addProperty("msg", "logged " + v.get("units").getAsString() + " " + m.get("name").getAsString());
                o.addProperty("userName", name(s, c, userId, "name"));
                o.addProperty("designation", name(s, c, userId, "designation"));
                o.addProperty("createTime", String.valueOf(d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
                o.addProperty("displayTime", ChronoUnit.DAYS.between(d, LocalDate.now()) == 0 ? "Today"
                        : d.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)));
                rows.add(o);
            }
            payload.add("activities", rows);
        }
        return payload;
    }
}
