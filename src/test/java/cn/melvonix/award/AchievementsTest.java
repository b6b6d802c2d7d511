/*
 * Exercises the achievements page through the remote against saves written to disk before a fresh
 * start. Each test writes user.bin and achievement.bin, calls startFromSaves, and opens the page
 * from the main menu with DOWN three times and ENTER. It then checks SaveManager's in-memory
 * state, the page's row actors, the menu banner and the strings the font drew in the last frame.
 */
package cn.melvonix.award;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.melvonix.GamePlayer;
import cn.melvonix.data.AchievementData;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.UserData;
import cn.melvonix.data.actor.FocusItem;
import cn.melvonix.menu.AchievementPanel;
import device.ShadowBitmapFont;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** Issue 6: the achievements page, its claims and saves, and the main menu's "new" banner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AchievementsTest extends GamePlayer {
	public AchievementsTest() {
		// Each keys batch is followed by 300 ms of game time.
		super(300);
	}

	/** Writes the saves: a player past the tutorial, and the given achievement state. */
	private static void save(UserData user, AchievementData achievements) throws Exception {
		user.tutorialDone = true;
		write("user.bin", user);
		write("achievement.bin", achievements);
	}

	private static AchievementData progress(int[] progress, int[] tiers) {
		AchievementData data = new AchievementData();
		// Only the given entries are copied; later entries keep AchievementData's defaults, and
		// new int[0] copies nothing.
		System.arraycopy(progress, 0, data.progressCounts, 0, progress.length);
		System.arraycopy(tiers, 0, data.unlockCounts, 0, tiers.length);
		return data;
	}

	private boolean banner() {
		// The banner lives among the children of menu slot 6, so its presence is checked there.
		for (Actor actor : menu.menuPanel.slotButtons[6].getChildren()) {
			if (actor instanceof AchievementBanner) {
				return true;
			}
		}
		return false;
	}

	/** Opens the achievements page from the main menu (its fourth slot). */
	private AchievementPanel openPage() {
		keys(DOWN, DOWN, DOWN, ENTER);
		assertNotNull(menu.achievementPanel);
		return menu.achievementPanel;
	}

	private static RewardItem row(AchievementPanel page, int index) {
		// Each row is a FocusItem whose first offset actor is the RewardItem holding the row's
		// text and tier.
		return (RewardItem) ((FocusItem) page.rows.get(index)).offsets[0];
	}

	private static boolean drawn(String text) {
		// Matches the quoted text followed by its draw position in the last frame's font log, so
		// it finds only whole strings.
		return ShadowBitmapFont.lastFrame().toString().contains("\"" + text + "\" @");
	}

	@Test
	public void theBannerShowsExactlyWhileARewardCanBeClaimed() throws Exception {
		// Row 0 is done (its progress no longer counts), row 1 has reached its first target.
		save(new UserData(), progress(new int[] { 99999, 5000 }, new int[] { -1 }));
		startFromSaves(400);
		assertTrue(banner());
		openPage();
		// RIGHT moves to row 1, ENTER claims, and BACK closes the page, so the claim raises
		// unlockCounts[1] from 0 to 1.
		keys(RIGHT, ENTER, BACK);
		assertEquals(1, SaveManager.achievements.unlockCounts[1]);
		assertNull(menu.achievementPanel);
		// With nothing left to claim, the banner is gone once the menu is back.
		assertFalse(banner());
	}

	@Test
	public void claimingAddsTheTierRewardMovesToTheNextTierOrDoneAndIsKeptAfterARestart() throws Exception {
		// Row 0 has reached its first tier (200 gold), row 1 its last (10 diamonds).
		save(new UserData(), progress(new int[] { 2000, 50000 }, new int[] { 0, 2 }));
		startFromSaves(400);
		AchievementPanel page = openPage();
		// The row shows its goal, progress over target and reward amount all at once.
		assertTrue(drawn("累计奔跑2000米") && drawn("2000/2000") && drawn("x200"));
		keys(ENTER);
		// Gold goes from 0 to 200 and row 0 moves to tier 1.
		assertEquals(200, SaveManager.userData.skillLevels[0]);
		assertEquals(1, SaveManager.achievements.unlockCounts[0]);
		assertEquals("累计奔跑12000米", row(page, 0).rewardInfo[0]);
		assertTrue(drawn("2000/12000"));
		keys(ENTER);
		// Progress 2000 is below the new target 12000, so a second claim adds nothing.
		assertEquals("the next tier is not reached", 200, SaveManager.userData.skillLevels[0]);

		keys(RIGHT, ENTER);
		assertEquals(10, SaveManager.userData.skillLevels[1]);
		// Claiming the last tier sets the count to -1, the value that marks a done row.
		assertEquals(-1, SaveManager.achievements.unlockCounts[1]);
		assertEquals("已完成", row(page, 1).status);
		assertTrue(drawn("已完成"));
		keys(ENTER);
		assertEquals("a done row gives nothing more", 10, SaveManager.userData.skillLevels[1]);

		// Closing the page refreshes the top bar and writes the achievement file.
		keys(BACK);
		assertEquals("the top bar follows", 200, menu.topScorePanel.leftScore);
		assertEquals(10, menu.topScorePanel.rightScore);
		AchievementData saved = (AchievementData) read("achievement.bin");
		assertEquals(1, saved.unlockCounts[0]);
		assertEquals(-1, saved.unlockCounts[1]);

		device.shutDown();
		// A restart reloads both files, so the claims and texts must come back the same.
		startFromSaves(400);
		page = openPage();
		assertEquals("累计奔跑12000米", row(page, 0).rewardInfo[0]);
		// After reload the done row reports tier 3.
		assertEquals(3, row(page, 1).tier);
		assertTrue(drawn("已完成"));
	}

	@Test
	public void aRowBelowItsTargetCannotBeClaimed() throws Exception {
		save(new UserData(), progress(new int[] { 0, 0, 99 }, new int[0]));
		startFromSaves(400);
		assertFalse(banner());
		AchievementPanel page = openPage();
		// Two RIGHTs reach row 2, which has 99 of its 100.
		keys(RIGHT, RIGHT, ENTER);
		// Confirms the focus really reached row 2, so the unchanged values come from the target
		// check and not from a missed key.
		assertEquals(2, menu.cursor.itemIndex);
		assertEquals(0, SaveManager.achievements.unlockCounts[2]);
		assertEquals(0, SaveManager.userData.skillLevels[0]);
		assertEquals(0, SaveManager.userData.skillLevels[1]);
		// The target text keeps its inner and trailing spaces.
		assertEquals("累计踩怪 100 个 ", row(page, 2).rewardInfo[0]);
		assertTrue(drawn("99/100"));
	}

	@Test
	public void mapStarAndHeroRowsTakeTheirProgressFromTheSaveAndAnyCodeButJPaysDiamonds() throws Exception {
		// Every level of every scene open with one star, but the very last one: six maps, 47 stars.
		UserData user = new UserData();
		for (byte[] scene : user.mapFlags) {
			java.util.Arrays.fill(scene, (byte) 1);
		}
		// Slot [5][7] is the very last level, so there are six scenes of eight: 48 flags, one set
		// to -1, leaving 47 stars.
		user.mapFlags[5][7] = -1;
		// The second hero bought and at level 9: its row's second tier (level 10) is reached.
		user.achievedFlags[1] = true;
		user.upgradeLevels[1] = 9;
		// Row 3 starts at tier 2 and row 5 at tier 1; the other rows start at 0.
		save(user, progress(new int[0], new int[] { 0, 0, 0, 2, 0, 1 }));
		startFromSaves(400);
		assertTrue(banner());
		openPage();
		// The map, star and hero rows take their counts from the player save, not from the stored
		// progress.
		assertEquals(6, SaveManager.achievements.progressCounts[3]);
		assertEquals(47, SaveManager.achievements.progressCounts[4]);
		assertEquals(10, SaveManager.achievements.progressCounts[5]);
		// Row 3's last tier pays in "z".
		keys(RIGHT, RIGHT, RIGHT, ENTER);
		// Row 3's last tier pays 10 diamonds (0 to 10) and marks the row done.
		assertEquals(10, SaveManager.userData.skillLevels[1]);
		assertEquals(-1, SaveManager.achievements.unlockCounts[3]);
		// Row 4 pays 500 gold.
		keys(RIGHT, ENTER);
		assertEquals(500, SaveManager.userData.skillLevels[0]);
		keys(RIGHT, ENTER);
		// Row 5 pays 30 more diamonds (10 to 40), and its count goes from 1 to 2.
		assertEquals(40, SaveManager.userData.skillLevels[1]);
		assertEquals(2, SaveManager.achievements.unlockCounts[5]);
		assertEquals("the last tier wants the top level", 10, SaveManager.achievements.progressCounts[5]);
	}
}
