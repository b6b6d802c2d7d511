/*
 * Drives the lottery shop and the play/equipment page with remote keys and checks money, item
 * counts and saves. holdings flattens the player's counts into one array so that drawAndCheck can
 * compare before and after a draw and prove that only the price and one prize changed. goldSide
 * tells which side of the store a shortage prompt has opened. From the main menu, DOWN, DOWN,
 * ENTER opens the shop and RIGHT, ENTER opens the play page. In both, a shortage prompt opens on
 * confirm, so LEFT, ENTER cancels it and ENTER, ENTER reopens it and confirms into the store.
 */
package cn.melvonix.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.melvonix.GamePlayer;
import cn.melvonix.award.GoldShopPage;
import cn.melvonix.award.HintDialog2;
import cn.melvonix.award.RewardCard;
import cn.melvonix.award.RewardView;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.UserData;
import cn.melvonix.data.actor.FocusItem;
import cn.melvonix.screen.GameConfig;
import cn.melvonix.screen.SceneSelectScreen;
import cn.melvonix.stage.LoadingTipActor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/** Issue 5, jobs 1 and 4: the lottery shop and the play/equipment page, reached from the main menu with the remote. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ShopAndPlayPageTest extends GamePlayer {
	public ShopAndPlayPageTest() {
		super(300);
	}

	@Override
	@After
	public void shutDown() {
		super.shutDown();
		// bonusMode is static and outlives the test, so it is cleared after the base teardown for
		// the next test.
		GameConfig.bonusMode = false;
	}

	/** Whether the store is open on its gold side (packages priced in diamonds) rather than its money side. */
	private boolean goldSide() {
		assertNotNull(onStage(GoldShopPage.class));
		// Only the money side prices a package at ￥6, so its absence means the gold side.
		return !screenText().contains("\"￥6\"");
	}

	/** Gold, diamonds, then the item counts, pet fragments and hero fragments, one after the other. */
	private static int[] holdings(UserData data) {
		// 27 entries: index 0 is gold, 1 diamonds, 2–10 item counts, 11–22 pet fragments and 23–26
		// hero fragments; the index ranges in drawAndCheck depend on this layout.
		int[] all = new int[2 + 9 + 12 + 4];
		System.arraycopy(data.skillLevels, 0, all, 0, 2);
		System.arraycopy(data.itemCounts, 0, all, 2, 9);
		System.arraycopy(data.rewardCounts, 0, all, 11, 12);
		System.arraycopy(data.equipLevels, 0, all, 23, 4);
		return all;
	}

	/** Draws at the focused shop button, waits for the wheel to stop and checks that exactly the card's prize was granted. */
	private void drawAndCheck(int slot, int price) {
		int[] before = holdings(SaveManager.userData);
		keys(ENTER);
		// slot is 0 for a gold draw and 1 for a diamond draw, matching the first two entries of
		// holdings.
		assertEquals("the price is taken at once", before[slot] - price, SaveManager.userData.skillLevels[slot]);
		RewardView wheel = menu.shopPanel.purchaseDialog;
		RewardCard card = wheel.card;
		Actor close = ((FocusItem) card.buttonBindings.get(0)).actor;
		// The close button becomes touchable only once the wheel has stopped; polling in 250 ms
		// steps, for at most 30 s, keeps a stuck wheel from hanging the test.
		for (int waited = 0; close.getTouchable() != Touchable.enabled && waited < 30000; waited += 250) {
			device.pass(250);
		}
		assertSame("the card is shown", wheel, card.getParent());
		assertTrue(screenText(), screenText().contains("\"+ " + card.amountText + "\""));

		int[] change = holdings(SaveManager.userData);
		// Adding the price back leaves only the prize. Example: a 500-gold draw from 500 gold that
		// wins 3 of item index 5 gives change[0] = 0 + 500 − 500 = 0 and change[5] = 3, so changed
		// ends as 5.
		change[slot] += price;
		int changed = -1;
		for (int i = 0; i < change.length; i++) {
			change[i] -= before[i];
			if (change[i] != 0) {
				assertEquals("only one prize", -1, changed);
				changed = i;
			}
		}
		// The card's region name and amount text choose the check: gold or diamond must change
		// index 0 or 1 by the amount; an "n/4" amount is a pet fragment in 11–22 and any other
		// fraction is a hero fragment in 23–26, with n the new count; anything else is an item in
		// 2–10 that grows by the amount.
		String name = ((AtlasRegion) card.itemRegion).name, amount = card.amountText;
		if (name.equals("gold") || name.equals("diamond")) {
			assertEquals(name, name.equals("gold") ? 0 : 1, changed);
			assertEquals(Integer.parseInt(amount), change[changed]);
		} else if (amount.contains("/")) {
			int first = amount.endsWith("/4") ? 11 : 23;
			assertTrue(amount, changed >= first && changed < first + (first == 11 ? 12 : 4));
			assertEquals(amount, amount.substring(0, amount.indexOf('/')), String.valueOf(before[changed] + 1));
		} else {
			assertTrue(name, changed >= 2 && changed < 11);
			assertEquals(Integer.parseInt(amount), change[changed]);
		}

		// ENTER on the close button must remove the wheel everywhere.
		keys(ENTER);
		assertNull(menu.shopPanel.purchaseDialog);
		assertNull(wheel.getParent());
		assertNull(onStage(RewardView.class));
	}

	/** Job 1: each draw costs its price, spins and grants exactly the prize its card shows. */
	@Test
	public void goldAndDiamondDrawsTakeTheirPriceAndGrantTheCardsPrize() {
		start(500, 15);
		// The shop opens with the gold draw focused; RIGHT moves to the diamond draw.
		keys(DOWN, DOWN, ENTER);
		assertNotNull(menu.shopPanel);
		drawAndCheck(0, 500);
		keys(RIGHT);
		drawAndCheck(1, 15);
	}

	/** Too little offers the store side that sells what is short; cancel closes; once affordable the button draws. */
	@Test
	public void tooLittleOffersTheStoreAndCancelClosesIt() {
		// One short of each draw's price (500 gold, 15 diamonds).
		UserData data = start(499, 14);
		keys(DOWN, DOWN, ENTER, ENTER);
		HintDialog2 dialog = onStage(HintDialog2.class);
		assertTrue(screenText(), screenText().contains("金币不足，是否购买?"));
		keys(LEFT, ENTER);
		assertNull(dialog.getParent());
		assertEquals(499, data.skillLevels[0]);
		keys(ENTER, ENTER);
		assertTrue("gold for diamonds", goldSide());
		keys(BACK);
		assertNull(onStage(GoldShopPage.class));

		keys(RIGHT, ENTER);
		assertTrue(screenText(), screenText().contains("钻石不足，是否购买?"));
		keys(LEFT, ENTER);
		assertNull(onStage(HintDialog2.class));
		keys(ENTER, ENTER);
		assertFalse("diamonds for money", goldSide());
		keys(BACK);
		assertEquals(14, data.skillLevels[1]);
		assertNull(menu.shopPanel.purchaseDialog);

		data.skillLevels[0] = 500;
		// Exactly the price is enough: LEFT goes back to the gold draw, which now runs and leaves
		// 0.
		keys(LEFT, ENTER);
		assertNull(onStage(HintDialog2.class));
		assertNotNull("the draw runs", menu.shopPanel.purchaseDialog);
		assertEquals(0, data.skillLevels[0]);
	}

	/** Job 4: every row's buy button takes its price and adds one (shown); start saves and opens the scene select. */
	@Test
	public void eachConsumableBuysForItsPriceAndStartSavesAndGoesToSceneSelect() throws Exception {
		// 1900 gold, the sum of the five prices, so every buy succeeds and the gold ends at 0.
		UserData data = start(500 + 600 + 300 + 150 + 350, 0);
		keys(RIGHT, ENTER);
		assertNotNull(onStage(PlayEquipPanel.class));
		// rows are the itemCounts indices of the five buyable rows from top to bottom, paired with
		// their prices.
		int[] rows = { 3, 4, 6, 7, 8 }, prices = { 500, 600, 300, 150, 350 };
		int gold = data.skillLevels[0];
		for (int row = 0; row < rows.length; row++) {
			// Counts the drawn "1" labels; each buy must add exactly one.
			int shown = screenText().split("\"1\" @").length;
			keys(ENTER);
			gold -= prices[row];
			assertEquals(gold, data.skillLevels[0]);
			assertEquals(1, data.itemCounts[rows[row]]);
			assertEquals("the row shows its new count", shown + 1, screenText().split("\"1\" @").length);
			keys(DOWN);
		}
		// Buying changes only memory until start is pressed.
		assertEquals("bought, not saved yet", 0, saved().itemCounts[8]);

		// RIGHT moves to start; pressing it saves, and 500 ms later the scene select screen is
		// showing.
		keys(RIGHT, ENTER);
		assertEquals(1, saved().itemCounts[8]);
		assertEquals(0, saved().skillLevels[0]);
		device.pass(500);
		assertTrue(game.getScreen() instanceof SceneSelectScreen);
	}

	/** Too little gold offers the gold store and cancel closes; exactly the price buys; BACK returns to the main menu. */
	@Test
	public void tooLittleGoldOffersTheGoldStoreAndBackReturnsToTheMainMenu() {
		UserData data = start(499, 0);
		// The first row, itemCounts[3], costs 500, one more than the gold held.
		keys(RIGHT, ENTER, ENTER);
		assertTrue(screenText(), screenText().contains("金币不足，是否购买?"));
		keys(LEFT, ENTER);
		assertNull(onStage(HintDialog2.class));
		assertEquals(0, data.itemCounts[3]);
		keys(ENTER, ENTER);
		assertTrue(goldSide());
		keys(BACK);
		assertNull(onStage(GoldShopPage.class));

		data.skillLevels[0] = 500;
		keys(ENTER);
		assertEquals(0, data.skillLevels[0]);
		assertEquals(1, data.itemCounts[3]);

		// BACK leaves the page for the same menu screen and its panel.
		keys(BACK);
		assertNull(onStage(PlayEquipPanel.class));
		assertSame(menu, game.getScreen());
		assertNotNull(onStage(MenuPanel.class));
	}

	/** Endless mode: its own prices, and start goes straight into the run. */
	@Test
	public void endlessModeUsesItsPricesAndStartEntersTheRun() throws Exception {
		UserData data = start(800, 0);
		// RIGHT, RIGHT, ENTER opens the endless page, and four DOWNs reach the fifth row,
		// itemCounts[8], which costs 800 here against 350 on the play page.
		keys(RIGHT, RIGHT, ENTER, DOWN, DOWN, DOWN, DOWN, ENTER);
		assertEquals(0, data.skillLevels[0]);
		assertEquals(1, data.itemCounts[8]);
		keys(RIGHT, ENTER);
		assertEquals(1, saved().itemCounts[8]);
		device.pass(500);
		// Start leads to a run's loading tip rather than to the scene select.
		assertNotNull(onStage(LoadingTipActor.class));
	}
}
