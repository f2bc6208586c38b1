/*
 * Serves the appreciation and engagement routes from the shared JSON state held by StubServer, and
 * each route handler locks on the server object while it reads or changes that state. Sending an
 * appreciation appends a broadcast whose id is one past the highest stored id. The list routes
 * keep the broadcasts that match the appreciation flag and the caller's action, sort them newest
 * first and cut pages of 20. The activity counters reuse the same filter.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Auth.contains;
import static stubserver.Auth.ids;
import static stubserver.Auth.text;
import static stubserver.Auth.userBy;
import static stubserver.Broadcasts.array;

/**
 * The server replacement's appreciation and engagement endpoints: the reasons ("appreciationTypes"), sending an
 * appreciation (stored in "broadcasts" with contentType APPRECIATION, its receivers in "apReceiverUsers" and
 * "apReceiverGroups"), and the caller's engagement lists over "broadcasts" (sent, liked through "likes",
 * commented on through "comments"; pats received and given), 20 a page, newest first.
 */
final class Appreciation {

    private static final String API = "server.example";
    private static final int PAGE = 20;

    private Appreciation() {
    }

    static void register(StubServer s) {
        s.route(API, "GET", "/rapportserv/bc/gbcst/(\\w+)", r -> types(s, r));
        s.route(API, "POST", "/rapportserv/bc/ca", r -> s.json(send(s, r)));
        s.route(API, "GET", "/rapportserv/bc/gmbc/(\\w+)/(\\d+)", r -> s.json(page(s, r, false)));
        s.route(API, "GET", "/rapportserv/bc/gmap/(\\w+)/(\\d+)", r -> s.json(page(s, r, true)));
    }

    /** broadcastType: the reasons of a content type, one payload entry each. */
    private static StubServer.Reply types(StubServer s, StubServer.Request r) {
        JsonArray payload = new JsonArray();
        synchronized (s) {
            if (Auth.caller(s, r) == null) {
                payload.add(Auth.expired());
            } else if (!r.group(1).equalsIgnoreCase("appreciation")) {
                payload.add(Auth.error("1800", "No reasons for " + r.group(1)));
            } else {
                payload = s.state.getAsJsonArray("appreciationTypes").deepCopy();
            }
        }
        JsonObject body = new JsonObject();
        body.add("header", new JsonObject());
        body.add("payload", payload);
        return new StubServer.Reply(200, "application/json", s.gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** sendAppreciation: stores the appreciation as a broadcast of contentType APPRECIATION. */
    private static JsonObject send(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            if (caller == null) {
                return Auth.expired();
            }
            Map<String, byte[]> parts = Auth.multipart(r);
            JsonArray users = ids(parts.get("apReceiverUsers"));
            JsonArray groups = ids(parts.get("apReceiverGroups"));
            if (users.size() == 0 && groups.size() == 0) {
                return Auth.error("1800", "Please select a user");
            }
            String typeId = text(parts.get("typeId"));
            String title = "Appreciation";
            for (JsonElement e : s.state.getAsJsonArray("appreciationTypes")) {
                if (e.getAsJsonObject().get("subTypeId").getAsString().equals(typeId)) {
                    title = e.getAsJsonObject().get("subTypeName").getAsString();
                }
            }
            JsonArray broadcasts = s.state.getAsJsonArray("broadcasts");
            long id = 0;
            for (JsonElement e : broadcasts) {
                id = Math.max(id, e.getAsJsonObject().get("broadcastId").getAsLong());
            }
            JsonObject b = new JsonObject();
            b.addProperty("broadcastId", id + 1);
            b.addProperty("senderId", caller);
            b.addProperty("title", title);
            b.addProperty("description", text(parts.get("detail")));
            b.addProperty("contentType", "APPRECIATION");
            b.addProperty("contentSubType", typeId.isEmpty() ? 0 : Long.parseLong(typeId));
            b.addProperty("time", System.currentTimeMillis());
            b.add("viewerUsers", ids(parts.get("viewerUsers")));
            b.add("viewerGroups", ids(parts.get("viewerGroups")));
            b.add("apReceiverUsers", users);
            b.add("apReceiverGroups", groups);
            b.addProperty("imageId", parts.containsKey("image") ? Groups.store(s, parts.get("image")) : 0);
            b.addProperty("imageThumbId", parts.containsKey("imageThumb") ? Groups.store(s, parts.get("imageThumb")) : 0);
            b.add("likes", new JsonArray());
            b.add("comments", new JsonArray());
            broadcasts.add(b);
            JsonObject payload = new JsonObject();
            payload.addProperty("responseCode", "1200");
            return payload;
        }
    }

    /**
     * One page of the caller's engagement list: getMyBroadcastList (send, like, comment) or getMyAppreciationsList
     * (received, given).
     */
    private static JsonObject page(StubServer s, StubServer.Request r, boolean pats) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            if (caller == null) {
                return Auth.expired();
            }
            String action = r.group(1);
            int page = Integer.parseInt(r.group(2));
            List<JsonObject> chosen = new ArrayList<>();
            for (JsonElement e : s.state.getAsJsonArray("broadcasts")) {
                JsonObject b = e.getAsJsonObject();
                if (pats == isPat(b) && in(s, b, caller, action)) {
                    chosen.add(b);
                }
            }
            chosen.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
            if (chosen.isEmpty()) {
                return Auth.error("1900", "");
            }
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(chosen.size(), page * PAGE); i++) {
                rows.add(row(s, chosen.get(i), caller));
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("pageNumber", page);
            payload.addProperty("unreadNotificationCount", String.valueOf(Notifications.unread(s, caller)));
            payload.add("broadcasts", rows);
            return payload;
        }
    }

    private static boolean isPat(JsonObject b) {
        return "APPRECIATION".equalsIgnoreCase(b.get("contentType").getAsString());
    }

    /** Whether the broadcast belongs to the caller's list of that action. */
    private static boolean in(StubServer s, JsonObject b, String caller, String action) {
        switch (action) {
            case "send":
            case "given":
                return caller.equals(b.get("senderId").getAsString());
            case "like":
                return contains(b.getAsJsonArray("likes"), caller);
            case "comment":
                for (JsonElement c : array(b, "comments")) {
                    if (caller.equals(c.getAsJsonObject().get("userId").getAsString())) {
                        return true;
                    }
                }
                return false;
            case "received":
                if (contains(b.getAsJsonArray("apReceiverUsers"), caller)) {
                    return true;
                }
                for (JsonElement g : s.state.getAsJsonArray("groups")) {
                    JsonObject group = g.getAsJsonObject();
                    if (contains(b.getAsJsonArray("apReceiverGroups"), group.get("groupId").getAsString())
                            && contains(group.getAsJsonArray("members"), caller)) {
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    /** A broadcast as the list replies show it. */
    private static JsonObject row(StubServer s, JsonObject b, String caller) {
        String sender = b.get("senderId").getAsString();
        JsonObject user = userBy(s, "userId", sender);
        String senderName = user == null ? "" : user.get("name").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("broadcastId", b.get("broadcastId").getAsString());
        o.addProperty("senderId", sender);
        o.addProperty("senderName", senderName);
        o.addProperty("viewers", Broadcasts.viewers(s, b));
        o.addProperty("liked", contains(b.getAsJsonArray("likes"), caller));
        o.addProperty("title", b.get("title").getAsString());
        o.addProperty("bodyText", b.get("description").getAsString());
        o.addProperty("likeCount", array(b, "likes").size());
        o.addProperty("commentCount", array(b, "comments").size());
        o.addProperty("displayTime", new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date(b.get("time").getAsLong())));
        o.addProperty("channelName", s.state.get("domain").getAsString());
        o.addProperty("contentType", b.get("contentType").getAsString());
        o.addProperty("contentSubType", b.has("contentSubType") ? b.get("contentSubType").getAsLong() : 0);
        return o;
    }

    /** getActivity's engagement counts: broadcasts the caller sent, liked and commented on. */
    static JsonObject engagement(StubServer s, String caller) {
        JsonObject o = new JsonObject();
        o.addProperty("sentBroadcastCount", String.valueOf(count(s, caller, "send", false)));
        o.addProperty("likedBroadcastCount", String.valueOf(count(s, caller, "like", false)));
        o.addProperty("commentsCount", String.valueOf(count(s, caller, "comment", false)));
        return o;
    }

    /** getActivity's appreciation counts: pats the caller received and gave. */
    static JsonObject pats(StubServer s, String caller) {
        JsonObject o = new JsonObject();
        o.addProperty("patReceived", String.valueOf(count(s, caller, "received", true)));
        o.addProperty("patGiven", String.valueOf(count(s, caller, "given", true)));
        return o;
    }

    private static int count(StubServer s, String caller, String action, boolean pats) {
        int n = 0;
        for (JsonElement e : s.state.getAsJsonArray("broadcasts")) {
            if (isPat(e.getAsJsonObject()) == pats && in(s, e.getAsJsonObject(), caller, action)) {
                n++;
            }
        }
        return n;
    }
}
