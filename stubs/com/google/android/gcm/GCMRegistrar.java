/*
 * Stand-in for the GCM client library's GCMRegistrar (no registry serves it, and no push service
 * is reachable): register answers as the push service would, with a registration id for this app
 * and sender, delivered to the app's GCMIntentService.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.UUID;

public final class GCMRegistrar {

	public static void register(Context context, String... senderIds) {
		String app = context.getPackageName();
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.setClassName(context, app + ".GCMIntentService");
		intent.putExtra("registration_id",
				"APA91" + UUID.nameUUIDFromBytes((app + Arrays.toString(senderIds)).getBytes()));
		context.startService(intent);
	}
}
