/*
 * Second splash step: plays the raw hitgamelogo clip in a stretched full-size view, and when it
 * completes VideoToControlListener opens ActivityControl.
 */
package cn.melvonix.android;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import cn.melvonix.game.R;

public class ActivityVideo extends Activity {

	private Activity activity;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FullScreenVideoView videoView = new FullScreenVideoView(this);
		setContentView(videoView);
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.hitgamelogo));

		videoView.start();

		activity = this;

		videoView.setOnCompletionListener(new VideoToControlListener(this));
		// The error listener only logs and returns false, so a playback error still reaches the
		// completion listener and the chain continues.
		videoView.setOnErrorListener(new VideoErrorListener(this));

	}

}
