/*
 * Runnable posted by ActivityIGame that opens ActivityVideo and finishes the first splash
 * activity.
 */
package cn.melvonix.android;

import android.content.Intent;

final class StartVideoTask implements Runnable {
	final ActivityIGame game;

	StartVideoTask(ActivityIGame game) {
		this.game = game;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(game, ActivityVideo.class);
		game.startActivity(intent);
		game.finish();
	}
}
