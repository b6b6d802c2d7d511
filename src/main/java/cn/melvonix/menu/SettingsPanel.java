/*
 * Lays out the settings screen: five atlas label sprites and five image buttons for music, sound
 * effects, the tutorial option, back and about, each with its listener and a FocusItem. Toggles
 * start checked when music or sound is off, or when tutorialDone is set, and their listeners write
 * back into settings. addToStage puts the panel and its buttons on one stage as siblings, and
 * releaseResources disposes the atlas and saves user data when leaving.
 */
package cn.melvonix.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.UserData;
import cn.melvonix.data.actor.FocusItem;
import cn.melvonix.screen.GameConfig;
import cn.melvonix.screen.SoundManager;

public final class SettingsPanel extends Actor {
	FocusItem aboutCloseItem; // 关于弹窗关闭按钮的焦点项，由弹窗创建时设置
	/**
	 * Same object as SaveManager.userData, so the toggles edit the data that releaseResources
	 * saves.
	 */
	UserData settings = SaveManager.userData;
	
	/**
	 * Added to every row's y, shifting the whole layout up by 50.
	 */
	private float yOffset = 50F;
	/**
	 * Rows used for focus movement: firstRow holds music and back, secondRow holds sound and
	 * about, and thirdRow holds only the tutorial option.
	 */
	public FocusItem[] firstRow = new FocusItem[2]; // 第一行焦点事件
	public FocusItem[] secondRow = new FocusItem[2]; // 第二行焦点事件
	public FocusItem[] thirdRow = new FocusItem[1]; // 第三行焦点事件
	GameConfig screen;
	private TextureAtlas atlas;
	private Sprite[] sprites;
	ImageButton musicButton, sfxButton, optionButton, backButton, aboutButton;

	public SettingsPanel(GameConfig screen) {
		super();
		this.screen = screen;
		// Owned here and disposed in releaseResources; the sprites and drawables below all point
		// into it.
		atlas = new TextureAtlas(Gdx.files.internal("menu/set/set"));
		sprites = new Sprite[5];
		Sprite sprite = atlas.createSprite("001");
		sprite.setPosition(107, 405 + yOffset);
		sprites[0] = sprite;
		sprite = atlas.createSprite("002");
		sprite.setPosition(112, 230 + yOffset);
		sprites[1] = sprite;
		sprite = atlas.createSprite("003");
		sprite.setPosition(676, 405 + yOffset);
		sprites[2] = sprite;
		sprite = atlas.createSprite("004");
		sprite.setPosition(708, 229 + yOffset);
		sprites[3] = sprite;
		sprite = atlas.createSprite("013");
		sprite.setPosition(112, 100 + yOffset);
		sprites[4] = sprite;
		AtlasRegion onRegion = atlas.findRegion("009");
		AtlasRegion offRegion = atlas.findRegion("010");
		TextureRegionDrawable onDrawable = new TextureRegionDrawable(onRegion);
		TextureRegionDrawable offDrawable = new TextureRegionDrawable(offRegion);
		// The third argument is the checked image, so a checked toggle shows region 010.
		musicButton = new ImageButton(onDrawable, null, offDrawable);
		musicButton.setPosition(368, 412 + yOffset);
		sfxButton = new ImageButton(onDrawable, null, offDrawable);
		sfxButton.setPosition(368, 231 + yOffset);
		// 选中状态表示关闭
		if (!settings.musicOn) {
			musicButton.setChecked(true);
		}
		if (!settings.soundOn) {
			sfxButton.setChecked(true);
		}
		// The option toggle uses its own pair: 012 when unchecked, 011 when checked.
		onDrawable = new TextureRegionDrawable(atlas.findRegion("012"));
		offDrawable = new TextureRegionDrawable(atlas.findRegion("011"));
		optionButton = new ImageButton(onDrawable, null, offDrawable);
		optionButton.setPosition(368, 101 + yOffset);
		if (settings.tutorialDone) {
			optionButton.setChecked(true);
		}
		// 返回主菜单按钮
		AtlasRegion upRegion = atlas.findRegion("005");
		AtlasRegion downRegion = atlas.findRegion("006");
		Drawable up = new TextureRegionDrawable(upRegion);
		Drawable down = new TextureRegionDrawable(downRegion);
		backButton = new ImageButton(up, down, down);
		backButton.setPosition(784, 396 + yOffset);
		// 关于按钮
		upRegion = atlas.findRegion("007");
		downRegion = atlas.findRegion("008");
		up = new TextureRegionDrawable(upRegion);
		down = new TextureRegionDrawable(downRegion);
		aboutButton = new ImageButton(up, down, down);
		aboutButton.setPosition(784, 228 + yOffset);
		// Disabled so their own clicks don't toggle a checked state; the listeners act on release
		// instead.
		backButton.setDisabled(true);
		aboutButton.setDisabled(true);
		// 给前五个按钮放置焦点事件
		InputListener listener = new MusicToggleListener(this);
		musicButton.addListener(listener);
		firstRow[0] = new FocusItem(listener, musicButton);

		listener = new SoundToggleListener(this);
		sfxButton.addListener(listener);
		secondRow[0] = new FocusItem(listener, sfxButton);

		listener = new OptionToggleListener(this);
		optionButton.addListener(listener);
		thirdRow[0] = new FocusItem(listener, optionButton);

		BackButtonListener backListener = new BackButtonListener(this);
		backButton.addListener(backListener);
		firstRow[1] = new FocusItem(backListener, backButton);

		AboutButtonListener aboutListener = new AboutButtonListener(this);
		aboutButton.addListener(aboutListener);
		secondRow[1] = new FocusItem(aboutListener, aboutButton);
	}

	public final void releaseResources() {
		atlas.dispose();
		// Music and the click sound are stopped on exit only when turned off, and the settings are
		// saved last.
		if (!settings.musicOn) {
			SoundManager.stopMusic();
		}
		if (!settings.soundOn) {
			SoundManager.stopClick();
		}
		SaveManager.saveUserData();
	}

	/**
	 * The buttons go onto the stage rather than under this panel, since it is a plain Actor; added
	 * after it, they draw over its sprites.
	 */
	public final void addToStage(Stage stage) {
		stage.addActor(this);
		stage.addActor(musicButton);
		stage.addActor(sfxButton);
		stage.addActor(backButton);
		stage.addActor(aboutButton);
		stage.addActor(optionButton);
	}

	@Override
	public final void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Only the five label sprites are drawn here; the buttons draw themselves as stage actors.
		for (Sprite sprite : sprites) {
			sprite.draw(batch, parentAlpha);
		}
	}
}
