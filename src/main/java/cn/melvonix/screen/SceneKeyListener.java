/*
 * Keyboard and remote handler for scene selection. Enter or centre confirms through the screen's
 * tap method, left and right step currentScene within 0 to 5, and Back or Delete send a fake
 * touch-up at (5, 5) to the first top-menu entry's listener.
 */
package cn.melvonix.screen;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class SceneKeyListener extends InputListener {
	 final SceneSelectScreen owner;
	 SceneKeyListener(SceneSelectScreen screen) {
		 owner = screen;
	}
	@Override
	public final boolean keyDown(InputEvent event, int keycode) {
		switch(keycode) {
		case Keys.DPAD_CENTER:
		case Keys.ENTER:
			owner.tap(0, 0, 0, 0);
			break;
		case Keys.DPAD_LEFT:
			owner.currentScene--;
			if(owner.currentScene < 0) owner.currentScene = 0;
			break;
		case Keys.DPAD_RIGHT:
			owner.currentScene++;
			if(owner.currentScene > 5) owner.currentScene = 5;
			break;
		case Keys.BACK:
		case Keys.DEL:
			owner.topMenu.entries.get(0).primaryListener.touchUp(null, 5.0F, 5.0F, 0, 0);
			break;
		}
		return super.keyDown(event, keycode);
	}
	@Override
	public final boolean keyUp(InputEvent event, int keycode) {
		return super.keyUp(event, keycode);
	}
}
