/*
 * Runs as the last step of the card's reveal animation. It adds any currency grant to the save
 * data, then replaces RewardView's placeholder focus group with one holding the card's close
 * button.
 */
package cn.melvonix.award;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.actor.FocusGroup;
import cn.melvonix.data.actor.FocusNavigator;
import com.badlogic.gdx.scenes.scene2d.Touchable;

final class RewardGrantTask implements Runnable {
    final RewardCard card;
    private final int[] grant;

    RewardGrantTask(final RewardCard card, final int[] grant) {
        this.card = card;
        this.grant = grant;
    }

    @Override
    public void run() {
        if (this.grant != null) {
            // A grant tagged with the gold slot adds to skillLevels[0]; any other tag adds to
            // skillLevels[1]. For example, {1, 20} adds 20 to skillLevels[1].
            if (this.grant[0] == this.card.goldSlot) {
                SaveManager.userData.skillLevels[0] += this.grant[1];
            }
            else {
                SaveManager.userData.skillLevels[1] += this.grant[1];
            }
        }
        // Enable the close button and hand focus to it
        this.card.closeButton.setTouchable(Touchable.enabled);
        this.card.closeButton.setChecked(false);
        this.card.shopPanel.game.cursor.popGroup();
        final FocusNavigator focusNavigator = new FocusNavigator();
        focusNavigator.addGroup(new FocusGroup(RenderUtils.mergeArrays(this.card.buttonBindings)));
        this.card.shopPanel.game.cursor.pushGroup(focusNavigator);
    }
}
