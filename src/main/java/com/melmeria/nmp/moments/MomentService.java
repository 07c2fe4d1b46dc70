/*
 * Runs moment (feed post) operations in the background and returns their outcomes to callers
 * through a Messenger. Each static start method packs an action, its arguments under EXTRA_PARAMS
 * (a single value, an array, a map or a draft) and the reply Messenger into an Intent, then starts
 * the service. onHandleIntent refreshes the auth session and dispatches on the action string to a
 * handler. Handlers unpack the extras, call the matching method on the remote API, and send back
 * either the result or the wrapped CompanyListResponse error. momentApi is built once in onCreate,
 * authSession is replaced on every intent, and channelId persists between hot-channel requests.
 */
package com.melmeria.nmp.moments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;

import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.comment.CommentInfo;
import com.melmeria.nmp.user.UserInfo;
import com.dalvolia.core.CachedIntentService;
import com.dalvolia.core.CompanyListResponse;
import com.dalvolia.util.CommonUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 朋友圈操作的服务
 */
public class MomentService extends CachedIntentService {
    /**
     * Action strings are matched exactly by the switch in onHandleIntent, so a start method and
     * its case must use the same constant; renaming one value without the other sends the intent
     * to the silent default branch.
     */
    private static final String ACTION_ADD = "com.melmeria.nmp.moment.ADD";
    private static final String ACTION_LIST = "com.melmeria.nmp.moment.LIST";
    private static final String ACTION_MY_MOMENT_AREAS = "com.melmeria.nmp.moment.MY_MOMENT_AREAS";
    private static final String ACTION_SKU = "com.melmeria.nmp.moment.SKU";
    private static final String ACTION_DETAIL = "com.melmeria.nmp.moment.DETAIL";
    private static final String ACTION_REPLY = "com.melmeria.nmp.moment.REPLY";
    private static final String ACTION_PRAISE = "com.melmeria.nmp.moment.PRAISE";
    private static final String ACTION_MYLIST = "com.melmeria.nmp.moment.MYLIST";
    private static final String ACTION_SHARE = "com.melmeria.nmp.moment.SHARE_TO_MOMENT";
    private static final String ACTION_CHANNEL = "com.melmeria.nmp.moment.CHANNEL";
    private static final String ACTION_UPLOAD = "com.melmeria.nmp.moment.UPLOAD";
    /**
     * These two values use a different package prefix from the rest; that does not matter for
     * dispatch, because only the same constant is compared on both sides.
     */
    private static final String ACTION_SUBSCRIBE_AREA = "com.eayos.nmp.moment.SUBSCRIBE_AREA";
    private static final String ACTION_CANCEL_SUBSCRIBE_AREA = "com.eayos.nmp.moment.CANCEL_SUBSCRIBE_AREA";
    private static final String ACTION_HOT_CHANNEL = "com.melmeria.nmp.moment.HOT_CHANNEL";
    private static final String ACTION_SUBSCRIBE_CHANNEL = "com.melmeria.nmp.moment.SUBSCRIBE_CHANNEL";
    private static final String ACTION_CANCEL_SUBSCRIBE_CHANNEL = "com.melmeria.nmp.moment.CANCEL_SUBSCRIBE_CHANNEL";
    private static final String ACTION_CHANNEL_DETAIL = "com.melmeria.nmp.moment.CHANNEL_DETAIL";
    private static final String ACTION_TOP_MOMENT = "com.melmeria.nmp.moment.ACTION_TOP_MOMENT";
    private static final String ACTION_CANCEL_TOP_MOMENT = "com.melmeria.nmp.moment.ACTION_CANCEL_TOP_MOMENT";
    private static final String ACTION_DELETE_MOMENT = "com.melmeria.nmp.moment.ACTION_DELETE_MOMENT";
    private static final String ACTION_MOMENT_AREA = "com.melmeria.nmp.moment.MOMENT_AREA";
    /**
     * The key under which every start method stores the reply Messenger; every handler reads it
     * back with bundle.get before calling the API.
     */
    private static final String EXTRA_MESSENGER = "com.melmeria.nmp.messenger.MOMENT";
    /**
     * One shared key carries each action's arguments, so its type differs per action: String,
     * Integer, Integer[], Object[], HashMap or MomentDraft. Each handler must cast it to exactly
     * the type its own start method stored.
     */
    private static final String EXTRA_PARAMS = "com.melmeria.nmp.moment.PARAMS";
    /**
     * Used only by the my-list action, which needs a second extra besides the page number in
     * EXTRA_PARAMS.
     */
    private static final String EXTRA_MOMENT_USER = "com.melmeria.nmp.moment.MOMENT_USER";

    /**
     * Created in onCreate and reused for every intent the service instance handles; handlers reach
     * the remote endpoints through getApi().
     */
    private MomentApiProvider momentApi;
    /**
     * Overwritten at the start of each onHandleIntent call, so handlers that use this field read
     * the token as of the current intent.
     */
    private AuthSession authSession;
    /**
     * Written only when a channel request carries a parameter and then read in the same call, so a
     * stale value from an earlier request is never sent to the API.
     */
    private String channelId;

    public MomentService() {
        super("MomentService");
    }

    /**
     * The null check keeps an existing provider if onCreate runs again on the same instance,
     * instead of replacing it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (momentApi == null)
            momentApi = new MomentApiProvider(MomentService.class);
    }

    /**
     * The string is stored as EXTRA_PARAMS, and handleUpload reads it as a file path to load,
     * scale and encode. The encoding to base64 therefore happens inside the service, not in the
     * caller.
     */
    public static void startUpload(Context context, String base64, Messenger messenger) {
        Intent intent = new Intent(context, MomentService.class);
        intent.setAction(ACTION_UPLOAD);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        intent.putExtra(EXTRA_PARAMS, base64);
        context.startService(intent);
    }

    /**
     * The draft travels as a Serializable extra and is handed unchanged to addMoment in handleAdd.
     */
    public static void startAdd(Context context, MomentDraft draft, Messenger messenger) {
        Intent intent = new Intent(context, MomentService.class);
        intent.setAction(ACTION_ADD);
        intent.putExtra(EXTRA_PARAMS, draft);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * The map goes to getMoments as is, so its keys must be the query parameter names the API
     * expects.
     */
    public static void startList(Context context, HashMap<String, String> parameters, Messenger messenger) {
        Intent intent = new Intent(context, MomentService.class);
        intent.setAction(ACTION_LIST);
        intent.putExtra(EXTRA_PARAMS, parameters);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * No EXTRA_PARAMS is set, which is what makes handleChannels fetch the full channel list
     * rather than the hot list.
     */
    public static void startChannel(Context context, Messenger messenger) {
        Intent intent = new Intent(context, MomentService.class);
        intent.setAction(ACTION_CHANNEL);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * Shares handleChannels with startChannel; the presence of a non-null channelId is what
     * selects the hot-channel branch. Passing null stores a null extra, so the request falls back
     * to the full list.
     */
    public static void startHotChannel(Context context, String channelId, Messenger messenger) {
        Intent intent = new Intent(context, MomentService.class);
        intent.setAction(ACTION_HOT_CHANNEL);
        intent.putExtra(EXTRA_PARAMS, channelId);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * The page goes in EXTRA_PARAMS and the user in EXTRA_MOMENT_USER; handleMyList sends only the
     * user's getEid() value and the page to the API.
     */
    public static void startMyList(Context context, UserInfo userInfo, Integer page, Messenger messenger) {
        Intent intent = new Intent(context, MomentService.class);
        intent.setAction(ACTION_MYLIST);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        intent.putExtra(EXTRA_PARAMS, page);
        intent.putExtra(EXTRA_MOMENT_USER, userInfo);
        context.startService(intent);
    }

    /**
     * handleSku calls getSkuMoments without the session token, unlike most other actions.
     */
    public static void startSku(Context context, String skuId, Messenger messenger) {
        Intent intent = new Intent(context, MomentService.class);
        intent.setAction(ACTION_SKU);
        intent.putExtra(EXTRA_PARAMS, skuId);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * Packs the ids into a two-element Integer[]; handleDetail sees length 2 and calls the detail
     * overload without a channel.
     */
    public static void startDetail(Context context, Integer momentId, Integer userId, Messenger messenger) {
        Intent intent = new Intent(context, MomentService.class);
        intent.setAction(ACTION_DETAIL);

        Integer[] params = new Integer[]{momentId, userId};
        intent.putExtra(EXTRA_PARAMS, params);

        intent.putExtra(EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * The three-element form lets handleDetail pick the channel-aware overload. For example, {12,
     * 7, 3} calls getMomentDetail(token, 12, 7, 3), while {12, 7, null} falls back to the two-id
     * call.
     */
    public static void startDetail(Context context, Integer momentId, Integer userId, Integer channelId, Messenger messenger) {
        Intent intent = new Intent(context, MomentService.class);
        intent.setAction(ACTION_DETAIL);

        Integer[] params = new Integer[]{momentId, userId, channelId};
        intent.putExtra(EXTRA_PARAMS, params);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * The map is passed straight to replyMoment, so the reply's field names and values are decided
     * by the caller.
     */
    public static void startReply(Context context, HashMap<String, Object> parameters, Messenger messenger) {
        Intent intent = new Intent(context, MomentService.class);
        intent.setAction(ACTION_REPLY);
        intent.putExtra(EXTRA_PARAMS, parameters);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * The id is autoboxed into an Integer extra, which handlePraise casts back without conversion.
     */
    public static void startPraise(Context context, Integer momentId, Messenger messenger) {
        Intent intent = new Intent(context, MomentService.class);
        intent.setAction(ACTION_PRAISE);
        intent.putExtra(EXTRA_PARAMS, momentId);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * Packs the text and CommentInfo positionally into an Object[]; handleShare reads index 0 as
     * the text via String.valueOf and index 1 as the CommentInfo.
     */
    public static void startShareToMoment(Context context, String desc, CommentInfo commentInfo, Messenger messenger) {
        Intent intent = new Intent(context, MomentService.class);
        intent.setAction(ACTION_SHARE);
        Object[] params = new Object[]{desc, commentInfo};
        intent.putExtra(EXTRA_PARAMS, params);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * The area id is stored as a String and read back with getString; the cancel counterpart below
     * uses the same shape.
     */
    public static void startSubscribeArea(Context context, String areaId, Messenger messenger) {
        Intent intent = new Intent(context, MomentService.class);
        intent.setAction(ACTION_SUBSCRIBE_AREA);
        intent.putExtra(EXTRA_PARAMS, areaId);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    public static void startCancelSubscribeArea(Context context, String areaId, Messenger messenger) {
        Intent intent = new Intent(context, MomentService.class);
        intent.setAction(ACTION_CANCEL_SUBSCRIBE_AREA);
        intent.putExtra(EXTRA_PARAMS, areaId);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * The channel id goes in as a String here, while the cancel and detail starters use Integer.
     * Each handler reads the type its own starter wrote.
     */
    public static void startSubscribeChannel(Context context, String channelId, Messenger messenger) {
        Intent intent = new Intent(context, MomentService.class);
        intent.setAction(ACTION_SUBSCRIBE_CHANNEL);
        intent.putExtra(EXTRA_PARAMS, channelId);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * Stored as Integer; handleCancelSubscribeChannel casts the Serializable back to Integer, so
     * passing a String here would fail that cast.
     */
    public static void startCancelSubscribeChannel(Context context, Integer channelId, Messenger messenger) {
        Intent intent = new Intent(context, MomentService.class);
        intent.setAction(ACTION_CANCEL_SUBSCRIBE_CHANNEL);
        intent.putExtra(EXTRA_PARAMS, channelId);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * The Integer id is cast back directly in handleChannelDetail and forwarded with the token.
     */
    public static void startChannelDetail(Context context, Integer channelId, Messenger messenger) {
        Intent intent = new Intent(context, MomentService.class);
        intent.setAction(ACTION_CHANNEL_DETAIL);
        intent.putExtra(EXTRA_PARAMS, channelId);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * The ids go in an Object[] in the order momentId, userId. The handler converts each through
     * String.valueOf and Integer.parseInt, so the order must match.
     */
    public static void startTopMoment(Context context, Integer momentId, Integer userId, Messenger messenger) {
        Intent intent = new Intent(context, MomentService.class);
        intent.setAction(ACTION_TOP_MOMENT);
        Object[] params = new Object[]{momentId, userId};
        intent.putExtra(EXTRA_PARAMS, params);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * Same packing as startTopMoment; only the action differs, which routes to cancelTopMoment.
     */
    public static void startCancelTopMoment(Context context, Integer momentId, Integer userId, Messenger messenger) {
        Intent intent = new Intent(context, MomentService.class);
        intent.setAction(ACTION_CANCEL_TOP_MOMENT);
        Object[] params = new Object[]{momentId, userId};
        intent.putExtra(EXTRA_PARAMS, params);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * Same two-slot layout as the top and cancel-top starters, handled by handleDeleteMoment.
     */
    public static void startDeleteMoment(Context context, Integer momentId, Integer userId, Messenger messenger) {
        Intent intent = new Intent(context, MomentService.class);
        intent.setAction(ACTION_DELETE_MOMENT);
        Object[] params = new Object[]{momentId, userId};
        intent.putExtra(EXTRA_PARAMS, params);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * Carries no arguments; handleMomentArea needs only the token.
     */
    public static void startMomentArea(Context context, Messenger messenger) {
        Intent intent = new Intent(context, MomentService.class);
        intent.setAction(ACTION_MOMENT_AREA);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * The session is rebuilt before dispatch so the handlers' token reflects the current stored
     * login. Only CompanyListResponse is caught inside the handlers, so any other exception leaves
     * without sending a reply to the Messenger.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        authSession = new AuthSession(getApplicationContext());

        //获取传过来的参数
        Bundle bundle = intent.getExtras();
        switch (intent.getAction()) {
            case ACTION_ADD:
                handleAdd(bundle);
                break;
            case ACTION_LIST:
                handleList(bundle);
                break;
            case ACTION_SKU:
                handleSku(bundle);
                break;
            case ACTION_DETAIL:
                handleDetail(bundle);
                break;
            case ACTION_REPLY:
                handleReply(bundle);
                break;
            case ACTION_PRAISE:
                handlePraise(bundle);
                break;
            case ACTION_MYLIST:
                handleMyList(bundle);
                break;
            case ACTION_SHARE:
                handleShare(bundle);
                break;
            case ACTION_CHANNEL:
                handleChannels(bundle);
                break;
            case ACTION_UPLOAD:
                handleUpload(bundle);
                break;
            case ACTION_MY_MOMENT_AREAS:
                handleMyAreas(bundle);
                break;
            case ACTION_SUBSCRIBE_AREA:
                handleSubscribeArea(bundle);
                break;
            case ACTION_CANCEL_SUBSCRIBE_AREA:
                handleCancelSubscribeArea(bundle);
                break;
            // The hot-channel action reuses handleChannels; the branch inside is chosen by whether
            // EXTRA_PARAMS is present.
            case ACTION_HOT_CHANNEL:
                handleChannels(bundle);
                break;
            case ACTION_SUBSCRIBE_CHANNEL:
                handleSubscribeChannel(bundle);
                break;
            case ACTION_CANCEL_SUBSCRIBE_CHANNEL:
                handleCancelSubscribeChannel(bundle);
                break;
            case ACTION_CHANNEL_DETAIL:
                handleChannelDetail(bundle);
                break;
            case ACTION_TOP_MOMENT:
                handleTopMoment(bundle);
                break;
            case ACTION_CANCEL_TOP_MOMENT:
                handleCancelTopMoment(bundle);
                break;
            case ACTION_DELETE_MOMENT:
                handleDeleteMoment(bundle);
                break;
            case ACTION_MOMENT_AREA:
                handleMomentArea(bundle);
                break;
            // Unknown actions are ignored, and no reply is sent to any Messenger.
            default:
                break;
        }
    }

    /**
     * description: 获取朋友圈标签
     */
    private void handleMomentArea(Bundle bundle) {
        // Builds its own local session rather than using the field refreshed in onHandleIntent;
        // both are created from the application context.
        AuthSession authSession = new AuthSession(getApplicationContext());
        Messenger messenger = (Messenger) bundle.get(EXTRA_MESSENGER);
        try {
            Object result = momentApi.getApi().getMomentAreas(authSession.getToken());
            sendResult(messenger, result);
        } catch (CompanyListResponse error) {
            sendResult(messenger, wrapError(error));
        }
    }

    /**
     * Reads a file path, decodes and scales it into a Bitmap, encodes it to base64, and uploads
     * the string with the token.
     */
    private void handleUpload(Bundle bundle) {
        AuthSession authSession = new AuthSession(getApplicationContext());
        Messenger messenger = (Messenger) bundle.get(EXTRA_MESSENGER);
        String path = (String) bundle.getSerializable(EXTRA_PARAMS);
        // 600.0F is passed to CommonUtils.loadBitmap along with the path.
        Bitmap bitmap = CommonUtils.loadBitmap(path, 600.0F);
        // If the image cannot be loaded, the method logs and returns before any API call, and the
        // Messenger receives nothing for this request.
        if (bitmap == null) {
            Log.e("MomentService", "bitmap is null");
            return;
        }
        String base64 = CommonUtils.encodeBitmap(bitmap);
        try {
            Object result = momentApi.getApi().uploadImage(authSession.getToken(), base64);
            sendResult(messenger, result);
        } catch (CompanyListResponse error) {
            sendResult(messenger, wrapError(error));
        }
    }

    /**
     * Uses the field session refreshed in onHandleIntent; the draft is sent as is, with no
     * validation here.
     */
    private void handleAdd(Bundle bundle) {
        MomentDraft draft = (MomentDraft) bundle.getSerializable(EXTRA_PARAMS);
        Messenger messenger = (Messenger) bundle.get(EXTRA_MESSENGER);
        try {
            Object result = momentApi.getApi().addMoment(authSession.getToken(), draft);
            sendResult(messenger, result);
        } catch (CompanyListResponse error) {
            sendResult(messenger, wrapError(error));
        }
    }

    private void handleList(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(EXTRA_MESSENGER);
        HashMap<String, String> parameters = (HashMap<String, String>) bundle.getSerializable(EXTRA_PARAMS);
        try {
            Object result = momentApi.getApi().getMoments(authSession.getToken(), parameters);
            sendResult(messenger, result);
        } catch (CompanyListResponse error) {
            sendResult(messenger, wrapError(error));
        }
    }

    /**
     * Serves both the full-list and hot-list actions, chosen by the presence of EXTRA_PARAMS.
     */
    private void handleChannels(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(EXTRA_MESSENGER);
        if (bundle.get(EXTRA_PARAMS) != null) {
            channelId = (String) bundle.get(EXTRA_PARAMS);
        }

        try {
            List<MomentChannel> list;
            // 有参数时取热门频道，否则取全部频道；结果缓存 20 分钟
            if (bundle.get(EXTRA_PARAMS) != null) {
                list = momentApi.getApi().getHotChannels(authSession.getToken(), channelId);
                // The hot and full lists are kept under separate cache keys as JSON strings, so a
                // hot request never overwrites the full list. The result is also sent to the
                // Messenger as the list object, not as JSON.
                cache.put("com.melmeria.nmp.sku.cache.CACHE_CHANNEL_HOT_LIST", gson.toJson(list), 20 * 60);
            } else {
                list = momentApi.getApi().getChannels(authSession.getToken());
                cache.put("com.melmeria.nmp.sku.cache.CACHE_CHANNEL_LIST", gson.toJson(list), 20 * 60);
            }
            sendResult(messenger, list);
        } catch (CompanyListResponse error) {
            sendResult(messenger, wrapError(error));
        }
    }

    /**
     * The user's getEid() value, not the whole UserInfo, identifies whose moments are fetched. The
     * page Integer is passed unchanged.
     */
    private void handleMyList(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(EXTRA_MESSENGER);
        Integer page = (Integer) bundle.get(EXTRA_PARAMS);
        UserInfo userInfo = (UserInfo) bundle.get(EXTRA_MOMENT_USER);
        try {
            Object result = momentApi.getApi().getUserMoments(authSession.getToken(), userInfo.getEid(), page);
            sendResult(messenger, result);
        } catch (CompanyListResponse error) {
            sendResult(messenger, wrapError(error));
        }
    }

    /**
     * Sends only the sku id; this call carries no auth token.
     */
    private void handleSku(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(EXTRA_MESSENGER);
        String skuId = (String) bundle.get(EXTRA_PARAMS);
        try {
            Object result = momentApi.getApi().getSkuMoments(skuId);
            sendResult(messenger, result);
        } catch (CompanyListResponse error) {
            sendResult(messenger, wrapError(error));
        }
    }

    /**
     * Reads a variable-length array: indexes 0 and 1 are required, and index 2 is optional.
     */
    private void handleDetail(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(EXTRA_MESSENGER);
        try {
            Object[] object = (Object[]) bundle.getSerializable(EXTRA_PARAMS);
            // Going through toString and parseInt accepts either boxed Integers or numeric strings
            // in the array. For example, the string "42" and the Integer 42 both give 42.
            Integer momentId = Integer.parseInt(object[0].toString());
            Integer userId = Integer.parseInt(object[1].toString());
            Object result = null;
            // Both the length check and the null check are needed. startDetail's three-argument
            // form always writes a third slot, even when that slot holds null, so a null channel
            // id still uses the two-id overload.
            if (object.length > 2 && object[2] != null) {
                Integer channelId = Integer.parseInt(object[2].toString());
                result = momentApi.getApi().getMomentDetail(authSession.getToken(), momentId, userId, channelId);
            } else {
                result = momentApi.getApi().getMomentDetail(authSession.getToken(), momentId, userId);
            }
            sendResult(messenger, result);
        } catch (CompanyListResponse error) {
            sendResult(messenger, wrapError(error));
        }
    }

    /**
     * The map is cast back from the extra and forwarded whole; its contents are not checked here.
     */
    private void handleReply(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(EXTRA_MESSENGER);
        try {
            HashMap<String, Object> parameters = (HashMap<String, Object>) bundle.get(EXTRA_PARAMS);
            Object result = momentApi.getApi().replyMoment(authSession.getToken(), parameters);
            sendResult(messenger, result);
        } catch (CompanyListResponse error) {
            sendResult(messenger, wrapError(error));
        }
    }

    /**
     * The Integer is cast directly, matching the autoboxed value that startPraise stored.
     */
    private void handlePraise(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(EXTRA_MESSENGER);
        Integer momentId = (Integer) bundle.get(EXTRA_PARAMS);
        try {
            Object result = momentApi.getApi().praiseMoment(authSession.getToken(), momentId);
            sendResult(messenger, result);
        } catch (CompanyListResponse error) {
            sendResult(messenger, wrapError(error));
        }
    }

    /**
     * Expects the two-slot array from startShareToMoment: text first, then CommentInfo.
     */
    private void handleShare(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(EXTRA_MESSENGER);
        Object[] parameters = (Object[]) bundle.getSerializable(EXTRA_PARAMS);
        // String.valueOf turns a null text into the string "null" rather than throwing, and that
        // string is what gets sent.
        String reply = String.valueOf(parameters[0]);
        CommentInfo commentInfo = (CommentInfo) parameters[1];
        try {
            Object result = momentApi.getApi().shareToMoment(authSession.getToken(), reply, commentInfo);
            sendResult(messenger, result);
        } catch (CompanyListResponse error) {
            sendResult(messenger, wrapError(error));
        }
    }

    /**
     * The matching action constant exists and is dispatched by the switch; the handler needs only
     * the token.
     */
    private void handleMyAreas(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(EXTRA_MESSENGER);
        try {
            Object result = momentApi.getApi().getMyMomentAreas(authSession.getToken());
            sendResult(messenger, result);
        } catch (CompanyListResponse error) {
            sendResult(messenger, wrapError(error));
        }
    }

    private void handleSubscribeArea(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(EXTRA_MESSENGER);
        // getString is used because startSubscribeArea stored a String under this key.
        String areaId = bundle.getString(EXTRA_PARAMS);
        try {
            Object result = momentApi.getApi().subscribeArea(authSession.getToken(), areaId);
            sendResult(messenger, result);
        } catch (CompanyListResponse error) {
            sendResult(messenger, wrapError(error));
        }
    }

    private void handleCancelSubscribeArea(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(EXTRA_MESSENGER);
        String areaId = bundle.getString(EXTRA_PARAMS);
        try {
            Object result = momentApi.getApi().cancelSubscribeArea(authSession.getToken(), areaId);
            sendResult(messenger, result);
        } catch (CompanyListResponse error) {
            sendResult(messenger, wrapError(error));
        }
    }

    /**
     * The String id is sent to subscribeChannel as is. The cancel handler below receives an
     * Integer for the same kind of id.
     */
    private void handleSubscribeChannel(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(EXTRA_MESSENGER);
        String channelId = bundle.getString(EXTRA_PARAMS);
        try {
            Object result = momentApi.getApi().subscribeChannel(authSession.getToken(), channelId);
            sendResult(messenger, result);
        } catch (CompanyListResponse error) {
            sendResult(messenger, wrapError(error));
        }
    }

    private void handleCancelSubscribeChannel(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(EXTRA_MESSENGER);
        // Cast to Integer because startCancelSubscribeChannel stores an Integer; mixing this with
        // the String form used for subscribe would throw ClassCastException.
        Integer channelId = (Integer) bundle.getSerializable(EXTRA_PARAMS);
        try {
            Object result = momentApi.getApi().cancelSubscribeChannel(authSession.getToken(), channelId);
            sendResult(messenger, result);
        } catch (CompanyListResponse error) {
            sendResult(messenger, wrapError(error));
        }
    }

    /**
     * Same Integer unpacking as the cancel-subscribe handler, forwarded to getChannelDetail with
     * the token.
     */
    private void handleChannelDetail(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(EXTRA_MESSENGER);
        Integer channelId = (Integer) bundle.getSerializable(EXTRA_PARAMS);
        try {
            Object result = momentApi.getApi().getChannelDetail(authSession.getToken(), channelId);
            sendResult(messenger, result);
        } catch (CompanyListResponse error) {
            sendResult(messenger, wrapError(error));
        }
    }

    /**
     * The ids are parsed before the try block, so a parse failure happens before any API call is
     * made.
     */
    private void handleTopMoment(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(EXTRA_MESSENGER);
        Object[] params = (Object[]) bundle.getSerializable(EXTRA_PARAMS);
        // String.valueOf followed by parseInt works whether the slot holds an Integer or a numeric
        // string. For example, the Integer 5 becomes "5" and then 5.
        Integer momentId = Integer.parseInt(String.valueOf(params[0]));
        Integer userId = Integer.parseInt(String.valueOf(params[1]));
        try {
            Object result = momentApi.getApi().topMoment(authSession.getToken(), momentId, userId);
            sendResult(messenger, result);
        } catch (CompanyListResponse error) {
            sendResult(messenger, wrapError(error));
        }
    }

    /**
     * Same unpacking as handleTopMoment; only the API call differs.
     */
    private void handleCancelTopMoment(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(EXTRA_MESSENGER);
        Object[] params = (Object[]) bundle.getSerializable(EXTRA_PARAMS);
        Integer momentId = Integer.parseInt(String.valueOf(params[0]));
        Integer userId = Integer.parseInt(String.valueOf(params[1]));
        try {
            Object result = momentApi.getApi().cancelTopMoment(authSession.getToken(), momentId, userId);
            sendResult(messenger, result);
        } catch (CompanyListResponse error) {
            sendResult(messenger, wrapError(error));
        }
    }

    /**
     * Same momentId and userId layout as the top and cancel-top handlers, sent to deleteMoment
     * with the token.
     */
    private void handleDeleteMoment(Bundle bundle) {
        Messenger messenger = (Messenger) bundle.get(EXTRA_MESSENGER);
        Object[] params = (Object[]) bundle.getSerializable(EXTRA_PARAMS);
        Integer momentId = Integer.parseInt(String.valueOf(params[0]));
        Integer userId = Integer.parseInt(String.valueOf(params[1]));
        try {
            Object result = momentApi.getApi().deleteMoment(authSession.getToken(), momentId, userId);
            sendResult(messenger, result);
        } catch (CompanyListResponse error) {
            sendResult(messenger, wrapError(error));
        }
    }
}
