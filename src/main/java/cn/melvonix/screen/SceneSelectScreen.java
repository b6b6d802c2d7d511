/*
 * Shows six scenes as panels in a horizontal scroller and lets the player pick one by swipe, key
 * or tap. The constructor sets up input, totals each scene's stars from the saved map flags and
 * builds the scroller. show fades the stage in, queues background textures on a new AssetManager
 * and pushes a focus group. render scrolls whenever currentScene changes and picks up textures as
 * they finish loading. tap records the choice and fades out before OpenStartScreenTask runs.
 * render and dispose use the AssetManager that show creates, so show must run first.
 */
package cn.melvonix.screen;

import cn.melvonix.data.ItemScrollPane;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.actor.FocusGroup;
import cn.melvonix.data.actor.FocusNavigator;
import cn.melvonix.data.actor.MouseCursor;
import cn.melvonix.award.ScenePanel;
import cn.melvonix.menu.TopMenuPanel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public final class SceneSelectScreen implements Screen, GestureDetector.GestureListener {
	
	ParkourGame game;
	private LevelSelectScreen previous;
	private AssetManager assets;
	Stage stage;
	ScenePanel[] sceneButtons;
	int currentScene;
	private int lastScroll;
	public int selectedScene;
	private ItemScrollPane scroller;
	private final int keyUp = Keys.DPAD_UP;
	private final int keyDown = Keys.DPAD_DOWN;
	private final int keyLeft = Keys.DPAD_LEFT;
	private final int keyRight = Keys.DPAD_RIGHT;
	private final int keyEnter = Keys.ENTER;
	private final int keyDelete = Keys.DEL;
	private final int keyBack = Keys.BACK;
	/**
	 * render fills these as the AssetManager finishes each scene's bk1.png; entries stay null
	 * until then, and bk2Texture does the same for scene 1.
	 */
	Texture[] sceneBackgrounds = new Texture[6];
	Texture bk2Texture;
	Texture menuButtonBg;
	TextureAtlas.AtlasRegion leftArrow, rightArrow, homeIcon;
	final String[] sceneNames = new String[]{
			"原始森林", "冰川时代", "城市街道", "孤烟大漠", "机械迷城", "梦幻太空"
	};
	BitmapFont nameFont;
	public BitmapFont starFont;
	public TextureAtlas sceneBgAtlas, sceneAtlas;
	public int[] sceneStars = new int[6];
	private MouseCursor inputHandler;
	/**
	 * Scroll fraction per scene: scene n scrolls to 0.193 × n, so scene 5 sits at 0.965.
	 */
	private final float scrollStep = 0.193f;
	TopMenuPanel topMenu;
	
	public SceneSelectScreen(ParkourGame app, LevelSelectScreen previous) {
		game = app;
		this.previous = previous;
		stage = new Stage(1280, 720, false);
		// Events reach the stage first, then the gesture detector that calls this screen's fling
		// and tap, then the cursor.
		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(new GestureDetector(this));
		inputHandler = new MouseCursor(stage);
		multiplexer.addProcessor(inputHandler);
		Gdx.input.setInputProcessor(multiplexer);
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
		// Each scene's flags are added up to the first negative entry, e.g. flags {3, 2, -1, 3}
		// give 5 stars; the outer loop reads six rows of mapFlags.
		byte[][] scores = SaveManager.userData.mapFlags;
		for(int i = 0; i < sceneStars.length; i++) {
			for(int j = 0; j < scores[i].length && scores[i][j] >= 0; j++) {
				sceneStars[i] += scores[i][j];
			}
		}
		menuButtonBg = new Texture(Gdx.files.internal("menu/buttonBk.png"));
		starFont = new BitmapFont(Gdx.files.internal("menu/scene/starnum.fnt"));
		sceneBgAtlas = new TextureAtlas(Gdx.files.internal("menu/scene/scenebk"));
		sceneAtlas = new TextureAtlas(Gdx.files.internal("menu/scene/scene"));
		leftArrow = sceneAtlas.findRegion("002");
		rightArrow = sceneAtlas.findRegion("003");
		homeIcon = sceneAtlas.findRegion("001");
		nameFont = new BitmapFont(Gdx.files.internal("menu/scene/name.fnt"));
		sceneButtons = new ScenePanel[6];
		TextureAtlas.AtlasRegion panelBackground = sceneAtlas.findRegion("005");
		scroller = new ItemScrollPane();
		scroller.setWidth(1280);
		scroller.setHeight(720);
		scroller.setColumns(10);
		scroller.setPadding(0, 0, 293);
		scroller.setPosition(0, 0);
		scroller.setOverscroll(true, false);
		scroller.setFlickScroll(false);
		// spacers before and after the scene panels
		Actor spacer = new Actor();
		spacer.setSize(173, 346);
		scroller.addItem(spacer);
		for(int i = 0; i < sceneButtons.length; i++) {
			sceneButtons[i] = new ScenePanel(this, panelBackground, i);
			scroller.addItem(sceneButtons[i]);
		}
		spacer = new Actor();
		spacer.setSize(1, 346);
		scroller.addItem(spacer);
		stage.addActor(new LevelHudActor(this));
		stage.addActor(scroller);
		topMenu=new TopMenuPanel();
		topMenu.bindListener(new SceneTapListener(this));
		stage.addActor(topMenu);
		stage.addActor(topMenu.button);
		stage.addListener(new SceneKeyListener(this));
		// Starts at the saved role; lastScroll is 0, so the first render scrolls there unless the
		// role is 0, which history already holds.
		currentScene = SaveManager.userData.role;
		history.add(0);
	}

	@Override
	public final void dispose() {
		stage.dispose();
		assets.dispose();
		menuButtonBg.dispose();
		starFont.dispose();
		sceneBgAtlas.dispose();
		sceneAtlas.dispose();
		nameFont.dispose();
		topMenu.dispose();
		inputHandler.dispose();
	}

	@Override
	public final boolean fling(float velocityX, float velocityY, int button) {
		// A fling faster than 30 to the left moves to the next scene and one to the right to the
		// previous scene, clamped to 0..5. Returning false lets other processors see the gesture.
		if(velocityX < -30) {
			currentScene++;
			if(currentScene > 5)
				currentScene = 5;
		} else if(velocityX > 30) {
			currentScene--;
			if(currentScene < 0)
				currentScene = 0;
		}
		return false;
	}

	@Override
	public final void hide() {
		dispose();
	}

	@Override
	public final boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public final boolean pan(float posX, float posY, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public final boolean panStop(float posX, float posY, int pointer, int button) {
		return false;
	}

	@Override
	public final void pause() {}

	@Override
	public final boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public final void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		stage.act();
		stage.draw();
		// Scrolls only when currentScene differs from the last frame, and appends each new index
		// to history.
		if(lastScroll != currentScene) {
			lastScroll = currentScene;
			scroller.setScrollPercentX(scrollStep * currentScene);
			history.add(currentScene);
		}
		// Loading is polled each frame. A texture is copied only when it is loaded and its slot is
		// still null. The AssetManager keeps ownership and releases the textures in dispose.
		assets.update();
		for(int i = 0; i < 6; i++) {
			String filename = "scene/" + (i + 1) + "/bk1.png";
			if(assets.isLoaded(filename) && sceneBackgrounds[i] == null)
				sceneBackgrounds[i] = assets.get(filename, Texture.class);
			if(i == 0) {
				if(assets.isLoaded("scene/1/bk2.png") && bk2Texture == null)
					bk2Texture = assets.get("scene/1/bk2.png", Texture.class);
			}
		}
	}
	
	/**
	 * Scene indices scrolled to, starting with the 0 added by the constructor.
	 */
	Array<Integer> history = new Array<Integer>();

	@Override
	public final void resize(int width, int height) {}

	@Override
	public final void resume() {}

	/**
	 * Merged into the focus group built in show, where the saved role picks the first selected
	 * entry.
	 */
	public Array selections = new Array();
	
	@Override
	public final void show() {
		// The root starts transparent and fades in over 0.3 s.
		stage.getRoot().setColor(1, 1, 1, 0);
		stage.addAction(Actions.fadeIn(.3f));
		assets = new AssetManager();
		// Queues bk2.png for scene 1 only and bk1.png for all six scenes; render collects them as
		// they load.
		for(int i = 0; i < 6; i++) {
			if(i == 0) {
				assets.load("scene/" + (i + 1) + "/bk2.png", Texture.class);
			}
			assets.load("scene/" + (i + 1) + "/bk1.png", Texture.class);
		}
		SoundManager.playMusic();
		stage.addActor(inputHandler);
		FocusNavigator nav = new FocusNavigator();
		FocusGroup roleButtons = new FocusGroup(RenderUtils.mergeArrays(selections));
		roleButtons.selectedIndex = SaveManager.userData.role;
		nav.addGroup(roleButtons);
		nav.currentGroup=1;
		inputHandler.pushGroup(nav);
	}

	@Override
	public final boolean tap(float x, float y, int count, int button) {
		SoundManager.playClick();
		selectedScene = currentScene;
		stage.addAction(Actions.sequence(Actions.fadeOut(.3f), Actions.run(new OpenStartScreenTask(this))));
		return false;
	}

	@Override
	public final boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public final boolean zoom(float initialDistance, float distance) {
		return false;
	}
}
