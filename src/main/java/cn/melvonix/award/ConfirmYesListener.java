/*
 * Accepts the buy prompt when its right button is released over it. The dialog is disposed and its
 * focus navigator popped. A gold shop page is then opened on the same stage, given the screen's
 * cursor and the upgrade panel.
 */
package cn.melvonix.award;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.GameConfig;
import cn.melvonix.screen.SoundManager;

final class ConfirmYesListener extends InputListener {
    final BuyPromptListener promptListener;
    private final HintDialog2 dialog;
    private final GameConfig screen;

    ConfirmYesListener(BuyPromptListener promptListener, HintDialog2 dialog, GameConfig screen) {
        this.promptListener = promptListener;
        this.dialog = dialog;
        this.screen = screen;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (RenderUtils.isPointInButton(this.dialog.rightButton, x, y)) {
            SoundManager.playClick();
            this.dialog.dispose();
            // The dialog's navigator is popped first, so it is no longer on the cursor when the
            // gold shop page is created and handed that cursor.
            promptListener.panel.shopPanel.screen.cursor.popGroup();
            GoldShopPage resultDialog = new GoldShopPage(this.screen.cursor, this.screen.stage, true, this.promptListener.panel);
            this.screen.stage.addActor(resultDialog);
            super.touchUp(event, x, y, pointer, button);
        }
    }
}
