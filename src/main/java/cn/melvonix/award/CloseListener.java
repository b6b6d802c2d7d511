/*
 * Runs the same close steps as CancelListener, but is attached in the branch where diamonds are
 * short: the overlay and dialog are removed, the atlas is freed and the focus navigator is popped.
 */
package cn.melvonix.award;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

final class CloseListener extends InputListener {

    final HintDialog dialog;

    CloseListener(HintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Hit-tested against cancelButton, which serves as the close button in this branch.
        if(RenderUtils.isPointInButton(this.dialog.cancelButton, x, y)) {
            SoundManager.playClick();
            this.dialog.card.shopPanel.removeActor(this.dialog.card.shopPanel.darkOverlay);
            this.dialog.card.shopPanel.removeActor(this.dialog.card.hintDialog);
            this.dialog.dispose();
            // Undoes the pushGroup made when the dialog opened.
            this.dialog.card.shopPanel.screen.cursor.popGroup();
            super.touchUp(event, x, y, pointer, button);
        }
    }
}
