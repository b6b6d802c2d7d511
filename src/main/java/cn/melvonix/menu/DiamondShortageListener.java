/*
 * Runs on the diamond button while the diamond balance is below the price. A release over the
 * button opens a HintDialog2 that asks whether to buy, wires its two buttons to
 * DiamondConfirmListener and DiamondCancelListener, and pushes a navigator holding the dialog's
 * bindings. Whichever of those two listeners fires later disposes the dialog and pops that
 * navigator.
 */
package cn.melvonix.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.award.HintDialog2;
import cn.melvonix.data.actor.FocusGroup;
import cn.melvonix.data.actor.FocusNavigator;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

final class DiamondShortageListener extends InputListener {

    final ShopPanel panel;

    DiamondShortageListener(final ShopPanel shopPanel) {
        super();
        this.panel = shopPanel;
    }

    public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        return true;
    }

    public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        super.touchUp(event, x, y, pointer, button);
        if (RenderUtils.isPointInButton(this.panel.diamondButton, x, y)) {
            SoundManager.playClick();
            //钻石不足
            final BitmapFont font = new BitmapFont(Gdx.files.internal("menu/lesshint.fnt"));
            final HintDialog2 dialog = new HintDialog2(null, font, "钻石不足，是否购买?", true);
            this.panel.game.stage.addActor(dialog);
            dialog.bindListeners(new DiamondConfirmListener(this, dialog), new DiamondCancelListener(this, dialog));
            final FocusNavigator navigator = new FocusNavigator();
            final FocusGroup group = new FocusGroup(RenderUtils.mergeArrays(dialog.listenerBindings));
            // The second of the merged bindings starts out focused.
            group.selectedIndex = 1;
            navigator.addGroup(group);
            // Pushed on top of the shop's navigator; the confirm and cancel listeners each call
            // popGroup once to take it off again.
            this.panel.game.cursor.pushGroup(navigator);
        }
    }
}
