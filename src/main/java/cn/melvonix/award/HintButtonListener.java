/*
 * Opens the purchase dialog when its button is released over it. Any open dialog is replaced, the
 * dark overlay and the new dialog are added to the shop panel, and a focus navigator over the
 * dialog's two items is pushed onto the screen cursor.
 */
package cn.melvonix.award;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import cn.melvonix.data.actor.FocusGroup;
import cn.melvonix.data.actor.FocusNavigator;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

final class HintButtonListener extends ClickListener {

    final ScreenContext card;
    private final ImageButton button;

    HintButtonListener(ScreenContext card, ImageButton button) {
        this.card = card;
        this.button = button;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (RenderUtils.isPointInButton(this.button, x, y)) {
            SoundManager.playClick();
            // A dialog left from an earlier open is taken off the panel first, so the new one does
            // not stack on top of it.
            if (this.card.hintDialog != null) {
                this.card.shopPanel.removeActor(this.card.shopPanel.darkOverlay);
                this.card.shopPanel.removeActor(this.card.hintDialog);
            }

            this.card.hintDialog = new HintDialog(this.card);
            // The overlay goes in before the dialog, so the dialog draws above it.
            this.card.shopPanel.addActor(this.card.shopPanel.darkOverlay);
            this.card.shopPanel.addActor(this.card.hintDialog);
            FocusNavigator focusNavigator = new FocusNavigator();
            FocusGroup focusGroup = new FocusGroup(RenderUtils.mergeArrays(this.card.hintDialog.actions));
            // Index 1 is the buy or shop item, because HintDialog adds the cancel or close item
            // first, so the selection starts on the purchase button.
            focusGroup.selectedIndex = 1;
            focusNavigator.addGroup(focusGroup);
            // The cancel, close and shop listeners call popGroup to pop this navigator.
            this.card.shopPanel.screen.cursor.pushGroup(focusNavigator);
            super.touchUp(event, x, y, pointer, button);
        }
    }
}
