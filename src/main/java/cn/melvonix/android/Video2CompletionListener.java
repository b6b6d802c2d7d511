/*
 * When the parkourlogo clip finishes, opens ActivityGame and finishes ActivityVideo2, ending the
 * splash chain at the title screen.
 */
package cn.melvonix.android;

import android.content.Intent;
import android.media.MediaPlayer;

final class Video2CompletionListener implements MediaPlayer.OnCompletionListener {
	final ActivityVideo2 video;

	Video2CompletionListener(ActivityVideo2 video) {
		this.video = video;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		Intent intent = new Intent(video, ActivityGame.class);
		video.startActivity(intent);
		video.finish();
	}
}
