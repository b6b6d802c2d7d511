/*
 * Type-13 marker that starts scrolling left at 600 per second once x is at most 1700. It draws an
 * idle animation and a 1280-wide stripe whose height pulses between 0.2 and 1 of 14, and the
 * stripe fades out left of 950. The first draw at x at most 2000 plays the missile sound once.
 * When triggered it stops moving, restarts its clock at the next draw, plays the world's obstacle
 * animation and queues removal after five frame durations.
 */
package cn.melvonix.entity.sprite;

import cn.melvonix.entity.GameEntity;
import cn.melvonix.stage.RoadScroller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class Hint extends GameEntity {

	private Animation idleAnim, activeAnim;
	
	private RoadScroller world;

	private float elapsed, alpha, pulse, delta, scrollSpeed = 600;

	private TextureRegion hintRegion;

	private int hintHeight, halfWidth, halfHeight;

	private boolean firstDraw = true, resetTime = true, fading;

	public Hint(RoadScroller world, Animation idleAnim, TextureAtlas atlas, float x, float y) {
		super(13);
		pulse = 1;
		alpha = 1;
		this.world = world;
		this.idleAnim = idleAnim;
		this.x = x;
		// The passed y is the idle frame's vertical centre; y is stored as its bottom.
		this.y = y - idleAnim.getKeyFrame(0).getRegionHeight() / 2;
		hintRegion = atlas.findRegion("hint");
		hintHeight = idleAnim.getKeyFrame(0).getRegionHeight();
		activeAnim = world.obstacleAnimation;
		TextureRegion tmpRegion = activeAnim.getKeyFrame(0);
		halfWidth = tmpRegion.getRegionWidth() / 2;
		halfHeight = tmpRegion.getRegionHeight() / 2;
	}

	@Override
	public final void update() {
		// not visible yet
		if (x > 1700) {
			return;
		}
		// update movement
		delta = Gdx.graphics.getDeltaTime();
		elapsed += delta;
		if (!triggered) {
			x -= scrollSpeed * delta;
			if (x < 950) {
				// alpha drops by 0.1 per update, not per second, so the fade lasts ten updates at
				// any frame rate.
				alpha -= 0.1;
				if (alpha < 0)
					alpha = 0;
			}
		}

		// if we died
		if (triggered && elapsed > world.obstacleAnimation.frameDuration * 5) {
			world.game.removed.add(this);
		}

		if (world.game.screen.tutorial) {
			// In the tutorial, the bounds are emptied.
			bounds.set(0, 0, 0, 0);
		} else {
			bounds.set(x + 20, y + 25, 45, 15);
		}
	}

	@Override
	public final void draw(SpriteBatch batch) {
		// not visible yet
		if (x > 2000) {
			return;
		}

		if (firstDraw) {
			firstDraw = false;
			world.game.sounds.playMissile();
		}

		if (triggered) {
			if (resetTime) {// start animations at 0
				resetTime = false;
				elapsed = 0;
			}

			TextureRegion frame = activeAnim.getKeyFrame(elapsed);

			// Puts the active frame's centre at the idle frame's centre, keeping the same -20
			// offset as the idle draw.
			batch.draw(frame, x, y - 20 + idleAnim.getKeyFrame(0).getRegionHeight() / 2 - halfHeight);
		} else {
			batch.draw(idleAnim.getKeyFrame(elapsed), x, y - 20);

			// update pulse
			if (x > 900) {
				if (fading) {
					// pulse starts at 1 with fading false, so the first step overshoots and flips
					// it to shrinking; it then bounces within 0.2 to 1.
					pulse -= 3f * delta;
					if (pulse < 0.2f) {
						fading = false;
						pulse = 0.2f;
					}
				} else {
					pulse += 3f * delta;
					if (pulse > 1) {
						fading = true;
						pulse = 1;
					}
				}

				// draw
				float height = 14 * pulse;
				// Centres the stripe vertically on the idle sprite's middle.
				batch.draw(hintRegion, 0, y - height / 2 + hintHeight / 2 - 20, 1280, height);
			} else {
				batch.setColor(1, 1, 1, alpha);
				float h = 14 * pulse;
				batch.draw(hintRegion, 0, y - h / 2 + hintHeight / 2 - 20, 1280, h);
				// Restoring opaque white keeps later draws in the batch from inheriting the fade.
				batch.setColor(1, 1, 1, 1); // end fade
			}
		}
	}

}
