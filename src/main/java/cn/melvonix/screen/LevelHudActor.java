package cn.melvonix.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws the level screen: cross-faded background frames, then the fixed art, the level name and
 * one marker per level.
 */
public final class LevelHudActor extends Actor {
    final LevelState state;
    private float fadeA;
    private float fadeB;

    public LevelHudActor(LevelState levelState) {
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
        for (int slot = 0; slot < state.order.size; slot++) {
            int frameIndex = state.order.get(slot).intValue();
            // Only the first two entries of order are drawn; slot 0 is the current frame and slot
            // 1 is the one fading in.
            switch (slot) {
                case 0:
                    if (state.frames[frameIndex] != null) {
                        spriteBatch.setColor(1.0f, 1.0f, 1.0f, fadeA + parentAlpha);
                        if ((fadeA += 0.05f) > 0.0f) {
                            fadeA = 0.0f;
                        }
                        spriteBatch.draw(state.frames[frameIndex], 0.0f, 0.0f);
                        if (state.selectedLevel == 0 && state.overlay != null) {
                            spriteBatch.draw(state.overlay, 0.0f, 0.0f);
                            break;
                        }
                    }
                    break;
                case 1:
                    if (state.frames[frameIndex] != null) {
                        spriteBatch.setColor(1.0f, 1.0f, 1.0f, fadeB + parentAlpha);
                        // Each draw adds 0.05 and the clamp pins the value to exactly 0, which the
                        // equality test below relies on; from -1 this takes about 20 draws.
                        if ((fadeB += 0.05f) > 0.0f) {
                            fadeB = 0.0f;
                        }
                        spriteBatch.draw(state.frames[frameIndex], 0.0f, 0.0f);
                        if (state.selectedLevel == 0 && state.overlay != null) {
                            spriteBatch.draw(state.overlay, 0.0f, 0.0f);
                            break;
                        }
                    }
                    break;
            }
        }
        // Once the next frame is fully shown, drop the old one
        if (fadeB == 0.0f && state.order.size > 1) {
            fadeB = -1.0f;
            // Removing index 0 moves the new frame into slot 0, and fadeB returns to -1 for the
            // next incoming frame.
            state.order.removeIndex(0);
        }
        spriteBatch.setColor(1.0f, 1.0f, 1.0f, parentAlpha);
        spriteBatch.draw(state.background, 0.0f, 0.0f);
        spriteBatch.draw(state.title, 346.0f, 558.0f);
        int selectedLevel = state.selectedLevel;
        // Markers sit 58 px apart starting at x=489; level 3 lands at 489 + 3*58 = 663.
        spriteBatch.draw(state.selectedMarker, (selectedLevel * 58) + 489, 73.0f);
        state.font.setColor(spriteBatch.getColor());
        // selectedLevel must be a valid index into levelNames.
        state.font.draw(spriteBatch, "关卡:" + state.levelNames[selectedLevel], 406.0f, 680.0f);
        while (true) {
            int markerIndex = i;
            if (markerIndex >= state.levels.length) {
                return;
            }
            if (markerIndex == state.selectedLevel) {
                spriteBatch.draw(state.selectedMarker, (markerIndex * 58) + 489, 73.0f);
            } else {
                spriteBatch.draw(state.marker, (markerIndex * 58) + 489, 73.0f);
            }
            i = markerIndex + 1;
        }
    }
}
