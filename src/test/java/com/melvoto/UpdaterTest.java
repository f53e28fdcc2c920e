/*
 * Checks the update notification that UpdaterServiceManager builds from the version and apk url
 * stored in LatestAppPref. Version 1.2 with an apk url must post a notification that views that
 * url. Version 1.0, an empty apk url or an empty version must post nothing.
 */
package com.melvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melvoto.latestApp.LatestAppPref;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdaterTest extends AppTest {

	List<Notification> offerUpdate(String version, String apk) {
		LatestAppPref pref = LatestAppPref.getInstance(app);
		pref.putString(LatestAppPref.LATEST_VER, version);
		pref.putString(LatestAppPref.LATEST_APK, apk);
		// startCommand(0, 1) passes flags 0 and start id 1; the service must have stopped itself
		// by the time this returns, so any notification is already posted.
		UpdaterServiceManager service = Robolectric.buildService(UpdaterServiceManager.class).create().startCommand(0, 1).get();
		assertTrue(shadowOf(service).isStoppedBySelf());
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void aNewerVersionIsOfferedThroughItsApkUrl() {
		List<Notification> posted = offerUpdate("1.2", "https://admin.betserver.example/apk/app-1.2.apk");
		Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("https://admin.betserver.example/apk/app-1.2.apk", open.getDataString());
	}

	@Test
	public void theInstalledVersionOrNoApkOffersNothing() {
		// All three calls share one test and one notification list, so every one of them must
		// leave it empty.
		assertTrue(offerUpdate("1.0", "https://admin.betserver.example/apk/app-1.0.apk").isEmpty());
		assertTrue(offerUpdate("1.2", "").isEmpty());
		assertTrue(offerUpdate("", "https://admin.betserver.example/apk/app-1.2.apk").isEmpty());
	}
}
