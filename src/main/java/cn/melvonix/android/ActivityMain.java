/*
 * Hosts the libGDX game. It runs ParkourGame with GL20, keeps the screen on and publishes itself
 * through instance. It applies payment results to the gold shop page, and it needs a second Back
 * press within three seconds to exit.
 */
package cn.melvonix.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import cn.melvonix.screen.ParkourGame;
import cn.melvonix.award.GoldShopPage;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ActivityMain extends AndroidApplication {

	public static ActivityMain instance;

	private GoldShopPage gameScreen;

	private Image payImage;

	/**
	 * Must be called before any payment result arrives, because onActivityResult uses gameScreen
	 * without a null check.
	 */
	public final void setPayTarget(GoldShopPage gameScreen, Image payImage) {
		this.gameScreen = gameScreen;
		this.payImage = payImage;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent is ignored entirely; a missing isPay extra counts as a failed
		// payment.
		if (data != null) {
			System.out.println(data.getBooleanExtra("isPay", false));
			if (data.getBooleanExtra("isPay", false)) {
				// On success the coin reward of the selected price tier is added to
				// skillLevels[1], the pay image is removed and the buy sound plays only if it was
				// loaded; both branches call prepare.
				gameScreen.data.skillLevels[1] += gameScreen.priceCoinRewards[gameScreen.selectedIndex];
				gameScreen.removeActor(payImage);
				gameScreen.data.firstRun = true;
				if ((gameScreen.buySound != null)) {
					gameScreen.buySound.play();
				}
				GoldShopPage.prepare();

				Toast.makeText(ActivityMain.this, "付费成功", Toast.LENGTH_LONG).show();

			} else {
				gameScreen.removeActor(payImage);
				GoldShopPage.prepare();

				Toast.makeText(ActivityMain.this, "付费失败", Toast.LENGTH_LONG).show();

			}

		}
	}

	PowerManager powerManager = null;
	long lastBackPress = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useGL20 = true;
		instance = this;
		initialize(new ParkourGame(this), cfg);
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The first press, or any press more than 3000 ms after the last recorded one, only
			// shows a toast and is consumed; presses at 10000 and 11500 send the second to default
			// handling, which exits.
			if (System.currentTimeMillis() - lastBackPress > 3000) {
				lastBackPress = System.currentTimeMillis();
				Toast.makeText(ActivityMain.this, "再按一次确定退出", Toast.LENGTH_LONG).show();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		default:
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
