/*
 * Flips sound effects on press, setting settings.soundOn and playing or stopping the click sound.
 */
package cn.melvonix.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.screen.SoundManager;

final class SoundToggleListener extends InputListener {
	final SettingsPanel panel;

	SoundToggleListener(SettingsPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Checked is the pre-toggle state and means off, so this branch turns sound on, and the
		// click only plays in this branch.
		if (panel.sfxButton.isChecked()) {
			panel.settings.soundOn = true;
			SoundManager.playClick();
		} else {
			panel.settings.soundOn = false;
			SoundManager.stopClick();
		}
		return true;
	}
}
