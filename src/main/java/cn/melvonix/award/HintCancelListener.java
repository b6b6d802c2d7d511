/*
 * Handles the cancel side of the hint dialog. A release over the dialog's left button plays a
 * click, disposes the dialog and pops the cursor's current focus group, which hands focus back to
 * whatever was pushed before it.
 */
package cn.melvonix.award;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class HintCancelListener extends InputListener {
    final ShopItemWidget row;
    private final HintDialog2 dialog;

    HintCancelListener(final ShopItemWidget row, final HintDialog2 dialog) {
        this.row = row;
        this.dialog = dialog;
    }

    @Override
    public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        // Returning true claims the touch, so this listener also receives the matching touchUp.
        return true;
    }

    @Override
    public void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        if (RenderUtils.isPointInButton(this.dialog.leftButton, x, y)) {
            SoundManager.playClick();
            this.dialog.dispose();
            this.row.panel.screen.cursor.popGroup();
            super.touchUp(event, x, y, pointer, button);
        }
    }
}
