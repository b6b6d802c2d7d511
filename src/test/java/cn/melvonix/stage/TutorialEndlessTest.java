/*
 * Plays the tutorial run and the endless run from the game's first screen with remote keys only;
 * keys pass no time here, so each test waits with its own until, polling every 50 ms. Each test
 * writes a save to user.bin, points Gdx.files at the app's files directory, puts the save in
 * SaveManager and launches the activity; statics are reset before and after each test so that
 * every test starts as a new process would. Actors are found on the current screen's stage:
 * GameConfig's for the menus and the run screen's otherwise. The tests follow the tutorial's
 * lessons and its replay, the endless road's scene and speed changes, the relay and sprint offered
 * on a fatal hit, and the tutorial started from the settings page.
 */
package cn.melvonix.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.melvonix.GamePlayer;
import cn.melvonix.android.ActivityMain;
import cn.melvonix.award.HintDialog2;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.UserData;
import cn.melvonix.menu.PlayEquipPanel;
import cn.melvonix.menu.SettingsPanel;
import cn.melvonix.screen.GameConfig;
import cn.melvonix.screen.MainMenuScreen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import device.Device;

/** The tutorial run and the endless run, played from the game's start with the remote. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TutorialEndlessTest extends GamePlayer {
	/**
	 * The tutorial's five hint texts, in the order it shows them; the first is answered with DOWN
	 * and the others with UP.
	 */
	private static final String[] LESSONS = { "点击方向下键躲过挡板", "点击方向上键跳过钉刺", "点击方向上键跳过鸿沟", "点击方向上键进行跳跃", "再次点击进行二跳" };

	/** Keys let no time pass here: the tests wait for what they need. */
	public TutorialEndlessTest() {
		super(0);
		// One device is made per test object and kept across launch and shutDown.
		device = new Device();
	}

	/** What a new process starts with: the statics the menus and the tutorial keep, at their first values. */
	@Before
	public void newProcess() {
		// TutorialStage keeps STEP_END as a static, so it is put back to 0 together with the other
		// statics.
		TutorialStage.STEP_END = 0;
		freshStatics();
	}

	/** Ends the game and leaves those statics as a new process has them, for the tests that follow. */
	@Override
	@After
	public void shutDown() {
		super.shutDown();
		// Resetting again after the shutdown leaves the statics at their first values for the next
		// test class as well.
		newProcess();
	}

	/** Writes the save and starts the game with it, straight into the libGDX activity. */
	private void launch(UserData save) throws Exception {
		write("user.bin", save);
		// SaveManager reads user.bin once per class loader; a later test sets what it would read.
		String files = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath() + "/";
		// Gdx.files is pointed at the app's files directory before the launch, so the game reads
		// and writes user.bin in the same place that write uses.
		Gdx.files = new AndroidFiles(RuntimeEnvironment.getApplication().getAssets(), files);
		// The save is put in memory directly, since the file read may already have happened in
		// this class loader.
		SaveManager.userData = save;
		device.launch(ActivityMain.class);
		device.pass(1000);
	}

	private static Screen screen() {
		return ((Game) Gdx.app.getApplicationListener()).getScreen();
	}

	private static MainMenuScreen run() {
		return (MainMenuScreen) screen();
	}

	private static Stage stage() {
		// Any screen that is not GameConfig is taken to be the run screen; another screen type
		// makes the cast throw.
		return screen() instanceof GameConfig ? ((GameConfig) screen()).stage : run().stage;
	}

	private static <T> T find(Class<T> type) {
		for (Actor actor : stage().getActors()) {
			if (type.isInstance(actor)) {
				return type.cast(actor);
			}
		}
		return null;
	}

	private void until(String what, long maxMs, BooleanSupplier done) {
		// Each check is 50 ms of game time apart; with maxMs 15000, up to 300 frames pass before
		// the wait fails.
		for (long waited = 0; !done.getAsBoolean(); waited += 50) {
			assertTrue("no " + what + " after " + maxMs + " ms", waited < maxMs);
			device.pass(50);
		}
	}

	/** Answers each lesson of the tutorial run with its key. */
	private void playLessons() {
		for (int i = 0; i < LESSONS.length; i++) {
			until("lesson " + i, 15000, () -> find(TextHint.class) != null);
			// A key is sent only once a lesson's hint is on the stage, because a key sent earlier
			// would not answer that lesson.
			keys(i == 0 ? DOWN : UP);
		}
	}

	/** Main menu, endless button, start: the endless run. */
	private void startEndless() {
		// The endless button is two places right on the menu; choosing it turns bonusMode on and
		// opens the play page.
		keys(RIGHT, RIGHT, ENTER);
		assertTrue(GameConfig.bonusMode);
		assertNotNull(find(PlayEquipPanel.class));
		device.pass(500);
		keys(RIGHT, ENTER);
		until("run", 5000, () -> screen() instanceof MainMenuScreen);
		assertTrue(run().mapPanel.track instanceof RoadStage);
		// An endless run has a RoadStage track and a fade overlay for its scene changes.
		assertNotNull(run().mapPanel.overlay);
	}

	@Test
	public void tutorialFromTheFirstRunPrompt() throws Exception {
		launch(new UserData());
		// A save whose tutorial is not done gets the first-run prompt, and ENTER accepts it.
		assertNotNull("first-run prompt", find(HintDialog2.class));
		keys(ENTER);
		until("tutorial run", 6000, () -> screen() instanceof MainMenuScreen);
		TutorialStage tutorial = (TutorialStage) run().mapPanel.track;
		int[] right = { DOWN, UP, UP, UP, UP };
		for (int i = 0; i < LESSONS.length; i++) {
			until("lesson " + i, 15000, () -> find(TextHint.class) != null);
			assertNotNull(find(ArrowHint.class));
			assertTrue(screenText().contains(LESSONS[i]));
			float at = tutorial.totalDistance;
			device.pass(1000);
			// A wrong key, sent a second after the hint appears, is ignored: the run stays in
			// state 7, the road does not move and the hint stays.
			keys(right[i] == DOWN ? UP : DOWN);
			device.pass(500);
			assertEquals("lesson " + i + " waits", 7, run().state);
			assertEquals(at, tutorial.totalDistance, 0f);
			assertNotNull(find(TextHint.class));
			keys(right[i]);
			assertNull(find(TextHint.class));
			assertNull(find(ArrowHint.class));
		}
		// The last lesson's second UP is the double jump, so the count stands at 2.
		assertEquals("double jump", 2, run().mapPanel.runner.jumpCount);
		until("end panel", 15000, () -> find(VictoryPanel2.class) != null);
		assertTrue(SaveManager.userData.tutorialDone);
		assertTrue(saved().tutorialDone);
		int score = run().mapPanel.hud.score;

		// Replay: the panel goes and the lessons start over, on the same road laid once.
		keys(ENTER);
		assertNull(find(VictoryPanel2.class));
		until("first lesson again", 15000, () -> find(TextHint.class) != null);
		assertTrue(screenText().contains(LESSONS[0]));
		playLessons();
		until("end panel", 15000, () -> find(VictoryPanel2.class) != null);
		// The replay runs on the same road and gives the same score as the first pass.
		assertEquals(score, run().mapPanel.hud.score);

		// Back to the menu, as a new start would load it: no prompt now.
		GameConfig.tutorialShown = false;
		SaveManager.userData = saved();
		keys(RIGHT, ENTER);
		assertTrue(screen() instanceof GameConfig);
		device.pass(500);
		assertNull(find(HintDialog2.class));
	}

	@Test
	public void endlessRunFromTheMainMenu() throws Exception {
		UserData save = new UserData();
		save.tutorialDone = true;
		save.itemCounts[4] = 1;
		launch(save);
		startEndless();
		MainMenuScreen run = run();
		RoadStage road = (RoadStage) run.mapPanel.track;
		// Past the first scene mark (300 m) and speed mark (500 m) before the next piece is asked for.
		road.totalDistance = 500 * 80 + 1;
		// The pieces each lane takes, in the order they come in; each load sets a new path string,
		// so a piece that comes again is seen too.
		List<String> pieces = new ArrayList<String>();
		String[] last = new String[2];
		boolean[] faded = new boolean[1];
		until("a new scene after the transition", 30000, () -> {
			String[] now = { road.segmentName, road.lowerSegmentName };
			for (int lane = 0; lane < 2; lane++) {
				// Pieces are compared by reference, so a piece that comes again is still recorded,
				// because each load sets a new string.
				if (now[lane] != null && now[lane] != last[lane]) {
					pieces.add(last[lane] = now[lane]);
				}
			}
			faded[0] |= run.mapPanel.overlay.active;
			// The wait ends once the transition piece and the two pieces after it have been
			// recorded.
			return pieces.indexOf("data/trans.t") >= 0 && pieces.size() > pieces.indexOf("data/trans.t") + 2;
		});
		int trans = pieces.indexOf("data/trans.t");
		// After the transition comes a scene's "b" piece and then a numbered piece of that scene.
		assertTrue(pieces.toString(), pieces.get(trans + 1).matches("data/[a-f]b\\.t"));
		assertTrue(pieces.toString(), pieces.get(trans + 2).matches("data/[a-f][23]-[1-5]\\.t"));
		assertTrue("faded over the scene change", faded[0]);
		until("fade back", 2000, () -> !run.mapPanel.overlay.active);
		// Past the speed mark the road runs at 580.
		assertEquals(580f, road.roadSpeed, 0f);

		// A fatal hit: the relay is offered; using it spends one and the run goes on.
		until("rescue offer", 30000, () -> find(ItemPickPanel.class) != null);
		assertEquals(3, run.state);
		// The fatal hit offers the owned relay first, as a RelayItemListener action.
		assertTrue(find(ItemPickPanel.class).actions.get(0).primaryListener instanceof RelayItemListener);
		keys(ENTER);
		assertEquals(0, SaveManager.userData.itemCounts[4]);
		assertNull(find(ItemPickPanel.class));
		assertEquals(1, run.state);
		float at = road.totalDistance;
		device.pass(500);
		assertTrue(road.totalDistance > at);

		// Give up from the pause menu; the end panel's menu button goes back to the endless play page.
		keys(BACK, DOWN, ENTER);
		until("end panel", 3000, () -> find(VictoryPanel.class) != null);
		keys(LEFT, ENTER);
		assertTrue(screen() instanceof GameConfig);
		assertTrue(GameConfig.bonusMode);
		assertNotNull(find(PlayEquipPanel.class));
	}

	@Test
	public void rescueOfferFollowsWhatIsOwnedAndUsed() throws Exception {
		UserData save = new UserData();
		save.tutorialDone = true;
		save.itemCounts[4] = 1;
		// Index 4 holds relays and index 6 sprints; owning both puts both on the offer.
		save.itemCounts[6] = 2;
		launch(save);
		startEndless();
		MainMenuScreen run = run();
		Player runner = run.mapPanel.runner;
		int[] counts = SaveManager.userData.itemCounts;
		until("running", 5000, () -> run.state == 1);

		// Both owned: relay first, then the sprint; the sprint spends one of its own only.
		runner.offerItems();
		assertEquals(3, run.state);
		ItemPickPanel panel = find(ItemPickPanel.class);
		assertEquals(2, panel.actions.size);
		assertTrue(panel.actions.get(0).primaryListener instanceof RelayItemListener);
		assertTrue(panel.actions.get(1).primaryListener instanceof BonusItemListener);
		// RIGHT picks the second action, the sprint, which spends only a sprint: 2 becomes 1 and
		// the relay stays at 1.
		keys(RIGHT, ENTER);
		assertEquals(1, run.state);
		assertEquals(1, counts[6]);
		assertEquals(1, counts[4]);
		assertNull(find(ItemPickPanel.class));

		// The relay serves once per run, however many are owned.
		runner.offerItems();
		keys(ENTER);
		assertEquals(0, counts[4]);
		assertTrue(runner.relayUsed);
		// relayUsed holds for the rest of the run, so three relays owned still bring an offer of
		// the sprint alone.
		counts[4] = 3;
		runner.offerItems();
		panel = find(ItemPickPanel.class);
		assertEquals(1, panel.actions.size);
		assertTrue(panel.actions.get(0).primaryListener instanceof BonusItemListener);

		// Nothing picked in time: the run ends and nothing is spent.
		device.pass(2500);
		assertNull(find(ItemPickPanel.class));
		assertEquals(5, run.state);
		assertEquals(1, counts[6]);
		assertEquals(3, counts[4]);

		// Retry from the end panel: a new run may use a relay again.
		keys(LEFT, ENTER);
		until("end panel", 3000, () -> find(VictoryPanel.class) != null);
		keys(ENTER);
		until("running again", 6000, () -> run.state == 1);
		assertFalse(runner.relayUsed);

		// With nothing owned, falling off the screen ends the run at once.
		counts[4] = counts[6] = 0;
		// With nothing owned, a posY far below the screen ends the run on the next frames, without
		// any panel.
		runner.posY = -1000;
		device.pass(100);
		assertEquals(5, run.state);
		assertNull(find(ItemPickPanel.class));
	}

	@Test
	public void tutorialFromTheSettingsPageCannotBeLostAndReturnsThere() throws Exception {
		UserData save = new UserData();
		save.tutorialDone = true;
		launch(save);
		assertNull(find(HintDialog2.class));
		// Settings is the fifth row of the main menu; its tutorial button is right of music.
		keys(DOWN, DOWN, DOWN, DOWN, ENTER);
		device.pass(500);
		keys(RIGHT, ENTER);
		assertNotNull("tutorial prompt", find(HintDialog2.class));
		keys(ENTER);
		until("tutorial run", 6000, () -> screen() instanceof MainMenuScreen);
		MainMenuScreen run = run();
		playLessons();

		// Off the bottom of the screen is no loss here: the road still runs to its end.
		run.mapPanel.runner.posY = -1000;
		device.pass(500);
		assertEquals(1, run.state);
		assertNull(find(ItemPickPanel.class));
		assertNull(find(PauseReviveDialog.class));
		until("end panel", 15000, () -> find(VictoryPanel2.class) != null);
		// The tutorial's end panel leads back to the menu with the settings panel open, where the
		// tutorial was started.
		keys(RIGHT, ENTER);
		assertTrue(screen() instanceof GameConfig);
		assertNotNull(find(SettingsPanel.class));
	}
}
