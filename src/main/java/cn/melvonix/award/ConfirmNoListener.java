/*
 * Dismisses the buy prompt when its left button is released over it, and opens nothing else.
 */
package cn.melvonix.award;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

final class ConfirmNoListener extends InputListener {
    final BuyPromptListener promptListener;
    private final HintDialog2 dialog;

    ConfirmNoListener(BuyPromptListener promptListener, HintDialog2 dialog) {
        this.promptListener = promptListener;
        this.dialog = dialog;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // The release point must still be inside the button, so sliding off before lifting cancels
        // the tap.
        if (RenderUtils.isPointInButton(this.dialog.leftButton, x, y)) {
            SoundManager.playClick();
            this.dialog.dispose();
            // Pops the navigator that BuyPromptListener pushed for the dialog, so focus returns to
            // the upgrade panel's navigator.
            promptListener.panel.shopPanel.screen.cursor.popGroup();
            super.touchUp(event, x, y, pointer, button);
        }
    }
}
