package cn.melvonix.entity.sprite;

import cn.melvonix.entity.GameEntity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class Pillar extends GameEntity {

	private TextureRegion region;

	public Pillar(TextureRegion region, float x, float y, int laneWidth) {
		super(3);
		this.region = region;
		this.x = x + laneWidth / 2 - region.getRegionWidth() / 2;
		this.y = y;
		width = region.getRegionWidth();
	}

	@Override
	public final void update() {
		// The collision box is always a 50x50 square offset 10 from the draw position, independent
		// of the region.
		bounds.set(x + 10, y + 10, 50, 50);
	}

	@Override
	public final void draw(SpriteBatch batch) {
		batch.draw(region, x, y);
	}
}
