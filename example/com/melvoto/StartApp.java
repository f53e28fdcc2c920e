/*
 * Drives the launch path in order: ending the splash video gives the intent that builds the home
 * screen, home's setup starts a service whose intent is handed to GCMIntentService, and idling the
 * main looper lets the resulting broadcast reach the label.
 */
package com.melvoto;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import webserver.WebServerStub;

/**
 * Starts the app as the launcher would, under Robolectric, against the web server stand-in, and
 * prints what each screen shows. An example, not a test:
 *   mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Each of the three system properties must be set, since an unset one is null and the call
		// fails before any server starts.
		WebServerStub server = WebServerStub.start(443, Paths.get(System.getProperty("stub.data")),
				Paths.get(System.getProperty("stub.keystore")), System.getProperty("stub.password").toCharArray());
		try {
			SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
			VideoView video = (VideoView) splash.findViewById(R.id.video_player_view);
			System.out.println("SplashScreen plays " + shadowOf(video).getVideoPath());
			// Firing the completion listener by hand plays the end of the video, and the next line
			// expects the splash to have started an activity by then.
			shadowOf(video).getOnCompletionListener().onCompletion(null);

			Intent next = shadowOf(splash).getNextStartedActivity();
			GCMMainActivity home = Robolectric.buildActivity(GCMMainActivity.class, next).setup().get();
			Intent registration = shadowOf(home).getNextStartedService();
			Robolectric.buildIntentService(GCMIntentService.class, registration).create().handleIntent();
			// Runs the work queued on the main looper, so the receiver's append lands before the
			// label is read.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println(next.getComponent().getShortClassName() + " shows: "
					+ ((TextView) home.findViewById(R.id.lblMessage)).getText());
			System.out.println("The server holds the registrations " + server.registrations());
		} finally {
			// Frees port 443 even when a step above throws.
			server.stop();
		}
	}
}
