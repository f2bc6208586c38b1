package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static stubserver.Auth.find;

/**
 * The server replacement's reward endpoints. "rewards": the "catalogue" (rewardId, title, detail, points, category,
 * imageId), each user's "points", and the "redemptions" (redemptionId, userId, rewardId, status, redeemTime). A
 * redemption takes the reward's points and starts INITIATED; cancelling one that is still INITIATED gives them back.
 */
final class Rewards {

    private static final String API = "server.example";

    private Rewards() {
    }

    static void register(StubServer s) {
        s.route(API, "GET", "/rapportserv/reward/gurp", r -> s.json(rewards(s, r)));
        s.route(API, "GET", "/rapportserv/reward/rr/([^/]+)", r -> s.json(redeem(s, r)));
        s.route(API, "GET", "/rapportserv/reward/grh", r -> history(s, r));
        s.route(API, "GET", "/rapportserv/reward/cr/([^/]+)", r -> s.json(cancel(s, r)));
    }

    /** getRewards: the catalogue, its categories and top price, and the caller's points. */
    private static JsonObject rewards(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            if (caller == null) {
                return Auth.expired();
            }
            JsonArray catalogue = state(s).getAsJsonArray("catalogue");
            JsonArray categories = new JsonArray();
            long max = 0;
            for (JsonElement e : catalogue) {
                JsonObject reward = e.getAsJsonObject();
                max = Math.max(max, reward.get("points").getAsLong());
                if (!categories.contains(reward.get("category"))) {
                    categories.add(reward.get("category"));
                }
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("userId", caller);
            payload.addProperty("availablePoints", points(s, caller));
            payload.addProperty("maxPoints", max);
            payload.add("categories", categories);
            payload.add("rewardList", catalogue.deepCopy());
            return payload;
        }
    }

    /** reedeming: the reward's points come off the caller's, and a redemption starts INITIATED. */
    private static JsonObject redeem(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            JsonObject reward = find(state(s).getAsJsonArray("catalogue"), "rewardId", r.group(1));
            if (caller == null || reward == null) {
                return caller == null ? Auth.expired() : Auth.error("1900", "No such reward");
            }
            long have = points(s, caller), cost = reward.get("points").getAsLong();
            if (cost > have) {
                return Auth.error("1900", reward.get("title").getAsString() + " needs " + cost + " points; you have " + have);
            }
            state(s).getAsJsonObject("points").addProperty(caller, have - cost);
            JsonArray redemptions = state(s).getAsJsonArray("redemptions");
            long id = 0;
            for (JsonElement e : redemptions) {
                id = Math.max(id, e.getAsJsonObject().get("redemptionId").getAsLong());
            }
            JsonObject redemption = new JsonObject();
            redemption.addProperty("redemptionId", String.valueOf(id + 1));
            redemption.addProperty("userId", caller);
            redemption.add("rewardId", reward.get("rewardId"));
            redemption.addProperty("status", "INITIATED");
            redemption.addProperty("redeemTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            redemptions.add(redemption);
            JsonObject payload = new JsonObject();
            payload.addProperty("userId", caller);
            payload.addProperty("availablePoints", have - cost);
            return payload;
        }
    }

    /** rewardsHistory: one payload entry per redemption of the caller, newest first, each with its reward. */
    private static StubServer.Reply history(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            JsonArray entries = new JsonArray();
            for (JsonElement e : caller == null ? new JsonArray() : state(s).getAsJsonArray("redemptions")) {
                JsonObject redemption = e.getAsJsonObject();
                if (redemption.get("userId").getAsString().equals(caller)) {
                    JsonObject entry = redemption.deepCopy();
                    entry.remove("userId");
                    entry.add("reward", find(state(s).getAsJsonArray("catalogue"), "rewardId", redemption.get("rewardId").getAsString()).deepCopy());
                    entries.add(entry);
                }
            }
            JsonObject body = new JsonObject();
            body.add("header", new JsonObject());
            JsonArray payload = new JsonArray();
            for (int i = entries.size() - 1; i >= 0; i--) {
                payload.add(entries.get(i));
            }
            if (payload.size() == 0) {
                payload.add(caller == null ? Auth.expired() : Auth.error("1900", "No purchases yet"));
            }
            body.add("payload", payload);
            return new StubServer.Reply(200, "application/json", s.gson.toJson(body).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    /** cancelReward: only the caller's INITIATED redemption is cancelled, and its points go back ("1200"). */
    private static JsonObject cancel(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            JsonObject redemption = find(state(s).getAsJsonArray("redemptions"), "redemptionId", r.group(1));
            if (caller == null || redemption == null || !redemption.get("userId").getAsString().equals(caller)) {
                return caller == null ? Auth.expired() : Auth.error("1900", "No such purchase");
            }
            if (!redemption.get("status").getAsString().equals("INITIATED")) {
                return Auth.error("1900", "This purchase is " + redemption.get("status").getAsString() + " and can no longer be cancelled");
            }
            long back = find(state(s).getAsJsonArray("catalogue"), "rewardId", redemption.get("rewardId").getAsString()).get("points").getAsLong();
            redemption.addProperty("status", "CANCELLED");
            state(s).getAsJsonObject("points").addProperty(caller, points(s, caller) + back);
            JsonObject payload = Teams.message("Purchase cancelled; " + back + " points are back");
            payload.addProperty("responseCode", "1200");
            return payload;
        }
    }

    private static JsonObject state(StubServer s) {
        return s.state.getAsJsonObject("rewards");
    }

    private static long points(StubServer s, String userId) {
        JsonElement points = state(s).getAsJsonObject("points").get(userId);
        return points == null ? 0 : points.getAsLong();
    }
}
