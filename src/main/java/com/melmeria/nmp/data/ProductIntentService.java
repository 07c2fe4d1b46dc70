/*
 * Performs product list and product detail requests for callers. The static start methods pack the
 * arguments and a reply Messenger into an Intent, and onHandleIntent picks a handler by the
 * Intent's action. Each handler calls the loader's service and posts either the result or an
 * ErrorBean back through that Messenger with sendResult.
 */
package com.melmeria.nmp.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;

import com.dalvolia.core.BaseIntentService;
import com.dalvolia.core.CompanyListResponse;

public class ProductIntentService extends BaseIntentService {
    /**
     * The action string alone decides which handler onHandleIntent calls; an Intent carrying any
     * other non-null action is ignored.
     */
    private static final String ACTION_PRODUCT_LIST = "com.melmeria.nmp.data.action.PRODUCT_LIST";
    private static final String ACTION_PRODUCT_DETAIL = "com.melmeria.nmp.data.action.PRODUCT_DETAIL";

    private static final String EXTRA_PRODUCT_MESSENGER = "com.melmeria.nmp.data.extra.PRODUCT_MESSENGER";
    private static final String EXTRA_PRODUCT_PARAM = "com.melmeria.nmp.data.extra.PRODUCT_PARAM";

    private ProductLoader productLoader = null;

    public ProductIntentService() {
        super("ProductIntentService");

        if (productLoader == null) {
            productLoader = new ProductLoader(ProductIntentService.class);
        }
    }

    /**
     * The arguments travel as an Object array whose order, keyword then page, must match the
     * positional casts in handleProductList.
     */
    public static void startProductList(Context context, String keyword, Integer page, Messenger messenger) {
        Intent intent = new Intent(context, ProductIntentService.class);
        intent.setAction(ACTION_PRODUCT_LIST);

        Object[] objs = new Object[] {keyword, page};
        intent.putExtra(EXTRA_PRODUCT_PARAM, objs);
        intent.putExtra(EXTRA_PRODUCT_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * The id shares the param key with the list arguments, and the action keeps the two uses
     * apart. handleProductDetail reads the id back with getInt.
     */
    public static void startProductDetail(Context context, Integer id, Messenger messenger) {
        Intent intent = new Intent(context, ProductIntentService.class);
        intent.setAction(ACTION_PRODUCT_DETAIL);

        intent.putExtra(EXTRA_PRODUCT_PARAM, id);
        intent.putExtra(EXTRA_PRODUCT_MESSENGER, messenger);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent != null){
            final String action = intent.getAction();
            final Bundle bundle = intent.getExtras();
            switch (action){
                case ACTION_PRODUCT_LIST:
                    handleProductList(bundle);
                    break;
                case ACTION_PRODUCT_DETAIL:
                    handleProductDetail(bundle);
                    break;
            }
        }
    }

    private void handleProductList(Bundle bundle) {
        if (bundle != null) {
            // The array is unpacked by position, mirroring startProductList.
            Object[] objs = (Object[]) bundle.getSerializable(EXTRA_PRODUCT_PARAM);
            Messenger messenger = (Messenger) bundle.get(EXTRA_PRODUCT_MESSENGER);

            try {
                sendResult(messenger, productLoader.getService().getProductList((String)objs[0], (Integer)objs[1]));
            } catch (CompanyListResponse e) {
                sendResult(messenger, toErrorBean(e));
            }
        }
    }

    private void handleProductDetail(Bundle bundle) {
        if (bundle != null) {
            Integer id = bundle.getInt(EXTRA_PRODUCT_PARAM);
            Messenger messenger = (Messenger) bundle.get(EXTRA_PRODUCT_MESSENGER);

            try {
                sendResult(messenger, productLoader.getService().getProductDetail(id));
            } catch (CompanyListResponse e) {
                sendResult(messenger, toErrorBean(e));
            }
        }
    }
}
