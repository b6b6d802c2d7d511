/*
 * Opens the payment SDK's user centre for the activity when run. It holds no state besides that
 * activity reference.
 */
package cn.melvonix.game;

import cn.egame.terminal.paysdk.EgamePay;

/** Posted by openUserCenter with runOnUiThread; the user centre belongs to the Egame SDK. */
final class UserCenterTask implements Runnable {
	final ActivityMain activity;

	UserCenterTask(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		EgamePay.openUserCenter(activity);
	}
}
