/*
 * Handles the play panel's back button: on a release inside the button it plays a click, disposes
 * the panel and asks the screen to show the main menu.
 */
package cn.melvonix.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

final class BackButtonListener2 extends InputListener {
    final PlayEquipPanel panel;

    BackButtonListener2(PlayEquipPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning true makes scene2d send the later touchUp to this listener.
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        super.touchUp(event, x, y, pointer, button);
        if (RenderUtils.isPointInButton(this.panel.backButton, x, y)) {
            SoundManager.playClick();
            this.panel.dispose();
            this.panel.screen.showMainMenu();
        }
    }
}
