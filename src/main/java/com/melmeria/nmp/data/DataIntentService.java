/*
 * Runs the data-module network queries behind a service. Each static start method packs its
 * arguments into an Intent with an action string, a positional parameter extra and a reply
 * Messenger, then starts this service. onHandleIntent switches on the action and calls the
 * matching handler, which unpacks the arguments in the same order and calls one method of the
 * repository's API. It passes the result, or an error built from a caught CompanyListResponse, to
 * sendResult for that Messenger. The repository is the only state, and all the handlers share it.
 */
package com.melmeria.nmp.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;

import com.dalvolia.core.BaseIntentService;
import com.dalvolia.core.CompanyListResponse;

public class DataIntentService extends BaseIntentService {

    /**
     * Every action uses both extra keys. The parameter extra holds an Object[] for most actions
     * and a plain String for bid detail.
     */
    private static final String DATA_EXTRA_PARAM = "com.melmeria.nmp.data.extra.DATA_PARAM";
    private static final String DATA_EXTRA_MESSENGER = "com.melmeria.nmp.data.extra.DATA_MESSENGER";

    /**
     * These action strings are also the switch labels in onHandleIntent; an intent with any other
     * action is ignored.
     */
    private static final String DATA_YIBAO = "com.melmeria.nmp.data.action.DATA_YIBAO";
    private static final String DATA_JIYAO = "com.melmeria.nmp.data.action.DATA_JIYAO";
    private static final String DATA_DIJIA = "com.melmeria.nmp.data.action.DATA_DIJIA";
    private static final String DATA_ZHONGBIAO = "com.melmeria.nmp.data.action.DATA_ZHONGBIAO";
    private static final String DATA_BID_DETAIL = "com.melmeria.nmp.data.action.DATA_BID_DETAIL";
    private static final String DATA_RELATED_SKU = "com.melmeria.nmp.data.action.DATA_RELATED_SKU";

    /**
     * Built in the constructor and used by all six handlers to reach the API.
     */
    private DataRepository repository;

    /**
     * Builds the DataRepository, keyed to this class, that the handlers call.
     */
    public DataIntentService() {
        super("DataIntentService");
        if (repository == null) {
            repository = new DataRepository(DataIntentService.class);
        }
    }

    /**
     * Arguments go in as keywords, start, length, and handleYibao reads them back as indexes 0, 1
     * and 2, so changing the order here requires the same change there.
     */
    public static void startYibao(Context context, String keywords, Integer start, Integer length, Messenger messenger) {
        Intent intent = new Intent(context, DataIntentService.class);
        intent.setAction(DATA_YIBAO);
        intent.putExtra(DATA_EXTRA_PARAM, new Object[]{keywords, start, length});
        intent.putExtra(DATA_EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    public static void startJiyao(Context context, String keywords, Integer start, Integer length, Messenger messenger) {
        Intent intent = new Intent(context, DataIntentService.class);
        intent.setAction(DATA_JIYAO);
        intent.putExtra(DATA_EXTRA_PARAM, new Object[]{keywords, start, length});
        intent.putExtra(DATA_EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * Only two parameters, province then type, matching the two indexes read in handleDijia.
     */
    public static void startDijia(Context context, String provice, Integer type, Messenger messenger) {
        Intent intent = new Intent(context, DataIntentService.class);
        intent.setAction(DATA_DIJIA);
        intent.putExtra(DATA_EXTRA_PARAM, new Object[]{provice, type});
        intent.putExtra(DATA_EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * Four positional parameters: keywords, page, size and type, unpacked as indexes 0 to 3.
     */
    public static void startZhongbiao(Context context, String keywords, Integer page, Integer size, Integer type, Messenger messenger) {
        Intent intent = new Intent(context, DataIntentService.class);
        intent.setAction(DATA_ZHONGBIAO);
        intent.putExtra(DATA_EXTRA_PARAM, new Object[]{keywords, page, size, type});
        intent.putExtra(DATA_EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * Puts the slug in directly rather than in an array, which is why handleBidDetail reads it
     * with getString.
     */
    public static void startBidDetail(Context context, String slug, Messenger messenger) {
        Intent intent = new Intent(context, DataIntentService.class);
        intent.setAction(DATA_BID_DETAIL);
        intent.putExtra(DATA_EXTRA_PARAM, slug);
        intent.putExtra(DATA_EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * The int page is boxed to Integer inside the array; handleRelatedSku unboxes it with an (int)
     * cast.
     */
    public static void startRelatedSku(Context context, String slug, String type, int page, Messenger messenger) {
        Intent intent = new Intent(context, DataIntentService.class);
        intent.setAction(DATA_RELATED_SKU);
        intent.putExtra(DATA_EXTRA_PARAM, new Object[]{slug, type, page});
        intent.putExtra(DATA_EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is skipped, and so is an unknown action; in both cases no Messenger gets a
        // reply.
        if (intent != null) {
            final String action = intent.getAction();
            Bundle parameters = intent.getExtras();
            switch (action) {
                case DATA_YIBAO:
                    handleYibao(parameters);
                    break;
                case DATA_JIYAO:
                    handleJiyao(parameters);
                    break;
                case DATA_DIJIA:
                    handleDijia(parameters);
                    break;
                case DATA_ZHONGBIAO:
                    handleZhongbiao(parameters);
                    break;
                case DATA_BID_DETAIL:
                    handleBidDetail(parameters);
                    break;
                case DATA_RELATED_SKU:
                    handleRelatedSku(parameters);
                    break;
            }
        }
    }

    /**
     * With no extras, nothing is sent back. Only CompanyListResponse is caught and turned into a
     * reply through buildError; any other exception from the API call escapes this handler.
     */
    private void handleYibao(Bundle parameters) {
        if (parameters != null) {
            // getSerializable returns the array put in by startYibao, and its elements are cast
            // back to String and Integer in that order.
            Object[] params = (Object[]) parameters.getSerializable(DATA_EXTRA_PARAM);
            Messenger messenger = (Messenger) parameters.get(DATA_EXTRA_MESSENGER);
            try {
                sendResult(messenger, repository.getApi().getYibao((String) params[0], (Integer) params[1], (Integer) params[2]));
            } catch (CompanyListResponse companyResponse) {
                sendResult(messenger, buildError(companyResponse));
            }
        }
    }

    private void handleJiyao(Bundle parameters) {
        if (parameters != null) {
            Object[] params = (Object[]) parameters.getSerializable(DATA_EXTRA_PARAM);
            Messenger messenger = (Messenger) parameters.get(DATA_EXTRA_MESSENGER);
            try {
                sendResult(messenger, repository.getApi().getJiyao((String) params[0], (Integer) params[1], (Integer) params[2]));
            } catch (CompanyListResponse companyResponse) {
                sendResult(messenger, buildError(companyResponse));
            }
        }
    }

    private void handleDijia(Bundle parameters) {
        if (parameters != null) {
            Object[] params = (Object[]) parameters.getSerializable(DATA_EXTRA_PARAM);
            Messenger messenger = (Messenger) parameters.get(DATA_EXTRA_MESSENGER);
            try {
                sendResult(messenger, repository.getApi().getDijia((String) params[0], (Integer) params[1]));
            } catch (CompanyListResponse companyResponse) {
                sendResult(messenger, buildError(companyResponse));
            }
        }
    }

    /**
     * Same pattern as handleYibao with a fourth parameter; every cast must match the types
     * startZhongbiao packed at each index.
     */
    private void handleZhongbiao(Bundle parameters) {
        if (parameters != null) {
            Object[] params = (Object[]) parameters.getSerializable(DATA_EXTRA_PARAM);
            Messenger messenger = (Messenger) parameters.get(DATA_EXTRA_MESSENGER);
            try {
                sendResult(messenger, repository.getApi().getZhongbiao((String) params[0], (Integer) params[1], (Integer) params[2], (Integer) params[3]));
            } catch (CompanyListResponse companyResponse) {
                sendResult(messenger, buildError(companyResponse));
            }
        }
    }

    private void handleBidDetail(Bundle parameters) {
        if (parameters != null) {
            String slug = parameters.getString(DATA_EXTRA_PARAM);
            Messenger messenger = (Messenger) parameters.get(DATA_EXTRA_MESSENGER);
            try {
                sendResult(messenger, repository.getApi().getBidDetail(slug));
            } catch (CompanyListResponse companyResponse) {
                sendResult(messenger, buildError(companyResponse));
            }
        }
    }

    /**
     * params[2] was stored as a boxed Integer, so the (int) cast unboxes it before the API call.
     */
    private void handleRelatedSku(Bundle parameters) {
        if (parameters != null) {
            Object[] params = (Object[]) parameters.getSerializable(DATA_EXTRA_PARAM);
            Messenger messenger = (Messenger) parameters.get(DATA_EXTRA_MESSENGER);
            try {
                sendResult(messenger, repository.getApi().getRelatedSku((String) params[0], (String) params[1], (int) params[2]));
            } catch (CompanyListResponse companyResponse) {
                sendResult(messenger, buildError(companyResponse));
            }
        }
    }


}
