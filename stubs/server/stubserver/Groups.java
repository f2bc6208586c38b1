package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;

import static stubserver.Auth.contains;
import static stubserver.Auth.error;
import static stubserver.Auth.expired;
import static stubserver.Auth.ids;
import static stubserver.Auth.number;
import static stubserver.Auth.obj;
import static stubserver.Auth.text;
import static stubserver.Auth.userBy;

/**
 * The server replacement's group endpoints: join, leave (an admin's leave deletes the group), details, update and
 * create. A group of the seed's "groups" has a type (public/private), a "moderation" (Open, or Required: a join then
 * waits in "pending" for an admin's approval, see Notifications), a "chatType" (anyone, moderated, none), members and
 * admins. A group's picture is kept in "media" as "core/id", which the media host serves.
 */
final class Groups {

    private static final String API = "server.example";

    private Groups() {
    }

    static void register(StubServer s) {
        s.route(API, "GET", "/rapportserv/usr/jg/([^/]+)", r -> s.json(join(s, r)));
        s.route(API, "GET", "/rapportserv/usr/lg/([^/]+)", r -> s.json(leave(s, r)));
        s.route(API, "GET", "/rapportserv/usr/ggd/([^/]+)", r -> s.json(detail(s, r)));
        s.route(API, "POST", "/rapportserv/usr/ug", r -> s.json(update(s, r)));
        s.route(API, "POST", "/rapportserv/usr/cgn", r -> s.json(create(s, r)));
    }

    static JsonObject group(StubServer s, String groupId) {
        return Auth.find(s.state.getAsJsonArray("groups"), "groupId", groupId);
    }

    static String field(JsonObject o, String key, String otherwise) {
        return o.has(key) ? o.get(key).getAsString() : otherwise;
    }

    static JsonArray array(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    /** joinGroup: a public group's member at once, or pending with an approval request to its admins. */
    private static JsonObject join(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            if (caller == null) {
                return expired();
            }
            JsonObject g = group(s, r.group(1));
            if (g == null) {
                return error("1700", "This group no longer exists");
            }
            if (!"public".equals(g.get("type").getAsString()) || contains(g.getAsJsonArray("members"), caller)) {
                return error("1800", "You cannot join " + g.get("name").getAsString());
            }
            JsonObject payload = new JsonObject();
            if ("Required".equals(field(g, "moderation", "Open"))) {
                if (!contains(array(g, "pending"), caller)) {
                    array(g, "pending").add(caller);
                    g.addProperty("modified", System.currentTimeMillis());
                    Notifications.joinRequest(s, g, caller);
                }
                payload.addProperty("membershipStatus", "2");
                payload.addProperty("message", "Your request has been sent to the group admin");
            } else {
                g.getAsJsonArray("members").add(caller);
                g.addProperty("modified", System.currentTimeMillis());
                payload.addProperty("membershipStatus", "1");
            }
            payload.addProperty("userCount", String.valueOf(g.getAsJsonArray("members").size()));
            return payload;
        }
    }

    /** leaveGroup: a member leaves; an admin deletes the group; nobody leaves the default group. */
    private static JsonObject leave(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            if (caller == null) {
                return expired();
            }
            JsonObject g = group(s, r.group(1));
            if (g == null) {
                return error("1700", "This group no longer exists");
            }
            if (g.has("isDefault") && g.get("isDefault").getAsBoolean()) {
                return error("1900", "Default group");
            }
            if (contains(array(g, "admins"), caller)) {
                s.state.getAsJsonArray("groups").remove(g);
                // 1700: the group no longer exists, and the app drops it from its cache
                return error("1700", g.get("name").getAsString() + " deleted");
            }
            if (!remove(g.getAsJsonArray("members"), caller)) {
                return error("1800", "You are not a member of " + g.get("name").getAsString());
            }
            g.addProperty("modified", System.currentTimeMillis());
            return error("1200", "You left " + g.get("name").getAsString());
        }
    }

    static boolean remove(JsonArray array, String value) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).getAsString().equals(value)) {
                array.remove(i);
                return true;
            }
        }
        return false;
    }

    /** getGroupDetail: name, type, moderation, chat type, picture and participants of a group the caller may see. */
    private static JsonObject detail(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            if (caller == null) {
                return expired();
            }
            JsonObject g = group(s, r.group(1));
            if (g == null || !("public".equals(g.get("type").getAsString()) || contains(g.getAsJsonArray("members"), caller))) {
                return error("1900", "Group not found");
            }
            JsonArray users = new JsonArray();
            for (JsonElement id : g.getAsJsonArray("members")) {
                JsonObject u = userBy(s, "userId", id.getAsString());
                JsonObject member = new JsonObject();
                member.addProperty("userId", id.getAsString());
                member.addProperty("userName", u.get("name").getAsString());
                member.addProperty("designation", u.get("designation").getAsString());
                member.addProperty("profileId", number(u.get("profilePic")));
                member.addProperty("admin", contains(array(g, "admins"), id.getAsString()));
                users.add(member);
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("groupId", g.get("groupId").getAsString());
            payload.addProperty("groupName", g.get("name").getAsString());
            payload.addProperty("accessMode", g.get("type").getAsString());
            payload.addProperty("accessModeration", field(g, "moderation", "Open"));
            payload.addProperty("conversationMode", field(g, "chatType", "anyone"));
            payload.addProperty("groupIconId", number(g.get("imageId")));
            payload.add("groupUsers", users);
            payload.addProperty("isCurrentUserAdmin", contains(array(g, "admins"), caller));
            return payload;
        }
    }

    /** updateGroupDetails (an admin's): the parts sent replace name, type, moderation, chat type, members, admins, picture. */
    private static JsonObject update(StubServer s, StubServer.Request r) {
        Map<String, byte[]> parts = Auth.multipart(r);
        synchronized (s) {
            String caller = Auth.caller(s, r);
            if (caller == null) {
                return expired();
            }
            JsonObject g = group(s, text(parts.get("groupId")));
            if (g == null) {
                return error("1700", "This group no longer exists");
            }
            if (!contains(array(g, "admins"), caller)) {
                return error("1900", "Only an admin can change " + g.get("name").getAsString());
            }
            if (parts.containsKey("groupName") && text(parts.get("groupName")).isEmpty()) {
                return error("1800", "Group name required");
            }
            JsonArray admins = ids(parts.get("adminsList"));
            if (admins.size() == 0) {
                return error("1800", "A group needs an admin");
            }
            if (parts.containsKey("groupName")) {
                g.addProperty("name", text(parts.get("groupName")));
            }
            String type = text(parts.get("accessMode")).toLowerCase();
            if (type.equals("public") || type.equals("private")) {
                g.addProperty("type", type);
            }
            String moderation = text(parts.get("accessModeration"));
            if (moderation.equals("Open") || moderation.equals("Required")) {
                g.addProperty("moderation", moderation);
            }
            if (!text(parts.get("conversationMode")).isEmpty()) {
                g.addProperty("chatType", text(parts.get("conversationMode")));
            }
            JsonArray members = admins.deepCopy();
            members.addAll(ids(parts.get("usersList")));
            for (JsonElement id : members) {
                remove(array(g, "pending"), id.getAsString());
            }
            g.add("members", members);
            g.add("admins", admins);
            if (parts.containsKey("image") && parts.get("image").length > 0) {
                g.addProperty("imageId", store(s, parts.get("image")));
            }
            g.addProperty("modified", System.currentTimeMillis());
            return error("1200", "Group updated");
        }
    }

    /** createGroup: a private group of the caller (its admin) and the listed users, with an optional picture. */
    private static JsonObject create(StubServer s, StubServer.Request r) {
        Map<String, byte[]> parts = Auth.multipart(r);
        synchronized (s) {
            String caller = Auth.caller(s, r);
            if (caller == null) {
                return expired();
            }
            String name = text(parts.get("name"));
            JsonArray members = new JsonArray();
            members.add(caller);
            for (JsonElement id : ids(parts.get("usersList"))) {
                if (!contains(members, id.getAsString()) && userBy(s, "userId", id.getAsString()) != null) {
                    members.add(id);
                }
            }
            if (name.isEmpty()) {
                return error("1800", "Group name required");
            }
            long max = 0;
            for (JsonElement e : s.state.getAsJsonArray("groups")) {
                max = Math.max(max, e.getAsJsonObject().get("groupId").getAsLong());
                if (e.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(name)) {
                    return error("1800", "A group named " + name + " exists");
                }
            }
            JsonObject g = new JsonObject();
            g.addProperty("groupId", String.valueOf(max + 1));
            g.addProperty("name", name);
            g.addProperty("type", "private");
            g.add("members", members);
            JsonArray admins = new JsonArray();
            admins.add(caller);
            g.add("admins", admins);
            if (parts.containsKey("image") && parts.get("image").length > 0) {
                g.addProperty("imageId", store(s, parts.get("image")));
            }
            g.addProperty("modified", System.currentTimeMillis());
            s.state.getAsJsonArray("groups").add(g);
            return error("1200", "Group " + name + " created");
        }
    }

    /** Keeps an uploaded picture for the media host; returns its id. */
    static long store(StubServer s, byte[] image) {
        long id = Auth.nextMediaId(s);
        obj(s, "media").addProperty("core/" + id, Base64.getEncoder().encodeToString(image));
        return id;
    }
}
