/*
 * Listens on the play panel's start button. Touch-down is always claimed so that touch-up arrives
 * here. A release inside the button saves user data, plays a click, and queues a 0.3 s fade-out
 * followed by a runnable that leaves the menu.
 */
package cn.melvonix.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.SaveManager;
import cn.melvonix.screen.SoundManager;

final class PlayButtonListener extends InputListener {
    final PlayEquipPanel panel;

    PlayButtonListener(PlayEquipPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // A release outside the button does nothing, and super.touchUp is reached only on a hit.
        if (RenderUtils.isPointInButton(this.panel.startButton, x, y)) {
            // User data is written before the transition is queued.
            SaveManager.saveUserData();
            SoundManager.playClick();
            // In both branches the stage fades out over 0.3 s first, and the runnable only runs
            // afterwards. The panel's bonusMode decides which runnable that is.
            if (this.panel.bonusMode) {
                this.panel.screen.stage.addAction(Actions.sequence(Actions.fadeOut(0.3F), Actions.run(new EnterGameRunnable(this))));
            } else {
                this.panel.screen.stage.addAction(Actions.sequence(Actions.fadeOut(0.3F), Actions.run(new ChangeScreenRunnable(this))));
            }

            super.touchUp(event, x, y, pointer, button);
        }
    }
}
