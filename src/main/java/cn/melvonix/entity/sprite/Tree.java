/*
 * Static type-4 obstacle drawn from one region, centred in its lane, with a fixed 50x50 hitbox.
 */
package cn.melvonix.entity.sprite;

import cn.melvonix.entity.GameEntity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class Tree extends GameEntity {

	private TextureRegion region;

	public Tree(TextureRegion region, float x, float y, int laneWidth) {
		super(4);
		this.region = region;
		// Integer halves, so a lane of 120 and a region of 41 give x + 60 - 20 = x + 40.
		this.x = x + laneWidth / 2 - region.getRegionWidth() / 2;
		this.y = y;
		width = region.getRegionWidth();
	}

	@Override
	public final void update() {
		bounds.set(x + 10, y + 10, 50, 50);
	}

	@Override
	public final void draw(SpriteBatch batch) {
		batch.draw(region, x, y);
	}
}
