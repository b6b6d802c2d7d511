/*
 * On a release over the pause button it plays a click, sets screen.state to 3 and replaces any
 * stored PauseReviveDialog with a new one on the stage. It then pushes a FocusNavigator for that
 * dialog onto the screen's input handler.
 */
package cn.melvonix.screen;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.actor.FocusGroup;
import cn.melvonix.data.actor.FocusItem;
import cn.melvonix.data.actor.FocusNavigator;
import cn.melvonix.stage.PauseReviveDialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import java.util.Iterator;

/**
 * Opens the tip dialog when a touch is released over pauseButton.
 */
final class TipButtonListener extends InputListener {
    final MainMenuScreen screen;

    TipButtonListener(MainMenuScreen mainMenuScreen) {
        screen = mainMenuScreen;
    }

    @Override
    public final boolean touchDown(InputEvent inputEvent, float x, float y, int pointer, int button) {
        return true;
    }

    @Override
    public final void touchUp(InputEvent inputEvent, float x, float y, int pointer, int button) {
        // The default release handling runs for every release, before the hit test.
        super.touchUp(inputEvent, x, y, pointer, button);
        if (RenderUtils.isPointInButton(screen.pauseButton, x, y)) {
            SoundManager.playClick();
            // KeyNavigationListener acts only in states 1 and 7, so its movement, back and skill
            // keys do nothing from here on.
            screen.state = 3;
            if (screen.tipDialog != null) {
                screen.tipDialog.dispose();
            }
            screen.tipDialog = new PauseReviveDialog(screen, false);
            screen.stage.addActor(screen.tipDialog);
            FocusNavigator focusNavigator = new FocusNavigator();
            Iterator<FocusItem> it = screen.tipDialog.actions.iterator();
            while (it.hasNext()) {
                // One group per dialog action, so focus moves between actions by switching groups.
                focusNavigator.addGroup(new FocusGroup(it.next()));
            }
            screen.inputHandler.pushGroup(focusNavigator);
            screen.tipDialog = null;
        }
    }
}
