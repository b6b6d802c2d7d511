/*
 * Builds and shows a two-button exit question on the activity. The positive button finishes it
 * through ExitConfirmListener; the negative one has no listener of its own.
 */
package cn.melvonix.game;

import android.app.AlertDialog;

/** Posted by exitGame with runOnUiThread: asks before leaving; cancel just closes the dialog. */
final class ExitDialogTask implements Runnable {
	final ActivityMain activity;

	ExitDialogTask(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("确定退出游戏吗?");
		builder.setPositiveButton("确定", new ExitConfirmListener(activity));
		builder.setNegativeButton("取消", null);
		builder.show();
	}
}
