/*
 * Handles the settings panel's back button: on a release over it, plays a click, sets
 * TutorialStage.STEP_END to STEP_SECOND and asks the screen to show its hint dialog.
 */
package cn.melvonix.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;
import cn.melvonix.stage.TutorialStage;

final class BackButtonListener extends InputListener {
	final SettingsPanel panel;

	BackButtonListener(SettingsPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		return true; // 返回true才能收到touchUp
	}

	@Override
	public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		super.touchUp(event, x, y, pointer, button);
		// Only a release that RenderUtils.isPointInButton places on backButton triggers anything.
		if (RenderUtils.isPointInButton(panel.backButton, x, y)) {
			SoundManager.playClick();
			TutorialStage.STEP_END = TutorialStage.STEP_SECOND;
			// Opens the tutorial prompt; STEP_SECOND marks that it came from the settings page.
			panel.screen.showHintDialog();
		}
	}
}
