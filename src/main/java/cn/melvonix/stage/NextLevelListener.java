/*
 * Handles a release on the win panel's next button: after removing and disposing the panel, it
 * stores the following level and opens a MainMenuScreen, or opens level select when no later level
 * is allowed.
 */
package cn.melvonix.stage;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.SaveManager;
import cn.melvonix.screen.LevelSelectScreen;
import cn.melvonix.screen.MainMenuScreen;
import cn.melvonix.screen.SoundManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

final class NextLevelListener extends InputListener {
    final VictoryPanel owner;
    private final ImageButton button;
    
    NextLevelListener(final VictoryPanel parent, final ImageButton btn) {
        super();
        this.owner = parent;
        this.button = btn;
    }
    
    /**
     * True claims the press so scene2d routes the touchUp here.
     */
    @Override
    public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        return true;
    }
    
    @Override
    public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        if (RenderUtils.isPointInButton(this.button, x, y)) {
            SoundManager.playClick();
            this.owner.darkOverlay.remove();
            this.owner.remove();
            this.owner.dispose();
            final int nextLevel = SaveManager.getLevel() + 1;
            // Levels stop below 8, the same count VictoryPanel uses per chapter: from level 6 the
            // next is 7 and is stored; from level 7 the next is 8, nothing is saved and level
            // select opens.
            if (nextLevel < 8) {
                SaveManager.setLevel(nextLevel);
                this.owner.game.app.setScreen(new MainMenuScreen(this.owner.game.app, false));
            }
            else {
                this.owner.game.app.setScreen(new LevelSelectScreen(this.owner.game.app));
            }
            super.touchUp(event, x, y, pointer, button);
        }
    }
}
