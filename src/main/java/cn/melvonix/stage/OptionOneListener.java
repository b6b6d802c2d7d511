package cn.melvonix.stage;

import cn.melvonix.screen.MainMenuScreen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * One-shot handler for the step 1 hint: sets state to 1, removes both hints, restores the colour
 * the stopped pulse left behind, detaches itself and re-enables button 0.
 */
final class OptionOneListener extends InputListener {
    final TutorialStage outer;
    private final MainMenuScreen stage;

    OptionOneListener(TutorialStage tutorial, MainMenuScreen screen) {
        super();
        this.outer = tutorial;
        this.stage = screen;
    }

    @Override
	public final boolean touchDown(InputEvent event, float x, float y,
            int pointer, int button) {
        stage.state = 1;
        outer.hintLabel.dispose();
        outer.arrowHint.dispose();
        stage.leftButton.setColor(1f, 1f, 1f, 1f);
        stage.leftButton.removeAction(outer.pulseAction);
        stage.leftButton.removeListener(this);
        stage.setButtonsEnabled(true, 0);
        return super.touchDown(event, x, y, pointer, button);
    }
}
