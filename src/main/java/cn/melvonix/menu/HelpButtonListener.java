/*
 * Opens a GoldShopPage on the screen's stage, passing the cursor, the stage, false and null, when
 * a release lands on the top panel's help button.
 */
package cn.melvonix.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;
import cn.melvonix.award.GoldShopPage;

final class HelpButtonListener extends InputListener {
	final TopScorePanel panel;

	HelpButtonListener(TopScorePanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Returning true claims the press so touchUp is delivered to this listener.
		return true;
	}

	@Override
	public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		super.touchUp(event, x, y, pointer, button);
		if (RenderUtils.isPointInButton(panel.helpButton, x, y)) {
			SoundManager.playClick();
			panel.screen.stage.addActor(new GoldShopPage(panel.screen.cursor,
					panel.screen.stage, false, null));
		}
	}
}
