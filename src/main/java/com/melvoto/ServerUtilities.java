/*
 * Both entry points send the same form, regId plus an action word, through WebRequestTask.post to
 * SERVER_URL on the calling thread, and the context argument is not read.
 */
package com.melvoto;

import android.content.Context;
import android.util.Log;

import com.melvoto.utils.WebRequestTask;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Tells the app's server which registration id to push to (register) and which to drop
 * (unregister).
 */
public final class ServerUtilities {

	static void register(Context context, String regId) {
		post(regId, "register");
	}

	static void unregister(Context context, String regId) {
		post(regId, "unregister");
	}

	private static void post(String regId, String action) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("regId", regId));
		pairs.add(new BasicNameValuePair("action", action));
		try {
			WebRequestTask.post(CommonUtilities.SERVER_URL, pairs);
		} catch (IOException e) {
			// A failed post is only logged, so callers get no signal, and a reply body, even the
			// empty one a non-200 answer gives, is dropped.
			Log.e(CommonUtilities.TAG, "Could not " + action + " the device on the server", e);
		}
	}
}
