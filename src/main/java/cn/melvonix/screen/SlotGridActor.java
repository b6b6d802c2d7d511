/*
 * Draws the level screen's eight slots in two rows of four, 256 pixels apart (i << 8 is i × 256),
 * starting at x 152. The upper row is at y 390 and the lower at 130, so slot index 5 lands at
 * (408, 130). Filled slots get a frame, an icon and a number.
 */
package cn.melvonix.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

final class SlotGridActor extends Actor {
	 final LevelSelectScreen owner;

	private SlotGridActor(LevelSelectScreen screen) {
		 owner = screen;
	}

	SlotGridActor(LevelSelectScreen screen, byte unused) {
		this(screen);
	}

	@Override
	public final void draw(SpriteBatch batch, float parentAlpha) {
		for(int i = 0; i < 8; i++) {
			int x, y;
			if(i < 4) {
				x = 152 + (i << 8);
				y = 390;
			} else {
				x = 152 + ((i - 4) << 8);
				y = 130;
			}
			// A negative state marks an empty slot. Other values index levelIconRegions, and the label
			// shows i+1.
			if(owner.unlocked[i] >= 0) {
				batch.draw(owner.level001Region, x, y);
				batch.draw(owner.levelIconRegions[owner.unlocked[i]], x + 16, y + 16);
				owner.levelNumFont.setColor(batch.getColor());
				owner.levelNumFont.draw(batch, ""+(i+1), x + 70, y + 150);
			} else {
				batch.draw(owner.level002Region, x, y);
			}
		}
	}
}
