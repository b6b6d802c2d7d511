/*
 * Logs a playback error for ActivityVideo and returns false, so MediaPlayer still calls the
 * completion listener afterwards.
 */
package cn.melvonix.android;

import android.media.MediaPlayer;
import android.util.Log;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final ActivityVideo video;

	VideoErrorListener(ActivityVideo video) {
		this.video = video;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		Log.i("通知", "播放中出现错误");
		return false;
	}
}
