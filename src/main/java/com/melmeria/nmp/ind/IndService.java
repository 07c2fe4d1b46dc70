/*
 * Background service that loads the indication list and posts it back through the Messenger
 * carried in the starting intent. start() builds the IND_LIST intent, and onHandleIntent
 * dispatches it to loadIndications. loadIndications returns the cached JSON when present;
 * otherwise it calls the API through IndApiClient and stores the result as JSON. API failures are
 * converted with toError and sent as an error message.
 */
package com.melmeria.nmp.ind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvolia.core.CachedIntentService;
import com.dalvolia.core.CompanyListResponse;

import java.lang.reflect.Type;
import java.util.List;

public class IndService extends CachedIntentService {

    /**
     * Created once in onCreate and reused for every intent this service instance handles.
     */
    private IndApiClient cache;
    private Gson gson = new Gson();

    public IndService() {
        super("IndService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (cache == null) {
            cache = new IndApiClient(IndService.class);
        }
    }

    public static void start(Context context, Messenger messenger) {
        Intent intent = new Intent(context, IndService.class);
        intent.setAction("com.melmeria.nmp.home.action.IND_LIST");
        // Uses the same key that loadIndications reads the Messenger back from.
        intent.putExtra("com.melmeria.nmp.home.extra.IND_LIST", messenger);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);

        final String action = intent.getAction();
        final Bundle bundle = intent.getExtras();

        // Any other action is ignored and no reply is sent.
        if ("com.melmeria.nmp.home.action.IND_LIST".equals(action)) {
            loadIndications(bundle);
        }
    }

    private void loadIndications(Bundle bundle) {
        // Without extras there is no Messenger to answer, so the caller gets no reply.
        if (bundle != null) {
            Messenger messenger = (Messenger)bundle.get("com.melmeria.nmp.home.extra.IND_LIST");
            try {

                // Cached for one day
                String cacheValue = dataCache.get("com.melmeria.nmp.home.cache.IND_LIST");
                List<Channel> indications = null;
                if (cacheValue == null) {
                    indications = cache.getApi().getIndications();
                    // The TTL argument 86400 is the number of seconds in one day.
                    dataCache.put("com.melmeria.nmp.home.cache.IND_LIST", gson.toJson(indications), 86400);
                } else {
                    // A TypeToken keeps the generic List<Channel> type so that Gson builds Channel
                    // objects.
                    Type type = new TypeToken<List<Channel>>(){}.getType();
                    indications = gson.fromJson(cacheValue, type);
                }

                sendResult(messenger, indications);
            } catch (CompanyListResponse e) {
                sendError(messenger, toError(e));
            }
        }
    }
}
