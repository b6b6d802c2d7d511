/*
 * Type-12 entity shown as a static region until triggered. It then plays the world's obstacle
 * animation, advancing its own clock only while drawing, and queues itself for removal once that
 * clock passes five frame durations. x is the region's left edge, centred in the lane.
 */
package cn.melvonix.entity.sprite;

import cn.melvonix.entity.GameEntity;
import cn.melvonix.stage.RoadScroller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class Effect extends GameEntity {

	private TextureRegion region;

	private RoadScroller world;

	private float time;

	private int frameWidth, frameHeight, halfWidth, halfHeight, spawnHeight;

	public Effect(RoadScroller world, TextureRegion region, float x, float y, int laneWidth, int aboveTrackHeight) {
		super(12);
		this.region = region;
		this.world = world;
		frameWidth = region.getRegionWidth();
		frameHeight = region.getRegionHeight();
		TextureRegion tmpRegion = world.obstacleAnimation.getKeyFrame(time);
		// Half-sizes of the animation's frame; draw uses x + frameWidth / 2 - halfWidth to centre
		// the animation over the region.
		halfWidth = tmpRegion.getRegionWidth() / 2;
		halfHeight = tmpRegion.getRegionHeight() / 2;
		this.x = x + laneWidth / 2 - frameWidth / 2;
		this.y = y - aboveTrackHeight;
		// Kept because the triggered draw ignores y and places the animation from this height
		// instead.
		spawnHeight = aboveTrackHeight;
		width = frameWidth;
	}

	@Override
	public final void update() {
		bounds.set(x, y, frameWidth, frameHeight);
		if (triggered && time > world.obstacleAnimation.frameDuration * 5) {
			world.game.removed.add(this);
		}
	}

	@Override
	public final void draw(SpriteBatch batch) {
		if (triggered) {
			// The animation's y is fixed at 600 minus half the spawn height, not taken from y.
			batch.draw(world.obstacleAnimation.getKeyFrame(time), x + frameWidth / 2 - halfWidth, 600 - spawnHeight / 2);
			time += Gdx.graphics.getDeltaTime();
		} else {
			batch.draw(region, x, y);
		}
	}
}
