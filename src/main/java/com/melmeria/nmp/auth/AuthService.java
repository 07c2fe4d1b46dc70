package com.melmeria.nmp.auth;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public class AuthService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Blocks the binding call for about ten seconds, then returns null, so bind requests get
		// no interface to call.
		try {
			Log.d("AuthService", "===================2222222");
			Thread.sleep(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}


    private static ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("aaaa", "--Service Disconnected--");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("aaaa", "--Service Connected--");
        }
    };
}
