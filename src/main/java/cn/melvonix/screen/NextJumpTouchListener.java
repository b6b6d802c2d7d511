/*
 * Each press calls player.nextJump and claims the touch, so the stage routes the matching release
 * here, where only the default InputListener handling runs.
 */
package cn.melvonix.screen;

import cn.melvonix.stage.Player;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class NextJumpTouchListener extends InputListener {
    final MainMenuScreen screen;
    private final Player player;

    NextJumpTouchListener(MainMenuScreen mainMenuScreen, Player player) {
        screen = mainMenuScreen;
        this.player = player;
    }

    @Override
    public final boolean touchDown(InputEvent inputEvent, float x, float y, int pointer, int button) {
        // nextJump runs on every press with no state check here.
        this.player.nextJump();
        return true;
    }

    @Override
    public final void touchUp(InputEvent inputEvent, float x, float y, int pointer, int button) {
        super.touchUp(inputEvent, x, y, pointer, button);
    }
}
