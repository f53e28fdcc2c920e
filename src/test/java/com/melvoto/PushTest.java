/*
 * Drives GCMIntentService directly with hand-built intents and checks what each kind of message
 * leaves behind. That covers registration and unregistration with the server and the stored and
 * broadcast badge count. It also covers the display broadcast, the notification and the screen it
 * opens, the refetch broadcast, the update service start and the update data in LatestAppPref.
 * Robolectric records the broadcasts, notifications and started services, and each test reads them
 * back after push returns.
 */
package com.melvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.melvoto.latestApp.LatestAppPref;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {

	static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	/**
	 * The service is created and its intent handled on the test thread, so all its work is done
	 * when push returns; setClass gives every intent the service's component, even one built from
	 * a bare action.
	 */
	static void push(Intent intent) {
		intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), GCMIntentService.class);
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
	}

	/**
	 * Extras are read as key, value pairs, so callers pass an even number of strings.
	 */
	static Intent message(String... extras) {
		Intent intent = new Intent(RECEIVE);
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return intent;
	}

	List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/**
	 * Names the activity that tapping the notification would start, taken from the intent saved in
	 * its PendingIntent.
	 */
	static String opens(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
	}

	@Test
	public void homeRegistersTheDeviceWithTheServerAndShowsEachMessage() {
		GCMMainActivity home = open(GCMMainActivity.class);
		// Home must start the service with a registration intent. Handing that same intent to push
		// completes the round trip, after which its registration_id must be the only one the
		// server holds.
		Intent registration = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
		push(registration);

		String regId = registration.getStringExtra("registration_id");
		assertEquals(Set.of(regId), server.registrations());
		// The text reaches the label through the main looper, so the looper is drained before the
		// label is read.
		idle();
		assertEquals("Your device registered with GCM\n", ((TextView) home.findViewById(R.id.lblMessage)).getText().toString());

		// Unregistration reuses the registration action with the id under the unregistered key;
		// afterwards the server must hold no registrations.
		push(new Intent(registration.getAction()).putExtra("unregistered", regId));
		assertEquals(Set.of(), server.registrations());
		idle();
		assertTrue(((TextView) home.findViewById(R.id.lblMessage)).getText().toString()
				.endsWith(app.getString(R.string.gcm_unregistered) + "\n"));
	}

	@Test
	public void anOfferMessageSetsTheBadgeAndPostsANotificationThatOpensItsScreen() {
		// One message carries every field: the price text, notification on, a badge of 3, and an
		// update type with its apk url and version.
		push(message("price", "Free Offer: $25 signup bonus", "notification", "on", "badge", "3", "type", "update",
				"apk", "https://admin.betserver.example/apk/app-1.2.apk", "version", "1.2"));

		// The badge count is expected as the string "3" under the Badge key in
		// SharedpreferenceUtility's own file.
		assertEquals("3", app.getSharedPreferences("SharedpreferenceUtility", Context.MODE_PRIVATE).getString("Badge", null));
		assertEquals(1, broadcasts("badge_count").size());
		assertEquals("Free Offer: $25 signup bonus",
				broadcasts(CommonUtilities.DISPLAY_MESSAGE_ACTION).get(0).getStringExtra(CommonUtilities.EXTRA_MESSAGE));
		assertEquals(List.of(3), badges());
		// The update type must start UpdaterServiceManager, and the apk url and version must be
		// kept in LatestAppPref.
		assertEquals(UpdaterServiceManager.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Notification n = notifications().get(0);
		assertEquals(FreeBetsOffers.class.getName(), opens(n));
		assertEquals("fromNotification", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("fromNotification"));
		assertEquals(1, broadcasts("unique_free").size());
		assertEquals("1.2", LatestAppPref.getInstance(app).getString(LatestAppPref.LATEST_VER));
		assertEquals("https://admin.betserver.example/apk/app-1.2.apk",
				LatestAppPref.getInstance(app).getString(LatestAppPref.LATEST_APK));
	}

	@Test
	public void theMessagePrefixChoosesTheScreenAndTheRefetch() {
		// The price prefix chooses both the screen the notification opens and the refetch action
		// sent.
		push(message("price", "Special Offer: double odds", "notification", "on"));
		assertEquals(SpecialBetsOffers.class.getName(), opens(notifications().get(0)));
		assertEquals(1, broadcasts("unique_special").size());

		push(message("price", "Bet Tools: new calculator", "notification", "on"));
		assertEquals(Extras.class.getName(), opens(notifications().get(0)));
		assertEquals(1, broadcasts("unique_tools").size());

		// Text without any of the prefixes is expected to open the home screen.
		push(message("price", "Good luck this weekend", "notification", "on"));
		assertEquals(GCMMainActivity.class.getName(), opens(notifications().get(0)));
	}

	@Test
	public void withNotificationOffNothingIsPostedAndNoBadgeIsSet() {
		// With notification off the message is still displayed and the refetch still broadcast,
		// but no notification, launcher badge or service start follows, even though a badge of 5
		// is sent.
		push(message("price", "Free Offer: quiet", "notification", "off", "badge", "5"));
		assertEquals(1, broadcasts(CommonUtilities.DISPLAY_MESSAGE_ACTION).size());
		assertTrue(notifications().isEmpty());
		assertTrue(badges().isEmpty());
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(1, broadcasts("unique_free").size());
	}

	@Test
	public void aMessageWithoutPriceOnlyStoresTheBadge() {
		// Without a price there is nothing to display or notify, yet the badge count is still
		// broadcast.
		push(message("badge", "2", "notification", "on"));
		assertEquals(1, broadcasts("badge_count").size());
		assertTrue(broadcasts(CommonUtilities.DISPLAY_MESSAGE_ACTION).isEmpty());
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void deletedMessagesAndErrorsAreShown() {
		// The deleted count, here 4, is formatted into gcm_deleted and must appear both as the
		// notification text and as the first display broadcast.
		push(message("message_type", "deleted_messages", "total_deleted", "4"));
		String deleted = app.getString(R.string.gcm_deleted, 4);
		assertEquals(deleted, notifications().get(0).extras.getString(Notification.EXTRA_TEXT));

		push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "INVALID_SENDER"));
		push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		List<Intent> shown = broadcasts(CommonUtilities.DISPLAY_MESSAGE_ACTION);
		assertEquals(deleted, shown.get(0).getStringExtra(CommonUtilities.EXTRA_MESSAGE));
		assertEquals(app.getString(R.string.gcm_error, "INVALID_SENDER"), shown.get(1).getStringExtra(CommonUtilities.EXTRA_MESSAGE));
		assertEquals(app.getString(R.string.gcm_recoverable_error, "SERVICE_NOT_AVAILABLE"),
				shown.get(2).getStringExtra(CommonUtilities.EXTRA_MESSAGE));
		// This bound catches any display broadcast beyond the three expected.
		assertFalse(shown.size() > 3);
	}
}
