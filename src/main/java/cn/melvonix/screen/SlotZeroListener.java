package cn.melvonix.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class SlotZeroListener extends InputListener {
    final MainMenuScreen screen;

    SlotZeroListener(MainMenuScreen mainMenuScreen) {
        screen = mainMenuScreen;
    }

    @Override
    public final boolean touchDown(InputEvent inputEvent, float x, float y, int pointer, int button) {
        // Presses count only while the session speed is non-zero.
        if (screen.mapPanel.session.speed != 0.0f) {
            // The count drops on every such press. From 0 it hits -1, is reset to 0 and icon 2 is
            // refreshed. From 1 it reaches 0 and the item is used unless slot0Locked.
            if (--screen.inventory.counts[MainMenuScreen.levelSlots[0]] < 0) {
                screen.inventory.counts[MainMenuScreen.levelSlots[0]] = 0;
                screen.updateSlotIconVisuals(true, 2);
            } else if (!screen.mapPanel.controls.slot0Locked) {
                screen.mapPanel.controls.useItem(0);
            }
        }
        return true;
    }

    @Override
    public final void touchUp(InputEvent inputEvent, float x, float y, int pointer, int button) {
        super.touchUp(inputEvent, x, y, pointer, button);
    }
}
