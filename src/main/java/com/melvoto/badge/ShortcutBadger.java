package com.melvoto.badge;

import android.content.Context;

/**
 * The app's launcher badge: hands on to me.leolin.shortcutbadger.ShortcutBadger.
 */
public class ShortcutBadger {

	private Context mContext;

	private ShortcutBadger(Context context) {
		mContext = context;
	}

	public static ShortcutBadger with(Context context) {
		return new ShortcutBadger(context);
	}

	/**
	 * Clears the badge; a launcher without badges is left as it is.
	 */
	public void remove() {
		me.leolin.shortcutbadger.ShortcutBadger.removeCount(mContext);
	}

	public static void setBadge(Context context, int count) throws ShortcutBadgeException {
		try {
			me.leolin.shortcutbadger.ShortcutBadger.applyCountOrThrow(context, count);
		} catch (me.leolin.shortcutbadger.ShortcutBadgeException e) {
			throw new ShortcutBadgeException(e.getMessage());
		}
	}
}
