/*
 * Handles a tap on the upgrade button while the gold balance is short of the cost. When the
 * release lands inside the button, it opens a confirmation dialog on the shop screen's stage and
 * wires the dialog's yes and no listeners. It then pushes a focus navigator for the dialog onto
 * the screen cursor, and whichever confirm listener fires later pops it.
 */
package cn.melvonix.award;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.actor.FocusGroup;
import cn.melvonix.data.actor.FocusNavigator;
import cn.melvonix.screen.GameConfig;
import cn.melvonix.screen.SoundManager;

final class BuyPromptListener extends InputListener {
    final UpgradePanel panel;

    BuyPromptListener(UpgradePanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Pauses the sprite spin while the button is held. UpgradeButtonListener is the code that
        // turns the spin back on when it releases.
        this.panel.spinEnabled = false;
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (RenderUtils.isPointInButton(this.panel.upgradeButton, x, y)) {
            SoundManager.playClick();
            BitmapFont hintFont = new BitmapFont(Gdx.files.internal("menu/lesshint.fnt"));
            HintDialog2 dialog = new HintDialog2(null, hintFont,"金币不足，是否购买?", true);
            GameConfig screen = this.panel.context.shopPanel.screen;
            screen.stage.addActor(dialog);
            dialog.bindListeners(new ConfirmYesListener( this,dialog,screen),
                  new ConfirmNoListener(this,dialog));
            FocusNavigator navigator = new FocusNavigator();
    		FocusGroup group=new FocusGroup(RenderUtils.mergeArrays(dialog.listenerBindings));
    		// Preselects the second of the merged dialog bindings.
    		group.selectedIndex=1;
    		navigator.addGroup(group);
    	    panel.shopPanel.screen.cursor.pushGroup(navigator);
            super.touchUp(event, x, y, pointer, button);
        }
    }
}
