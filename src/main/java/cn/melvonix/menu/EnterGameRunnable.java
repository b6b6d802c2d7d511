/*
 * Runs after the fade-out in bonus mode: it builds a loading tip actor from the screen's context
 * with byte argument 1, clears the screen stage, and adds that actor as the stage's only actor.
 */
package cn.melvonix.menu;

import cn.melvonix.stage.LoadingTipActor;

final class EnterGameRunnable implements Runnable {
    final PlayButtonListener listener;

    EnterGameRunnable(PlayButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        LoadingTipActor loadingActor = new LoadingTipActor(this.listener.panel.screen.context, (byte)1);
        this.listener.panel.screen.stage.clear();
        this.listener.panel.screen.stage.addActor(loadingActor);
    }
}
