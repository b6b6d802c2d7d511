/*
 * When the hitgamelogo clip finishes, opens ActivityControl and finishes ActivityVideo, moving the
 * splash chain to its next step.
 */
package cn.melvonix.android;

import android.content.Intent;
import android.media.MediaPlayer;

final class VideoToControlListener implements MediaPlayer.OnCompletionListener {
	final ActivityVideo video;

	VideoToControlListener(ActivityVideo video) {
		this.video = video;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {

		Intent intent = new Intent(video, ActivityControl.class);
		video.startActivity(intent);
		video.finish();

	}
}
