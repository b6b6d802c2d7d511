/*
 * Handles completion of the second logo video. It starts ActivityMain and finishes
 * ActivityParkourLogo, so the game follows the videos and the logo screen leaves the back stack.
 */
package cn.melvonix.game;

import android.content.Intent;
import android.media.MediaPlayer;

final class SecondVideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final ActivityParkourLogo logo;

	SecondVideoCompletionListener(ActivityParkourLogo logo) {
		this.logo = logo;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		Intent intent = new Intent(logo, ActivityMain.class);
		logo.startActivity(intent);
		logo.finish();
	}
}
