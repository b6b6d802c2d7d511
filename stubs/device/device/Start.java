// Stands in for switching the TV box on and holding its remote: starts the program's launcher (or
// the activity named by -Dactivity) on the device stand-in and plays the steps given in -Dkeys,
// printing the screen after each one. Run with:
//   mvn -q test -Dtest=Start -Dkeys="WAIT:2500 WAIT:3500 ENTER DOWN" [-Dactivity=cn.melvonix.game.IGameLogoActivity]
// Steps: UP DOWN LEFT RIGHT (D-pad), ENTER, CENTER (D-pad centre), BACK, WAIT:ms (time passes),
// TAP:x:y (a touch at x,y pixels from the top left), PAUSE (the program goes to the background and
// comes back). The app's files (the saves) live in
// target/device-home (or -Dhome=DIR), so a second start sees the first one's saves.
// Its name matches none of surefire's test patterns, so a plain `mvn test` does not run it.
package device;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.view.KeyEvent;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class Start {
	@Test
	public void start() throws Exception {
		String activity = System.getProperty("activity", "cn.melvonix.android.ActivityIGame");
		String keys = System.getProperty("keys", "");
		Path home = new File(System.getProperty("home", "target/device-home")).getAbsoluteFile().toPath();
		Path files = homeAsFilesDir(home);
		Device device = new Device(true);
		try {
			device.launch(Class.forName(activity, true, Start.class.getClassLoader()).asSubclass(Activity.class));
			device.print(System.out, "start " + activity);
			for (String step : keys.trim().split("[\\s,]+")) {
				if (!step.isEmpty()) {
					play(device, step.toUpperCase(Locale.ROOT));
					device.print(System.out, step);
				}
			}
			device.shutDown();
		} finally {
			Files.deleteIfExists(files);
		}
	}

	/** The app's files folder becomes a link to home, which outlives the run. */
	private static Path homeAsFilesDir(Path home) throws Exception {
		Files.createDirectories(home);
		Path files = RuntimeEnvironment.getApplication().getFilesDir().toPath();
		Files.delete(files);
		Files.createSymbolicLink(files, home);
		return files;
	}

	private static void play(Device device, String step) {
		if (step.startsWith("WAIT:")) {
			device.pass(Long.parseLong(step.substring(5)));
			return;
		}
		if (step.startsWith("TAP:")) {
			String[] at = step.substring(4).split(":");
			device.tap(Float.parseFloat(at[0]), Float.parseFloat(at[1]));
			return;
		}
		switch (step) {
		case "UP":
			device.key(KeyEvent.KEYCODE_DPAD_UP);
			break;
		case "DOWN":
			device.key(KeyEvent.KEYCODE_DPAD_DOWN);
			break;
		case "LEFT":
			device.key(KeyEvent.KEYCODE_DPAD_LEFT);
			break;
		case "RIGHT":
			device.key(KeyEvent.KEYCODE_DPAD_RIGHT);
			break;
		case "ENTER":
			device.key(KeyEvent.KEYCODE_ENTER);
			break;
		case "CENTER":
			device.key(KeyEvent.KEYCODE_DPAD_CENTER);
			break;
		case "BACK":
			device.key(KeyEvent.KEYCODE_BACK);
			break;
		case "PAUSE":
			device.pauseResume();
			break;
		default:
			throw new IllegalArgumentException("unknown step " + step
					+ " (steps: UP DOWN LEFT RIGHT ENTER CENTER BACK WAIT:ms TAP:x:y PAUSE)");
		}
	}
}
