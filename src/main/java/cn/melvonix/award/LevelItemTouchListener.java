package cn.melvonix.award;

import cn.melvonix.data.ItemScrollPane;
import cn.melvonix.data.SaveManager;
import cn.melvonix.screen.SoundManager;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Touch handler for the whole card. touchDown returns true so that touchUp is delivered.
 */
final class LevelItemTouchListener extends InputListener {
    final ScreenContext screen;

    LevelItemTouchListener(ScreenContext screen) {
        super();
        this.screen = screen;
    }

    @Override
    public final boolean touchDown(InputEvent event,
        float x,
        float y,
        int pointer,
        int button) {
        return true;
    }

    @Override
    public final void touchUp(InputEvent event,
        float x,
        float y,
        int pointer,
        int button) {
        // The click sound plays even when the release ends a pan.
        SoundManager.playClick();
        ItemScrollPane scrollPane = this.screen.screen.getScrollList();
        // A locked card opens an unlock panel instead of selecting. Any earlier panel and overlay
        // are taken off first, so only one unlock panel is shown.
        if (!scrollPane.isPanning() && this.screen.unlocked) {
            SaveManager.setSkill(this.screen.levelIndex);
        } else if (!scrollPane.isPanning()) {
            if (this.screen.petPanel != null) {
                this.screen.screen.removeActor(this.screen.screen.darkOverlay);
                this.screen.screen.removeActor(this.screen.petPanel);
            }

            this.screen.petPanel = new UpgradePanel(this.screen);
            this.screen.screen.addActor(this.screen.screen.darkOverlay);
            this.screen.screen.addActor(this.screen.petPanel);
        }

        super.touchUp(event, x, y, pointer, button);
    }
}
