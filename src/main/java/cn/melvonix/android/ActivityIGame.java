/*
 * First step of the splash chain: shows the igame layout, and 2000 ms later StartVideoTask opens
 * ActivityVideo and finishes this activity.
 */
package cn.melvonix.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import cn.melvonix.game.R;

public class ActivityIGame extends Activity {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.igame);

		Handler handler = new Handler();

		handler.postDelayed(new StartVideoTask(this), 2000);

	}

}
