/*
 * Handles playback errors of the first logo video. It only logs under the 通知 tag and returns
 * false, so it never marks the error as handled.
 */
package cn.melvonix.game;

import android.media.MediaPlayer;
import android.util.Log;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final ActivityParkourLogo logo;

	VideoErrorListener(ActivityParkourLogo logo) {
		this.logo = logo;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		Log.i("通知", "播放中出现错误");
		return false;
	}
}
