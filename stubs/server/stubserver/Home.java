package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The server replacement's home shell endpoints: the team's banners ("banners", images in "media" as "banner/id"),
 * its quick-action menu ("quickActions": displayName, value, image as Base64 or empty) and the pushed splash
 * logo's files on the media service ("media" as "splash_screen/name").
 */
final class Home {

    private static final String API = "server.example";
    private static final String MEDIA_SERVICE = "media.service.example";

    private Home() {
    }

    static void register(StubServer s) {
        s.route(API, "GET", "/rapportserv/usr/gb", r -> s.json(banners(s, r)));
        s.route(API, "GET", "/rapportserv/config/ami", r -> quickActions(s, r));
        s.route(MEDIA_SERVICE, "GET", "/rapportserv/media/gm/(\\w+)/([^/]+)", r -> media(s, r));
    }

    /** getBanner: the ids of the team's banners. */
    private static JsonObject banners(StubServer s, StubServer.Request r) {
        synchronized (s) {
            JsonObject payload = new JsonObject();
            if (Auth.caller(s, r) == null || !ofTeam(s, r)) {
                payload.addProperty("message", "Session expired");
                payload.addProperty("responseCode", "2100");
                return payload;
            }
            JsonArray banners = new JsonArray();
            for (JsonElement e : s.state.getAsJsonArray("banners")) {
                JsonObject banner = new JsonObject();
                banner.add("bannerId", e.getAsJsonObject().get("bannerId"));
                banners.add(banner);
            }
            payload.add("banners", banners);
            return payload;
        }
    }

    /** configMenu: one payload entry per quick action of the team; none for a caller without a session. */
    private static StubServer.Reply quickActions(StubServer s, StubServer.Request r) {
        JsonObject body = new JsonObject();
        body.add("header", new JsonObject());
        synchronized (s) {
            if (Auth.caller(s, r) != null && ofTeam(s, r)) {
                body.add("payload", s.state.getAsJsonArray("quickActions").deepCopy());
            }
        }
        return new StubServer.Reply(200, "application/json", s.gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** The media service: a stored file for a signed-in caller. */
    private static StubServer.Reply media(StubServer s, StubServer.Request r) {
        String data;
        synchronized (s) {
            if (Auth.caller(s, r) == null) {
                return new StubServer.Reply(403, "text/plain", "not signed in".getBytes(StandardCharsets.UTF_8));
            }
            JsonObject media = s.state.getAsJsonObject("media");
            JsonElement stored = media == null ? null : media.get(r.group(1).toLowerCase() + "/" + r.group(2));
            data = stored == null ? null : stored.getAsString();
        }
        if (data == null) {
            return new StubServer.Reply(404, "text/plain", "no such media".getBytes(StandardCharsets.UTF_8));
        }
        return new StubServer.Reply(200, "image/png", Base64.getDecoder().decode(data));
    }

    private static boolean ofTeam(StubServer s, StubServer.Request r) {
        return s.state.get("domain").getAsString().equalsIgnoreCase(r.query.getOrDefault("domain", ""));
    }
}
