/*
 * Handles Google Cloud Messaging callbacks. Registration and unregistration are passed on to
 * ServerUtilities, and errors are shown through CommonUtilities. onMessage stores the pushed badge
 * count and broadcasts "badge_count". When the "price" text is present, it may set the launcher
 * badge, start UpdaterServiceManager and post a notification. It then broadcasts to the matching
 * offer screen and saves any update link and version. generateNotification picks the activity to
 * open from the text before the first colon.
 */
package com.melvoto;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;

import com.melvoto.badge.ShortcutBadgeException;
import com.melvoto.badge.ShortcutBadger;
import com.melvoto.latestApp.LatestAppPref;
import com.melvoto.latestApp.SharedpreferenceUtility;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

	private AlarmManager alarmMgr;
	public static int count = 0;

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	/**
	 * Method called on device registered
	 **/
	@Override
	protected void onRegistered(Context context, String registrationId) {
		CommonUtilities.displayMessage(context,
				"Your device registered with GCM");
		// Sends the new registration id to the app's server, so that it can push messages to this
		// device.
		ServerUtilities.register(context, registrationId);
	}

	/**
	 * Method called on device unregistred
	 * */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_unregistered));
		ServerUtilities.unregister(context, registrationId);
	}

	/**
	 * Method called on Receiving a new message
	 * */
	@Override
	public void onMessage(Context context, Intent intent) {

		String type = intent.getExtras().getString("type");
		String apk = intent.getExtras().getString("apk");
		String version = intent.getExtras().getString("version");
		String badge = intent.getExtras().getString("badge");
		// Saved even when absent, so a message without "badge" overwrites the stored value with
		// null.
		SharedpreferenceUtility.getInstance(this).putString(
				SharedpreferenceUtility.Badge, badge);
		if (badge != null) {

			Intent broadCastIntent = new Intent("badge_count");
			context.sendBroadcast(broadCastIntent);
		}
		String notification = intent.getExtras().getString("notification");

		String message = intent.getExtras().getString("price");

		// The "price" extra is the message text; without it, nothing is shown, posted or broadcast
		// to the offer screens.
		if (message != null) {
			CommonUtilities.displayMessage(context, message);

			if (notification != null && notification.length() > 0) {
				// With "off", no badge or notification is produced, but the screen broadcasts
				// below still go out, as they do for any non-empty value.
				if (notification.equalsIgnoreCase("off")) {

				} else if (notification.equalsIgnoreCase("on")) {
					try {
						// A missing or non-numeric badge makes parseInt throw; the error is
						// caught, and the service start and notification still run.
						ShortcutBadger.setBadge(getApplicationContext(),
								Integer.parseInt(badge));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (ShortcutBadgeException e) {
						e.printStackTrace();
					}
					startService(new Intent(getApplicationContext(),
							UpdaterServiceManager.class));
					generateNotification(context, message);
					
				}
				// Matches by substring, and the first match wins. For example, "Free Offer: $25
				// bonus" sends "unique_free", which FreeBetsOffers refreshes on while it is
				// started.
				if (message.contains("Free Offer")) {
					Intent i = new Intent("unique_free");
					// add data
					i.putExtra("message", message);
					context.sendBroadcast(i);

				} else if (message.contains("Special Offer")) {
					Intent i = new Intent("unique_special");
					// add data
					i.putExtra("message", message);
					context.sendBroadcast(i);

				} else if (message.contains("Bet Tools")) {
					Intent i = new Intent("unique_tools");
					// add data
					i.putExtra("message", message);
					context.sendBroadcast(i);
				}

			}

		}

		// The update info is saved only when type, apk and version are all present.
		if (type != null && apk != null && version != null) {
			LatestAppPref appPref = LatestAppPref.getInstance(this);
			appPref.putString(LatestAppPref.LATEST_APK, apk);
			appPref.putString(LatestAppPref.LATEST_VER, version);
		}
	}

	/**
	 * Method called on receiving a deleted message
	 * */
	@Override
	protected void onDeletedMessages(Context context, int total) {
		// The format string gets the count of messages the server reports as deleted.
		String message = getString(R.string.gcm_deleted, total);
		CommonUtilities.displayMessage(context, message);
		// notifies user
		generateNotification(context, message);
	}

	/**
	 * Method called on Error
	 * */
	@Override
	public void onError(Context context, String errorId) {
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_recoverable_error, errorId));
		// The base class decides whether the error is retried.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	private static void generateNotification(Context context, String message) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String app_name = context.getString(R.string.app_name);
		Intent notificationIntent;
		// For example, "Special Offer:Bet now" splits into "Special Offer" and opens
		// SpecialBetsOffers. "Free Offer : x" leaves a trailing space in the first part, so it
		// falls through to GCMMainActivity.
		String[] parts = message.split(":");
		if (parts[0].equalsIgnoreCase("Free Offer")) {
			notificationIntent = new Intent(context, FreeBetsOffers.class);
			notificationIntent.putExtra("fromNotification", "fromNotification");
		} else if (parts[0].equalsIgnoreCase("Special Offer")) {
			notificationIntent = new Intent(context, SpecialBetsOffers.class);
			notificationIntent.putExtra("fromNotification", "fromNotification");
		} else if (parts[0].equalsIgnoreCase("Bet Tools")) {
			notificationIntent = new Intent(context, Extras.class);
			notificationIntent.putExtra("fromNotification", "fromNotification");

		} else {
			notificationIntent = new Intent(context, GCMMainActivity.class);
		}

		// Brings an existing instance of the target activity to the top instead of stacking a new
		// one.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);

		Notification notification = new NotificationCompat.Builder(context)
				.setContentIntent(intent).setSmallIcon(R.drawable.icon)
				.setWhen(System.currentTimeMillis())
				.setContentTitle(app_name).setContentText(message).build();

		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// A fixed id means each new notification replaces the one already shown.
		int notificationId = 0;

		notificationManager.notify(notificationId, notification);

	}

}
