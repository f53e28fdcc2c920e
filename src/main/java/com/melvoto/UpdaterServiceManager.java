/*
 * Each start command reads the stored version and apk url from LatestAppPref, compares the version
 * with the installed versionName, and posts at most one notification under the fixed id 1, so a
 * later offer replaces an earlier one; binding is refused with null.
 */
package com.melvoto;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.v7.app.NotificationCompat;

import com.melvoto.latestApp.LatestAppPref;

/**
 * Offers the latest version: when the stored latest version differs from the installed
 * versionName and an apk url is stored, a notification opens that url. Then it stops itself.
 */
public class UpdaterServiceManager extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LatestAppPref pref = LatestAppPref.getInstance(this);
		String latestVersion = pref.getString(LatestAppPref.LATEST_VER);
		String apk = pref.getString(LatestAppPref.LATEST_APK);
		try {
			String installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			// An empty stored version or url means there is no offer. For example, a stored 2.0
			// against an installed 1.1 notifies, while a stored 1.1 against 1.1 does not; any
			// difference counts, so an older stored version notifies too.
			if (latestVersion.length() > 0 && apk.length() > 0 && !latestVersion.equals(installed)) {
				PendingIntent open = PendingIntent.getActivity(this, 0,
						new Intent(Intent.ACTION_VIEW, Uri.parse(apk)), 0);
				// With auto-cancel set, a tap on the notification also removes it.
				Notification notification = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.icon)
						.setContentTitle(getString(R.string.app_name))
						.setContentText(getString(R.string.update_available)).setContentIntent(open)
						.setAutoCancel(true).build();
				((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1, notification);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package can't be found, this is only printed and the service still
			// stops.
			e.printStackTrace();
		}
		stopSelf();
		// A killed process is not restarted for this command.
		return START_NOT_STICKY;
	}
}
