/*
 * Keeps the context so that callers can ask NetworkAvailablity.chkStatus about a connected network
 * without passing the context each time.
 */
package com.melvoto;

import android.content.Context;

import com.melvoto.utils.NetworkAvailablity;

/**
 * Asks NetworkAvailablity whether the device is online.
 */
public class ConnectionDetector {

	private Context _context;

	public ConnectionDetector(Context context) {
		_context = context;
	}

	public boolean isConnectingToInternet() {
		return NetworkAvailablity.chkStatus(_context);
	}
}
