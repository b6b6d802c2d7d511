/*
 * Handles a release on the affordable dialog's buy button: after the click sound it unlocks the
 * card, then takes the overlay and the dialog off the shop panel and frees the dialog's atlas.
 */
package cn.melvonix.award;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

/**
 * Confirms the purchase through unlock and closes the dialog.
 */
final class BuyConfirmListener extends InputListener {

    final HintDialog dialog;

    BuyConfirmListener(HintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning true claims the touch, so scene2d delivers the matching touchUp to this
        // listener.
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // A release outside the buy button does nothing.
        if(RenderUtils.isPointInButton(this.dialog.buyButton, x, y)) {
            SoundManager.playClick();
            this.dialog.card.unlock();
            this.dialog.card.shopPanel.removeActor(this.dialog.card.shopPanel.darkOverlay);
            this.dialog.card.shopPanel.removeActor(this.dialog);
            this.dialog.dispose();
            super.touchUp(event, x, y, pointer, button);
        }
    }
}
