/*
 * Handles a release anywhere on a card. It always plays the click sound. If the shop's scroll list
 * is not panning, an unlocked card becomes the selected skill, and a locked card gets a new
 * UpgradePanel over the dark overlay.
 */
package cn.melvonix.award;

import cn.melvonix.data.ItemScrollPane;
import cn.melvonix.data.SaveManager;
import cn.melvonix.screen.SoundManager;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class LevelItemTouchListener extends InputListener {
    final ScreenContext card;

    LevelItemTouchListener(ScreenContext card) {
        super();
        this.card = card;
    }

    @Override
    public final boolean touchDown(InputEvent event,
        float x,
        float y,
        int pointer,
        int button) {
        // Claiming the touch here is what routes the later touchUp to this listener.
        return true;
    }

    @Override
    public final void touchUp(InputEvent event,
        float x,
        float y,
        int pointer,
        int button) {
        SoundManager.playClick();
        ItemScrollPane scrollPane = this.card.shopPanel.getScrollList();
        // The panning check keeps a drag that scrolls the list from counting as a tap on the card.
        if (!scrollPane.isPanning() && this.card.unlocked) {
            SaveManager.setSkill(this.card.levelIndex);
        } else if (!scrollPane.isPanning()) {
            // An existing unlock panel and its overlay are taken off first, so only one pair is
            // ever shown.
            if (this.card.unlockPanel != null) {
                this.card.shopPanel.removeActor(this.card.shopPanel.darkOverlay);
                this.card.shopPanel.removeActor(this.card.unlockPanel);
            }

            this.card.unlockPanel = new UpgradePanel(this.card);
            this.card.shopPanel.addActor(this.card.shopPanel.darkOverlay);
            this.card.shopPanel.addActor(this.card.unlockPanel);
        }

        super.touchUp(event, x, y, pointer, button);
    }
}
