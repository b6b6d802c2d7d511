/*
 * Drives the heroes page and the pets page with remote key presses, then checks the player's data,
 * what is drawn and what is saved. Each test calls start to get the live UserData and edits its
 * arrays directly to set up gold (skillLevels[0]), diamonds (skillLevels[1]), fragments or flags.
 * It then sends keys from the main menu, where ENTER opens the heroes page and DOWN, ENTER opens
 * the pets page. Live values come from that UserData and saved ones from saved(), so each check
 * tells whether a change is only in memory or has also been written.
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
import cn.melvonix.data.UserData;
import cn.melvonix.data.actor.FocusItem;

/** Issue 4: the heroes page (select, buy, upgrade) and the pets page, reached from the main menu with the remote. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class HeroesAndPetsTest extends GamePlayer {
	public HeroesAndPetsTest() {
		super(100);
	}

	/** Leaves the game from the main menu as the player does: BACK, then the exit dialog's confirm button. */
	private void exitGame() {
		// The exit dialog opens on its cancel side, so RIGHT is needed to reach confirm; the 500
		// ms pass lets the program finish before front() is read.
		keys(BACK, RIGHT, ENTER);
		device.pass(500);
		assertNull("the game has ended", device.front());
	}

	/** The card of the given hero on the heroes page. */
	private ScreenContext card(int hero) {
		// The focus item for a hero holds an actor whose parent is the hero's card, which owns the
		// buy dialog and the upgrade panel that the tests inspect.
		return (ScreenContext) ((FocusItem) menu.boyShopPanel.items.get(hero)).actor.getParent();
	}

	@Test
	public void movingOntoAnUnlockedHeroSelectsItAndTheMenuShowsIt() throws Exception {
		UserData data = start(0, 0);
		// Flag 2 marks hero 2 as owned and leaves hero 1 locked, so the first RIGHT lands on a
		// locked card and the second lands on an owned one.
		data.achievedFlags[2] = true;
		keys(ENTER);
		assertNotNull(menu.boyShopPanel);

		keys(RIGHT);
		assertEquals("a locked hero is only looked at", 0, data.skill);
		keys(RIGHT);
		assertEquals(2, data.skill);

		keys(BACK);
		assertNull(menu.boyShopPanel);
		// The menu's preview, dumped as text, must now use region "2", the selected hero's region.
		assertTrue(screenText(), screenText().contains("HeroPreview (0, 0 0x0) boyRegion=region \"2\""));
		// Leaving the menu screen saves.
		exitGame();
		assertEquals(2, saved().skill);
	}

	@Test
	public void buyingALockedHeroTakesThePriceUnlocksSelectsAndSaves() throws Exception {
		UserData data = start(0, 0);
		// 200 diamonds is exactly hero 1's price as the prompt shows it, so the purchase must
		// leave zero.
		data.skillLevels[1] = 200;
		keys(ENTER, RIGHT, ENTER);
		ScreenContext card = card(1);
		assertNotNull(card.hintDialog.getParent());
		assertTrue(screenText(), screenText().contains("花费200钻石购买性感仙娜,确定吗?"));

		// Cancel leaves everything as it was.
		keys(LEFT, ENTER);
		assertNull(card.hintDialog.getParent());
		assertEquals(200, data.skillLevels[1]);
		assertFalse(data.achievedFlags[1]);
		assertEquals(0, data.skill);

		// Focus is back on the card, so this ENTER reopens the dialog and the next ENTER confirms
		// it.
		keys(ENTER);
		assertTrue(screenText(), screenText().contains("花费200钻石购买性感仙娜,确定吗?"));
		keys(ENTER);
		assertNull(card.hintDialog.getParent());
		assertEquals("the price exactly", 0, data.skillLevels[1]);
		assertTrue(data.achievedFlags[1]);
		assertEquals(1, data.skill);
		// Buying saves at once, unlike selecting a hero, which is written only when the menu
		// screen is left.
		UserData saved = saved();
		assertEquals(0, saved.skillLevels[1]);
		assertTrue(saved.achievedFlags[1]);
		assertEquals(1, saved.skill);

		// The card now carries the upgrade button, and ENTER on it opens the upgrade panel.
		assertTrue(screenText(), screenText().contains("region \"s003\""));
		keys(ENTER);
		assertNotNull(card.attributePanel.getParent());
	}

	@Test
	public void withTooFewDiamondsTheDialogOffersTheDiamondStoreAndCloseChangesNothing() throws Exception {
		UserData data = start(0, 0);
		// One diamond short of the 200 price, so the dialog offers the store instead of the
		// purchase.
		data.skillLevels[1] = 199;
		keys(ENTER, RIGHT, ENTER);
		assertTrue(screenText(), screenText().contains("钻石不足,是否购买?"));
		// BACK closes the dialog in the same way as cancel.
		keys(BACK);
		assertNull(card(1).hintDialog.getParent());
		assertEquals(199, data.skillLevels[1]);
		assertFalse(data.achievedFlags[1]);

		// ENTER reopens the prompt and ENTER on its confirm side opens the store; useDiamonds
		// false is the side that sells diamonds rather than spending them.
		keys(ENTER, ENTER);
		GoldShopPage store = onStage(GoldShopPage.class);
		assertNotNull(store);
		assertFalse("the store sells diamonds", store.useDiamonds);
		assertEquals(199, data.skillLevels[1]);
		assertFalse(data.achievedFlags[1]);
	}

	@Test
	public void upgradingAHeroTakesTheGoldBoyConfigGivesAndClosingSaves() throws Exception {
		UserData data = start(0, 0);
		data.skillLevels[0] = 500;
		// Hero 0 is owned from the start, so ENTER on its card opens the upgrade panel instead of
		// a buy dialog; level index 0 is drawn as Lv1, one more than upgradeLevels.
		keys(ENTER, ENTER);
		UpgradePanel panel = card(0).attributePanel;
		String shown = screenText();
		assertTrue(shown, shown.contains("\"Lv1 快乐星猫\""));
		assertTrue(shown, shown.contains("\"升到下一级\""));
		assertTrue("next level's gold bonus: " + shown, shown.contains("\"金币:     +2 %\""));
		assertTrue("the price: " + shown, shown.contains("\"200\""));

		// boy/boy.xml: 200 gold from level 1 to 2, 300 from 2 to 3.
		keys(ENTER);
		// 500 − 200 = 300 with level index 1, then 300 − 300 = 0 with index 2, which is drawn as
		// Lv3.
		assertEquals(300, data.skillLevels[0]);
		assertEquals(1, data.upgradeLevels[0]);
		keys(ENTER);
		assertEquals(0, data.skillLevels[0]);
		assertEquals(2, data.upgradeLevels[0]);
		assertTrue(screenText(), screenText().contains("\"Lv3 快乐星猫\""));

		// Upgrades change only memory; the saved level is still the one from start.
		assertEquals("not saved while the panel is open", 0, saved().upgradeLevels[0]);

		// 400 more is too much: the button offers the gold store.
		keys(ENTER);
		assertTrue(screenText(), screenText().contains("金币不足，是否购买?"));
		// The first BACK closes only the prompt; the second closes the panel, and that is when the
		// level and the gold are written.
		keys(BACK);
		assertFalse(screenText().contains("金币不足，是否购买?"));
		keys(BACK);
		assertNull(panel.getParent());
		assertEquals(2, saved().upgradeLevels[0]);
		assertEquals(0, saved().skillLevels[0]);

		// ENTER opens the panel, ENTER presses the upgrade button and gets the prompt, and ENTER
		// on the prompt's confirm side opens the gold store.
		keys(ENTER, ENTER, ENTER);
		GoldShopPage store = onStage(GoldShopPage.class);
		assertNotNull(store);
		assertTrue("the store sells gold for diamonds", store.useDiamonds);
		assertEquals(2, data.upgradeLevels[0]);

		// Gold bought there (120 diamonds for 2500) pays for the next level once the store closes.
		data.skillLevels[1] = 120;
		keys(ENTER, ENTER);
		assertEquals(2500, data.skillLevels[0]);
		keys(BACK);
		assertNull(onStage(GoldShopPage.class));
		// After the store closes the upgrade button has the focus again: 2500 − 400 = 2100, and
		// the level index becomes 3.
		keys(ENTER);
		assertEquals(3, data.upgradeLevels[0]);
		assertEquals(2100, data.skillLevels[0]);
	}

	@Test
	public void atTheCapTheUpgradeButtonBecomesTheMaxBadge() throws Exception {
		UserData data = start(0, 0);
		// Index 18 is drawn as Lv19 and the next step costs 2000; 5000 covers it and leaves 3000,
		// and index 19 (Lv20) is the cap.
		data.skillLevels[0] = 5000;
		data.upgradeLevels[0] = 18;
		keys(ENTER, ENTER);
		assertTrue(screenText().contains("\"2000\""));
		keys(ENTER);
		assertEquals(3000, data.skillLevels[0]);
		assertEquals(19, data.upgradeLevels[0]);
		String shown = screenText();
		assertTrue(shown, shown.contains("region \"maxs004\""));
		assertTrue(shown, shown.contains("\"Lv20 快乐星猫\""));
		assertFalse("no next level at the cap: " + shown, shown.contains("升到下一级"));

		// ENTER now rests on the close item, and another ENTER buys nothing.
		keys(ENTER);
		assertNull(card(0).attributePanel.getParent());
		assertEquals(3000, data.skillLevels[0]);
		// Nothing is taken, and closing the panel saves index 19.
		assertEquals(19, saved().upgradeLevels[0]);

		// A capped hero's panel opens with the badge and no price.
		keys(ENTER);
		shown = screenText();
		assertTrue(shown, shown.contains("region \"maxs004\""));
		assertFalse(shown, shown.contains("\"2000\""));
		keys(ENTER);
		assertNull(card(0).attributePanel.getParent());
		assertEquals(3000, data.skillLevels[0]);
	}

	@Test
	public void petsWhoseConditionsAreMetUnlockAndEnterMakesOneActive() throws Exception {
		UserData data = start(0, 0);
		// With this data pets 0 and 1 meet their conditions and pet 2 does not; opening the page
		// marks the first two claimed and saves them at once.
		data.skillLevels[0] = 1000;
		data.mapFlags[1][0] = 0;
		keys(DOWN, ENTER);
		assertNotNull(menu.petPanel);
		assertTrue(data.rewardClaimed[0]);
		assertTrue(data.rewardClaimed[1]);
		assertFalse(data.rewardClaimed[2]);
		UserData saved = saved();
		assertTrue(saved.rewardClaimed[0]);
		assertTrue(saved.rewardClaimed[1]);

		// A locked pet tells how to get it and how far along the player is.
		String shown = screenText();
		assertTrue(shown, shown.contains("\"突破第三大关卡\""));
		assertTrue(shown, shown.contains("\"0/3\""));
		// RIGHT moves from pet 0 to pet 1 and ENTER makes it active; unlockedSkill holds the index
		// of the active pet.
		keys(RIGHT, ENTER);
		assertEquals(1, data.unlockedSkill);
		keys(RIGHT, ENTER);
		assertEquals("a locked pet cannot be chosen", 1, data.unlockedSkill);

		// The saved active pet is checked only after the program exits from the menu.
		keys(BACK);
		assertNull(onStage(cn.melvonix.menu.PetPanel.class));
		exitGame();
		assertEquals(1, saved().unlockedSkill);
	}

	@Test
	public void tenPatchesUnlockAHeroWithoutBuying() {
		UserData data = start(0, 0);
		// Ten hero fragments unlock hero 1 when the page opens, without spending diamonds, and set
		// its owned flag; nine leave hero 2 locked with 9/10 on its card.
		data.equipLevels[1] = 10;
		data.equipLevels[2] = 9;
		keys(ENTER);
		assertTrue(card(1).unlocked);
		assertTrue(data.achievedFlags[1]);
		assertFalse(card(2).unlocked);
		assertTrue(screenText(), screenText().contains("\"9/10\""));
		keys(RIGHT);
		assertEquals(1, data.skill);
		// Moving onto the locked hero 2 keeps hero 1 selected.
		keys(RIGHT);
		assertEquals(1, data.skill);
	}

	@Test
	public void fourPiecesUnlockAPetAndAnUnlockedPetStaysUnlocked() throws Exception {
		UserData data = start(0, 0);
		// Four fragments unlock pet 3 as soon as the page opens; three leave pet 4 locked.
		data.rewardCounts[3] = 4;
		data.rewardCounts[4] = 3;
		// Pet 0 was won with 1000 gold, which has since been spent.
		data.rewardClaimed[0] = true;
		keys(DOWN, ENTER);
		LevelCard[] cards = menu.petPanel.petButtons;
		assertTrue(cards[3].unlocked);
		assertTrue(data.rewardClaimed[3]);
		assertFalse(cards[4].unlocked);
		// A claimed pet stays unlocked although its gold condition no longer holds, and its
		// condition text is not drawn.
		assertTrue(cards[0].unlocked);
		assertTrue(data.rewardClaimed[0]);
		String shown = screenText();
		assertFalse(shown, shown.contains("收集金币达到1000"));
		// Focus starts on pet 0, so ENTER makes it the active pet.
		keys(ENTER);
		assertEquals(0, data.unlockedSkill);
	}
}
