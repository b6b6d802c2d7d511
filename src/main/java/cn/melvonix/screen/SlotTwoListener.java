package cn.melvonix.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class SlotTwoListener extends InputListener {
    final MainMenuScreen screen;

    SlotTwoListener(MainMenuScreen mainMenuScreen) {
        screen = mainMenuScreen;
    }

    @Override
    public final boolean touchDown(InputEvent inputEvent, float x, float y, int pointer, int button) {
        // Presses count only while the session speed is non-zero.
        if (screen.mapPanel.session.speed != 0.0f) {
            // The count drops on every such press. From 0 it hits -1, is reset to 0 and icon 4 is
            // refreshed. Otherwise useSkill runs unless slot2Ready.
            if (--screen.inventory.counts[MainMenuScreen.levelSlots[2]] < 0) {
                screen.inventory.counts[MainMenuScreen.levelSlots[2]] = 0;
                screen.updateSlotIconVisuals(true, 4);
            } else if (!screen.mapPanel.controls.slot2Ready) {
                screen.mapPanel.controls.useSkill();
            }
        }
        return true;
    }

    @Override
    public final void touchUp(InputEvent inputEvent, float x, float y, int pointer, int button) {
        super.touchUp(inputEvent, x, y, pointer, button);
    }
}
