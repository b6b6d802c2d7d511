/*
 * Runnable that clears the level screen's stage and leaves only a LoadingTipActor, created with
 * the game and the byte 1.
 */
package cn.melvonix.screen;

import cn.melvonix.stage.LoadingTipActor;

final class ShowLoadingTask implements Runnable {
	 final LevelSelectScreen owner;
	 ShowLoadingTask(LevelSelectScreen screen) {
		 owner = screen;
	}
	@Override
	public final void run() {
		LoadingTipActor loadingTip = new LoadingTipActor(owner.game, (byte) 1);
		owner.stage.clear();
		owner.stage.addActor(loadingTip);
	}
}
