/*
 * Handles a release on the win panel's menu button by taking the panel and its overlay off the
 * stage, disposing the panel, and then setting a new screen on the panel's app.
 */
package cn.melvonix.stage;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.GameConfig;
import cn.melvonix.screen.LevelSelectScreen;
import cn.melvonix.screen.SoundManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

/**
 * Menu button on the win panel. In the endless (bonus) mode it returns to the play/equipment page
 * instead of opening level select.
 */
final class WinMenuListener extends InputListener {
    final VictoryPanel owner;
    private final ImageButton button;
    
    WinMenuListener(final VictoryPanel parent, final ImageButton btn) {
        super();
        this.owner = parent;
        this.button = btn;
    }
    
    /**
     * Claiming the press with true is what makes scene2d deliver the later touchUp to this
     * listener.
     */
    @Override
    public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        return true;
    }
    
    @Override
    public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        // Nothing happens when the finger lifts outside the button, so a press can be cancelled by
        // sliding away.
        if (RenderUtils.isPointInButton(this.button, x, y)) {
            SoundManager.playClick();
            // The overlay lives on the stage, not in the panel, so it is removed on its own before
            // dispose frees the panel's textures.
            this.owner.darkOverlay.remove();
            this.owner.remove();
            this.owner.dispose();
            if (GameConfig.bonusMode) {
                final GameConfig gameScreen = new GameConfig(this.owner.game.app);
                this.owner.game.app.setScreen(gameScreen);
                gameScreen.showPlayEquip(true);
            }
            else {
                this.owner.game.app.setScreen(new LevelSelectScreen(this.owner.game.app));
            }
            super.touchUp(event, x, y, pointer, button);
        }
    }
}
