/*
 * Handles the confirm button of the exit dialog. A release over the dialog's right button plays a
 * click, disposes the dialog and fades the whole stage out over 0.3 seconds before ExitRunnable
 * ends the app.
 */
package cn.melvonix.screen;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.award.HintDialog2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

final class ExitConfirmListener extends InputListener {
    final GameConfig screen;
    private final HintDialog2 dialog;

    ExitConfirmListener(GameConfig gameConfig, HintDialog2 hintDialog2) {
        this.screen = gameConfig;
        this.dialog = hintDialog2;
    }

    @Override
    public final boolean touchDown(InputEvent inputEvent, float x, float y, int pointer, int button) {
        return true;
    }

    @Override
    public final void touchUp(InputEvent inputEvent, float x, float y, int pointer, int button) {
        if (RenderUtils.isPointInButton(this.dialog.rightButton, x, y)) {
            SoundManager.playClick();
            this.dialog.dispose();
            // The exit is the last step of the sequence, so the app quits only after the fade
            // finishes.
            this.screen.stage.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.run(new ExitRunnable(this))));
            super.touchUp(inputEvent, x, y, pointer, button);
        }
    }
}
