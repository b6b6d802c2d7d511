/*
 * Handles a button on a VictoryPanel2: when the touch is released inside the button, it plays a
 * click, removes the panel and resets the screen reached through the panel's owner.
 */
package cn.melvonix.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

final class ButtonTouchListener extends InputListener {
	final VictoryPanel2 owner;
	private final ImageButton button;

	ButtonTouchListener(final VictoryPanel2 owner, final ImageButton button) {
		this.owner = owner;
		this.button = button;
	}

	@Override
	public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer,
			final int button) {
		// Returning true claims the touch, so scene2d delivers the matching touchUp to this
		// listener.
		return true;
	}

	@Override
	public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {

		// A release outside the button does nothing, which lets the player cancel by dragging
		// away.
		if (RenderUtils.isPointInButton(this.button, x, y)) {
			SoundManager.playClick();
			owner.remove();
			owner.owner.screen.reset();
			super.touchUp(event, x, y, pointer, button);
		}

	}
}
