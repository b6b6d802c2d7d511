/*
 * Switches the game to a new SceneSelectScreen built on the context reached through the owning
 * listener's panel, passing null as its second argument.
 */
package cn.melvonix.menu;

import cn.melvonix.screen.SceneSelectScreen;

final class ChangeScreenRunnable implements Runnable {
    final PlayButtonListener owner;

    ChangeScreenRunnable(PlayButtonListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        SceneSelectScreen sceneSelect = new SceneSelectScreen(owner.panel.screen.context,
            null);
        owner.panel.screen.context.setScreen(sceneSelect);
    }
}
