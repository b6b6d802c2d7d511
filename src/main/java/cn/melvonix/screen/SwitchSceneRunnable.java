/*
 * Runs when the fade-out ends: it clears every actor from the GameConfig stage and adds a
 * LoadingTipActor built from the screen's context and the byte 2.
 */
package cn.melvonix.screen;

import cn.melvonix.stage.LoadingTipActor;

/** 场景切换回调 */
final class SwitchSceneRunnable implements Runnable {
	final FadeOutToMenuListener listener;

	SwitchSceneRunnable(FadeOutToMenuListener listener) {
		this.listener=listener;
	}

	@Override
	public final void run() {
		LoadingTipActor loadingRenderer=new LoadingTipActor(listener.screen.context, (byte)2);
		listener.screen.stage.clear();
		listener.screen.stage.addActor(loadingRenderer);
	}
}
