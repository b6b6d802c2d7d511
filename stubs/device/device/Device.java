// Stands in for the TV box itself: its activity manager (the back stack, results between activities),
// its media player (a video ends when its length has passed), its GL thread (libGDX's surface
// callbacks and frames at 60 fps), its clock and its remote control (keys). Runs inside a
// Robolectric test; game classes are reached only by name, the game's own code is never assumed.
package device;

import static org.robolectric.Shadows.shadowOf;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.GdxNativesLoader;

public final class Device {
	/** Every video and every music file lasts this long. */
	public static final int MEDIA_MS = 3000;
	/** Time passes in slices this long while no libGDX activity is in front. */
	private static final int SLICE_MS = 10;

	/** One activity on the back stack. */
	static final class Entry {
		final ActivityController<? extends Activity> controller;
		final Activity activity;
		final Intent intent;
		/** The activity that asked for this one's result, or null. */
		final Entry requester;
		boolean resumed;
		boolean stopped;

		Entry(ActivityController<? extends Activity> controller, Intent intent, Entry requester) {
			this.controller = controller;
			this.activity = controller.get();
			this.intent = intent;
			this.requester = requester;
		}

		AndroidGraphics graphics() {
			return activity instanceof AndroidApplication ? (AndroidGraphics) ((AndroidApplication) activity).getGraphics() : null;
		}
	}

	private final List<Entry> stack = new ArrayList<Entry>();
	private final Map<VideoView, Long> videoStarts = new IdentityHashMap<VideoView, Long>();
	private final Map<VideoView, Boolean> videoEnded = new IdentityHashMap<VideoView, Boolean>();
	/**
	 * Every GL10 call on this proxy does nothing and returns 0, false, an empty string or null by
	 * its return type, where a device's GL would draw and report real state.
	 */
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> defaultOf(method.getReturnType()));
	private final ScreenPrint screenPrint = new ScreenPrint(this);
	/** Whether time passes no faster than on the wall clock, so the game's own threads keep pace. */
	private final boolean realTime;
	private long frames;
	private int toastsSeen;

	/** A device whose clock runs as fast as the host can go. */
	public Device() {
		this(false);
	}

	/**
	 * @param realTime true: passing time also waits on the wall clock, as the game's own threads
	 *            (which sleep in real time) expect; false: as fast as the host can go.
	 */
	public Device(boolean realTime) {
		this.realTime = realTime;
	}

	/**
	 * Readies the stand-in: no native library, and media files that play for MEDIA_MS. Call before
	 * the first activity is built (launch does it).
	 */
	public static void prepare() {
		GdxNativesLoader.disableNativesLoading = true;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(MEDIA_MS, 0));
	}

	/** Starts an activity as the launcher would and lets the start-up settle. */
	public Activity launch(Class<? extends Activity> activityClass) {
		prepare();
		// A launcher's intent also carries CATEGORY_LAUNCHER, which this one lacks.
		Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), activityClass.getName());
		start(intent, null);
		settle();
		return front();
	}

	/** The activity in front, or null once the program has ended. */
	public Activity front() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
	}

	List<Entry> stack() {
		return stack;
	}

	/** Presses and releases a key on the remote; a frame passes after each. */
	public void key(int keyCode) {
		send(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, keyCode, 0));
		pass(frameMs());
		send(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, keyCode, 0));
		pass(frameMs());
	}

	/** Touches the game's screen at (x, y), pixels from the top left, and lifts; a frame passes after each. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void touch(int action, float x, float y) {
		Entry top = top();
		if (top != null && top.graphics() != null) {
			long now = SystemClock.uptimeMillis();
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			// The touch goes straight to libGDX's view, so the activity's own dispatchTouchEvent,
			// which Android runs first, is skipped; with no libGDX activity in front a tap only
			// lets frames pass.
			top.graphics().getView().dispatchTouchEvent(event);
			event.recycle();
		}
		settle();
		pass(frameMs());
	}

	private void send(KeyEvent event) {
		Dialog dialog = dialog();
		if (dialog != null) {
			dialog.dispatchKeyEvent(event);
		} else if (front() != null) {
			front().dispatchKeyEvent(event);
		}
		settle();
	}

	/** Lets time pass: frames at 60 fps while a libGDX activity is in front, the main looper throughout. */
	public void pass(long ms) {
		long begin = SystemClock.uptimeMillis();
		long wallBegin = System.nanoTime();
		long end = begin + ms;
		while (SystemClock.uptimeMillis() < end) {
			Entry top = top();
			boolean drawing = top != null && top.resumed && top.graphics() != null;
			long step = Math.min(drawing ? frameMs() : SLICE_MS, end - SystemClock.uptimeMillis());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
			if (drawing && top == top()) {
				frame(top.graphics());
			}
			settle();
			long ahead = SystemClock.uptimeMillis() - begin - (System.nanoTime() - wallBegin) / 1000000;
			if (realTime && ahead > 0) {
				sleep(ahead);
			}
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Leaves the front activity as the Home key would, and comes back to it. */
	public void pauseResume() {
		Entry top = top();
		if (top == null) {
			return;
		}
		pause(top);
		top.controller.stop();
		top.stopped = true;
		pass(frameMs());
		resume(top);
		settle();
		pass(frameMs());
	}

	/** Ends everything still running, front first, as the system does when the program is closed. */
	public void shutDown() {
		while (!stack.isEmpty()) {
			Entry top = stack.remove(stack.size() - 1);
			pause(top);
			if (!top.stopped) {
				top.controller.stop();
			}
			withFrames(top, () -> top.controller.destroy());
		}
	}

	/** Prints what the screen shows now. */
	public void print(PrintStream out, String step) {
		out.println("== " + step + "  (t=" + SystemClock.uptimeMillis() + " ms, frame " + frames + ")");
		int toasts = ShadowToast.shownToastCount();
		if (toasts > toastsSeen) {
			out.println("  toast: \"" + ShadowToast.getTextOfLatestToast() + "\"");
			toastsSeen = toasts;
		}
		screenPrint.print(out);
	}

	/** The dialog showing over the front activity, or null. */
	Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		Context context = dialog.getContext();
		while (context instanceof ContextWrapper && context != front()) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context == front() ? dialog : null;
	}

	/** How long the video in front has played, or -1. */
	long videoPlayed(VideoView video) {
		Long started = videoStarts.get(video);
		return started == null ? -1 : SystemClock.uptimeMillis() - started;
	}

	private Entry top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	/** The next frame's length: 16 or 17 ms, so frames keep to 60 a second. */
	private long frameMs() {
		// Frames keep to 60 a second whatever the display's rate: with frames at 0, 1 and 2 the
		// next frame lasts 16, 17 and 17 ms, 50 ms for the three.
		return (frames + 1) * 1000 / 60 - frames * 1000 / 60;
	}

	private void frame(AndroidGraphics graphics) {
		frames++;
		ShadowBitmapFont.frameStarts();
		// Frames are drawn on the calling thread and only while pass lets time go by, not by a GL
		// thread of their own as on Android.
		graphics.onDrawFrame(gl);
		ShadowBitmapFont.frameEnds();
	}

	/** Follows what the activities asked for: started activities, finished ones, videos that ended. */
	private void settle() {
		for (int guard = 0; guard < 100; guard++) {
			shadowOf(Looper.getMainLooper()).idle();
			Entry top = top();
			if (top == null) {
				return;
			}
			IntentForResult started = shadowOf(top.activity).getNextStartedActivityForResult();
			if (started != null) {
				shadowOf(top.activity).getNextStartedActivity();
				startOver(top, started.intent, started.requestCode >= 0);
				continue;
			}
			if (top.activity.isFinishing()) {
				finish(top);
				continue;
			}
			if (!videoEnds(top)) {
				return;
			}
		}
	}

	/** A new activity comes in front of top. */
	private void startOver(Entry top, Intent intent, boolean forResult) {
		pause(top);
		start(intent, forResult ? top : null);
		if (top.activity.isFinishing()) {
			stack.remove(top);
			top.controller.stop();
			withFrames(top, () -> top.controller.destroy());
		} else {
			top.controller.stop();
			top.stopped = true;
		}
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent, Entry requester) {
		ComponentName component = intent.getComponent() != null ? intent.getComponent()
				: intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
		Class<? extends Activity> activityClass;
		try {
			activityClass = (Class<? extends Activity>) Class.forName(component.getClassName(), true, Device.class.getClassLoader());
		} catch (ClassNotFoundException | NullPointerException e) {
			throw new IllegalStateException("no activity here answers " + intent, e);
		}
		// Intent flags are not read: every start pushes a new activity on the one stack, where
		// Android could reuse or clear activities.
		Entry entry = new Entry(Robolectric.buildActivity(activityClass, intent), intent, requester);
		stack.add(entry);
		entry.controller.setup();
		entry.resumed = true;
		AndroidGraphics graphics = entry.graphics();
		if (graphics != null) {
			// What the GL thread does once the surface exists: create the GL objects, then size them.
			graphics.getView().requestFocus();
			// On Android the GL thread makes these calls later, once the window's surface exists;
			// here they follow setup at once on this thread.
			graphics.onSurfaceCreated(gl, null);
			surfaceChanged(entry);
		}
	}

	private void surfaceChanged(Entry entry) {
		View view = entry.activity.getWindow().getDecorView();
		int width = view.getWidth() > 0 ? view.getWidth() : entry.activity.getResources().getDisplayMetrics().widthPixels;
		int height = view.getHeight() > 0 ? view.getHeight() : entry.activity.getResources().getDisplayMetrics().heightPixels;
		entry.graphics().onSurfaceChanged(gl, width, height);
	}

	/** The front activity finished: it goes, the one below comes back (with the result it asked for). */
	private void finish(Entry top) {
		stack.remove(top);
		pause(top);
		Entry below = top();
		if (below != null) {
			if (top.requester == below) {
				shadowOf(below.activity).receiveResult(top.intent, shadowOf(top.activity).getResultCode(),
						shadowOf(top.activity).getResultIntent());
			}
			resume(below);
		}
		top.controller.stop();
		withFrames(top, () -> top.controller.destroy());
	}

	private void pause(Entry entry) {
		if (entry.resumed) {
			withFrames(entry, () -> entry.controller.pause());
			entry.resumed = false;
		}
	}

	private void resume(Entry entry) {
		if (entry.stopped) {
			entry.controller.restart();
			entry.stopped = false;
		}
		entry.controller.resume();
		entry.resumed = true;
		if (entry.graphics() != null) {
			surfaceChanged(entry);
		}
	}

	/**
	 * Runs a lifecycle call. libGDX's pause and destroy wait for the GL thread to draw a frame, so
	 * meanwhile a helper thread plays the GL thread and draws the frames they wait for.
	 */
	private void withFrames(Entry entry, Runnable call) {
		AndroidGraphics graphics = entry.graphics();
		if (graphics == null) {
			call.run();
			return;
		}
		AtomicBoolean done = new AtomicBoolean();
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Thread glThread = new Thread(() -> {
			try {
				while (!done.get()) {
					if (flag(graphics, "pause") || flag(graphics, "destroy")) {
						// A frame that only pauses or disposes draws nothing: the last frame's texts stay.
						graphics.onDrawFrame(gl);
					} else {
						sleep(1);
					}
				}
			} catch (Throwable t) {
				failure.set(t);
			}
		}, "GLThread (stand-in)");
		glThread.start();
		try {
			call.run();
		} finally {
			done.set(true);
			try {
				glThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		if (failure.get() != null) {
			throw new IllegalStateException("frame during pause/destroy failed", failure.get());
		}
	}

	private static boolean flag(AndroidGraphics graphics, String name) throws ReflectiveOperationException {
		Field field = AndroidGraphics.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.getBoolean(graphics);
	}

	/** A content VideoView that has played for MEDIA_MS ends: its completion listener is called. */
	private boolean videoEnds(Entry top) {
		VideoView video = findVideo(top.activity.getWindow().getDecorView());
		if (video == null) {
			return false;
		}
		ShadowVideoView shadow = shadowOf(video);
		// Time spent paused still counts toward MEDIA_MS, and a video that ended once never ends
		// again even when restarted, unlike a real player.
		if (shadow.getCurrentVideoState() != ShadowVideoView.START || videoEnded.containsKey(video)) {
			return false;
		}
		Long started = videoStarts.get(video);
		if (started == null) {
			// The clock starts when settle first sees the video playing, not when it was started,
			// so it can end up to one step late.
			videoStarts.put(video, SystemClock.uptimeMillis());
			return false;
		}
		if (SystemClock.uptimeMillis() - started < MEDIA_MS) {
			return false;
		}
		videoEnded.put(video, Boolean.TRUE);
		if (shadow.getOnCompletionListener() != null) {
			// The listener gets null where Android passes the MediaPlayer, so a listener that uses
			// its argument fails here.
			shadow.getOnCompletionListener().onCompletion(null);
		}
		return true;
	}

	static VideoView findVideo(View view) {
		if (view instanceof VideoView) {
			return (VideoView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				VideoView found = findVideo(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static Object defaultOf(Class<?> type) {
		if (type == boolean.class) {
			return false;
		} else if (type == int.class) {
			return 0;
		} else if (type == float.class) {
			return 0f;
		} else if (type == long.class) {
			return 0L;
		} else if (type == String.class) {
			return "";
		}
		return null;
	}
}
