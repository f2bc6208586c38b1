package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;

/**
 * The server replacement's Rx form host (rx-service.example over TLS): multipart posts carrying the session's
 * authKey and userId. "rxForms": id, userId, doctorName, rxGenerated, image (base64, or empty), created, and
 * deleted once removed. getRx answers a flat JSON whose doctor_id is the record's id, the key editRx and
 * deleteRx take as actionID; the picture is served at its "image" address.
 */
final class Rx {

    private static final String HOST = "rx-service.example";
    private static final String BASE = "/custom/submit_rx/";

    private Rx() {
    }

    static void register(StubServer s) {
        s.route(HOST, "POST", BASE + "submitRx", r -> reply(s, submit(s, Auth.multipart(r))));
        s.route(HOST, "POST", BASE + "getRx", r -> reply(s, get(s, Auth.multipart(r))));
        s.route(HOST, "POST", BASE + "editRx", r -> reply(s, edit(s, Auth.multipart(r), false)));
        s.route(HOST, "POST", BASE + "deleteRx", r -> reply(s, edit(s, Auth.multipart(r), true)));
        s.route(HOST, "GET", BASE + "image/(\\d+)", r -> image(s, r));
    }

    /** submitRx: a new record of the caller, with the picture when one was sent. */
    private static JsonObject submit(StubServer s, Map<String, byte[]> parts) {
        synchronized (s) {
            String caller = caller(s, parts);
            String doctor = Auth.text(parts.get("doctorName")), rx = Auth.text(parts.get("rxGenerated"));
            if (caller == null || doctor.isEmpty() || rx.isEmpty()) {
                return failed(caller == null ? "Session expired" : "Doctor name and Rx generated are needed");
            }
            long id = 0;
            for (JsonElement e : s.state.getAsJsonArray("rxForms")) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
            }
            JsonObject record = new JsonObject();
            record.addProperty("id", String.valueOf(id + 1));
            record.addProperty("userId", caller);
            record.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            fill(record, doctor, rx, parts.get("image"));
            s.state.getAsJsonArray("rxForms").add(record);
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "success");
            reply.addProperty("id", record.get("id").getAsString());
            return reply;
        }
    }

    /** getRx: the record of the link, for any signed-in user; a message when it is gone. */
    private static JsonObject get(StubServer s, Map<String, byte[]> parts) {
        synchronized (s) {
            JsonObject record = record(s, Auth.text(parts.get("actionID")));
            if (caller(s, parts) == null || record == null) {
                return Teams.message(caller(s, parts) == null ? "Session expired" : "No such Rx");
            }
            if (record.get("deleted").getAsBoolean()) {
                return Teams.message("This Rx was deleted");
            }
            String id = record.get("id").getAsString();
            JsonObject reply = new JsonObject();
            reply.addProperty("doctor_id", id);
            reply.add("doctor_name", record.get("doctorName"));
            reply.add("rx_generate", record.get("rxGenerated"));
            reply.addProperty("image", record.get("image").getAsString().isEmpty() ? "" : "https://" + HOST + BASE + "image/" + id);
            reply.add("create_time", record.get("created"));
            reply.add("user_id", record.get("userId"));
            return reply;
        }
    }

    /** editRx and deleteRx: only the caller's own record that is still there. */
    private static JsonObject edit(StubServer s, Map<String, byte[]> parts, boolean delete) {
        synchronized (s) {
            String caller = caller(s, parts);
            JsonObject record = record(s, Auth.text(parts.get("actionID")));
            if (caller == null || record == null || record.get("deleted").getAsBoolean() || !record.get("userId").getAsString().equals(caller)) {
                return failed(caller == null ? "Session expired" : "This Rx cannot be changed");
            }
            if (delete) {
                record.addProperty("deleted", true);
            } else {
                String doctor = Auth.text(parts.get("doctorName")), rx = Auth.text(parts.get("rxGenerated"));
                if (doctor.isEmpty() || rx.isEmpty()) {
                    return failed("Doctor name and Rx generated are needed");
                }
                fill(record, doctor, rx, parts.get("image"));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "success");
            return reply;
        }
    }

    private static void fill(JsonObject record, String doctor, String rx, byte[] image) {
        record.addProperty("doctorName", doctor);
        record.addProperty("rxGenerated", rx);
        if (image != null && image.length > 0) {
            record.addProperty("image", Base64.getEncoder().encodeToString(image));
        } else if (!record.has("image")) {
            record.addProperty("image", "");
        }
        record.addProperty("deleted", false);
    }

    private static StubServer.Reply image(StubServer s, StubServer.Request r) {
        String data;
        synchronized (s) {
            JsonObject record = record(s, r.group(1));
            data = record == null || record.get("deleted").getAsBoolean() ? "" : record.get("image").getAsString();
        }
        if (data.isEmpty()) {
            return new StubServer.Reply(404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
        }
        return new StubServer.Reply(200, "image/jpeg", Base64.getDecoder().decode(data));
    }

    /** The signed-in user whose session the parts' authKey and userId name, or null. */
    private static String caller(StubServer s, Map<String, byte[]> parts) {
        JsonObject sessions = s.state.getAsJsonObject("sessions");
        JsonElement session = sessions == null ? null : sessions.get(Auth.text(parts.get("authKey")));
        String userId = session == null ? null : session.getAsJsonObject().get("userId").getAsString();
        return userId != null && userId.equals(Auth.text(parts.get("userId"))) ? userId : null;
    }

    private static JsonObject record(StubServer s, String id) {
        return Auth.find(s.state.getAsJsonArray("rxForms"), "id", id);
    }

    private static JsonObject failed(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "failed");
        reply.addProperty("message", message);
        return reply;
    }

    private static StubServer.Reply reply(StubServer s, JsonObject reply) {
        return new StubServer.Reply(200, "application/json", s.gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }
}
