/*
 * Starts the game from save files and checks the main menu: the money in the top bar, cursor
 * movement by group and item, the page each button opens, the exit and tutorial dialogs, the
 * settings toggles, and that all of it is read back after a restart. save writes the user.bin of a
 * returning player, so startFromSaves skips the tutorial prompt; tests that write no file meet
 * that prompt. Text is checked in ShadowBitmapFont's last frame, where each drawn text appears
 * quoted and followed by " @". shutDown resets statics so that the next test starts as a new
 * process would.
 */
package cn.melvonix.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.melvonix.GamePlayer;
import cn.melvonix.award.HintDialog2;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.UserData;
import cn.melvonix.menu.AchievementPanel;
import cn.melvonix.menu.BoyShopPanel;
import cn.melvonix.menu.MenuBackground;
import cn.melvonix.menu.MenuPanel;
import cn.melvonix.menu.PetPanel;
import cn.melvonix.menu.PlayEquipPanel;
import cn.melvonix.menu.SettingsPanel;
import cn.melvonix.menu.ShopPanel;
import cn.melvonix.menu.TopScorePanel;
import device.ShadowBitmapFont;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

/** Issue 3: the main menu and its focus cursor, the exit dialog, the tutorial prompt, the settings page and the saves behind them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MainMenuTest extends GamePlayer {
	public MainMenuTest() {
		super(50);
	}

	/** Writes the save a player who has done the tutorial has, with the given gold and diamonds. */
	private static void save(int gold, int diamonds) throws Exception {
		UserData data = new UserData();
		// With tutorialDone set, the menu opens without the tutorial prompt.
		data.tutorialDone = true;
		data.skillLevels[0] = gold;
		data.skillLevels[1] = diamonds;
		write("user.bin", data);
	}

	@Override
	@After
	public void shutDown() {
		super.shutDown();
		// Later tests in this JVM find them as a new process has them.
		freshStatics();
	}

	/** The stage's button at (x, y). */
	private ImageButton button(float x, float y) {
		// Positions are compared exactly; null is returned when no ImageButton stands at that
		// spot.
		for (Actor actor : menu.stage.getActors()) {
			if (actor instanceof ImageButton && actor.getX() == x && actor.getY() == y) {
				return (ImageButton) actor;
			}
		}
		return null;
	}

	private void assertFocus(int group, int item) {
		assertEquals("group", group, menu.cursor.groupIndex);
		assertEquals("item", item, menu.cursor.itemIndex);
	}

	private boolean drawn(String text) {
		// The quotes and " @" stop a short text from matching inside a longer one: "56" does not
		// match a drawn "1256".
		return ShadowBitmapFont.lastFrame().toString().contains("\"" + text + "\" @");
	}

	@Test
	public void theMenuShowsTheSavedMoneyTheRemoteMovesTheFocusAndEachButtonOpensItsPage() throws Exception {
		save(1234, 56);
		startFromSaves(100);
		device.pass(400);
		assertNotNull(onStage(MenuBackground.class));
		assertNotNull(onStage(MenuPanel.class));
		int slots = 0;
		for (ImageButton slot : menu.menuPanel.slotButtons) {
			// Counts the slot buttons that are on the stage; all five must be shown.
			slots += slot.getStage() != null ? 1 : 0;
		}
		assertEquals(5, slots);
		assertNotNull("bottom buttons", button(602, 89));
		assertNotNull(button(928, 89));
		assertNotNull("top bar", onStage(TopScorePanel.class));
		assertEquals(1234, menu.topScorePanel.leftScore);
		assertEquals(56, menu.topScorePanel.rightScore);
		assertTrue(ShadowBitmapFont.lastFrame().toString(), drawn("1234") && drawn("56"));
		// Rows: the top bar, then the five slots (each with the two bottom buttons beside it); moves stop at the edges.
		assertFocus(1, 0);
		// Focus starts on group 1, the first slot; five DOWNs stop at group 5, the last slot.
		keys(DOWN, DOWN, DOWN, DOWN, DOWN);
		assertFocus(5, 0);
		keys(RIGHT, RIGHT, RIGHT);
		assertFocus(5, 2);
		keys(UP);
		assertFocus(5, 2); // the bottom buttons are shared by every row: UP/DOWN stay on them
		keys(LEFT, LEFT, LEFT);
		assertFocus(5, 0);
		// Six UPs stop at group 0, the top bar, whose items end at index 1.
		keys(UP, UP, UP, UP, UP, UP, RIGHT, RIGHT);
		assertFocus(0, 1);
		// The marker is drawn from a file texture, which libGDX reloads when the GL context comes back after a pause.
		device.pauseResume();
		assertTrue(screenText().matches("(?s).*MouseCursor \\([^\n]* texture=texture \"menu/cursor.png\".*"));
		keys(DOWN);
		// DOWN from the top bar returns to item 0 of the first slot.
		assertFocus(1, 0);

		// Each slot from the top, then the two bottom buttons, opens its page; BACK comes back with the focus on it.
		Class<?>[] pages = { BoyShopPanel.class, PetPanel.class, ShopPanel.class, AchievementPanel.class, SettingsPanel.class };
		for (int row = 1; row <= 7; row++) {
			// Rows 1–5 are the slots, with group equal to row and item 0; rows 6 and 7 are the
			// bottom buttons at group 5, items 1 and 2, both of which open PlayEquipPanel. After
			// each return, DOWN moves to the next slot, and from the fifth slot on RIGHT steps
			// along the bottom buttons.
			int group = Math.min(row, 5), item = Math.max(0, row - 5);
			keys(ENTER);
			device.pass(400);
			Class<?> page = row <= 5 ? pages[row - 1] : PlayEquipPanel.class;
			assertNotNull(page.getSimpleName(), onStage(page));
			assertNull(onStage(MenuPanel.class));
			keys(BACK);
			device.pass(400);
			assertNotNull(onStage(MenuPanel.class));
			assertNull(onStage(page));
			assertFocus(group, item);
			keys(row < 5 ? DOWN : RIGHT);
		}
	}

	@Test
	public void backOpensTheExitDialogWhoseCancelAndBackCloseItAndWhoseConfirmEndsTheProgram() throws Exception {
		save(0, 0);
		startFromSaves(100);
		// BACK is pressed with the focus on group 2 so that its restoring can be checked.
		keys(DOWN, BACK);
		assertNotNull(onStage(HintDialog2.class));
		assertTrue(drawn("确定退出游戏吗?"));
		assertFocus(0, 0); // the cancel side
		keys(ENTER);
		assertNull(onStage(HintDialog2.class));
		// Closing the dialog restores the focus it had when it opened.
		assertFocus(2, 0);
		keys(UP);
		assertFocus(1, 0);

		// BACK in the dialog is its cancel side too.
		keys(BACK);
		assertNotNull(onStage(HintDialog2.class));
		keys(BACK);
		assertNull(onStage(HintDialog2.class));
		assertFocus(1, 0);

		// BACK opens the dialog, RIGHT moves to confirm and ENTER ends the program.
		keys(BACK, RIGHT, ENTER);
		device.pass(500);
		assertNull("the program has ended", device.front());
	}

	@Test
	public void aNewPlayerIsAskedOnceToTakeTheTutorial() throws Exception {
		// No save was written, so the player counts as new and is prompted.
		startFromSaves(100);
		assertNotNull(onStage(HintDialog2.class));
		assertTrue(drawn("是否进入新手教程?"));
		assertFocus(0, 1); // the confirm side
		// LEFT moves to the decline side.
		keys(LEFT, ENTER);
		assertNull(onStage(HintDialog2.class));
		assertFocus(1, 0);
		// Not again in this run, after a page and back.
		keys(ENTER);
		device.pass(300);
		keys(BACK);
		device.pass(300);
		assertNotNull(onStage(MenuPanel.class));
		assertNull(onStage(HintDialog2.class));
		// Declining leaves the flag unset; it only keeps the prompt away for the rest of this run.
		assertFalse(SaveManager.userData.tutorialDone);
	}

	@Test
	public void theSettingsTogglesSwitchMusicSoundAndTheTutorialFlagAndBackSavesThem() throws Exception {
		save(0, 0);
		startFromSaves(100);
		assertTrue(SoundManager.music.isPlaying());
		// Four DOWNs reach the fifth slot, which opens settings.
		keys(DOWN, DOWN, DOWN, DOWN, ENTER);
		assertNotNull(onStage(SettingsPanel.class));
		assertFocus(0, 0);

		// Off stops the music and checks the button at (368, 462), on restarts it, and the third
		// ENTER leaves the music off for the rest of the test.
		keys(ENTER);
		assertFalse(SaveManager.userData.musicOn);
		assertFalse(SoundManager.music.isPlaying());
		assertTrue(button(368, 462).isChecked());
		keys(ENTER);
		assertTrue(SaveManager.userData.musicOn);
		assertTrue(SoundManager.music.isPlaying());
		keys(ENTER);

		// Turning the sound off releases the click sound; the next row clears tutorialDone, which
		// was true in the save.
		keys(DOWN, ENTER);
		assertFalse(SaveManager.userData.soundOn);
		assertNull("the click is released", SoundManager.click);
		keys(DOWN, ENTER);
		assertFalse(SaveManager.userData.tutorialDone);
		assertNull("no click while the sound is off", SoundManager.click);

		// The about box opens and its button closes it, giving the focus back.
		keys(UP, RIGHT, ENTER);
		// The dialog is found by its simple class name, and the last match on the stage wins.
		Actor about = null;
		for (Actor actor : menu.stage.getActors()) {
			about = actor.getClass().getSimpleName().equals("AboutDialog") ? actor : about;
		}
		assertNotNull(about);
		keys(ENTER);
		assertNull(about.getStage());
		// Focus goes back to group 1, item 1, the about button.
		assertFocus(1, 1);

		keys(BACK);
		assertNull(onStage(SettingsPanel.class));
		assertNotNull(onStage(MenuPanel.class));
		assertNotNull("the tutorial is offered again", onStage(HintDialog2.class));
		keys(LEFT, ENTER);
		// Declining returns the focus to the settings slot, group 5.
		assertFocus(5, 0);
		assertNull("music that is off is stopped on leaving", SoundManager.music);
		UserData saved = saved();
		assertFalse(saved.musicOn);
		assertFalse(saved.soundOn);
		assertFalse(saved.tutorialDone);
	}

	@Test
	public void moneyAndSettingsChangedInOneRunAreThereAfterARestart() throws Exception {
		startFromSaves(100);
		// No save exists, so the tutorial prompt appears, and LEFT, ENTER declines it.
		keys(LEFT, ENTER);
		SaveManager.userData.skillLevels[0] = 700; // as a run or the shop would
		SaveManager.userData.skillLevels[1] = 30;
		keys(DOWN, DOWN, DOWN, DOWN, ENTER);
		keys(ENTER, DOWN, DOWN, ENTER, BACK); // music off, tutorial marked done
		// BACK, RIGHT, ENTER confirms the exit; shutDown then ends the device, so the next start
		// reads only what was written to the files.
		keys(BACK, RIGHT, ENTER);
		device.pass(500);
		assertNull(device.front());
		device.shutDown();

		startFromSaves(100);
		assertNull("no tutorial prompt", onStage(HintDialog2.class));
		assertEquals(700, menu.topScorePanel.leftScore);
		assertEquals(30, menu.topScorePanel.rightScore);
		assertNull("music stays off", SoundManager.music);
		keys(DOWN, DOWN, DOWN, DOWN, ENTER);
		// The music-off toggle comes back checked, read from the save.
		assertTrue(button(368, 462).isChecked());
	}
}
