/*
 * Process-wide singleton around a private SharedPreferences file named "LatestAppPref", with
 * string and int getters and setters and a full clear. Callers must obtain it through getInstance
 * before using any other method, because that call is what opens the preferences store. Every
 * write commits synchronously. Read or write failures are caught and printed, and reads then
 * return "" or 0.
 */
package com.melvoto.latestApp;

import android.content.Context;
import android.content.SharedPreferences;

public class LatestAppPref {

	private static LatestAppPref latestApp = null;
	private static SharedPreferences mPref = null;
	private SharedPreferences.Editor mEditor;
	private static SharedPreferences mLatestAppPref = null;
	public static String LATEST_VER = "LATEST_VERSION";
	public static String LATEST_APK = "LATEST_APK";

	/**
	 * The Context is used only on the first call, and later calls ignore their argument. The
	 * check-then-create is unsynchronized, so it is meant for a single thread.
	 */
	public static LatestAppPref getInstance(Context mContext) {
		if (latestApp == null) {
			latestApp = new LatestAppPref();
			mLatestAppPref = mContext.getSharedPreferences("LatestAppPref",Context.MODE_PRIVATE);
			return latestApp;
		}
		return latestApp;
	}

	public void putString(String key, String value) {
		try {
			mEditor = mLatestAppPref.edit();
			mEditor.putString(key, value);
			// commit() writes synchronously on the calling thread and blocks until the value is
			// stored.
			mEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public String getString(String key) {
		try {
			// A key that was never stored reads as "", which cannot be told apart from a stored
			// empty string.
			return mLatestAppPref.getString(key, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public void putInt(String key, int value) {
		try {
			mEditor = mLatestAppPref.edit();
			mEditor.putInt(key, value);
			mEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public int getInt(String key) {
		try {
			// A missing key reads as 0, the same as a stored zero.
			return mLatestAppPref.getInt(key, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Unlike the other methods, this has no try/catch, so it throws if called before getInstance.
	 */
	public void clearAllPreferenceData() {
		SharedPreferences.Editor editor = mLatestAppPref.edit();
		editor.clear();
		editor.commit();
	}


}
