package com.melmeria.nmp.sku.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.dalvolia.core.CachedToolBarActivity;

/**
 * Base of the product list screens: once the layout is set, binds the views and lets the screen
 * wire them up in loadData().
 */
public abstract class SkuBaseActivity extends CachedToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        loadData();
    }

    protected void loadData() {
    }
}
