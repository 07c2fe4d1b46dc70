package com.melmeria.nmp.mix.service;

import android.content.Intent;
import android.os.Bundle;

import com.melmeria.nmp.account.AuthPrefs;
import com.dalvolia.core.BaseIntentService;

public class MeService extends BaseIntentService {
    public MeService() {
        super("MeService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AuthPrefs prefs = new AuthPrefs(getApplicationContext());
        if (intent != null) {
            final String action = intent.getAction();
            Bundle extras = intent.getExtras();
            switch (action) {

                default:
                    break;

            }
        }
    }

}
