/*
 * Follows the launcher chain by advancing device time and checking the front activity after each
 * step: ActivityIGame, ActivityVideo, ActivityControl, ActivityVideo2, ActivityGame, and finally
 * ActivityMain after ENTER. A second test feeds both video activities a playback error and checks
 * that they only log and stay put.
 */
package cn.melvonix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import cn.melvonix.screen.GameConfig;
import cn.melvonix.screen.ParkourGame;
import device.Device;

/** Issue 2: the launcher's chain of screens and videos into the game's main menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LauncherFlowTest {
	/** The placeholder layout's one word, or the video's uri, of the activity in front. */
	static String shows(Activity activity) {
		// Each step shows its content as the first child of the content frame; anything other than
		// a VideoView is cast to TextView.
		Object view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return view instanceof VideoView ? shadowOf((VideoView) view).getVideoURIString() : ((TextView) view).getText().toString();
	}

	static String raw(int id) {
		// Builds a raw-resource URI in the form the VideoView shadow reports, for comparison.
		return "android.resource://cn.melvonix.game/" + id;
	}

	@Test
	public void launcherPlaysBothVideosThenEnterOpensTheMainMenu() {
		Device device = new Device();
		device.launch(ActivityIGame.class);
		assertEquals("IGAME", shows(device.front()));

		// Each pass moves time forward; the front activity and what it shows are checked after
		// every one.
		device.pass(2100);
		assertSame(ActivityVideo.class, device.front().getClass());
		assertEquals(raw(0x7f050000), shows(device.front()));

		device.pass(3100);
		assertSame(ActivityControl.class, device.front().getClass());
		assertEquals("CONTROL", shows(device.front()));

		device.pass(2100);
		assertSame(ActivityVideo2.class, device.front().getClass());
		assertEquals(raw(0x7f050001), shows(device.front()));

		device.pass(3100);
		assertSame(ActivityGame.class, device.front().getClass());
		assertEquals("GAME", shows(device.front()));

		// Only ENTER (or the D-pad centre) leaves the title screen.
		device.key(KeyEvent.KEYCODE_DPAD_LEFT);
		device.key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertSame(ActivityGame.class, device.front().getClass());

		device.key(KeyEvent.KEYCODE_ENTER);
		device.pass(100);
		// The cast fails if ENTER did not bring ActivityMain to the front.
		ActivityMain main = (ActivityMain) device.front();
		GameConfig menu = (GameConfig) ((ParkourGame) main.getApplicationListener()).getScreen();
		// The main menu panel is attached to the screen's stage, not just created.
		assertSame(menu.stage, menu.menuPanel.getStage());
		// Shut down by hand because this class has no After method.
		device.shutDown();
	}

	@Test
	public void aVideoErrorIsOnlyLogged() {
		Device device = new Device();
		// Both video activities get the same check, with a fresh log for each.
		for (Class<? extends Activity> type : Arrays.asList(ActivityVideo.class, ActivityVideo2.class)) {
			ShadowLog.clear();
			Activity video = device.launch(type);
			VideoView view = (VideoView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
			// Calls the registered error listener directly with what 1 and extra 0; it must return
			// false.
			assertFalse(shadowOf(view).getOnErrorListener().onError(null, 1, 0));
			List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("通知");
			// Exactly one log line, carrying the fixed message.
			assertEquals(1, logs.size());
			assertEquals("播放中出现错误", logs.get(0).msg);
			device.pass(100);
			// After 100 ms the video activity is still in front, not finishing, and has started
			// nothing.
			assertSame(video, device.front());
			assertFalse(video.isFinishing());
			assertNull(shadowOf(video).getNextStartedActivity());
		}
	}
}
