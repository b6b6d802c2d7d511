/*
 * Answers the up-key prompts when the right button is touched. It undoes what TutorialStage set up
 * for the prompt and re-enables button 1, then passes the touch to the base handler.
 */
package cn.melvonix.stage;

import cn.melvonix.screen.MainMenuScreen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class OptionTwoListener extends InputListener {
    final TutorialStage tutorial;
    private final MainMenuScreen screen;

    OptionTwoListener(TutorialStage tutorial, MainMenuScreen screen) {
        super();
        this.tutorial = tutorial;
        this.screen = screen;
    }

    @Override
	public final boolean touchDown(InputEvent event, float x, float y,
            int pointer, int button) {
        // While forceReset is true, TutorialStage.updateScroll sets state 7 on every frame, so it
        // is cleared before the state goes back to 1.
        tutorial.forceReset = false;
        screen.state = 1;
        tutorial.hintLabel.dispose();
        tutorial.arrowHint.dispose();
        screen.rightButton.setColor(1f, 1f, 1f, 1f);
        screen.rightButton.removeAction(tutorial.pulseAction);
        // Removing itself keeps one listener per prompt, because step 2 attaches a new one each
        // time.
        screen.rightButton.removeListener(this);
        screen.setButtonsEnabled(true, 1);
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
	public final void touchUp(InputEvent event, float x, float y, int pointer,
            int button) {
        super.touchUp(event, x, y, pointer, button);
    }
}
