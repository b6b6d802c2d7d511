/*
 * Type-10 hazard drawn as a static region until triggered. It then plays the world's obstacle
 * animation 50 below y, advancing its clock only while drawing, and queues itself for removal
 * after five frame durations.
 */
package cn.melvonix.entity.sprite;

import cn.melvonix.entity.GameEntity;
import cn.melvonix.stage.RoadScroller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class Flame extends GameEntity {

	private float time;

	private TextureRegion region;

	private RoadScroller world;

	private float frameWidth, frameHeight;

	private int halfWidth, halfHeight;

	public Flame(RoadScroller world, TextureRegion region, float x, float y, int laneWidth, int aboveTrackHeight) {
		super(10);
		this.region = region;
		this.world = world;
		frameWidth = region.getRegionWidth();
		frameHeight = region.getRegionHeight();
		this.x = x + laneWidth / 2 - frameWidth / 2;
		// Raised by the above-track height plus 30, the same offset Coin uses.
		this.y = y - aboveTrackHeight - 30;
		TextureRegion tmpRegion = world.obstacleAnimation.getKeyFrame(0);
		// Half of the animation's first frame width; draw subtracts it from the region's centre so
		// both share a centre.
		halfWidth = tmpRegion.getRegionWidth() / 2;
		halfHeight = tmpRegion.getRegionHeight() / 2;
		width = (int) frameWidth;
	}

	@Override
	public final void update() {
		if (triggered && time > world.obstacleAnimation.frameDuration * 5) {
			world.game.removed.add(this);
		}
		// In the tutorial, the bounds are emptied. Otherwise the hitbox is a 20-wide column inset 20
		// from x and 10 shorter than the frame.
		if (world.game.screen.tutorial) {
			bounds.set(0, 0, 0, 0);
		} else {
			bounds.set(x + 20, y, 20, frameHeight - 10);
		}
	}

	@Override
	public final void draw(SpriteBatch batch) {
		// ready to burst forth
		if (triggered) {
			batch.draw(world.obstacleAnimation.getKeyFrame(time), x + frameWidth / 2 - halfWidth, y - 50);
			// Time advances after drawing, so the first triggered draw shows frame 0 and removal
			// depends on draws having run.
			time += Gdx.graphics.getDeltaTime();
		} else {
			batch.draw(region, x, y);
		}
	}

}
