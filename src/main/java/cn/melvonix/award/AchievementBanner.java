/*
 * Animates four letter regions from one atlas as a staggered bounce: act advances a seven-phase
 * state machine over four vertical offsets, and draw adds those offsets to fixed per-letter
 * positions. Each letter rises to its peak, and once it falls below threshold the next letter
 * starts rising, so neighbours move together for a few frames. The offsets step by speed on each
 * act call rather than by delta, while the closing pause counts elapsed seconds. Each banner loads
 * its own atlas, and dispose releases it.
 */
package cn.melvonix.award;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public final class AchievementBanner extends Actor implements Disposable {
    /**
     * Vertical lift in pixels for each letter, clamped between minOffset and maxOffset; the fourth
     * tops out at maxOffset - 2, which is 8.
     */
    private float firstOffset;
    private float secondOffset;
    private float thirdOffset;
    private float fourthOffset;
    private float holdTimer;
    private int phase;
    private float speed = 4f;
    private float maxOffset = 10f;
    private float threshold = 5f;
    private float minOffset = 0f;
    /**
     * Loaded when the banner is constructed, so each instance holds its own copy of the pack.
     */
    private TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("menu/achievement/achnew.pack"));
    private TextureRegion letterN;
    private TextureRegion letterE;
    private TextureRegion letterW;
    private TextureRegion letterD;
    private float drawX;
    private float baseY;

    public AchievementBanner() {
        // Regions are picked by exact name; a name missing from the pack leaves its field null,
        // and a repeated name keeps the last match.
        Array regions = this.atlas.getRegions();
        for (int i = 0; i < regions.size; i++) {
            AtlasRegion region = (AtlasRegion) regions.get(i);
            if (region.name.equals("n")) {
                this.letterN = region;
            } else if (region.name.equals("e")) {
                this.letterE = region;
            } else if (region.name.equals("w")) {
                this.letterW = region;
            } else if (region.name.equals("d")) {
                this.letterD = region;
            }
        }
    }

    // Bounces the letters one after another, then holds for about a second before restarting.
    @Override
    public final void act(float delta) {
        super.act(delta);

        // With speed 4 and maxOffset 10, phase 0 lifts the first letter to 4, 8, then 12, clamped
        // to 10. Phase 1 lowers it to 6, 2, then -2, clamped to 0. From the frame it dips below 5,
        // the second letter climbs to 4, 8, then 12, clamped to 10.
        switch (this.phase) {
            case 0:
                this.firstOffset += this.speed;
                if (this.firstOffset > this.maxOffset) {
                    this.firstOffset = this.maxOffset;
                    this.phase++;
                }
                break;

            case 1:
                this.firstOffset -= this.speed;
                if (this.firstOffset < this.threshold) {
                    this.secondOffset += this.speed;
                    if (this.secondOffset > this.maxOffset) {
                        this.secondOffset = this.maxOffset;
                        this.phase++;
                    }
                }
                if (this.firstOffset < this.minOffset) {
                    this.firstOffset = this.minOffset;
                }
                break;

            // Entered with secondOffset already at maxOffset, so the first frame here clamps it
            // again and moves on to phase 3.
            case 2:
                this.firstOffset -= this.speed;
                if (this.firstOffset < this.threshold) {
                    this.secondOffset += this.speed;
                    if (this.secondOffset > this.maxOffset) {
                        this.secondOffset = this.maxOffset;
                        this.phase++;
                    }
                }
                if (this.firstOffset < this.minOffset) {
                    this.firstOffset = this.minOffset;
                }
                break;

            case 3:
                this.secondOffset -= this.speed;
                if (this.secondOffset < this.threshold) {
                    this.thirdOffset += this.speed;
                    if (this.thirdOffset > this.maxOffset) {
                        this.thirdOffset = this.maxOffset;
                        this.phase++;
                    }
                }
                if (this.secondOffset < this.minOffset) {
                    this.secondOffset = this.minOffset;
                }
                break;

            // The fourth letter peaks at maxOffset - 2, which is 8, two steps of 4 from zero.
            case 4:
                this.thirdOffset -= this.speed;
                if (this.thirdOffset < this.threshold) {
                    this.fourthOffset += this.speed;
                    if (this.fourthOffset > this.maxOffset - 2f) {
                        this.fourthOffset = this.maxOffset - 2f;
                        this.phase++;
                    }
                }
                if (this.thirdOffset < this.minOffset) {
                    this.thirdOffset = this.minOffset;
                }
                break;

            // holdTimer is zeroed here, on entry to the pause, because phase 6 does not reset it
            // when it loops back.
            case 5:
                this.fourthOffset -= this.speed;
                if (this.fourthOffset < this.minOffset) {
                    this.fourthOffset = this.minOffset;
                    this.phase++;
                    this.holdTimer = 0f;
                }
                break;

            case 6:
                // The check comes before the increment, so the loop restarts on the first frame
                // after the summed frame times exceed one second.
                if (this.holdTimer > 1f) {
                    this.phase = 0;
                }
                this.holdTimer += Gdx.graphics.getDeltaTime();
                break;

        }
    }

    @Override
    public final void dispose() {
        // The letter regions point into these textures and must not be drawn after this.
        this.atlas.dispose();
    }

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Recomputed from the actor position every frame. With the actor at (0,0), the letters sit
        // at x 250, 280, 310 and 345 and rest at y 30, 35, 40 and 45, a rising diagonal.
        this.drawX = getX() + 250f;
        this.baseY = getY() + 30f;

        batch.draw(this.letterN, this.drawX, this.baseY + this.firstOffset);
        this.drawX += 30f;
        batch.draw(this.letterE, this.drawX, this.baseY + this.secondOffset + 5f);
        this.drawX += 30f;
        batch.draw(this.letterW, this.drawX, this.baseY + this.thirdOffset + 10f);
        this.drawX += 35f;
        batch.draw(this.letterD, this.drawX, this.baseY + this.fourthOffset + 15f);
    }
}
