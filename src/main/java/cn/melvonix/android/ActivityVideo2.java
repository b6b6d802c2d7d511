/*
 * Third splash step: plays the raw parkourlogo clip in a fullscreen window, then
 * Video2CompletionListener opens ActivityGame.
 */
package cn.melvonix.android;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager.LayoutParams;

import cn.melvonix.game.R;

public class ActivityVideo2 extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hides the status bar so the stretched video covers the whole display.
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		FullScreenVideoView videoView = new FullScreenVideoView(this);

		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.parkourlogo));

		setContentView(videoView);

		videoView.start();

		videoView.setOnCompletionListener(new Video2CompletionListener(this));
		// Returning false from the error listener lets a failed clip still end in completion and
		// move on to ActivityGame.
		videoView.setOnErrorListener(new Video2ErrorListener(this));

	}

}
