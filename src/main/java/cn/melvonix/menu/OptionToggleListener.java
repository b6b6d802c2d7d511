package cn.melvonix.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.screen.SoundManager;

final class OptionToggleListener extends InputListener {
	final SettingsPanel palette;

	OptionToggleListener(SettingsPanel palette) {
		super();
		this.palette = palette;
	}

	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		if (!palette.optionButton.isChecked()) {
			palette.settings.tutorialDone = true;
		} else {
			palette.settings.tutorialDone = false;
		}
		SoundManager.playClick();
		return true;
	}
}
