package cn.melvonix.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class SlotOneListener extends InputListener {
    final MainMenuScreen screen;

    SlotOneListener(MainMenuScreen mainMenuScreen) {
        screen = mainMenuScreen;
    }

    @Override
    public final boolean touchDown(InputEvent inputEvent, float x, float y, int pointer, int button) {
        // Presses count only while the session speed is non-zero.
        if (screen.mapPanel.session.speed != 0.0f) {
            // The count drops on every such press, even when the slot is already armed. From 0 it
            // hits -1, is reset to 0 and icon 3 is refreshed.
            if (--screen.inventory.counts[MainMenuScreen.levelSlots[1]] < 0) {
                screen.inventory.counts[MainMenuScreen.levelSlots[1]] = 0;
                screen.updateSlotIconVisuals(true, 3);
            } else if (!screen.mapPanel.controls.slot1Armed) {
                screen.mapPanel.controls.slot1Armed = true;
            }
        }
        return true;
    }

    @Override
    public final void touchUp(InputEvent inputEvent, float x, float y, int pointer, int button) {
        super.touchUp(inputEvent, x, y, pointer, button);
    }
}
