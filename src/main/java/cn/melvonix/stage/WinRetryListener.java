/*
 * Handles a release on the win panel's retry button: the panel is removed and disposed, and the
 * current screen's reset is called without changing screens.
 */
package cn.melvonix.stage;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

final class WinRetryListener extends InputListener {
    final VictoryPanel owner;
    private final ImageButton button;
    
    WinRetryListener(final VictoryPanel parent, final ImageButton btn) {
        super();
        this.owner = parent;
        this.button = btn;
    }
    
    /**
     * True claims the press so the touchUp reaches this listener.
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
            // After dispose only the panel's game reference is still read; dispose has already
            // popped the panel's input group.
            this.owner.game.reset();
            super.touchUp(event, x, y, pointer, button);
        }
    }
}
