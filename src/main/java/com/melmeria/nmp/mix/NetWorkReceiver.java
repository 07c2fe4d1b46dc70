/*
 * Turns Wi-Fi network-state broadcasts into event-bus posts: a disconnect posts Offset(0), a
 * connect posts Offset(1), and a Warmup event follows for every broadcast that carries network
 * info.
 */
package com.melmeria.nmp.mix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.melmeria.nmp.event.Offset;
import com.melmeria.nmp.event.Warmup;

import de.greenrobot.event.EventBus;

public class NetWorkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Parcelable parcelableExtra = intent
				.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
		if (null != parcelableExtra) {
			NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
			State state = networkInfo.getState();
			if (state.equals(State.DISCONNECTED)) {
				EventBus.getDefault().post(new Offset(0));
			} else if (state.equals(State.CONNECTED)) {
				WifiManager wifiManager = (WifiManager) context
						.getApplicationContext().getSystemService(
								Context.WIFI_SERVICE);
				wifiManager.getConnectionInfo();
				EventBus.getDefault().post(new Offset(1));
			}
		} else {
			// Without the network-info extra nothing is posted, not even Warmup.
			return;
		}
		// Reached for intermediate states too, which post Warmup with no Offset.
		EventBus.getDefault().post(new Warmup());
	}
}
