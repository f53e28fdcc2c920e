package com.melvoto.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network, the one test every screen makes before it
 * asks the server.
 */
public class NetworkAvailablity {

	private static NetworkAvailablity ref = null;

	public static NetworkAvailablity getInstance() {
		if (ref == null)
			ref = new NetworkAvailablity();
		return ref;
	}

	public static boolean chkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
