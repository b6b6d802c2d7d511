/*
 * Handles the confirm side of the diamond shortage dialog. A release inside the dialog's right
 * button closes the dialog, pops the navigator pushed when it opened, and puts a new GoldShopPage
 * on the stage, built with false where GoldConfirmListener passes true.
 */
package cn.melvonix.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.award.GoldShopPage;
import cn.melvonix.award.HintDialog2;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

final class DiamondConfirmListener extends InputListener {

    final DiamondShortageListener shortageListener;
    private final HintDialog2 dialog;

    DiamondConfirmListener(final DiamondShortageListener diamondShortageListener, final HintDialog2 dialog) {
        super();
        this.shortageListener = diamondShortageListener;
        this.dialog = dialog;
    }

    public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        return true;
    }

    public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        if (RenderUtils.isPointInButton(this.dialog.rightButton, x, y)) {
            SoundManager.playClick();
            this.dialog.dispose();
            // Popping before the page is created leaves the cursor as it was before the dialog
            // opened, so the dialog's navigator is not left beneath the new page.
            this.shortageListener.panel.game.cursor.popGroup();
            final GoldShopPage actor = new GoldShopPage(this.shortageListener.panel.game.cursor, this.shortageListener.panel.game.stage, false, null);
            this.shortageListener.panel.game.stage.addActor(actor);
            super.touchUp(event, x, y, pointer, button);
        }
    }
}
