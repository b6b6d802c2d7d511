/*
 * Runs the shell's activities on a Robolectric device: the splash, two logo videos, then
 * ActivityMain hosting the game. It checks the wake locks, the GameCallback the game reaches
 * through GameManager, the pay answers from the store, the exit dialog and the double-BACK exit.
 * content returns the first child of an activity's content view and video returns the URI of the
 * VideoView found there; shell launches ActivityMain directly and lets 100 ms pass so the game
 * reaches its main menu. EgamePay.paid is a static switch that chooses the pay result.
 */
package cn.melvonix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import cn.egame.terminal.paysdk.EgamePay;
import cn.melvonix.GamePlayer;
import cn.melvonix.award.GoldShopPage;
import cn.melvonix.bridge.GameCallback;
import cn.melvonix.bridge.GameManager;
import cn.melvonix.data.UserData;
import cn.melvonix.screen.GameConfig;
import cn.melvonix.screen.ParkourGame;
import device.Device;

/** Issue 10: the other version's shell, from its splash to the game, and what the game may ask of it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ShellFlowTest extends GamePlayer {
	public ShellFlowTest() {
		super(300);
	}

	static Object content(android.app.Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static String video(android.app.Activity activity) {
		return shadowOf((VideoView) content(activity)).getVideoURIString();
	}

	/** The shell started straight, its game on the main menu. */
	static ActivityMain shell(Device device) {
		ActivityMain shell = (ActivityMain) device.launch(ActivityMain.class);
		device.pass(100);
		return shell;
	}

	@Test
	public void splashThenBothLogosThenTheMainMenuWithTheWakeLockHeldWhileResumed() {
		Device device = new Device();
		device.launch(IGameLogoActivity.class);
		assertEquals("SPLASH", ((TextView) content(device.front())).getText().toString());
		// Each activity holds its own wake lock while resumed; the latest lock is fetched after
		// each step so that the earlier one can be checked as released.
		PowerManager.WakeLock splashLock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(splashLock.isHeld());

		// The splash has moved on after 1100 ms, and each logo video after a further 3100 ms.
		device.pass(1100);
		assertSame(ActivityParkourLogo.class, device.front().getClass());
		assertEquals("android.resource://cn.melvonix.game/" + R.raw.parkourlogo, video(device.front()));
		assertFalse(splashLock.isHeld());
		PowerManager.WakeLock logoLock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(logoLock.isHeld());

		device.pass(3100);
		assertEquals("android.resource://cn.melvonix.game/" + R.raw.hitgamelogo, video(device.front()));

		device.pass(3100);
		ActivityMain shell = (ActivityMain) device.front();
		// The game's screen being GameConfig shows the game has started, and the shell must be
		// registered as the game's callback.
		assertTrue(((ParkourGame) shell.getApplicationListener()).getScreen() instanceof GameConfig);
		assertSame(shell, GameManager.getInstance().callback);
		assertFalse(logoLock.isHeld());
		PowerManager.WakeLock shellLock = ShadowPowerManager.getLatestWakeLock();
		assertNotSame(logoLock, shellLock);
		assertTrue(shellLock.isHeld());

		// Shutting the device down ends the shell, which must release its lock.
		device.shutDown();
		assertFalse(shellLock.isHeld());
	}

	/** The store's diamond packages pay through the bridge; only a paid answer credits, and it is saved. */
	@Test
	public void theStoresTopUpPaysThroughTheBridgeAndOnlyAPaidAnswerCredits() throws Exception {
		// ActivityMain with 0 gold and 7 diamonds; UP from the first slot reaches the top bar, and
		// RIGHT reaches its second item, which opens the store.
		UserData data = start(ActivityMain.class, 0, 7);
		keys(UP, RIGHT, ENTER);
		GoldShopPage page = onStage(GoldShopPage.class);

		// With paid false the first package (130 diamonds) fails: no diamonds are added, firstRun
		// stays false, and the page removes its dimmed overlay image while the answer is shown.
		keys(ENTER);
		AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("130钻石", shadowOf(answer).getTitle().toString());
		assertEquals("付费失败", shadowOf(answer).getMessage().toString());
		assertEquals(7, data.skillLevels[1]);
		assertFalse(data.firstRun);
		for (Actor actor : page.getChildren()) {
			assertFalse("the dimmed overlay is gone", actor instanceof Image);
		}
		// The answer's positive button closes it; the 100 ms pass lets the close take effect.
		answer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		device.pass(100);
		assertFalse(answer.isShowing());

		// The switch is reset in finally so that a failing key press cannot leave later tests
		// paying.
		EgamePay.paid = true;
		try {
			keys(RIGHT, RIGHT, ENTER);
		} finally {
			EgamePay.paid = false;
		}
		answer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("350钻石", shadowOf(answer).getTitle().toString());
		assertEquals("付费成功", shadowOf(answer).getMessage().toString());
		// 7 + 350 = 357, both in memory and in the save, and firstRun records the first paid
		// top-up.
		assertEquals(7 + 350, data.skillLevels[1]);
		assertTrue("the first top-up is noted", data.firstRun);
		assertEquals(357, saved().skillLevels[1]);
	}

	@Test
	public void exitDialogCancelKeepsConfirmFinishes() {
		Device device = new Device();
		ActivityMain shell = shell(device);
		GameCallback callback = GameManager.getInstance().callback;
		// Opening the user centre must leave the shell in front.
		callback.openUserCenter();
		device.pass(100);
		assertSame(shell, device.front());

		// exitGame returns true and shows a confirm dialog: the negative button keeps the shell
		// and the positive button finishes it.
		assertTrue(callback.exitGame());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出游戏吗?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		device.pass(100);
		assertFalse(dialog.isShowing());
		assertSame(shell, device.front());

		callback.exitGame();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		device.pass(100);
		assertNull(device.front());
	}

	@Test
	public void backShowsTheHintThenASecondPressWithin3sLeaves() {
		Device device = new Device();
		ActivityMain shell = shell(device);
		// The game lets BACK through to the activity. The shell times presses on the wall clock,
		// which the device stand-in does not drive: the last hint is set long ago instead.
		shell.getInput().setCatchBackKey(false);
		// Zero puts the last hint far in the past, so the first press only hints.
		shell.lastBackPressTime = 0L;

		device.key(KeyEvent.KEYCODE_BACK);
		assertEquals("再按一次确定退出", ShadowToast.getTextOfLatestToast());
		assertSame(shell, device.front());

		// A press more than 3 s after the hint hints again.
		shell.lastBackPressTime -= 3001L;
		device.key(KeyEvent.KEYCODE_BACK);
		assertEquals(2, ShadowToast.shownToastCount());
		assertSame(shell, device.front());

		// This press comes right after the second hint, well inside 3 s, so it finishes the
		// activity without another toast.
		device.key(KeyEvent.KEYCODE_BACK);
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(device.front());
	}
}
