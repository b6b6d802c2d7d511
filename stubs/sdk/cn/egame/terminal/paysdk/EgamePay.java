// Stand-in for the outside Egame payment SDK (cn.egame.terminal.paysdk.EgamePay), written from its
// callers in cn.melvonix.game. No payment is made: pay answers unpaid at once.
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.HashMap;

public final class EgamePay {
	/** Only tests set this, to make the stand-in answer paid. */
	public static boolean paid;

	/** What game.PayResultListener needs: which tool, and whether it was paid. */
	public interface ResultListener {
		void onPayResult(HashMap<String, String> tool, boolean paid);
	}

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, HashMap<String, String> tool, ResultListener listener) {
		listener.onPayResult(tool, paid);
	}

	/** The SDK's user centre (sign-in) is not rebuilt. */
	public static void openUserCenter(Activity activity) {
	}
}
