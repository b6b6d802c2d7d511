/*
 * Logs a playback error for ActivityVideo2 and returns false, leaving it unhandled so MediaPlayer
 * then calls the completion listener.
 */
package cn.melvonix.android;

import android.media.MediaPlayer;
import android.util.Log;

final class Video2ErrorListener implements MediaPlayer.OnErrorListener {
	final ActivityVideo2 video;

	Video2ErrorListener(ActivityVideo2 video) {
		this.video = video;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		Log.i("通知", "播放中出现错误");
		return false;
	}
}
