package cn.melvonix.entity.sprite;

import cn.melvonix.entity.GameEntity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

public final class Rock extends GameEntity {

	private AtlasRegion region;

	public Rock(AtlasRegion region, float x, float y, int laneWidth) {
		super(2);
		this.region = region;
		this.x = x + laneWidth / 2 - region.getRegionWidth() / 2;
		this.y = y;
		width = region.getRegionWidth();
	}

	@Override
	public final void update() {
		// The hitbox stays a constant 50x50, inset 10 from x and y, regardless of the atlas
		// region.
		bounds.set(x + 10, y + 10, 50, 50);
	}

	@Override
	public final void draw(SpriteBatch batch) {
		batch.draw(region, x, y);
	}
}
