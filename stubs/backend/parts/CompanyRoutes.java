/*
 * STAND-IN backend (see backend/Backend.java): the company part's endpoints on data/company.json —
 * companies (list, banners, detail, follow, updates, shop products, jobs, investment managers),
 * the data search (bids, insurance, CFDA products, essential drugs, quota), job postings and
 * comments, tenders (list, detail, mine, publish, bid, bump, finish), share config, posters, the headline advertisement and customer service,
 * product documents (apply, download).
 */
package backend.parts;

import backend.Reply;
import backend.Router;
import backend.Routes;
import backend.Store;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Registers HTTP handlers on the Router that answer company, data-search, job-posting, tender,
 * document and poster requests from tables held in the Store, reading and changing the stored
 * JsonObjects in place. Most list handlers filter a table with store.where, then add an owner
 * summary (eid, nick, mobile, avatar, accid, mobile_open) and counts to each row, and return ten
 * rows per page through Store.page. The handlers share one quota row per user in company_quotas,
 * which quotaRow creates with every count at zero the first time it is asked for. A data search
 * with is_new_query and a keyword spends left_query_num, a comment of model "bidding" spends
 * left_bidding_num, and a bump spends bid_up_num and bid_up_free; user/api/dataextra adds ten
 * queries. Edits and deletes of postings and tenders go through ownHiring or ownBidding, which
 * answer 400 when the caller's mobile is not the owner's.
 */
public class CompanyRoutes implements Routes {
    private static final int PAGE = 10;
    /** A product's categories (1 goes by otc) as the app's lists name them. */
    private static final Map<Integer, String> CATEGORIES = Map.of(2, "器械", 10, "耗材", 11, "食品", 12, "保健品", 13, "化妆品", 14, "医疗服务", 15, "其他");

    @Override
    public void register(Router router, Store store) {
        // ---- companies (enterprise.api.EnterpriseApi)
        router.get("enterprise/api/list", req -> {
            JsonObject u = req.requireUser();
            String q = req.param("search") == null ? "" : req.param("search").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : store.where("company_companies", c -> q.isEmpty() || str(c, "name").contains(q))) {
                rows.add(company(store, c, u));
            }
            return Store.page(rows, req.intParam("page", 1), PAGE);
        });
        router.get("enterprise/api/banner/list", req -> Store.array(store.list("company_banners")));
        router.get("enterprise/api/detail", req -> {
            JsonObject u = req.requireUser();
            JsonObject c = req.param("id") != null ? store.byId("company_companies", req.param("id"))
                    : store.find("company_companies", "eid", req.param("eid"));
            if (c == null) c = store.byId("company_companies", req.param("eid"));
            if (c == null) throw Reply.notFound("enterprise");
            return company(store, c, u);
        });
        router.post("enterprise/api/sub/{enterprise}", req -> follow(store, req.requireUser(), req.param("enterprise"), true));
        router.delete("enterprise/api/sub/delete/{enterprise}", req -> follow(store, req.requireUser(), req.param("enterprise"), false));
        router.get("enterprise/api/trends", req -> {
            req.requireUser();
            List<JsonObject> rows = new ArrayList<>(store.list("company_companies"));
            rows.sort(Comparator.comparing((JsonObject c) -> str(c.getAsJsonObject("target_obj"), "update_time")).reversed());
            return Store.page(rows, req.intParam("page", 1), PAGE);
        });
        router.get("sku/api/list/shop", req -> {
            List<JsonObject> skus = shopSkus(store, store.find("company_companies", "eid", req.param("eid")), req.param("eid"));
            JsonObject out = Store.page(skus, req.intParam("page", 1), PAGE);
            // the shop's owner and its visit/agent counts (read by the chat part's profile page)
            JsonObject u = store.find("users", "eid", req.param("eid"));
            if (u != null) out.add("user", Store.without(u, "password", "token", "ntoken"));
            JsonObject extra = new JsonObject();
            extra.addProperty("view_count", store.where("chat_visits", v -> Store.eq(v, "eid", req.param("eid"))).size());
            extra.addProperty("proxy_count", 0);
            out.add("extra", extra);
            return out;
        });
        router.get("enterprise/hiring/api/list", req -> Store.page(
                hirings(store, store.where("company_hirings", h -> Store.eq(h, "enterprise", req.param("enterprise")))), req.intParam("page", 1), PAGE));
        router.get("sku/api/invest/mobile/list", req -> {
            String area = req.param("area");
            List<JsonObject> rows = store.where("company_managers", m -> Store.eq(m, "sku", req.param("sku"))
                    && (area == null || "1".equals(area) || Store.eq(m.getAsJsonObject("area"), "id", area)));
            JsonObject out = Store.page(rows, req.intParam("page", 1), PAGE);
            List<JsonObject> provinces = new ArrayList<>();
            for (JsonObject m : store.where("company_managers", m -> Store.eq(m, "sku", req.param("sku")))) {
                if (provinces.stream().noneMatch(p -> p.get("id").equals(m.getAsJsonObject("area").get("id")))) provinces.add(m.getAsJsonObject("area"));
            }
            out.add("prov_list", Store.array(provinces));
            out.addProperty("prov_num", String.valueOf(provinces.size()));
            out.addProperty("city_num", "0");
            out.addProperty("host_num", "0");
            return out;
        });

        // ---- data search (network.service.DataService / ProductService), quota per user
        router.get("data/api/limit", req -> quota(store, req.requireUser(), 0));
        // a share for more searches (dialog.WechatMomentsShareDialog: 分享可查询10次)
        router.get("user/api/dataextra", req -> quota(store, req.requireUser(), 10));
        router.get("data/api/yibao/new", req -> dataPage(store, req, "company_yibao", "areaId"));
        router.get("data/api/jiyao/v2", req -> dataPage(store, req, "company_jiyao", "area"));
        router.get("product/api/list", req -> dataPage(store, req, "company_products", null));
        router.get("v1/zhongbiao/{keyword}/{area}/{page}", req -> {
            String kw = req.param("keyword");
            int area = req.intParam("area", 0);
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject b : store.where("company_bids", b -> ("有限".equals(kw) || str(b, "name").contains(kw) || str(b, "factory").contains(kw))
                    && (area == 0 || Store.eq(b, "area_id", area)))) {
                JsonObject h = new JsonObject();
                h.add("_source", b);
                hits.add(h);
            }
            int page = req.intParam("page", 1);
            JsonObject out = Store.page(hits, page, PAGE);
            out.add("hits", out.remove("results"));
            out.addProperty("pageNum", page);
            out.addProperty("pageSize", PAGE);
            out.addProperty("maxPageNum", (hits.size() + PAGE - 1) / PAGE);
            JsonObject total = new JsonObject();
            total.addProperty("value", hits.size());
            out.add("total", total);
            return out;
        });
        router.get("data/api/zhongbiao/v3/{slug}", req -> {
            JsonObject b = store.find("company_bids", "slug", req.param("slug"));
            if (b == null) throw Reply.notFound("bid");
            JsonObject out = b.deepCopy();
            JsonObject area = new JsonObject();
            area.add("id", b.get("area_id"));
            area.add("name", b.get("area_name"));
            out.add("area", area);
            return out;
        });
        router.get("data/api/relatedskus/v3/{key}", req -> Store.page(
                store.where("company_related_skus", s -> Store.eq(s, "key", req.param("key"))), req.intParam("page", 1), PAGE));

        // ---- job postings (recruit.api.RecruitApi) and their comments
        router.get("hiring/api/list", req -> {
            String kw = req.param("keyword") == null ? "" : req.param("keyword");
            int type = req.intParam("job_type", 0);
            String area = req.param("area");
            // job_type -1 is 不限 (JobPosition.DEFAULT): every type, as no job_type
            List<JsonObject> rows = hirings(store, store.where("company_hirings", h -> (kw.isEmpty() || str(h, "job_name").contains(kw) || str(h, "company").contains(kw))
                    && (type == 0 || type == -1 || Store.eq(h, "job_type", type)) && (area == null || "1".equals(area) || Store.eq(h.getAsJsonObject("area"), "id", area))));
            rows.sort(Comparator.comparing((JsonObject h) -> str(h, "create_time")).reversed());
            return Store.page(rows, req.intParam("offset", 0) / PAGE + 1, PAGE);
        });
        router.get("hiring/api/detail/{pk}", req -> {
            JsonObject h = store.byId("company_hirings", req.param("pk"));
            if (h == null) throw Reply.notFound("hiring");
            return hiring(store, h);
        });
        router.get("hiring/api/mine/list", req -> {
            String me = str(req.requireUser(), "mobile");
            return Store.page(hirings(store, store.where("company_hirings", h -> Store.eq(h, "owner", me))), req.intParam("page", 1), PAGE);
        });
        router.post("hiring/api/pub", req -> {
            JsonObject u = req.requireUser();
            JsonObject h = req.bodyObject().deepCopy();
            String missing = missing(h, "job_name", "company", "job_desc");
            if (missing != null) return Reply.status(0, missing + " 不能为空");
            h.remove("id");
            areaOf(store, h);
            h.addProperty("owner", str(u, "mobile"));
            h.addProperty("create_time", now());
            h.addProperty("view_num", 0);
            h.addProperty("comment_num", 0);
            JsonObject saved = store.insert("company_hirings", h);
            JsonObject out = saved.deepCopy();
            out.addProperty("status", 1);
            return out;
        });
        router.put("hiring/api/{pk}", req -> {
            JsonObject h = ownHiring(store, req.requireUser(), req.param("pk"));
            JsonObject changes = req.bodyObject().deepCopy();
            changes.remove("id");
            areaOf(store, changes);
            for (String k : changes.keySet()) h.add(k, changes.get(k));
            JsonObject out = h.deepCopy();
            out.addProperty("status", 1);
            return out;
        });
        router.delete("hiring/api/{pk}", req -> {
            ownHiring(store, req.requireUser(), req.param("pk"));
            store.delete("company_hirings", req.param("pk"));
            return Reply.status(1, "删除成功");
        });
        router.get("comment/api/{model}/{objectId}", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : store.where("company_comments", c -> Store.eq(c, "model", req.param("model")) && Store.eq(c, "object_id", req.param("objectId")))) {
                JsonObject o = c.deepCopy();
                o.add("user", summary(store, str(c, "owner")));
                rows.add(o);
            }
            return Store.page(rows, req.intParam("page", 1), PAGE);
        });
        router.post("comment/api/{model}/v2", req -> comment(store, req.requireUser(), req.param("model"), req.bodyObject()));
        router.post("comment/api/{model}/v3", req -> comment(store, req.requireUser(), req.param("model"), req.bodyObject()));

        // ---- tenders (bidding.api.BiddingApi)
        router.get("bidding/api/list", req -> {
            JsonObject u = req.requireUser();
            String kw = req.param("query_str") == null ? "" : req.param("query_str");
            String area = req.param("area");
            String channel = req.param("channel");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : store.where("company_biddings", b -> str(b, "content").contains(kw)
                    && (area == null || "0".equals(area) || "1".equals(area) || Store.eq(b.getAsJsonObject("area"), "id", area))
                    && (channel == null || "0".equals(channel) || Store.eq(b, "channel", channel)))) {
                rows.add(bidding(store, b));
            }
            rows.sort(Comparator.comparing((JsonObject b) -> b.get("up_time").getAsLong()).reversed());
            JsonObject out = Store.page(rows, req.intParam("page", 1), PAGE);
            JsonObject q = quotaRow(store, u);
            out.add("left_bidding_num", q.get("left_bidding_num"));
            out.addProperty("bid_fee", 1.0f);
            return out;
        });
        router.get("bidding/api/mine/list", req -> {
            String me = str(req.requireUser(), "mobile");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : store.where("company_biddings", b -> Store.eq(b, "owner", me))) rows.add(bidding(store, b));
            return Store.page(rows, req.intParam("page", 1), PAGE);
        });
        router.get("bidding/api/up/status", req -> {
            JsonObject q = quotaRow(store, req.requireUser());
            JsonObject out = new JsonObject();
            // bumps left today ("今日置顶次数已用完" without); past the free ones a share comes first
            out.addProperty("has_bid_up_permission", q.get("bid_up_num").getAsInt() > 0);
            out.addProperty("needs_share_bid_up", q.get("bid_up_free").getAsInt() <= 0);
            out.addProperty("status", 200);
            return out;
        });
        router.get("bidding/api/{pk}", req -> {
            req.requireUser();
            JsonObject b = store.byId("company_biddings", req.param("pk"));
            if (b == null) throw Reply.notFound("bidding");
            JsonObject out = bidding(store, b);
            out.add("left_bidding_num", quotaRow(store, req.user()).get("left_bidding_num"));
            out.addProperty("bid_fee", 1.0f);
            return out;
        });
        router.post("bidding/api/mobile", req -> {
            JsonObject u = req.requireUser();
            JsonObject body = req.bodyObject();
            if (str(body, "content").trim().isEmpty()) return Reply.status(0, "请输入求购内容");
            JsonObject b = new JsonObject();
            b.addProperty("owner", str(u, "mobile"));
            b.add("content", body.get("content"));
            JsonObject area = new JsonObject();
            area.add("id", body.has("area") ? body.get("area") : u.getAsJsonObject("province").get("id"));
            b.add("area", area);
            b.addProperty("create_time", now());
            b.addProperty("is_over", false);
            b.addProperty("num", 0);
            b.addProperty("sku_num", 0);
            b.addProperty("up_time", System.currentTimeMillis());
            JsonObject out = store.insert("company_biddings", b).deepCopy();
            out.add("area", area.get("id"));   // BiddingPost reads the area as its id
            out.addProperty("status", 1);
            return out;
        });
        router.delete("bidding/api/{pk}", req -> {
            ownBidding(store, req.requireUser(), req.param("pk"));
            store.delete("company_biddings", req.param("pk"));
            return Reply.status(200, "删除成功");
        });
        router.put("bidding/api/{pk}", req -> {
            JsonObject b = ownBidding(store, req.requireUser(), req.param("pk"));
            b.addProperty("is_over", req.intParam("is_over", 0) == 1);
            JsonObject out = new JsonObject();
            out.add("is_over", b.get("is_over"));
            out.addProperty("status", 200);
            return out;
        });
        router.post("bidding/api/up/{pk}", req -> {
            JsonObject q = quotaRow(store, req.requireUser());
            if (q.get("bid_up_num").getAsInt() <= 0) return Reply.status(0, "今日置顶次数已用完");
            JsonObject b = store.byId("company_biddings", req.param("pk"));
            if (b == null) throw Reply.notFound("bidding");
            q.addProperty("bid_up_num", q.get("bid_up_num").getAsInt() - 1);
            q.addProperty("bid_up_free", Math.max(0, q.get("bid_up_free").getAsInt() - 1));
            b.addProperty("up_time", System.currentTimeMillis());
            return Reply.status(200, "置顶成功");
        });
        router.post("bidding/api/status", req -> {
            JsonObject q = quotaRow(store, req.requireUser());
            JsonObject out = new JsonObject();
            out.add("left_bidding_num", q.get("left_bidding_num"));
            out.addProperty("status", 200);
            return out;
        });
        router.get("user/api/proxy/status", req -> {
            JsonObject u = Store.without(req.requireUser(), "password", "token");
            u.addProperty("is_proxy", !store.where("sku_proxies", p -> Store.eq(p, "eid", str(u, "eid"))).isEmpty());
            u.addProperty("status", 1);
            return u;
        });

        // ---- a product's native detail (details.activity): search-host record, pictures, similar
        // products, agent applications and covered provinces
        router.get("v1/sku/id/{uuid}", req -> searchPage(store, store.where("sku_skus", s -> Store.eq(s, "uuid", req.param("uuid"))), 1));
        router.get("v1/sku/like/{uuid}/{page}", req -> {
            JsonObject me = store.find("sku_skus", "uuid", req.param("uuid"));
            return searchPage(store, store.where("sku_skus", s -> me != null && s != me && Store.eq(s, "category", me.get("category"))),
                    req.intParam("page", 1));
        });
        router.get("sku/api/pic/{uuid}", req -> {
            List<JsonObject> pics = new ArrayList<>();
            JsonObject s = store.find("sku_skus", "uuid", req.param("uuid"));
            if (s != null && !str(s, "pic").isEmpty()) {
                JsonObject p = new JsonObject();
                p.add("ad_pic", s.get("pic"));
                pics.add(p);
            }
            return Store.array(pics);
        });
        // the applications to be agent of a product, as sku/api/shop/proxy records them (name, time)
        router.get("sku/api/proxy/apply/list", req -> {
            JsonObject s = store.find("sku_skus", "uuid", req.param("sku"));
            return Store.page(store.where("sku_agents", a -> s != null && Store.eq(a, "sku_id", s.get("id").getAsString())), req.intParam("page", 1), PAGE);
        });
        // the product's agency areas (level=province: the whole provinces)
        router.get("sku/api/proxy/area/{uuid}", req -> {
            JsonObject out = new JsonObject();
            out.add("sku_pros", Store.array(store.where("sku_pros", p -> Store.eq(p, "sku", req.param("uuid"))
                    && (!"province".equals(req.param("level")) || Store.eq(p, "biz_mode", 1)))));
            return out;
        });
        router.get("user/api/mobile/v2/{eid}", req -> {
            JsonObject u = store.find("users", "eid", req.param("eid"));
            if (u == null) throw Reply.notFound("user");
            JsonObject out = new JsonObject();
            out.add("mobile", u.get("mobile"));
            out.addProperty("mobile_open", mobileOpen(u));
            out.addProperty("status", 200);
            return out;
        });

        // ---- share config, posters, headline advertisement
        router.get("shareconfig/api/config", req -> {
            req.requireUser();
            JsonObject out = store.doc("company_share").deepCopy();
            out.addProperty("status", 200);
            return out;
        });
        // products whose documents the user asked for (mix.service.MeApi.fetchSkus)
        router.get("document/api/my/sku", req -> {
            JsonObject u = req.requireUser();
            return Store.array(store.where("sku_skus", s -> !store.where("company_doc_requests",
                    r -> Store.eq(r, "mobile", str(u, "mobile")) && Store.eq(r, "sku_id", s.get("id"))).isEmpty()));
        });
        // a product document asked for from its web page (mix.service.MixApi.applyDocument): the request
        // is kept for the product (document/api/my/sku); downloads are open documents, the owner's
        // and those asked for, others answer JSON ("无权限下载", WebActivity.downloadDocument)
        router.post("document/api/apply", req -> {
            JsonObject u = req.requireUser();
            JsonObject d = store.byId("company_documents", req.param("document_id"));
            if (d == null) throw Reply.notFound("document");
            JsonObject r = new JsonObject();
            r.addProperty("mobile", str(u, "mobile"));
            r.add("sku_id", d.get("sku_id"));
            r.add("document_id", d.get("id"));
            r.addProperty("accid", req.param("accid"));
            JsonObject out = store.insert("company_doc_requests", r).deepCopy();
            out.addProperty("status", 200);
            return out;
        });
        router.get("document/api/download", req -> {
            JsonObject u = req.requireUser();
            JsonObject d = store.find("company_documents", "slug", req.param("slug"));
            if (d == null) throw Reply.notFound("document");
            JsonObject sku = store.byId("sku_skus", d.get("sku_id"));
            if (!d.get("is_open").getAsBoolean() && !(sku != null && Store.eq(sku, "owner", str(u, "mobile"))) && store.where("company_doc_requests",
                    r -> Store.eq(r, "mobile", str(u, "mobile")) && Store.eq(r, "document_id", d.get("id"))).isEmpty()) {
                throw new Reply.Error(403, Reply.detail("无权限下载"));
            }
            return str(d, "content").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });
        router.get("poster/api/template/list", req -> Store.array(store.list("company_posters")));
        // a product picture uploaded as base64 (sku.api.SkuService.uploadSkuPicV2): kept, given an id
        router.post("sku/api/pic/v2", req -> {
            JsonObject u = req.requireUser();
            String pic = req.param("pic");
            if (pic == null || pic.isEmpty()) return Reply.status(0, "没有图片");
            JsonObject p = new JsonObject();
            p.addProperty("mobile", str(u, "mobile"));
            p.addProperty("size", pic.length());
            JsonObject saved = store.insert("company_sku_pics", p);
            JsonObject out = new JsonObject();
            out.add("id", saved.get("id"));
            out.addProperty("pic", System.getProperty("nmp.backend.url", "/") + "sku/pic/" + saved.get("id").getAsString());
            return out;
        });
        // a product's poster made from a template (sku.api.SkuService.updateSkuPoster) and its picture
        router.post("poster/api/sku/{pk}", req -> {
            req.requireUser();
            int template = req.intParam("template_id", 0);
            if (store.byId("company_posters", template) == null) return Reply.status(0, "没有这个海报模板");
            JsonObject out = new JsonObject();
            out.addProperty("template_id", template);
            out.addProperty("poster_pic", System.getProperty("nmp.backend.url", "/") + "poster/api/pic/" + req.param("pk") + "/" + template);
            return out;
        });
        router.get("poster/api/pic/{pk}/{template}", req -> {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(90, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(req.intParam("template", 1) == 1 ? java.awt.Color.BLUE : java.awt.Color.RED);
            g.fillRect(0, 0, 90, 160);
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", png);
            return png.toByteArray();
        });
        router.get("headline/api/ad", req -> store.doc("company_headline_ad"));
        // the customer service that the headline page's contact dialog reaches (mix.activity.PicActivity)
        router.get("enterprise/api/customerservice", req -> store.doc("company_customer_service"));
    }

    private static String str(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String now() {   // yyyy-MM-dd'T'HH:mm:ss, as the app reads times (the other routes use it too)
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    private static String missing(JsonObject o, String... fields) {
        for (String f : fields) if (str(o, f).trim().isEmpty()) return f;
        return null;
    }

    /**
     * A company as the user sees it: is_sub and sub_count follow the follow list; its products (and
     * their views), postings and news are counted.
     */
    private static JsonObject company(Store store, JsonObject c, JsonObject u) {
        JsonObject out = c.deepCopy();
        List<JsonObject> skus = shopSkus(store, c, str(c, "eid"));
        out.addProperty("sku_count", skus.size());
        out.addProperty("skus_view_num", skus.stream().mapToInt(s -> s.has("view_num") ? s.get("view_num").getAsInt() : 0).sum());
        out.addProperty("hiring_count", store.where("company_hirings", h -> Store.eq(h, "enterprise", c.get("id"))).size());
        out.addProperty("news_count", store.where("company_news", n -> Store.eq(n, "enterprise", c.get("id"))).size());
        out.addProperty("is_sub", store.where("company_subs", s -> Store.eq(s, "enterprise", c.get("id")) && Store.eq(s, "mobile", str(u, "mobile"))).size() > 0);
        out.addProperty("sub_count", c.get("sub_count").getAsInt() + store.where("company_subs", s -> Store.eq(s, "enterprise", c.get("id"))).size());
        out.add("owner", summary(store, str(store.find("users", "eid", str(c, "eid")), "mobile")));
        return out;
    }

    /** A shop's products: those of the user with this eid, and those of his company (c, may be null). */
    private static List<JsonObject> shopSkus(Store store, JsonObject c, String eid) {
        String owner = str(store.find("users", "eid", eid), "mobile");
        return store.where("sku_skus", s -> Store.eq(s, "owner", owner) || c != null && Store.eq(s, "enterprise", c.get("id")));
    }

    private static JsonObject follow(Store store, JsonObject u, String id, boolean on) {
        if (store.byId("company_companies", id) == null) throw Reply.notFound("enterprise");
        Predicate<JsonObject> mine = s -> Store.eq(s, "enterprise", id) && Store.eq(s, "mobile", str(u, "mobile"));
        if (on && store.where("company_subs", mine).isEmpty()) {
            JsonObject s = new JsonObject();
            s.addProperty("enterprise", Integer.parseInt(id));
            s.addProperty("mobile", str(u, "mobile"));
            store.insert("company_subs", s);
        } else if (!on) {
            store.list("company_subs").removeIf(mine);
        }
        return Reply.status(1, on ? "关注成功" : "已取消关注");
    }

    private static JsonObject quotaRow(Store store, JsonObject u) {
        JsonObject q = store.find("company_quotas", "mobile", str(u, "mobile"));
        if (q == null) {
            q = new JsonObject();
            q.addProperty("mobile", str(u, "mobile"));
            q.addProperty("left_query_num", 0);
            q.addProperty("left_bidding_num", 0);
            q.addProperty("bid_up_num", 0);
            q.addProperty("bid_up_free", 0);
            store.insert("company_quotas", q);
        }
        return q;
    }

    /** The data search quota; extra > 0 grants more queries (after a share). */
    private static JsonObject quota(Store store, JsonObject u, int extra) {
        JsonObject q = quotaRow(store, u);
        q.addProperty("left_query_num", q.get("left_query_num").getAsInt() + extra);
        JsonObject out = new JsonObject();
        out.add("left_query_num", q.get("left_query_num"));
        out.addProperty("is_query_able", q.get("left_query_num").getAsInt() > 0);
        out.addProperty("status", 200);
        return out;
    }

    /** A page of one data table filtered by keyword and area; a new query uses one of the quota. */
    private static JsonObject dataPage(Store store, backend.Request req, String table, String areaField) {
        JsonObject u = req.requireUser();
        String kw = req.param("keywords") != null ? req.param("keywords") : req.param("name") == null ? "" : req.param("name");
        String area = req.param("area");
        if ("true".equals(req.param("is_new_query")) && !kw.isEmpty()) {
            JsonObject q = quotaRow(store, u);
            // refused as the data tabs show it (showRestError shows a 400's detail, takes a 403 for an ended session)
            if (q.get("left_query_num").getAsInt() <= 0) throw new Reply.Error(400, Reply.status(400, "查询次数已用完"));
            q.addProperty("left_query_num", q.get("left_query_num").getAsInt() - 1);
        }
        List<JsonObject> rows = store.where(table, d -> str(d, "name").contains(kw)
                && (areaField == null || area == null || "1".equals(area) || Store.eq(d, areaField, area) || Store.eq(d, areaField, 1)));
        return Store.page(rows, req.intParam("page", 1), PAGE);
    }

    /** Products as the search host answers them: {hits: [{_source}], total, pageNum, maxPageNum}. */
    private static JsonObject searchPage(Store store, List<JsonObject> skus, int page) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject s : skus) {
            JsonObject src = new JsonObject();
            for (String f : new String[]{"id", "uuid", "name", "specs", "factory", "price", "adva", "license_num", "indications", "proxy_num"}) {
                if (s.has(f)) src.add(f, s.get(f));
            }
            // as the products search (SkuRoutes) sends them: the channels as labels, the category by id;
            // and the category's label, as the app's lists name it (category 1 by otc)
            List<String> labels = new ArrayList<>();
            if (s.has("channels") && s.get("channels").isJsonArray()) {
                for (JsonElement c : s.getAsJsonArray("channels")) labels.add(SkuRoutes.CHANNELS.get(c.getAsInt()));
            }
            src.addProperty("channels", String.join(",", labels));
            int category = s.has("category") ? s.get("category").getAsInt() : 0;
            src.addProperty("category_id", category);
            src.addProperty("category", category == 1 ? (Store.eq(s, "otc", 2) ? "OTC" : "处方药") : CATEGORIES.getOrDefault(category, ""));
            src.addProperty("cover_pic", str(s, "pic"));
            src.add("user", summary(store, str(s, "owner")));
            JsonObject h = new JsonObject();
            h.add("_source", src);
            hits.add(h);
        }
        JsonObject out = Store.page(hits, page, PAGE);
        out.add("hits", out.remove("results"));
        out.addProperty("pageNum", page);
        out.addProperty("maxPageNum", (hits.size() + PAGE - 1) / PAGE);
        JsonObject total = new JsonObject();
        total.addProperty("value", hits.size());
        out.add("total", total);
        return out;
    }

    private static JsonObject summary(Store store, String mobile) {
        JsonObject u = store.find("users", "mobile", mobile);
        JsonObject s = new JsonObject();
        if (u == null) return s;
        for (String f : new String[]{"eid", "nick", "mobile", "avatar", "accid"}) if (u.has(f)) s.add(f, u.get(f));
        s.addProperty("mobile_open", mobileOpen(u));
        return s;
    }

    /** The user's own setting (user/api/mine); open until he closes it. */
    private static boolean mobileOpen(JsonObject u) {
        return !u.has("mobile_open") || u.get("mobile_open").getAsBoolean();
    }

    // a posting's area comes as its id and is kept as the seeds keep it: {id, name}
    private static void areaOf(Store store, JsonObject h) {
        if (h.has("area") && !h.get("area").isJsonNull()) h.add("area", Store.without(store.byId("news_areas", h.get("area").getAsString()), "parent", "level", "firstLetter"));
    }

    /** Postings with their owner (WebRecruitActivity reads user.nick and user.eid). */
    private static List<JsonObject> hirings(Store store, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : rows) out.add(hiring(store, h));
        return out;
    }

    private static JsonObject hiring(Store store, JsonObject h) {
        JsonObject out = h.deepCopy();
        out.add("user", summary(store, str(h, "owner")));
        return out;
    }

    private static JsonObject bidding(Store store, JsonObject b) {
        JsonObject out = b.deepCopy();
        out.add("user", summary(store, str(b, "owner")));
        out.addProperty("num", store.where("company_comments", c -> Store.eq(c, "model", "bidding") && Store.eq(c, "object_id", b.get("id"))).size());
        return out;
    }

    private static JsonObject ownHiring(Store store, JsonObject u, String id) {
        JsonObject h = store.byId("company_hirings", id);
        if (h == null) throw Reply.notFound("hiring");
        if (!Store.eq(h, "owner", str(u, "mobile"))) throw new Reply.Error(400, Reply.status(400, "无权操作"));   // shown by showRestError
        return h;
    }

    private static JsonObject ownBidding(Store store, JsonObject u, String id) {
        JsonObject b = store.byId("company_biddings", id);
        if (b == null) throw Reply.notFound("bidding");
        if (!Store.eq(b, "owner", str(u, "mobile"))) throw new Reply.Error(400, Reply.status(400, "无权操作"));   // shown by showRestError
        return b;
    }

    private static JsonObject comment(Store store, JsonObject u, String model, JsonObject body) {
        String text = str(body, "content");
        if (text.trim().isEmpty()) return Reply.status(0, "评论内容不能为空");
        if ("bidding".equals(model)) {
            // a bid on a tender uses one of the day's bids
            JsonObject q = quotaRow(store, u);
            // TenderSendActivity reads a 403 as this refusal (投标次数已用完)
            if (q.get("left_bidding_num").getAsInt() <= 0) throw new Reply.Error(403, Reply.detail("今日投标次数已用完"));
            q.addProperty("left_bidding_num", q.get("left_bidding_num").getAsInt() - 1);
        }
        JsonObject c = new JsonObject();
        c.addProperty("model", model);
        c.addProperty("object_id", body.has("object_id") ? str(body, "object_id") : str(body, "id"));
        c.addProperty("owner", str(u, "mobile"));
        c.addProperty("content", text);
        c.addProperty("create_time", now());
        JsonObject out = store.insert("company_comments", c).deepCopy();
        out.add("user", summary(store, str(u, "mobile")));
        out.addProperty("status", 1);
        return out;
    }
}
