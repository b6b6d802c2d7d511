package cn.melvonix.game;

import android.app.AlertDialog;

import cn.egame.terminal.paysdk.EgamePay;

import java.util.HashMap;

/**
 * Tells the player how the payment of one tool ended, with the dialog builder startPay made.
 * Nothing is credited here: this shell has no path back into the game for a paid tool.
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
		builder.setTitle(tool.get("toolsDesc"));
		builder.setMessage(paid ? "付费成功" : "付费失败");
		builder.setPositiveButton("确定", null);
		builder.show();
	}
}
