/*
 * STAND-IN backend (see backend/Backend.java): the moments part's endpoints on data/moments.json —
 * moments feed, replies and praise, channels and subscriptions (MomentApi), news pages (NewsApi),
 * trade fairs (MeetingApi) and activities, enrolments and orders (ActivityApi). CommentApi's paths
 * are answered by CompanyRoutes (collection company_comments; this file seeds a news comment).
 * Every answer is computed from the store and the request.
 */
package backend.parts;

import backend.Reply;
import backend.Request;
import backend.Router;
import backend.Routes;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class MomentsRoutes implements Routes {
    private static final int PAGE = 10;
    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        moments(router);
        channels(router);
        news(router);
        expos(router);
        activities(router);
    }

    // ---------------------------------------------------------------- moments

    private void moments(Router router) {
        // feed: page, and optionally oa (circle area) or channel
        router.get("moments/api/list", req -> {
            JsonObject me = req.requireUser();
            String oa = req.param("oa"), channel = req.param("channel");
            List<JsonObject> rows = store.where("moments", m -> (oa == null || Store.eq(m, "oa", oa))
                    && (channel == null || contains(m.getAsJsonArray("channels"), channel)));
            rows.sort(Comparator.comparing((JsonObject m) -> !m.get("is_top").getAsBoolean())
                    .thenComparing(m -> m.get("create_time").getAsString(), Comparator.reverseOrder()));
            int page = req.intParam("page", 1);
            JsonObject out = Store.page(mapMoments(rows, me), page, PAGE);
            if (page == 1 && oa == null && channel == null) out.add("banner", Store.array(store.list("moments_banners")));
            return out;
        });
        router.get("moments/api/user/{eid}", req -> {
            JsonObject me = req.requireUser();
            List<JsonObject> rows = store.where("moments", m -> Store.eq(m, "eid", req.param("eid")));
            rows.sort(Comparator.comparing((JsonObject m) -> m.get("create_time").getAsString()).reversed());
            return Store.page(mapMoments(rows, me), req.intParam("page", 1), PAGE);
        });
        // replies of a moment (oldest first); main=1 adds the moment itself
        router.get("moments/api/{id}/replies", req -> {
            JsonObject me = req.requireUser();
            JsonObject m = store.byId("moments", req.param("id"));
            if (m == null) throw Reply.notFound("moment");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : store.where("moments_replies", r -> Store.eq(r, "main", req.param("id")))) {
                JsonObject o = new JsonObject();
                o.add("id", r.get("id"));
                o.add("content", r.get("content"));
                o.add("create_time", r.get("create_time"));
                o.add("user", userSummary(r.get("eid").getAsString()));
                rows.add(o);
            }
            JsonObject out = Store.page(rows, req.intParam("page", 1), PAGE);
            if ("1".equals(req.param("main"))) out.add("main", moment(m, me));
            return out;
        });
        // a reply to a moment, or to one of its replies (pid): content is required, at most 200
        router.post("moments/api/reply", req -> {
            JsonObject me = req.requireUser();
            String content = req.param("content");
            if (content == null || content.trim().isEmpty() || content.length() > 200) throw Reply.badRequest("内容不能为空");
            if (store.byId("moments", req.param("main")) == null) throw Reply.notFound("moment");
            JsonObject r = new JsonObject();
            r.addProperty("main", Integer.parseInt(req.param("main")));
            r.addProperty("pid", req.param("pid"));
            r.addProperty("eid", me.get("eid").getAsString());
            r.addProperty("content", content);
            r.addProperty("create_time", CompanyRoutes.now());
            store.insert("moments_replies", r);
            return Reply.status(201, "ok");
        });
        // praise once per user: 201 the first time, 202 when already praised
        router.post("moments/api/{id}/praise", req -> {
            JsonObject me = req.requireUser();
            if (store.byId("moments", req.param("id")) == null) throw Reply.notFound("moment");
            String mobile = me.get("mobile").getAsString();
            if (!store.where("moments_praise", p -> Store.eq(p, "moment", req.param("id")) && Store.eq(p, "mobile", mobile)).isEmpty()) {
                return Reply.status(202, "已经点过赞了");
            }
            JsonObject p = new JsonObject();
            p.addProperty("moment", Integer.parseInt(req.param("id")));
            p.addProperty("mobile", mobile);
            p.addProperty("nick", me.get("nick").getAsString());
            store.insert("moments_praise", p);
            return Reply.status(201, "ok");
        });
        // a picture (base64) kept under an id, answered with its address (the one a moment shows)
        router.post("moments/api/pic", req -> {
            req.requireUser();
            String pic = req.param("pic");
            if (pic == null || pic.isEmpty()) throw Reply.badRequest("图片为空");
            JsonObject p = new JsonObject();
            p.addProperty("pic", pic);
            store.insert("moments_pics", p);
            JsonObject out = new JsonObject();
            out.add("id", p.get("id"));
            out.addProperty("pic_sm", picAddress(p.get("id").getAsString()));
            out.add("pic_lg", out.get("pic_sm"));
            return out;
        });
        router.get("moments/pic/{id}", req -> {
            JsonObject p = store.byId("moments_pics", req.param("id"));
            if (p == null) throw Reply.notFound("picture");
            return java.util.Base64.getMimeDecoder().decode(p.get("pic").getAsString());
        });
        // publish: content, pics (ids: one is pic_sm/pic_lg, more are comment_pics), oa (circle area), channels (ids)
        router.post("moments/api", req -> {
            JsonObject me = req.requireUser();
            String content = req.param("content");
            if (content == null || content.trim().isEmpty() || content.length() > 1000) throw Reply.badRequest("请填写内容");
            JsonObject m = new JsonObject();
            m.addProperty("eid", me.get("eid").getAsString());
            m.addProperty("content", content);
            JsonArray pics = new JsonArray();
            for (JsonElement id : ids(req.param("pics"))) {
                if (store.byId("moments_pics", id.getAsString()) == null) throw Reply.badRequest("图片不存在");
                JsonObject pic = new JsonObject();
                pic.addProperty("pic_sm", picAddress(id.getAsString()));
                pic.add("pic_lg", pic.get("pic_sm"));
                pics.add(pic);
            }
            JsonObject one = pics.size() == 1 ? pics.get(0).getAsJsonObject() : null;
            m.addProperty("pic_sm", one == null ? "" : one.get("pic_sm").getAsString());
            m.addProperty("pic_lg", one == null ? "" : one.get("pic_lg").getAsString());
            m.add("comment_pics", one == null ? pics : new JsonArray());
            m.add("channels", ids(req.param("channels")));
            String oa = req.param("oa");
            if (oa != null) m.addProperty("oa", Integer.parseInt(oa));
            m.addProperty("is_top", false);
            m.add("target_obj", JsonNull.INSTANCE);
            m.addProperty("create_time", CompanyRoutes.now());
            store.insert("moments", m);
            JsonObject out = moment(m, me);
            out.addProperty("status", 201);
            return out;
        });
    }

    private List<JsonObject> mapMoments(List<JsonObject> rows, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : rows) out.add(moment(m, me));
        return out;
    }

    /** A moment as the app's Moment reads it, with counts, praise and channels filled in for me. */
    private JsonObject moment(JsonObject m, JsonObject me) {
        JsonObject o = Store.without(m, "eid", "channels", "oa");
        String id = m.get("id").getAsString();
        o.add("user", userSummary(m.get("eid").getAsString()));
        JsonArray praise = new JsonArray();
        boolean mine = false;
        for (JsonObject p : store.where("moments_praise", p -> Store.eq(p, "moment", id))) {
            praise.add(p.get("nick"));
            mine |= Store.eq(p, "mobile", me.get("mobile").getAsString());
        }
        o.add("praise", praise);
        o.addProperty("praise_num", praise.size());
        o.addProperty("isBlue", mine);
        List<JsonObject> replies = store.where("moments_replies", r -> Store.eq(r, "main", id));
        o.addProperty("reply_num", replies.size());
        JsonArray firstReplies = new JsonArray();
        for (int i = 0; i < Math.min(3, replies.size()); i++) {
            JsonObject u = store.find("users", "eid", replies.get(i).get("eid").getAsString());
            firstReplies.add((u == null ? "" : u.get("nick").getAsString()) + ":" + replies.get(i).get("content").getAsString());
        }
        o.add("comment_reply", firstReplies);
        JsonArray channels = new JsonArray();
        if (m.has("channels")) for (JsonElement c : m.getAsJsonArray("channels")) {
            JsonObject ch = store.byId("moments_channels", c.getAsString());
            if (ch != null) channels.add(channel(ch, me));
        }
        o.add("comment_channels", channels);
        if (m.has("oa") && !m.get("oa").isJsonNull()) {
            JsonObject area = store.byId("moment_areas", m.get("oa").getAsString());
            if (area != null) o.add("openarea", area);
        }
        String last = m.get("create_time").getAsString();          // the newest reply, else the moment
        for (JsonObject r : replies) if (r.get("create_time").getAsString().compareTo(last) > 0) last = r.get("create_time").getAsString();
        o.addProperty("last_time", last);
        return o;
    }

    private JsonObject userSummary(String eid) {
        JsonObject u = store.find("users", "eid", eid);
        JsonObject o = new JsonObject();
        o.addProperty("eid", eid);
        if (u != null) {
            for (String k : new String[]{"nick", "avatar", "mobile", "accid"}) if (u.has(k)) o.add(k, u.get(k));
            if (u.has("province")) o.add("area", u.get("province"));
        }
        return o;
    }

    // ---------------------------------------------------------------- channels

    private void channels(Router router) {
        // all channels (type=hot: the hot ones), each with is_sub for me
        router.get("channel/api/list", req -> {
            JsonObject me = req.requireUser();
            boolean hot = "hot".equals(req.param("type"));
            JsonArray out = new JsonArray();
            for (JsonObject c : store.list("moments_channels")) {
                if (!hot || c.get("is_hot").getAsBoolean()) out.add(channel(c, me));
            }
            return out;
        });
        router.get("channel/api/{id}", req -> {
            JsonObject c = store.byId("moments_channels", req.param("id"));
            if (c == null) throw Reply.notFound("channel");
            return channel(c, req.requireUser());
        });
        router.post("channel/api/{id}/sub", req -> subscribe(req.requireUser(), req.param("id")));
        router.delete("channel/api/{id}/sub", req -> {
            JsonObject me = req.requireUser();
            store.list("moments_subs").removeIf(s -> Store.eq(s, "mobile", me.get("mobile").getAsString())
                    && Store.eq(s, "channel", req.param("id")));
            return Reply.status(200, "ok");
        });
        // several at once: ids "1,2,3"
        router.post("channel/api/sub", req -> {
            JsonObject me = req.requireUser();
            String ids = req.param("ids");
            if (ids == null || ids.isEmpty()) throw Reply.badRequest("请选择频道");
            for (String id : ids.split(",")) subscribe(me, id.trim());
            return Reply.status(200, "ok");
        });
        // moderators only: pin, unpin, remove a moment of their channel
        router.post("channel/api/{channel}/top/{id}", req -> setTop(req, true));
        router.delete("channel/api/{channel}/top/{id}", req -> setTop(req, false));
        router.delete("channel/api/{channel}/moments/{id}", req -> {
            JsonObject m = moderated(req);
            JsonArray channels = m.getAsJsonArray("channels");
            for (int i = channels.size() - 1; i >= 0; i--) {
                if (channels.get(i).getAsString().equals(req.param("channel"))) channels.remove(i);
            }
            return Reply.status(200, "ok");
        });
    }

    private JsonObject subscribe(JsonObject me, String channelId) {
        if (store.byId("moments_channels", channelId) == null) throw Reply.notFound("channel");
        String mobile = me.get("mobile").getAsString();
        if (store.where("moments_subs", s -> Store.eq(s, "mobile", mobile) && Store.eq(s, "channel", channelId)).isEmpty()) {
            JsonObject s = new JsonObject();
            s.addProperty("mobile", mobile);
            s.addProperty("channel", Integer.parseInt(channelId));
            store.insert("moments_subs", s);
        }
        return Reply.status(200, "ok");
    }

    private JsonObject setTop(Request req, boolean top) {
        moderated(req).addProperty("is_top", top);
        return Reply.status(200, "ok");
    }

    /** The moment of the path, when the user moderates the channel of the path (refused otherwise, as showRestError shows it). */
    private JsonObject moderated(Request req) {
        JsonObject me = req.requireUser();
        JsonObject c = store.byId("moments_channels", req.param("channel"));
        if (c == null) throw Reply.notFound("channel");
        if (!contains(c.getAsJsonArray("manager"), me.get("eid").getAsString())) throw new Reply.Error(400, Reply.status(400, "没有权限"));
        JsonObject m = store.byId("moments", req.param("id"));
        if (m == null || !contains(m.getAsJsonArray("channels"), req.param("channel"))) throw Reply.notFound("moment");
        return m;
    }

    private JsonObject channel(JsonObject c, JsonObject me) {
        JsonObject o = Store.without(c, "manager");
        String id = c.get("id").getAsString();
        JsonArray managers = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("manager")) managers.add(userSummary(e.getAsString()));
        o.add("manager", managers);
        o.addProperty("is_sub", !store.where("moments_subs", s -> Store.eq(s, "channel", id)
                && Store.eq(s, "mobile", me.get("mobile").getAsString())).isEmpty());
        List<JsonObject> inChannel = store.where("moments", m -> contains(m.getAsJsonArray("channels"), id));
        o.addProperty("comment_num", inChannel.size());
        int replies = 0;
        for (JsonObject m : inChannel) replies += store.where("moments_replies", r -> Store.eq(r, "main", m.get("id").getAsString())).size();
        o.addProperty("reply_num", replies);
        // updated when its newest moment was posted
        String updated = c.get("create_time").getAsString();
        for (JsonObject m : inChannel) if (m.get("create_time").getAsString().compareTo(updated) > 0) updated = m.get("create_time").getAsString();
        o.addProperty("update_time", updated);
        o.addProperty("survival", true);
        return o;
    }

    // ---------------------------------------------------------------- news

    private void news(Router router) {
        // all news, or (area) the ones of that province; newest first
        router.get("news/api/page", req -> {
            String area = req.param("area");
            List<JsonObject> rows = store.where("news", n -> area == null ? Store.eq(n, "area", 0) : Store.eq(n, "area", area));
            rows.sort(Comparator.comparing((JsonObject n) -> n.get("create_time").getAsString()).reversed());
            return Store.page(rows, req.intParam("page", 1), PAGE);
        });
        router.get("news/api/detail/{pk}", req -> {
            JsonObject n = store.byId("news", req.param("pk"));
            if (n == null) throw Reply.notFound("news");
            n.addProperty("view_num", n.get("view_num").getAsInt() + 1);
            return n;
        });
    }

    // ---------------------------------------------------------------- trade fairs

    private void expos(Router router) {
        // mine=true: only the fairs I follow
        router.get("expo/api/m/list", req -> {
            JsonObject me = req.requireUser();
            boolean mine = "true".equals(req.param("mine"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject e : store.list("expos")) {
                if (mine && !follows(me, e.get("uuid").getAsString())) continue;
                rows.add(expo(e, me));
            }
            JsonObject out = Store.page(rows, 1, 100);
            JsonArray advs = new JsonArray();
            for (JsonObject n : store.list("expo_news")) advs.add(n.get("title"));
            out.add("advs", advs);
            return out;
        });
        router.get("expo/m/news/list", req -> Store.array(store.where("expo_news", n -> n.get("status").getAsBoolean())));
        router.get("expo/api/m/detail/{uuid}", req -> {
            JsonObject e = store.find("expos", "uuid", req.param("uuid"));
            if (e == null) throw Reply.notFound("expo");
            JsonObject o = new JsonObject();
            o.add("logo", e.get("logo"));
            o.addProperty("status", 200);
            return o;
        });
        router.get("expo/api/adv/list", req -> Store.array(store.where("expo_ads", a -> Store.eq(a, "expo", req.param("expo")))));
        // ranking: mode "time" (newest), "" (contribution), "myProduct" (eid's own)
        router.get("expo/api/m/detail/sku/{uuid}", req -> {
            String mode = req.param("mode") == null ? "" : req.param("mode");
            String eid = req.param("eid");
            JsonObject owner = eid == null ? null : store.find("users", "eid", eid);
            List<JsonObject> rows = store.where("expo_skus", s -> Store.eq(s, "expo", req.param("uuid")) && Store.eq(s, "state", "1")
                    && (!"myProduct".equals(mode) || (owner != null && Store.eq(s, "owner", owner.get("mobile").getAsString()))));
            if ("time".equals(mode)) rows.sort(Comparator.comparing((JsonObject s) -> s.get("create_time").getAsString()).reversed());
            else rows.sort(Comparator.comparing((JsonObject s) -> s.get("contribution").getAsInt()).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : rows) out.add(Store.without(s, "owner", "expo", "state", "create_time"));
            return Store.page(out, req.intParam("page", 1), PAGE);
        });
        // my products (sku_skus), each marked when it already is in this fair (state "0" applied, "1" in)
        router.get("expo/api/m/mine/skus", req -> {
            JsonObject me = req.requireUser();
            String mobile = me.get("mobile").getAsString();
            JsonObject out = new JsonObject();
            JsonArray applied = new JsonArray();
            for (JsonObject s : store.where("expo_skus", s -> Store.eq(s, "expo", req.param("expo")) && Store.eq(s, "owner", mobile))) {
                JsonObject a = new JsonObject();
                a.addProperty("uuid", s.getAsJsonObject("sku").get("uuid").getAsString());
                a.add("state", s.get("state"));
                applied.add(a);
            }
            out.add("expo_skus", applied);
            JsonArray mine = new JsonArray();
            for (JsonObject s : store.where("sku_skus", s -> Store.eq(s, "owner", mobile))) {
                JsonObject m = new JsonObject();
                for (String f : new String[]{"uuid", "name", "specs", "factory"}) m.add(f, s.get(f));
                m.add("cover_pic", s.get("pic"));
                // a fair's row shows the name and the specs as they are (SkuSelectInMeetingAdapter: else 不满足系统条件)
                m.addProperty("suitable", filled(s, "name") && filled(s, "specs"));
                mine.add(m);
            }
            out.add("skus", mine);
            return out;
        });
        // apply {expo, sku}: my product enters the fair as applied (state "0")
        router.post("expo/api/m/sku/apply", req -> {
            JsonObject me = req.requireUser();
            String mobile = me.get("mobile").getAsString();
            JsonObject sku = store.find("sku_skus", "uuid", req.param("sku"));
            if (sku == null || !Store.eq(sku, "owner", mobile)) throw Reply.notFound("sku");
            if (store.find("expos", "uuid", req.param("expo")) == null) throw Reply.notFound("expo");
            if (!store.where("expo_skus", s -> Store.eq(s, "expo", req.param("expo"))
                    && Store.eq(s.getAsJsonObject("sku"), "uuid", req.param("sku"))).isEmpty()) return Reply.status(400, "已申请");
            JsonObject s = new JsonObject();
            s.addProperty("expo", req.param("expo"));
            s.addProperty("owner", mobile);
            s.addProperty("contribution", 0);
            s.addProperty("state", "0");
            s.addProperty("create_time", CompanyRoutes.now());
            // the product as a fair's row shows it (MeetingDetailBean.SkuBean)
            JsonObject inner = new JsonObject();
            for (String f : new String[]{"uuid", "name", "specs", "adva", "proxy_num"}) if (sku.has(f)) inner.add(f, sku.get(f));
            inner.add("cover_pic", sku.get("pic"));
            inner.addProperty("view_num", 0);
            JsonObject user = new JsonObject();
            user.add("nick", me.get("nick"));
            user.addProperty("account", mobile);
            inner.add("user", user);
            s.add("sku", inner);
            store.insert("expo_skus", s);
            return Reply.status(200, "ok");
        });
        router.post("expo/api/subscribe", req -> {
            JsonObject me = req.requireUser();
            String expo = req.param("expo");
            if (store.find("expos", "uuid", expo) == null) throw Reply.notFound("expo");
            if (!follows(me, expo)) {
                JsonObject s = new JsonObject();
                s.addProperty("expo", expo);
                s.addProperty("mobile", me.get("mobile").getAsString());
                store.insert("expo_subs", s);
            }
            return Reply.status(200, "ok");
        });
        router.delete("expo/api/subscribe/{expo}", req -> {
            JsonObject me = req.requireUser();
            store.list("expo_subs").removeIf(s -> Store.eq(s, "expo", req.param("expo")) && Store.eq(s, "mobile", me.get("mobile").getAsString()));
            return Reply.status(200, "ok");
        });
        router.get("expo/api/m/subscribe/check/{expo}", req -> {
            JsonObject e = store.find("expos", "uuid", req.param("expo"));
            if (e == null) throw Reply.notFound("expo");
            JsonObject o = expo(e, req.requireUser());
            o.addProperty("status", 200);
            return o;
        });
        // the followed fair updated last
        router.get("expo/api/m/my/sub/update", req -> {
            JsonObject me = req.requireUser();
            JsonObject latest = store.where("expos", e -> follows(me, e.get("uuid").getAsString())).stream()
                    .max(Comparator.comparing(e -> e.get("latest_time").getAsString())).orElse(null);
            if (latest == null) return Reply.status(204, "无更新");
            JsonObject o = expo(latest, me);
            o.addProperty("status", 200);
            return o;
        });
    }

    private static boolean filled(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() && !o.get(field).getAsString().trim().isEmpty();
    }

    private boolean follows(JsonObject me, String expo) {
        return !store.where("expo_subs", s -> Store.eq(s, "expo", expo) && Store.eq(s, "mobile", me.get("mobile").getAsString())).isEmpty();
    }

    private JsonObject expo(JsonObject e, JsonObject me) {
        JsonObject o = Store.without(e, "status");
        String uuid = e.get("uuid").getAsString();
        List<JsonObject> skus = store.where("expo_skus", s -> Store.eq(s, "expo", uuid) && Store.eq(s, "state", "1"));
        skus.sort(Comparator.comparing((JsonObject s) -> s.get("contribution").getAsInt()).reversed());
        JsonArray top = new JsonArray();
        for (int i = 0; i < Math.min(3, skus.size()); i++) {
            JsonObject t = new JsonObject();
            t.add("id", skus.get(i).get("id"));
            t.add("sku", skus.get(i).get("sku"));
            top.add(t);
        }
        o.add("skus", top);
        o.addProperty("sku_count", skus.size());
        o.addProperty("subscribed", follows(me, uuid));
        return o;
    }

    // ---------------------------------------------------------------- activities

    private void activities(Router router) {
        router.get("activity/api/detail/{activityId}", req -> activity(activityOf(req, "activityId"), req.requireUser()));
        // The activity list: type 0 = all; areas (ids, comma-separated) or province; day monthN = the Nth month from now, outOfDate = ended.
        router.get("activity/api/list", req -> {
            JsonObject me = req.requireUser();
            int type = req.intParam("type", 0);
            String areas = req.param("areas"), province = req.param("province"), day = req.param("day");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : store.list("activities")) {
                String area = a.getAsJsonObject("area").get("id").getAsString();
                if (type != 0 && a.get("activity_type").getAsInt() != type) continue;
                if (areas != null && !java.util.Arrays.asList(areas.split(",")).contains(area)) continue;
                if (province != null && !province.equals(area)) continue;
                if ("outOfDate".equals(day) && !"3".equals(timeState(a))) continue;
                if (day != null && day.startsWith("month") && !LocalDate.now().plusMonths(Integer.parseInt(day.substring(5))).toString().substring(0, 7)
                        .equals(a.get("start_time").getAsString().substring(0, 7))) continue;
                rows.add(activity(a, me));
            }
            return Store.page(rows, req.intParam("page", 1), PAGE);
        });
        router.get("activity/api/enrollcolumn/{activity_id}", req -> {
            JsonObject a = activityOf(req, "activity_id");
            JsonObject o = new JsonObject();
            o.add("data", a.get("columns"));
            JsonArray roles = new JsonArray();
            for (JsonElement t : a.getAsJsonArray("tickets")) {
                JsonElement role = t.getAsJsonObject().get("role");
                if (!roles.contains(role)) roles.add(role);
            }
            o.add("ticket_roles", roles);
            o.add("ticket_data", a.get("tickets"));
            return o;
        });
        // my enrolment: states, the values given and the tickets taken
        router.get("activity/api/enroll/{activity_id}", req -> {
            JsonObject me = req.requireUser();
            JsonObject a = activityOf(req, "activity_id");
            JsonObject en = enrolment(a, me);
            JsonObject o = new JsonObject();
            o.addProperty("enroll_state", en == null ? "0" : en.get("state").getAsString());
            o.addProperty("time_state", timeState(a));
            o.add("enroll_column_value", en == null ? new JsonArray() : en.get("info"));
            JsonArray tickets = new JsonArray();
            if (en != null) for (JsonElement id : en.getAsJsonArray("tickets")) tickets.add(ticket(a, id.getAsInt()));
            o.add("enroll_tickets", tickets);
            o.addProperty("price", en == null ? 0 : en.get("price").getAsInt());
            return o;
        });
        // enrol {tickets:[ids], info:[fields]}: required fields must be filled; a paid ticket waits
        // for payment (state "1"), a free one is joined at once (state "3")
        router.post("activity/api/enroll/{activity_id}", req -> {
            JsonObject me = req.requireUser();
            JsonObject a = activityOf(req, "activity_id");
            if (!"1".equals(timeState(a)) || LocalDate.now().toString().compareTo(a.get("enroll_end_time").getAsString()) > 0) {
                throw Reply.badRequest("报名已截止");
            }
            JsonObject body = req.bodyObject();
            JsonArray info = body.has("info") ? body.getAsJsonArray("info") : new JsonArray();
            for (JsonElement c : a.getAsJsonArray("columns")) {
                JsonObject col = c.getAsJsonObject();
                if (col.get("is_null").getAsBoolean()) continue;
                boolean filled = false;
                for (JsonElement f : info) {
                    JsonObject fo = f.getAsJsonObject();
                    filled |= Store.eq(fo, "id", col.get("id").getAsString()) && fo.has("value") && !fo.get("value").isJsonNull()
                            && !fo.get("value").getAsString().trim().isEmpty();
                }
                if (!filled) throw Reply.badRequest(col.get("attr_name").getAsString() + "不能为空");
            }
            JsonArray tickets = body.has("tickets") ? body.getAsJsonArray("tickets") : new JsonArray();
            if (tickets.size() == 0) throw Reply.badRequest("请选择票种");
            int price = 0;
            for (JsonElement t : tickets) {
                JsonObject tk = ticket(a, t.getAsInt());
                if (tk == null) throw Reply.badRequest("票种不存在");
                price += tk.get("price").getAsInt();
            }
            JsonObject en = enrolment(a, me);
            if (en != null && !"4".equals(en.get("state").getAsString())) throw Reply.badRequest("已报名");
            if (en == null) {
                en = new JsonObject();
                en.addProperty("activity", a.get("id").getAsInt());
                en.addProperty("mobile", me.get("mobile").getAsString());
                store.insert("activity_enrolls", en);
            }
            en.add("tickets", tickets);
            en.add("info", info);
            en.addProperty("price", price);
            en.addProperty("state", price > 0 ? "1" : "3");
            JsonObject o = new JsonObject();
            o.addProperty("state", "SUCCESS");
            o.add("enroll_state", en.get("state"));
            o.add("enroll_column_value", info);
            o.addProperty("price", price);
            return o;
        });
        router.delete("activity/api/enroll/{activity_id}", req -> {
            JsonObject en = enrolment(activityOf(req, "activity_id"), req.requireUser());
            if (en == null) throw Reply.notFound("enroll");
            en.addProperty("state", "4");
            return Reply.status(200, "ok");
        });
        router.get("comment/api/messageboard/list/activity/{activity_id}", req -> {
            req.requireUser();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : store.where("activity_msgs", m -> Store.eq(m, "activity", req.param("activity_id")))) {
                JsonObject o = Store.without(m, "eid", "activity");
                o.add("user", userSummary(m.get("eid").getAsString()));
                rows.add(o);
            }
            return Store.page(rows, req.intParam("page", 1), PAGE);
        });
        router.get("activity/api/enrolllist/mine", req -> {
            JsonObject me = req.requireUser();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject en : store.where("activity_enrolls", e -> Store.eq(e, "mobile", me.get("mobile").getAsString()))) {
                JsonObject a = store.byId("activities", en.get("activity").getAsString());
                JsonObject o = new JsonObject();
                o.add("activity", activity(a, me));
                o.add("enroll_state", en.get("state"));
                o.add("enrollment", userSummary(me.get("eid").getAsString()));
                rows.add(o);
            }
            return Store.page(rows, req.intParam("page", 1), PAGE);
        });
        router.get("orders/api/mine", req -> {
            JsonObject me = req.requireUser();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : store.where("activity_orders", o -> Store.eq(o, "mobile", me.get("mobile").getAsString()))) {
                rows.add(Store.without(o, "mobile", "activity", "id"));
            }
            rows.sort(Comparator.comparing((JsonObject o) -> o.get("create_time").getAsString()).reversed());
            return Store.page(rows, req.intParam("page", 1), PAGE);
        });
        // a WeChat Pay order for my unpaid enrolment; it stays unpaid (order_status 1): no payment
        // provider stands behind this stand-in
        router.post("orders/api/wechat/pay/activity", req -> {
            JsonObject me = req.requireUser();
            JsonObject a = store.byId("activities", req.param("aid"));
            if (a == null) throw Reply.notFound("activity");
            JsonObject en = enrolment(a, me);
            if (en == null || !"1".equals(en.get("state").getAsString())) throw Reply.badRequest("无需支付");
            JsonObject order = new JsonObject();
            order.addProperty("order_code", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            order.addProperty("mobile", me.get("mobile").getAsString());
            order.add("activity", a.get("id"));
            order.addProperty("subject", a.get("title").getAsString());
            order.addProperty("price", String.valueOf(en.get("price").getAsInt()));
            order.addProperty("order_status", 1);
            order.addProperty("pay_type", 1);
            order.addProperty("create_time", CompanyRoutes.now());
            store.insert("activity_orders", order);
            JsonObject pay = new JsonObject();
            pay.addProperty("appid", "wx-standin");
            pay.add("order_code", order.get("order_code"));
            pay.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            pay.addProperty("package", "Sign=WXPay");
            pay.addProperty("partnerid", 1000000001L);
            // The prepay id is built here from the order code, whereas WeChat Pay issues it from
            // its own unified-order call, so WeChat holds no such order.
            pay.addProperty("prepayid", "prepay-" + order.get("order_code").getAsString());
            pay.addProperty("timestamp", System.currentTimeMillis() / 1000);
            // The sign is only the hex hashCode of the order code, not a WeChat Pay signature,
            // which is computed over appid, noncestr, package, partnerid, prepayid and timestamp
            // with the merchant key.
            pay.addProperty("sign", Integer.toHexString(order.get("order_code").getAsString().hashCode()));
            return pay;
        });
        router.get("activity/api/team/{aid}", req -> {
            req.requireUser();
            JsonObject a = activityOf(req, "aid");
            JsonObject o = new JsonObject();
            o.add("id", a.get("id"));
            o.add("activity", a.get("id"));
            o.add("tid", a.get("tid"));
            o.add("create_time", a.get("start_time"));
            return o;
        });
    }

    private JsonObject activityOf(Request req, String param) {
        JsonObject a = store.byId("activities", req.param(param));
        if (a == null) throw Reply.notFound("activity");
        return a;
    }

    private JsonObject enrolment(JsonObject a, JsonObject me) {
        return store.where("activity_enrolls", e -> Store.eq(e, "activity", a.get("id").getAsString())
                && Store.eq(e, "mobile", me.get("mobile").getAsString())).stream().findFirst().orElse(null);
    }

    private static JsonObject ticket(JsonObject a, int id) {
        for (JsonElement t : a.getAsJsonArray("tickets")) if (t.getAsJsonObject().get("id").getAsInt() == id) return t.getAsJsonObject();
        return null;
    }

    /** "1" not started yet, "2" under way, "3" over. */
    private static String timeState(JsonObject a) {
        String now = CompanyRoutes.now();
        if (now.compareTo(a.get("start_time").getAsString()) < 0) return "1";
        return now.compareTo(a.get("end_time").getAsString()) <= 0 ? "2" : "3";
    }

    /** An activity as ActiveInfo reads it, with the enrolled users and my states. */
    private JsonObject activity(JsonObject a, JsonObject me) {
        JsonObject o = Store.without(a, "columns", "tickets", "creator", "tid");
        o.add("creator", userSummary(a.get("creator").getAsString()));
        JsonArray enrolled = new JsonArray();
        for (JsonObject e : store.where("activity_enrolls", e -> Store.eq(e, "activity", a.get("id").getAsString()) && Store.eq(e, "state", "3"))) {
            JsonObject u = store.find("users", "mobile", e.get("mobile").getAsString());
            if (u != null) enrolled.add(userSummary(u.get("eid").getAsString()));
        }
        o.add("enroll_json", enrolled);
        o.addProperty("enroll_num", enrolled.size());
        int lowest = Integer.MAX_VALUE;
        for (JsonElement t : a.getAsJsonArray("tickets")) lowest = Math.min(lowest, t.getAsJsonObject().get("price").getAsInt());
        o.addProperty("lowest_price", lowest == Integer.MAX_VALUE ? 0 : lowest);
        o.addProperty("has_ticket", a.getAsJsonArray("tickets").size() > 0 ? "1" : "0");
        JsonObject en = enrolment(a, me);
        String state = en == null ? "0" : en.get("state").getAsString();
        o.addProperty("enroll_state", state);
        o.addProperty("is_enroll", state);
        o.addProperty("time_state", timeState(a));
        o.addProperty("isCancel", false);
        return o;
    }

    // ---------------------------------------------------------------- helpers

    private static boolean contains(JsonArray a, String value) {
        if (a == null) return false;
        for (JsonElement e : a) if (!e.isJsonNull() && e.getAsString().equals(value)) return true;
        return false;
    }

    /** Where an uploaded picture is served (moments/pic/{id}). */
    private static String picAddress(String id) {
        return System.getProperty("nmp.backend.url", "/") + "moments/pic/" + id;
    }

    private static JsonArray ids(String csv) {
        JsonArray a = new JsonArray();
        if (csv != null) for (String s : csv.split(",")) if (!s.trim().isEmpty()) a.add(new JsonPrimitive(Integer.parseInt(s.trim())));
        return a;
    }
}
