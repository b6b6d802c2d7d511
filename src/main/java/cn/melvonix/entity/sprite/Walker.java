/*
 * Entity of a caller-given type that plays the idle animation when type is 0 and the run animation
 * otherwise, drawn centred on x. Once triggered it restarts its clock, sinks 2 per update, shows
 * the death animation and queues itself for removal after four death frame durations. Its bounds
 * are a 30x30 box refreshed every update.
 */
package cn.melvonix.entity.sprite;

import cn.melvonix.entity.GameEntity;
import cn.melvonix.stage.RoadScroller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class Walker extends GameEntity {

	public boolean dying;

	private float time;

	private TextureRegion frame;

	private RoadScroller world;

	private Animation idleAnim, runAnim, deathAnim;

	private int frameWidth, frameHeight;

	private boolean firstFrame = true;

	public Walker(RoadScroller world, Animation idleAnim, Animation runAnim, Animation deathAnim, float x, float y, int laneWidth, int aboveTrackHeight, int type) {
		super(type);
		this.world = world;
		this.idleAnim = idleAnim;
		this.runAnim = runAnim;
		this.deathAnim = deathAnim;
		frame = idleAnim.getKeyFrame(0);
		frameWidth = frame.getRegionWidth();
		frameHeight = frame.getRegionHeight();
		this.x = x + laneWidth / 2;
		// Only half the above-track height is subtracted here, plus 40, unlike Coin's full height
		// plus 30.
		this.y = y - aboveTrackHeight / 2 - 40;
		width = frameWidth;
	}

	@Override
	public final void update() {
		time += Gdx.graphics.getDeltaTime();
		if (triggered) {
			if (firstFrame) {
				firstFrame = false;
				time = 0;// start animation over from the beginning
			}
			y += 2;
		}
		// if we died
		if (triggered && time > deathAnim.frameDuration * 4) {
			world.game.removed.add(this);
		}
		// collision box
		bounds.set(x - frameWidth / 2 + frameWidth / 3, y, 30, 30);
	}

	@Override
	public final void draw(SpriteBatch batch) {
		// get the current frame
		if (triggered) {
			frame = deathAnim.getKeyFrame(time);
		} else {
			if (type == 0) {
				frame = idleAnim.getKeyFrame(time);// IDLE
			} else {
				frame = runAnim.getKeyFrame(time);// RUN
			}
		}
		// Each frame is centred by its own width, so animations with different frame sizes stay
		// aligned on x.
		batch.draw(frame, x - frame.getRegionWidth() / 2, y);
	}

}
