/*
 * Runnable that runs after the fade-out: it saves the chosen scene as the role, then opens
 * LevelSelectScreen.
 */
package cn.melvonix.screen;

import cn.melvonix.data.SaveManager;

final class OpenStartScreenTask implements Runnable {
	final SceneSelectScreen owner;
	OpenStartScreenTask(SceneSelectScreen screen) {
		owner = screen;
	}
	@Override
	public final void run() {
		SaveManager.setRole(owner.selectedScene);
		owner.game.setScreen(new LevelSelectScreen(owner.game));
	}
}
