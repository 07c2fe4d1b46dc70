/*
 * Declares a service that offers no binding interface, plus a static ServiceConnection whose two
 * callbacks only write log lines.
 */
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
		// Offers no interface to bind to: returns null at once.
		Log.d("AuthService", "===================2222222");
		return null;
	}


    /**
     * Being static, one instance is held for the whole process; neither callback changes any
     * state.
     */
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
