/*
 * Handles the cancel side of the gold shortage dialog opened by GoldShortageListener. A release
 * inside the dialog's left button plays a click, disposes the dialog and pops the navigator the
 * shortage listener pushed, handing focus back to the shop page.
 */
package cn.melvonix.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.award.HintDialog2;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

final class GoldCancelListener extends InputListener {

    final GoldShortageListener shortageListener;
    private final HintDialog2 dialog;

    GoldCancelListener(final GoldShortageListener goldShortageListener, final HintDialog2 dialog) {
        super();
        this.shortageListener = goldShortageListener;
        this.dialog = dialog;
    }

    /**
     * Returning true claims the touch, which scene2d requires before it sends this listener the
     * touchUp.
     */
    public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        return true;
    }

    public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        if (RenderUtils.isPointInButton(this.dialog.leftButton, x, y)) {
            SoundManager.playClick();
            this.dialog.dispose();
            this.shortageListener.panel.game.cursor.popGroup();
            super.touchUp(event, x, y, pointer, button);
        }
    }
}
