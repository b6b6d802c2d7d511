/*
 * Pays out an achievement stage when its RewardItem's claim button is released inside its bounds.
 * The reward is added to the user's save data, and the item then either moves to its next stage
 * and refreshes, or becomes finished.
 */
package cn.melvonix.award;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.SaveManager;
import cn.melvonix.screen.SoundManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

final class RewardItemListener extends InputListener {
    final RewardItem owner;

    RewardItemListener(RewardItem item) {
        owner = item;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // The claim goes through only when the achievement is unfinished,
        // RenderUtils.isPointInButton accepts the release point, and refresh has made the button
        // touchable.
        if (owner.progress.unlockCounts[owner.index] != -1 &&
            RenderUtils.isPointInButton(owner.button, x, y) &&
            owner.button.getTouchable() != Touchable.disabled) {
            SoundManager.playClick();
            // rewardInfo[2] is the amount: "J" adds it to skillLevels[0] and any other code adds
            // it to skillLevels[1].
            int amount = Integer.valueOf(owner.rewardInfo[2]);
            if (owner.rewardInfo[3].equals("J")) {
                SaveManager.userData.skillLevels[0] += amount;
            } else {
                SaveManager.userData.skillLevels[1] += amount;
            }
            // For an achievement with three stages, claiming stages 0 and 1 advances the stage,
            // while claiming stage 2 finishes it.
            if (owner.progress.unlockCounts[owner.index] < owner.panel.achievements[owner.index].length - 1) {
                owner.progress.unlockCounts[owner.index]++;
                owner.rewardInfo = owner.panel.achievements[owner.index][owner.progress.unlockCounts[owner.index]];
                owner.refresh();
            } else {
                if (owner.button != null) {
                    owner.button.setTouchable(Touchable.disabled);
                    owner.button.setChecked(true);
                    owner.removeActor(owner.button);
                }
                // -1 is what the constructor and this listener test to treat the achievement as
                // finished.
                owner.progress.unlockCounts[owner.index] = -1;
                owner.status = "\u5df2\u5b8c\u6210";
                owner.tier = 3;
            }
            // Reached only after a successful claim; other releases never call the superclass.
            super.touchUp(event, x, y, pointer, button);
        }
    }
}
