/*
 * Plays whole level runs on an emulated landscape device, steering the game with remote keys and
 * checking what each step leaves behind: the screen's state number, the actors on its stage, the
 * save and the loaded textures. Each test first gets a new save, then seeds MathUtils.random so
 * that the same map pieces come every time, then builds or reaches a run and passes frames in 17
 * ms steps until an expected condition holds. The save, the menu's static focus, bonusMode and the
 * random are all statics that outlive a test, so launch resets them before each test. The tests
 * rely on the state numbers they observe: 6 while the countdown overlay is shown, 1 while running,
 * 5 once the runner is down, 3 while paused or offered an item, 2 for a lost run and 4 for a won
 * one.
 */
package cn.melvonix.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import cn.melvonix.android.ActivityMain;
import cn.melvonix.award.GoldShopPage;
import cn.melvonix.award.HintDialog2;
import cn.melvonix.data.AchievementData;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.UserData;
import cn.melvonix.entity.GameEntity;
import cn.melvonix.stage.BackgroundScroller;
import cn.melvonix.stage.CountdownOverlay;
import cn.melvonix.stage.GameWorld;
import cn.melvonix.stage.ItemPickPanel;
import cn.melvonix.stage.LoadingTipActor;
import cn.melvonix.stage.PauseReviveDialog;
import cn.melvonix.stage.Player;
import cn.melvonix.stage.RoadStage;
import cn.melvonix.stage.VictoryPanel;
import device.Device;

/** The run (issue 8): a level played from its countdown to its end. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class RunTest {
	/** Seeds that give scene 1 level 1 its middle piece: a2-1 (spikes), a3-1 (pit, missile, spikes), a2-2 (wall, monster). */
	static final long SPIKES = 2, PIT = 3, WALL = 6;
	/** With the second scene open too, the seed that starts the endless road in scene 2, changes it to 1, then back to 2. */
	static final long SCENES = 24;

	/**
	 * The emulated device: launch starts the activity, key sends one remote key, and pass lets
	 * frames run for that many milliseconds of game time.
	 */
	Device device;
	/**
	 * The game the activity runs, taken from its application listener in launch; every screen a
	 * test shows is set on it.
	 */
	ParkourGame game;

	/** Starts the program and gives it a new save, with the tutorial done, as its memory. */
	@Before
	public void launch() {
		device = new Device();
		device.launch(ActivityMain.class);
		// The cast holds only while ActivityMain's listener is a ParkourGame.
		game = (ParkourGame) ActivityMain.instance.getApplicationListener();
		// The save lives in statics that outlive one test; each test starts from a new one.
		SaveManager.userData = new UserData();
		SaveManager.userData.tutorialDone = true;
		SaveManager.achievements = new AchievementData();
		// With bonusMode off, a run plays the saved level; the endless-road test turns it on and
		// then gets a RoadStage as its track.
		GameConfig.bonusMode = false;
	}

	/**
	 * The game's random, seeded. libGDX's hash tables (ObjectMap, ObjectSet, ...) draw from it too when
	 * keys collide, and keys that hash by identity collide differently on each machine: those draws
	 * come from a second stream, so that the seed alone picks the map pieces and the items on them.
	 */
	static final class SeededRandom extends Random {
		/**
		 * Unseeded, so its values differ from run to run; it only feeds the libGDX utility
		 * classes, whose draws therefore leave the seeded stream untouched.
		 */
		private final Random tables = new Random();

		SeededRandom(long seed) {
			super(seed);
		}

		@Override
		protected int next(int bits) {
			// The caller is the first stack frame outside java.util, this class and MathUtils. For
			// example, when a libGDX map calls MathUtils.random(int), the frames run
			// SeededRandom.next, Random.nextInt, MathUtils.random, then the map class, so the
			// caller is the map's com.badlogic.gdx.utils class. When no frame qualifies, the empty
			// string sends the draw to the seeded stream.
			String caller = StackWalker.getInstance().walk(frames -> frames.map(StackWalker.StackFrame::getClassName)
					.filter(name -> !name.startsWith("java.util.") && !name.equals(SeededRandom.class.getName())
							&& !name.equals(MathUtils.class.getName()))
					.findFirst().orElse(""));
			// Random.next must return its bits in the low end, so the unsigned shift keeps the top
			// bits of a full int: for bits 31 the shift is 1 and the result is never negative, and
			// for bits 32 the shift is 0.
			return caller.startsWith("com.badlogic.gdx.utils.") ? tables.nextInt() >>> (32 - bits) : super.next(bits);
		}
	}

	/** A run of the saved level, built the way LoadingTipActor builds it; the seed picks the map pieces. */
	MainMenuScreen run(long seed) {
		// Set before the screen is built, so that the piece draws made while it is built come from
		// the seed.
		MathUtils.random = new SeededRandom(seed);
		// The second constructor argument is passed as the level-select path passes it; getScreen
		// then returns the screen just set, ready for its countdown.
		game.setScreen(new MainMenuScreen(game, false));
		return (MainMenuScreen) game.getScreen();
	}

	void key(int code) {
		device.key(code);
	}

	/** Lets frames pass until the condition holds (at most ms of game time). */
	void until(String what, long ms, BooleanSupplier condition) {
		// The condition is checked before every frame, and each frame is 17 ms, about 60 per
		// second. With ms 1000 the loop allows 59 frames (t from 0 to 986) and fails once t
		// reaches 1003.
		for (long t = 0; !condition.getAsBoolean(); t += 17) {
			assertTrue("timed out waiting for " + what, t < ms);
			device.pass(17);
		}
	}

	static <T> T onStage(MainMenuScreen screen, Class<T> type) {
		// getActors holds only the stage root's children, so an actor nested inside a group is
		// never found here.
		for (Actor actor : screen.stage.getActors()) {
			if (type.isInstance(actor)) {
				return type.cast(actor);
			}
		}
		return null;
	}

	/**
	 * A finger on the button: its listeners get a press and a release at (5,5). The slot buttons are
	 * never put on the stage and no remote key reaches them, so a test can only press them this way.
	 */
	static void tap(ImageButton button) {
		InputEvent event = new InputEvent();
		// ClickListener takes its hit checks from the listener actor; without setting it the
		// release would have no actor to test (5,5) against.
		event.setListenerActor(button);
		for (EventListener listener : button.getListeners()) {
			((InputListener) listener).touchDown(event, 5, 5, 0, 0);
			((InputListener) listener).touchUp(event, 5, 5, 0, 0);
		}
	}

	@Test
	public void aLevelFromLevelSelectCountsDownThenRuns() {
		// The menu's focus as at the program's start (other tests may have moved these statics).
		GameConfig.selectedRow = 0;
		GameConfig.selectedColumn = 1;
		game.setScreen(new GameConfig(game));
		// The menu's opening needs time before it takes keys, as do the later 800 ms pauses after
		// each screen change.
		device.pass(1200);
		key(KeyEvent.KEYCODE_DPAD_RIGHT); // the play button under the menu
		key(KeyEvent.KEYCODE_ENTER);
		device.pass(800);
		key(KeyEvent.KEYCODE_DPAD_RIGHT); // start
		key(KeyEvent.KEYCODE_ENTER);
		until("scene select", 3000, () -> game.getScreen() instanceof SceneSelectScreen);
		device.pass(800);
		key(KeyEvent.KEYCODE_ENTER);
		until("level select", 3000, () -> game.getScreen() instanceof LevelSelectScreen);
		device.pass(800);
		// Seeded right before the ENTER that starts the level, because the loading screen builds
		// the run, and draws its pieces, after this key.
		MathUtils.random = new SeededRandom(SPIKES);
		key(KeyEvent.KEYCODE_ENTER);
		until("the run", 4000, () -> game.getScreen() instanceof MainMenuScreen);
		MainMenuScreen screen = (MainMenuScreen) game.getScreen();
		GameWorld world = screen.mapPanel;
		// Level indexes count from 0, so 0 is the first level of the first scene.
		assertEquals(0, SaveManager.getLevel());
		device.pass(100);
		// After 100 ms the run is still in its countdown: state 6, overlay on the stage, and no
		// distance covered yet.
		assertEquals(6, screen.state);
		assertNotNull(onStage(screen, CountdownOverlay.class));
		assertEquals(0f, world.track.totalDistance, 0f);

		// When the countdown ends, state 1 is set and the overlay is taken off the stage together.
		until("the countdown's end", 4000, () -> screen.state == 1);
		assertNull(onStage(screen, CountdownOverlay.class));
		device.pass(1000);
		assertEquals(1, screen.state);
		// At 80 road units to the metre, 400 units is 5 m, which is why the HUD's distance is
		// compared with 5. The score is greater still because the coins picked up are added to it.
		assertTrue(world.track.totalDistance > 400);
		assertTrue(world.hud.distance > 5);
		assertTrue(world.hud.score > world.hud.distance);
		assertTrue(world.runner.posX > 0);
		assertTrue(world.sounds.bgm.isPlaying());
	}

	@Test
	public void upJumpsDownSlidesCoinsAddAndASlotStartsItsItem() {
		// itemSlots maps a slot to its item index; one sprint in slot 1 is enough for the single
		// tap at the end.
		SaveManager.userData.itemCounts[MainMenuScreen.itemSlots[0]] = 1;
		MainMenuScreen screen = run(WALL);
		GameWorld world = screen.mapPanel;
		Player runner = world.runner;
		// runner.held is true only on the ground, and posX past 200 means the runner has reached
		// its running place, so a jump starts from flat ground.
		until("running on the ground", 5000, () -> screen.state == 1 && runner.held && runner.posX > 200);

		key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(1, runner.jumpCount);
		// The first press gives state 1 and the second gives state 2; both then turn into state 5,
		// the state the test takes as the top of a jump.
		assertEquals(1, runner.state);
		float top = runner.posY;
		until("the first jump's top", 1000, () -> runner.state == 5);
		assertTrue(runner.posY > top + 100);
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(2, runner.jumpCount);
		assertEquals(2, runner.state);
		until("the second jump's top", 1000, () -> runner.state == 5);
		key(KeyEvent.KEYCODE_DPAD_UP);
		// The first hero has two jumps: a third press does not jump.
		assertEquals(5, runner.state);
		until("landing", 2000, () -> runner.held);
		// Landing resets the jump count to 0.
		assertEquals(0, runner.jumpCount);

		// Coins of the first piece (ab) are taken while running.
		until("past the coins", 4000, () -> world.track.totalDistance > 1400);
		assertTrue(world.runStats.goldCoins > 0);
		assertTrue(world.runStats.silverCoins > 0);

		// The wall of a2-2 hangs above the ground: sliding passes under it.
		GameEntity wall = null;
		// If more than one wall is listed, the loop keeps the last one.
		for (Object entity : world.obstacles) {
			if (((GameEntity) entity).type == 12) {
				wall = (GameEntity) entity;
			}
		}
		assertNotNull(wall);
		// The monster after it: hit where its idle frame is (80 high in scene 1), half its height less 15.
		int monsters = 0;
		for (Object entity : world.obstacles) {
			if (((GameEntity) entity).type == 11) {
				// 80 / 2 - 15 gives 25, the height of a monster's hit box for an 80-high idle
				// frame.
				assertEquals(80 / 2 - 15, ((GameEntity) entity).bounds.height, 0f);
				monsters++;
			}
		}
		assertTrue(monsters > 0);
		final GameEntity theWall = wall;
		// The slide starts once the wall's left edge is within 40 units of the runner's right
		// edge, so that the runner is already low when it arrives.
		until("the wall ahead", 6000, () -> theWall.x < runner.bounds.x + runner.bounds.width + 40);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(runner.sliding);
		assertEquals(4, runner.state);
		// The wall is behind the runner only once the wall's right edge is left of the runner's
		// left edge; state still 1 afterwards means the wall never hit it.
		until("past the wall", 2000, () -> theWall.x + theWall.width < runner.bounds.x);
		assertEquals(1, screen.state);
		assertTrue(runner.posX > 200);

		// Slot 1 holds the sprint: pressing it starts it (it runs through the monster after the wall) and uses one up.
		tap(screen.slotButton1);
		// The tap at once marks the sprint as attacking and spends the item, bringing its count
		// from 1 to 0.
		assertTrue(world.playerState.attacking);
		assertEquals(0, SaveManager.userData.itemCounts[MainMenuScreen.itemSlots[0]]);
		device.pass(17);
		// One frame later the track scrolls at its boost speed; 300 ms later the run is still
		// going even though it meets the monster.
		assertEquals(world.track.boostSpeed, world.track.scrollSpeed, 0f);
		device.pass(300);
		assertEquals(1, screen.state);
	}

	@Test
	public void anObstacleEndsTheRunnerAndDiamondsReviveIt() {
		UserData data = SaveManager.userData;
		// skillLevels[1] holds what the revive spends; the revive asks for 5, and 5 leaves exactly
		// 0.
		data.skillLevels[1] = 5;
		MainMenuScreen screen = run(SPIKES);
		Player runner = screen.mapPanel.runner;
		until("the spikes", 10000, () -> screen.state == 5);
		// A posY above 100 means the runner stopped at ground height on the spikes instead of
		// falling into a pit.
		assertTrue("hit on the ground, not fallen: " + runner.posY, runner.posY > 100);
		// The revive dialog comes on some frames after the runner is down; 700 ms leaves time for
		// it.
		device.pass(700);
		PauseReviveDialog dialog = onStage(screen, PauseReviveDialog.class);
		assertTrue(dialog.hasReviveButton);

		key(KeyEvent.KEYCODE_ENTER); // the focus starts on revive: 5 diamonds
		assertEquals(0, data.skillLevels[1]);
		// A revive sets subState 1 and goes back into a countdown (state 6) instead of straight to
		// running.
		assertEquals(1, screen.subState);
		assertEquals(6, screen.state);
		assertNull(onStage(screen, PauseReviveDialog.class));
		until("the countdown", 4000, () -> screen.state == 1);
		device.pass(1000);
		assertEquals(1, screen.state);
		// Distance is kept over the revive, so the total is more than the 1000 ms just run after
		// it.
		assertTrue(screen.mapPanel.track.totalDistance > 500);
	}

	@Test
	public void aPitEndsTheRunnerTooFewDiamondsOfferTheStoreAndDecliningLoses() {
		MainMenuScreen screen = run(PIT);
		Player runner = screen.mapPanel.runner;
		until("the pit", 10000, () -> screen.state == 5);
		// Falling into the pit leaves posY below 0; the spikes test checks the opposite.
		assertTrue("fallen: " + runner.posY, runner.posY < 0);
		device.pass(700);
		key(KeyEvent.KEYCODE_ENTER); // revive: 5 diamonds wanted, none owned
		// With too few diamonds the state stays 5, and a hint dialog offering the store comes up
		// instead.
		assertEquals(5, screen.state);
		assertNotNull(onStage(screen, HintDialog2.class));
		key(KeyEvent.KEYCODE_ENTER); // yes, to the store
		assertNull(onStage(screen, HintDialog2.class));
		assertNotNull(onStage(screen, GoldShopPage.class));
		key(KeyEvent.KEYCODE_BACK);
		device.pass(500);
		assertNull(onStage(screen, GoldShopPage.class));
		// Closing the store returns to the revive question with subState back to 0.
		assertEquals(0, screen.subState);

		key(KeyEvent.KEYCODE_DPAD_LEFT); // no revive
		key(KeyEvent.KEYCODE_ENTER);
		assertEquals(2, screen.state);
		device.pass(100);
		// The lost panel has two buttons, against three on a won one.
		assertEquals(2, onStage(screen, VictoryPanel.class).buttonBindings.size);
		// The flag of level 2 stays at -1, so losing leaves the next level closed.
		assertEquals(-1, SaveManager.userData.mapFlags[0][1]);
	}

	/** The picture the background's farthest layer shows now. */
	static Texture backLayer(GameWorld world) throws Exception {
		// layer1 is private in BackgroundScroller, so it is read by reflection; if the field is
		// renamed, getDeclaredField throws and the test fails.
		Field field = BackgroundScroller.class.getDeclaredField("layer1");
		field.setAccessible(true);
		return (Texture) field.get(world.background);
	}

	static String file(Texture texture) {
		// Works only for a texture loaded from a file; other texture data would make the cast
		// throw.
		return ((FileTextureData) texture.getTextureData()).getFileHandle().path();
	}

	/** Puts the road at the given distance, past a scene mark, and sprints until the road changes scene. */
	void changeScene(MainMenuScreen screen, float distance) {
		GameWorld world = screen.mapPanel;
		// Writing the distance jumps the road past a scene mark without running there. With 300 *
		// 80 + 1 = 24001 units, the road is one unit past 300 m.
		world.track.totalDistance = distance;
		until("the scene's change", 60000, () -> {
			// A sprint is started only while running, when none is on and the road is moving, so
			// taps never land during the countdown or a pause. The wait ends as soon as the fade
			// overlay starts.
			if (screen.state == 1 && !world.playerState.attacking && world.track.scrollSpeed != 0) {
				tap(screen.slotButton1);
			}
			return world.overlay.active;
		});
	}

	/** Lets the scene change's fade pass. The background's load runs on a thread of its own: each frame leaves it some time. */
	void fadePasses(GameWorld world) throws Exception {
		// device.pass moves game time only; the real sleep gives the loader thread time, so that
		// the new layer arrives and the fade can end.
		while (world.overlay.active) {
			device.pass(17);
			Thread.sleep(10);
		}
	}

	@Test
	public void theEndlessRoadsSceneChangesReachItsBackground() throws Exception {
		UserData data = SaveManager.userData;
		// Flag 0 opens the first level of the second scene, as the SCENES seed needs; 99 sprints
		// last for both scene changes.
		data.mapFlags[1][0] = 0;
		data.itemCounts[MainMenuScreen.itemSlots[0]] = 99;
		GameConfig.bonusMode = true;
		MainMenuScreen screen = run(SCENES);
		GameWorld world = screen.mapPanel;
		RoadStage road = (RoadStage) world.track;
		assertEquals(1, road.sceneIndex);
		Texture made = backLayer(world);
		// sceneIndex 1 is the second scene, whose first background layer is scene/2/bk1.png.
		assertEquals("scene/2/bk1.png", file(made));

		changeScene(screen, 300 * 80 + 1);
		assertEquals(0, road.sceneIndex);
		fadePasses(world);
		Texture loaded = backLayer(world);
		assertEquals("scene/1/bk1.png", file(loaded));
		// A disposed libGDX texture has its GL handle set to 0, so a handle of 0 shows that the
		// starting layer was freed once scene 1's layer took its place.
		assertEquals("the layer made at the start is freed", 0, made.getTextureObjectHandle());

		// 700 * 80 more units, 700 m, puts the road past the next scene mark. When the fade begins
		// the old layer is still the same object and still alive.
		changeScene(screen, road.totalDistance + 700 * 80);
		assertEquals(1, road.sceneIndex);
		assertSame(loaded, backLayer(world));
		assertTrue("the layer on screen is not freed before the next one is in", loaded.getTextureObjectHandle() != 0);
		fadePasses(world);
		assertEquals("scene/2/bk1.png", file(backLayer(world)));

		// Given up and left: the background's loaders end with the run.
		key(KeyEvent.KEYCODE_BACK);
		// From the pause menu, DOWN then ENTER gives up; from the end panel, LEFT then ENTER goes
		// back to the menu.
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_ENTER);
		until("the end panel", 3000, () -> onStage(screen, VictoryPanel.class) != null);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		key(KeyEvent.KEYCODE_ENTER);
		assertTrue(game.getScreen() instanceof GameConfig);
		// libGDX's AsyncExecutor names its threads AsynchExecutor-Thread; each one gets up to 2 s
		// to end after the run is left.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("AsynchExecutor-Thread")) {
				thread.join(2000);
				assertFalse("a loader thread outlives the run", thread.isAlive());
			}
		}
	}

	@Test
	public void backPausesContinueResumesAndReturnGivesUp() {
		MainMenuScreen screen = run(SPIKES);
		GameWorld world = screen.mapPanel;
		until("the run", 4000, () -> screen.state == 1);
		device.pass(300);
		key(KeyEvent.KEYCODE_BACK);
		// Pausing gives state 3 and the same dialog as the revive, shown without its revive
		// button.
		assertEquals(3, screen.state);
		PauseReviveDialog dialog = onStage(screen, PauseReviveDialog.class);
		assertFalse(dialog.hasReviveButton);
		float distance = world.track.totalDistance;
		device.pass(1000);
		// A whole second of frames while paused leaves the distance exactly where it was.
		assertEquals(distance, world.track.totalDistance, 0f);

		key(KeyEvent.KEYCODE_ENTER); // continue
		// Continuing goes through a new countdown, state 6 with its overlay, before running again.
		assertEquals(6, screen.state);
		device.pass(100);
		assertNotNull(onStage(screen, CountdownOverlay.class));
		until("the countdown", 4000, () -> screen.state == 1);
		device.pass(300);
		assertTrue(world.track.totalDistance > distance);

		key(KeyEvent.KEYCODE_BACK);
		key(KeyEvent.KEYCODE_DPAD_DOWN); // return
		key(KeyEvent.KEYCODE_ENTER);
		assertEquals(2, screen.state);
		device.pass(100);
		assertEquals(2, onStage(screen, VictoryPanel.class).buttonBindings.size);
		assertNull(onStage(screen, PauseReviveDialog.class));

		// Retry restarts the same screen: a new countdown with the distance back at 0.
		key(KeyEvent.KEYCODE_ENTER); // the lost panel's focus starts on retry
		assertEquals(6, screen.state);
		assertEquals(0f, world.track.totalDistance, 0f);
		until("the countdown", 4000, () -> screen.state == 1);
		key(KeyEvent.KEYCODE_BACK);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_ENTER);
		device.pass(100);
		key(KeyEvent.KEYCODE_DPAD_LEFT); // back to level select
		key(KeyEvent.KEYCODE_ENTER);
		// The texture count taken on level select after the first run serves as the baseline for
		// the end of the test.
		int textures = staysOnLevelSelectUntilEnter();

		MainMenuScreen paused = run(SPIKES);
		until("the run", 4000, () -> paused.state == 1);
		key(KeyEvent.KEYCODE_BACK);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		// Two DOWNs reach the pause menu's level-select entry, which asks for confirmation; RIGHT
		// then ENTER answers yes.
		key(KeyEvent.KEYCODE_DPAD_DOWN); // return to level select
		key(KeyEvent.KEYCODE_ENTER);
		key(KeyEvent.KEYCODE_DPAD_RIGHT); // yes
		key(KeyEvent.KEYCODE_ENTER);
		// The two runs and the level select between are gone, and all they loaded with them.
		assertEquals(textures, staysOnLevelSelectUntilEnter());
	}

	/**
	 * One ENTER that switched to level select picks no level there; the next one starts the focused level. Returns how
	 * many textures were loaded on level select.
	 */
	int staysOnLevelSelectUntilEnter() {
		// 2000 ms lets the switch to level select finish before the managed textures are counted.
		device.pass(2000);
		int textures = Texture.getNumManagedTextures();
		LevelSelectScreen levels = (LevelSelectScreen) game.getScreen();
		for (Actor actor : levels.stage.getActors()) {
			// No loading actor means the ENTER that left the run did not also pick a level on the
			// new screen.
			assertFalse(actor instanceof LoadingTipActor);
		}
		key(KeyEvent.KEYCODE_ENTER);
		until("the level", 4000, () -> game.getScreen() instanceof MainMenuScreen);
		return textures;
	}

	/** Runs the level to its end, sprinting (slot 1) whenever no sprint is on. */
	void sprintToTheEnd(MainMenuScreen screen) {
		GameWorld world = screen.mapPanel;
		until("the run", 4000, () -> screen.state == 1);
		// A tap is made only while running with no sprint on and the road moving, so the sprints
		// follow one another until the level ends. A death also ends the wait, with state 5, and
		// then fails the check that follows.
		until("the end of the level", 60000, () -> {
			if (screen.state == 1 && !world.playerState.attacking && world.track.scrollSpeed != 0) {
				tap(screen.slotButton1);
			}
			return screen.state != 1;
		});
		assertEquals(4, screen.state);
		// The win panel is added one frame after state 4, so 100 ms passes before it is looked up.
		device.pass(100); // the win panel comes on the next frame
	}

	@Test
	public void theLevelsEndWinsAndSavesTheRewards() throws Exception {
		UserData data = SaveManager.userData;
		data.itemCounts[MainMenuScreen.itemSlots[0]] = 50;
		// Level 1 starts with three stars; the checks afterwards show that a win never lowers the
		// stars already saved.
		data.mapFlags[0][0] = 3;
		MainMenuScreen screen = run(SPIKES);
		sprintToTheEnd(screen);
		VictoryPanel won = onStage(screen, VictoryPanel.class);
		// Three buttons on the win panel: in this test ENTER retries, RIGHT goes to the next level
		// and LEFT goes back to level select.
		assertEquals(3, won.buttonBindings.size);
		int distance = screen.mapPanel.hud.distance;
		assertTrue("distance " + distance, distance > 30);
		assertTrue(data.skillLevels[0] > 0);
		// Winning level 1 opens level 2 by setting its flag from -1 to 0.
		assertEquals(0, data.mapFlags[0][1]);
		assertEquals(3, data.mapFlags[0][0]);
		assertEquals(distance, SaveManager.achievements.progressCounts[0]);
		// The save is read back from the local user.bin with Java serialization, which shows that
		// the win was written out and not only kept in memory.
		ObjectInputStream in = new ObjectInputStream(Gdx.files.local("user.bin").read());
		UserData saved = (UserData) in.readObject();
		in.close();
		assertEquals(0, saved.mapFlags[0][1]);
		assertEquals(data.skillLevels[0], saved.skillLevels[0]);

		key(KeyEvent.KEYCODE_ENTER); // the focus starts on retry
		assertEquals(6, screen.state);
		assertEquals(0f, screen.mapPanel.track.totalDistance, 0f);
		assertNull(onStage(screen, VictoryPanel.class));
		sprintToTheEnd(screen);
		assertEquals(3, data.mapFlags[0][0]);
		key(KeyEvent.KEYCODE_DPAD_RIGHT); // next level
		key(KeyEvent.KEYCODE_ENTER);
		// The next level is stored as level 1 of the first scene and shown on a new screen object.
		assertEquals(1, SaveManager.getLevel());
		MainMenuScreen next = (MainMenuScreen) game.getScreen();
		assertTrue(next != screen);
		sprintToTheEnd(next);
		assertEquals(0, data.mapFlags[0][2]);
		key(KeyEvent.KEYCODE_DPAD_LEFT); // back to level select
		key(KeyEvent.KEYCODE_ENTER);
		staysOnLevelSelectUntilEnter();
	}

	@Test
	public void aHerosJumpsAndItemTimesFollowItsData() {
		UserData data = SaveManager.userData;
		// skill 2 picks the third hero, whose three jumps the loop below checks one by one.
		data.skill = 2; // the third hero jumps three times
		data.upgradeLevels[2] = 10; // its magnet and big last 6 s at level 10
		data.level = 1; // long enough for them (at the road's end effects run at double speed), no items on the road
		data.itemCounts[MainMenuScreen.itemSlots[1]] = 1;
		data.itemCounts[MainMenuScreen.itemSlots[2]] = 1;
		MainMenuScreen screen = run(WALL);
		GameWorld world = screen.mapPanel;
		Player runner = world.runner;
		until("running on the ground", 5000, () -> screen.state == 1 && runner.held && runner.posX > 200);
		for (int jump = 1; jump <= 3; jump++) {
			key(KeyEvent.KEYCODE_DPAD_UP);
			assertEquals(jump, runner.jumpCount);
			// The first jump gives state 1 and every later one state 2, each reaching the top
			// state 5 before the next press.
			assertEquals(jump == 1 ? 1 : 2, runner.state);
			until("the jump's top", 1000, () -> runner.state == 5);
		}
		until("landing", 3000, () -> runner.held);

		tap(screen.slotButton2); // magnet
		tap(screen.slotButton3); // big
		// Slot 4's item is not owned, so its tap starts nothing and spends nothing; the count
		// stays 0.
		tap(screen.slotButton4); // gold change: none owned
		assertTrue(world.playerState.magnetActive);
		assertTrue(world.playerState.bigActive);
		assertFalse(world.playerState.goldChangeActive);
		assertEquals(0, data.itemCounts[MainMenuScreen.itemSlots[1]]);
		assertEquals(0, data.itemCounts[MainMenuScreen.itemSlots[2]]);
		assertEquals(0, data.itemCounts[MainMenuScreen.itemSlots[3]]);
		assertTrue(screen.slotButton4.isChecked());
		// 5800 ms is just under the 6 s the items last and 6200 ms is just past it, so both are on
		// at the first check and both off at the second.
		device.pass(5800);
		assertEquals(1, screen.state);
		assertTrue(world.playerState.magnetActive);
		assertTrue(world.playerState.bigActive);
		// While big, the sprite is 1.5 times the width of the first run frame.
		assertEquals(1.5f * runner.runAnim.getKeyFrame(0).getRegionWidth(), runner.spriteWidth, 0.01f);
		device.pass(400);
		assertFalse(world.playerState.magnetActive);
		assertFalse(world.playerState.bigActive);
	}

	@Test
	public void aFallWithARelayOwnedOffersItAndItCarriesTheRunnerOn() {
		// Item index 4 is the relay; owning one makes the fall lead to an offer (state 3) instead
		// of the end state.
		SaveManager.userData.itemCounts[4] = 1; // relay
		MainMenuScreen screen = run(PIT);
		until("the pit", 10000, () -> screen.state == 3);
		ItemPickPanel offer = onStage(screen, ItemPickPanel.class);
		// Only the relay is owned, so the panel holds one action.
		assertEquals(1, offer.actions.size);
		key(KeyEvent.KEYCODE_ENTER);
		assertEquals(1, screen.state);
		assertEquals(0, SaveManager.userData.itemCounts[4]);
		assertNull(onStage(screen, ItemPickPanel.class));
		// The relay starts the same attacking mode a sprint does.
		assertTrue(screen.mapPanel.playerState.attacking);
		float distance = screen.mapPanel.track.totalDistance;
		device.pass(3000);
		assertEquals(1, screen.state);
		// Three seconds later the runner is above ground again and has gone more than 1000 units
		// past the pit.
		assertTrue(screen.mapPanel.runner.posY > 100);
		assertTrue(screen.mapPanel.track.totalDistance > distance + 1000);
	}
}
