package com.melvoto.latestApp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own values, such as the launcher badge count a push message brings, kept in the
 * private "SharedpreferenceUtility" file the way LatestAppPref keeps its own.
 */
public class SharedpreferenceUtility {

	public static final String Badge = "Badge";

	private SharedPreferences mPref;

	private SharedpreferenceUtility(SharedPreferences pref) {
		mPref = pref;
	}

	public static SharedpreferenceUtility getInstance(Context mContext) {
		return new SharedpreferenceUtility(
				mContext.getSharedPreferences("SharedpreferenceUtility", Context.MODE_PRIVATE));
	}

	/**
	 * commit writes synchronously; any failure is printed and swallowed, as in LatestAppPref.
	 */
	public void putString(String key, String value) {
		try {
			mPref.edit().putString(key, value).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
