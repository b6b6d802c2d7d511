// Stand-in for the outside analytics SDK's stats agent (com.analytics.sdk.stats.StatsAgent),
// written from its caller game.ActivityMain. It records nothing.
package com.analytics.sdk.stats;

import android.content.Context;

public final class StatsAgent {
	public static void init(Context context, String appKey) {
	}

	public static void setAppKey(String appKey) {
	}

	public static void setChannel(Context context, String channel, String appKey) {
	}
}
