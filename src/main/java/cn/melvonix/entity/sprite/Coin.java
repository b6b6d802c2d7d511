/*
 * Type-11 pickup that loops an idle animation until triggered. It then replays the world's shared
 * obstacle animation from its start and queues itself in the game's removed list after five frame
 * durations. x marks the sprite's centre, and draw picks the left edge from the current
 * animation's half-width. update builds bounds from drawX, so the hitbox follows the last drawn
 * position.
 */
package cn.melvonix.entity.sprite;

import cn.melvonix.entity.GameEntity;
import cn.melvonix.stage.RoadScroller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class Coin extends GameEntity {

	private Animation idleAnim;

	private float time;

	private RoadScroller world;

	private TextureRegion currentFrame;

	private int idleHeight, idleWidth, activeHeight, activeWidth;

	private float drawX, drawY;

	private boolean started = true;

	public Coin(RoadScroller world, Animation idleAnim, float x, float y, int laneWidth, int aboveTrackHeight) {
		super(11);
		this.world = world;
		this.idleAnim = idleAnim;
		currentFrame = idleAnim.getKeyFrame(0);
		idleWidth = currentFrame.getRegionWidth() / 2;
		idleHeight = currentFrame.getRegionHeight() / 2;
		// Only frame sizes are read here, since time is still 0; the active frame's width becomes
		// the entity width.
		currentFrame = world.obstacleAnimation.getKeyFrame(time);
		activeWidth = currentFrame.getRegionWidth() / 2;
		activeHeight = currentFrame.getRegionHeight() / 2;
		this.x = x + laneWidth / 2;
		this.y = y - aboveTrackHeight - 30;
		width = currentFrame.getRegionWidth();
	}

	@Override
	public final void update() {
		time += Gdx.graphics.getDeltaTime();
		if (triggered && time > world.obstacleAnimation.frameDuration * 5) {
			world.game.removed.add(this);
		}
		bounds.set(drawX + idleWidth / 2, y + 10, idleWidth / 2 + 27, idleHeight - 15);
	}

	@Override
	public final void draw(SpriteBatch batch) {
		if (triggered) {
			if (started) {// start animation over at beginning
				started = false;
				time = 0;
			}
			currentFrame = world.obstacleAnimation.getKeyFrame(time);
			drawX = x - activeWidth;
			// idleHeight and activeHeight are half-heights, so the active frame's centre lands on
			// the idle frame's centre at y + idleHeight.
			drawY = y + idleHeight - activeHeight;
		} else {
			currentFrame = idleAnim.getKeyFrame(time);
			drawX = x - idleWidth;
			drawY = y;
		}
		batch.draw(currentFrame, drawX, drawY);
	}

}
