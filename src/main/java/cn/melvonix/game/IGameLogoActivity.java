package cn.melvonix.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;

public class IGameLogoActivity extends Activity {
	private PowerManager.WakeLock wakeLock = null;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PowerManager pm = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"My Lock");

		setContentView(R.layout.splash);
		// The Handler is created on the main thread, so LogoJumpTask runs there after the splash
		// has shown for 1000 ms.
		new Handler().postDelayed(new LogoJumpTask(this), 1000L);
	}

	/** Called when the activity loses foreground state, is about to be paused. */
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the acquire in onResume.
		wakeLock.release();
	}

	/**
	 * Called when the activity begins waiting again or after it was initially
	 * started.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
	}
}
