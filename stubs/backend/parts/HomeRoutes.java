/*
 * STAND-IN backend (see backend/Backend.java): the Home tab's endpoints (home counts and lists, the
 * six list tabs, the recommendation card, news banners), the enterprise VIP application, the
 * service staff card, the SKU page's manager status and phone request and the trade-fair order, on
 * data/home.json (the rows of products with the stored products, sku_skus, and their owners).
 */
package backend.parts;

import backend.Reply;
import backend.Router;
import backend.Routes;
import backend.Store;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class HomeRoutes implements Routes {
    /** Rows of the given province, or of every province when the area is empty or nationwide (0/1). */
    private static Predicate<JsonObject> inArea(String area, String field) {
        return o -> area == null || area.isEmpty() || "0".equals(area) || "1".equals(area)
                || !o.has(field) || o.get(field).getAsInt() == 0 || o.get(field).getAsString().equals(area);
    }

    /**
     * The rows as the Home tab shows them: a row that points at a product (uuid) with the name,
     * picture, owner and counts of the stored product; rows of a product no longer stored are left out.
     */
    private static List<JsonObject> withSkus(Store store, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            if (!row.has("uuid")) {
                out.add(row.deepCopy());
                continue;
            }
            JsonObject s = store.find("sku_skus", "uuid", row.get("uuid").getAsString());
            if (s != null) out.add(withSku(store, s, row.deepCopy()));
        }
        return out;
    }

    /** Adds to row the product's id, name, picture, owner (as the store holds him) and counts. */
    private static JsonObject withSku(Store store, JsonObject s, JsonObject row) {
        for (String f : new String[]{"id", "name", "factory", "dosage_form", "is_enterprise"}) if (s.has(f)) row.add(f, s.get(f));
        // no picture, no cover_pic (the card hands a given one to Picasso, which takes no empty path)
        String pic = s.has("pic") && !s.get("pic").isJsonNull() ? s.get("pic").getAsString() : "";
        if (!pic.isEmpty()) row.addProperty("cover_pic", pic);
        row.addProperty("view_num", s.has("view_num") ? s.get("view_num").getAsInt() : 0);
        row.addProperty("proxy_num", s.has("proxy_num") ? s.get("proxy_num").getAsInt() : 0);
        JsonObject user = SkuRoutes.withOwner(store, s).getAsJsonObject("user");
        row.add("user", user);
        row.add("enterprise", user.get("nick"));
        return row;
    }

    @Override
    public void register(Router router, Store store) {
        // sku.api.SkuService.getHomeShow: counts and lists of the Home tab for one area
        router.get("index/api/show/v2", req -> {
            String area = req.param("area");
            List<JsonObject> items = store.where("home_items", inArea(area, "province"));
            JsonObject out = new JsonObject();
            out.addProperty("sku_count", items.stream().filter(o -> List.of(0, 1, 4, 6).contains(o.get("type").getAsInt())).count());
            out.addProperty("proxy_count", items.stream().filter(o -> o.get("type").getAsInt() == 2).count());
            out.addProperty("note_count", items.stream().filter(o -> o.get("type").getAsInt() == 3).count());
            out.addProperty("job_count", store.where("home_jobs", inArea(area, "province")).size());
            out.addProperty("yibao_count", store.where("home_bids", inArea(area, "province")).size());
            out.addProperty("enterprise_count", store.list("home_enterprises").size());
            out.add("enterprises", Store.array(store.list("home_enterprises")));
            List<JsonObject> meetings = new ArrayList<>();
            for (JsonObject m : store.list("home_meetings")) {
                JsonObject copy = m.deepCopy();
                for (JsonElement e : copy.getAsJsonArray("skus")) {
                    JsonObject row = e.getAsJsonObject();
                    JsonObject s = store.byId("sku_skus", row.getAsJsonObject("sku").get("id").getAsString());
                    if (s != null) row.add("sku", withSku(store, s, new JsonObject()));
                }
                meetings.add(copy);
            }
            out.add("expo_list", Store.array(meetings));
            out.add("adlets_new", Store.array(store.where("home_notices", inArea(area, "area"))));
            out.add("skus", Store.array(withSkus(store, store.where("home_items", o -> o.get("type").getAsInt() == 4))));
            out.addProperty("status", 1);
            return out;
        });
        // sku.api.SkuService.listHomeItems: one page (10 rows) of a Home list tab
        router.get("index/api/items/v2", req -> {
            int type = req.intParam("type", 0);
            int page = req.intParam("page", 1);
            JsonObject paged = Store.page(withSkus(store, store.where("home_items", o -> o.get("type").getAsInt() == type)), page, 10);
            JsonObject out = new JsonObject();
            out.addProperty("page", page);
            out.addProperty("type", type);
            out.add("data", paged.get("results"));
            out.add("next", paged.get("next"));
            return out;
        });
        // sku.api.SkuService.getRecommendSku: the recommendations in turn, one per request of the user
        router.get("index/api/recommend", req -> {
            JsonObject user = req.requireUser();
            List<JsonObject> all = withSkus(store, store.list("home_recommends"));
            if (all.isEmpty()) throw Reply.notFound("recommend");
            int turn = store.where("home_recommend_shown", o -> Store.eq(o, "account", user.get("mobile").getAsString())).size();
            JsonObject shown = new JsonObject();
            shown.addProperty("account", user.get("mobile").getAsString());
            store.insert("home_recommend_shown", shown);
            JsonObject out = all.get(turn % all.size());
            out.addProperty("status", 1);
            return out;
        });
        // news.api.NewsApi.fetchBanners: the banners of an area plus the nationwide ones
        router.get("news/api/banners", req -> Store.array(store.where("home_banners", inArea(req.param("area"), "area"))));
        // user.api.UserApi.applyCompanyVip: records an enterprise VIP application
        router.post("user/company/vip/apply", req -> {
            JsonObject user = req.requireUser();
            String name = req.param("apply_name"), company = req.param("apply_company"), mobile = req.param("apply_mobile");
            if (name == null || name.isEmpty() || company == null || company.isEmpty() || mobile == null || mobile.isEmpty()) {
                return Reply.status(0, "请填写完整信息");
            }
            JsonObject row = new JsonObject();
            row.addProperty("account", user.get("mobile").getAsString());
            row.addProperty("apply_name", name);
            row.addProperty("apply_company", company);
            row.addProperty("apply_mobile", mobile);
            store.insert("vip_applies", row);
            return Reply.status(200, "申请已提交");
        });
        // sku.api.SkuService.getSkuStatus: whether an investment manager looks after the product
        router.get("sku/api/status/{pk}", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("has_manager", !store.where("company_managers", m -> Store.eq(m, "sku", req.param("pk"))).isEmpty());
            out.addProperty("status", 1);
            return out;
        });
        // sku.api.SkuService.applyPhoneProxy: records that the user asked for the seller's phone
        router.post("sku/api/proxy/apply/phone", req -> {
            JsonObject user = req.requireUser();
            JsonObject row = req.bodyObject();
            if (!row.has("sku")) return Reply.status(0, "参数错误");
            row.addProperty("account", user.get("mobile").getAsString());
            store.insert("home_phone_applies", row);
            return Reply.status(1, "ok");
        });
        // chat.custom.service.ChatApi.createOrder: a trade-fair ticket order, answered with the WeChat
        // Pay request for it (the form's "mobile" is the buyer's phone, the query's the account)
        router.post("expo/api/site/wechat", req -> {
            JsonObject user = req.requireUser();
            int quantity;
            try {
                quantity = Integer.parseInt(req.form.get("quantity"));
            } catch (NumberFormatException e) {
                throw Reply.badRequest("数量错误");
            }
            if (quantity <= 0) throw Reply.badRequest("数量错误");
            JsonObject order = new JsonObject();
            order.addProperty("account", user.get("mobile").getAsString());
            order.addProperty("real_name", req.form.get("real_name"));
            order.addProperty("mobile", req.form.get("mobile"));
            order.addProperty("quantity", quantity);
            order.addProperty("trade_type", req.form.get("trade_type"));
            JsonObject saved = store.insert("home_expo_orders", order);
            JsonObject pay = new JsonObject();
            pay.addProperty("appid", "wx-stand-in");
            pay.addProperty("order_code", "EXPO" + saved.get("id").getAsString());
            pay.addProperty("noncestr", java.util.UUID.randomUUID().toString().replace("-", ""));
            pay.addProperty("package", "Sign=WXPay");
            pay.addProperty("partnerid", 1900000109L);
            pay.addProperty("prepayid", "wx" + saved.get("id").getAsString());
            pay.addProperty("timestamp", System.currentTimeMillis() / 1000);
            pay.addProperty("sign", Integer.toHexString(pay.toString().hashCode()));
            pay.addProperty("status", 1);
            return pay;
        });
        // user.api.UserApi.getServiceStaff: the staff card of a department
        router.get("user/api/m/service/staff", req -> {
            JsonObject staff = store.find("service_staff", "department", req.param("department"));
            if (staff == null) throw Reply.notFound("staff");
            JsonObject out = staff.deepCopy();
            out.addProperty("status", 1);
            return out;
        });
    }
}
