package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Auth.error;
import static stubserver.Auth.find;
import static stubserver.Auth.number;
import static stubserver.Auth.text;
import static stubserver.Teams.message;

/**
 * The server replacement's magazines and detailing contests. State: "magazines" (type MAGAZINE or CONTEST, creator,
 * status, viewer "groups", "evaluators", "observers", "mediaTypes", "evalParams" ids, "evalType", cover ids),
 * "magazineMedia" (the items and responses with their "comments", "likes", "visits", "evaluations" and "points"),
 * "evalParams" (the team's evaluation parameters); files ("magazineFiles" in the seed) go to "media" as "magazine/id",
 * which the media host serves.
 * A caller's role: creator, evaluator, observer, or participant through a viewer group.
 */
final class Magazines {

    private static final String API = "server.example";
    private static final String P = "/rapportserv/mgz/";
    private static final int PAGE = 20;

    private Magazines() {
    }

    static void register(StubServer s) {
        s.route(API, "GET", P + "gml/(\\d+)", r -> s.json(list(s, r)));
        s.route(API, "GET", P + "gml/(\\d+)/(\\d+)", r -> s.json(mediaList(s, r)));
        s.route(API, "GET", P + "gmd/(\\d+)", r -> s.json(details(s, r)));
        s.route(API, "GET", P + "gmn/(\\w+)", r -> s.json(names(s, r)));
        s.route(API, "POST", P + "umm", r -> s.json(addMedia(s, r)));
        s.route(API, "GET", P + "(vmm|lmm|dmm|gmmc|gmml|gmer)/(\\d+)/(\\d+)", r -> entries(s, onMedia(s, r)));
        s.route(API, "POST", P + "cmm", r -> s.json(comment(s, r)));
        s.route(API, "GET", P + "(startmc|stopmc|upmcr)/(\\d+)", r -> s.json(lifecycle(s, r, -1)));
        s.route(API, "GET", P + "(pmcr)/(\\d+)/(\\d+)", r -> s.json(lifecycle(s, r, Integer.parseInt(r.group(3)))));
        s.route(API, "GET", P + "(gdcap|gdciap|sdciapn)/(\\d+)/", r -> s.json(participants(s, r, 0)));
        s.route(API, "GET", P + "(gmap|gmiap|smiapn)/(\\d+)/(\\d+)/", r -> s.json(participants(s, r, Long.parseLong(r.group(3)))));
        s.route(API, "GET", P + "gaep/", r -> s.json(evalParams(s, r, null)));
        s.route(API, "GET", P + "gmep/(\\d+)", r -> s.json(evalParams(s, r, r.group(1))));
        s.route(API, "POST", P + "evlm", r -> s.json(evaluate(s, r)));
        s.route(API, "POST", P + "(cm|um)", r -> s.json(save(s, r)));
        s.route(API, "GET", P + "gmed/(\\d+)", r -> s.json(editDetail(s, r)));
    }

    /** newGetMagazineList: a page of the magazines and unfinished contests the caller may see, newest first. */
    private static JsonObject list(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            if (caller == null) {
                return error("2100", "Session expired");
            }
            files(s);
            List<JsonObject> visible = new ArrayList<>();
            for (JsonElement e : s.state.getAsJsonArray("magazines")) {
                JsonObject m = e.getAsJsonObject();
                if (role(s, m, caller) != null && !"FINISHED".equals(m.get("status").getAsString())) {
                    visible.add(m);
                }
            }
            visible.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
            int page = Integer.parseInt(r.group(1));
            JsonArray magazines = new JsonArray();
            for (int i = (page - 1) * PAGE; i >= 0 && i < Math.min(visible.size(), page * PAGE); i++) {
                magazines.add(envelope(s, visible.get(i), caller));
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("pageNo", page);
            payload.add("magazineList", magazines);
            return payload;
        }
    }

    /** newGetMagazineDetails: one magazine without its media. */
    private static JsonObject details(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            JsonObject m = magazine(s, r.group(1));
            if (caller == null || m == null || role(s, m, caller) == null) {
                return error("1800", "Magazine not found");
            }
            return envelope(s, m, caller);
        }
    }

    /**
     * getMagazineMediaList: the magazine with the media the filter picks (1 all, 2 winning: the best scored up to the
     * result count once published, 3 pending: not rated by the caller, or by anyone for the creator, 4 reviewed, 5 mine).
     */
    private static JsonObject mediaList(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            JsonObject m = magazine(s, r.group(1));
            String role = m == null || caller == null ? null : role(s, m, caller);
            if (role == null) {
                return error("1800", "Magazine not found");
            }
            int filter = Integer.parseInt(r.group(2));
            boolean contest = "CONTEST".equals(m.get("type").getAsString());
            List<JsonObject> media = new ArrayList<>();
            for (JsonObject item : items(s, m)) {
                boolean mine = caller.equals(item.get("userId").getAsString());
                boolean rated = role.equals("CREATOR") ? item.getAsJsonArray("evaluations").size() > 0 : ratedBy(item, caller);
                if (filter == 5 ? mine : filter == 3 ? !rated : filter == 4 ? rated
                        : !contest || !role.equals("PARTICIPANT") || mine || filter == 2) {
                    media.add(item);
                }
            }
            if (filter == 2) {
                media.sort((a, b) -> Float.compare(average(b), average(a)));
                boolean published = "RESULT_PUBLISHED".equals(m.get("status").getAsString());
                media = media.subList(0, published ? Math.min(media.size(), m.get("resultPublishCount").getAsInt()) : 0);
            }
            JsonObject payload = envelope(s, m, caller);
            JsonArray list = new JsonArray();
            for (JsonObject item : media) {
                list.add(mediaEnvelope(s, item, caller));
            }
            payload.add("mediaList", list);
            return payload;
        }
    }

    /** getMagazineName: where the caller may upload media of the type: magazines, and started contests they take part in. */
    private static JsonObject names(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            if (caller == null) {
                return error("2100", "Session expired");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : s.state.getAsJsonArray("magazines")) {
                JsonObject m = e.getAsJsonObject();
                if (canUpload(s, m, caller, r.group(1))) {
                    JsonObject name = new JsonObject();
                    name.add("title", m.get("title"));
                    name.add("magazineId", m.get("magazineId"));
                    list.add(name);
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("magazineList", list);
            return payload;
        }
    }

    private static boolean canUpload(StubServer s, JsonObject m, String caller, String type) {
        String role = role(s, m, caller);
        boolean contest = "CONTEST".equals(m.get("type").getAsString());
        return role != null && has(m.getAsJsonArray("mediaTypes"), type.toUpperCase())
                && (contest ? role.equals("PARTICIPANT") && "STARTED".equals(m.get("status").getAsString()) : !"FINISHED".equals(m.get("status").getAsString()));
    }

    /** addMedia: stores the upload (and its thumbnails) for the media host and adds the item; a title is required. */
    private static JsonObject addMedia(StubServer s, StubServer.Request r) {
        Map<String, byte[]> parts = Auth.multipart(r);
        synchronized (s) {
            String caller = Auth.caller(s, r);
            JsonObject m = magazine(s, text(parts.get("megazineId")));
            String type = text(parts.get("mediaType")).toUpperCase();
            if (caller == null || m == null || !canUpload(s, m, caller, type)) {
                return error("1800", "You cannot upload " + type.toLowerCase() + " here");
            }
            if (text(parts.get("title")).isEmpty() || parts.get("media") == null) {
                return error("1800", "A title and a file are required");
            }
            JsonObject item = new JsonObject();
            long id = nextId(s);
            item.addProperty("mediaId", id);
            item.add("magazineId", m.get("magazineId"));
            item.addProperty("mediaType", type);
            item.addProperty("title", text(parts.get("title")));
            item.addProperty("description", text(parts.get("mediaDescription")));
            item.addProperty("userId", caller);
            item.addProperty("createTime", System.currentTimeMillis());
            item.addProperty("size", parts.get("media").length);
            item.addProperty("points", "MAGAZINE".equals(m.get("type").getAsString()) ? 10 : 0);
            store(s, id, parts.get("media"));
            item.addProperty("bigThumbId", parts.containsKey("mediaBig") ? store(s, nextId(s), parts.get("mediaBig")) : 0);
            item.addProperty("smallThumbId", parts.containsKey("mediaSmall") ? store(s, nextId(s), parts.get("mediaSmall")) : 0);
            for (String list : new String[]{"comments", "likes", "visits", "evaluations"}) {
                item.add(list, new JsonArray());
            }
            s.state.getAsJsonArray("magazineMedia").add(item);
            return message("Your " + type.toLowerCase() + " is uploaded to " + m.get("title").getAsString());
        }
    }

    /** visit, like, delete, comments, likes and evaluation results of one media item. */
    private static JsonObject onMedia(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            JsonObject m = magazine(s, r.group(2));
            JsonObject item = m == null ? null : item(s, m, r.group(3));
            if (caller == null || item == null || role(s, m, caller) == null) {
                return error("1800", "Media not found");
            }
            JsonObject payload = new JsonObject();
            switch (r.group(1)) {
                case "vmm":
                    if (!has(item.getAsJsonArray("visits"), caller)) {
                        item.getAsJsonArray("visits").add(caller);
                    }
                    payload.addProperty("message", "You earned " + item.get("points").getAsInt() + " points");
                    return payload;
                case "lmm":
                    JsonArray likes = item.getAsJsonArray("likes");
                    if (!likes.remove(new com.google.gson.JsonPrimitive(caller))) {
                        likes.add(caller);
                    }
                    payload.addProperty("likeCount", likes.size());
                    return payload;
                case "dmm":
                    if (!caller.equals(item.get("userId").getAsString()) && !caller.equals(m.get("creatorId").getAsString())) {
                        return error("1800", "Only the author can delete this media");
                    }
                    s.state.getAsJsonArray("magazineMedia").remove(item);
                    return message("Media deleted");
                case "gmer":
                    return results(s, item);
                default:
                    return people(s, item, r.group(1).equals("gmmc") ? "comments" : "likes");
            }
        }
    }

    /** newGetMagazineMediaComment / newGetMagazineMediaLike: one payload entry a comment or like. */
    private static JsonObject people(StubServer s, JsonObject item, String list) {
        JsonArray entries = new JsonArray();
        for (JsonElement e : item.getAsJsonArray(list)) {
            JsonObject entry = new JsonObject();
            String userId = list.equals("likes") ? e.getAsString() : e.getAsJsonObject().get("userId").getAsString();
            JsonObject user = user(s, userId);
            entry.add("userName", user.get("name"));
            entry.add("userDesignation", user.get("designation"));
            entry.addProperty("userImageId", number(user.get("profilePic")));
            if (list.equals("comments")) {
                JsonObject c = e.getAsJsonObject();
                entry.add("commentId", c.get("commentId"));
                entry.add("comment", c.get("comment"));
                entry.add("commentMediaId", c.get("commentMediaId"));
                entry.addProperty("commentMedia", number(c.get("commentMediaId")) == 0 ? "" : "AUDIO");
                entry.addProperty("displayTime", time(c.get("time").getAsLong()));
            }
            entries.add(entry);
        }
        return entries.size() == 0 ? message(list.equals("comments") ? "No comments yet" : "No likes yet") : wrap(entries);
    }

    /** getMediaEvalResult: each evaluator's scores by parameter name and message. */
    private static JsonObject results(StubServer s, JsonObject item) {
        JsonArray results = new JsonArray();
        for (JsonElement e : item.getAsJsonArray("evaluations")) {
            JsonObject ev = e.getAsJsonObject();
            JsonObject user = user(s, ev.get("evaluatorId").getAsString());
            JsonObject result = new JsonObject();
            result.addProperty("evaluatorId", ev.get("evaluatorId").getAsLong());
            result.add("evaluatorName", user.get("name"));
            result.add("evaluatorDesignation", user.get("designation"));
            result.addProperty("displayTime", time(ev.get("time").getAsLong()));
            result.add("evalDescription", ev.get("description"));
            JsonObject scores = new JsonObject();
            for (Map.Entry<String, JsonElement> score : ev.getAsJsonObject("scores").entrySet()) {
                scores.add(param(s, score.getKey()).get("paramName").getAsString(), score.getValue());
            }
            result.add("evalParams", scores);
            results.add(result);
        }
        if (results.size() == 0) {
            return error("1900", "Not rated yet");
        }
        JsonObject payload = new JsonObject();
        payload.add("evalResult", results);
        return payload;
    }

    /** newCommentMagazineMedia: a text comment, with a recorded clip when one is attached. */
    private static JsonObject comment(StubServer s, StubServer.Request r) {
        Map<String, byte[]> parts = Auth.multipart(r);
        synchronized (s) {
            String caller = Auth.caller(s, r);
            JsonObject m = magazine(s, text(parts.get("magazineId")));
            JsonObject item = m == null ? null : item(s, m, text(parts.get("magazineMediaId")));
            if (caller == null || item == null || role(s, m, caller) == null) {
                return error("1800", "Media not found");
            }
            String text = text(parts.get("comment"));
            if (text.isEmpty() && parts.get("media") == null || text.length() > 500) {
                return error("1800", "A comment of up to 500 characters is required");
            }
            JsonObject c = new JsonObject();
            c.addProperty("commentId", nextId(s));
            c.addProperty("userId", caller);
            c.addProperty("comment", text);
            c.addProperty("commentMediaId", parts.get("media") == null ? 0 : store(s, nextId(s), parts.get("media")));
            c.addProperty("time", System.currentTimeMillis());
            item.getAsJsonArray("comments").add(c);
            JsonObject payload = new JsonObject();
            payload.addProperty("commentCount", item.getAsJsonArray("comments").size());
            return payload;
        }
    }

    /** The creator's contest lifecycle: start, publish results (count), unpublish, finish. */
    private static JsonObject lifecycle(StubServer s, StubServer.Request r, int count) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            JsonObject m = magazine(s, r.group(2));
            if (caller == null || m == null || !"CREATOR".equals(role(s, m, caller)) || !"CONTEST".equals(m.get("type").getAsString())) {
                return error("1800", "Only the contest's creator can do that");
            }
            String status = m.get("status").getAsString();
            String[] step = r.group(1).equals("startmc") ? new String[]{"CREATED", "STARTED", "Contest started"}
                    : r.group(1).equals("pmcr") ? new String[]{"STARTED", "RESULT_PUBLISHED", "Results published"}
                    : r.group(1).equals("upmcr") ? new String[]{"RESULT_PUBLISHED", "STARTED", "Results unpublished"}
                    : new String[]{status, "FINISHED", "Contest finished"};
            if (count == 0) {
                return error("1800", "The result count must be at least 1");
            }
            if (!status.equals(step[0])) {
                return error("1800", "The contest is " + status.toLowerCase().replace('_', ' '));
            }
            m.addProperty("status", step[1]);
            if (count > 0) {
                m.addProperty("resultPublishCount", count);
            }
            return error("1900", step[2]);
        }
    }

    /**
     * Active (visited or responded) and inactive participants of a contest, or of one media item (visited), and
     * the notice to the inactive ones.
     */
    private static JsonObject participants(StubServer s, StubServer.Request r, long mediaId) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            JsonObject m = magazine(s, r.group(2));
            if (caller == null || m == null || role(s, m, caller) == null) {
                return error("1800", "Magazine not found");
            }
            String call = r.group(1);
            boolean active = call.equals("gdcap") || call.equals("gmap");
            JsonArray list = new JsonArray();
            List<String> names = new ArrayList<>();
            for (String userId : audience(s, m)) {
                boolean isActive = false;
                for (JsonObject item : items(s, m)) {
                    if (mediaId == 0 || item.get("mediaId").getAsLong() == mediaId) {
                        isActive |= has(item.getAsJsonArray("visits"), userId) || mediaId == 0 && userId.equals(item.get("userId").getAsString());
                    }
                }
                if (isActive == active) {
                    JsonObject user = user(s, userId);
                    JsonObject p = new JsonObject();
                    p.add("name", user.get("name"));
                    p.add("designation", user.get("designation"));
                    p.add("zone", user.get("zone"));
                    JsonObject managers = s.state.has("managers") && s.state.getAsJsonObject("managers").has(userId)
                            ? s.state.getAsJsonObject("managers").getAsJsonObject(userId) : new JsonObject();
                    p.addProperty("firstLineManager", managerName(s, managers.get("first")));
                    p.addProperty("secondLineManager", managerName(s, managers.get("second")));
                    list.add(p);
                    names.add(user.get("name").getAsString());
                }
            }
            if (call.startsWith("s")) {
                for (String name : names) {
                    s.print("Notice to " + name + ": please take part in " + m.get("title").getAsString());
                }
                return error("1900", "Notification sent to " + names.size() + " participants");
            }
            JsonObject payload = new JsonObject();
            payload.add("participants", list);
            return payload;
        }
    }

    private static String managerName(StubServer s, JsonElement id) {
        JsonObject user = id == null ? null : user(s, id.getAsString());
        return user == null ? "" : user.get("name").getAsString();
    }

    /** getAllEvalParam / getMagazineEvalParam: the team's parameters, or a contest's. */
    private static JsonObject evalParams(StubServer s, StubServer.Request r, String magazineId) {
        synchronized (s) {
            JsonObject m = magazineId == null ? null : magazine(s, magazineId);
            if (Auth.caller(s, r) == null || magazineId != null && m == null) {
                return error("1800", "Magazine not found");
            }
            JsonArray params = new JsonArray();
            for (JsonElement e : s.state.getAsJsonArray("evalParams")) {
                if (m == null || has(m.getAsJsonArray("evalParams"), e.getAsJsonObject().get("paramId").getAsString())) {
                    params.add(e);
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("evalParams", params);
            return payload;
        }
    }

    /** evaluateMedia: an evaluator's (or the creator's) scores for a started contest's response, once. */
    private static JsonObject evaluate(StubServer s, StubServer.Request r) {
        JsonObject body = s.gson.fromJson(r.bodyText(), JsonObject.class);
        synchronized (s) {
            String caller = Auth.caller(s, r);
            JsonObject m = magazine(s, body.get("magazineId").getAsString());
            JsonObject item = m == null ? null : item(s, m, body.get("mediaId").getAsString());
            String role = item == null || caller == null ? null : role(s, m, caller);
            if (!"CREATOR".equals(role) && !"EVALUATOR".equals(role) || !"STARTED".equals(m.get("status").getAsString())) {
                return error("1800", "You cannot evaluate this response");
            }
            if (ratedBy(item, caller)) {
                return error("1800", "You have already evaluated this response");
            }
            JsonObject scores = body.has("evalParamMap") ? body.getAsJsonObject("evalParamMap") : new JsonObject();
            for (JsonElement id : m.getAsJsonArray("evalParams")) {
                JsonObject param = param(s, id.getAsString());
                JsonElement score = scores.get(id.getAsString());
                if (score == null || score.getAsInt() < param.get("startRange").getAsInt() || score.getAsInt() > param.get("endRange").getAsInt()) {
                    return error("1800", "Give " + param.get("paramName").getAsString() + " a score");
                }
            }
            JsonObject ev = new JsonObject();
            ev.addProperty("evaluatorId", caller);
            ev.add("description", body.get("description"));
            ev.add("scores", scores);
            ev.addProperty("time", System.currentTimeMillis());
            item.getAsJsonArray("evaluations").add(ev);
            return error("1900", "Evaluation saved");
        }
    }

    /** createMagazine / updateMagazine (the creator's): a detailing contest from the form's parts. */
    private static JsonObject save(StubServer s, StubServer.Request r) {
        Map<String, byte[]> parts = Auth.multipart(r);
        synchronized (s) {
            String caller = Auth.caller(s, r);
            boolean create = r.group(1).equals("cm");
            JsonObject m = create ? new JsonObject() : magazine(s, text(parts.get("magazineId")));
            if (caller == null || m == null || !create && !"CREATOR".equals(role(s, m, caller))) {
                return error("1800", "Contest not found");
            }
            if (text(parts.get("title")).isEmpty() || text(parts.get("viewerGroups")).isEmpty()) {
                return error("1800", "A name and at least one group are required");
            }
            if (create) {
                m.addProperty("magazineId", nextId(s));
                m.addProperty("creatorId", caller);
                m.addProperty("createTime", System.currentTimeMillis());
                m.addProperty("status", "true".equals(text(parts.get("publish"))) ? "STARTED" : "CREATED");
                m.addProperty("coverImageId", 0);
                m.addProperty("coverThumbId", 0);
            }
            // an update keeps each stored field that the request leaves out
            if (create || parts.containsKey("type")) {
                m.addProperty("type", text(parts.get("type")).isEmpty() ? "CONTEST" : text(parts.get("type")).toUpperCase());
            }
            m.addProperty("title", text(parts.get("title")));
            if (create || parts.containsKey("description")) {
                m.addProperty("description", text(parts.get("description")));
            }
            m.add("groups", Auth.ids(parts.get("viewerGroups")));
            for (String[] list : new String[][]{{"evalutors", "evaluators"}, {"observers", "observers"}, {"mediaTypes", "mediaTypes"}, {"evalParams", "evalParams"}}) {
                if (create || parts.containsKey(list[0])) {
                    m.add(list[1], Auth.ids(parts.get(list[0])));
                }
            }
            if (create || parts.containsKey("evalType")) {
                m.addProperty("evalType", parts.containsKey("evalType") ? text(parts.get("evalType")) : "ANY");
            }
            if (create || parts.containsKey("resultPublishCount")) {
                m.addProperty("resultPublishCount", Integer.parseInt("0" + text(parts.get("resultPublishCount"))));
            }
            if (parts.containsKey("image")) {
                m.addProperty("coverImageId", store(s, nextId(s), parts.get("image")));
                m.addProperty("coverThumbId", store(s, nextId(s), parts.containsKey("imageThumb") ? parts.get("imageThumb") : parts.get("image")));
            }
            if (create) {
                s.state.getAsJsonArray("magazines").add(m);
            }
            return message(create ? "Contest created" : "Contest updated");
        }
    }

    /** getMagazineEditingDetail: what the edit form shows. */
    private static JsonObject editDetail(StubServer s, StubServer.Request r) {
        synchronized (s) {
            String caller = Auth.caller(s, r);
            JsonObject m = magazine(s, r.group(1));
            if (caller == null || m == null || !"CREATOR".equals(role(s, m, caller))) {
                return error("1800", "Contest not found");
            }
            JsonObject payload = new JsonObject();
            payload.add("title", m.get("title"));
            payload.add("discription", m.get("description"));
            payload.add("resultPublishCount", m.get("resultPublishCount"));
            payload.add("mediaTypes", m.get("mediaTypes"));
            payload.add("evalType", m.get("evalType"));
            payload.add("evaluators", ids(m, "evaluators", "userId"));
            payload.add("observers", ids(m, "observers", "userId"));
            payload.add("viewerGroups", ids(m, "groups", "groupId"));
            payload.add("evalParams", ids(m, "evalParams", "paramId"));
            return payload;
        }
    }

    private static JsonArray ids(JsonObject m, String list, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : m.getAsJsonArray(list)) {
            JsonObject o = new JsonObject();
            o.addProperty(key, e.getAsLong());
            out.add(o);
        }
        return out;
    }

    /** The magazine as the app's MagazineEnvelope, for the caller. */
    private static JsonObject envelope(StubServer s, JsonObject m, String caller) {
        JsonObject e = new JsonObject();
        for (String key : new String[]{"magazineId", "title", "coverImageId", "coverThumbId", "createTime", "type", "status", "mediaTypes", "resultPublishCount"}) {
            e.add(key, m.get(key));
        }
        e.add("discription", m.get("description"));
        e.addProperty("displayTime", time(m.get("createTime").getAsLong()));
        e.addProperty("userRole", role(s, m, caller));
        JsonObject creator = user(s, m.get("creatorId").getAsString());
        e.addProperty("creatorId", creator.get("userId").getAsLong());
        e.add("creatorName", creator.get("name"));
        e.add("creatorDesignation", creator.get("designation"));
        long total = 0, earned = 0;
        boolean uploaded = false;
        List<JsonObject> items = items(s, m);
        for (JsonObject item : items) {
            total += item.get("points").getAsLong();
            earned += has(item.getAsJsonArray("visits"), caller) ? item.get("points").getAsLong() : 0;
            uploaded |= caller.equals(item.get("userId").getAsString());
        }
        e.addProperty("totalPoints", total);
        e.addProperty("userPoints", earned);
        e.addProperty("mediaUploaded", uploaded);
        e.addProperty("mediaCount", items.size());
        return e;
    }

    private static JsonObject mediaEnvelope(StubServer s, JsonObject item, String caller) {
        JsonObject e = new JsonObject();
        for (String key : new String[]{"mediaId", "bigThumbId", "smallThumbId", "mediaType", "userId", "createTime"}) {
            e.add(key, item.get(key));
        }
        e.add("mediaTitle", item.get("title"));
        e.add("mediaDescription", item.get("description"));
        e.addProperty("mediaSize", String.format(Locale.US, "%.2f mb", item.get("size").getAsLong() / 1048576.0));
        e.addProperty("commentCount", item.getAsJsonArray("comments").size());
        e.addProperty("likeCount", item.getAsJsonArray("likes").size());
        e.addProperty("liked", has(item.getAsJsonArray("likes"), caller));
        e.addProperty("rated", ratedBy(item, caller));
        e.addProperty("avgRating", average(item));
        e.add("author", user(s, item.get("userId").getAsString()).get("name"));
        e.addProperty("displayTime", time(item.get("createTime").getAsLong()));
        e.add("totalPoints", item.get("points"));
        e.addProperty("userPoints", has(item.getAsJsonArray("visits"), caller) ? item.get("points").getAsLong() : 0);
        return e;
    }

    /** The caller's role in the magazine, or null when they may not see it. */
    private static String role(StubServer s, JsonObject m, String caller) {
        if (caller.equals(m.get("creatorId").getAsString())) {
            return "CREATOR";
        }
        if (has(m.getAsJsonArray("evaluators"), caller)) {
            return "EVALUATOR";
        }
        if (has(m.getAsJsonArray("observers"), caller)) {
            return "OBSERVER";
        }
        return audience(s, m).contains(caller) ? "PARTICIPANT" : null;
    }

    /** The members of the viewer groups who are neither its creator, evaluators nor observers. */
    private static List<String> audience(StubServer s, JsonObject m) {
        List<String> users = new ArrayList<>();
        for (JsonElement g : s.state.getAsJsonArray("groups")) {
            if (has(m.getAsJsonArray("groups"), g.getAsJsonObject().get("groupId").getAsString())) {
                for (JsonElement u : g.getAsJsonObject().getAsJsonArray("members")) {
                    String id = u.getAsString();
                    if (!users.contains(id) && !id.equals(m.get("creatorId").getAsString())
                            && !has(m.getAsJsonArray("evaluators"), id) && !has(m.getAsJsonArray("observers"), id)) {
                        users.add(id);
                    }
                }
            }
        }
        return users;
    }

    private static List<JsonObject> items(StubServer s, JsonObject m) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : s.state.getAsJsonArray("magazineMedia")) {
            if (e.getAsJsonObject().get("magazineId").getAsLong() == m.get("magazineId").getAsLong()) {
                items.add(e.getAsJsonObject());
            }
        }
        items.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return items;
    }

    private static boolean ratedBy(JsonObject item, String userId) {
        return find(item.getAsJsonArray("evaluations"), "evaluatorId", userId) != null;
    }

    /** The mean score over every evaluation's parameters, one decimal. */
    private static float average(JsonObject item) {
        int sum = 0, n = 0;
        for (JsonElement e : item.getAsJsonArray("evaluations")) {
            for (Map.Entry<String, JsonElement> score : e.getAsJsonObject().getAsJsonObject("scores").entrySet()) {
                sum += score.getValue().getAsInt();
                n++;
            }
        }
        return n == 0 ? 0 : Math.round(sum * 10f / n) / 10f;
    }

    private static JsonObject magazine(StubServer s, String id) {
        files(s);
        return find(s.state.getAsJsonArray("magazines"), "magazineId", id);
    }

    private static JsonObject item(StubServer s, JsonObject m, String mediaId) {
        JsonObject item = find(s.state.getAsJsonArray("magazineMedia"), "mediaId", mediaId);
        return item != null && item.get("magazineId").getAsLong() == m.get("magazineId").getAsLong() ? item : null;
    }

    private static JsonObject user(StubServer s, String id) {
        return find(s.state.getAsJsonArray("users"), "userId", id);
    }

    private static JsonObject param(StubServer s, String id) {
        return find(s.state.getAsJsonArray("evalParams"), "paramId", id);
    }

    /** The seed's magazine files ("magazineFiles") join the files the media host serves. */
    private static void files(StubServer s) {
        if (s.state.has("magazineFiles")) {
            for (Map.Entry<String, JsonElement> file : s.state.remove("magazineFiles").getAsJsonObject().entrySet()) {
                s.state.getAsJsonObject("media").add(file.getKey(), file.getValue());
            }
        }
    }

    /** One past every magazine, media, comment and stored file id. */
    private static long nextId(StubServer s) {
        files(s);
        long max = 0;
        for (String key : s.state.getAsJsonObject("media").keySet()) {
            if (key.startsWith("magazine/")) {
                max = Math.max(max, Long.parseLong(key.substring(9)));
            }
        }
        for (String list : new String[]{"magazines", "magazineMedia"}) {
            for (JsonElement e : s.state.getAsJsonArray(list)) {
                JsonObject o = e.getAsJsonObject();
                max = Math.max(max, o.has("mediaId") ? o.get("mediaId").getAsLong() : o.get("magazineId").getAsLong());
                if (o.has("comments")) {
                    for (JsonElement c : o.getAsJsonArray("comments")) {
                        max = Math.max(max, c.getAsJsonObject().get("commentId").getAsLong());
                    }
                }
            }
        }
        return max + 1;
    }

    private static long store(StubServer s, long id, byte[] bytes) {
        s.state.getAsJsonObject("media").addProperty("magazine/" + id, Base64.getEncoder().encodeToString(bytes));
        return id;
    }

    private static boolean has(JsonArray array, String value) {
        if (array != null) {
            for (JsonElement e : array) {
                if (e.getAsString().equalsIgnoreCase(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date(millis));
    }

    /** Marks a payload of several entries (StubServer.json wraps one) for entries(). */
    private static JsonObject wrap(JsonArray entries) {
        JsonObject many = new JsonObject();
        many.add("entries", entries);
        return many;
    }

    private static StubServer.Reply entries(StubServer s, JsonObject payload) {
        if (!payload.has("entries")) {
            return s.json(payload);
        }
        JsonObject body = new JsonObject();
        body.add("header", new JsonObject());
        body.add("payload", payload.get("entries"));
        return new StubServer.Reply(200, "application/json", s.gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
