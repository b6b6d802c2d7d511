/*
 * Closes the reward screen. A release over the card's close button plays a click, clears the shop
 * panel's purchased flag and purchaseDialog, and removes and disposes the card and its RewardView.
 * It then pops the focus group that RewardGrantTask pushed for the close button.
 */
package cn.melvonix.award;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;
import cn.melvonix.menu.ShopPanel;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class RewardCloseListener extends InputListener {
    final RewardCard card;
    private final ShopPanel shopPanel;
    private final RewardView view;

    RewardCloseListener(final RewardCard card, final ShopPanel shopPanel, final RewardView view) {
        this.card = card;
        this.shopPanel = shopPanel;
        this.view = view;
    }

    @Override
    public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        return true;
    }

    @Override
    public void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        super.touchUp(event, x, y, pointer, button);
        if (RenderUtils.isPointInButton(this.card.closeButton, x, y)) {
            SoundManager.playClick();
            this.shopPanel.purchased = false;
            // The card is detached before view.dispose, which removes the view and frees the wheel
            // atlases and the dark overlay.
            this.card.remove();
            this.view.dispose();
            this.card.dispose();
            this.shopPanel.game.cursor.popGroup();
            this.shopPanel.purchaseDialog = null;
        }
    }
}
