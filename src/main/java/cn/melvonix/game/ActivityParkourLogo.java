/*
 * Shows a logo video full screen from the app's raw resources and prepares a second one, holding a
 * partial wake lock between onResume and onPause. onCreate sets only the first view as content and
 * starts it; the second is loaded there but started from onResume, which runs on every resume.
 * What follows the completion or error of either video is left to the four listener objects, each
 * given this activity.
 */
package cn.melvonix.game;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;

import cn.melvonix.android.FullScreenVideoView;

public class ActivityParkourLogo extends Activity {
	FullScreenVideoView secondVideoView;
	private FullScreenVideoView videoView;
	private PowerManager.WakeLock wakeLock = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PowerManager pm = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		// PARTIAL_WAKE_LOCK keeps the CPU running but not the screen, unlike the screen-bright
		// lock in ActivityMain.
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"My Lock");
		this.videoView = new FullScreenVideoView(this);
		this.videoView.setVideoURI(Uri.parse("android.resource://"
				+ getPackageName() + "/" + R.raw.parkourlogo));
		setContentView(this.videoView);
		this.videoView.start();

		this.secondVideoView = new FullScreenVideoView(this);
		this.secondVideoView.setVideoURI(Uri.parse("android.resource://"
				+ getPackageName() + "/" + R.raw.hitgamelogo));
		this.videoView.setOnCompletionListener(new VideoCompletionListener(
				this));
		this.videoView.setOnErrorListener(new VideoErrorListener(this));
		this.secondVideoView
				.setOnCompletionListener(new SecondVideoCompletionListener(this));
		this.secondVideoView
				.setOnErrorListener(new SecondVideoErrorListener(this));
	}

	/** Called when the activity loses foreground state, is about to be paused. */
	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
	}

	/**
	 * Called when the activity begins waiting again or after it was initially
	 * started.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
		this.secondVideoView.start();
	}
}
