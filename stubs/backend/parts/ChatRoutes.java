/*
 * STAND-IN backend (see backend/Backend.java): the chat part's endpoints (chat/api/*: rotate, friend
 * sync and relations, profile for chat, blacklist, remark, custom flag, quick phrases; the team rooms
 * and team notices of groupchat/api/*; team registration user/api/groupchat; the user look-ups the
 * chat screens make; visitors footmark/api/*), on data/chat.json and the users of data/start.json.
 */
package backend.parts;

import backend.Reply;
import backend.Request;
import backend.Router;
import backend.Routes;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the chat endpoints on the shared Store, keeping each friendship as one chat_relations
 * row per direction, owner to target, with a flag such as to, from, both or no and a synced mark.
 * Writes go through link, which creates a missing row with default fields and always clears
 * synced, so rotate reports pending changes and users/sync sets synced back to true. Look-ups go
 * through user and found, which throw a not-found reply for an unknown or null eid, and replies
 * either strip private user fields through profile or keep only the summary fields. Proxy views
 * are counted per viewer and calendar day, with PROXY_VIEWS_PER_DAY plus the user's bonus as the
 * limit.
 */
public class ChatRoutes implements Routes {
    private static final int PROXY_VIEWS_PER_DAY = 3;

    @Override
    public void register(Router router, Store store) {
        // ChatApi.chatRotate: what changed for the user since the last friend sync, and the visit count
        router.get("chat/api/rotate", req -> {
            JsonObject me = req.requireUser();
            String eid = str(me, "eid");
            JsonObject out = Reply.status(1, "ok");
            List<JsonObject> changed = store.where("chat_relations", o -> Store.eq(o, "owner", eid) && Store.eq(o, "synced", false));
            out.addProperty("nfriend", !changed.isEmpty());
            // a friend added (both sides agreed), a friend who deleted me (his side is gone), a request's message
            out.addProperty("afriend", changed.stream().anyMatch(o -> Store.eq(o, "flag", "both")));
            // Worked case: after B deletes A, B's row toward A is gone and A's row toward B is set
            // to flag to and unsynced, so dfriend is true for A.
            out.addProperty("dfriend", changed.stream().anyMatch(o -> Store.eq(o, "flag", "to") && store.where("chat_relations",
                    b -> Store.eq(b, "owner", str(o, "target")) && Store.eq(b, "target", eid)).isEmpty()));
            out.addProperty("nmsg", changed.stream().anyMatch(o -> str(o, "msg") != null && !str(o, "msg").isEmpty()));
            out.addProperty("cnotify", !store.where("chat_notifies", o -> Store.eq(o, "owner", eid) && Store.eq(o, "read", false)).isEmpty());
            out.addProperty("be_visited", store.where("chat_visits", o -> Store.eq(o, "eid", eid)).size());
            out.add("chatroom", store.doc("chat_live"));
            return out;
        });
        // ChatApi.syncFriends: all relations of the user (as ChatUser), now synced
        router.get("chat/api/users/sync", req -> {
            String eid = str(req.requireUser(), "eid");
            JsonArray out = new JsonArray();
            for (JsonObject r : store.where("chat_relations", o -> Store.eq(o, "owner", eid))) {
                r.addProperty("synced", true);
                out.add(chatUser(store, r));
            }
            return out;
        });
        router.get("chat/api/users/page", req -> {
            String eid = str(req.requireUser(), "eid");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : store.where("chat_relations", o -> Store.eq(o, "owner", eid))) rows.add(chatUser(store, r));
            return Store.page(rows, req.intParam("page", 1), 20);
        });
        // ChatApi.getChatUserTarget: the relation with one user
        router.post("chat/api/target", req -> chatUser(store, relation(store, req, req.param("target"), true)));
        // ChatApi.chatUserConnect: a friend request (to) and its mirror (from)
        router.post("chat/api/connect", req -> {
            JsonObject me = req.requireUser();
            JsonObject target = user(store, req.param("eid"));
            JsonObject r = link(store, str(me, "eid"), str(target, "eid"), "to");
            link(store, str(target, "eid"), str(me, "eid"), "from").addProperty("msg", req.param("msg"));
            JsonObject out = Reply.status(200, "ok");   // ChatUserAddActivity reads 200 as sent, as the blacklist's
            out.addProperty("avatar", str(target, "avatar"));
            out.add("flag", r.get("flag"));
            return out;
        });
        // ChatApi.agreeChatUser: both sides become friends
        router.post("chat/api/agree", req -> {
            JsonObject me = req.requireUser();
            String target = str(user(store, req.param("eid")), "eid");
            // link keeps the flag of an existing row, so the flag is set again here to turn a
            // pending to/from pair into both.
            link(store, str(me, "eid"), target, "both").addProperty("flag", "both");
            link(store, target, str(me, "eid"), "both").addProperty("flag", "both");
            return Reply.status(1, "ok");
        });
        // ChatApi.addBatchContacts {"eids": [...]}: friend requests to each
        router.post("chat/api/conn/batch", req -> {
            String me = str(req.requireUser(), "eid");
            JsonElement eids = req.bodyObject().get("eids");
            if (eids == null || !eids.isJsonArray()) throw Reply.badRequest("eids");
            for (JsonElement e : eids.getAsJsonArray()) {
                String target = str(user(store, e.getAsString()), "eid");
                link(store, me, target, "to");
                link(store, target, me, "from");
            }
            return Reply.status(1, "ok");
        });
        router.post("chat/api/deluser", req -> {
            String me = str(req.requireUser(), "eid");
            String target = req.param("eid");
            store.list("chat_relations").removeIf(o -> Store.eq(o, "owner", me) && Store.eq(o, "target", target));
            // his side stays his request, to sync (dfriend)
            for (JsonObject o : store.where("chat_relations", o -> Store.eq(o, "owner", target) && Store.eq(o, "target", me))) {
                o.addProperty("flag", "to");
                o.addProperty("synced", false);
            }
            return Reply.status(1, "ok");
        });
        router.post("chat/api/remark", req -> {
            relation(store, req, req.param("eid"), true).addProperty("target_remark", req.param("remark"));
            return Reply.status(1, "ok");
        });
        router.post("chat/api/custom", req -> {
            relation(store, req, req.param("eid"), true).addProperty("is_custom", Boolean.parseBoolean(req.param("is_custom")));
            return Reply.status(1, "ok");
        });
        // ChatApi.addBlackChatUser (GET) / deleteBlackChatUser (POST): black is "to" when I block them
        router.get("chat/api/black/v2/{eid}", req -> black(store, req, true));
        router.post("chat/api/black/v2/{eid}", req -> black(store, req, false));
        // ChatApi.getChatUserInfo: the profile of a user as seen from chat
        router.get("chat/api/user/info/v2", req -> {
            req.requireUser();
            JsonObject out = profile(user(store, req.param("eid")));
            out.addProperty("status", 1);
            return out;
        });
        // ChatApi.addMobuleNum: counts a phone-number view of the user whose profile I have open (my
        // latest visit, footmark/api/visit) and answers his profile
        router.get("chat/api/user/mobile/num", req -> {
            JsonObject me = req.requireUser();
            List<JsonObject> visits = store.where("chat_visits", o -> Store.eq(o, "visitor", str(me, "eid")));
            // The target is the eid of the last matching visit row in insertion order; with no
            // visit, user gets null and throws not found.
            JsonObject target = user(store, visits.isEmpty() ? null : str(visits.get(visits.size() - 1), "eid"));
            me.addProperty("mobile_views", (me.has("mobile_views") ? me.get("mobile_views").getAsInt() : 0) + 1);
            JsonObject out = profile(target);
            out.addProperty("status", 1);
            return out;
        });
        // quick phrases of the user
        router.get("chat/api/phrase/list", req -> {
            String me = str(req.requireUser(), "eid");
            JsonArray out = new JsonArray();
            for (JsonObject p : store.where("chat_phrases", o -> Store.eq(o, "owner", me))) out.add(Store.without(p, "owner"));
            return out;
        });
        router.post("chat/api/phrase", req -> {
            String me = str(req.requireUser(), "eid");
            String text = req.param("phrase");
            if (text == null || text.trim().isEmpty() || text.length() > 140) return Reply.status(0, "内容为空或超过140字");
            JsonObject p = new JsonObject();
            p.addProperty("owner", me);
            p.addProperty("phrase", text);
            store.insert("chat_phrases", p);
            return Reply.status(1, "ok");
        });
        router.put("chat/api/phrase/{pid}", req -> {
            JsonObject p = phrase(store, req);
            String text = req.param("phrase");
            if (text == null || text.trim().isEmpty() || text.length() > 140) return Reply.status(0, "内容为空或超过140字");
            p.addProperty("phrase", text);
            return Reply.status(1, "ok");
        });
        router.delete("chat/api/phrase/{pid}", req -> {
            store.delete("chat_phrases", phrase(store, req).get("id").getAsLong());
            return Reply.status(1, "ok");
        });
        // teams the user made, registered with the server (ContactActivity.syncTeam)
        router.post("user/api/groupchat", req -> {
            JsonObject g = new JsonObject();
            g.addProperty("owner", str(req.requireUser(), "eid"));
            g.addProperty("group_id", req.param("group_id"));
            store.insert("chat_groups", g);
            return Reply.status(1, "ok");
        });
        router.delete("user/api/groupchat/{group_id}", req -> {
            String me = str(req.requireUser(), "eid");
            boolean gone = store.list("chat_groups").removeIf(o -> Store.eq(o, "owner", me) && Store.eq(o, "group_id", req.param("group_id")));
            if (!gone) throw Reply.notFound("group");
            return Reply.status(1, "ok");
        });
        router.get("user/api/groupchat/mine", req -> {
            String me = str(req.requireUser(), "eid");
            JsonObject out = Reply.status(1, "ok");
            out.addProperty("count", store.where("chat_groups", o -> Store.eq(o, "owner", me)).size());
            out.addProperty("limit", 5);
            return out;
        });
        // ChatRoomApi: the official team rooms (by name), a team's latest notice, the live room
        router.get("groupchat/api/chatroom/team/list", req -> {
            String name = req.param("name");
            List<JsonObject> rows = store.where("chat_rooms", o -> name == null || name.isEmpty() || str(o, "tname").contains(name));
            return Store.page(rows, req.intParam("page", 1), 10);
        });
        router.get("groupchat/api/team/notice/latest", req -> {
            req.requireUser();
            List<JsonObject> rows = store.where("chat_team_notices", o -> Store.eq(o, "tid", req.param("tid")));
            rows.sort((a, b) -> str(b, "create_time").compareTo(str(a, "create_time")));
            return Store.array(rows.isEmpty() ? rows : rows.subList(0, 1));
        });
        router.get("groupchat/api/chatroom/detail/new", req -> {
            req.requireUser();
            return store.doc("chat_live");
        });
        router.get("user/api/nim/check", req -> {
            req.requireUser();
            return Reply.status(1, "ok");
        });
        // user look-ups of the chat screens (UserApi.fetchInfo by accid, fetchAccount by eid, searchUsers)
        router.post("user/api/fetch/info", req -> summary(found(store.find("users", "accid", req.param("accid")))));
        router.post("user/api/fetch/acc", req -> summary(user(store, req.param("eid"))));
        router.get("user/api/search", req -> {
            String words = req.param("words");
            JsonObject u = words == null ? null : store.find("users", "mobile", words);
            if (u == null && words != null) u = store.find("users", "nick", words);
            return summary(found(u));
        });
        // ProxyApi.getProxyDetail (the profile's agency tab): the user's agency profile and, with
        // need_rcmd, another agent to recommend
        router.get("user/api/proxy/detail/{eid}", req -> {
            req.requireUser();
            JsonObject u = user(store, req.param("eid"));
            JsonObject out = profile(u);
            out.addProperty("status", 1);
            for (String list : new String[]{"categories", "channels", "inds"}) {
                if (!out.has(list)) out.add(list, new JsonArray());
            }
            if (req.param("need_rcmd") != null) {
                for (JsonObject o : store.list("users")) {
                    if (!Store.eq(o, "eid", str(u, "eid")) && Store.eq(o, "user_type", 2)) {
                        out.add("rcmd_agent", summary(o));
                        break;
                    }
                }
            }
            return out;
        });
        // ProxyApi.getProxy (an agent's card in a chat, tapped): the agent's profile, asked without a session
        router.get("user/api/detail/v2/{eid}", req -> {
            JsonObject out = profile(user(store, req.param("eid")));
            out.addProperty("status", 1);
            return out;
        });
        // UserApi.getProxyView: may the user message this user today? Each day a user reaches a few new
        // users (more after sharing, postProxyView); one already reached stays open. 429 when used up.
        router.get("user/m/proxy/view", req -> {
            JsonObject me = req.requireUser();
            String viewer = str(me, "eid");
            String target = str(user(store, req.param("obj_eid")), "eid");
            String today = java.time.LocalDate.now().toString();
            List<JsonObject> views = store.where("chat_proxy_views", o -> Store.eq(o, "viewer", viewer) && Store.eq(o, "day", today));
            boolean seen = views.stream().anyMatch(o -> Store.eq(o, "target", target));
            int limit = PROXY_VIEWS_PER_DAY + (me.has("proxy_view_bonus") ? me.get("proxy_view_bonus").getAsInt() : 0);
            // With no bonus the limit is 3: a fourth new target on the same day gets 429, while a
            // target already in today's rows passes without adding a row.
            if (!seen && views.size() >= limit) throw new Reply.Error(429, Reply.detail("今日沟通次数已用完"));
            if (!seen) {
                JsonObject v = new JsonObject();
                v.addProperty("viewer", viewer);
                v.addProperty("target", target);
                v.addProperty("day", today);
                store.insert("chat_proxy_views", v);
            }
            return Reply.status(200, "ok");
        });
        // UserApi.postProxyView: one more user today (after sharing)
        router.post("user/m/proxy/view", req -> {
            JsonObject me = req.requireUser();
            me.addProperty("proxy_view_bonus", (me.has("proxy_view_bonus") ? me.get("proxy_view_bonus").getAsInt() : 0) + 1);
            return Reply.status(200, "ok");
        });
        // SkuService.submitProxyFeedback {accid} (SessionHelper, at most once a day per chat peer): a
        // request to the peer to rate the agency contact
        router.put("sku/api/proxy/feedback", req -> {
            JsonObject me = req.requireUser();
            JsonObject peer = found(store.find("users", "accid", req.param("accid")));
            JsonObject f = new JsonObject();
            f.addProperty("from", str(me, "eid"));
            f.addProperty("to", str(peer, "eid"));
            f.addProperty("day", java.time.LocalDate.now().toString());
            store.insert("chat_feedbacks", f);
            return Reply.status(1, "ok");
        });
        // CommentApi.getNotifies: the user's unread comment/like notifications, now read
        router.get("comment/api/notify/new", req -> {
            String me = str(req.requireUser(), "eid");
            JsonArray out = new JsonArray();
            for (JsonObject n : store.where("chat_notifies", o -> Store.eq(o, "owner", me) && Store.eq(o, "read", false))) {
                n.addProperty("read", true);
                JsonObject row = Store.without(n, "owner", "user", "read");
                row.add("user", summary(user(store, str(n, "user"))));
                out.add(row);
            }
            return out;
        });
        // contacts.service.ContactApi.matchContacts {"mobiles": [...]}: the users among those numbers
        router.post("chat/api/contacts/match", req -> {
            String me = str(req.requireUser(), "eid");
            JsonElement mobiles = req.bodyObject().get("mobiles");
            if (mobiles == null || !mobiles.isJsonArray()) throw Reply.badRequest("mobiles");
            JsonArray found = new JsonArray();
            for (JsonElement m : mobiles.getAsJsonArray()) {
                JsonObject u = store.find("users", "mobile", m.getAsString());
                if (u == null || Store.eq(u, "eid", me)) continue;
                JsonObject c = summary(u);
                c.addProperty("mobiles", m.getAsString());
                found.add(c);
            }
            JsonObject out = Reply.status(1, "ok");
            out.add("contactList", found);
            return out;
        });
        // MeApi: who visited me (VisitFragment), and recording a visit of a user's page
        router.get("footmark/api/be/visited", req -> {
            String me = str(req.requireUser(), "eid");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : store.where("chat_visits", o -> Store.eq(o, "eid", me))) {
                JsonObject row = Store.without(v, "visitor", "eid");
                row.add("visitor", summary(user(store, str(v, "visitor"))));
                JsonObject obj = new JsonObject();
                obj.addProperty("types", str(v, "model"));
                obj.addProperty("name", "");
                row.add("visit_obj", obj);
                rows.add(row);
            }
            JsonObject out = Store.page(rows, req.intParam("page", 1), 20);
            out.addProperty("status", 1);
            return out;
        });
        router.post("footmark/api/visit", req -> {
            JsonObject me = req.requireUser();
            String eid = req.param("eid");
            if (eid == null) return Reply.status(1, "ok");
            JsonObject v = new JsonObject();
            v.addProperty("eid", str(user(store, eid), "eid"));
            v.addProperty("visitor", str(me, "eid"));
            v.addProperty("model", req.param("model"));
            v.addProperty("lastTime", java.time.LocalDateTime.now().toString().replace('T', ' ').substring(0, 16));
            v.addProperty("oread", false);
            store.insert("chat_visits", v);
            return Reply.status(1, "ok");
        });
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject found(JsonObject u) {
        if (u == null) throw Reply.notFound("user");
        return u;
    }

    private static JsonObject user(Store store, String eid) {
        return found(eid == null ? null : store.find("users", "eid", eid));
    }

    private static JsonObject summary(JsonObject u) {
        JsonObject s = new JsonObject();
        for (String f : new String[]{"eid", "nick", "mobile", "avatar", "accid", "company", "area", "is_manager", "id_auth_status"}) {
            if (u.has(f)) s.add(f, u.get(f));
        }
        return s;
    }

    private static JsonObject profile(JsonObject u) {
        return Store.without(u, "password", "token", "ntoken", "mobile_views");
    }

    private static JsonObject chatUser(Store store, JsonObject r) {
        JsonObject out = Store.without(r, "owner", "target", "synced");
        out.add("target", summary(user(store, str(r, "target"))));
        return out;
    }

    /** The relation owner→target, made (no friendship yet) when absent and create is set. */
    private static JsonObject relation(Store store, Request req, String target, boolean create) {
        String me = str(req.requireUser(), "eid");
        user(store, target);
        JsonObject r = first(store.where("chat_relations", o -> Store.eq(o, "owner", me) && Store.eq(o, "target", target)));
        if (r == null && !create) throw Reply.notFound("relation");
        return r != null ? r : link(store, me, target, "no");
    }

    private static JsonObject first(List<JsonObject> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The relation owner→target; a new one gets the flag, an existing one keeps its own. */
    private static JsonObject link(Store store, String owner, String target, String flag) {
        JsonObject r = first(store.where("chat_relations", o -> Store.eq(o, "owner", owner) && Store.eq(o, "target", target)));
        if (r == null) {
            r = new JsonObject();
            r.addProperty("owner", owner);
            r.addProperty("target", target);
            r.addProperty("flag", flag);
            r.addProperty("black", "no");
            r.addProperty("is_custom", false);
            r.addProperty("target_remark", "");
            r.addProperty("msg", "");
            r.addProperty("create_time", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
            store.insert("chat_relations", r);
        }
        r.addProperty("synced", false);
        return r;
    }

    private static JsonObject black(Store store, Request req, boolean add) {
        JsonObject r = relation(store, req, req.param("eid"), true);
        r.addProperty("black", add ? "to" : "no");
        r.addProperty("synced", false);
        JsonObject out = Reply.status(200, "ok");   // ChatUserSettingActivity reads 200 as done
        out.add("black", r.get("black"));
        return out;
    }

    private static JsonObject phrase(Store store, Request req) {
        String me = str(req.requireUser(), "eid");
        JsonObject p = store.byId("chat_phrases", req.param("pid"));
        if (p == null || !Store.eq(p, "owner", me)) throw Reply.notFound("phrase");
        return p;
    }
}
