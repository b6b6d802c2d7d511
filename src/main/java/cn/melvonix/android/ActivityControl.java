/*
 * Shows the control layout and, two seconds later, the posted StartVideo2Task opens ActivityVideo2
 * and finishes this activity; the Handler posts on the main thread that runs onCreate.
 */
package cn.melvonix.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import cn.melvonix.game.R;

public class ActivityControl extends Activity {

	private Activity activity;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = this;
		setContentView(R.layout.control);
		Handler handler = new Handler();
		handler.postDelayed(new StartVideo2Task(this), 2000);

	}

}
