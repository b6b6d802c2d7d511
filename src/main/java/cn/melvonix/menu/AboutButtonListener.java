/*
 * Opens the about dialog from the settings panel's about button. On a release over the button it
 * plays a click and loads the dialog's atlas, dim texture and three fonts. It then adds an
 * AboutDialog to the screen's stage and pushes onto screen.cursor a focus navigator holding only
 * the dialog's close item. AboutCloseListener later disposes those assets and pops that navigator.
 */
package cn.melvonix.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.actor.FocusGroup;
import cn.melvonix.data.actor.FocusNavigator;
import cn.melvonix.screen.SoundManager;

final class AboutButtonListener extends InputListener {
	final SettingsPanel panel;

	AboutButtonListener(SettingsPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Claiming the press here is what lets touchUp below be delivered to this listener for the
		// pointer.
		return true;
	}

	@Override
	public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		super.touchUp(event, x, y, pointer, button);
		// Nothing happens unless RenderUtils.isPointInButton accepts the release point for the
		// about button.
		if (RenderUtils.isPointInButton(panel.aboutButton, x, y)) {
			SoundManager.playClick();
			// The assets are loaded fresh on every open; the dialog owns all five and disposes
			// them in release().
			TextureAtlas hintAtlas = new TextureAtlas(Gdx.files.internal("menu/set/hintbk.pack"));
			Texture dark = new Texture(Gdx.files.internal("menu/dark.png"));
			BitmapFont titleFont = new BitmapFont(Gdx.files.internal("menu/set/abouthint.fnt"));
			BitmapFont smallFont = new BitmapFont(Gdx.files.internal("menu/set/abouthint2.fnt"));
			BitmapFont versionFont = new BitmapFont(Gdx.files.internal("menu/set/abouthint3.fnt"));
			AboutDialog dialog = new AboutDialog(this, dark, hintAtlas, titleFont, versionFont, smallFont);
			panel.screen.stage.addActor(dialog);
			// Must come after the dialog constructor, which sets panel.aboutCloseItem to the close
			// button's focus item that the new group wraps.
			FocusNavigator container = new FocusNavigator(); // 打开关于单独入栈
			FocusGroup group = new FocusGroup(panel.aboutCloseItem);
			container.addGroup(group);
			panel.screen.cursor.pushGroup(container);
		}
	}
}
