// Stand-in for the outside Egame log SDK (cn.egame.terminal.sdk.log.EgameAgent), written from its
// caller game.ActivityMain. It logs nothing.
package cn.egame.terminal.sdk.log;

import android.content.Context;

public final class EgameAgent {
	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
