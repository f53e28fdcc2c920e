/*
 * Checks the navigation shared by the five main screens. Each screen must show its drawer label as
 * the action bar title, except the home screen. Its toggle button must open and close the drawer,
 * and each drawer row must start the matching screen. Every screen is built while offline, so no
 * fetch result arrives in the middle of the checks. The order of SCREENS must match the
 * drawer_items array, because row i is expected to start SCREENS.get(i).
 */
package com.melvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends AppTest {

	static final List<Class<? extends Activity>> SCREENS = List.of(GCMMainActivity.class, MyBookie.class,
			FreeBetsOffers.class, SpecialBetsOffers.class, Extras.class);

	/** DrawerLayout only animates while it is drawn. */
	static void drawFrames(Activity screen) {
		// Drawing into an offscreen 480x800 bitmap is what drives the drawer's animation; 60
		// frames of 16 ms advance the main looper by about 960 ms, long enough for the slide to
		// finish.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			screen.getWindow().getDecorView().draw(canvas);
		}
	}

	@Test
	public void everyScreenIsTitledAndItsToggleOpensTheDrawerWhoseItemsOpenEachScreen() {
		offline();
		List<String> labels = List.of(app.getResources().getStringArray(R.array.drawer_items));
		assertEquals(List.of("Home", "My Bookies", "Signup Bonuses", "Special Offers", "Bet Tools"), labels);
		for (int s = 0; s < SCREENS.size(); s++) {
			Class<? extends Activity> screenClass = SCREENS.get(s);
			AppCompatActivity screen = (AppCompatActivity) open(screenClass);
			// Index 0, the home screen, gets no title check; every other screen's custom action
			// bar view must read its drawer label.
			if (s > 0)
				assertEquals(labels.get(s), ((TextView) screen.getSupportActionBar().getCustomView()).getText().toString());
			DrawerLayout drawer = (DrawerLayout) screen.findViewById(R.id.drawer_layout);
			assertFalse(drawer.isDrawerOpen(GravityCompat.START));
			screen.findViewById(R.id.toggle_button).performClick();
			drawFrames(screen);
			// The class name is the assertion message, so a failure names the screen whose drawer
			// stayed shut.
			assertTrue(screenClass.getSimpleName(), drawer.isDrawerOpen(GravityCompat.START));

			ListView items = (ListView) screen.findViewById(R.id.left_drawer);
			for (int i = 0; i < SCREENS.size(); i++) {
				// performItemClick gets i as both position and id; getNextStartedActivity consumes
				// each started intent, so every pass of the loop sees only the intent its own
				// click started.
				items.performItemClick(null, i, i);
				assertEquals(SCREENS.get(i).getName(),
						shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
			}
			screen.findViewById(R.id.toggle_button).performClick();
			drawFrames(screen);
			assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		}
	}
}
