package cn.melvonix.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.view.KeyEvent;

import cn.melvonix.android.ActivityMain;
import cn.melvonix.award.GoldShopPage;
import cn.melvonix.award.HintDialog2;
import cn.melvonix.award.RewardCard;
import cn.melvonix.award.RewardView;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.UserData;
import cn.melvonix.data.actor.FocusItem;
import cn.melvonix.screen.GameConfig;
import cn.melvonix.screen.ParkourGame;
import cn.melvonix.screen.SceneSelectScreen;
import cn.melvonix.stage.LoadingTipActor;
import device.Device;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/** Issue 5, jobs 1 and 4: the lottery shop and the play/equipment page, reached from the main menu with the remote. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ShopAndPlayPageTest {
	private static final int LEFT = KeyEvent.KEYCODE_DPAD_LEFT, RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT,
			DOWN = KeyEvent.KEYCODE_DPAD_DOWN, ENTER = KeyEvent.KEYCODE_ENTER, BACK = KeyEvent.KEYCODE_BACK;
	private Device device;
	private ParkourGame game;
	private GameConfig menu;

	/** The main menu with a new player's save holding the given gold and diamonds; focus on the first slot. */
	private UserData start(int gold, int diamonds) {
		GameConfig.tutorialShown = true;
		GameConfig.bonusMode = false;
		GameConfig.selectedRow = 0;
		GameConfig.selectedColumn = 1;
		device = new Device();
		device.launch(ActivityMain.class);
		game = (ParkourGame) ((ActivityMain) device.front()).getApplicationListener();
		menu = (GameConfig) game.getScreen();
		SaveManager.userData = new UserData();
		SaveManager.userData.skillLevels[0] = gold;
		SaveManager.userData.skillLevels[1] = diamonds;
		SaveManager.saveUserData();
		return SaveManager.userData;
	}

	@After
	public void shutDown() {
		if (device != null) {
			device.shutDown();
		}
		GameConfig.bonusMode = false;
	}

	private void keys(int... codes) {
		for (int code : codes) {
			device.key(code);
		}
		device.pass(300);
	}

	private String screen() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		device.print(new PrintStream(out, true), "check");
		return out.toString();
	}

	private <T extends Actor> T onStage(Class<T> type) {
		for (Actor actor : menu.stage.getActors()) {
			if (type.isInstance(actor)) {
				return type.cast(actor);
			}
		}
		return null;
	}

	/** Whether the store is open on its gold side (packages priced in diamonds) rather than its money side. */
	private boolean goldSide() {
		assertNotNull(onStage(GoldShopPage.class));
		return !screen().contains("\"￥6\"");
	}

	private static UserData saved() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "user.bin");
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return (UserData) in.readObject();
		}
	}

	/** Gold, diamonds, then the item counts, pet fragments and hero fragments, one after the other. */
	private static int[] holdings(UserData data) {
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
		assertEquals("the price is taken at once", before[slot] - price, SaveManager.userData.skillLevels[slot]);
		RewardView wheel = menu.shopPanel.purchaseDialog;
		RewardCard card = wheel.card;
		Actor close = ((FocusItem) card.buttonBindings.get(0)).actor;
		for (int waited = 0; close.getTouchable() != Touchable.enabled && waited < 30000; waited += 250) {
			device.pass(250);
		}
		assertSame("the card is shown", wheel, card.getParent());
		assertTrue(screen(), screen().contains("\"+ " + card.amountText + "\""));

		int[] change = holdings(SaveManager.userData);
		change[slot] += price;
		int changed = -1;
		for (int i = 0; i < change.length; i++) {
			change[i] -= before[i];
			if (change[i] != 0) {
				assertEquals("only one prize", -1, changed);
				changed = i;
			}
		}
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

		keys(ENTER);
		assertNull(menu.shopPanel.purchaseDialog);
		assertNull(wheel.getParent());
		assertNull(onStage(RewardView.class));
	}

	/** Job 1: each draw costs its price, spins and grants exactly the prize its card shows. */
	@Test
	public void goldAndDiamondDrawsTakeTheirPriceAndGrantTheCardsPrize() {
		start(500, 15);
		keys(DOWN, DOWN, ENTER);
		assertNotNull(menu.shopPanel);
		drawAndCheck(0, 500);
		keys(RIGHT);
		drawAndCheck(1, 15);
	}

	/** Too little offers the store side that sells what is short; cancel closes; once affordable the button draws. */
	@Test
	public void tooLittleOffersTheStoreAndCancelClosesIt() {
		UserData data = start(499, 14);
		keys(DOWN, DOWN, ENTER, ENTER);
		HintDialog2 dialog = onStage(HintDialog2.class);
		assertTrue(screen(), screen().contains("金币不足，是否购买?"));
		keys(LEFT, ENTER);
		assertNull(dialog.getParent());
		assertEquals(499, data.skillLevels[0]);
		keys(ENTER, ENTER);
		assertTrue("gold for diamonds", goldSide());
		keys(BACK);
		assertNull(onStage(GoldShopPage.class));

		keys(RIGHT, ENTER);
		assertTrue(screen(), screen().contains("钻石不足，是否购买?"));
		keys(LEFT, ENTER);
		assertNull(onStage(HintDialog2.class));
		keys(ENTER, ENTER);
		assertFalse("diamonds for money", goldSide());
		keys(BACK);
		assertEquals(14, data.skillLevels[1]);
		assertNull(menu.shopPanel.purchaseDialog);

		data.skillLevels[0] = 500;
		keys(LEFT, ENTER);
		assertNull(onStage(HintDialog2.class));
		assertNotNull("the draw runs", menu.shopPanel.purchaseDialog);
		assertEquals(0, data.skillLevels[0]);
	}

	/** Job 4: every row's buy button takes its price and adds one (shown); start saves and opens the scene select. */
	@Test
	public void eachConsumableBuysForItsPriceAndStartSavesAndGoesToSceneSelect() throws Exception {
		UserData data = start(500 + 600 + 300 + 150 + 350, 0);
		keys(RIGHT, ENTER);
		assertNotNull(onStage(PlayEquipPanel.class));
		int[] rows = { 3, 4, 6, 7, 8 }, prices = { 500, 600, 300, 150, 350 };
		int gold = data.skillLevels[0];
		for (int row = 0; row < rows.length; row++) {
			int shown = screen().split("\"1\" @").length;
			keys(ENTER);
			gold -= prices[row];
			assertEquals(gold, data.skillLevels[0]);
			assertEquals(1, data.itemCounts[rows[row]]);
			assertEquals("the row shows its new count", shown + 1, screen().split("\"1\" @").length);
			keys(DOWN);
		}
		assertEquals("bought, not saved yet", 0, saved().itemCounts[8]);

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
		keys(RIGHT, ENTER, ENTER);
		assertTrue(screen(), screen().contains("金币不足，是否购买?"));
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

		keys(BACK);
		assertNull(onStage(PlayEquipPanel.class));
		assertSame(menu, game.getScreen());
		assertNotNull(onStage(MenuPanel.class));
	}

	/** Endless mode: its own prices, and start goes straight into the run. */
	@Test
	public void endlessModeUsesItsPricesAndStartEntersTheRun() throws Exception {
		UserData data = start(800, 0);
		keys(RIGHT, RIGHT, ENTER, DOWN, DOWN, DOWN, DOWN, ENTER);
		assertEquals(0, data.skillLevels[0]);
		assertEquals(1, data.itemCounts[8]);
		keys(RIGHT, ENTER);
		assertEquals(1, saved().itemCounts[8]);
		device.pass(500);
		assertNotNull(onStage(LoadingTipActor.class));
	}
}
