/*
 * Checks the splash screen. It must play the bundled intro video and clear the launcher badge to 0
 * at once. Once the video completes or fails, it must open the home screen a single time and
 * finish.
 */
package com.melvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

	@Test
	public void splashPlaysTheIntroClearsTheBadgeAndOpensHomeOnceWhenItEnds() {
		SplashScreen splash = open(SplashScreen.class);
		VideoView video = (VideoView) splash.findViewById(R.id.video_player_view);
		assertEquals("android.resource://com.melvoto/" + R.raw.intro, shadowOf(video).getVideoPath());
		assertEquals(List.of(0), badges());
		// No screen may start before the video has ended.
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Completion fires twice, yet home must be started only once.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		Intent home = shadowOf(splash).getNextStartedActivity();
		assertEquals(GCMMainActivity.class.getName(), home.getComponent().getClassName());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aVideoThatFailsOpensHome() {
		SplashScreen splash = open(SplashScreen.class);
		VideoView video = (VideoView) splash.findViewById(R.id.video_player_view);
		// An error from the player must lead to home just as completion does.
		shadowOf(video).getOnErrorListener().onError(null, 1, 0);
		assertEquals(GCMMainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
