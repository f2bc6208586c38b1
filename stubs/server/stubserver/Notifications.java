package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static stubserver.Auth.contains;
import static stubserver.Auth.error;
import static stubserver.Auth.expired;
import static stubserver.Auth.userBy;
import static stubserver.Groups.array;
import static stubserver.Groups.field;

/**
 * The server replacement's notifications: "notifications" of the state, each sent "to" a user, in a "state" (new,
 * accepted, rejected), of a type (INFO, APPROVAL, SUGGESTION), with the users it names ("userData") and, for a
 * request, its "requester" (whose my-request lists show it). Lists are newest first, 20 a page; acting on a group's
 * join request changes the membership.
 */
final class Notifications {

    private static final String API = "server.example";
    private static final int PAGE = 20;

    private Notifications() {
    }

    static void register(StubServer s) {
        String[][] lists = {{"gn", "to", "new"}, {"gan", "to", "accepted"}, {"grn", "to", "rejected"},
                {"gmrn", "requester", "new"}, {"gmran", "requester", "accepted"}, {"gmrrn", "requester", "rejected"}};
        for (String[] list : lists) {
            s.route(API, "GET", "/rapportserv/nfn/" + list[0] + "/(\\d+)", r -> s.json(list(s, r, list[1], list[2])));
        }
        s.route(API, "POST", "/rapportserv/nfn/aon", r -> s.json(act(s, r)));
        s.route(API, "POST", "/rapportserv/nfn/uns", r -> s.json(read(s, r)));
    }

    /** A page of the caller's notifications (or requests) in the given state. */
    private static JsonObject list(StubServer s, StubServer.Request r, String whose, String state) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            if (caller == null) {
                return expired();
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : s.state.getAsJsonArray("notifications")) {
                JsonObject n = e.getAsJsonObject();
                if (caller.equals(field(n, whose, "")) && state.equals(n.get("state").getAsString())) {
                    mine.add(0, n);
                }
            }
            int from = (Integer.parseInt(r.group(1)) - 1) * PAGE;
            if (from < 0 || from >= mine.size()) {
                return error("1900", "No notifications");
            }
            JsonArray page = new JsonArray();
            for (JsonObject n : mine.subList(from, Math.min(mine.size(), from + PAGE))) {
                page.add(shown(s, n));
            }
            JsonObject payload = new JsonObject();
            payload.add("notifications", page);
            return payload;
        }
    }

    private static JsonObject shown(StubServer s, JsonObject n) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"notificationId", "message", "displayTime", "actionTime", "entityId", "entityType"}) {
            row.addProperty(key, field(n, key, ""));
        }
        row.addProperty("notificationType", n.get("type").getAsString());
        row.addProperty("notificationSubType", field(n, "subType", n.get("type").getAsString()));
        row.addProperty("triggeredBy", field(n, "requester", ""));
        JsonObject action = new JsonObject();
        action.addProperty("displayText", field(n, "action", ""));
        action.addProperty("redirection", field(n, "reason", ""));
        action.addProperty("redirectionDestination", n.has("reason") ? "reason" : null);
        row.add("userAction", action);
        JsonArray users = new JsonArray();
        for (JsonElement id : array(n, "userData")) {
            JsonObject u = userBy(s, "userId", id.getAsString());
            JsonObject user = new JsonObject();
            user.addProperty("userId", id.getAsString());
            user.addProperty("userName", u.get("name").getAsString());
            user.addProperty("designation", u.get("designation").getAsString());
            users.add(user);
        }
        row.add("userData", users);
        return row;
    }

    /** actionNotification: accept, reject (with a reason) or "broadcasted" a new notification sent to the caller. */
    private static JsonObject act(StubServer s, StubServer.Request r) {
        java.util.Map<String, String> form = form(r.bodyText());
        synchronized (s) {
            String caller = Auth.caller(s, r);
            if (caller == null) {
                return expired();
            }
            JsonObject n = Auth.find(s.state.getAsJsonArray("notifications"), "notificationId", form.get("notificationId"));
            String action = form.getOrDefault("action", "");
            String reason = form.getOrDefault("comment", "").trim();
            if (n == null || !caller.equals(field(n, "to", "")) || !"new".equals(n.get("state").getAsString())) {
                return error("1800", "This notification is no longer open");
            }
            if (!(action.equals("accept") || action.equals("reject") || action.equals("broadcasted"))) {
                return error("1800", "Unknown action " + action);
            }
            if (action.equals("reject") && reason.isEmpty()) {
                return error("1800", "A reason is required");
            }
            JsonObject g = "group".equals(field(n, "entityType", "")) ? Groups.group(s, field(n, "entityId", "")) : null;
            if (g != null && n.has("requester") && Groups.remove(array(g, "pending"), n.get("requester").getAsString())
                    && action.equals("accept") && !contains(g.getAsJsonArray("members"), n.get("requester").getAsString())) {
                g.getAsJsonArray("members").add(n.get("requester"));
                g.addProperty("modified", System.currentTimeMillis());
            }
            n.addProperty("state", action.equals("reject") ? "rejected" : "accepted");
            n.addProperty("actionTime", now());
            if (action.equals("reject")) {
                n.addProperty("reason", reason);
            }
            return error("1200", action.equals("reject") ? "Request rejected" : action.equals("accept") ? "Request approved" : "Done");
        }
    }

    /** readListNotification: the caller's listed notifications are read. */
    private static JsonObject read(StubServer s, StubServer.Request r) {
        java.util.Map<String, String> form = form(r.bodyText());
        synchronized (s) {
            String caller = Auth.caller(s, r);
            if (caller == null) {
                return expired();
            }
            List<String> ids = java.util.Arrays.asList(form.getOrDefault("notificationsList", "").split(","));
            for (JsonElement e : s.state.getAsJsonArray("notifications")) {
                JsonObject n = e.getAsJsonObject();
                if (caller.equals(field(n, "to", "")) && ids.contains(n.get("notificationId").getAsString())) {
                    n.addProperty("read", true);
                }
            }
            return new JsonObject();
        }
    }

    /** How many of the caller's new notifications are not yet read. */
    static int unread(StubServer s, String caller) {
        int count = 0;
        for (JsonElement e : s.state.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (caller.equals(field(n, "to", "")) && "new".equals(n.get("state").getAsString()) && !n.has("read")) {
                count++;
            }
        }
        return count;
    }

    /** A join request of the user to each admin of a group that requires approval. */
    static void joinRequest(StubServer s, JsonObject g, String userId) {
        JsonArray all = s.state.getAsJsonArray("notifications");
        long max = 0;
        for (JsonElement e : all) {
            max = Math.max(max, e.getAsJsonObject().get("notificationId").getAsLong());
        }
        for (JsonElement admin : array(g, "admins")) {
            JsonObject n = new JsonObject();
            n.addProperty("notificationId", String.valueOf(++max));
            n.add("to", admin);
            n.addProperty("requester", userId);
            n.addProperty("state", "new");
            n.addProperty("type", "APPROVAL");
            n.addProperty("subType", "Join Request");
            n.addProperty("message", userBy(s, "userId", userId).get("name").getAsString() + " wants to join " + g.get("name").getAsString());
            n.addProperty("displayTime", now());
            n.addProperty("entityType", "group");
            n.add("entityId", g.get("groupId"));
            JsonArray users = new JsonArray();
            users.add(userId);
            n.add("userData", users);
            all.add(n);
        }
    }

    private static String now() {
        return new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH).format(new Date());
    }

    /** The fields of a form-urlencoded body. */
    static java.util.Map<String, String> form(String body) {
        java.util.Map<String, String> form = new java.util.LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                try {
                    form.put(java.net.URLDecoder.decode(pair.substring(0, i), "UTF-8"), java.net.URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return form;
    }
}
