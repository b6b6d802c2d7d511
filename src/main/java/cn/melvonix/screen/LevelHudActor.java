/*
 * Draws the scene-select screen: a cross-fade between background frames, then the menu backdrop,
 * the home icon, the current scene's name and one marker per scene button. screen.history is a
 * queue of background indices; entry 0 is the frame on show and entry 1, if any, fades in over it.
 * fadeA and fadeB are alpha offsets added to parentAlpha, raised by 0.05 on each draw and clamped
 * at 0.
 */
package cn.melvonix.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class LevelHudActor extends Actor {
    final SceneSelectScreen screen;
    private float fadeA;
    /**
     * Starts at -1, so the incoming frame begins invisible at parentAlpha 1 and reaches full alpha
     * after about 20 draws (-1 plus 20 times 0.05).
     */
    private float fadeB;

    public LevelHudActor(SceneSelectScreen screen) {
        this.fadeA = 0.0f;
        this.fadeB = -1.0f;
        this.screen = screen;
    }

    @Override
    public final void draw(SpriteBatch spriteBatch, float parentAlpha) {
        int i = 0;
        // Cross-fade between the current and the next background frame
        for (int slot = 0; slot < screen.history.size; slot++) {
            int frameIndex = screen.history.get(slot).intValue();
            // Only entries 0 and 1 are drawn; later entries wait until earlier ones are dropped.
            switch (slot) {
                case 0:
                    if (screen.sceneBackgrounds[frameIndex] != null) {
                        spriteBatch.setColor(1.0f, 1.0f, 1.0f, fadeA + parentAlpha);
                        if ((fadeA += 0.05f) > 0.0f) {
                            fadeA = 0.0f;
                        }
                        spriteBatch.draw(screen.sceneBackgrounds[frameIndex], 0.0f, 0.0f);
                        // Scene 0 also gets bk2Texture drawn over its background.
                        if (screen.currentScene == 0 && screen.bk2Texture != null) {
                            spriteBatch.draw(screen.bk2Texture, 0.0f, 0.0f);
                            break;
                        }
                    }
                    break;
                case 1:
                    if (screen.sceneBackgrounds[frameIndex] != null) {
                        spriteBatch.setColor(1.0f, 1.0f, 1.0f, fadeB + parentAlpha);
                        if ((fadeB += 0.05f) > 0.0f) {
                            fadeB = 0.0f;
                        }
                        spriteBatch.draw(screen.sceneBackgrounds[frameIndex], 0.0f, 0.0f);
                        if (screen.currentScene == 0 && screen.bk2Texture != null) {
                            spriteBatch.draw(screen.bk2Texture, 0.0f, 0.0f);
                            break;
                        }
                    }
                    break;
            }
        }
        // Once the next frame is fully shown, drop the old one
        if (fadeB == 0.0f && screen.history.size > 1) {
            fadeB = -1.0f;
            screen.history.removeIndex(0);
        }
        spriteBatch.setColor(1.0f, 1.0f, 1.0f, parentAlpha);
        spriteBatch.draw(screen.menuButtonBg, 0.0f, 0.0f);
        spriteBatch.draw(screen.homeIcon, 346.0f, 558.0f);
        int scene = screen.currentScene;
        // Markers sit 58 px apart from x 489; for scene 2 this is x 605.
        spriteBatch.draw(screen.rightArrow, (scene * 58) + 489, 73.0f);
        screen.nameFont.setColor(spriteBatch.getColor());
        // scene must be a valid index into sceneNames.
        screen.nameFont.draw(spriteBatch, "关卡:" + screen.sceneNames[scene], 406.0f, 680.0f);
        while (true) {
            int markerIndex = i;
            if (markerIndex >= screen.sceneButtons.length) {
                return;
            }
            if (markerIndex == screen.currentScene) {
                spriteBatch.draw(screen.rightArrow, (markerIndex * 58) + 489, 73.0f);
            } else {
                spriteBatch.draw(screen.leftArrow, (markerIndex * 58) + 489, 73.0f);
            }
            i = markerIndex + 1;
        }
    }
}
