/*
 * Title screen reached after the second logo video: Enter or the D-pad centre key opens
 * ActivityMain and finishes this activity, and every other key gets default handling.
 */
package cn.melvonix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.melvonix.game.R;

public class ActivityGame extends Activity {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// KEYCODE_ENTER has no break, so it falls through and behaves exactly like DPAD_CENTER.
		case KeyEvent.KEYCODE_ENTER:

		case KeyEvent.KEYCODE_DPAD_CENTER:
			startActivity(new Intent(this, ActivityMain.class));
			finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}

	}
}
