package cn.melvonix.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws the level screen: cross-faded background frames, then the fixed art, the level name and
 * one marker per level.
 */
public final class LevelHudActor extends Actor {
    final SceneSelectScreen state;
    private float fadeA;
    private float fadeB;

    public LevelHudActor(SceneSelectScreen levelState) {
        this.fadeA = 0.0f;
        // fadeB starts a full step below zero, so the incoming frame begins invisible relative to
        // parentAlpha.
        this.fadeB = -1.0f;
        state = levelState;
    }

    @Override
    public final void draw(SpriteBatch spriteBatch, float parentAlpha) {
        int i = 0;
        // Cross-fade between the current and the next background frame
        for (int slot = 0; slot < state.history.size; slot++) {
            int frameIndex = state.history.get(slot).intValue();
            // Only the first two entries of order are drawn; slot 0 is the current frame and slot
            // 1 is the one fading in.
            switch (slot) {
                case 0:
                    if (state.sceneBackgrounds[frameIndex] != null) {
                        spriteBatch.setColor(1.0f, 1.0f, 1.0f, fadeA + parentAlpha);
                        if ((fadeA += 0.05f) > 0.0f) {
                            fadeA = 0.0f;
                        }
                        spriteBatch.draw(state.sceneBackgrounds[frameIndex], 0.0f, 0.0f);
                        if (state.currentScene == 0 && state.bk2Texture != null) {
                            spriteBatch.draw(state.bk2Texture, 0.0f, 0.0f);
                            break;
                        }
                    }
                    break;
                case 1:
                    if (state.sceneBackgrounds[frameIndex] != null) {
                        spriteBatch.setColor(1.0f, 1.0f, 1.0f, fadeB + parentAlpha);
                        // Each draw adds 0.05 and the clamp pins the value to exactly 0, which the
                        // equality test below relies on; from -1 this takes about 20 draws.
                        if ((fadeB += 0.05f) > 0.0f) {
                            fadeB = 0.0f;
                        }
                        spriteBatch.draw(state.sceneBackgrounds[frameIndex], 0.0f, 0.0f);
                        if (state.currentScene == 0 && state.bk2Texture != null) {
                            spriteBatch.draw(state.bk2Texture, 0.0f, 0.0f);
                            break;
                        }
                    }
                    break;
            }
        }
        // Once the next frame is fully shown, drop the old one
        if (fadeB == 0.0f && state.history.size > 1) {
            fadeB = -1.0f;
            // Removing index 0 moves the new frame into slot 0, and fadeB returns to -1 for the
            // next incoming frame.
            state.history.removeIndex(0);
        }
        spriteBatch.setColor(1.0f, 1.0f, 1.0f, parentAlpha);
        spriteBatch.draw(state.menuButtonBg, 0.0f, 0.0f);
        spriteBatch.draw(state.homeIcon, 346.0f, 558.0f);
        int selectedLevel = state.currentScene;
        // Markers sit 58 px apart starting at x=489; level 3 lands at 489 + 3*58 = 663.
        spriteBatch.draw(state.rightArrow, (selectedLevel * 58) + 489, 73.0f);
        state.nameFont.setColor(spriteBatch.getColor());
        // selectedLevel must be a valid index into levelNames.
        state.nameFont.draw(spriteBatch, "关卡:" + state.sceneNames[selectedLevel], 406.0f, 680.0f);
        while (true) {
            int markerIndex = i;
            if (markerIndex >= state.sceneButtons.length) {
                return;
            }
            if (markerIndex == state.currentScene) {
                spriteBatch.draw(state.rightArrow, (markerIndex * 58) + 489, 73.0f);
            } else {
                spriteBatch.draw(state.leftArrow, (markerIndex * 58) + 489, 73.0f);
            }
            i = markerIndex + 1;
        }
    }
}
