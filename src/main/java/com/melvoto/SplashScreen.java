/*
 * Plays the bundled intro video full screen, then opens GCMMainActivity when the video completes,
 * fails to set up, or reports a playback error.
 */
package com.melvoto;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.melvoto.badge.ShortcutBadger;

// Activity for splash screen
public class SplashScreen extends Activity {
	DisplayMetrics dm;
	VideoView video_player_view;
	MediaController media_Controller;
	SurfaceView sur_View;
	/**
	 * Resource URI built from the package name and the raw resource id of the intro clip.
	 */
	String uriPath = "android.resource://com.melvoto/" + R.raw.intro;

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView below, otherwise the request
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ShortcutBadger.with(getApplicationContext())
				.remove();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.setStatusBarColor(
					ContextCompat.getColor(this, R.color.primary_dark));

		}

		try {
			video_player_view = (VideoView) findViewById(R.id.video_player_view);
			video_player_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					jump();

				}
			});
			// media_Controller is never assigned, so null is passed and no playback controls
			// appear.
			video_player_view.setMediaController(media_Controller);
			video_player_view.setVideoPath(uriPath);
			video_player_view.start();
		} catch (Exception e) {
			// If setup throws, go straight to the next screen.
			jump();
		}
		// Finishes directly; because finish() has already run, a later completion callback
		// reaching jump() returns early at isFinishing().
		video_player_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Intent intent = new Intent(SplashScreen.this, GCMMainActivity.class);
				startActivity(intent);
				finish();
				return false;
			}
		});

	}

	private void jump() {
		// Makes repeat calls do nothing once the first call has started the next screen and
		// finished this one.
		if (isFinishing())
			return;

		Intent intent = new Intent(SplashScreen.this,
				GCMMainActivity.class);
		startActivity(intent);
		finish();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// Reapplies the full-screen flag whenever a configuration change is delivered here.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

}
