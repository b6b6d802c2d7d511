/*
 * Carries out a gold purchase when a release lands on the gold button. It checks no balance
 * itself: ShopPanel.act swaps it for GoldShortageListener once skillLevels[0] falls below the
 * price.
 */
package cn.melvonix.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.award.RewardView;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

final class GoldPurchaseListener extends InputListener {

    final ShopPanel panel;

    GoldPurchaseListener(final ShopPanel shopPanel) {
        super();
        this.panel = shopPanel;
    }

    public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        return true;
    }

    public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        super.touchUp(event, x, y, pointer, button);
        if (RenderUtils.isPointInButton(this.panel.goldButton, x, y)) {
            SoundManager.playClick();
            this.panel.purchased = true;
            // Deducts the literal 500, not ShopPanel.goldPrice. Example: 600 becomes 100, and the
            // next act sees 100 - 500 < 0 and installs the shortage listener.
            SaveManager.userData.skillLevels[0] -= 500;
            this.panel.game.stage.addActor(this.panel.purchaseDialog = new RewardView(this.panel, ShopPanel.KIND_GOLD));
        }
    }
}
