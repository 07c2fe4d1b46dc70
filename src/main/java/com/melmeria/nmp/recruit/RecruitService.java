/*
 * Runs recruitment requests against a remote API in the background and replies to the caller
 * through a `Messenger`. The static `start*` helpers pack an action, parameters and the reply
 * `Messenger` into an intent and start the service. `onHandleIntent` then picks a handler by
 * action; the handler unpacks the `Bundle`, calls a method on `recruitApi.getService()` and sends
 * back either the response map or, when a `CompanyListResponse` is caught, the result of
 * `toErrorResult`. `recruitApi` is built once in `onCreate`, while `authSession` is rebuilt for
 * every intent and supplies the token used by insert, update, delete and the "mine" list.
 */
package com.melmeria.nmp.recruit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.melmeria.nmp.auth.AuthSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalvolia.core.BaseIntentService;
import com.dalvolia.core.CompanyListResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RecruitService extends BaseIntentService {
    /**
     * Created only when still null in `onCreate` and reused by every handler afterwards.
     */
    private RecruitApi recruitApi;
    /**
     * Reassigned at the start of each `onHandleIntent`, before dispatch, so the token-using
     * handlers always see a session built for the current intent.
     */
    private AuthSession authSession;


    public RecruitService() {
        super("RecruitService");
    }

    public void onCreate() {
        super.onCreate();
        if (recruitApi == null) {
            recruitApi = new RecruitApi(RecruitService.class);
        }
    }

    /**
     * 新增招聘
     */
    public static void startInsert(Context context, HashMap<String, Object> data, Messenger msger) {
        Intent intent = new Intent(context, RecruitService.class);
        intent.setAction("com.melmeria.nmp.recruit.INSERT");
        intent.putExtra("com.melmeria.nmp.recruit.PARAMS",data);
        intent.putExtra("com.melmeria.nmp.messenger.RECRUIT", msger);
        context.startService(intent);
    }


    /**
     * 更新招聘
     */
    public static void startUpdate(Context context,HashMap<String, Object>  data,Messenger msger){
        Intent intent  = new Intent(context,RecruitService.class);
        intent.setAction("com.melmeria.nmp.recruit.UPDATE");
        intent.putExtra("com.melmeria.nmp.recruit.PARAMS", data);
        intent.putExtra("com.melmeria.nmp.messenger.RECRUIT", msger);
        context.startService(intent);
    }
    /**
     * 删除工作
     */
    public static void startDelete(Context context,Integer data, Messenger msger){
        Intent intent  = new Intent(context,RecruitService.class);
        intent.setAction("com.melmeria.nmp.recruit.DELETE");
        intent.putExtra("com.melmeria.nmp.recruit.ID",data);
        intent.putExtra("com.melmeria.nmp.messenger.RECRUIT",msger);
        context.startService(intent);
    }
    /**
     * 查询招聘用户信息
     */
    public static void startRecruitUser(Context context,String data,Messenger msger){
        Intent intent = new Intent(context, RecruitService.class);
        intent.setAction("com.melmeria.nmp.recruit.RECRUIT_USER");
        intent.putExtra("com.melmeria.nmp.messenger.RECRUIT", msger);
        intent.putExtra("com.melmeria.nmp.recruit.PARAMS", data);
        context.startService(intent);
    }

    /**
     * 根据id查询招聘
     */
    public static void startGetById(Context context,Integer data,Messenger msger){
        Intent intent  = new Intent(context,RecruitService.class);
        intent.setAction("com.melmeria.nmp.recruit.ID");
        intent.putExtra("com.melmeria.nmp.messenger.RECRUIT",msger);
        intent.putExtra("com.melmeria.nmp.recruit.PARAMS", data);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        authSession = new AuthSession(getApplicationContext());
        Bundle arg = intent.getExtras();
        // The action must be set because a switch on a null `String` throws. The two list actions
        // have no starter in this class, so their callers must build the intent and its extras
        // themselves.
        switch (intent.getAction()) {
            case "com.melmeria.nmp.recruit.INSERT":
                handleInsert(arg);
                break;
            case "com.melmeria.nmp.recruit.DELETE":
                handleDelete(arg);
                break;
            case "com.melmeria.nmp.recruit.UPDATE":
                handleUpdate(arg);
                break;
            case "com.melmeria.nmp.recruit.RECRUIT_LIST_ALL":
                handleListAll(arg);
                break;
            case "com.melmeria.nmp.recruit.RECRUIT_LIST_MINE":
                handleListMine(arg);
                break;
            case "com.melmeria.nmp.recruit.RECRUIT_USER":
                handleRecruitUser(arg);
                break;
            case "com.melmeria.nmp.recruit.ID":
                // Has no `break`, so control falls into `default`, which does nothing.
                handleGetById(arg);
            default:
                break;
        }
    }

    /**
     * When the bundle is null nothing is sent, and the caller gets no reply.
     */
    private void handleGetById(Bundle extra){
       if(extra!= null){
           // `getInt` returns 0 when the extra is absent, and 0 is then sent as the id.
           int companyId = extra.getInt("com.melmeria.nmp.recruit.PARAMS");
           Messenger msger = (Messenger) extra.get("com.melmeria.nmp.messenger.RECRUIT");
           try {
               Map responseMap = recruitApi.getService().getRecruit(companyId);
               sendResult(msger,responseMap);
           }catch (CompanyListResponse error){
               sendResult(msger, toErrorResult(error));
           }
       }
    }




    private void handleRecruitUser(Bundle extra){
        if(extra != null){
            if(extra!= null){
                String recruit_id = extra.getString("com.melmeria.nmp.recruit.PARAMS");
                Messenger msger = (Messenger) extra.get("com.melmeria.nmp.messenger.RECRUIT");
                try {
                    Map responseMap = recruitApi.getService().getRecruitUser(recruit_id);
                    sendResult(msger,responseMap);
                }catch (CompanyListResponse error){
                    sendResult(msger, toErrorResult(error));
                }
            }
        }
    }



    private void handleListAll(Bundle extra) {
        if(extra != null){
            if(extra!= null){
                // Any missing filter is read as 0 through `getInt`. Note that the values are
                // passed to `listRecruits` in a different order from how they are read here:
                // payMin, payMax, job type, name, area.
                Integer payMin = extra.getInt("salary_min");
                Integer payMax = extra.getInt("salary_max");
                Integer area = extra.getInt("area");
                Integer position = extra.getInt("job_type");
                String company_name = extra.getString("name");
                Messenger msger = (Messenger) extra.get("com.melmeria.nmp.messenger.RECRUIT");
                try {
                    Map responseMap = recruitApi.getService().listRecruits(payMin,payMax,position,company_name,area);
                    sendResult(msger,responseMap);
                }catch (CompanyListResponse error){
                    sendResult(msger, toErrorResult(error));
                }
            }
        }
    }

    private void handleListMine(Bundle extra) {
        if(extra != null){
            // Defaults to page 0 when no "page" extra is present.
            Integer page = extra.getInt("page");
            Messenger msger = (Messenger) extra.get("com.melmeria.nmp.messenger.RECRUIT");
            try {
                Map responseMap = recruitApi.getService().listMyRecruits(authSession.getToken(),page);
                sendResult(msger,responseMap);
            }catch (CompanyListResponse error){
                sendResult(msger, toErrorResult(error));
            }
        }
    }

    /**
     * Builds the JSON body from the PARAMS map, then replies only on success; error responses
     * reach the caller through the catch block.
     */
    private void handleUpdate(Bundle extra) {
        HashMap map = (HashMap) extra.getSerializable("com.melmeria.nmp.recruit.PARAMS");
        Gson gson = new Gson();
        Iterator iterator = map.entrySet().iterator();
        JsonParser parser = new JsonParser();
        JsonObject json = new JsonObject();

        // Each value is serialized by Gson and parsed back into a `JsonElement`, so nested maps,
        // lists and numbers keep their JSON shape. For example, an entry "area" → 3 becomes the
        // field "area":3.
        while (iterator.hasNext()) {
            Map.Entry entry  = (Map.Entry) iterator.next() ;
            String val = gson.toJson(entry.getValue());
            json.add((String) entry.getKey(), parser.parse(val));
        }

        // The id is read from the same map, so it is also included in the JSON body built above.
        Integer recruitId = (Integer) map.get("id");
        Messenger msger = (Messenger) extra.get("com.melmeria.nmp.messenger.RECRUIT");
        try {
            Map responseMap = recruitApi.getService().updateRecruit(authSession.getToken(),recruitId,json);
            // A message is sent only when the status equals 200, with `arg1` set to 200; any other
            // status sends nothing back. A failure of `send` is logged and not rethrown.
            Double num = (Double) responseMap.get("status");
            Message msg = Message.obtain();
                if(num == 200){
                msg.arg1 = 200;
                try {
                    msger.send(msg);
                } catch (Exception e) {
                    Log.w(getClass().getName(), "Exception Message: " + e.toString());
                }
            }
        }catch (CompanyListResponse error){
                sendResult(msger, toErrorResult(error));
            }
    }

    private void handleDelete(Bundle extra) {
        // The id is read as a primitive and becomes 0 if the extra is missing.
        Integer data = extra.getInt("com.melmeria.nmp.recruit.ID");
        Messenger msger = (Messenger) extra.get("com.melmeria.nmp.messenger.RECRUIT");
        try {
            Map responseMap = recruitApi.getService().deleteRecruit(authSession.getToken(),data);
            sendResult(msger,responseMap);
        } catch (CompanyListResponse error) {
            sendResult(msger, toErrorResult(error));
        }
    }



    private void handleInsert(Bundle extras) {
        // Turns the map into a JSON body entry by entry, using the same conversion as
        // `handleUpdate`.
        HashMap map = (HashMap) extras.getSerializable("com.melmeria.nmp.recruit.PARAMS");
        Gson gson = new Gson();
        Iterator iterator = map.entrySet().iterator();
        JsonParser parser = new JsonParser();
        JsonObject json = new JsonObject();

        while (iterator.hasNext()) {
            Map.Entry entry  = (Map.Entry) iterator.next() ;
            String val = gson.toJson(entry.getValue());
            json.add((String) entry.getKey(), parser.parse(val));
        }
        Messenger msger = (Messenger) extras.get("com.melmeria.nmp.messenger.RECRUIT");
        try {
            Map responseMap = recruitApi.getService().insertRecruit(authSession.getToken(),json);
            // Only a status of 201 sends a reply, with `arg1` set to 201. Other statuses leave the
            // caller without a message, and a failed `send` is only logged.
            Double num = (Double) responseMap.get("status");
            Message msg = Message.obtain();
            if(num == 201){
                msg.arg1 = 201;
                try {
                    msger.send(msg);
                } catch (Exception e) {
                    Log.w(getClass().getName(), "Exception Message: " + e.toString());
                }
            }
        }catch (CompanyListResponse error){
            sendResult(msger, toErrorResult(error));
        }
    }
}
