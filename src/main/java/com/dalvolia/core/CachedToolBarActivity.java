package com.dalvolia.core;

import android.os.Bundle;

import com.google.gson.Gson;

import app.util.CacheStore;

/**
 * A ToolBarActivity with a key/value cache (for lists kept between launches, with a lifetime in
 * seconds) and a Gson to store them as JSON.
 */
public abstract class CachedToolBarActivity extends ToolBarActivity {
    protected CacheStore cache;
    protected Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        cache = CacheStore.get(this);
        super.onCreate(savedInstanceState);
    }
}
