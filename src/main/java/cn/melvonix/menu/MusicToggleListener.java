/*
 * Flips music on press: updates settings.musicOn and starts or pauses SoundManager's music.
 */
package cn.melvonix.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.screen.SoundManager;

final class MusicToggleListener extends InputListener {
	final SettingsPanel panel;

	MusicToggleListener(SettingsPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		SoundManager.playClick();
		// Checked still shows the state before this press toggles it, and checked means off, so a
		// checked button here is being turned on.
		if (panel.musicButton.isChecked()) {
			panel.settings.musicOn = true;
			SoundManager.playMusic();
		} else {
			panel.settings.musicOn = false;
			if (SoundManager.music != null) {
				SoundManager.music.pause();
			}
		}
		return true;
	}
}
