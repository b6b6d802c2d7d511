package cn.melvonix.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.screen.SoundManager;

final class SoundToggleListener extends InputListener {
	final SettingsPanel palette;

	SoundToggleListener(SettingsPanel palette) {
		super();
		this.palette = palette;
	}

	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		if (palette.sfxButton.isChecked()) {
			palette.settings.soundOn = true;
			SoundManager.playClick();
		} else {
			palette.settings.soundOn = false;
			SoundManager.stopClick();
		}
		return true;
	}
}
