// Stand-in for the outside TV payment SDK's entry class (com.egame.tvfee.e), written from its one
// caller, award/PurchaseRunnable. The real one shows its own payment screen and answers through
// the calling activity's onActivityResult with the boolean extra "isPay"; this one is that screen
// with no payment: it answers unpaid at once.
package com.egame.tvfee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class e extends Activity {
	/** Only tests set this, to make the stand-in answer paid. */
	public static boolean paid;

	public static void a(Activity activity, String gameId, String gameName, String productId,
			String price, String channelId, String title) {
		activity.startActivityForResult(new Intent(activity, e.class), 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("isPay", paid));
		finish();
	}
}
