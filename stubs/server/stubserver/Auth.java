/*
 * Handles sign-in and account routes against the shared JSON state of StubServer, synchronizing on
 * the server object while reading or changing it. Sign-in stores a four-digit code under the user
 * id, and verify must come next to turn a matching code into a session token. A number or e-mail
 * that is not yet a user must then call the sign-up route with that token. Later routes accept a
 * request only when its token and userId query values match a stored session, and Appreciation
 * also uses several of the helpers at the end.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server replacement's sign-in, sign-up, profile set-up, directory sync, managers and media host endpoints.
 * State it keeps beside the seed's: "otps" (user id to the one-time code it "sent"), "sessions" (token to the
 * signed-in user and device), "signups" (ids handed out to new numbers/e-mails until they sign up) and "media"
 * ("source/id" to a base64 file the media host serves).
 */
final class Auth {

    private static final String API = "server.example";
    private static final String MEDIA = "media-host.example";
    private static final SecureRandom RANDOM = new SecureRandom();

    private Auth() {
    }

    static void register(StubServer s) {
        s.route(API, "GET", "/rapportserv/auth/signinwmn/([^/]+)", r -> s.json(signIn(s, r, "mobileNo", r.group(1))));
        s.route(API, "GET", "/rapportserv/auth/signin/([^/]+)", r -> s.json(signIn(s, r, "email", r.group(1))));
        s.route(API, "GET", "/rapportserv/config/gbc", r -> s.json(branding(s, r)));
        s.route(API, "GET", "/rapportserv/auth/votp/([^/]+)/([^/]+)/([^/]+)", r -> s.json(verify(s, r)));
        s.route(API, "GET", "/rapportserv/usr/gd/?", r -> s.json(designations(s, r)));
        s.route(API, "POST", "/rapportserv/auth/msignup", r -> s.json(signUp(s, r)));
        s.route(API, "GET", "/rapportserv/usr/guagl(?:/(\\d+))?", r -> s.json(groupUsers(s, r)));
        s.route(API, "GET", "/rapportserv/usr/gfsm/?", r -> s.json(managers(s, r)));
        s.route(API, "GET", "/rapportserv/usr/ufsm/(\\d+)/(\\d+)/?", r -> s.json(setManagers(s, r)));
        s.route(API, "GET", "/rapportserv/auth/logout/([^/]+)/([^/]+)", r -> s.json(logout(s, r)));
        s.route(MEDIA, "GET", "/mediaserv/media/gm/(\\w+)/(\\d+)", r -> media(s, r));
    }

    /** signin (by mobile number) and getStarted (by company e-mail): who is it, and a one-time code sent to them. */
    private static JsonObject signIn(StubServer s, StubServer.Request r, String field, String who) {
        synchronized (s) {
            if (!s.state.get("domain").getAsString().equalsIgnoreCase(r.query.getOrDefault("domain", ""))) {
                return error("2100", "Team " + r.query.get("domain") + " not found");
            }
            JsonObject user = userBy(s, field, who);
            String userId;
            if (user != null) {
                userId = user.get("userId").getAsString();
            } else if (field.equals("email") ? who.toLowerCase().endsWith("@" + s.state.get("mailDomain").getAsString())
                    : contains(s.state.getAsJsonArray("invited"), who)) {
                userId = signupId(s, field, who);
            } else if (field.equals("email")) {
                return error("1800", who + " is not an e-mail address of " + s.state.get("domain").getAsString());
            } else {
                JsonObject payload = new JsonObject();
                payload.addProperty("userExist", false);
                return payload;
            }
            String code = String.format("%04d", RANDOM.nextInt(10000));
            obj(s, "otps").addProperty(userId, code);
            // The code is handed to StubServer.print and is not sent by SMS or mail; verify checks
            // the copy kept in otps.
            s.print((field.equals("email") ? "Mail to " : "SMS to ") + who + ": your SIBO Task Force code is " + code);

            JsonObject payload = new JsonObject();
            payload.addProperty("userId", userId);
            payload.addProperty("userExist", true);
            payload.addProperty("isBrandingInforce", s.state.has("branding") ? "1" : "0");
            return payload;
        }
    }

    /** The id a new number or e-mail keeps until it signs up: one past every user and group id. */
    private static String signupId(StubServer s, String field, String who) {
        JsonObject signups = obj(s, "signups");
        for (Map.Entry<String, JsonElement> e : signups.entrySet()) {
            if (who.equalsIgnoreCase(e.getValue().getAsJsonObject().get(field).getAsString())) {
                return e.getKey();
            }
        }
        long max = 0;
        for (String list : new String[]{"users", "groups"}) {
            for (JsonElement e : s.state.getAsJsonArray(list)) {
                JsonObject o = e.getAsJsonObject();
                max = Math.max(max, Long.parseLong(o.get(list.equals("users") ? "userId" : "groupId").getAsString()));
            }
        }
        for (String id : signups.keySet()) {
            max = Math.max(max, Long.parseLong(id));
        }
        String id = String.valueOf(max + 1);
        JsonObject signup = new JsonObject();
        signup.addProperty(field, who);
        signups.add(id, signup);
        return id;
    }

    private static JsonObject branding(StubServer s, StubServer.Request r) {
        synchronized (s) {
            if (!s.state.has("branding")) {
                return error("1900", "No branding for this team");
            }
            return s.state.getAsJsonObject("branding").deepCopy();
        }
    }

    /** sendOtp: the code sent at sign-in opens a session; a new user gets 1250 and a token to sign up with. */
    private static JsonObject verify(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String userId = r.query.getOrDefault("userId", "");
            JsonElement code = obj(s, "otps").get(userId);
            if (code == null || !code.getAsString().equals(r.group(1))) {
                return error("1800", "The code is not valid, please try again");
            }
            obj(s, "otps").remove(userId);
            String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
            JsonObject session = new JsonObject();
            session.addProperty("userId", userId);
            session.addProperty("deviceId", r.group(2));
            session.addProperty("deviceType", r.group(3));
            session.addProperty("pushRegistrationId", r.query.getOrDefault("pushRegistrationId", ""));
            obj(s, "sessions").add(token, session);

            if (obj(s, "signups").has(userId)) {
                JsonObject payload = new JsonObject();
                payload.addProperty("responseCode", "1250");
                payload.addProperty("token", token);
                return payload;
            }
            return profile(s, userBy(s, "userId", userId), token);
        }
    }

    private static JsonObject profile(StubServer s, JsonObject user, String token) {
        JsonObject payload = new JsonObject();
        payload.addProperty("token", token);
        payload.addProperty("userName", user.get("name").getAsString());
        payload.addProperty("designation", user.get("designation").getAsString());
        payload.addProperty("profilePicture", number(user.get("profilePic")));
        payload.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        payload.addProperty("channelName", s.state.get("domain").getAsString() + "_" + user.get("userId").getAsString());
        return payload;
    }

    private static JsonObject designations(StubServer s, StubServer.Request r) {
        synchronized (s) {
            if (caller(s, r) == null) {
                return expired();
            }
            JsonArray list = new JsonArray();
            for (JsonElement name : s.state.getAsJsonArray("designations")) {
                JsonObject designation = new JsonObject();
                designation.add("name", name);
                list.add(designation);
            }
            JsonObject payload = new JsonObject();
            payload.add("designations", list);
            return payload;
        }
    }

    /** setProfile1: the new user's profile, with the picture (optional) kept for the media host. */
    private static JsonObject signUp(StubServer s, StubServer.Request r) {
        Map<String, byte[]> parts = multipart(r);
        synchronized (s) {
            String userId = caller(s, r);
            if (userId == null || !obj(s, "signups").has(userId)) {
                return expired();
            }
            String name = text(parts.get("userName"));
            if (name.isEmpty()) {
                return error("1900", "Name required");
            }
            JsonObject signup = obj(s, "signups").remove(userId).getAsJsonObject();
            long picture = 0;
            if (parts.containsKey("image") && parts.get("image").length > 0) {
                picture = nextMediaId(s);
                obj(s, "media").addProperty("core/" + picture, Base64.getEncoder().encodeToString(parts.get("image")));
            }
            long now = System.currentTimeMillis();
            JsonObject user = new JsonObject();
            user.addProperty("userId", userId);
            user.addProperty("name", name);
            String contactNo = text(parts.get("contactNo"));
            user.addProperty("mobileNo", signup.has("mobileNo") ? signup.get("mobileNo").getAsString() : contactNo);
            user.addProperty("email", signup.has("email") ? signup.get("email").getAsString() : "");
            user.addProperty("designation", text(parts.get("designation")));
            user.addProperty("profilePic", picture);
            user.addProperty("region", text(parts.get("region")));
            user.addProperty("zone", text(parts.get("zone")));
            user.addProperty("hq", text(parts.get("hq")));
            user.addProperty("modified", now);
            s.state.getAsJsonArray("users").add(user);
            for (JsonElement e : s.state.getAsJsonArray("groups")) {
                JsonObject group = e.getAsJsonObject();
                if (group.has("isDefault") && group.get("isDefault").getAsBoolean()) {
                    group.getAsJsonArray("members").add(userId);
                    group.addProperty("modified", now);
                }
            }
            return profile(s, user, r.query.get("token"));
        }
    }

    /** getGroupUserList: users and the groups the caller may see, changed since the given millis (all without it). */
    private static JsonObject groupUsers(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String caller = caller(s, r);
            if (caller == null) {
                return expired();
            }
            long since = r.group(1) == null ? 0 : Long.parseLong(r.group(1));
            JsonArray users = new JsonArray();
            for (JsonElement e : s.state.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if (number(u.get("modified")) >= since) {
                    JsonObject user = new JsonObject();
                    user.addProperty("userId", u.get("userId").getAsString());
                    user.addProperty("designation", u.get("designation").getAsString());
                    user.addProperty("name", u.get("name").getAsString());
                    user.addProperty("imageId", number(u.get("profilePic")));
                    user.addProperty("membershipStatus", "");
                    user.addProperty("type", "");
                    user.addProperty("accessMode", "");
                    user.addProperty("conversationMode", "");
                    user.addProperty("accessModeration", "");
                    users.add(user);
                }
            }
            JsonArray groups = new JsonArray();
            for (JsonElement e : s.state.getAsJsonArray("groups")) {
                JsonObject g = e.getAsJsonObject();
                boolean member = contains(g.getAsJsonArray("members"), caller);
                String chat = g.has("chatType") ? g.get("chatType").getAsString() : "anyone";
                if (number(g.get("modified")) >= since && (member || "public".equals(g.get("type").getAsString()))) {
                    JsonObject group = new JsonObject();
                    group.addProperty("groupId", g.get("groupId").getAsString());
                    group.addProperty("groupName", g.get("name").getAsString());
                    group.addProperty("userCount", String.valueOf(g.getAsJsonArray("members").size()));
                    group.addProperty("accessMode", g.get("type").getAsString());
                    group.addProperty("accessModeration", chat);
                    group.addProperty("conversationMode", chat);
                    group.addProperty("membershipStatus", member ? "1" : contains(Groups.array(g, "pending"), caller) ? "2" : "0");
                    group.addProperty("imageId", number(g.get("imageId")));
                    groups.add(group);
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("users", users);
            payload.add("groups", groups);
            return payload;
        }
    }

    /** getFrontLineManagers: the caller's first and second line managers (user id 0 when none). */
    private static JsonObject managers(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String caller = caller(s, r);
            if (caller == null) {
                return expired();
            }
            JsonObject mine = obj(s, "managers").has(caller) ? obj(s, "managers").getAsJsonObject(caller) : new JsonObject();
            JsonObject payload = new JsonObject();
            payload.add("firstManagers", manager(s, mine.get("first")));
            payload.add("secondManager", manager(s, mine.get("second")));
            return payload;
        }
    }

    private static JsonObject manager(StubServer s, JsonElement id) {
        JsonObject user = id == null ? null : userBy(s, "userId", id.getAsString());
        JsonObject manager = new JsonObject();
        manager.addProperty("userId", user == null ? 0 : Long.parseLong(user.get("userId").getAsString()));
        if (user != null) {
            manager.addProperty("name", user.get("name").getAsString());
        }
        return manager;
    }

    /** updateFrontLineManagers: 0 clears a slot; otherwise each must be another user of the team. */
    private static JsonObject setManagers(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String caller = caller(s, r);
            JsonObject payload = new JsonObject();
            if (caller == null) {
                payload.addProperty("message", "Session expired");
                payload.addProperty("responseCode", 2100);
                return payload;
            }
            for (String id : new String[]{r.group(1), r.group(2)}) {
                if (!id.equals("0") && (id.equals(caller) || userBy(s, "userId", id) == null)) {
                    payload.addProperty("message", "User " + id + " cannot be your reporting manager");
                    payload.addProperty("responseCode", 1900);
                    return payload;
                }
            }
            JsonObject mine = new JsonObject();
            mine.addProperty("first", r.group(1));
            mine.addProperty("second", r.group(2));
            obj(s, "managers").add(caller, mine);
            payload.addProperty("message", "Reporting managers saved");
            payload.addProperty("responseCode", 1200);
            return payload;
        }
    }

    /** logout: ends the session of the token. */
    private static JsonObject logout(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String caller = caller(s, r);
            if (caller == null) {
                return expired();
            }
            obj(s, "sessions").remove(r.query.get("token"));
            JsonObject payload = new JsonObject();
            payload.addProperty("message", "Logged out");
            return payload;
        }
    }

    /** The media host: a stored file for a signed-in caller. */
    private static StubServer.Reply media(StubServer s, StubServer.Request r) {
        String data;
        synchronized (s) {
            if (caller(s, r) == null) {
                return new StubServer.Reply(403, "text/plain", "not signed in".getBytes(StandardCharsets.UTF_8));
            }
            JsonElement stored = obj(s, "media").get(r.group(1).toLowerCase() + "/" + r.group(2));
            data = stored == null ? null : stored.getAsString();
        }
        if (data == null) {
            return new StubServer.Reply(404, "text/plain", "no such media".getBytes(StandardCharsets.UTF_8));
        }
        byte[] bytes = Base64.getDecoder().decode(data);
        boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        return new StubServer.Reply(200, png ? "image/png" : "image/jpeg", bytes);
    }

    static long nextMediaId(StubServer s) {
        long max = 0;
        for (String key : obj(s, "media").keySet()) {
            max = Math.max(max, Long.parseLong(key.substring(key.indexOf('/') + 1)));
        }
        return max + 1;
    }

    /** The signed-in user whose token and user id the request carries, or null. */
    static String caller(StubServer s, StubServer.Request r) {
        JsonElement session = obj(s, "sessions").get(r.query.getOrDefault("token", ""));
        if (session == null) {
            return null;
        }
        String userId = session.getAsJsonObject().get("userId").getAsString();
        return userId.equals(r.query.get("userId")) ? userId : null;
    }

    static JsonObject userBy(StubServer s, String field, String value) {
        for (JsonElement e : s.state.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.has(field) && user.get(field).getAsString().equalsIgnoreCase(value)) {
                return user;
            }
        }
        return null;
    }

    static JsonObject obj(StubServer s, String key) {
        if (!s.state.has(key)) {
            s.state.add(key, new JsonObject());
        }
        return s.state.getAsJsonObject(key);
    }

    static boolean contains(JsonArray array, String value) {
        if (array != null) {
            for (JsonElement e : array) {
                if (e.getAsString().equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    static long number(JsonElement e) {
        return e == null || e.getAsString().isEmpty() ? 0 : e.getAsLong();
    }

    static String text(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8).trim();
    }

    /** The ids of a comma-separated list part. */
    static JsonArray ids(byte[] part) {
        JsonArray ids = new JsonArray();
        for (String id : text(part).split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** The first object of the list whose key has the value, or null. */
    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject error(String code, String message) {
        JsonObject payload = new JsonObject();
        payload.addProperty("message", message);
        payload.addProperty("responseCode", code);
        return payload;
    }

    static JsonObject expired() {
        return error("2100", "Session expired");
    }

    /** The parts of a multipart/form-data body by name. */
    static Map<String, byte[]> multipart(StubServer.Request r) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = r.headers.getOrDefault("content-type", "");
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String delimiter = "--" + type.substring(b + 9).replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char, so indexes found in the text are byte offsets
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        int at = body.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            int next = body.indexOf(delimiter, start);
            if (next < 0) {
                break;
            }
            int headersEnd = body.indexOf("\r\n\r\n", start);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = body.substring(start, headersEnd);
                int n = headers.indexOf("name=\"");
                if (n >= 0) {
                    String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                    int end = next - 2; // the CRLF before the delimiter
                    byte[] content = new byte[Math.max(0, end - (headersEnd + 4))];
                    System.arraycopy(r.body, headersEnd + 4, content, 0, content.length);
                    parts.put(name, content);
                }
            }
            at = next;
        }
        return parts;
    }
}
