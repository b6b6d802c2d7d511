/*
 * Answers the first tutorial prompt when the left button is touched. It sets the menu state back
 * to 1, disposes the hint label and arrow, stops the pulse and restores full opacity, then
 * re-enables button 0.
 */
package cn.melvonix.stage;

import cn.melvonix.screen.MainMenuScreen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class OptionOneListener extends InputListener {
    final TutorialStage tutorial;
    private final MainMenuScreen screen;

    OptionOneListener(TutorialStage tutorial, MainMenuScreen screen) {
        super();
        this.tutorial = tutorial;
        this.screen = screen;
    }

    @Override
	public final boolean touchDown(InputEvent event, float x, float y,
            int pointer, int button) {
        screen.state = 1;
        tutorial.hintLabel.dispose();
        tutorial.arrowHint.dispose();
        screen.leftButton.setColor(1f, 1f, 1f, 1f);
        screen.leftButton.removeAction(tutorial.pulseAction);
        // Detaching makes the listener fire only once; TutorialStage attaches a fresh one for each
        // prompt.
        screen.leftButton.removeListener(this);
        screen.setButtonsEnabled(true, 0);
        return super.touchDown(event, x, y, pointer, button);
    }
}
