/*
 * Handles completion of ActivityParkourLogo's first video. It hands playback to the activity's
 * second VideoView, so the two logos play back to back and the second one's own listener takes
 * over.
 */
package cn.melvonix.game;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final ActivityParkourLogo logo;

	VideoCompletionListener(ActivityParkourLogo logo) {
		this.logo = logo;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		// The first logo is done: show the second one, which was loaded in onCreate.
		logo.setContentView(logo.secondVideoView);
		logo.secondVideoView.start();
	}
}
