/*
 * On a release over the top panel's name button, plays a click and opens a GoldShopPage with true
 * and null, giving it keyboard focus so typed keys reach it.
 */
package cn.melvonix.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;
import cn.melvonix.award.GoldShopPage;

final class NameInputListener extends InputListener {
	final TopScorePanel panel;

	NameInputListener(TopScorePanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		return true; // 返回true才能收到touchUp
	}

	@Override
	public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		// A release elsewhere does nothing, not even the superclass touchUp call.
		if (RenderUtils.isPointInButton(panel.nameButton, x, y)) {
			SoundManager.playClick();
			GoldShopPage page = new GoldShopPage(panel.screen.cursor,
					panel.screen.stage, true, null);
			panel.screen.stage.addActor(page);
			panel.screen.stage.setKeyboardFocus(page); // 键盘输入
			super.touchUp(event, x, y, pointer, button);
		}
	}
}
