/*
 * STAND-IN backend (see backend/Backend.java): the product (SKU) endpoints, the shop banner, shop
 * authorizations, agent applications, the agent list and the department list, on data/sku.json.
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

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class SkuRoutes implements Routes {
    private static final int PAGE = 10;
    private static final String[] COUNTS = {"province_num", "city_num", "hop_kf_num", "hop_sl_num"};
    /** The sales channels by id, as the products search labels them. */
    static final List<String> CHANNELS = List.of("", "临床销售", "药店(OTC)", "院外药房", "第三终端", "民营医院", "电商", "其它");

    @Override
    public void register(Router router, Store store) {
        // ---- products ----
        // SkuService.listMySkus: the user's own products, in their shop order, newest first
        router.get("sku/api/list/mine", req -> {
            JsonObject u = req.requireUser();
            List<JsonObject> mine = ownSkus(store, u);
            JsonObject page = Store.page(mine.stream().map(s -> withOwner(store, s)).collect(Collectors.toList()), req.intParam("page", 1), PAGE);
            page.addProperty("shop_pic", str(u, "shop_pic"));
            // products of an enterprise the user manages come apart (none are kept here)
            page.add("enterprise_sku", new JsonArray());
            JsonObject extra = new JsonObject();
            extra.addProperty("view_count", mine.stream().mapToInt(s -> s.has("view_num") ? s.get("view_num").getAsInt() : 0).sum());
            extra.addProperty("proxy_count", mine.stream().mapToInt(s -> s.has("proxy_num") ? s.get("proxy_num").getAsInt() : 0).sum());
            page.add("extra", extra);
            page.add("user", Store.without(u, "password", "token"));
            boolean auz = store.where("sku_authorizations", a -> owns(store, u, a)).size() > 0;
            page.addProperty("has_auz", auz);
            page.addProperty("has_new_auz", store.where("sku_authorizations",
                    a -> owns(store, u, a) && a.get("state").getAsInt() == 1).size() > 0);
            page.addProperty("status", 200);
            return page;
        });
        // SkuService.uploadShopPic (form pic, base64): the banner of the user's shop, answered with
        // its address; the shop page (sku/api/list/mine) shows it as shop_pic
        router.post("user/api/shop/pic", req -> {
            JsonObject u = req.requireUser();
            String pic = req.param("pic");
            if (pic == null || pic.isEmpty()) throw Reply.badRequest("没有图片");
            u.addProperty("shop_pic", "https://image.static-host.example/shop/" + str(u, "eid") + "-" + Integer.toHexString(pic.hashCode()) + ".jpg");
            JsonObject out = new JsonObject();
            out.add("shop_pic", u.get("shop_pic"));
            out.addProperty("status", 200);
            return out;
        });
        // SkuService.getSkuDetail (with the counts of its areas, as the publish menu's getSku) /
        // getSkuV2: one product by id or uuid
        router.get("sku/api/detail/{skuId}", req -> withAreaCounts(store, sku(store, req.param("skuId"))));
        router.get("sku/api/pub/v2/{uuid}", req -> withOwner(store, sku(store, req.param("uuid"))));
        // SkuService.publishSkuV2: a new product of the user, answered with its uuid
        router.post("sku/api/pub/v2", req -> {
            JsonObject u = req.requireUser();
            JsonObject body = req.bodyObject().deepCopy();
            if (str(body, "name").trim().isEmpty()) throw Reply.badRequest("产品名称不能为空");
            body.remove("id");
            body.addProperty("owner", str(u, "mobile"));
            JsonObject owner = new JsonObject();
            for (String k : new String[]{"nick", "mobile", "eid", "avatar"}) owner.addProperty(k, str(u, k));
            // the publisher's kind, as on the seeded products (the lists read it unboxed to open one)
            owner.addProperty("is_enterprise", u.has("is_enterprise") && u.get("is_enterprise").getAsBoolean());
            body.add("is_enterprise", owner.get("is_enterprise"));
            body.add("user", owner);
            body.addProperty("order_num", 0);
            if (!body.has("otc") || body.get("otc").isJsonNull()) body.addProperty("otc", 0);
            body.addProperty("create_time", CompanyRoutes.now());
            body.add("up_time", body.get("create_time"));
            JsonObject s = store.insert("sku_skus", body);
            s.addProperty("uuid", "sku" + s.get("id").getAsString());
            JsonObject out = new JsonObject();
            out.addProperty("uuid", s.get("uuid").getAsString());
            out.addProperty("status", 200);
            return out;
        });
        // SkuService.updateSkuV2: changes some fields of an own product
        router.put("sku/api/pub/v2/{uuid}", req -> {
            JsonObject s = ownSku(store, req, req.param("uuid"));
            JsonObject body = req.bodyObject();
            for (String k : body.keySet()) {
                if (!k.equals("id") && !k.equals("uuid") && !k.equals("owner")) s.add(k, body.get(k));
            }
            return Reply.status(200, "ok");
        });
        // SkuService.deleteSku
        router.delete("sku/api/delete/{skuId}", req -> {
            JsonObject s = ownSku(store, req, req.param("skuId"));
            store.delete("sku_skus", s.get("id").getAsString());
            return Reply.status(200, "ok");
        });
        // SkuService.createSkuOrder: [{sku_id, order_num}] sets the shop order
        router.put("sku/api/skuorder", req -> {
            JsonObject u = req.requireUser();
            for (JsonElement e : req.json.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                JsonObject s = store.byId("sku_skus", str(o, "sku_id"));
                if (s != null && Store.eq(s, "owner", str(u, "mobile"))) {
                    s.addProperty("order_num", Integer.parseInt(str(o, "order_num")));
                }
            }
            return Reply.status(200, "ok");
        });
        // SkuService.getUpStatus: pins left today; past the free ones a share is needed; once the
        // day's pins are used up neither (the screens then say so)
        router.get("sku/api/up/status", req -> {
            JsonObject u = req.requireUser();
            JsonObject policy = store.doc("sku_up_policy");
            int today = upsToday(store, u);
            boolean left = today < policy.get("per_day").getAsInt();
            JsonObject out = new JsonObject();
            out.addProperty("enable_sku_up", left);
            out.addProperty("need_wechat_share_moments", left && today >= policy.get("free_per_day").getAsInt());
            out.addProperty("status", 200);
            return out;
        });
        // SkuService.upSku (id) / upSkuV3 (uuid): pins one own product. A refusal is answered as the
        // callers read one: upSkuV3's (SkuActivity2) as a 200 answer with status 403 and its detail;
        // upSku's and bulkUpSkus' as a 400 with its detail, which SkuMineActivity shows (it reads a
        // 200 answer's status 200 only) as do the others (SkuActivity, MyDocSku, CompanyDetail)
        router.put("sku/api/up/v2/{skuId}", req -> up(store, req, List.of(sku(store, req.param("skuId"))), false));
        router.put("sku/api/up/v3/{uuid}", req -> up(store, req, List.of(sku(store, req.param("uuid"))), true));
        // SkuService.bulkUpSkus: pins every own product (members)
        router.post("sku/api/up/bulk", req -> up(store, req, ownSkus(store, req.requireUser()), false));
        // collections by id or uuid
        router.post("collection/api/create/sku/{id}", req -> {
            JsonObject u = req.requireUser();
            JsonObject s = sku(store, req.param("id"));
            if (collected(store, u, s) == null) {
                JsonObject c = new JsonObject();
                c.addProperty("mobile", str(u, "mobile"));
                c.addProperty("sku_id", s.get("id").getAsInt());
                store.insert("sku_collections", c);
            }
            return Reply.status(200, "ok");
        });
        router.delete("collection/api/create/sku/{id}", req -> {
            JsonObject u = req.requireUser();
            JsonObject c = collected(store, u, sku(store, req.param("id")));
            if (c == null) throw Reply.notFound("collection");
            store.delete("sku_collections", c.get("id").getAsString());
            return Reply.status(200, "ok");
        });
        router.get("collection/api/my/sku", req -> {
            JsonObject u = req.requireUser();
            return Store.array(store.where("sku_skus", s -> collected(store, u, s) != null).stream().map(s -> withOwner(store, s)).collect(Collectors.toList()));
        });
        // product search (search host): v1/sku/<keyword[,filters]>/<page>
        router.get("v1/sku/{query}/{page}", req -> {
            // the segment joins sort, channel, area and keyword terms with commas ("all" = no term);
            // an area comes by its name (a province, a city or hospitals)
            int page = Integer.parseInt(req.param("page"));
            List<JsonObject> hits = new ArrayList<>(store.list("sku_skus"));
            List<JsonObject> areas = new ArrayList<>();
            for (String raw : req.param("query").split(",")) {
                String term = raw.trim();
                if (term.isEmpty() || term.equals("all") || term.equals("为我推荐") || term.equals("最新发布")) continue;
                int channel = CHANNELS.indexOf(term.equals("其他") ? "其它" : term);
                if (term.equals("厂家直招")) {
                    hits.removeIf(s -> !(s.has("is_enterprise") && s.get("is_enterprise").getAsBoolean()));
                } else if (channel > 0) {
                    hits.removeIf(s -> !ids(s, "channels").contains(channel));
                } else if (store.find("news_areas", "name", term) != null) {
                    areas.add(store.find("news_areas", "name", term));
                } else {
                    hits.removeIf(s -> !(str(s, "name") + str(s, "factory") + str(s, "specs")).contains(term));
                }
            }
            // the products with an agency area in one of the areas, or around it (a province's
            // agency covers its cities and hospitals)
            if (!areas.isEmpty()) hits.removeIf(s -> store.where("sku_pros", p -> Store.eq(p, "sku", str(s, "uuid"))
                    && areas.stream().anyMatch(a -> within(store, p.getAsJsonObject("area"), a) || within(store, a, p.getAsJsonObject("area")))).isEmpty());
            // the last pinned (or, never pinned, published) first
            hits.sort(Comparator.comparing((JsonObject s) -> str(s, "up_time")).reversed());
            JsonArray arr = new JsonArray();
            int from = (page - 1) * PAGE;
            for (int i = from; i < Math.min(hits.size(), from + PAGE); i++) {
                JsonObject src = withOwner(store, hits.get(i));
                // the search index keeps channels as labels and the category as id + label
                List<String> labels = new ArrayList<>();
                for (int c : ids(src, "channels")) labels.add(CHANNELS.get(c));
                src.addProperty("channels", String.join(",", labels));
                src.addProperty("category_id", src.has("category") ? src.get("category").getAsInt() : 0);
                src.remove("category");
                // and times as epoch seconds, the publisher's kind in the user
                for (String t : new String[]{"create_time", "up_time"}) {
                    src.addProperty(t, LocalDateTime.parse(str(src, t)).atZone(ZoneId.systemDefault()).toEpochSecond());
                }
                src.getAsJsonObject("user").addProperty("is_enterprise", src.has("is_enterprise") && src.get("is_enterprise").getAsBoolean());
                JsonObject h = new JsonObject();
                h.add("_source", src);
                arr.add(h);
            }
            JsonObject total = new JsonObject();
            total.addProperty("value", hits.size());
            JsonObject out = new JsonObject();
            // no hit at all: no hits (SkuActivity2 then says so); a page past the last one: none
            if (!hits.isEmpty()) out.add("hits", arr);
            out.add("total", total);
            out.addProperty("pageNum", page);
            out.addProperty("maxPageNum", (hits.size() + PAGE - 1) / PAGE);
            out.addProperty("next", from + PAGE < hits.size() ? String.valueOf(page + 1) : null);
            return out;
        });
        // departments of a product
        router.get("sku/api/ind/{skuId}", req -> {
            JsonObject s = sku(store, req.param("skuId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject ind : store.list("sku_departments")) {
                if (ids(s, "inds").contains(ind.get("id").getAsInt())) out.add(ind);
            }
            return Store.array(out);
        });
        router.post("sku/api/ind/{skuId}", req -> {
            JsonObject s = ownSku(store, req, req.param("skuId"));
            s.add("inds", req.bodyObject().get("inds"));
            s.addProperty("ind_num", s.getAsJsonArray("inds").size());
            return Reply.status(200, "ok");
        });
        // agency areas (provinces/cities/hospitals) and their attributes
        router.get("sku/api/pro/area/v2/{uuid}", req -> Store.array(
                store.where("sku_pros", p -> Store.eq(p, "sku", str(sku(store, req.param("uuid")), "uuid")))));
        router.post("sku/api/pro/area/v2/{uuid}", req -> {
            JsonObject s = ownSku(store, req, req.param("uuid"));
            JsonObject body = req.bodyObject();
            String mode = str(body, "mode");
            store.list("sku_pros").removeIf(p -> Store.eq(p, "sku", str(s, "uuid")) && Store.eq(p, "mode", mode));
            for (JsonElement e : body.getAsJsonArray("areas")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject area = areaById(store, str(a, "area_id"));
                JsonObject p = new JsonObject();
                p.addProperty("sku", str(s, "uuid"));
                p.addProperty("mode", mode);
                p.add("area", area);
                p.add("biz_hospital", a.get("biz_hospital"));
                // 1 a whole province, 2 a city (its province apart), 3 a hospital
                boolean province = !a.has("prov_area_id") || a.get("prov_area_id").isJsonNull()
                        || str(a, "prov_area_id").equals(str(a, "area_id"));
                p.addProperty("biz_mode", mode.equals("hosp") ? 3 : province ? 1 : 2);
                p.add("prov_area", a.has("prov_area_id") && !a.get("prov_area_id").isJsonNull() ? areaById(store, str(a, "prov_area_id")) : null);
                store.insert("sku_pros", p);
            }
            return Reply.status(200, "ok");
        });
        router.get("sku/api/pro/pro/v2/{uuid}", req -> Store.array(
                store.where("sku_pros", p -> Store.eq(p, "sku", str(sku(store, req.param("uuid")), "uuid")))));
        router.post("sku/api/pro/pro/v2/{uuid}", req -> {
            JsonObject s = ownSku(store, req, req.param("uuid"));
            for (JsonElement e : req.json.getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                for (JsonObject p : store.where("sku_pros", p -> Store.eq(p, "sku", str(s, "uuid"))
                        && p.getAsJsonObject("area").get("id").getAsInt() == a.get("area").getAsInt())) {
                    for (String k : a.keySet()) if (!k.equals("area")) p.add(k, a.get(k));
                }
            }
            return Reply.status(200, "ok");
        });
        // SkuRequests.getSkuProList / updateSkuAreaDetails: the attributes of the areas of a
        // product by its numeric id
        router.get("sku/api/pro/pro/{skuId}", req -> Store.array(
                store.where("sku_pros", p -> Store.eq(p, "sku", str(sku(store, req.param("skuId")), "uuid")))));
        router.post("sku/api/pro/pro/{skuId}", req -> {
            JsonObject s = ownSku(store, req, req.param("skuId"));
            JsonObject body = req.bodyObject();
            List<Integer> areas = body.has("areas") && body.get("areas").isJsonArray() ? ids(body, "areas") : List.of();
            for (JsonObject p : store.where("sku_pros", p -> Store.eq(p, "sku", str(s, "uuid")))) {
                if (!areas.contains(p.getAsJsonObject("area").get("id").getAsInt())) continue;
                for (String k : new String[]{"yibao", "jiyao", "dijia", "zhongbiao", "price"}) {
                    if (body.has(k) && !body.get(k).isJsonNull()) p.add(k, body.get(k));
                }
            }
            return Reply.status(200, "ok");
        });
        // area2.AreaService.getHospitals: one page of the hospitals of a city, by keyword
        router.get("area/api/hospital/{parent}", req -> {
            String kw = req.param("keywords");
            List<JsonObject> rows = store.where("news_areas", a -> Store.eq(a, "level", 3)
                    && Store.eq(a, "parent", req.param("parent")) && (kw == null || str(a, "name").contains(kw)));
            return Store.page(rows, Integer.parseInt(req.param("page")), PAGE);
        });
        // SkuService.listInvestManages: the user's products with their application counts, under
        // his company (the one of his eid), the enterprise that authorizes
        router.get("sku/api/invest/manage/list", req -> {
            JsonObject u = req.requireUser();
            JsonObject enterprise = store.find("company_companies", "eid", str(u, "eid"));
            JsonArray out = new JsonArray();
            for (JsonObject s : ownSkus(store, u)) {
                List<JsonObject> areas = invests(store, s);
                if (areas.isEmpty()) continue;
                JsonObject m = new JsonObject();
                m.add("id", s.get("id"));
                m.add("sku", s);
                m.add("enterprise", enterprise);
                m.addProperty("num", areas.size());
                m.addProperty("unset_num", (int) areas.stream().filter(a -> Store.eq(a, "agree", "0")).count());
                out.add(m);
            }
            return out;
        });
        // SkuService.listInvests: the areas of one managed product with their decision
        // ("0" open, "1" agreed, "2" refused, "3" cancelled) and the counts of each, under the
        // enterprise asked for
        router.get("sku/api/invest/list", req -> {
            JsonObject s = ownSku(store, req, req.param("sku_id"));
            JsonObject enterprise = store.byId("company_companies", req.param("enterprise_id"));
            if (enterprise == null) throw Reply.notFound("enterprise");
            List<JsonObject> areas = invests(store, s);
            JsonObject page = Store.page(areas, req.intParam("page", 1), PAGE);
            page.add("sku", s);
            page.add("enterprise", enterprise);
            String[] keys = {"unset_area_num", "agree_area_num", "disagree_area_num", "cancel_area_num"};
            for (int i = 0; i < keys.length; i++) {
                String code = String.valueOf(i);
                page.addProperty(keys[i], (int) areas.stream().filter(a -> Store.eq(a, "agree", code)).count());
            }
            return page;
        });
        // SkuService.manageInvest: one decision for all areas of a product: agree or refuse the
        // open ones, or cancel the agreed ones
        router.put("sku/api/invest/manage", req -> {
            JsonObject body = req.bodyObject();
            JsonObject s = ownSku(store, req, str(body, "sku_id"));
            String agree = str(body, "agree");
            String from = agree.equals("3") ? "1" : "0";
            if (!List.of("1", "2", "3").contains(agree)) throw Reply.badRequest("agree");
            for (JsonObject a : invests(store, s)) if (Store.eq(a, "agree", from)) a.addProperty("agree", agree);
            JsonObject out = Reply.status(200, "success");
            out.addProperty("agree", agree);
            out.add("sku_id", s.get("id"));
            return out;
        });
        // SkuService.updateInvest: the decision for one area
        router.put("sku/api/invest/update/{pk}", req -> {
            JsonObject a = store.byId("sku_invests", req.param("pk"));
            if (a == null) throw Reply.notFound("invest");
            ownSku(store, req, a.get("sku_id").getAsString());
            a.addProperty("agree", str(req.bodyObject(), "agree"));
            JsonObject out = Reply.status(200, "ok");
            out.add("id", a.get("id"));
            out.add("agree", a.get("agree"));
            return out;
        });
        // agent applications: of one product (personal / enterprise) or of all own products (both)
        router.get("sku/api/m/personal/proxy/list", req -> agents(store, req, false));
        router.get("sku/api/m/enterprise/proxy/list", req -> agents(store, req, true));
        router.get("sku/api/m/manager/proxy/list", req -> agents(store, req, null));
        // SkuService.applyShopProxy: apply as agent for areas of a product; the owner's chat
        // account gets one message per area
        router.post("sku/api/shop/proxy", req -> {
            JsonObject u = req.requireUser();
            JsonObject s = sku(store, req.param("sku"));
            String areas = req.param("areas");
            if (areas == null || areas.isEmpty()) throw Reply.badRequest("请选择代理地区");
            JsonObject owner = store.find("users", "mobile", str(s, "owner"));
            JsonArray msgs = new JsonArray();
            JsonArray areaList = new JsonArray();
            for (String id : areas.split(",")) {
                JsonObject area = areaById(store, id.trim());
                areaList.add(area);
                JsonObject m = new JsonObject();
                m.addProperty("area", str(area, "name"));
                m.addProperty("accid", owner == null ? "" : str(owner, "accid"));
                msgs.add(m);
            }
            JsonObject app = new JsonObject();
            app.add("sku_id", s.get("id"));
            app.addProperty("enterprise", s.has("is_enterprise") && s.get("is_enterprise").getAsBoolean());
            app.addProperty("name", str(u, "nick"));
            app.addProperty("mobile", str(u, "mobile"));
            app.addProperty("client", parseInt(req.param("client"), 1));
            app.addProperty("content", req.param("content") == null ? "" : req.param("content"));
            app.addProperty("create_time", CompanyRoutes.now());
            app.add("proxyArea", areaList);
            app.add("proxy_user", Store.without(u, "password", "token"));
            store.insert("sku_agents", app);
            // the product's "N人申请代理": its applications
            s.addProperty("proxy_num", store.where("sku_agents", a -> Store.eq(a, "sku_id", s.get("id").getAsString())).size());
            JsonObject out = new JsonObject();
            out.add("message", msgs);
            out.addProperty("status", 200);
            return out;
        });
        // SkuService.listEnterpriseProxyCompanies: companies the user is an agent of
        router.get("user/api/proxy/enterprise/list2", req -> {
            JsonObject u = req.requireUser();
            return Store.page(store.where("sku_companies",
                    c -> c.getAsJsonArray("agents").toString().contains("\"" + str(u, "mobile") + "\"")), 1, 50);
        });
        // u.api.IndustryApi.listIndustries: the departments
        router.get("ind/api/list", req -> Store.array(store.list("sku_departments")));
        // ProxyApi.getFollowedInds / followInd
        router.get("user/api/ind/follow", req -> {
            JsonObject u = req.requireUser();
            return Store.array(store.where("sku_departments", d -> ids(u, "follow_inds").contains(d.get("id").getAsInt())));
        });
        router.post("user/api/ind/follow", req -> {
            req.requireUser().add("follow_inds", req.bodyObject().get("indIds"));
            return Reply.status(200, "ok");
        });
        // ProxyApi.getFollowedAreas / followArea: the agent's areas; hop_mode 1 province, 2 city,
        // 3/4 hospital development/sales (biz_hospital 1/2); each follow counts in the profile
        router.get("user/api/area/follow", req -> {
            JsonObject u = req.requireUser();
            return Store.array(store.where("sku_follow_areas", f -> Store.eq(f, "user", str(u, "mobile"))));
        });
        router.post("user/api/area/follow", req -> {
            JsonObject u = req.requireUser();
            JsonObject body = req.bodyObject();
            int mode = body.get("hop_mode").getAsInt();
            JsonObject f = new JsonObject();
            f.addProperty("user", str(u, "mobile"));
            f.add("area", areaById(store, str(body, "area")));
            if (mode > 2) f.addProperty("biz_hospital", mode - 2);
            store.insert("sku_follow_areas", f);
            String count = COUNTS[mode - 1];
            u.addProperty(count, (u.has(count) ? u.get(count).getAsInt() : 0) + 1);
            return Reply.status(200, "ok");
        });
        // SkuService.getSku (publish menu): the product with the counts of its areas by kind
        router.get("sku/api/pub/{skuId}", req -> {
            JsonObject s = withAreaCounts(store, ownSku(store, req, req.param("skuId")));
            s.addProperty("ind_num", s.has("inds") ? s.getAsJsonArray("inds").size() : 0);
            if (!s.has("ad_msg")) s.addProperty("ad_msg", "");
            if (!s.has("pics")) s.add("pics", new JsonArray());
            return s;
        });
        // SkuService.listSkuAreas / updateSkuArea (publish menu): the product's areas; hop_mode is the
        // kind (biz_mode) 1 province, 2 city, 3 hospital development, 4 hospital sales
        router.get("sku/api/pro/area/{skuId}", req -> Store.array(
                store.where("sku_pros", p -> Store.eq(p, "sku", str(sku(store, req.param("skuId")), "uuid")))));
        router.post("sku/api/pro/area/{skuId}", req -> {
            JsonObject s = ownSku(store, req, req.param("skuId"));
            JsonObject body = req.bodyObject();
            int mode = body.get("hop_mode").getAsInt();
            JsonObject p = new JsonObject();
            p.addProperty("sku", str(s, "uuid"));
            p.addProperty("mode", mode > 2 ? "hosp" : "provcity");
            p.addProperty("biz_mode", mode);
            p.add("area", areaById(store, str(body, "area")));
            store.insert("sku_pros", p);
            return Reply.status(200, "ok");
        });

        // ---- agents (ProxyApi) ----
        // getProxyList: agents filtered by area, category, department, agent type and search
        router.get("user/api/proxy", req -> {
            // area 1 is the whole country; category, department and agent type filter when given
            String area = "1".equals(req.param("area")) ? null : req.param("area");
            List<JsonObject> rows = store.where("sku_proxies", p ->
                    matches(p, "area_ids", area) && matches(p, "category", req.param("new_category"))
                            && matches(p, "ind", req.param("ind")) && matches(p, "proxy_type", req.param("proxyType"))
                            && (req.param("search") == null || str(p, "company").contains(req.param("search"))
                            || str(p, "nick").contains(req.param("search"))));
            return Store.page(rows, req.intParam("page", 1), PAGE);
        });
        // sendSkuSms: sends the caller's products to an agent by SMS; code 1 when sent (ProxyActivity
        // asks to publish on any other code)
        router.post("sms/api/send/sku", req -> {
            JsonObject u = req.requireUser();
            JsonObject out = new JsonObject();
            out.addProperty("code", store.find("sku_proxies", "eid", req.param("eid")) == null || ownSkus(store, u).isEmpty() ? 0 : 1);
            return out;
        });

        // ---- shop authorizations (AuthorizeApi) ----
        router.get("authorize/api/apply/list", req -> {
            JsonObject u = req.requireUser();
            return Store.page(store.where("sku_authorizations", a -> owns(store, u, a) && a.get("state").getAsInt() == 1)
                    .stream().map(a -> withSku(store, a)).collect(Collectors.toList()), req.intParam("page", 1), PAGE);
        });
        router.put("authorize/api/apply/{id}", req -> {
            JsonObject u = req.requireUser();
            JsonObject a = store.byId("sku_authorizations", req.param("id"));
            if (a == null || !owns(store, u, a)) throw Reply.notFound("apply");
            int state = parseInt(req.param("state"), 0);
            if (state != 2 && state != 3) throw Reply.badRequest("state");
            if (a.get("state").getAsInt() != 1) throw Reply.badRequest("已处理");
            a.addProperty("state", state);
            return withSku(store, a);
        });
        router.get("authorize/api/shop/list", req -> {
            JsonObject u = req.requireUser();
            List<JsonObject> shops = new ArrayList<>();
            for (JsonObject shop : store.list("sku_shops")) {
                if (!store.where("sku_authorizations", a -> owns(store, u, a) && a.get("state").getAsInt() == 2
                        && Store.eq(a, "shop_id", shop.get("id").getAsString())).isEmpty()) shops.add(shop);
            }
            return Store.page(shops, req.intParam("page", 1), PAGE);
        });
        router.get("authorize/api/shop/{shopId}/sku", req -> {
            JsonObject u = req.requireUser();
            return Store.page(store.where("sku_authorizations", a -> owns(store, u, a) && a.get("state").getAsInt() == 2
                            && Store.eq(a, "shop_id", req.param("shopId")))
                    .stream().map(a -> withSku(store, a)).collect(Collectors.toList()), req.intParam("page", 1), PAGE);
        });
        router.delete("authorize/api/{id}", req -> {
            JsonObject u = req.requireUser();
            JsonObject a = store.byId("sku_authorizations", req.param("id"));
            if (a == null || !owns(store, u, a)) throw Reply.notFound("authorization");
            store.delete("sku_authorizations", req.param("id"));
            return Reply.status(200, "ok");
        });
    }

    private static JsonObject sku(Store store, String idOrUuid) {
        JsonObject s = store.find("sku_skus", "uuid", idOrUuid);
        if (s == null) s = store.byId("sku_skus", idOrUuid);
        if (s == null) throw Reply.notFound("sku");
        return s;
    }

    private static JsonObject ownSku(Store store, Request req, String idOrUuid) {
        JsonObject u = req.requireUser();
        JsonObject s = sku(store, idOrUuid);
        // a refusal, shown by the callers' showRestError (a 403 would be taken for an ended session)
        if (!Store.eq(s, "owner", str(u, "mobile"))) throw new Reply.Error(400, Reply.status(400, "不是你的产品"));
        return s;
    }

    private static List<JsonObject> ownSkus(Store store, JsonObject u) {
        List<JsonObject> mine = store.where("sku_skus", s -> Store.eq(s, "owner", str(u, "mobile")));
        mine.sort(Comparator.comparing((JsonObject s) -> s.has("order_num") ? s.get("order_num").getAsInt() : 0)
                .thenComparing(s -> -s.get("id").getAsInt()));
        return mine;
    }

    private static int upsToday(Store store, JsonObject u) {
        String today = LocalDate.now().toString();
        return store.where("sku_ups", x -> Store.eq(x, "mobile", str(u, "mobile")) && Store.eq(x, "day", today)).size();
    }

    private static Object up(Store store, Request req, List<JsonObject> skus, boolean refusedIn200) {
        JsonObject u = req.requireUser();
        String refused = skus.stream().anyMatch(s -> !Store.eq(s, "owner", str(u, "mobile"))) ? "不是你的产品"
                : upsToday(store, u) >= store.doc("sku_up_policy").get("per_day").getAsInt() ? "今日置顶次数已用完" : null;
        if (refused != null && refusedIn200) return Reply.status(403, refused);
        if (refused != null) throw new Reply.Error(400, Reply.status(400, refused));
        String now = CompanyRoutes.now();
        for (JsonObject s : skus) s.addProperty("up_time", now);
        JsonObject x = new JsonObject();
        x.addProperty("mobile", str(u, "mobile"));
        x.addProperty("day", LocalDate.now().toString());
        store.insert("sku_ups", x);
        return Reply.status(200, "ok");
    }

    private static JsonObject collected(Store store, JsonObject u, JsonObject s) {
        for (JsonObject c : store.where("sku_collections", c -> Store.eq(c, "mobile", str(u, "mobile")))) {
            if (Store.eq(c, "sku_id", s.get("id").getAsString())) return c;
        }
        return null;
    }

    /** A copy of the product with the counts of its areas by kind (biz_mode 1 to 4). */
    private static JsonObject withAreaCounts(Store store, JsonObject sku) {
        JsonObject s = withOwner(store, sku);
        for (int mode = 1; mode <= 4; mode++) {
            int m = mode;
            s.addProperty(COUNTS[mode - 1], store.where("sku_pros", p -> Store.eq(p, "sku", str(s, "uuid")) && Store.eq(p, "biz_mode", m)).size());
        }
        return s;
    }

    /**
     * A copy of the product whose user is its seller as the store holds him now (the stored copy
     * has no mobile_open; open until he closes it, as user/api/mobile/v2 answers).
     */
    static JsonObject withOwner(Store store, JsonObject sku) {
        JsonObject s = sku.deepCopy();
        JsonObject u = store.find("users", "mobile", str(s, "owner"));
        if (u == null) return s;
        JsonObject user = new JsonObject();
        for (String k : new String[]{"nick", "mobile", "eid", "avatar", "accid", "is_enterprise", "personal_auth", "id_auth_status"}) {
            if (u.has(k)) user.add(k, u.get(k));
        }
        user.addProperty("mobile_open", !u.has("mobile_open") || u.get("mobile_open").getAsBoolean());
        s.add("user", user);
        return s;
    }

    /** Applications of one kind (personal / enterprise), or of both (null) in the enterprise rows. */
    private static Object agents(Store store, Request req, Boolean enterprise) {
        JsonObject u = req.requireUser();
        String uuid = req.param("uuid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : store.list("sku_agents")) {
            JsonObject s = store.byId("sku_skus", a.get("sku_id").getAsString());
            if (s == null || !Store.eq(s, "owner", str(u, "mobile"))) continue;
            if (uuid != null && !Store.eq(s, "uuid", uuid)) continue;
            if (enterprise != null && a.get("enterprise").getAsBoolean() != enterprise) continue;
            if (!Boolean.FALSE.equals(enterprise)) {
                JsonObject row = new JsonObject();
                row.add("id", a.get("id"));
                row.add("sku", s);
                row.add("sku_proxy", a);
                row.add("proxyArea", a.get("proxyArea"));
                rows.add(row);
            } else {
                JsonObject row = a.deepCopy();
                row.add("sku", s);
                rows.add(row);
            }
        }
        return Store.page(rows, req.intParam("page", 1), PAGE);
    }

    /** An area (province, city or hospital) of the area list. */
    private static JsonObject areaById(Store store, String id) {
        JsonObject a = store.byId("news_areas", id);
        if (a != null) return a;
        throw Reply.badRequest("无此地区 " + id);
    }

    /** Whether an area lies in another: is it, or one of its parents is. */
    private static boolean within(Store store, JsonObject area, JsonObject outer) {
        for (JsonObject a = store.byId("news_areas", str(area, "id")); a != null; a = store.byId("news_areas", str(a, "parent"))) {
            if (Store.eq(a, "id", str(outer, "id"))) return true;
        }
        return false;
    }

    private static List<JsonObject> invests(Store store, JsonObject s) {
        return store.where("sku_invests", a -> Store.eq(a, "sku_id", s.get("id").getAsString()));
    }

    private static boolean owns(Store store, JsonObject u, JsonObject authorization) {
        JsonObject s = store.byId("sku_skus", authorization.get("sku_id").getAsString());
        return s != null && Store.eq(s, "owner", str(u, "mobile"));
    }

    private static JsonObject withSku(Store store, JsonObject a) {
        JsonObject out = a.deepCopy();
        out.add("sku", store.byId("sku_skus", a.get("sku_id").getAsString()));
        out.add("shop", store.byId("sku_shops", a.get("shop_id").getAsString()));
        return out;
    }

    private static boolean matches(JsonObject o, String field, String wanted) {
        if (wanted == null || wanted.isEmpty()) return true;
        JsonElement e = o.get(field);
        if (e == null) return false;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (x.getAsString().equals(wanted)) return true;
            return false;
        }
        return e.getAsString().equals(wanted);
    }

    private static List<Integer> ids(JsonObject o, String field) {
        List<Integer> out = new ArrayList<>();
        if (o.has(field) && o.get(field).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(field)) out.add(e.getAsInt());
        }
        return out;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return def;
        }
    }
}
