package cn.melvonix.award;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

/**
 * Used when diamonds are short: closes the hint dialog and opens a ResultDialog instead.
 */
final class ShopRedirectListener extends InputListener {

    final HintDialog dialog;

    ShopRedirectListener(HintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if(RenderUtils.isPointInButton(this.dialog.buyButton, x, y)) {
            SoundManager.playClick();
            this.dialog.screen.gameContext.removeActor(this.dialog.screen.gameContext.hintButton);
            this.dialog.screen.gameContext.removeActor(this.dialog);
            this.dialog.dispose();
            // The hint dialog's navigator is popped before the ResultDialog is created with the
            // same overlayManager.
            this.dialog.screen.gameContext.screen.overlayManager.dismiss();
            ResultDialog resultDialog = new ResultDialog(this.dialog.screen.gameContext.screen.overlayManager, this.dialog.screen.gameContext.screen.stage, false, null);
            // Added to the screen stage rather than to gameContext, unlike the hint dialog.
            this.dialog.screen.gameContext.screen.stage.addActor(resultDialog);
            super.touchUp(event, x, y, pointer, button);
        }

    }
}
