/*
 * Runs SKU-related server requests in a background service and sends each result back to the
 * caller through a Messenger. The public static start methods pack their arguments into an Intent
 * under an action string and the shared EXTRA_ keys, then call Context.startService.
 * onHandleIntent switches on that action and calls the matching private handler. Most handlers
 * build an AuthSession for the token, call one method on client.getApi(), and pass either the
 * result or toErrorResult of a caught CompanyListResponse to reply. Three list handlers first
 * consult the inherited cache, which stores results as Gson JSON. Each starter and its handler
 * must agree on extra keys and array positions.
 */
package com.melmeria.nmp.sku;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Messenger;

import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.home.HomeListData;
import com.melmeria.nmp.home.HomeStats;
import com.melmeria.nmp.home.NewPubList;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvolia.core.CachedIntentService;
import com.dalvolia.core.CompanyListResponse;
import com.dalvolia.util.CommonUtils;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Extends CachedIntentService, whose cache, gson, reply and toErrorResult members the handlers
 * use. The client field is set in onCreate, which Android calls before any intent reaches
 * onHandleIntent.
 */
public class SkuService extends CachedIntentService {

    /**
     * Action strings are matched by String equality in the switch of onHandleIntent, so a starter
     * and its case must use the same constant.
     */
    private static final String ACTION_SKU_LIST = "com.melmeria.nmp.sku.action.SKU_LIST";
    private static final String ACTION_SKU_MINE = "com.melmeria.nmp.sku.action.SKU_MINE";
    private static final String ACTION_SKU_PUB_DETAIL = "com.melmeria.nmp.sku.action.SKU_PUB_DETAIL";
    private static final String ACTION_SKU_CREATE = "com.melmeria.nmp.sku.action.SKU_CREATE";
    private static final String ACTION_SKU_UPDATE = "com.melmeria.nmp.sku.action.SKU_UPDATE";
    private static final String ACTION_SKU_DELETE = "com.melmeria.nmp.sku.action.SKU_DELETE";

    private static final String ACTION_SKU_PRO_LIST = "com.melmeria.nmp.sku.action.SKU_PRO_LIST";
    private static final String ACTION_SKU_PRO_SAVE = "com.melmeria.nmp.sku.action.SKU_PRO_SAVE";
    private static final String ACTION_SKU_AREA_LIST = "com.melmeria.nmp.sku.action.SKU_AREA_LIST";
    private static final String ACTION_SKU_AREA_SAVE = "com.melmeria.nmp.sku.action.SKU_AREA_SAVE";
    private static final String ACTION_SKU_AREA_UPDATE = "com.melmeria.nmp.sku.action.SKU_AREA_UPDATE";
    private static final String ACTION_SKU_AREA_DELETE = "com.melmeria.nmp.sku.action.SKU_AREA_DELETE";
    private static final String ACTION_SKU_AREA_FINISH = "com.melmeria.nmp.sku.action.SKU_AREA_FINISH";
    private static final String ACTION_SKU_INDS = "com.melmeria.nmp.sku.action.SKU_INDS";
    private static final String ACTION_SKU_INDS_SAVE = "com.melmeria.nmp.sku.action.SKU_INDS_SAVE";
    private static final String ACTION_SKU_OWNER = "com.melmeria.nmp.sku.action.SKU_OWNER";
    private static final String ACTION_SKU_AD = "com.melmeria.nmp.sku.action.SKU_AD";
    private static final String ACTION_SKU_AD_MSG = "com.melmeria.nmp.sku.action.SKU_AD_MSG";
    private static final String ACTION_SKU_PICS = "com.melmeria.nmp.sku.action.SKU_PICS";
    private static final String ACTION_SKU_DEL_PIC = "com.melmeria.nmp.sku.action.SKU_DEL_PIC";
    private static final String ACTION_SKU_GET_DRAWBLE = "com.melmeria.nmp.sku.action.SKU_GET_DRAWBLE";
    private static final String ACTION_SKU_UP = "com.melmeria.nmp.sku.action.SKU_UP";
    private static final String ACTION_UPLOAD_SHOP_BANNER = "com.melmeria.nmp.sku.action.UPLOAD_SHOP_BANNER";
    private static final String ACTION_SKU_LIST_OF_USER = "com.melmeria.nmp.sku.action.SKU_LIST_OF_USER";
    private static final String ACTION_COLLECT_SKU = "com.melmeria.nmp.sku.action.COLLECT_SKU";
    private static final String ACTION_CANCEL_COLLECT_SKU = "com.melmeria.nmp.sku.action.CANCEL_COLLECT_SKU";
    private static final String ACTION_SKU_COLLECT = "com.melmeria.nmp.sku.action.SKU_COLLECT";
    private static final String ACTION_NEW_PUB = "com.melmeria.nmp.sku.action.NEW_PUB";
    private static final String ACTION_MINE_SKU_ORDER = "com.melmeria.nmp.sku.action.MINE_SKU_ORDER";
    private static final String ACTION_SKU_MANAGE_DETAIL = "com.melmeria.nmp.sku.action.SKU_MANAGE_TDETAIL";
    /**
     * These later action strings lack the action segment of the earlier ones. Only equality with
     * the case labels counts, so the difference has no effect.
     */
    private static final String ACTION_SHOP_LIST = "com.melmeria.nmp.sku.SHOP_LIST";
    private static final String ACTION_GET_SKU_DETAIL = "com.melmeria.nmp.sku.GET_SKU_DETAIL";
    private static final String ACTION_SKU_MANAGE_LIST = "com.melmeria.nmp.sku.SKU_MANAGE_LIST";
    private static final String ACTION_SKU_MANGER_SET = "com.melmeria.nmp.sku.ACTION_SKU_MANGER_SET";
    private static final String ACTION_SKU_SHOP_PROXY = "com.melmeria.nmp.sku.ACTION_SKU_SHOP_PROXY";
    private static final String ACTION_SKU_EMPROWER = "com.melmeria.nmp.sku.ACTION_SKU_EMPROWER";
    private static final String ACTION_SKU_PROXY_FEEDBACK = "com.melmeria.nmp.sku.ACTION_SKU_PROXY_FEEDBACK";
    // 判断是否有管理
    private static final String ACTION_HAS_MANAGER = "com.melmeria.nmp.sku.ACTION_HAS_MANAGER";

    private static final String ACTION_ENTERPRISE_SKU_AGENT_LIST = "com.melmeria.nmp.sku.ENTERPRISE_SKU_AGENT_LIST";
    private static final String ACTION_PERSONAL_SKU_AGENT_LIST = "com.melmeria.nmp.sku.PERSONAL_SKU_AGENT_LIST";
    private static final String ACTION_HOME_NEW_PUB = "com.melmeria.nmp.sku.action.HOME_NEW_PUB";
    private static final String ACTION_HOME_VIEWS = "com.melmeria.nmp.sku.action.HOME_VIEWS";
    private static final String ACTION_GET_SKU_BY_ID = "com.melmeria.nmp.sku.action.GET_SKU_BY_ID";
    /**
     * Despite its EXTRA_ prefix, this constant is used only as an action. startSkuCreatePoster
     * sets it as the Intent action, and onHandleIntent has a case for it.
     */
    private static final String EXTRA_MINE_SKU_CREATE_POSTER = "com.melmeria.nmp.sku.extra.EXTRA_MINE_SKU_CREATE_POSTER";

    /**
     * The type under EXTRA_SKU_ID depends on the action: an Integer for most, a String id for
     * startSkuDetail and a URL string for startSkuDrawable. Each handler must read it with the
     * matching getter, getInt or getString.
     */
    private static final String EXTRA_SKU_ID = "com.melmeria.nmp.sku.extra.SKU_ID";
    /**
     * EXTRA_SKU_PARAMS also varies by action: a String, a HashMap, or an Object[] or Integer[]
     * whose slots the handler casts by index.
     */
    private static final String EXTRA_SKU_PARAMS = "com.melmeria.nmp.sku.extra.SKU_PARAMS";
    private static final String EXTRA_SKU_PAGE = "com.melmeria.nmp.sku.extra.SKU_PAGE";
    private static final String EXTRA_SKU_ITEM = "com.melmeria.nmp.sku.extra.SKU_ITEM";
    /**
     * Every starter puts the caller's Messenger here. Handlers read it back with data.get and hand
     * it to reply unchanged.
     */
    private static final String EXTRA_SKU_MESSENGER = "com.melmeria.nmp.sku.extra.SKU_MESSENGER";
    private static final String EXTRA_MINE_SKU_ORDER_MAP = "com.melmeria.nmp.sku.extra.MINE_SKU_ORDER_MAP";

    /**
     * Keys for the inherited cache. CACHE_NEW_PUB_LIST is used as it stands, while the two home
     * keys get the page number appended; for example, CACHE_HOME_VIEWS plus page 3 gives a key
     * ending in CACHE_HOME_VIEWS3.
     */
    private static final String CACHE_NEW_PUB_LIST = "com.melmeria.nmp.sku.cache.CACHE_NEW_PUB_LIST";
    private static final String CACHE_HOME_NEW_PUB = "com.melmeria.nmp.sku.cache.CACHE_HOME_NEW_PUB";
    private static final String CACHE_HOME_VIEWS = "com.melmeria.nmp.sku.cache.CACHE_HOME_VIEWS";
    /**
     * Passed as the third argument of every cache.put in this class, so all three cached results
     * share this one value.
     */
    private static final int CACHE_TIME = 1200;

    /**
     * 添加代理回复
     */
    public static void startProxyFeedback(Context context, ProxyFeedback feedback, Messenger messenger) {
        // The feedback goes under EXTRA_SKU_ITEM. handleProxyFeedback reads it back with
        // getSerializable, so it must travel as a Serializable extra.
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_PROXY_FEEDBACK);
        intent.putExtra(EXTRA_SKU_ITEM, feedback);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * 删除图片
     *
     * @param context context
     * @param id      skuID
     * @param path    路径
     */
    public static void startSkuDelPic(Context context, Integer id, String path, Messenger messenger) {
        // The path shares EXTRA_SKU_PARAMS with other actions. handleDelPic reads it with
        // getString and the id with getInt, so an absent id is sent as 0.
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_DEL_PIC);
        intent.putExtra(EXTRA_SKU_ID, id);
        intent.putExtra(EXTRA_SKU_PARAMS, path);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * 获取skuDrawble
     *
     * @param context context
     * @param path    路径
     */
    public static void startSkuDrawable(Context context, String path, Messenger messenger) {
        // The image URL travels under EXTRA_SKU_ID, not EXTRA_SKU_PARAMS, and handleDrawable reads
        // it from there with getString.
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_GET_DRAWBLE);
        intent.putExtra(EXTRA_SKU_ID, path);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * 上传sku图片
     */
    public static void startSkuPics(Context context, Integer id, String remark, Messenger messenger) {
        // The remark argument is the local image path: handlePics passes this EXTRA_SKU_PARAMS
        // string to CommonUtils.decodeScaledBitmap before uploading.
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_PICS);
        intent.putExtra(EXTRA_SKU_ID, id);
        intent.putExtra(EXTRA_SKU_PARAMS, remark);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * 授权
     */
    public static void startSkuEmprower(Context context, Integer id, String remark, Messenger messenger) {
        // remark becomes the agree value of the SkuAgreeRequest built in handleEmprower, and id
        // becomes its skuId.
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_EMPROWER);
        intent.putExtra(EXTRA_SKU_ID, id);
        intent.putExtra(EXTRA_SKU_PARAMS, remark);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * 获取消息提醒
     */
    public static void startSkuAdMsg(Context context, Integer id, String remark, Messenger messenger) {
        // remark is sent as the message text to sendAdMsg together with the id and the token.
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_AD_MSG);
        intent.putExtra(EXTRA_SKU_ID, id);
        intent.putExtra(EXTRA_SKU_PARAMS, remark);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * 提交代理请求
     */
    public static void startShopProxy(Context context, Integer id, String realName, String phoneNumber,
                                      Integer enterPriceId, Integer personPriceId, Messenger messenger) {
        // The five values go as one Object[] in this fixed order: id, realName, phoneNumber,
        // enterPriceId, personPriceId. handleShopProxy casts params[0] to params[4] by these
        // positions, so reordering the array breaks its casts.
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_SHOP_PROXY);
        intent.putExtra(EXTRA_SKU_PARAMS,
                new Object[]{id, realName, phoneNumber, enterPriceId, personPriceId});
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * 验证是否有当前管理
     */
    public static void startHasManager(Context context, Integer id, Messenger messenger) {
        // The id is read back with getInt. handleHasManager sends it without a session token.
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_HAS_MANAGER);
        intent.putExtra(EXTRA_SKU_ID, id);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * 个人代理列表
     */
    public static void startPersonalAgentList(Context context, String keyword, int page,
                                              Messenger messenger) {
        // keyword goes under EXTRA_SKU_PARAMS and page under EXTRA_SKU_PAGE. The enterprise
        // variant below uses the same keys with a different action.
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_PERSONAL_SKU_AGENT_LIST);
        intent.putExtra(EXTRA_SKU_PARAMS, keyword);
        intent.putExtra(EXTRA_SKU_PAGE, page);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * 企业代理列表
     */
    public static void startEnterpriseAgentList(Context context, String keyword, int page,
                                                Messenger messenger) {
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_ENTERPRISE_SKU_AGENT_LIST);
        intent.putExtra(EXTRA_SKU_PARAMS, keyword);
        intent.putExtra(EXTRA_SKU_PAGE, page);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * 回复请求
     */
    public static void startSkuMangerSet(Context context, Integer id, String isAgree,
                                         Messenger messenger) {
        // Packed as {id, isAgree}. handleMangerSet puts params[1] into a SkuAgreeRequest and
        // passes params[0] as the separate id argument.
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_MANGER_SET);
        intent.putExtra(EXTRA_SKU_PARAMS, new Object[]{id, isAgree});
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * 获取sku管理列表
     */
    public static void startSkuManageList(Context context, Messenger messenger) {
        // Carries nothing but the Messenger; the handler supplies the session token itself.
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_MANAGE_LIST);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * 获取sku详情
     */
    public static void startSkuDetail(Context context, String id, Messenger messenger) {
        // The id is a String here, stored and read with getString, unlike the Integer ids that
        // other handlers read with getInt.
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_GET_SKU_DETAIL);
        intent.putExtra(EXTRA_SKU_ID, id);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * 获取商户展示列表
     */
    public static void startShopList(Context context, Messenger messenger) {
        // Only the Messenger is sent; handleShopList adds the token.
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SHOP_LIST);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * 获取管理详情
     */
    public static void startSkuManageDetail(Context context, Integer skuId, Integer areaId,
                                            Integer type, Messenger messenger) {
        // Packed as {skuId, areaId, type}. handleManageDetail casts each slot to Integer in that
        // order.
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_MANAGE_DETAIL);
        intent.putExtra(EXTRA_SKU_PARAMS, new Object[]{skuId, areaId, type});
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * The order list travels as an ArrayList extra, and handleMineSkuOrder turns it into a JSON
     * array. A null list makes the handler skip the request and send no reply at all.
     */
    public static void startMineSkuOrder(Context context, ArrayList<Map<String, String>> order,
                                         Messenger messenger) {
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_MINE_SKU_ORDER);
        intent.putExtra(EXTRA_MINE_SKU_ORDER_MAP, order);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * The skuId is boxed into the extras. handleCancelCollect reads it with getInt, so an absent
     * id is sent as 0.
     */
    public static void startCancelCollectSku(Context context, Integer skuId, Messenger messenger) {
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_CANCEL_COLLECT_SKU);
        intent.putExtra(EXTRA_SKU_ID, skuId);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * Same shape as startCancelCollectSku under ACTION_COLLECT_SKU. Its handler sends the token
     * and id to collectSku.
     */
    public static void startCollectSku(Context context, Integer skuId, Messenger messenger) {
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_COLLECT_SKU);
        intent.putExtra(EXTRA_SKU_ID, skuId);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * The handler calls getCollectedSkus with only the token.
     */
    public static void startSkuCollect(Context context, Messenger messenger) {
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_COLLECT);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * 获取用户发布的sku
     */
    public static void startSkuListOfUser(Context context, Integer userId, String type,
                                          Messenger messenger) {
        // Packed as {userId, type}. handleListOfUser casts params[0] to Integer and params[1] to
        // String, and sends no token.
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_LIST_OF_USER);
        intent.putExtra(EXTRA_SKU_PARAMS, new Object[]{userId, type});
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * 上传商铺banner
     */
    public static void startUploadShopBanner(Context context, HashMap<String, Object> params,
                                             Messenger messenger) {
        // params must be a HashMap holding either a non-empty "path" string or a "bitmap" entry.
        // handleUploadShopBanner uses the path when it is set and falls back to the bitmap
        // otherwise.
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_UPLOAD_SHOP_BANNER);
        intent.putExtra(EXTRA_SKU_PARAMS, params);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * The handler sends the id with the token to upSku.
     */
    public static void startSkuUp(Context context, Integer id, Messenger messenger) {
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_UP);
        intent.putExtra(EXTRA_SKU_ID, id);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * page goes under EXTRA_SKU_PAGE and is read back with getInt in handleMine.
     */
    public static void startSkuMine(Context context, Integer page, Messenger messenger) {
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_MINE);
        intent.putExtra(EXTRA_SKU_PAGE, page);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    public static void startSkuPubDetail(Context context, Integer id, Messenger messenger) {
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_PUB_DETAIL);
        intent.putExtra(EXTRA_SKU_ID, id);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * The whole SkuItem travels under EXTRA_SKU_ITEM and is cast back in handleCreate to become
     * the request body.
     */
    public static void startSkuCreate(Context context, SkuItem item, Messenger messenger) {
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_CREATE);
        intent.putExtra(EXTRA_SKU_ITEM, item);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * handleUpdate takes the target id from item.getId(), so the item must carry its id; no
     * separate id extra is sent.
     */
    public static void startSkuUpdate(Context context, SkuItem item, Messenger messenger) {
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_UPDATE);
        intent.putExtra(EXTRA_SKU_ITEM, item);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * The id is read with getInt and sent with the token to deleteSku.
     */
    public static void startSkuDelete(Context context, Integer id, Messenger messenger) {
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_DELETE);
        intent.putExtra(EXTRA_SKU_ID, id);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    public static void startSkuProList(Context context, Integer id, Messenger messenger) {
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_PRO_LIST);
        intent.putExtra(EXTRA_SKU_ID, id);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * handleProSave copies only seven keys from params: areas, keep_other, yibao, jiyao, dijia,
     * zhongbiao and price. Other keys are dropped, and missing ones are sent as JSON null.
     */
    public static void startSkuProSave(Context context, Integer id, HashMap<String, Object> params,
                                       Messenger messenger) {
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_PRO_SAVE);
        intent.putExtra(EXTRA_SKU_ID, id);
        intent.putExtra(EXTRA_SKU_PARAMS, params);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    public static void startSkuAreaList(Context context, Integer id, Messenger messenger) {
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_AREA_LIST);
        intent.putExtra(EXTRA_SKU_ID, id);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * Unlike the pro save, handleAreaSave copies every entry of params into the request body.
     */
    public static void startSkuAreaSave(Context context, Integer id, HashMap<String, Object> params,
                                        Messenger messenger) {
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_AREA_SAVE);
        intent.putExtra(EXTRA_SKU_ID, id);
        intent.putExtra(EXTRA_SKU_PARAMS, params);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * The map has Integer keys, and handleAreaUpdate sends it unchanged under "areas".
     */
    public static void startSkuAreaUpdate(Context context, Integer id, HashMap<Integer, Object> params,
                                          Messenger messenger) {
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_AREA_UPDATE);
        intent.putExtra(EXTRA_SKU_ID, id);
        intent.putExtra(EXTRA_SKU_PARAMS, params);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * Sent as Integer[]{areaId, areaType}. handleAreaDelete casts it to Object[], which works
     * because an Integer[] is an Object[], then casts each slot back to Integer.
     */
    public static void startSkuAreaDelete(Context context, Integer id, Integer areaId,
                                          Integer areaType, Messenger messenger) {
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_AREA_DELETE);
        intent.putExtra(EXTRA_SKU_ID, id);
        intent.putExtra(EXTRA_SKU_PARAMS, new Integer[]{areaId, areaType});
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * Packed as {areaId, finish}; handleAreaFinish casts the slots back to Integer and String.
     */
    public static void startSkuAreaFinish(Context context, Integer id, Integer areaId, String finish,
                                          Messenger messenger) {
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_AREA_FINISH);
        intent.putExtra(EXTRA_SKU_ID, id);
        intent.putExtra(EXTRA_SKU_PARAMS, new Object[]{areaId, finish});
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    public static void startSkuInds(Context context, Integer id, Messenger messenger) {
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_INDS);
        intent.putExtra(EXTRA_SKU_ID, id);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * inds.toArray() yields an Object[], so the list crosses the intent as a serializable array. A
     * null list throws here, in the caller's thread. handleIndsSave wraps the array as {"inds":
     * [...]}.
     */
    public static void startSkuIndsSave(Context context, Integer id, List<Integer> inds,
                                        Messenger messenger) {
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_INDS_SAVE);
        intent.putExtra(EXTRA_SKU_ID, id);
        intent.putExtra(EXTRA_SKU_PARAMS, inds.toArray());
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * handleOwner calls getSkuOwner with the id alone, without a token.
     */
    public static void startSkuOwner(Context context, Integer id, Messenger messenger) {
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_SKU_OWNER);
        intent.putExtra(EXTRA_SKU_ID, id);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * Packed as {page, refresh}, boxed to Integer and Boolean, and unboxed by position in
     * handleHomeNewPub. With refresh true, the cache for that page is bypassed.
     */
    public static void startHomeNewPub(Context context, int page, boolean refresh, Messenger messenger) {
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(SkuService.ACTION_HOME_NEW_PUB);
        intent.putExtra(EXTRA_SKU_PARAMS, new Object[]{page, refresh});
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * Same {page, refresh} layout as startHomeNewPub. handleHomeViews uses the page in its cache
     * key.
     */
    public static void startHomeViews(Context context, int page, boolean refresh, Messenger messenger) {
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(SkuService.ACTION_HOME_VIEWS);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        intent.putExtra(EXTRA_SKU_PARAMS, new Object[]{page, refresh});
        context.startService(intent);
    }

    /**
     * The int id is read with getInt, and getSkuById is called without a token.
     */
    public static void startSkuById(Context context, int id, Messenger messenger) {
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(ACTION_GET_SKU_BY_ID);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        intent.putExtra(EXTRA_SKU_ID, id);
        context.startService(intent);
    }

    /**
     * Sets EXTRA_MINE_SKU_CREATE_POSTER as the action string, which onHandleIntent routes to
     * handleCreatePoster.
     */
    public static void startSkuCreatePoster(Context context, int skuId, Messenger messenger) {
        Intent intent = new Intent(context, SkuService.class);
        intent.setAction(EXTRA_MINE_SKU_CREATE_POSTER);
        intent.putExtra(EXTRA_SKU_MESSENGER, messenger);
        intent.putExtra(EXTRA_SKU_ID, skuId);
        context.startService(intent);
    }

    /**
     * Created in onCreate and reused by every handler that calls client.getApi().
     */
    private ServiceClient client;

    public SkuService() {
        super("SkuService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The null check keeps a single ServiceClient per service instance, built from
        // SkuService.class.
        if (client == null) {
            client = new ServiceClient(SkuService.class);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null action would make the String switch throw NullPointerException, so every intent
        // needs one; each starter above sets it.
        final String action = intent.getAction();
        // getExtras gives null when no extras were put. Every handler checks for that and then
        // does nothing, so no reply is sent.
        final Bundle data = intent.getExtras();
        // An action with no matching case passes through the switch without effect, and the
        // caller's Messenger gets no reply.
        switch (action) {
            case ACTION_SKU_LIST:
                handleSkuList(data);
                break;
            case ACTION_SKU_MINE:
                handleMine(data);
                break;
            case ACTION_SKU_PUB_DETAIL:
                handlePubDetail(data);
                break;
            case ACTION_SKU_CREATE:
                handleCreate(data);
                break;
            case ACTION_SKU_UPDATE:
                handleUpdate(data);
                break;
            case ACTION_SKU_DELETE:
                handleDelete(data);
                break;
            case ACTION_SKU_PRO_LIST:
                handleProList(data);
                break;
            case ACTION_SKU_PRO_SAVE:
                handleProSave(data);
                break;
            case ACTION_SKU_AREA_LIST:
                handleAreaList(data);
                break;
            case ACTION_SKU_AREA_SAVE:
                handleAreaSave(data);
                break;
            case ACTION_SKU_AREA_UPDATE:
                handleAreaUpdate(data);
                break;
            case ACTION_SKU_AREA_DELETE:
                handleAreaDelete(data);
                break;
            case ACTION_SKU_AREA_FINISH:
                handleAreaFinish(data);
                break;
            case ACTION_SKU_INDS:
                handleInds(data);
                break;
            case ACTION_SKU_INDS_SAVE:
                handleIndsSave(data);
                break;
            case ACTION_SKU_OWNER:
                handleOwner(data);
                break;
            case ACTION_SKU_AD:
                handleAd(data);
                break;
            case ACTION_SKU_AD_MSG:
                handleAdMsg(data);
                break;
            case ACTION_SKU_PICS:
                handlePics(data);
                break;
            case ACTION_SKU_DEL_PIC:
                handleDelPic(data);
                break;
            case ACTION_SKU_GET_DRAWBLE:
                handleDrawable(data);
                break;
            case ACTION_SKU_UP:
                handleUp(data);
                break;
            case ACTION_UPLOAD_SHOP_BANNER:
                handleUploadShopBanner(data);
                break;
            case ACTION_SKU_LIST_OF_USER:
                handleListOfUser(data);
                break;
            case ACTION_COLLECT_SKU:
                handleCollect(data);
                break;
            case ACTION_CANCEL_COLLECT_SKU:
                handleCancelCollect(data);
                break;
            case ACTION_SKU_COLLECT:
                handleCollectList(data);
                break;
            case ACTION_NEW_PUB:
                handleNewPub(data);
                break;
            case ACTION_MINE_SKU_ORDER:
                handleMineSkuOrder(data);
                break;
            case ACTION_SHOP_LIST:
                handleShopList(data);
                break;
            case ACTION_GET_SKU_DETAIL:
                handleSkuDetail(data);
                break;
            case ACTION_SKU_MANAGE_LIST:
                handleManageList(data);
                break;
            case ACTION_SKU_MANAGE_DETAIL:
                handleManageDetail(data);
                break;
            case ACTION_SKU_MANGER_SET:
                handleMangerSet(data);
                break;
            case ACTION_SKU_EMPROWER:
                // 获取授权
                handleEmprower(data);
                break;
            case ACTION_SKU_SHOP_PROXY:
                handleShopProxy(data);
                break;
            case ACTION_SKU_PROXY_FEEDBACK:
                handleProxyFeedback(data);
                break;
            case ACTION_HAS_MANAGER:
                handleHasManager(data);
                break;
            case ACTION_ENTERPRISE_SKU_AGENT_LIST:
                handleEnterpriseAgentList(data);
                break;
            case ACTION_PERSONAL_SKU_AGENT_LIST:
                handlePersonalAgentList(data);
                break;
            case ACTION_HOME_NEW_PUB:
                handleHomeNewPub(data);
                break;
            case ACTION_HOME_VIEWS:
                handleHomeViews(data);
                break;
            case ACTION_GET_SKU_BY_ID:
                handleSkuById(data);
                break;
            case EXTRA_MINE_SKU_CREATE_POSTER:
                handleCreatePoster(data);
                break;
        }
    }

    private void handleSkuDetail(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            // Read with getString because startSkuDetail stores a String. The id goes to
            // getSkuDetail together with the token.
            String id = data.getString(EXTRA_SKU_ID);
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            // Only CompanyListResponse is caught, and toErrorResult turns it into the reply. Any
            // other exception leaves the handler, and no reply is sent; the same pattern holds in
            // the handlers below.
            try {
                reply(messenger, client.getApi().getSkuDetail(session.getToken(), id));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleProxyFeedback(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            // A missing extra gives null, which is passed on to proxyFeedback along with the
            // token.
            ProxyFeedback feedback = (ProxyFeedback) data.getSerializable(EXTRA_SKU_ITEM);
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                reply(messenger, client.getApi().proxyFeedback(session.getToken(), feedback));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleMineSkuOrder(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());

            // The unchecked cast relies on startMineSkuOrder having stored an ArrayList of
            // String-to-String maps.
            ArrayList<Map<String, String>> orderMap = (ArrayList<Map<String, String>>) data
                    .get(EXTRA_MINE_SKU_ORDER_MAP);
            if (orderMap != null) {
                // Round-tripping through Gson turns the list into a JsonElement. For example, a
                // list with one map holding id to "3" becomes the JSON array [{"id":"3"}], which
                // is sent to saveSkuOrder.
                String json = new Gson().toJson(orderMap);
                JsonParser parser = new JsonParser();
                JsonElement result = parser.parse(json);
                Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
                try {
                    reply(messenger, client.getApi().saveSkuOrder(session.getToken(), result));
                } catch (CompanyListResponse exception) {
                    reply(messenger, toErrorResult(exception));
                }
            }
        }
    }

    private void handleCancelCollect(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            // getInt returns 0 when the extra is absent, so a missing id is sent as SKU 0 rather
            // than failing here.
            Integer skuId = data.getInt(EXTRA_SKU_ID);
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                reply(messenger, client.getApi().cancelCollectSku(session.getToken(), skuId));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    // 点击收藏
    private void handleCollect(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            Integer skuId = data.getInt(EXTRA_SKU_ID);
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                // Same flow as handleCancelCollect, but it calls collectSku.
                reply(messenger, client.getApi().collectSku(session.getToken(), skuId));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    // 获取drawable
    private void handleDrawable(Bundle data) {
        if (data != null) {
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            // Unlike the other handlers, this one catches every Exception, including a malformed
            // URL thrown by new URL, and replies with null instead of an error result. A receiver
            // therefore sees a null payload on failure.
            try {
                // The URL string was stored under EXTRA_SKU_ID by startSkuDrawable.
                String url = data.getString(EXTRA_SKU_ID);
                reply(messenger, CommonUtils.loadDrawable(new URL(url)));
            } catch (Exception e) {
                reply(messenger, null);
            }
        }
    }

    // 获取skuList
    private void handleSkuList(Bundle data) {
        if (data != null) {
            // The map is read under the literal key "params", not EXTRA_SKU_PARAMS, so a sender
            // must use that key. A missing entry gives null, which is passed to getSkuList without
            // any token.
            HashMap<String, Object> params = (HashMap<String, Object>) data
                    .getSerializable("params");
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                reply(messenger, client.getApi().getSkuList(params));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleManageDetail(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            // Slots 0 to 2 hold skuId, areaId and type, as packed by startSkuManageDetail. An
            // array of another shape fails with a cast or index exception that is not caught.
            Object[] params = (Object[]) data.getSerializable(EXTRA_SKU_PARAMS);
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                reply(messenger, client.getApi().getManageDetail(session.getToken(), (Integer) params[0],
                        (Integer) params[1], (Integer) params[2]));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleShopProxy(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            // The casts are to boxed and String types, so a null in any slot is passed through as
            // null to applyShopProxy.
            Object[] params = (Object[]) data.getSerializable(EXTRA_SKU_PARAMS);
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                reply(messenger, client.getApi()
                        .applyShopProxy(session.getToken(), (Integer) params[0], (String) params[1],
                                (String) params[2], (Integer) params[3], (Integer) params[4]));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleMangerSet(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            Object[] params = (Object[]) data.getSerializable(EXTRA_SKU_PARAMS);
            // Only the agree string goes into the request body; the id from params[0] is a
            // separate argument to setManager.
            SkuAgreeRequest skuAgreeRequest = new SkuAgreeRequest();
            skuAgreeRequest.setAgree((String) params[1]);
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                reply(messenger, client.getApi()
                        .setManager(session.getToken(), (Integer) params[0], skuAgreeRequest));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleMine(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                // The page comes from EXTRA_SKU_PAGE via getInt, so an absent page is sent as 0.
                reply(messenger, client.getApi()
                        .getMineSkus(session.getToken(), data.getInt(EXTRA_SKU_PAGE)));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handlePubDetail(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                // The id is read with getInt and sent with the token to getPubDetail.
                reply(messenger, client.getApi()
                        .getPubDetail(session.getToken(), data.getInt(EXTRA_SKU_ID)));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleCreate(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                // The SkuItem is cast straight from the extras and passed as the request body.
                reply(messenger, client.getApi()
                        .createSku(session.getToken(), (SkuItem) data.getSerializable(EXTRA_SKU_ITEM)));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleUpdate(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            // item must not be null: item.getId() runs inside the try, but a NullPointerException
            // is not a CompanyListResponse, so it escapes and no reply is sent.
            SkuItem item = (SkuItem) data.getSerializable(EXTRA_SKU_ITEM);
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                reply(messenger, client.getApi()
                        .updateSku(session.getToken(), item.getId(), item));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleDelete(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                reply(messenger, client.getApi()
                        .deleteSku(session.getToken(), data.getInt(EXTRA_SKU_ID)));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleProList(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                // The id is read with getInt and sent with the token to getProList.
                reply(messenger, client.getApi()
                        .getProList(session.getToken(), data.getInt(EXTRA_SKU_ID)));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleProSave(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            HashMap<String, Object> params = (HashMap<String, Object>) data
                    .getSerializable(EXTRA_SKU_PARAMS);
            // params must not be null, since its values are read here before the try.
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            JsonObject map = new JsonObject();
            // Each value is serialised with Gson and parsed back into a JsonElement, so nested
            // lists and maps become JSON trees. A missing key gives gson.toJson(null), the text
            // null, which is stored as JSON null. For example, a price of 12.5 becomes the JSON
            // number 12.5.
            map.add("areas", parser.parse(gson.toJson(params.get("areas"))));
            map.add("keep_other", parser.parse(gson.toJson(params.get("keep_other"))));
            map.add("yibao", parser.parse(gson.toJson(params.get("yibao"))));
            map.add("jiyao", parser.parse(gson.toJson(params.get("jiyao"))));
            map.add("dijia", parser.parse(gson.toJson(params.get("dijia"))));
            map.add("zhongbiao", parser.parse(gson.toJson(params.get("zhongbiao"))));
            map.add("price", parser.parse(gson.toJson(params.get("price"))));
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                reply(messenger, client.getApi()
                        .savePro(session.getToken(), data.getInt(EXTRA_SKU_ID), map));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleAreaList(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                reply(messenger, client.getApi().getAreaList(session.getToken(), data.getInt(EXTRA_SKU_ID)));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleAreaSave(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            HashMap<String, Object> params = (HashMap<String, Object>) data.getSerializable(EXTRA_SKU_PARAMS);
            Gson gson = new Gson();
            // Every entry is converted in the same way as in handleProSave. Keys are cast to
            // String, so the map must have String keys.
            Iterator iterator = params.entrySet().iterator();
            JsonParser parser = new JsonParser();
            JsonObject map = new JsonObject();

            // For example, an entry name to "North" and an entry ids to [1, 2] become the fields
            // "name":"North" and "ids":[1,2] of the request object.
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String json = gson.toJson(entry.getValue());
                map.add((String) entry.getKey(), parser.parse(json));
            }
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                reply(messenger, client.getApi()
                        .saveAreas(session.getToken(), data.getInt(EXTRA_SKU_ID), map));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleAreaUpdate(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            HashMap<Integer, Object> params = (HashMap<Integer, Object>) data
                    .getSerializable(EXTRA_SKU_PARAMS);
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                // The Integer-keyed map is not converted to JSON here. It is wrapped under the
                // single key "areas" and passed to updateAreas as a plain HashMap.
                HashMap<String, Object> m = new HashMap<>();
                m.put("areas", params);
                reply(messenger, client.getApi()
                        .updateAreas(session.getToken(), data.getInt(EXTRA_SKU_ID), m));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleAreaDelete(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            // params[0] is the area id and params[1] the area type, from the Integer[] built in
            // startSkuAreaDelete.
            Object[] params = (Object[]) data.getSerializable(EXTRA_SKU_PARAMS);
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                reply(messenger, client.getApi()
                        .deleteArea(session.getToken(), data.getInt(EXTRA_SKU_ID), (Integer) params[0],
                                (Integer) params[1]));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleAreaFinish(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            // params[0] is the area id, cast to Integer, and params[1] the finish value, cast to
            // String.
            Object[] params = (Object[]) data.getSerializable(EXTRA_SKU_PARAMS);
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                reply(messenger, client.getApi()
                        .finishArea(session.getToken(), data.getInt(EXTRA_SKU_ID), (Integer) params[0],
                                (String) params[1]));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleInds(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                reply(messenger, client.getApi().getInds(session.getToken(), data.getInt(EXTRA_SKU_ID)));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleIndsSave(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            // The Object[] from startSkuIndsSave is serialised as a JSON array under "inds". For
            // example, ids 4 and 7 give {"inds":[4,7]}.
            Object[] inds = (Object[]) data.getSerializable(EXTRA_SKU_PARAMS);
            Gson gson = new Gson();
            JsonObject map = new JsonObject();
            JsonParser parser = new JsonParser();
            map.add("inds", parser.parse(gson.toJson(inds)));
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                reply(messenger, client.getApi()
                        .saveInds(session.getToken(), data.getInt(EXTRA_SKU_ID), map));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleOwner(Bundle data) {
        if (data != null) {
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                // No AuthSession is created: getSkuOwner gets only the id, boxed from getInt.
                reply(messenger, client.getApi()
                        .getSkuOwner((Integer) data.getInt(EXTRA_SKU_ID)));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleAd(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            // Expects a String[] with at least two elements under EXTRA_SKU_PARAMS. params[0] and
            // params[1] go to saveAd in that order, after the token and the id.
            String[] params = (String[]) data.getSerializable(EXTRA_SKU_PARAMS);
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                reply(messenger, client.getApi()
                        .saveAd(session.getToken(),
                                data.getInt(EXTRA_SKU_ID),
                                params[0],
                                params[1]));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleDelPic(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                // The picture path string and the SKU id are sent with the token to deletePic.
                reply(messenger, client.getApi()
                        .deletePic(session.getToken(), data.getInt(EXTRA_SKU_ID),
                                data.getString(EXTRA_SKU_PARAMS)));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handlePics(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            // Decoding happens before the try, with 600f as the second argument to
            // decodeScaledBitmap, so an exception here is not turned into an error reply. The path
            // is the remark given to startSkuPics.
            Bitmap bitmap = CommonUtils.decodeScaledBitmap(data.getString(EXTRA_SKU_PARAMS), 600f);
            // CommonUtils.compressToString turns the decoded bitmap into the string that uploadPic
            // sends as the picture.
            String photo = CommonUtils.compressToString(bitmap);
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                reply(messenger, client.getApi()
                        .uploadPic(session.getToken(), data.getInt(EXTRA_SKU_ID), photo));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleAdMsg(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            // The message text comes from EXTRA_SKU_PARAMS and the SKU id from getInt.
            String msg = data.getString(EXTRA_SKU_PARAMS);
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                reply(messenger, client.getApi()
                        .sendAdMsg(session.getToken(), data.getInt(EXTRA_SKU_ID), msg));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleEmprower(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            //构建授权对象
            SkuAgreeRequest request = new SkuAgreeRequest();
            // agree is taken from the remark string and skuId from the int extra. The request
            // object carries both, so empowerSku gets no separate id argument.
            request.setAgree(data.getString(EXTRA_SKU_PARAMS));
            request.setSkuId(data.getInt(EXTRA_SKU_ID));
            try {
                reply(messenger, client.getApi().empowerSku(session.getToken(), request));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleUp(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            Integer skuId = data.getInt(EXTRA_SKU_ID);
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                // The id, read with getInt, is sent with the token to upSku.
                reply(messenger, client.getApi().upSku(session.getToken(), skuId));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleUploadShopBanner(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            // params must not be null, since its entries are read before the try.
            HashMap<String, Object> params = (HashMap<String, Object>) data.getSerializable
                    (EXTRA_SKU_PARAMS);
            String photo;
            // The path is used when it is non-null and its String.valueOf is not empty; otherwise
            // the "bitmap" entry is used. For example, a path of "" falls through to the bitmap
            // branch. The path branch passes 540f to decodeScaledBitmap, where handlePics passes
            // 600f.
            if (params.get("path") != null && !"".equals(String.valueOf(params.get("path")))) {
                photo = CommonUtils.bitmapToString(
                        CommonUtils.decodeScaledBitmap(String.valueOf(params.get("path")), 540f));
            } else {
                photo = CommonUtils.bitmapToString((Bitmap) params.get("bitmap"));
            }
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                reply(messenger, client.getApi().uploadShopBanner(session.getToken(), photo));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleListOfUser(Bundle data) {
        if (data != null) {
            // No token is read: the user id and the type string are the only inputs to
            // getSkuListOfUser.
            Object[] params = (Object[]) data.getSerializable(EXTRA_SKU_PARAMS);
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            Integer userId = (Integer) params[0];
            String tip = (String) params[1];
            try {
                reply(messenger, client.getApi().getSkuListOfUser(userId, tip));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleCollectList(Bundle data) {
        if (data != null) {
            AuthSession session = new AuthSession(getApplicationContext());
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                reply(messenger, client.getApi().getCollectedSkus(session.getToken()));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleNewPub(Bundle data) {
        if (data != null) {
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                NewPubList result;
                // One cache entry serves every caller, with no page and no refresh flag, so the
                // list is fetched again only when the entry is empty or unreadable.
                String cacheData = cache.get(CACHE_NEW_PUB_LIST);
                if (CommonUtils.isEmpty(cacheData)) {
                    // 从服务器端读取数据
                    result = client.getApi().getNewPubList();
                    // The fresh result is written back as Gson JSON under CACHE_NEW_PUB_LIST, with
                    // CACHE_TIME as the last argument.
                    cache.put(CACHE_NEW_PUB_LIST, gson.toJson(result), CACHE_TIME);
                } else {
                    // The TypeToken gives Gson the NewPubList type, so it can rebuild the cached
                    // JSON.
                    Type resultType = new TypeToken<NewPubList>() {
                    }.getType();
                    try {
                        result = gson.fromJson(cacheData, resultType);
                    } catch (JsonSyntaxException E) {
                        result = client.getApi().getNewPubList();
                        cache.put(CACHE_NEW_PUB_LIST, gson.toJson(result), CACHE_TIME);
                    }
                }
                reply(messenger, result);
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleShopList(Bundle data) {
        if (data != null) {
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            AuthSession session = new AuthSession(getApplicationContext());
            try {
                // getShopList receives only the token.
                reply(messenger, client.getApi().getShopList(session.getToken()));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleManageList(Bundle data) {
        if (data != null) {
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            AuthSession session = new AuthSession(getApplicationContext());
            try {
                // getManageList receives only the token.
                reply(messenger, client.getApi().getManageList(session.getToken()));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleHasManager(Bundle data) {
        if (data != null) {
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            try {
                // Only the id is sent; unlike most handlers, no AuthSession is built.
                reply(messenger, client.getApi().hasManager(data.getInt(EXTRA_SKU_ID)));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handlePersonalAgentList(Bundle data) {
        if (data != null) {
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            AuthSession session = new AuthSession(getApplicationContext());
            String keyword = data.getString(EXTRA_SKU_PARAMS);
            int page = data.getInt(EXTRA_SKU_PAGE);
            try {
                // keyword is passed to getPersonalAgentList as read, together with the page and
                // the token.
                reply(messenger, client.getApi().getPersonalAgentList(session.getToken(), keyword, page));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleEnterpriseAgentList(Bundle data) {
        if (data != null) {
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            AuthSession session = new AuthSession(getApplicationContext());
            String keyword = data.getString(EXTRA_SKU_PARAMS);
            int page = data.getInt(EXTRA_SKU_PAGE);
            try {
                // Same inputs as the personal list, sent to getEnterpriseAgentList instead.
                reply(messenger, client.getApi().getEnterpriseAgentList(session.getToken(), keyword, page));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleHomeNewPub(Bundle data) {
        if (data != null) {
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            // params must be the {page, refresh} array. The (int) and (boolean) casts unbox the
            // Integer and Boolean stored by startHomeNewPub.
            Object[] params = (Object[]) data.getSerializable(EXTRA_SKU_PARAMS);
            int page = (int) params[0];
            boolean refresh = (boolean) params[1];
            try {
                HomeListData result;
                // The cache key includes the page, so each page has its own entry. Only refresh
                // or an empty entry for that page reaches the server.
                String cacheKey = CACHE_HOME_NEW_PUB + page;
                String cacheData = cache.get(cacheKey);
                // With refresh true, the cached entry is ignored even if present, but the new
                // result still replaces it. The next non-refresh call for that page therefore sees
                // the new data.
                if (CommonUtils.isEmpty(cacheData) || refresh) {
                    // 从服务器端读取数据
                    result = client.getApi().getHomeNewPub(page);
                    cache.put(cacheKey, gson.toJson(result), CACHE_TIME);
                } else {
                    Type resultType = new TypeToken<HomeListData>() {
                    }.getType();
                    try {
                        // Cached JSON is parsed back into HomeListData. A JsonSyntaxException
                        // falls back to a fresh fetch for the same page and rewrites the entry.
                        result = gson.fromJson(cacheData, resultType);
                    } catch (JsonSyntaxException E) {
                        result = client.getApi().getHomeNewPub(page);
                        cache.put(cacheKey, gson.toJson(result), CACHE_TIME);
                    }
                }
                reply(messenger, result);
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleHomeViews(Bundle data) {
        if (data != null) {
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            Object[] params = (Object[]) data.getSerializable(EXTRA_SKU_PARAMS);
            // page stays a boxed Integer and is concatenated into the key as its number, so page 2
            // uses a key ending in CACHE_HOME_VIEWS2.
            Integer page = (Integer) params[0];
            boolean refresh = (boolean) params[1];

            try {
                HomeStats result;
                // Same rule as the home new-pub cache: one entry per page, and it is
                // bypassed only when refresh is true or the entry is empty.
                String cacheKey = CACHE_HOME_VIEWS + page;
                String cacheData = cache.get(cacheKey);
                // Same refresh rule as handleHomeNewPub, but the result is a HomeStats from
                // getHomeViews.
                if (CommonUtils.isEmpty(cacheData) || refresh) {
                    result = client.getApi().getHomeViews(page);
                    cache.put(cacheKey, gson.toJson(result), CACHE_TIME);
                } else {
                    // Json Serial
                    Type resultType = new TypeToken<HomeStats>() {
                    }.getType();
                    try {
                        // A JsonSyntaxException here triggers a refetch that overwrites the broken
                        // entry.
                        result = gson.fromJson(cacheData, resultType);
                    } catch (JsonSyntaxException E) {
                        result = client.getApi().getHomeViews(page);
                        cache.put(cacheKey, gson.toJson(result), CACHE_TIME);
                    }
                }

                reply(messenger, result);
            } catch (CompanyListResponse exception) {
                // As in the other cached handlers, a failed fetch leaves the cache entry
                // unchanged, because cache.put only follows a successful call.
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleSkuById(Bundle data) {
        if (data != null) {
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            // getSkuById takes only the id, and no session token is read.
            Integer id = data.getInt(EXTRA_SKU_ID);
            try {
                reply(messenger, client.getApi().getSkuById(id));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

    private void handleCreatePoster(Bundle data) {
        if (data != null) {
            Messenger messenger = (Messenger) data.get(EXTRA_SKU_MESSENGER);
            AuthSession session = new AuthSession(getApplicationContext());
            // The token and skuId go to createPoster; an absent id reads as 0 via getInt.
            Integer skuId = data.getInt(EXTRA_SKU_ID);
            try {
                reply(messenger, client.getApi().createPoster(session.getToken(), skuId));
            } catch (CompanyListResponse exception) {
                reply(messenger, toErrorResult(exception));
            }
        }
    }

}
