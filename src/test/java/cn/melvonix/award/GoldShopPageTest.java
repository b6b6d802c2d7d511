/*
 * Drives the store from the main menu's top bar: UP from the first slot, then ENTER opens a
 * GoldShopPage. Its useDiamonds flag tells the gold side (buying gold with diamonds) from the
 * diamond side (buying diamonds through billing). Tests read the page's children for its confirm
 * dialog and dim layer, and compare the in-memory save with the copy on disk. The billing answer
 * is a static flag that shutDown clears before the device stops.
 */
package cn.melvonix.award;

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
import org.robolectric.shadows.ShadowToast;

import cn.melvonix.GamePlayer;
import cn.melvonix.android.ActivityMain;
import cn.melvonix.data.UserData;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/** Issue 5, jobs 2 and 3: the store, reached from the main menu's top bar with the remote. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class GoldShopPageTest extends GamePlayer {
	public GoldShopPageTest() {
		// Each keys batch is followed by 300 ms of game time.
		super(300);
	}

	@Override
	@After
	public void shutDown() {
		// Cleared first so the next test starts from an unpaid answer, even if this test set it.
		com.egame.tvfee.e.paid = false;
		super.shutDown();
	}

	/** The store on top of the stage, or null. */
	private GoldShopPage store() {
		GoldShopPage top = null;
		for (Actor actor : menu.stage.getActors()) {
			// The last GoldShopPage among top-level actors wins, so the page opened most recently
			// is returned.
			top = actor instanceof GoldShopPage ? (GoldShopPage) actor : top;
		}
		return top;
	}

	private static HintDialog2 dialogOf(GoldShopPage page) {
		// Searches only the page's direct children.
		for (Actor actor : page.getChildren()) {
			if (actor instanceof HintDialog2) {
				return (HintDialog2) actor;
			}
		}
		return null;
	}

	/** The dimmed layer a package adds inside the page while its choice is open. */
	private static boolean dimmed(GoldShopPage page) {
		for (Actor actor : page.getChildren()) {
			// Any Image among the direct children counts as the dim layer.
			if (actor instanceof Image) {
				return true;
			}
		}
		return false;
	}

	/** Job 2: every package asks first, then swaps its diamonds for its gold; closing saves. */
	@Test
	public void eachGoldPackageAsksThenTakesItsDiamondsAndAddsItsGoldAndCloseSaves() throws Exception {
		// 50 + 120 + 180 + 300 = 650 diamonds, meant to cover all four packages exactly.
		UserData data = start(0, 50 + 120 + 180 + 300);
		// UP leaves the slots for the top bar, and ENTER opens the gold side.
		keys(UP, ENTER);
		GoldShopPage page = store();
		assertTrue("the gold side", page.useDiamonds);
		// LEFT puts focus where the first ENTER in the loop picks package 0.
		keys(LEFT);
		int[] gold = { 1000, 2500, 3800, 6700 };
		int diamonds = data.skillLevels[1], coins = 0;
		for (int i = 0; i < 4; i++) {
			// The first ENTER only opens the confirm dialog; the second ENTER accepts it.
			keys(ENTER);
			assertNotNull("package " + i + " asks first", dialogOf(page));
			assertEquals("nothing taken before the answer", diamonds, data.skillLevels[1]);
			keys(ENTER);
			diamonds -= page.diamondCosts[i];
			coins += gold[i];
			assertEquals(diamonds, data.skillLevels[1]);
			assertEquals(coins, data.skillLevels[0]);
			assertNull(dialogOf(page));
			assertFalse(dimmed(page));
			// RIGHT moves on to the next package.
			keys(RIGHT);
		}
		assertEquals("the last package costs exactly what was left", 0, diamonds);
		// The disk copy still holds the starting 0 gold while the page is open.
		assertEquals("not saved while the page is open", 0, saved().skillLevels[0]);

		keys(BACK);
		assertNull(page.getParent());
		assertNull(page.darkOverlay.getParent());
		// 1000 + 2500 + 3800 + 6700 = 14000 gold, written when the page closes.
		assertEquals(14000, saved().skillLevels[0]);
		assertEquals(0, saved().skillLevels[1]);
	}

	/** Too few diamonds offer the diamond side (BACK returns to the gold side); cancel spends nothing; exactly the price buys. */
	@Test
	public void tooFewDiamondsOfferTheDiamondSideAndCancelSpendsNothing() throws Exception {
		// 49 is one diamond short of the first package.
		UserData data = start(0, 49);
		keys(UP, ENTER, LEFT);
		GoldShopPage page = store();

		keys(ENTER);
		assertNotNull(dialogOf(page));
		// LEFT moves to the dialog's other button, and ENTER dismisses without buying.
		keys(LEFT, ENTER);
		assertNull("dismissed", dialogOf(page));
		assertFalse(dimmed(page));

		// Confirming without enough diamonds opens the diamond side instead of buying.
		keys(ENTER, ENTER);
		GoldShopPage diamondSide = store();
		assertFalse("the diamond side opens on top", diamondSide.useDiamonds);
		assertNotNull("the gold side stays open underneath", page.getParent());
		assertNull(dialogOf(page));
		assertFalse(dimmed(page));
		// BACK closes only the diamond side, leaving the gold page and the balances as they were.
		keys(BACK);
		assertNull(diamondSide.getParent());
		assertSame("back on the gold side", page, store());
		assertEquals(49, data.skillLevels[1]);
		assertEquals(0, data.skillLevels[0]);

		// Sets the in-memory balance to exactly the price of 50.
		data.skillLevels[1] = 50;
		// ENTER opens the dialog again, and LEFT then ENTER cancels it.
		keys(ENTER, LEFT, ENTER);
		assertNull("cancelled", dialogOf(page));
		assertFalse(dimmed(page));
		assertEquals(50, data.skillLevels[1]);
		assertEquals(0, data.skillLevels[0]);
		// Now the purchase goes through: diamonds fall from 50 to 0 and gold rises to 1000.
		keys(ENTER, ENTER);
		assertEquals(0, data.skillLevels[1]);
		assertEquals(1000, data.skillLevels[0]);
	}

	/** Job 3: a package calls the billing stand-in; unpaid credits nothing, and only a paid answer credits that package. */
	@Test
	public void diamondPackagesGoThroughBillingAndOnlyAPaidAnswerCredits() throws Exception {
		UserData data = start(0, 7);
		// RIGHT picks the top bar's other entry, which opens the diamond side.
		keys(UP, RIGHT, ENTER);
		GoldShopPage page = store();
		assertFalse("the diamond side", page.useDiamonds);

		// With the static flag false, billing reports failure: ActivityMain stays in front and
		// nothing is credited.
		keys(ENTER);
		assertSame(ActivityMain.instance, device.front());
		assertEquals("付费失败", ShadowToast.getTextOfLatestToast());
		assertEquals(1, page.selectedIndex);
		assertEquals(7, data.skillLevels[1]);
		assertFalse(data.firstRun);
		assertFalse("the dimmed overlay is gone", dimmed(page));
		assertSame(page, store());

		com.egame.tvfee.e.paid = true;
		// Two RIGHTs from index 1 reach the package that adds 350 diamonds.
		keys(RIGHT, RIGHT, ENTER);
		assertEquals("付费成功", ShadowToast.getTextOfLatestToast());
		// 7 + 350 = 357, which closing the page must also write to disk.
		assertEquals(7 + 350, data.skillLevels[1]);
		assertTrue("the first top-up is noted", data.firstRun);
		assertFalse(dimmed(page));

		keys(BACK);
		assertNull(page.getParent());
		assertEquals(357, saved().skillLevels[1]);
	}
}
