/*
 * Each press sets the player's slideRequested flag and claims the touch, so the stage routes the
 * matching release here, where only the default InputListener handling runs.
 */
package cn.melvonix.screen;

import cn.melvonix.stage.Player;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Touch handler that asks the player to slide.
 */
final class JumpTouchListener extends InputListener {
    final MainMenuScreen screen;
    private final Player player;

    JumpTouchListener(MainMenuScreen mainMenuScreen, Player player) {
        screen = mainMenuScreen;
        this.player = player;
    }

    @Override
    public final boolean touchDown(InputEvent inputEvent, float x, float y, int pointer, int button) {
        // The flag is set on every press, even if one is already pending.
        this.player.slideRequested = true;
        return true;
    }

    @Override
    public final void touchUp(InputEvent inputEvent, float x, float y, int pointer, int button) {
        super.touchUp(inputEvent, x, y, pointer, button);
    }
}
