package cn.melvonix.award;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

/**
 * Used when diamonds are short: closes the hint dialog and opens a GoldShopPage instead.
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
            this.dialog.card.shopPanel.removeActor(this.dialog.card.shopPanel.darkOverlay);
            this.dialog.card.shopPanel.removeActor(this.dialog);
            this.dialog.dispose();
            // The hint dialog's navigator is popped before the GoldShopPage is created with the
            // same cursor.
            this.dialog.card.shopPanel.screen.cursor.popGroup();
            GoldShopPage resultDialog = new GoldShopPage(this.dialog.card.shopPanel.screen.cursor, this.dialog.card.shopPanel.screen.stage, false, null);
            // Added to the screen stage rather than to the shop panel, unlike the hint dialog.
            this.dialog.card.shopPanel.screen.stage.addActor(resultDialog);
            super.touchUp(event, x, y, pointer, button);
        }

    }
}
