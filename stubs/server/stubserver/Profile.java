package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

import static stubserver.Auth.expired;
import static stubserver.Auth.number;
import static stubserver.Auth.text;
import static stubserver.Auth.userBy;
import static stubserver.Groups.field;

/**
 * The server replacement's profile endpoints: the signed-in user's profile from "users", and its update (the
 * picture kept in "media" as "core/id" for the media host).
 */
final class Profile {

    private static final String API = "server.example";

    private Profile() {
    }

    static void register(StubServer s) {
        s.route(API, "GET", "/rapportserv/usr/gup", r -> s.json(profile(s, r)));
        s.route(API, "POST", "/rapportserv/usr/uup", r -> s.json(update(s, r)));
    }

    /** retrieveUserProfilePullToRefresh: the caller's profile. */
    private static JsonObject profile(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            if (caller == null) {
                return expired();
            }
            JsonObject u = userBy(s, "userId", caller);
            JsonObject payload = new JsonObject();
            payload.addProperty("name", u.get("name").getAsString());
            payload.addProperty("designation", u.get("designation").getAsString());
            payload.addProperty("email", field(u, "email", ""));
            payload.addProperty("profilePicId", number(u.get("profilePic")));
            payload.addProperty("timestamp", String.valueOf(number(u.get("modified"))));
            payload.addProperty("region", field(u, "region", ""));
            payload.addProperty("headOffice", field(u, "hq", ""));
            payload.addProperty("zone", field(u, "zone", ""));
            payload.addProperty("contectNo", field(u, "mobileNo", ""));
            return payload;
        }
    }

    /** updateProfile: name (required), designation (one of the team's), contact, region, head office, zone, picture. */
    private static JsonObject update(StubServer s, StubServer.Request r) {
        Map<String, byte[]> parts = Auth.multipart(r);
        synchronized (s) {
            String caller = Auth.caller(s, r);
            if (caller == null) {
                return expired();
            }
            String name = text(parts.get("name"));
            String designation = text(parts.get("designation"));
            if (name.isEmpty()) {
                return Auth.error("1800", "Name required");
            }
            if (!Auth.contains(s.state.getAsJsonArray("designations"), designation)) {
                return Auth.error("1800", "Unknown designation " + designation);
            }
            JsonObject u = userBy(s, "userId", caller);
            u.addProperty("name", name);
            u.addProperty("designation", designation);
            u.addProperty("mobileNo", text(parts.get("contectNo")));
            u.addProperty("region", text(parts.get("region")));
            u.addProperty("hq", text(parts.get("headOffice")));
            u.addProperty("zone", text(parts.get("zone")));
            if (parts.containsKey("image") && parts.get("image").length > 0) {
                u.addProperty("profilePic", Groups.store(s, parts.get("image")));
            }
            u.addProperty("modified", System.currentTimeMillis());
            return Auth.error("1200", "Profile updated");
        }
    }
}
