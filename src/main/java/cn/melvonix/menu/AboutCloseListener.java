/*
 * Closes the about dialog on a release over its close button: plays a click, removes the dialog
 * and disposes its assets, then pops the focus navigator pushed when the dialog opened.
 */
package cn.melvonix.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

final class AboutCloseListener extends InputListener {
	final AboutDialog aboutPanel;
	private final ImageButton closeButton;

	AboutCloseListener(AboutDialog panel, ImageButton button) {
		super();
		aboutPanel = panel;
		closeButton = button;
	}

	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		return true; // 返回true才能收到touchUp
	}

	@Override
	public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		super.touchUp(event, x, y, pointer, button);
		if (RenderUtils.isPointInButton(closeButton, x, y)) {
			SoundManager.playClick();
			aboutPanel.release();
			// Reached through owner.panel because the dialog keeps the listener that opened it,
			// which keeps the settings panel.
			aboutPanel.owner.panel.screen.cursor.popGroup();
		}
	}
}
