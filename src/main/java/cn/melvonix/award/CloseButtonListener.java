/*
 * Closes the upgrade panel when the close button is released over it. If an upgrade was bought, it
 * saves user data first. It then detaches the overlay and the panel, frees the panel's own assets
 * and pops the focus navigator the panel pushed.
 */
package cn.melvonix.award;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.SaveManager;
import cn.melvonix.screen.SoundManager;

final class CloseButtonListener extends InputListener {
    final UpgradePanel panel;

    CloseButtonListener(UpgradePanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning true claims the touch, so touchUp is delivered to this listener.
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (RenderUtils.isPointInButton(this.panel.closeButton, x, y)) {
            SoundManager.playClick();
            if (panel.upgraded) {
                SaveManager.saveUserData();
            }
            this.panel.shopPanel.removeActor(this.panel.shopPanel.darkOverlay);
            this.panel.shopPanel.removeActor(this.panel);
            this.panel.dispose();
            this.panel.shopPanel.screen.cursor.popGroup();

            super.touchUp(event, x, y, pointer, button);
        }
    }
}
