/*
 * Type -1 entity launched in an arc. Phase 0 moves y with initial speed 800 against gravity 1500
 * and x at a constant speedX until y passes groundY, then clamps it there. Phase 1 holds it still
 * against the track scroll and bobs y unless paused. When triggered it stops moving, restarts its
 * clock, sinks 2 per update and is queued in the world's removed list after four hit frame
 * durations.
 */
package cn.melvonix.entity.sprite;

import cn.melvonix.entity.GameEntity;
import cn.melvonix.stage.GameWorld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public final class Saw extends GameEntity {

	private GameWorld world;

	private Animation idleAnim, hitAnim;

	private float maxX = 1110, time, dt, groundY = 460, speedX = 500;

	public byte phase;

	private final int gravity = 1500;

	public float speed = 800;

	private float travel;

	private float swing, swingRange = 17;

	private byte swingPhase;

	private boolean firstFrame = true;

	public boolean paused;

	public Saw(GameWorld world, Animation idleAnim, Animation hitAnim, float startX, float startY) {
		super(-1);
		this.idleAnim = idleAnim;
		this.world = world;
		x = startX;
		y = startY;
		this.hitAnim = hitAnim;
		width = idleAnim.getKeyFrame(0).getRegionWidth();
		travel = maxX - startX;
		// Spreads the travel over 2 * speed / gravity seconds. For example 2 * 800 / 1500 is about
		// 1.07 s, so a start at x 10 gives 1100 / 1.07, about 1031 per second.
		speedX = travel / (2 * speed / gravity);
	}

	@Override
	public final void update() {
		dt = Gdx.graphics.getDeltaTime();
		time += dt;
		if (triggered) {
			if (firstFrame) {// start animations at 0
				firstFrame = false;
				time = 0;
			}
			y += 2;
		} else {// only process motion if alive
			x += world.track.getFrameDelta();
			// while swinging the track scroll is taken back out
			if (phase == 1) {
				x -= world.track.getFrameDelta();
			}
			bounds.set(x + 20, y + 10, 50, 50);
			switch (phase) {
			case 0:
				boolean landed = false;
				// initial jump motion
				y -= (speed - gravity * time) * dt;
				// The vertical step reverses sign once gravity * time exceeds speed, and passing
				// groundY ends the arc.
				if (y > groundY) {
					y = groundY;
					landed = true;
				}
				// horizontal motion
				x += speedX * dt;
				if (x > maxX) {
					x = maxX;
				}
				if (landed) {
					phase++;
					time = 0;
				}
				break;
			case 1:
				if (!paused) {// if not paused, swing
					// swing
					switch (swingPhase) {
					case 0:
						swing += 0.5f;
						// swing changes by 0.5 per update until it passes 8.5 (float half of 17)
						// either way, and y moves by the accumulated swing each update.
						if (swing > swingRange / 2) {
							swingPhase++;
						}
						break;
					case 1:
						swing -= 0.5f;
						if (swing < -swingRange / 2) {
							swingPhase = 0;
						}
						break;
					}
					y -= swing;
				}
				break;
			}
		}
		// check if visual hit animation is complete
		if (triggered && time > hitAnim.frameDuration * 4) {
			world.removed.add(this);
		}
	}

	@Override
	public final void draw(SpriteBatch batch) {
		batch.draw(triggered ? hitAnim.getKeyFrame(time) : idleAnim.getKeyFrame(time), x, y);
	}
}
