/*
 * Checks scene select and level select from a fresh start each time: a save with chosen
 * first-scene level flags is written to user.bin, the statics are reset, the game is launched and
 * remote keys lead it from the play page to scene select. A level flag is a star count, with -1
 * meaning closed. What the screens show is checked in two ways, through their fields
 * (currentScene, cursor index, the level buttons) and through the text ShadowBitmapFont recorded
 * for the last frame. The tests go on to store a level and start its run through the loading
 * screen, and also check that the save survives a restart.
 */
package cn.melvonix.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.melvonix.GamePlayer;
import cn.melvonix.android.ActivityMain;
import cn.melvonix.data.AchievementData;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.UserData;
import cn.melvonix.data.actor.MouseCursor;
import cn.melvonix.menu.PlayEquipPanel;
import cn.melvonix.stage.LoadingTipActor;
import device.Device;
import device.ShadowBitmapFont;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

/** Issue 7: scene select, level select and the loading screen that starts the run. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SceneLevelSelectTest extends GamePlayer {
	public SceneLevelSelectTest() {
		// The value handed to GamePlayer is the time that keys passes after each key; the tutorial
		// test gives 0 instead.
		super(600);
	}

	/** Writes a save past the tutorial whose first scene's levels hold the given flags (stars, or -1 for closed). */
	private static UserData save(int... firstScene) throws Exception {
		UserData user = new UserData();
		user.tutorialDone = true;
		for (int i = 0; i < firstScene.length; i++) {
			// Only the first scene's first levels are set, cast to byte, and the rest keep
			// UserData's defaults; with no arguments the save opens only level 1.
			user.mapFlags[0][i] = (byte) firstScene[i];
		}
		write("user.bin", user);
		return user;
	}

	/** Starts the program as a new process does (saves read from the files dir) and goes from the play page's start button to scene select. */
	private SceneSelectScreen toSceneSelect() throws Exception {
		freshStatics();
		if (Gdx.files != null) {
			// With Gdx.files available the statics are filled from the written file, so the new
			// start sees that save.
			SaveManager.userData = (UserData) read("user.bin");
			SaveManager.achievements = new AchievementData();
		}
		device = new Device();
		device.launch(ActivityMain.class);
		device.pass(300);
		// RIGHT then ENTER opens the play page with its equip panel, and RIGHT then ENTER on its
		// start button leads to scene select.
		keys(RIGHT, ENTER);
		assertNotNull(onStage(PlayEquipPanel.class));
		keys(RIGHT, ENTER);
		return (SceneSelectScreen) screen();
	}

	private Screen screen() {
		return ((ParkourGame) ActivityMain.instance.getApplicationListener()).getScreen();
	}

	/** The first actor of the type on the stage of the screen up, or null. */
	@Override
	protected <T> T onStage(Class<T> type) {
		Screen screen = screen();
		// Any screen other than these three falls through to the LevelSelectScreen cast and throws
		// ClassCastException.
		Stage stage = screen instanceof GameConfig ? ((GameConfig) screen).stage
				: screen instanceof SceneSelectScreen ? ((SceneSelectScreen) screen).stage : ((LevelSelectScreen) screen).stage;
		for (Actor actor : stage.getActors()) {
			if (type.isInstance(actor)) {
				return type.cast(actor);
			}
		}
		return null;
	}

	private static boolean drawn(String text) {
		// The recorded frame lists each drawn string in quotes followed by " @", so matching that
		// form avoids hits on parts of other strings.
		return ShadowBitmapFont.lastFrame().toString().contains("\"" + text + "\" @");
	}

	/** The levels the level grid shows open (their numbers are drawn), from 1. */
	private static String openLevels(LevelSelectScreen levels) {
		String open = "";
		// Slots 0 to 3 are the top row and 4 to 7 the bottom row. A slot has a button exactly when
		// its number is drawn, and the open slots are joined as digits: flags (3, -1, 2) give
		// "13".
		for (int i = 0; i < 8; i++) {
			boolean button = (i < 4 ? levels.topLevelButtons[i] : levels.bottomLevelButtons[i - 4]) != null;
			assertEquals("level " + (i + 1), button, drawn(String.valueOf(i + 1)));
			open += button ? String.valueOf(i + 1) : "";
		}
		return open;
	}

	@Test
	public void sceneSelectMovesBetweenSixScenesOpensTheLevelsOfOneAndGoesBackToThePlayPage() throws Exception {
		save(3, 2, 0);
		SceneSelectScreen scenes = toSceneSelect();
		assertEquals(0, scenes.currentScene);
		// Flags 3, 2 and 0 total 5 stars out of 24, which is 8 levels of 3 stars; the second scene
		// shows 0/24.
		assertTrue(ShadowBitmapFont.lastFrame().toString(), drawn("关卡:原始森林") && drawn("5/24") && drawn("0/24"));
		keys(LEFT);
		assertEquals("stays on the first scene", 0, scenes.currentScene);
		// Six RIGHTs from the first scene stop at index 5, the last of six scenes.
		keys(RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT);
		assertEquals("stays on the last scene", 5, scenes.currentScene);
		assertTrue(drawn("关卡:梦幻太空"));
		assertEquals("its background", 5, scenes.history.peek().intValue());
		keys(LEFT, LEFT, LEFT);
		assertEquals(2, scenes.currentScene);
		assertTrue(drawn("关卡:城市街道"));

		keys(ENTER);
		assertTrue(screen() instanceof LevelSelectScreen);
		// The chosen scene is stored as the role, here 2.
		assertEquals(2, SaveManager.getRole());
		keys(BACK);
		scenes = (SceneSelectScreen) screen();
		assertEquals(2, scenes.currentScene);
		keys(BACK);
		assertTrue(screen() instanceof GameConfig);
		assertNotNull(onStage(PlayEquipPanel.class));
	}

	@Test
	public void enterOnAnOpenLevelStoresItAndTheLoadingScreenStartsTheRunOfThatSceneAndLevel() throws Exception {
		save(3, 2, 0);
		toSceneSelect();
		keys(ENTER);
		LevelSelectScreen levels = (LevelSelectScreen) screen();
		// Flags 3, 2 and 0 open levels 1 to 3; every later level keeps the default closed flag.
		assertEquals("123", openLevels(levels));
		assertEquals(0, onStage(MouseCursor.class).itemIndex);
		// The cursor walks only over open levels: after these keys it rests at index 2, level 3.
		keys(RIGHT, RIGHT, RIGHT, DOWN);
		assertEquals(2, onStage(MouseCursor.class).itemIndex);
		keys(ENTER);
		// The chosen level is stored as 2 (level 3) with the scene stored as role 0, and the
		// loading actor starts the run within 2500 ms.
		assertEquals(2, SaveManager.getLevel());
		assertEquals(0, SaveManager.getRole());
		assertNotNull(onStage(LoadingTipActor.class));
		device.pass(2500);
		assertTrue(screen() instanceof MainMenuScreen);
	}

	@Test
	public void enterOffAnOpenLevelDoesNothingBackReturnsAndAClosedSceneKeepsOnlyTheBackButton() throws Exception {
		save(3, -1, 2);
		toSceneSelect();
		keys(ENTER);
		LevelSelectScreen levels = (LevelSelectScreen) screen();
		assertEquals("13", openLevels(levels));
		// ENTER while the cursor still slides from level 1 to level 3, over the closed level 2.
		device.key(RIGHT);
		device.key(ENTER);
		device.pass(600);
		assertEquals(0, SaveManager.getLevel());
		assertNull(onStage(LoadingTipActor.class));
		assertTrue(screen() instanceof LevelSelectScreen);

		keys(BACK);
		assertTrue(screen() instanceof SceneSelectScreen);
		keys(RIGHT, ENTER);
		levels = (LevelSelectScreen) screen();
		assertEquals(1, SaveManager.getRole());
		assertEquals("", openLevels(levels));
		Actor focused = onStage(MouseCursor.class).getNavigator().groups.get(0).current().actor;
		// A scene with no open level keeps its focus on the back button, whose x of -200 puts it
		// off screen.
		assertEquals("the focus is on the back button, moved off screen", -200, focused.getX(), 0);
		keys(ENTER);
		assertTrue(screen() instanceof SceneSelectScreen);
	}

	@Test
	public void aWonLevelOpensTheNextOneAndItsStarsShowAfterARestart() throws Exception {
		UserData user = save();
		toSceneSelect();
		keys(ENTER);
		assertEquals("1", openLevels((LevelSelectScreen) screen()));
		// The device is shut down before the save is changed, so the next toSceneSelect reads it
		// as a new start would.
		device.shutDown();

		// As the win panel saves a two-star win of level 1, and a win of the first scene's last level.
		user.mapFlags[0][0] = 2;
		user.mapFlags[0][1] = 0;
		user.mapFlags[1][0] = 0;
		write("user.bin", user);
		SceneSelectScreen scenes = toSceneSelect();
		// Two stars on level 1 make the first scene's total 2, which is drawn as 2/24.
		assertEquals(2, scenes.sceneStars[0]);
		assertTrue(drawn("2/24"));
		keys(ENTER);
		LevelSelectScreen levels = (LevelSelectScreen) screen();
		assertEquals("12", openLevels(levels));
		assertEquals("the star icon drawn", 2, levels.unlocked[0]);
		keys(BACK);
		keys(RIGHT, ENTER);
		// Opening the second scene's first level leaves only level 1 open there.
		assertEquals("1", openLevels((LevelSelectScreen) screen()));
	}
}
