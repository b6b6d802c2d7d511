/*
 * Each press while the track scrolls spends one unit of the item kept at
 * MainMenuScreen.itemSlots[3] and turns goldChangeActive on.
 */
package cn.melvonix.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class SlotThreeListener extends InputListener {
    final MainMenuScreen screen;

    SlotThreeListener(MainMenuScreen mainMenuScreen) {
        screen = mainMenuScreen;
    }

    @Override
    public final boolean touchDown(InputEvent inputEvent, float x, float y, int pointer, int button) {
        // Presses count only while the road scroll speed is non-zero.
        if (screen.mapPanel.track.scrollSpeed != 0.0f) {
            // From 0 the count hits -1, is set back to 0 and setButtonsEnabled(true, 5) runs. From
            // 2 it drops to 1, and a press with goldChangeActive already on still spends one.
            if (--screen.userData.itemCounts[MainMenuScreen.itemSlots[3]] < 0) {
                screen.userData.itemCounts[MainMenuScreen.itemSlots[3]] = 0;
                screen.setButtonsEnabled(true, 5);
            } else if (!screen.mapPanel.playerState.goldChangeActive) {
                screen.mapPanel.playerState.goldChangeActive = true;
            }
        }
        return true;
    }

    @Override
    public final void touchUp(InputEvent inputEvent, float x, float y, int pointer, int button) {
        super.touchUp(inputEvent, x, y, pointer, button);
    }
}
