/*
 * Wraps one call of the static ActivityMain.startPay as a Runnable. It passes the activity and the
 * tool's key-value description, such as the toolsDesc entry that PayResultListener reads back.
 */
package cn.melvonix.game;

import java.util.HashMap;

/** Posted by payTool with runOnUiThread, so the payment starts on the UI thread. */
final class ToolPurchaseTask implements Runnable {
	final ActivityMain activity;
	final int index;
	final HashMap<String, String> tool;

	ToolPurchaseTask(ActivityMain activity, int index, HashMap<String, String> tool) {
		this.activity = activity;
		this.index = index;
		this.tool = tool;
	}

	@Override
	public final void run() {
		ActivityMain.startPay(activity, tool);
	}
}
