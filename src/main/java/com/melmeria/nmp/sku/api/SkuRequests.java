/*
 * Static helpers that issue the product (sku) HTTP calls defined by SkuService and return the
 * resulting RxJava Observables without subscribing to them. Every request builds a service from
 * the RetrofitClient singleton and passes two values read from AuthPrefs: the auth header as the
 * Authorization header and the account as the "mobile" query parameter. The helpers keep no state
 * between calls. Most of them only forward their arguments; the image upload and area-detail
 * helpers first reshape their HashMap input into the request body.
 */
package com.melmeria.nmp.sku.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuPro;
import com.melmeria.nmp.sku.model.SkuProPostV2;
import com.melmeria.nmp.sku.model.SkuUpStatus;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalvolia.core.bean.StatusInfo;

import app.util.AppUtils2;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

/**
 * Holds only static methods. Each call runs AuthPrefs.create(context) twice, once for the header
 * and once for the account.
 */
public class SkuRequests {
    
    /**
     * 拉取兄弟领域列表
     *
     * @param context Context
     * @param skuId   产品ID
     * @return SkuPro list
     */
    public static Observable<List<SkuPro>> getSkuProList(final Context context, final Integer skuId) {
        // Calls GET sku/api/pro/pro/{skuId} with a numeric id. The V2 helper below fetches the
        // same kind of list by a string in the path instead.
        return RetrofitClient.getInstance()
                .create(SkuService.class)
                .listSkuPros(AuthPrefs.create(context).getAuthHeader(),
                        skuId,
                        AuthPrefs.create(context).getAccount());
    }
    
    /**
     * 产品上架
     *
     * @param context Context
     * @param skuId   产品ID
     * @return 操作结果
     */
    public static Observable<StatusInfo> upSku(final Context context, final Integer skuId) {
        // Calls PUT sku/api/up/v2/{skuId}.
        return RetrofitClient.getInstance().create(SkuService.class)
                .upSku(AuthPrefs.create(context).getAuthHeader(),
                        skuId,
                        AuthPrefs.create(context).getAccount());
    }
    
    /**
     * 产品收藏
     *
     * @param context Context
     * @param skuId   产品ID
     * @return 操作结果
     */
    public static Observable<StatusInfo> createCollection(final Context context, final Integer skuId) {
        
        // Sends a POST to collection/api/create/sku/{id}. deleteCollection uses the same path with
        // DELETE, so only the HTTP method separates adding from removing.
        return RetrofitClient.getInstance()
                .create(SkuService.class)
                .createCollection(AuthPrefs.create(context).getAuthHeader(),
                        skuId,
                        AuthPrefs.create(context).getAccount());
    }
    
    /**
     * 取消收藏
     *
     * @param context Context
     * @param skuId   产品ID
     * @return 操作结果
     */
    public static Observable<StatusInfo> deleteCollection(final Context context, final Integer skuId) {
        // DELETE on the same path that createCollection posts to, with an Integer id.
        return RetrofitClient.getInstance().create(SkuService.class)
                .deleteCollection(AuthPrefs.create(context).getAuthHeader(),
                        skuId,
                        AuthPrefs.create(context).getAccount());
    }
    
    /**
     * 取消收藏
     *
     * @param context Context
     * @param skuId   产品ID
     * @return 操作结果
     */
    public static Observable<StatusInfo> removeCollectionBySku(final Context context, final String skuId) {
        
        // Same DELETE endpoint as deleteCollection, but the String argument fills the {id} path
        // segment as it is.
        return RetrofitClient.getInstance()
                .create(SkuService.class)
                .removeCollectionBySkuId(AuthPrefs.create(context).getAuthHeader(),
                        skuId,
                        AuthPrefs.create(context).getAccount());
    }
    
    /**
     * 产品收藏
     * @param context Context
     * @param uuid   产品UUID
     * @return 操作结果
     */
    public static Observable<StatusInfo> addCollectionBySku(final Context context, final String uuid) {
        
        // String-id twin of createCollection: a POST to the same collection path.
        return RetrofitClient.getInstance().create(SkuService.class)
                .addCollectionBySkuId(AuthPrefs.create(context).getAuthHeader(),
                        uuid,
                        AuthPrefs.create(context).getAccount());
    }
    
    /**
     * 更新兄弟领域列表
     *
     * @param context Context
     * @param uuid    产品UUID
     * @param items   兄弟领域
     * @return 操作结果
     */
    public static Observable<StatusInfo> updateSkuProV2(final Context context, final String uuid, final List<SkuProPostV2> items) {
        
        // The list becomes the JSON request body. SkuService declares the utf-8 JSON content type
        // for this endpoint.
        return RetrofitClient.getInstance().create(SkuService.class)
                .updateSkuProListV2(AuthPrefs.create(context).getAuthHeader(),
                        uuid,
                        items,
                        AuthPrefs.create(context).getAccount());
    }
    
    /**
     * 拉取产品详情
     *
     * @param context Context
     * @param areas   产品ID
     * @return 产品详情
     */
    public static Observable<Sku> getSkuDetail(final Context context, final String areas) {
        
        // Despite its name, areas fills the {skuId} segment of sku/api/detail.
        return RetrofitClient.getInstance().create(SkuService.class)
                .getSkuDetail(AuthPrefs.create(context).getAuthHeader(),
                        areas,
                        AuthPrefs.create(context).getAccount());
    }
    
    /**
     * 拉取兄弟领域列表V2
     *
     * @param context Context
     * @param areas   产品UUID
     * @return 兄弟领域
     */
    public static Observable<List<SkuPro>> getSkuProListV2(final Context context, final String areas) {
        
        // areas fills the {uuid} segment of sku/api/pro/pro/v2.
        return RetrofitClient.getInstance().create(SkuService.class)
                .listSkuProsV2(AuthPrefs.create(context).getAuthHeader(),
                        areas,
                        AuthPrefs.create(context).getAccount());
    }
    
    /**
     * 上传图片
     *
     * @param context Context
     * @param params  请求参数
     * @return 操作结果，无图片时为 null
     */
    public static Observable<HashMap<String, String>> uploadSkuImage(final Context context, final HashMap<String, Object> params) {
        // A non-empty "path" entry wins over a "bitmap" entry; the bitmap is used only when the
        // path is absent or empty.
        Bitmap bitmap = null;
    
        //后台上传图片 来源 图片路径
        if (params.get("path") != null && !"".equals(String.valueOf(params.get("path")))) {
            // The entry is turned into text with String.valueOf, so any object's toString counts.
            // A path of "" falls through to the bitmap branch.
            bitmap = AppUtils2.loadScaledBitmap(String.valueOf(params.get("path")), 540);
        } else {
            // A missing key gives null. A value under "bitmap" that is not a Bitmap throws
            // ClassCastException here.
            bitmap = (Bitmap) params.get("bitmap");
        }
        
        // Without a bitmap, whether because the loader returned null or the map had none, no
        // request is made and null is returned. Callers must check for null before subscribing.
        if (bitmap != null) {
            // The whole image is Base64-encoded and sent as the form field "pic" to
            // user/api/shop/pic.
            String base64 = AppUtils2.bitmapToBase64(bitmap);
            return RetrofitClient.getInstance()
                    .create(SkuService.class)
                    .uploadShopPic(AuthPrefs.create(context).getAuthHeader(),
                            base64,
                            AuthPrefs.create(context).getAccount());
        } else {
            return null;
        }
    }
    
    /**
     * 更新产品领域说明
     * @param context Context
     * @param skuId 产品ID
     * @param params 请求参数
     * @return 操作结果
     */
    public static Observable<StatusInfo> updateSkuAreaDetails(final Context context, final Integer skuId, final HashMap<String, Object> params) {
        // Serializes each of seven map values to JSON text and parses it back, so the body holds
        // structured JSON rather than quoted strings. A missing key gives Gson's "null", which is
        // added as a JsonNull entry.
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        JsonObject body = new JsonObject();
        // Example: areas = List.of(1, 2) becomes "[1,2]" and is added as a JsonArray, giving
        // {"areas":[1,2],...}. A String "12" under price stays the JSON string "12".
        body.add("areas", parser.parse(gson.toJson(params.get("areas"))));
        body.add("keep_other", parser.parse(gson.toJson(params.get("keep_other"))));
        body.add("yibao", parser.parse(gson.toJson(params.get("yibao"))));
        body.add("jiyao", parser.parse(gson.toJson(params.get("jiyao"))));
        body.add("dijia", parser.parse(gson.toJson(params.get("dijia"))));
        body.add("zhongbiao", parser.parse(gson.toJson(params.get("zhongbiao"))));
        body.add("price", parser.parse(gson.toJson(params.get("price"))));
        // POSTs the object to sku/api/pro/pro/{skuId} with the numeric id in the path. The keys
        // appear in the order added above.
        return RetrofitClient.getInstance()
                .create(SkuService.class)
                .updateSkuPro(AuthPrefs.create(context).getAuthHeader(),
                        skuId,
                        body,
                        AuthPrefs.create(context).getAccount());
    }
    
    /**
     * 获取升级状态
     *
     * @param context Context
     * @return 产品升级状态
     */
    public static Observable<SkuUpStatus> getUpStatus(final Context context) {
        
        // Takes no product id; the endpoint gets only the auth header and the account.
        return RetrofitClient.getInstance()
                .create(SkuService.class)
                .getUpStatus(AuthPrefs.create(context).getAuthHeader(),
                        AuthPrefs.create(context).getAccount());
    }
    
    
}
