package cn.melvonix.stage;

import cn.melvonix.screen.MainMenuScreen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Same as OptionOneListener for the right button, but it also clears forceReset; otherwise
 * updateScroll keeps setting state to 7 on every frame.
 */
final class OptionTwoListener extends InputListener {
    final TutorialStage outer;
    private final MainMenuScreen stage;

    OptionTwoListener(TutorialStage tutorial, MainMenuScreen screen) {
        super();
        this.outer = tutorial;
        this.stage = screen;
    }

    @Override
	public final boolean touchDown(InputEvent event, float x, float y,
            int pointer, int button) {
        outer.forceReset = false;
        stage.state = 1;
        outer.hintLabel.dispose();
        outer.arrowHint.dispose();
        stage.rightButton.setColor(1f, 1f, 1f, 1f);
        stage.rightButton.removeAction(outer.pulseAction);
        stage.rightButton.removeListener(this);
        stage.setButtonsEnabled(true, 1);
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
	public final void touchUp(InputEvent event, float x, float y, int pointer,
            int button) {
        super.touchUp(event, x, y, pointer, button);
    }
}
