/*
 * Listener bound to the top menu. touchDown returns true to claim the touch so that touchUp
 * arrives. A release inside the menu button plays a click and fades the stage out before
 * OpenMenuTask switches to the menu screen.
 */
package cn.melvonix.screen;

import cn.melvonix.data.RenderUtils;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

final class SceneTapListener extends InputListener {
	 final SceneSelectScreen owner;
	 SceneTapListener(SceneSelectScreen screen) {
		 owner = screen;
	}
	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		return true;
	}
	
	@Override
	public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		super.touchUp(event, x, y, pointer, button);
		if(RenderUtils.isPointInButton(owner.topMenu.button, x, y)) {
			SoundManager.playClick();
			owner.stage.addAction(Actions.sequence(Actions.fadeOut(.3f), Actions.run(new OpenMenuTask(this))));
		}
	}
}
