/*
 * Performs an upgrade when the upgrade button is released over it and the gold in skillLevels[0]
 * covers the cost. The cost is deducted, the stored level for context.levelIndex is raised by one
 * up to 19, and the panel's current and next stats are rebuilt. It then rewires the panel for the
 * new state: to the buy prompt when the next cost is no longer affordable, or to the disabled max
 * badge at the cap. Finally it starts the upgrade animation and sound, which UpgradePanel.act and
 * draw play out.
 */
package cn.melvonix.award;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import cn.melvonix.data.BoyConfig;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.actor.FocusItem;
import cn.melvonix.screen.SoundManager;

final class UpgradeButtonListener extends InputListener {
    final UpgradePanel panel;

    UpgradeButtonListener(UpgradePanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Stops the spinning sprite while the button is held; the release below turns it back on.
        this.panel.spinEnabled = false;
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (RenderUtils.isPointInButton(this.panel.upgradeButton, x, y)) {
            SoundManager.playClick();
            this.panel.spinEnabled = true;
            int cost = this.panel.currentStats.getUpgradeCost();
            // When the balance would go negative, nothing changes beyond the click sound and the
            // restarted spin. For example, a balance of 100 against a cost of 120 fails this
            // check.
            if (SaveManager.userData.skillLevels[0] - cost >= 0) {
                panel.upgraded=true;
                SaveManager.userData.skillLevels[0] = SaveManager.userData.skillLevels[0] - cost;
                if (SaveManager.userData.upgradeLevels[this.panel.context.levelIndex] < 19) {
                    SaveManager.userData.upgradeLevels[this.panel.context.levelIndex] = SaveManager.userData.upgradeLevels[this.panel.context.levelIndex] + 1;
                    this.panel.currentStats = new BoyConfig(this.panel.context.levelIndex + 1, SaveManager.userData.upgradeLevels[this.panel.context.levelIndex]);
                    // At the cap the next stats equal the current ones, which makes every growth
                    // comparison in the panel's bonus list false. For example, stored level 17
                    // rises to 18 and nextStats is built for 19. Stored level 18 rises to 19 and
                    // nextStats reuses currentStats.
                    if (SaveManager.userData.upgradeLevels[this.panel.context.levelIndex] > 18) {
                        this.panel.nextStats = this.panel.currentStats;
                    } else {
                        this.panel.nextStats = new BoyConfig(this.panel.context.levelIndex + 1, SaveManager.userData.upgradeLevels[this.panel.context.levelIndex] + 1);
                    }
                }
                
                // The cost is read from the rebuilt stats, so it is the price of the following
                // upgrade, not the one just paid.
                int nextCost = this.panel.currentStats.getUpgradeCost();
                if (SaveManager.userData.skillLevels[0] - nextCost < 0) {
                    this.panel.spinEnabled = false;
                    this.panel.upgradeButton.removeListener(this.panel.upgradeListener);
                    this.panel.upgradeButton.addListener(this.panel.buyListener);
            		panel.upgradeActions[0]=null;
           		panel.upgradeActions[1]=new FocusItem(
           				panel. buyListener, this.panel.upgradeButton,this.panel,panel.shopPanel);
            			panel.upgradeActions[1].secondaryListener=panel.closeListener;
            			panel.refreshActions();

                }

                // This block runs after the affordability check. At the cap, its close-only focus
                // setup therefore replaces whatever the buy-prompt swap just set.
                if (SaveManager.userData.upgradeLevels[this.panel.context.levelIndex] > 18) {
                    this.panel.rotatingSprite = null;
                    this.panel.upgradeButton.remove();
                    AtlasRegion maxRegion = this.panel.shopPanel.boyAtlas.findRegion("maxs004");
                    this.panel.upgradeButton = new ImageButton(new TextureRegionDrawable(maxRegion), new TextureRegionDrawable(maxRegion));
                    this.panel.upgradeButton.setPosition(730.0F, 20.0F);
                    this.panel.upgradeButton.setDisabled(true);
                    this.panel.addActor(this.panel.upgradeButton);
                    this.panel.maxLevel = true;
                    this.panel.closeButton.setPosition(-200.0F, -200.0F);

                    panel.upgradeActions[0]=new FocusItem(
   				 panel.closeListener,panel.closeButton,panel,panel.shopPanel);
                    panel.upgradeActions[0].secondaryListener=panel.closeListener;
         			 panel.upgradeActions[1]=null;
                    panel.refreshActions();
                }

                this.panel.animating = true;
                this.panel.animTime = 0.0F;
                if (this.panel.shopPanel.upgradeSound != null) {
                    this.panel.shopPanel.upgradeSound.play();
                }
            }

            super.touchUp(event, x, y, pointer, button);
        }
    }
}
