/*
 * Closes the achievement page when a touch is released over the top menu panel's button. It plays
 * a click, disposes the achievement panel, clears the screen's reference to it and rebuilds the
 * main menu.
 */
package cn.melvonix.screen;

import cn.melvonix.data.RenderUtils;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class AchievementCloseListener extends ClickListener {
    final GameConfig screen;

    AchievementCloseListener(GameConfig gameConfig) {
        this.screen = gameConfig;
    }

    @Override
    public final boolean touchDown(InputEvent inputEvent, float x, float y, int pointer, int button) {
        return true;
    }

    @Override
    public final void touchUp(InputEvent inputEvent, float x, float y, int pointer, int button) {
        if (RenderUtils.isPointInButton(this.screen.topMenuPanel.button, x, y)) {
            super.touchUp(inputEvent, x, y, pointer, button);
            SoundManager.playClick();
            this.screen.achievementPanel.dispose();
            // With the field null, GameConfig.dispose skips this panel instead of disposing it
            // twice.
            this.screen.achievementPanel = null;
            this.screen.showMainMenu();
        }
    }
}
