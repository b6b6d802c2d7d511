/*
 * Base class for Robolectric tests that drive the game with a remote. A test first calls start or
 * startFromSaves. Either one launches an activity on a fresh Device and captures the ParkourGame
 * and its first screen as menu. Then keys presses remote buttons and lets game time pass, and the
 * helpers read the stage, the printed screen or the serialized saves in the app's files dir.
 * shutDown runs after every test and stops whichever device was launched.
 */
package cn.melvonix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import android.view.KeyEvent;

import cn.melvonix.android.ActivityMain;
import cn.melvonix.data.AchievementData;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.UserData;
import cn.melvonix.screen.GameConfig;
import cn.melvonix.screen.ParkourGame;
import device.Device;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * What the tests that play the game with the remote share: the device it runs on (shut down after each test), the keys,
 * the screen's print, the saves in the files dir and the ways a test starts the game.
 */
public abstract class GamePlayer {
	/**
	 * Android keycodes; libGDX's Keys constants share these values, so MouseCursor's switch
	 * receives the same numbers.
	 */
	protected static final int UP = KeyEvent.KEYCODE_DPAD_UP, DOWN = KeyEvent.KEYCODE_DPAD_DOWN, LEFT = KeyEvent.KEYCODE_DPAD_LEFT,
			RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT, ENTER = KeyEvent.KEYCODE_ENTER, BACK = KeyEvent.KEYCODE_BACK;

	/** The game time keys(...) lets pass after its presses. */
	private final long keyPause;
	/**
	 * Replaced by every start; null until one has run.
	 */
	protected Device device;
	protected ParkourGame game;
	/**
	 * Captured once at launch; it stays the first screen even if the game later switches screens.
	 */
	protected GameConfig menu;

	protected GamePlayer(long keyPause) {
		this.keyPause = keyPause;
	}

	/** The menu's statics as at class load. */
	protected static void freshStatics() {
		GameConfig.tutorialShown = false;
		GameConfig.selectedRow = 0;
		// Column 1, not 0, is the class-load value these tests rely on.
		GameConfig.selectedColumn = 1;
		GameConfig.bonusMode = false;
	}

	/**
	 * The main menu with a new player's save holding the given gold and diamonds, saved; focus on the first slot (the heroes
	 * page), the tutorial prompt already shown. Returns the save, which the test may fill in.
	 */
	protected UserData start(int gold, int diamonds) {
		return start(ActivityMain.class, gold, diamonds);
	}

	/** The same, in the given shell. */
	protected UserData start(Class<? extends AndroidApplication> shell, int gold, int diamonds) {
		freshStatics();
		// Must come after freshStatics, which clears it.
		GameConfig.tutorialShown = true;
		device = new Device();
		device.launch(shell);
		// Assumes the shell's listener is a ParkourGame and its first screen is a GameConfig;
		// otherwise the casts fail.
		game = (ParkourGame) ((AndroidApplication) device.front()).getApplicationListener();
		menu = (GameConfig) game.getScreen();
		// The save is kept in memory by the process; every test starts from a new player's, saved.
		SaveManager.userData = new UserData();
		// skillLevels doubles as the wallet: slot 0 holds gold and slot 1 diamonds, as the shop
		// and achievement tests read them.
		SaveManager.userData.skillLevels[0] = gold;
		SaveManager.userData.skillLevels[1] = diamonds;
		// Written to the files dir as well, so saved() returns the starting amounts until the game
		// saves again; after start(0, 49), saved().skillLevels[1] is 49.
		SaveManager.saveUserData();
		return SaveManager.userData;
	}

	/**
	 * Starts the program on the main menu as a new process does: the menu's statics as at class load, the saves read from
	 * the files dir (a new player's when there are none), then ms of game time. Statics outlive a process here, so once a
	 * start in this JVM may have loaded the saves, they are read again the way SaveManager reads them.
	 */
	protected void startFromSaves(long ms) throws Exception {
		freshStatics();
		// Gdx.files is set only after some launch in this JVM. Before then, nothing is reloaded
		// here, and each missing file yields a fresh object.
		if (Gdx.files != null) {
			SaveManager.userData = file("user.bin").exists() ? (UserData) read("user.bin") : new UserData();
			SaveManager.achievements = file("achievement.bin").exists() ? (AchievementData) read("achievement.bin") : new AchievementData();
		}
		device = new Device();
		device.launch(ActivityMain.class);
		// Lets the launch settle before the screen is read.
		device.pass(ms);
		// Uses the activity's static instance rather than device.front(), so menu is taken from
		// the last ActivityMain created.
		menu = (GameConfig) ((ParkourGame) ActivityMain.instance.getApplicationListener()).getScreen();
	}

	@After
	public void shutDown() {
		// Null when a test failed or never launched anything.
		if (device != null) {
			device.shutDown();
		}
	}

	/** Presses the keys on the remote, then lets the game time given at construction pass. */
	protected void keys(int... codes) {
		for (int code : codes) {
			// Every press happens before the single pause: keys(DOWN, DOWN, ENTER) sends three
			// presses with no time between them, then waits keyPause once.
			device.key(code);
		}
		device.pass(keyPause);
	}

	/** What the screen shows now, as the device prints it. */
	protected String screenText() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush makes sure everything printed is in the buffer before it is read.
		device.print(new PrintStream(out, true), "check");
		return out.toString();
	}

	/** The first actor of the type on the main menu's stage, or null. */
	protected <T> T onStage(Class<T> type) {
		// Only top-level stage actors are searched, not their children.
		for (Actor actor : menu.stage.getActors()) {
			if (type.isInstance(actor)) {
				return type.cast(actor);
			}
		}
		return null;
	}

	protected static File file(String name) {
		// The files dir of Robolectric's application, where both test helpers and the game's saves
		// live.
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
	}

	protected static void write(String name, Object data) throws Exception {
		// Overwrites any earlier file; try-with-resources closes the stream even if writing fails.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(name)))) {
			out.writeObject(data);
		}
	}

	protected static Object read(String name) throws Exception {
		// Returns the raw object; callers cast it to the type they wrote.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(name)))) {
			return in.readObject();
		}
	}

	/** The player's save as it is in the files dir. */
	protected static UserData saved() throws Exception {
		// Reads the disk copy, which can lag behind SaveManager.userData until the game saves.
		return (UserData) read("user.bin");
	}
}
