/*
 * Runnable posted by ActivityControl that opens ActivityVideo2 and finishes the control activity,
 * so Back cannot return to it.
 */
package cn.melvonix.android;

import android.content.Intent;

final class StartVideo2Task implements Runnable {
	final ActivityControl control;

	StartVideo2Task(ActivityControl control) {
		this.control = control;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(control, ActivityVideo2.class);
		control.startActivity(intent);
		control.finish();
	}
}
