package com.melvoto;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

	// give your server registration url here
	static final String SERVER_URL = "https://test.betserver.example/deviceregistration.php";

	// Google project id
	static final String SENDER_ID = "YOUR_SENDER_ID";

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "BookieBoost";

	/**
	 * This action and the EXTRA_MESSAGE key form the contract with any receiver of displayMessage;
	 * both sides must use the same strings.
	 */
	static final String DISPLAY_MESSAGE_ACTION = "com.melvoto.DISPLAY_MESSAGE";

	static final String EXTRA_MESSAGE = "message";
	
	/**
	 * Notifies UI to display a message.
	 * <p>
	 * This method is defined in the common helper because it's used both by
	 * the UI and the background service.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		// Only receivers registered for DISPLAY_MESSAGE_ACTION get this broadcast.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
