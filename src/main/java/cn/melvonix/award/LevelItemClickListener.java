/*
 * Handles a release on a card's button. If the touch ends inside the button, it closes any
 * attribute panel already open on the card. It then makes the card the selected skill when the
 * card is unlocked, and shows a fresh UpgradePanel over the shop's dark overlay. touchDown only
 * claims the touch; all the work happens in touchUp.
 */
package cn.melvonix.award;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.SaveManager;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class LevelItemClickListener extends ClickListener {
    private final ImageButton button;
    final ScreenContext card;

    LevelItemClickListener(ScreenContext card, ImageButton button) {
        super();
        this.card = card;
        this.button = button;
    }

    @Override
    public final boolean touchDown(InputEvent event,
        float x,
        float y,
        int pointer,
        int mouseButton) {
        // Returning true claims the touch, so scene2d delivers the matching touchUp to this
        // listener.
        return true;
    }

    @Override
    public final void touchUp(InputEvent event,
        float x,
        float y,
        int pointer,
        int mouseButton) {
        // A release outside the button's bounds does nothing, so dragging off the button cancels
        // the tap.
        if (RenderUtils.isPointInButton(this.button, x, y)) {
            // The old overlay and panel are removed first, so repeated taps never stack them.
            if (this.card.attributePanel != null) {
                this.card.attributePanel.dispose();
                this.card.shopPanel.removeActor(this.card.shopPanel.darkOverlay);
                this.card.shopPanel.removeActor(this.card.attributePanel);
            }

            if (this.card.unlocked) {
                SaveManager.setSkill(this.card.levelIndex);
            }

            this.card.attributePanel = new UpgradePanel(this.card);
            // The overlay is added before the panel, so the panel draws above it.
            this.card.shopPanel.addActor(this.card.shopPanel.darkOverlay);
            this.card.shopPanel.addActor(this.card.attributePanel);
            super.touchUp(event, x, y, pointer, mouseButton);
        }
    }
}
