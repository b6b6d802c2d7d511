/*
 * For each panel slot, trims the region to the part its hide ratio leaves visible and draws a
 * badge with the owned item count. It reads the panel's package-private arrays directly and clamps
 * negative ratios to zero, as the panel does.
 */
package cn.melvonix.stage;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.MainMenuScreen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class EquipCounter extends Actor {
    final EquipPanel owner;

    public EquipCounter(EquipPanel panel) {
        owner = panel;
    }

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha) {
        int[] levelSlots = MainMenuScreen.itemSlots;
        
        for (int i = 0; i < owner.positions.length; i++) {
            if (owner.hideRatios[i] < 0.0f) {
                owner.hideRatios[i] = 0.0f;
            }
            owner.regions[i].setRegionWidth((int) ((1.0f - owner.hideRatios[i]) * owner.regionWidths[i]));
            
            // `levelSlots` maps panel slot `i` to an index into `itemCounts`. Slots with zero
            // items get no badge, and the badge sits 60 right of and 20 below the slot.
            if (owner.gameData.itemCounts[levelSlots[i]] > 0) {
                float x = owner.positions[i][0] + 60;
                float y = owner.positions[i][1] - 20;
                
                batch.draw(owner.numberBackground, x, y);
                RenderUtils.drawAlignedText(owner.font, batch, String.valueOf(owner.gameData.itemCounts[levelSlots[i]]),
                        19.0f + x, y + 33.0f, 1);
            }
        }
    }
}
