/*
 * Runnable that opens a new SceneSelectScreen with the game taken from the FadeOutStartListener's
 * screen.
 */
package cn.melvonix.screen;

/**
 * Passes the level screen as previous.
 */
final class ToSceneSelectTask implements Runnable {
	 final FadeOutStartListener owner;
	 ToSceneSelectTask(FadeOutStartListener transition) {
		 owner = transition;
	}
	@Override
	public final void run() {
		owner.screen.game.setScreen(new SceneSelectScreen(owner.screen.game, owner.screen));
	}
}
