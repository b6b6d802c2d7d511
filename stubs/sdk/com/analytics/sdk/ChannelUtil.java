// Stand-in for the outside analytics SDK's channel helper (com.analytics.sdk.ChannelUtil), written
// from its caller game.ActivityMain. It keeps only the channel, which the caller reads back.
package com.analytics.sdk;

import android.content.Context;

public final class ChannelUtil {
	private static String channel;

	public static void init(Context context, String channelName, String appKey) {
		channel = channelName;
	}

	public static void setAppKey(String appKey) {
	}

	public static void setVersion(String version, String appKey) {
	}

	public static String getChannel(Context context) {
		return channel;
	}

	public static void onPause(Context context, String appKey) {
	}

	public static void onResume(Context context, String appKey) {
	}
}
