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
        // Presses count only while the road scroll speed is non-zero.
        if (screen.mapPanel.track.scrollSpeed != 0.0f) {
            // The count drops on every such press. From 0 it hits -1, is reset to 0 and icon 2 is
            // refreshed. From 1 it reaches 0 and the sprint starts unless one is running.
            if (--screen.userData.itemCounts[MainMenuScreen.itemSlots[0]] < 0) {
                screen.userData.itemCounts[MainMenuScreen.itemSlots[0]] = 0;
                screen.setButtonsEnabled(true, 2);
            } else if (!screen.mapPanel.playerState.attacking) {
                screen.mapPanel.playerState.selectAttack(0);
            }
        }
        return true;
    }

    @Override
    public final void touchUp(InputEvent inputEvent, float x, float y, int pointer, int button) {
        super.touchUp(inputEvent, x, y, pointer, button);
    }
}
