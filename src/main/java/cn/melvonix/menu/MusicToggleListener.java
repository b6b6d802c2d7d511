package cn.melvonix.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.screen.SoundManager;

final class MusicToggleListener extends InputListener {
	final SettingsPanel palette;

	MusicToggleListener(SettingsPanel palette) {
		super();
		this.palette = palette;
	}

	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		SoundManager.playClick();
		if (palette.musicButton.isChecked()) {
			palette.settings.musicOn = true;
			SoundManager.playMusic();
		} else {
			palette.settings.musicOn = false;
			if (SoundManager.music != null) {
				SoundManager.music.pause();
			}
		}
		return true;
	}
}
