package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import static stubserver.Auth.ids;

/**
 * The server replacement's broadcast and poll endpoints. State "broadcasts" (seed; the appreciations share it):
 * broadcastId, senderId, title, description, time (millis), viewerUsers and viewerGroups (ids), imageId/imageThumbId
 * (files in "media" as "core/id"), contentType ("TEXT", "poll", "APPRECIATION"), contentSubType (a poll's response
 * type 1-4), contentId (the poll id), likes (user ids), comments ({userId, comment, mediaId, time}) and replies
 * ({userId, response, time}); a list a broadcast lacks is empty.
 */
final class Broadcasts {

    private static final String API = "server.example";
    private static final String BC = "/rapportserv/bc/";
    private static final int PAGE = 20;

    private Broadcasts() {
    }

    static void register(StubServer s) {
        s.route(API, "GET", BC + "gbcl/(\\d+)", r -> s.json(list(s, r, null, Integer.parseInt(r.group(1)))));
        s.route(API, "GET", BC + "sbc/([^/]+)/(\\d+)", r -> s.json(list(s, r, r.group(1), Integer.parseInt(r.group(2)))));
        s.route(API, "GET", BC + "gbc/(\\d+)", r -> s.json(detail(s, r)));
        s.route(API, "GET", BC + "gbccl/(\\d+)", r -> comments(s, r));
        s.route(API, "GET", BC + "gbcll/(\\d+)", r -> likes(s, r));
        s.route(API, "GET", BC + "lbc/(\\d+)", r -> s.json(like(s, r)));
        s.route(API, "POST", BC + "cbc", r -> s.json(comment(s, r)));
        s.route(API, "GET", BC + "dbc/(\\d+)", r -> s.json(delete(s, r)));
        s.route(API, "POST", BC + "pbc", r -> s.json(send(s, r, false)));
        s.route(API, "POST", BC + "cp", r -> s.json(send(s, r, true)));
        s.route(API, "POST", BC + "rur", r -> s.json(reply(s, r)));
        s.route(API, "GET", BC + "gpr/(\\d+)", r -> s.json(pollResults(s, r)));
    }

    /** getBroadcastList and getSearchBroadcastList: the caller's broadcasts, newest first, a page of 20. */
    private static JsonObject list(StubServer s, StubServer.Request r, String keyword, int page) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            if (caller == null) {
                return Auth.expired();
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject b : visible(s, caller)) {
                String text = (b.get("title").getAsString() + " " + b.get("description").getAsString()).toLowerCase();
                if (keyword == null || text.contains(keyword.toLowerCase())) {
                    found.add(b);
                }
            }
            found.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
            int from = (page - 1) * PAGE;
            if (page < 1 || from >= found.size()) {
                return Auth.error("1900", keyword != null ? "No broadcast matches " + keyword
                        : page > 1 ? "No more broadcasts" : "No broadcasts yet");
            }
            JsonArray broadcasts = new JsonArray();
            for (JsonObject b : found.subList(from, Math.min(found.size(), from + PAGE))) {
                broadcasts.add(row(s, b, caller));
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("pageNumber", page);
            payload.addProperty("unreadNotificationCount", String.valueOf(Notifications.unread(s, caller)));
            payload.add("broadcasts", broadcasts);
            return payload;
        }
    }

    /** A broadcast as the lists show it to the caller. */
    private static JsonObject row(StubServer s, JsonObject b, String caller) {
        JsonObject sender = Auth.userBy(s, "userId", b.get("senderId").getAsString());
        JsonObject row = new JsonObject();
        row.addProperty("broadcastId", b.get("broadcastId").getAsString());
        row.addProperty("senderId", b.get("senderId").getAsString());
        row.addProperty("senderName", sender == null ? "" : sender.get("name").getAsString());
        row.addProperty("viewers", viewers(s, b));
        row.addProperty("liked", Auth.contains(array(b, "likes"), caller));
        row.addProperty("categoryIcon", sender == null ? 0 : Auth.number(sender.get("profilePic")));
        row.addProperty("title", b.get("title").getAsString());
        row.addProperty("bodyText", b.get("description").getAsString());
        row.addProperty("likeCount", array(b, "likes").size());
        row.addProperty("commentCount", array(b, "comments").size());
        row.addProperty("imageId", Auth.number(b.get("imageId")));
        row.addProperty("imageThumbId", Auth.number(b.get("imageThumbId")));
        row.addProperty("displayTime", time(b.get("time").getAsLong()));
        row.addProperty("channelName", s.state.get("domain").getAsString());
        row.addProperty("contentType", b.get("contentType").getAsString());
        row.addProperty("contentSubType", Auth.number(b.get("contentSubType")));
        row.addProperty("totalResponseCount", array(b, "replies").size());
        row.addProperty("userReplied", replyOf(b, caller) != null);
        row.addProperty("contentId", Auth.number(b.get("contentId")));
        return row;
    }

    /** getBroadcastDetail: the broadcast with its latest comments, or 1900 when the caller may not see it. */
    private static JsonObject detail(StubServer s, StubServer.Request r) {
        return about(s, r, r.group(1), (caller, b) -> {
            JsonObject row = row(s, b, caller);
            JsonObject payload = new JsonObject();
            for (String key : new String[]{"senderId", "senderName", "viewers", "title", "liked", "likeCount", "commentCount",
                    "displayTime", "channelName", "imageThumbId", "categoryIcon"}) {
                payload.add(key, row.get(key));
            }
            payload.add("detail", b.get("description"));
            JsonArray comments = new JsonArray();
            JsonArray all = array(b, "comments");
            for (int i = Math.max(0, all.size() - 3); i < all.size(); i++) {
                comments.add(comment(s, all.get(i).getAsJsonObject(), i));
            }
            payload.add("comments", comments);
            return payload;
        });
    }

    private static JsonObject comment(StubServer s, JsonObject c, int index) {
        JsonObject comment = person(s, c.get("userId").getAsString());
        comment.addProperty("commentId", String.valueOf(index + 1));
        comment.add("comment", c.get("comment"));
        comment.addProperty("commentMediaId", Auth.number(c.get("mediaId")));
        String when = time(c.has("time") ? c.get("time").getAsLong() : 0);
        comment.addProperty("commentTime", when);
        comment.addProperty("displayTime", when);
        return comment;
    }

    /** A user's name, designation and picture as the comment and like rows show them. */
    private static JsonObject person(StubServer s, String userId) {
        JsonObject user = Auth.userBy(s, "userId", userId);
        JsonObject person = new JsonObject();
        person.addProperty("userName", user == null ? "" : user.get("name").getAsString());
        person.addProperty("userDesignation", user == null ? "" : user.get("designation").getAsString());
        person.addProperty("userImageId", user == null ? 0 : Auth.number(user.get("profilePic")));
        return person;
    }

    /** getAllComments: every comment, oldest first (the app shows them newest first); 1900 when none. */
    private static StubServer.Reply comments(StubServer s, StubServer.Request r) {
        return rows(s, r, (b, payload) -> {
            JsonArray all = array(b, "comments");
            for (int i = 0; i < all.size(); i++) {
                payload.add(comment(s, all.get(i).getAsJsonObject(), i));
            }
        });
    }

    /** getAllLikes: who likes the broadcast, in the order they liked it; 1900 when nobody does. */
    private static StubServer.Reply likes(StubServer s, StubServer.Request r) {
        return rows(s, r, (b, payload) -> {
            for (JsonElement id : array(b, "likes")) {
                payload.add(person(s, id.getAsString()));
            }
        });
    }

    /** A list reply of the rows the broadcast gives; one 1900 entry when there are none, 1800 when it is gone. */
    private static StubServer.Reply rows(StubServer s, StubServer.Request r, BiConsumer<JsonObject, JsonArray> rows) {
        JsonArray payload = new JsonArray();
        synchronized (s) {
            String caller = Auth.caller(s, r);
            JsonObject b = caller == null ? null : find(s, caller, r.group(1));
            if (b == null) {
                payload.add(caller == null ? Auth.expired() : Auth.error("1800", "This broadcast is no longer available"));
            } else {
                rows.accept(b, payload);
            }
        }
        if (payload.size() == 0) {
            JsonObject none = new JsonObject();
            none.addProperty("responseCode", "1900");
            payload.add(none);
        }
        return listReply(s, payload);
    }

    /** A REST reply whose payload is the given list (the app reads the comments and likes as a list). */
    private static StubServer.Reply listReply(StubServer s, JsonArray payload) {
        JsonObject body = new JsonObject();
        body.add("header", new JsonObject());
        body.add("payload", payload);
        return new StubServer.Reply(200, "application/json", s.gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** postLike: likes the broadcast, or takes the caller's like back; the new count. */
    private static JsonObject like(StubServer s, StubServer.Request r) {
        return about(s, r, r.group(1), (caller, b) -> {
            JsonArray likes = array(b, "likes");
            if (!likes.remove(new com.google.gson.JsonPrimitive(caller))) {
                likes.add(caller);
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("likeCount", likes.size());
            return payload;
        });
    }

    /** postComment: the text and the recorded audio (optional, kept for the media host); the new count. */
    private static JsonObject comment(StubServer s, StubServer.Request r) {
        Map<String, byte[]> parts = Auth.multipart(r);
        return about(s, r, Auth.text(parts.get("bcId")), (caller, b) -> {
            JsonObject c = new JsonObject();
            c.addProperty("userId", caller);
            c.addProperty("comment", Auth.text(parts.get("comment")));
            c.addProperty("mediaId", store(s, parts.get("media")));
            c.addProperty("time", System.currentTimeMillis());
            array(b, "comments").add(c);
            JsonObject payload = new JsonObject();
            payload.addProperty("commentCount", array(b, "comments").size());
            return payload;
        });
    }

    /** A posted file kept for the media host as "core/id"; 0 when there is none. */
    private static long store(StubServer s, byte[] file) {
        return file == null || file.length == 0 ? 0 : Groups.store(s, file);
    }

    /** deleteBroadcast: the sender's own broadcast only. */
    private static JsonObject delete(StubServer s, StubServer.Request r) {
        return about(s, r, r.group(1), (caller, b) -> {
            if (!caller.equals(b.get("senderId").getAsString())) {
                return Auth.error("1900", "Only the sender may delete this broadcast");
            }
            s.state.getAsJsonArray("broadcasts").remove(b);
            JsonObject payload = new JsonObject();
            payload.addProperty("message", "Broadcast deleted");
            return payload;
        });
    }

    /** sendBroadcast (title, detail, image) and setPoll (question, response type, options): a new broadcast. */
    private static JsonObject send(StubServer s, StubServer.Request r, boolean poll) {
        Map<String, byte[]> parts = Auth.multipart(r);
        synchronized (s) {
            String caller = Auth.caller(s, r);
            if (caller == null) {
                return Auth.expired();
            }
            String title = Auth.text(parts.get(poll ? "question" : "title"));
            JsonArray users = ids(parts.get("viewerUsers"));
            JsonArray groups = ids(parts.get("viewerGroups"));
            String type = Auth.text(parts.get("pollType"));
            if (title.isEmpty()) {
                return Auth.error("1900", poll ? "Question required" : "Title required");
            }
            if (users.size() + groups.size() == 0) {
                return Auth.error("1900", "Choose whom to send it to");
            }
            if (poll && !type.matches("[1-4]")) {
                return Auth.error("1900", "Choose a response type");
            }
            JsonArray all = s.state.getAsJsonArray("broadcasts");
            long id = 0;
            long pollId = 500;
            for (JsonElement e : all) {
                id = Math.max(id, e.getAsJsonObject().get("broadcastId").getAsLong());
                pollId = Math.max(pollId, Auth.number(e.getAsJsonObject().get("contentId")));
            }
            JsonObject b = new JsonObject();
            b.addProperty("broadcastId", id + 1);
            b.addProperty("senderId", caller);
            b.addProperty("title", title);
            b.addProperty("description", Auth.text(parts.get(poll ? "options" : "detail")));
            b.addProperty("time", System.currentTimeMillis());
            b.add("viewerUsers", users);
            b.add("viewerGroups", groups);
            b.addProperty("imageId", poll ? 0 : store(s, parts.get("image")));
            b.addProperty("imageThumbId", poll ? 0 : store(s, parts.get("imageThumb")));
            b.addProperty("contentType", poll ? "poll" : "TEXT");
            b.addProperty("contentSubType", poll ? Integer.parseInt(type) : 0);
            b.addProperty("contentId", poll ? pollId + 1 : 0);
            b.add("likes", new JsonArray());
            b.add("comments", new JsonArray());
            b.add("replies", new JsonArray());
            all.add(b);
            return Auth.error("1200", poll ? "Poll sent" : "Broadcast sent");
        }
    }

    /** commentBroadcast: the caller's one reply to a poll. */
    private static JsonObject reply(StubServer s, StubServer.Request r) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : r.bodyText().split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                form.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        synchronized (s) {
            String caller = Auth.caller(s, r);
            if (caller == null) {
                return Auth.expired();
            }
            JsonObject b = poll(s, caller, form.getOrDefault("pollId", ""));
            String response = form.getOrDefault("response", "").trim();
            if (b == null) {
                return Auth.error("1900", "This poll is no longer available");
            }
            if (replyOf(b, caller) != null) {
                return Auth.error("1900", "You have already replied");
            }
            if (response.isEmpty() || b.get("contentSubType").getAsInt() == 3 && !response.matches("-?\\d+(\\.\\d+)?")) {
                return Auth.error("1900", "Please enter a valid answer");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("userId", caller);
            reply.addProperty("response", response);
            reply.addProperty("time", System.currentTimeMillis());
            array(b, "replies").add(reply);
            return Auth.error("1200", "Thank you for your reply");
        }
    }

    /** getPollResponce: the replies, counted per option for multiple choice and radio polls; 1800 when none. */
    private static JsonObject pollResults(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            if (caller == null) {
                return Auth.expired();
            }
            JsonObject b = poll(s, caller, r.group(1));
            if (b == null) {
                return Auth.error("1900", "This poll is no longer available");
            }
            JsonArray replies = array(b, "replies");
            if (replies.size() == 0) {
                return Auth.error("1800", "No replies yet");
            }
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (String option : b.get("description").getAsString().split(",")) {
                counts.put(option, 0);
            }
            JsonArray users = new JsonArray();
            for (JsonElement e : replies) {
                JsonObject reply = e.getAsJsonObject();
                for (String chosen : reply.get("response").getAsString().split(",")) {
                    counts.computeIfPresent(chosen, (k, n) -> n + 1);
                }
                JsonObject user = Auth.userBy(s, "userId", reply.get("userId").getAsString());
                JsonObject row = new JsonObject();
                row.add("response", reply.get("response"));
                row.add("userId", reply.get("userId"));
                row.addProperty("responseTime", time(reply.get("time").getAsLong()));
                row.addProperty("name", user == null ? "" : user.get("name").getAsString());
                row.addProperty("designation", user == null ? "" : user.get("designation").getAsString());
                row.addProperty("imageId", user == null ? 0 : Auth.number(user.get("profilePic")));
                users.add(row);
            }
            JsonArray optionWiseCount = new JsonArray();
            if (b.get("contentSubType").getAsInt() <= 2) {
                counts.forEach((option, n) -> {
                    JsonObject count = new JsonObject();
                    count.addProperty("response", option);
                    count.addProperty("count", String.valueOf(n));
                    optionWiseCount.add(count);
                });
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("pollId", b.get("contentId").getAsString());
            payload.addProperty("totalResponse", String.valueOf(replies.size()));
            payload.add("answers", b.get("description"));
            payload.add("question", b.get("title"));
            payload.addProperty("pollType", b.get("contentSubType").getAsString());
            payload.add("optionWiseCount", optionWiseCount);
            payload.add("userResponse", users);
            return payload;
        }
    }

    /** The reply about a broadcast the caller may see; expired without a session, 1900 when it is gone or hidden. */
    private static JsonObject about(StubServer s, StubServer.Request r, String broadcastId, BiFunction<String, JsonObject, JsonObject> reply) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            if (caller == null) {
                return Auth.expired();
            }
            JsonObject b = find(s, caller, broadcastId);
            return b == null ? Auth.error("1900", "This broadcast is no longer available") : reply.apply(caller, b);
        }
    }

    /** The broadcasts the user sent or was sent, alone or through a group. */
    private static List<JsonObject> visible(StubServer s, String userId) {
        List<JsonObject> visible = new ArrayList<>();
        for (JsonElement e : s.state.getAsJsonArray("broadcasts")) {
            JsonObject b = e.getAsJsonObject();
            boolean seen = userId.equals(b.get("senderId").getAsString()) || Auth.contains(array(b, "viewerUsers"), userId);
            for (JsonElement g : s.state.getAsJsonArray("groups")) {
                JsonObject group = g.getAsJsonObject();
                seen |= Auth.contains(array(b, "viewerGroups"), group.get("groupId").getAsString())
                        && Auth.contains(group.getAsJsonArray("members"), userId);
            }
            if (seen) {
                visible.add(b);
            }
        }
        return visible;
    }

    private static JsonObject find(StubServer s, String userId, String broadcastId) {
        for (JsonObject b : visible(s, userId)) {
            if (b.get("broadcastId").getAsString().equals(broadcastId)) {
                return b;
            }
        }
        return null;
    }

    private static JsonObject poll(StubServer s, String userId, String pollId) {
        for (JsonObject b : visible(s, userId)) {
            if ("poll".equals(b.get("contentType").getAsString()) && b.get("contentId").getAsString().equals(pollId)) {
                return b;
            }
        }
        return null;
    }

    private static JsonObject replyOf(JsonObject b, String userId) {
        for (JsonElement e : array(b, "replies")) {
            if (userId.equals(e.getAsJsonObject().get("userId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** "To: group names and user names" as the rows show it. */
    static String viewers(StubServer s, JsonObject b) {
        List<String> names = new ArrayList<>();
        for (JsonElement g : s.state.getAsJsonArray("groups")) {
            if (Auth.contains(array(b, "viewerGroups"), g.getAsJsonObject().get("groupId").getAsString())) {
                names.add(g.getAsJsonObject().get("name").getAsString());
            }
        }
        for (JsonElement id : array(b, "viewerUsers")) {
            JsonObject user = Auth.userBy(s, "userId", id.getAsString());
            if (user != null) {
                names.add(user.get("name").getAsString());
            }
        }
        return String.join(", ", names);
    }

    /** A list of the broadcast's; an empty one where it has none (the appreciations carry no replies). */
    static JsonArray array(JsonObject b, String key) {
        return b.has(key) ? b.getAsJsonArray(key) : new JsonArray();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(new Date(millis));
    }
}
