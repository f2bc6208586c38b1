package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The server replacement's video-greeting API (greetings.example:8080/VideoGreetingServices, plain HTTP and TLS):
 * a team's templates, a page at a time, with their thumbnail and video files, and greetings made from a template:
 * a stored copy of its video under a new URL, and a share URL that serves it too.
 * State: "greetingTemplates" (templateId, domain, name, thumbnail and video in Base64) and "greetings" (id to the
 * greeting: templateId, name, signature, message, video).
 */
final class Greetings {

    private static final String HOST = "greetings.example";
    private static final String BASE = "/VideoGreetingServices/";

    private Greetings() {
    }

    static void register(StubServer s) {
        s.route(HOST, "GET", BASE + "templates/?", r -> reply(s, 200, "", templates(s, r)));
        s.route(HOST, "POST", BASE + "greeting/?", r -> create(s, r));
        s.route(HOST, "GET", BASE + "templates/(\\w+)/thumbnail\\.png", r -> file(s, "greetingTemplates", "templateId", r, "thumbnail"));
        s.route(HOST, "GET", BASE + "templates/(\\w+)/video\\.mp4", r -> file(s, "greetingTemplates", "templateId", r, "video"));
        s.route(HOST, "GET", BASE + "greetings/(\\w+)(?:\\.mp4|/share)", r -> file(s, "greetings", "id", r, "video"));
    }

    /** The app's reply shape for this API: {"header":{"statusCode","message"},"payload":{...}}. */
    private static StubServer.Reply reply(StubServer s, int status, String message, JsonObject payload) {
        JsonObject header = new JsonObject();
        header.addProperty("statusCode", status);
        header.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("header", header);
        body.add("payload", payload);
        return new StubServer.Reply(200, "application/json", s.gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** getTemplateList: the page (pageNo from 1, pageSize) of the domain's templates, with their files' paths. */
    private static JsonObject templates(StubServer s, StubServer.Request r) {
        int size = Integer.parseInt(r.query.getOrDefault("pageSize", "10"));
        int skip = (Integer.parseInt(r.query.getOrDefault("pageNo", "1")) - 1) * size;
        JsonArray templates = new JsonArray();
        synchronized (s) {
            for (JsonElement e : s.state.getAsJsonArray("greetingTemplates")) {
                JsonObject template = e.getAsJsonObject();
                if (template.get("domain").getAsString().equalsIgnoreCase(r.query.getOrDefault("domain", "")) && skip-- <= 0
                        && templates.size() < size) {
                    String id = template.get("templateId").getAsString();
                    JsonObject row = new JsonObject();
                    row.addProperty("templateId", id);
                    row.add("name", template.get("name"));
                    row.addProperty("thumbnailPath", "templates/" + id + "/thumbnail.png");
                    row.addProperty("filePath", "templates/" + id + "/video.mp4");
                    templates.add(row);
                }
            }
        }
        JsonObject payload = new JsonObject();
        payload.add("templates", templates);
        return payload;
    }

    /** createGreeting: a name and a message on a template's video, stored under a new id. */
    private static StubServer.Reply create(StubServer s, StubServer.Request r) {
        JsonObject request = s.gson.fromJson(r.bodyText(), JsonObject.class);
        String name = text(request, "name");
        String message = text(request, "message");
        if (name.isEmpty() || message.isEmpty()) {
            return reply(s, 400, name.isEmpty() ? "Please enter a name" : "Please enter a message", null);
        }
        synchronized (s) {
            JsonObject template = find(s, "greetingTemplates", "templateId", text(request, "templateId"));
            if (template == null) {
                return reply(s, 404, "No such template", null);
            }
            if (!s.state.has("greetings")) {
                s.state.add("greetings", new JsonArray());
            }
            JsonArray greetings = s.state.getAsJsonArray("greetings");
            String id = "g" + (greetings.size() + 1);
            JsonObject greeting = new JsonObject();
            greeting.addProperty("id", id);
            greeting.add("templateId", template.get("templateId"));
            greeting.addProperty("name", name);
            greeting.addProperty("signature", text(request, "signature"));
            greeting.addProperty("message", message);
            greeting.add("video", template.get("video"));
            greetings.add(greeting);
            s.print("Greeting " + id + " from " + name + " on template " + template.get("templateId").getAsString());

            JsonObject payload = new JsonObject();
            payload.addProperty("greetingUrl", "greetings/" + id + ".mp4");
            payload.addProperty("shareGreetingUrl", "greetings/" + id + "/share");
            return reply(s, 200, "", payload);
        }
    }

    /** A stored file: the Base64 field of the entry of the list whose key is the path's group 1. */
    private static StubServer.Reply file(StubServer s, String list, String key, StubServer.Request r, String field) {
        String data;
        synchronized (s) {
            JsonObject entry = find(s, list, key, r.group(1));
            data = entry == null ? null : entry.get(field).getAsString();
        }
        if (data == null) {
            return new StubServer.Reply(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        }
        return new StubServer.Reply(200, field.equals("video") ? "video/mp4" : "image/png", Base64.getDecoder().decode(data));
    }

    private static JsonObject find(StubServer s, String list, String key, String value) {
        return s.state.has(list) ? Auth.find(s.state.getAsJsonArray(list), key, value) : null;
    }

    private static String text(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }
}
