package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The server replacement's metric list, milestone and badge endpoints. State from the seed: "metricList" (the
 * domain's metrics), "metricEntries" (a user's metric value at a time, the source of every milestone and challenge
 * standing), "milestones" (as created: metric, value, points, start/end time, recurring interval, viewer groups,
 * creator), "badges" (badge art and points) and "badgeAwards" (which user earned which badge, when).
 */
final class Milestones {

    private static final String API = "server.example";
    static final int PAGE_SIZE = 20;
    private static final long DAY = 24L * 60 * 60 * 1000;

    private Milestones() {
    }

    static void register(StubServer s) {
        s.route(API, "GET", "/rapportserv/npintle/gm", r -> s.json(metrics(s, r)));
        s.route(API, "POST", "/rapportserv/npintle/cm", r -> s.json(create(s, r)));
        s.route(API, "GET", "/rapportserv/npintle/gum/(\\d+)", r -> s.json(list(s, r, false)));
        s.route(API, "GET", "/rapportserv/npintle/gam/(\\d+)", r -> s.json(list(s, r, true)));
        s.route(API, "GET", "/rapportserv/npintle/gb/(\\d+)", r -> s.json(badges(s, r)));
    }

    /** getMetrics: the domain's metrics. */
    private static JsonObject metrics(StubServer s, StubServer.Request r) {
        synchronized (s) {
            JsonObject payload = new JsonObject();
            if (caller(s, r) == null) {
                return Auth.expired();
            }
            payload.add("metricList", s.state.getAsJsonArray("metricList").deepCopy());
            return payload;
        }
    }

    /** createMilestone: stored with its creator; the reply's message is what the app shows. */
    private static JsonObject create(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String userId = caller(s, r);
            if (userId == null) {
                return Auth.expired();
            }
            JsonObject milestone = s.gson.fromJson(r.bodyText(), JsonObject.class);
            if (milestone.get("name") == null || milestone.get("name").getAsString().trim().isEmpty()) {
                return message("1300", "Milestone name can not be empty");
            }
            if (metric(s, milestone.get("metricId").getAsLong()) == null) {
                return message("1300", "Choose a metric");
            }
            JsonArray milestones = s.state.getAsJsonArray("milestones");
            milestone.addProperty("milestoneId", nextId(milestones, "milestoneId"));
            milestone.addProperty("creatorId", userId);
            milestones.add(milestone);
            return message(null, "Milestone " + milestone.get("name").getAsString() + " created");
        }
    }

    /** getUpcomingMilestones / getAchievedMilestones: the caller's milestones, one page, newest start first. */
    private static JsonObject list(StubServer s, StubServer.Request r, boolean achieved) {
        synchronized (s) {
            String userId = caller(s, r);
            if (userId == null) {
                return Auth.expired();
            }
            int pageNo = Integer.parseInt(r.group(1));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.state.getAsJsonArray("milestones")) {
                JsonObject m = e.getAsJsonObject();
                if (!sees(s, userId, m)) {
                    continue;
                }
                JsonObject row = row(s, m, userId);
                boolean mine = row.get("userAchieved").getAsBoolean();
                if (achieved ? mine : !mine && m.get("endTime").getAsLong() >= System.currentTimeMillis()) {
                    rows.add(row);
                }
            }
            rows.sort((a, b) -> Long.compare(b.get("startDate").getAsLong(), a.get("startDate").getAsLong()));
            JsonObject payload = new JsonObject();
            payload.addProperty("pageNo", pageNo);
            payload.add("milestones", page(rows, pageNo));
            return payload;
        }
    }

    /** A milestone as the lists show it, with the caller's achievements and how many users achieved it. */
    private static JsonObject row(StubServer s, JsonObject m, String userId) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"milestoneId", "name", "description", "metricId", "milestoneValue", "milestonePoints"}) {
            row.add(key, m.get(key));
        }
        row.addProperty("metricName", metric(s, m.get("metricId").getAsLong()).get("metricName").getAsString());
        row.add("interval", m.get("recurringInterval"));
        row.add("startDate", m.get("startTime"));
        row.addProperty("displayStartDate", display(m.get("startTime").getAsLong()));
        row.add("dueDate", m.get("endTime"));
        row.addProperty("displayDueDate", display(m.get("endTime").getAsLong()));
        long achievers = 0;
        for (String member : viewers(s, m)) {
            if (!achievements(s, m, member).isEmpty()) {
                achievers++;
            }
        }
        List<Long> mine = achievements(s, m, userId);
        row.addProperty("achivedUserCount", achievers);
        row.addProperty("userAchivedTimes", mine.size());
        row.addProperty("userAchieved", !mine.isEmpty());
        row.addProperty("lastAchievedDate", mine.isEmpty() ? 0 : mine.get(mine.size() - 1));
        creator(s, row, m);
        return row;
    }

    /**
     * When the user reached the milestone's value, once per period of its recurring interval (None: the whole
     * start-to-end span), oldest first: the time of the entry that brought the period's sum to the value.
     */
    static List<Long> achievements(StubServer s, JsonObject m, String userId) {
        long start = m.get("startTime").getAsLong();
        String interval = m.has("recurringInterval") && !m.get("recurringInterval").isJsonNull() ? m.get("recurringInterval").getAsString() : "None";
        List<Long> times = new ArrayList<>();
        long period = -1, sum = 0;
        for (JsonObject entry : entries(s, m.get("metricId").getAsLong(), userId, start, m.get("endTime").getAsLong())) {
            long time = entry.get("time").getAsLong();
            long p = periodOf(interval, start, time);
            if (p != period) {
                period = p;
                sum = 0;
            }
            long before = sum;
            sum += entry.get("value").getAsLong();
            if (before < m.get("milestoneValue").getAsLong() && sum >= m.get("milestoneValue").getAsLong()) {
                times.add(time);
            }
        }
        return times;
    }

    private static long periodOf(String interval, long start, long time) {
        switch (interval) {
            case "Daily":
                return (time - start) / DAY;
            case "Weekly":
                return (time - start) / (7 * DAY);
            case "Monthly":
                Calendar from = Calendar.getInstance(), at = Calendar.getInstance();
                from.setTimeInMillis(start);
                at.setTimeInMillis(time);
                return (at.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12L + at.get(Calendar.MONTH) - from.get(Calendar.MONTH);
            default:
                return 0;
        }
    }

    /** The user's entries of a metric between from and to, oldest first. */
    static List<JsonObject> entries(StubServer s, long metricId, String userId, long from, long to) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : s.state.getAsJsonArray("metricEntries")) {
            JsonObject entry = e.getAsJsonObject();
            long time = entry.get("time").getAsLong();
            if (entry.get("metricId").getAsLong() == metricId && entry.get("userId").getAsString().equals(userId)
                    && time >= from && time <= to) {
                entries.add(entry);
            }
        }
        entries.sort((a, b) -> Long.compare(a.get("time").getAsLong(), b.get("time").getAsLong()));
        return entries;
    }

    /** getBadges: the badges the caller earned, newest first, one page. */
    private static JsonObject badges(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String userId = caller(s, r);
            if (userId == null) {
                return Auth.expired();
            }
            int pageNo = Integer.parseInt(r.group(1));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.state.getAsJsonArray("badgeAwards")) {
                JsonObject award = e.getAsJsonObject();
                if (!award.get("userId").getAsString().equals(userId)) {
                    continue;
                }
                for (JsonElement b : s.state.getAsJsonArray("badges")) {
                    if (b.getAsJsonObject().get("badgeId").equals(award.get("badgeId"))) {
                        JsonObject row = b.getAsJsonObject().deepCopy();
                        row.add("assignedDate", award.get("assignedDate"));
                        rows.add(row);
                    }
                }
            }
            rows.sort((a, b) -> Long.compare(b.get("assignedDate").getAsLong(), a.get("assignedDate").getAsLong()));
            JsonObject payload = new JsonObject();
            payload.addProperty("pageNo", pageNo);
            payload.add("badges", page(rows, pageNo));
            return payload;
        }
    }

    static JsonArray page(List<JsonObject> rows, int pageNo) {
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * PAGE_SIZE; i >= 0 && i < Math.min(rows.size(), pageNo * PAGE_SIZE); i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    static JsonObject metric(StubServer s, long metricId) {
        for (JsonElement e : s.state.getAsJsonArray("metricList")) {
            if (e.getAsJsonObject().get("metricId").getAsLong() == metricId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The members of an item's viewer groups ("1,2"), and its creator. */
    static List<String> viewers(StubServer s, JsonObject item) {
        List<String> viewers = new ArrayList<>();
        viewers.add(item.get("creatorId").getAsString());
        String groups = item.has("viewerGroups") && !item.get("viewerGroups").isJsonNull() ? item.get("viewerGroups").getAsString() : "";
        for (String groupId : groups.split(",")) {
            for (JsonElement g : s.state.getAsJsonArray("groups")) {
                if (g.getAsJsonObject().get("groupId").getAsString().equals(groupId.trim())) {
                    for (JsonElement member : g.getAsJsonObject().getAsJsonArray("members")) {
                        if (!viewers.contains(member.getAsString())) {
                            viewers.add(member.getAsString());
                        }
                    }
                }
            }
        }
        return viewers;
    }

    static boolean sees(StubServer s, String userId, JsonObject item) {
        return viewers(s, item).contains(userId);
    }

    /** Adds creatorId, creatorName and creatorDesignation of the item's creator to a reply row. */
    static void creator(StubServer s, JsonObject row, JsonObject item) {
        row.add("creatorId", item.get("creatorId"));
        for (JsonElement e : s.state.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("userId").equals(item.get("creatorId"))) {
                row.add("creatorName", user.get("name"));
                row.add("creatorDesignation", user.get("designation"));
            }
        }
    }

    static String display(long time) {
        return new SimpleDateFormat("dd MMM yyyy").format(new Date(time));
    }

    static long nextId(JsonArray items, String key) {
        long max = 0;
        for (JsonElement e : items) {
            max = Math.max(max, e.getAsJsonObject().get(key).getAsLong());
        }
        return max + 1;
    }

    /** The signed-in caller of the team, or null. */
    static String caller(StubServer s, StubServer.Request r) {
        return s.state.get("domain").getAsString().equalsIgnoreCase(r.query.getOrDefault("domain", "")) ? Auth.caller(s, r) : null;
    }

    static JsonObject message(String code, String message) {
        JsonObject payload = new JsonObject();
        if (code != null) {
            payload.addProperty("responseCode", code);
        }
        payload.addProperty("message", message);
        return payload;
    }
}
