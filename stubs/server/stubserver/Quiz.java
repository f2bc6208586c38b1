package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;

/**
 * The server replacement's quiz API (game.example/service): the levels with the caller's cleared flags and total
 * points, a level's questions with their right option, and the points update that clears a level for the caller.
 * State: "quizLevels" (id, name, points, questions) and "quizCleared" (user id to the ids of the levels it cleared).
 */
final class Quiz {

    private static final String GAME = "game.example";

    private Quiz() {
    }

    static void register(StubServer s) {
        s.route(GAME, "GET", "/service/tictac/gll/?", r -> reply(s, r, () -> levels(s, r)));
        s.route(GAME, "GET", "/service/tictac/gql/(\\d+)", r -> reply(s, r, () -> questions(s, r)));
        s.route(GAME, "GET", "/service/tictac/upp/(\\d+)", r -> reply(s, r, () -> clear(s, r)));
    }

    private interface Payload {
        JsonObject get();
    }

    /** The payload for a caller with a session (userId and token of a sign-in), else 401; 404 for no such level. */
    private static StubServer.Reply reply(StubServer s, StubServer.Request r, Payload payload) {
        synchronized (s) {
            if (Auth.caller(s, r) == null) {
                return new StubServer.Reply(401, "text/plain", "not signed in".getBytes(StandardCharsets.UTF_8));
            }
            JsonObject body = payload.get();
            return body != null ? s.json(body) : new StubServer.Reply(404, "text/plain", "no such level".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** getLevelList: every level with the caller's cleared flag, and the points of the levels cleared. */
    private static JsonObject levels(StubServer s, StubServer.Request r) {
        JsonArray cleared = cleared(s, r);
        JsonArray levels = new JsonArray();
        int total = 0;
        for (JsonElement e : s.state.getAsJsonArray("quizLevels")) {
            JsonObject level = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("id", level.get("id"));
            row.add("name", level.get("name"));
            row.addProperty("cleared", cleared.contains(level.get("id")));
            levels.add(row);
            total += cleared.contains(level.get("id")) ? level.get("points").getAsInt() : 0;
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("totalPoints", total);
        payload.add("levels", levels);
        return payload;
    }

    /** getQuestionList: the level's questions, each with its options and the number of the right one. */
    private static JsonObject questions(StubServer s, StubServer.Request r) {
        JsonObject level = level(s, r);
        if (level == null) {
            return null;
        }
        JsonObject payload = new JsonObject();
        payload.add("level", level.get("id"));
        payload.add("question", level.get("questions").deepCopy());
        return payload;
    }

    /** updatePlayerPoints: the level is cleared for the caller; its points count once. */
    private static JsonObject clear(StubServer s, StubServer.Request r) {
        JsonObject level = level(s, r);
        if (level == null) {
            return null;
        }
        JsonArray cleared = cleared(s, r);
        JsonObject payload = new JsonObject();
        if (cleared.contains(level.get("id"))) {
            payload.addProperty("message", level.get("name").getAsString() + " was cleared before: no points added.");
        } else {
            cleared.add(level.get("id"));
            payload.addProperty("message", level.get("name").getAsString() + " cleared: " + level.get("points").getAsInt() + " points added.");
        }
        return payload;
    }

    private static JsonObject level(StubServer s, StubServer.Request r) {
        JsonPrimitive id = new JsonPrimitive(Integer.parseInt(r.group(1)));
        for (JsonElement e : s.state.getAsJsonArray("quizLevels")) {
            if (e.getAsJsonObject().get("id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The ids of the levels the caller cleared. */
    private static JsonArray cleared(StubServer s, StubServer.Request r) {
        if (!s.state.has("quizCleared")) {
            s.state.add("quizCleared", new JsonObject());
        }
        JsonObject all = s.state.getAsJsonObject("quizCleared");
        String user = Auth.caller(s, r);
        if (!all.has(user)) {
            all.add(user, new JsonArray());
        }
        return all.getAsJsonArray(user);
    }
}
