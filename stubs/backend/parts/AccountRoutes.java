/*
 * STAND-IN backend (see backend/Backend.java): the account part's endpoints (captcha, SMS code,
 * register, reset password, WeChat identity, profile and its editors, real-name check, feedback,
 * personal membership and its orders), on data/account.json and the "users" collection.
 * The SMS gateway and WeChat are outside services: a sent code is only kept in the store
 * (account_sms), a WeChat login code maps to an identity in account_wechat, and a membership order
 * stays unpaid (order_status 1) unless a test marks it paid (2) in the store.
 */
package backend.parts;

import backend.Reply;
import backend.Router;
import backend.Routes;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

public class AccountRoutes implements Routes {
    /** The app's Gson reads dates as yyyy-MM-dd'T'HH:mm:ss (LocalDateTime.toString() may leave the seconds out). */
    private static final java.time.format.DateTimeFormatter ISO = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private final Random random = new Random();

    @Override
    public void register(Router router, Store store) {
        // picture captcha of RegisterActivity / ResetPwdActivity / WxLoginActivity: a new code per picID
        router.get("identifycode", req -> {
            String picId = req.param("picID");
            if (picId == null) throw bad("picID");
            String code = String.valueOf(1000 + random.nextInt(9000));
            store.list("account_captchas").removeIf(c -> Store.eq(c, "pic_id", picId));
            JsonObject c = new JsonObject();
            c.addProperty("pic_id", picId);
            c.addProperty("code", code);
            store.insert("account_captchas", c);
            return png(code);
        });
        // api.SmsApi.fetchSmsUsage: flag reg|pwd; the picture code must match its picID
        router.get("sms/api/usage/{flag}", req -> {
            String mobile = req.param("mobile");
            String flag = req.param("flag");
            if (mobile == null || !mobile.matches("\\d{11}")) throw bad("手机号格式错误");
            JsonObject captcha = store.find("account_captchas", "pic_id", req.param("picCodeID"));
            if (captcha == null || !Store.eq(captcha, "code", req.param("picCode"))) throw bad("图形码错误");
            if ("pwd".equals(flag) && store.find("users", "mobile", mobile) == null) throw bad("此手机号未注册");
            store.list("account_sms").removeIf(s -> Store.eq(s, "mobile", mobile) && Store.eq(s, "flag", flag));
            JsonObject sms = new JsonObject();
            sms.addProperty("mobile", mobile);
            sms.addProperty("flag", flag);
            sms.addProperty("code", String.valueOf(100000 + random.nextInt(900000)));
            store.insert("account_sms", sms);
            return Reply.status(200, "短信已发送");
        });
        // user.api.UserApi.register (form): 400 lists the taken account/nick and a wrong code
        router.post("user/api/register", req -> {
            String mobile = req.param("account");
            String nick = req.param("nick");
            JsonObject error = new JsonObject();
            if (store.find("users", "mobile", mobile) != null) error.add("account", one("该账号已被注册"));
            if (store.find("users", "nick", nick) != null) error.add("nick", one("该昵称已被注册"));
            if (!smsOk(store, mobile, "reg", req.param("code"))) error.add("detail", field("code", "验证码错误"));
            if (error.size() > 0) {
                error.addProperty("status", 400);
                throw new Reply.Error(400, error);
            }
            JsonObject u = newUser(store, mobile, nick);
            u.addProperty("password", req.param("password"));
            u.addProperty("name", req.param("name"));
            return Reply.status(200, "注册成功");
        });
        // user.api.UserApi.resetPassword (JSON account, password, code)
        router.put("user/api/reset/pwd", req -> {
            JsonObject u = store.find("users", "mobile", req.param("account"));
            if (u == null) throw Reply.notFound("account");
            if (!smsOk(store, req.param("account"), "pwd", req.param("code"))) {
                JsonObject e = new JsonObject();
                e.add("detail", field("code", "验证码错误"));
                e.addProperty("status", 400);
                throw new Reply.Error(400, e);
            }
            u.addProperty("password", req.param("password"));
            return Reply.status(200, "密码已重置");
        });
        // user.api2.UserApi.wechatAuth: the WeChat login code -> the WeChat identity, and whether a user has it
        router.post("user/api/wechat/auth", req -> {
            JsonObject wx = store.find("account_wechat", "code", req.param("code"));
            if (wx == null) throw bad("微信授权失败");
            JsonObject out = Store.without(wx, "code", "id");
            out.addProperty("exists", store.find("users", "unionid", wx.get("unionid").getAsString()) != null);
            out.addProperty("status", 200);
            return out;
        });
        // user.api2.UserApi.registerWechat: mode reg (new phone) or bind (registered phone + SMS code)
        router.post("user/api/wechat/reg", req -> {
            String mobile = req.param("account");
            String unionid = req.param("unionid");
            JsonObject u = store.find("users", "mobile", mobile);
            if ("bind".equals(req.param("mode"))) {
                if (u == null) throw Reply.notFound("account");
                if (!smsOk(store, mobile, "reg", req.param("code"))) throw bad("验证码错误");
            } else {
                if (u != null) throw bad("手机号已注册");
                u = newUser(store, mobile, req.param("nick"));
                u.addProperty("avatar", req.param("avatar"));
            }
            u.addProperty("unionid", unionid);
            JsonObject out = new JsonObject();
            out.addProperty("status", "200");
            return out;
        });
        // user.api.UserApi.getMine / getMineByMobile
        router.get("user/api/mine", req -> profile(store, req.requireUser()));
        // user.api.UserApi.updateMine (JSON NickRequest): only the fields sent change
        router.put("user/api/mine", req -> {
            JsonObject u = req.requireUser();
            JsonObject body = req.bodyObject();
            if (body.has("nick")) {
                JsonObject other = store.find("users", "nick", body.get("nick").getAsString());
                if (other != null && other != u) throw new Reply.Error(409, Reply.status(409, "该昵称已被使用"));
            }
            for (String k : new String[]{"name", "nick", "company", "introduction", "mobile_open", "user_type", "proxy_type"}) {
                if (body.has(k)) u.add(k, body.get(k));
            }
            if (body.has("mobile")) u.add("contact_mobile", body.get("mobile"));
            if (body.has("area")) {
                JsonObject area = store.byId("news_areas", body.get("area").getAsString());   // a city the area picker lists
                if (area == null) throw bad("地区不存在");
                u.add("area", Store.without(area, "parent", "level"));
                JsonObject province = store.byId("news_areas", area.get("parent").getAsString());
                if (province != null) u.add("province", Store.without(province, "level", "firstLetter"));
            }
            return Reply.status(200, "ok");
        });
        // user.api.UserApi.uploadAvatar (form avatar, base64)
        router.post("user/api/avatar", req -> {
            JsonObject u = req.requireUser();
            if (req.param("avatar") == null || req.param("avatar").isEmpty()) throw bad("avatar");
            String name = u.get("eid").getAsString() + "-" + UUID.randomUUID().toString().substring(0, 8);
            u.addProperty("avatar", "https://image.static-host.example/avatar/" + name + ".jpg");
            u.addProperty("avatar_lg", "https://image.static-host.example/avatar/" + name + "_lg.jpg");
            JsonObject out = Store.without(u, "password", "token", "ntoken", "id_num");
            out.addProperty("status", 200);
            return out;
        });
        // user.api.UserApi.changePassword (form oldpwd, password)
        router.post("user/api/pwd", req -> {
            JsonObject u = req.requireUser();
            if (!Store.eq(u, "password", req.param("oldpwd"))) throw bad("原密码错误");
            u.addProperty("password", req.param("password"));
            return Reply.status(200, "ok");
        });
        // user.api.UserApi.getRealNameAuthStatus: 0 none, 1 pending, 2 rejected, 3 verified
        router.get("user/api/real/name/auth", req -> {
            JsonObject u = req.requireUser();
            JsonObject out = new JsonObject();
            out.addProperty("status", 200);
            out.addProperty("auth_plat", 1);
            out.addProperty("id_auth_status", u.has("id_auth_status") ? u.get("id_auth_status").getAsInt() : 0);
            for (String k : new String[]{"id_name", "id_num", "id_front", "id_back", "fail_reason"}) {
                if (u.has(k)) out.add(k, u.get(k));
            }
            return out;
        });
        // user.api.UserApi.uploadCard (form file base64, ground front|back): the stored picture's URL
        router.post("user/api/card/upload", req -> {
            JsonObject u = req.requireUser();
            String ground = req.param("ground");
            if (req.param("file") == null || !("front".equals(ground) || "back".equals(ground))) throw bad("file");
            return Reply.status(200, "https://image.static-host.example/idcard/" + u.get("eid").getAsString()
                    + "-" + ground + "-" + UUID.randomUUID().toString().substring(0, 8) + ".jpg");
        });
        // user.api.UserApi.submitRealNameAuth: the answer's status says what was wrong
        router.post("user/api/auth", req -> {
            JsonObject u = req.requireUser();
            String name = req.param("id_name");
            String num = req.param("id_num");
            JsonObject out = new JsonObject();
            if (name == null || !name.matches("[\\u4e00-\\u9fa5·]{2,}")) out.addProperty("status", 202);
            else if (num == null || !num.matches("\\d{17}[\\dXx]")) out.addProperty("status", 203);
            else {
                List<JsonObject> owners = store.where("users", o -> o != u && Store.eq(o, "id_num", num));
                if (!owners.isEmpty()) {
                    out.addProperty("status", 205);
                    out.add("mobile", owners.get(0).get("mobile"));
                } else {
                    u.addProperty("id_name", name);
                    u.addProperty("id_num", num);
                    u.addProperty("id_front", req.param("id_front"));
                    u.addProperty("id_back", req.param("id_back"));
                    u.addProperty("id_auth_status", 1);
                    u.remove("fail_reason");
                    out.addProperty("status", 200);
                }
            }
            return out;
        });
        // mix.service.MeApi.sendFeedback (form content)
        router.post("user/api/feedback", req -> {
            JsonObject u = req.requireUser();
            String content = req.param("content");
            if (content == null || content.trim().isEmpty()) throw bad("内容不能为空");
            JsonObject f = new JsonObject();
            f.add("mobile", u.get("mobile"));
            f.addProperty("content", content);
            store.insert("account_feedback", f);
            return Reply.status(201, "ok");
        });
        // user.api2.UserApi.getMemberInfo(type=personal): the fees on sale
        router.get("user/api/member/info", req -> {
            req.requireUser();
            JsonObject personal = new JsonObject();
            personal.add("fees", Store.array(store.list("account_member_fees")));
            JsonObject out = new JsonObject();
            out.addProperty("status", 200);
            out.add("personal", personal);
            return out;
        });
        // user.api2.UserApi.payPersonalAuth (JSON member_type = the fee id): an unpaid order to pay by WeChat
        router.post("orders/api/wechat/pay/personal_auth", req -> {
            JsonObject u = req.requireUser();
            JsonObject fee = store.byId("account_member_fees", req.param("member_type"));
            if (fee == null) throw bad("会员类型不存在");
            JsonObject order = new JsonObject();
            order.addProperty("order_code", "P" + System.currentTimeMillis() + random.nextInt(10));
            order.add("mobile", u.get("mobile"));
            order.add("fee", fee.get("id"));
            order.addProperty("order_status", 1);
            store.insert("account_orders", order);
            JsonObject out = new JsonObject();
            out.addProperty("status", 200);
            out.addProperty("appid", "YOUR_WECHAT_APP_ID");
            out.add("order_code", order.get("order_code"));
            out.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            out.addProperty("package", "Sign=WXPay");
            out.addProperty("partnerid", 1900000109L);
            out.addProperty("prepayid", "wx" + order.get("order_code").getAsString());
            out.addProperty("timestamp", System.currentTimeMillis() / 1000);
            // The sign is a hex hash code of the order's JSON, not a WeChat Pay signature, which
            // WeChat Pay computes over the sorted payment fields with the merchant key (MD5 or
            // HMAC-SHA256); partnerid and appid at 851 and 855 are likewise fixed values.
            out.addProperty("sign", Integer.toHexString(order.toString().hashCode()));
            return out;
        });
        // bidding.api.BiddingApi.getOrderStatus: 1 unpaid, 2 paid, 3 failed, 4 closed
        router.get("orders/api/status/{order_code}", req -> {
            JsonObject u = req.requireUser();
            JsonObject order = store.find("account_orders", "order_code", req.param("order_code"));
            if (order == null || !Store.eq(order, "mobile", u.get("mobile").getAsString())) throw Reply.notFound("order");
            return Store.without(order, "mobile", "fee");
        });
        // user.api2.UserApi.getEnterpriseMemberInfo: the personal membership the paid orders give
        router.get("enterprise/api/user/member/info", req -> {
            JsonObject data = new JsonObject();
            LocalDateTime[] period = membership(store, req.requireUser());
            data.addProperty("is_personal_auth", period != null);
            if (period != null) {
                data.addProperty("auth_start_time", ISO.format(period[0]));
                data.addProperty("auth_end_time", ISO.format(period[1]));
            }
            JsonObject results = new JsonObject();
            results.add("person_auth_data", data);
            JsonObject out = new JsonObject();
            out.addProperty("status", 200);
            out.add("results", results);
            return out;
        });
    }

    /** 400 with the app's StatusResult form, whose status the screens read back. */
    private static Reply.Error bad(String text) {
        return new Reply.Error(400, Reply.status(400, text));
    }

    private static JsonArray one(String text) {
        JsonArray a = new JsonArray();
        a.add(text);
        return a;
    }

    private static JsonObject field(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(name, value);
        return o;
    }

    private static boolean smsOk(Store store, String mobile, String flag, String code) {
        JsonObject sms = store.where("account_sms", s -> Store.eq(s, "mobile", mobile) && Store.eq(s, "flag", flag))
                .stream().findFirst().orElse(null);
        return sms != null && code != null && Store.eq(sms, "code", code.trim());
    }

    private static JsonObject newUser(Store store, String mobile, String nick) {
        JsonObject u = new JsonObject();
        u.addProperty("mobile", mobile);
        u.addProperty("nick", nick);
        u.addProperty("eid", "e" + mobile);
        u.addProperty("accid", "nmp" + mobile);
        u.addProperty("ntoken", UUID.randomUUID().toString().replace("-", ""));
        u.addProperty("user_type", 0);
        return store.insert("users", u);
    }

    /** Start and end of the personal membership of the user's latest paid order, or null. */
    private static LocalDateTime[] membership(Store store, JsonObject u) {
        LocalDateTime[] period = null;
        for (JsonObject o : store.where("account_orders", x -> Store.eq(x, "mobile", u.get("mobile").getAsString())
                && Store.eq(x, "order_status", 2))) {
            JsonObject fee = store.byId("account_member_fees", o.get("fee").getAsString());
            LocalDateTime start = o.has("paid_time") ? LocalDateTime.parse(o.get("paid_time").getAsString()) : LocalDateTime.now();
            period = new LocalDateTime[]{start, start.plusMonths(fee.get("charge_type").getAsInt())};
        }
        return period;
    }

    /** The user as the app's UserProfile reads it. */
    private static JsonObject profile(Store store, JsonObject u) {
        JsonObject out = Store.without(u, "password", "token", "ntoken", "id_num", "id_front", "id_back", "contact_mobile", "unionid");
        out.addProperty("status", 200);
        JsonElement contact = u.get("contact_mobile");
        if (contact != null) out.add("mobile", contact);
        if (!out.has("avatar_lg")) out.add("avatar_lg", u.get("avatar"));
        if (!out.has("mobile_open")) out.addProperty("mobile_open", true);
        if (!out.has("id_auth_status")) out.addProperty("id_auth_status", 0);
        LocalDateTime[] period = membership(store, u);
        out.addProperty("personal_auth", period != null);
        if (period != null) {
            long days = java.time.Duration.between(LocalDateTime.now(), period[1]).toDays();
            out.addProperty("personal_vip_days", String.valueOf(days));
            out.addProperty("personal_auth_expire_time", ISO.format(period[1]));
        }
        return out;
    }

    private static byte[] png(String code) {
        BufferedImage img = new BufferedImage(100, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 36);
        g.setColor(new Color(0x33, 0x66, 0x99));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        g.drawString(code, 16, 27);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
