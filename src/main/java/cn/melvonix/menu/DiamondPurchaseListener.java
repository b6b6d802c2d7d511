/*
 * Carries out a diamond purchase when a release lands on the diamond button. It does no balance
 * check of its own: ShopPanel.act takes it off the button and installs DiamondShortageListener
 * once skillLevels[1] drops below the price.
 */
package cn.melvonix.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.award.RewardView;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

final class DiamondPurchaseListener extends InputListener {

    final ShopPanel panel;

    DiamondPurchaseListener(final ShopPanel shopPanel) {
        super();
        this.panel = shopPanel;
    }

    public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        return true;
    }

    public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        super.touchUp(event, x, y, pointer, button);
        if (RenderUtils.isPointInButton(this.panel.diamondButton, x, y)) {
            SoundManager.playClick();
            this.panel.purchased = true;
            // Deducts the literal 15, not ShopPanel.diamondPrice. Example: 20 becomes 5, and on
            // the next act 5 - 15 < 0 installs the shortage listener.
            SaveManager.userData.skillLevels[1] -= 15;
            this.panel.game.stage.addActor(this.panel.purchaseDialog = new RewardView(this.panel, ShopPanel.KIND_DIAMOND));
        }
    }
}
