/*
 * Opens a product detail web page: start packs the source, URL, title and a one-element parameter
 * array holding the product id into the intent, and initData checks those extras and keeps the id.
 */
package com.melmeria.nmp.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.melmeria.nmp.R;
import com.dalvolia.core.WebActivity;

public class WebProductActivity extends WebActivity {
    private Integer productId;

    /**
     * 启动WebProductActivity。
     */
    public static void start(Context context, String from, String url, String title, Integer productId) {
        Intent intent = new Intent(context, WebProductActivity.class);
        intent.putExtra("com.dalvolia.core.extra.WEB_FROM", from);
        intent.putExtra("com.dalvolia.core.extra.WEB_URL", url);
        intent.putExtra("com.dalvolia.core.extra.WEB_TITLE", title);
        // The id is wrapped in an array under the same WEB_PARAM key that the agent and recruit
        // pages fill with arrays; initData reads it back from index 0.
        intent.putExtra("com.dalvolia.core.extra.WEB_PARAM", new Object[]{productId});
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            throw new IllegalArgumentException("未传递参数。");
        }
        Object[] params = (Object[]) extras.getSerializable("com.dalvolia.core.extra.WEB_PARAM");
        // Missing extras or an empty parameter array stop the activity with an
        // IllegalArgumentException rather than leaving productId unset.
        if (params == null || params.length == 0) {
            throw new IllegalArgumentException("参数错误。");
        }
        Log.i("WebProductActivity", "from===" + from + "===objType==" + "N/A");
        productId = (Integer) params[0];
    }
}
