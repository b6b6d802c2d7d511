/*
 * Handles the confirm side of the hint dialog. A release over the right button closes the dialog
 * the same way cancel does, then opens a GoldShopPage on the row's screen stage.
 */
package cn.melvonix.award;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class HintConfirmListener extends InputListener {
    final ShopItemWidget row;
    private final HintDialog2 dialog;

    HintConfirmListener(final ShopItemWidget row, final HintDialog2 dialog) {
        this.row = row;
        this.dialog = dialog;
    }

    @Override
    public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        return true;
    }

    @Override
    public void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        if (RenderUtils.isPointInButton(this.dialog.rightButton, x, y)) {
            SoundManager.playClick();
            // Disposing and popping come first, so the cursor no longer holds the dialog's group
            // when the shop page is created and given that same cursor.
            this.dialog.dispose();
            this.row.panel.screen.cursor.popGroup();
            final GoldShopPage goldShopPage = new GoldShopPage(this.row.panel.screen.cursor, this.row.panel.screen.stage, true, null);
            this.row.panel.screen.stage.addActor(goldShopPage);
            super.touchUp(event, x, y, pointer, button);
        }
    }
}
