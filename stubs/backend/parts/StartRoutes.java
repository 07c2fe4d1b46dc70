/*
 * STAND-IN backend (see backend/Backend.java): the start's endpoints (login/logout, the area
 * lists, the start-up advertisement), on data/start.json.
 */
package backend.parts;

import backend.Reply;
import backend.Router;
import backend.Routes;
import backend.Store;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class StartRoutes implements Routes {
    @Override
    public void register(Router router, Store store) {
        // user.api2.UserApi.login: {account, password} -> UserInfo2 with his token (status 1): the one he
        // has, so a screen logging in again after a 403 ends no other one's session; a new one after a logout
        router.post("clogin", req -> {
            boolean wechat = "wechat".equals(req.param("mode"));  // WeChat login by unionid (account part)
            JsonObject u = wechat ? (req.param("unionid") == null ? null : store.find("users", "unionid", req.param("unionid")))
                    : store.find("users", "mobile", req.param("account"));
            if (u == null || !wechat && !Store.eq(u, "password", req.param("password"))) {
                JsonObject refused = Reply.status(0, "账号或密码错误");
                refused.addProperty("info", "账号或密码错误");   // UserInfo2.getInfo(), the login screens' message
                return refused;
            }
            if (!u.has("token")) u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            JsonObject out = Store.without(u, "password");
            out.addProperty("status", 1);
            return out;
        });
        // user.api2.UserApi.logout: drops the token
        router.get("clogout", req -> {
            req.requireUser().remove("token");
            return Reply.status(1, "ok");
        });
        // area2.AreaService.getAreas: the nationwide entry and the provinces of the one area
        // list (news_areas: provinces, their cities and the cities' hospitals, by level and parent)
        router.get("area/api/province", req -> Store.array(store.where("news_areas", a -> a.get("level").getAsInt() <= 1)));
        // area2.AreaService.getCityList / listAreas(level): the areas under one area (under the
        // nationwide id 1 the provinces, under a province its cities, under a city its hospitals)
        router.get("area/api/city/{parent}", req -> Store.array(store.where("news_areas", a -> Store.eq(a, "parent", req.param("parent")))));
        router.get("area/api/level/{level}", req -> Store.array(store.where("news_areas", a -> Store.eq(a, "parent", req.param("level")))));
        // area2.AreaService.getCity: one area by id, with its parent
        router.get("area/api/detail/{id}", req -> {
            JsonObject a = store.byId("news_areas", req.param("id"));
            if (a == null) throw Reply.notFound("area");
            return a;
        });
        // area2.AreaService.getMomentAreas(area): the moment area groups; with an area (a
        // province id) only the groups that cover it
        router.get("area/api/moments", req -> {
            String area = req.param("area");
            if (area == null || area.isEmpty()) return Store.array(store.list("moment_areas"));
            return Store.array(store.where("moment_areas",
                    g -> List.of(g.get("areas").getAsString().split(",")).contains(area)));
        });
        // startup.api.StartupApi.getAdDetail: the latest online ad that has started
        router.get("startup/ad/detail", req -> {
            String today = LocalDate.now().toString();
            JsonObject ad = store.where("ads", a -> a.get("online").getAsBoolean()
                            && a.get("start").getAsString().compareTo(today) <= 0).stream()
                    .max(Comparator.comparing(a -> a.get("start").getAsString())).orElse(null);
            if (ad == null) throw Reply.notFound("ad");
            JsonObject out = Store.without(ad, "online", "start");
            out.addProperty("status", 1);
            return out;
        });
    }
}
