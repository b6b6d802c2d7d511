/*
 * Toggles settings.tutorialDone on press and plays a click.
 */
package cn.melvonix.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.screen.SoundManager;

final class OptionToggleListener extends InputListener {
	final SettingsPanel panel;

	OptionToggleListener(SettingsPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Read before the button flips on release, so unchecked now means it is becoming checked,
		// the state SettingsPanel uses to show tutorialDone as true.
		if (!panel.optionButton.isChecked()) {
			panel.settings.tutorialDone = true;
		} else {
			panel.settings.tutorialDone = false;
		}
		SoundManager.playClick();
		return true;
	}
}
