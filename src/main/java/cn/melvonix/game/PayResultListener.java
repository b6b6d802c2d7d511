/*
 * Reports how one tool payment ended. On success it first adds that tool's diamonds to the
 * in-memory save and writes it out. In either case it then shows the builder's dialog with the
 * tool's description and the outcome.
 */
package cn.melvonix.game;

import android.app.AlertDialog;

import cn.egame.terminal.paysdk.EgamePay;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.UserData;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Tells the player how the payment of one tool ended, with the dialog builder startPay made. A
 * paid tool is credited as flow A's onActivityResult does: its diamonds go to the saved player.
 */
final class PayResultListener implements EgamePay.ResultListener {
	final ActivityMain activity;
	final AlertDialog.Builder builder;

	PayResultListener(ActivityMain activity, AlertDialog.Builder builder) {
		this.activity = activity;
		this.builder = builder;
	}

	@Override
	public final void onPayResult(HashMap<String, String> tool, boolean paid) {
		if (paid) {
			// The tool map carries no index; its description stands at the same place as its diamonds.
			int index = Arrays.asList(activity.toolDescriptions).indexOf(tool.get("toolsDesc"));
			UserData data = SaveManager.userData;
			// skillLevels slot 1 holds the diamond total that the shop pages also read.
			data.skillLevels[1] += activity.toolDiamonds[index];
			// Set on every successful payment, not only the first.
			data.firstRun = true;
			// Saved at once, so the credit lasts even if the game closes before any page saves.
			SaveManager.saveUserData();
		}
		// Runs for both outcomes; the same builder carries the title, message and a button without
		// a listener.
		builder.setTitle(tool.get("toolsDesc"));
		builder.setMessage(paid ? "付费成功" : "付费失败");
		builder.setPositiveButton("确定", null);
		builder.show();
	}
}
