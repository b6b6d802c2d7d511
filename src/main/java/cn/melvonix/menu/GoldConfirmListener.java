/*
 * Handles the confirm side of the gold shortage dialog. A release inside the dialog's right button
 * closes the dialog, pops the navigator pushed when it opened, and adds a new GoldShopPage to the
 * stage, built with true where DiamondConfirmListener passes false.
 */
package cn.melvonix.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.award.GoldShopPage;
import cn.melvonix.award.HintDialog2;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

final class GoldConfirmListener extends InputListener {

    final GoldShortageListener shortageListener;
    private final HintDialog2 dialog;

    GoldConfirmListener(final GoldShortageListener goldShortageListener, final HintDialog2 dialog) {
        super();
        this.shortageListener = goldShortageListener;
        this.dialog = dialog;
    }

    public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        return true;
    }

    public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        if (RenderUtils.isPointInButton(this.dialog.rightButton, x, y)) {
            SoundManager.playClick();
            this.dialog.dispose();
            // The dialog's navigator is popped before the page is built, so the cursor is back to
            // its pre-dialog state when GoldShopPage receives it.
            this.shortageListener.panel.game.cursor.popGroup();
            final GoldShopPage actor = new GoldShopPage(this.shortageListener.panel.game.cursor, this.shortageListener.panel.game.stage, true, null);
            this.shortageListener.panel.game.stage.addActor(actor);
            super.touchUp(event, x, y, pointer, button);
        }
    }
}
