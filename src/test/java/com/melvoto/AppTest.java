package com.melvoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import webserver.WebServerStub;

/** Each test runs against the web server stand-in on the shipped data, with a launcher that shows badges. */
public abstract class AppTest {

	static final String BADGE_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

	WebServerStub server;
	Application app;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "launcher.example";
		launcher.activityInfo.name = "Badges";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(BADGE_UPDATE), launcher);
		serve(Paths.get(System.getProperty("stub.data")));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	void serve(Path data) throws Exception {
		if (server != null)
			server.stop();
		server = WebServerStub.start(443, data, Paths.get(System.getProperty("stub.keystore")),
				System.getProperty("stub.password").toCharArray());
	}

	/** Restarts the stand-in on the given data lines. */
	void serve(String... lines) throws Exception {
		Path data = Files.createTempFile("data", ".txt");
		Files.write(data, List.of(lines));
		serve(data);
	}

	static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the app's worker threads have handed on what the condition waits for. */
	static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	static void untilToast(String text) throws InterruptedException {
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	void offline() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The counts the app has set on the launcher badge, oldest first. */
	List<Integer> badges() {
		List<Integer> counts = new ArrayList<>();
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if (i.getAction().endsWith("BADGE_COUNT_UPDATE"))
				counts.add(i.getIntExtra("badge_count", -1));
		return counts;
	}

	/** The broadcasts the app sent with this action. */
	List<Intent> broadcasts(String action) {
		List<Intent> sent = new ArrayList<>();
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if (action.equals(i.getAction()))
				sent.add(i);
		return sent;
	}
}
