package com.melmeria.nmp.purchaseMedicine.activity;

import android.os.Bundle;

import com.melmeria.nmp.R;
import com.dalvolia.core.ToolBarActivity;

/**
 * 求购 (ask for purchase) entry of MyPurchaseMedicineActivity. Like the commission tabs of the same menu it holds no content
 * yet: the tree has no model or endpoint for it, so the screen shows its title only.
 */
public class AsForPurchaseActivity extends ToolBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.sku_ask_for_purchase);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_as_for_purchase;
    }
}
