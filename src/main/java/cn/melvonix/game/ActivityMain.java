/*
 * Hosts the libGDX game in an Android activity and acts as its GameCallback. onCreate starts
 * ParkourGame, registers this activity on the GameManager singleton, then sets up the Egame
 * payment, statistics and channel SDKs. Game code reaches payTool, exitGame and openUserCenter
 * through that callback, and each posts its work to the UI thread as a task object. A
 * screen-bright wake lock is held between onResume and onPause, and the back key must be pressed
 * twice within three seconds to pass through.
 */
package cn.melvonix.game;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.analytics.sdk.ChannelUtil;
import com.analytics.sdk.stats.StatsAgent;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import cn.melvonix.bridge.GameCallback;
import cn.melvonix.bridge.GameManager;
import cn.melvonix.screen.ParkourGame;

import java.util.HashMap;

public class ActivityMain extends AndroidApplication implements GameCallback {
	/**
	 * Created in onCreate, acquired in onResume and released in onPause, so it is held only while
	 * the activity is in the foreground.
	 */
	private PowerManager.WakeLock wakeLock=null;  
	private final String appKey = "YOUR_APP_KEY";
	/**
	 * Time of the last back press that showed the exit toast; it starts at construction time, so a
	 * back press in the first three seconds goes straight to the default handling.
	 */
	long lastBackPressTime = 0L;
	/**
	 * Parallel to toolDescriptions: entry i of each is sent for purchase index i.
	 */
	private final String[] toolAliases = new String[] { "5142961", "5142962",
			"5142963", "5142964" };
	final String[] toolDescriptions = new String[] { "60钻石", "130钻石", "200钻石",
			"350钻石" };
	GameManager gameManager;
	String lastOrder = "";
	final String[] toolCodes = new String[] { "001", "002", "003", "004" };
	final double[] toolPrices = new double[] { 6.0, 12.0, 18.0, 30.0 };
	final int[] toolDiamonds = new int[] { 60, 130, 200, 350 };

	/** Starts the Egame payment for the given tool on the UI thread. */
	static void startPay(ActivityMain activity, HashMap<String, String> tool) {
		// The builder is created on this activity and handed with it to PayResultListener, which
		// receives the Egame pay result.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		EgamePay.pay(activity, tool, new PayResultListener(activity, builder));
	}

	@Override
	public final void payTool(int index) {
		// index must be 0 to 3, the length of toolAliases and toolDescriptions; any other value
		// throws ArrayIndexOutOfBoundsException before anything is posted.
		HashMap<String, String> tool = new HashMap<String, String>();
		tool.put("toolsAlias", this.toolAliases[index]);// 道具别名
		tool.put("toolsDesc", this.toolDescriptions[index]);
		// Posted with runOnUiThread so the purchase runs on the UI thread whatever thread the game
		// calls from.
		this.runOnUiThread(new ToolPurchaseTask(this, index, tool));
	}

	public ActivityMain() {
		lastBackPressTime = System.currentTimeMillis();
	}

	@Override
	public final boolean exitGame() {
		this.runOnUiThread(new ExitDialogTask(this));
		// Returns true as soon as the exit task is posted, before it runs.
		return true;
	}

	@Override
	public final void openUserCenter() {
		this.runOnUiThread(new UserCenterTask(this));
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PowerManager pm=(PowerManager) this.getSystemService(Context.POWER_SERVICE);  
		wakeLock=pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,"My Lock");  
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useGL20 = true;
		// This shell has no android.ActivityMain to give; ParkourGame.activity is never read.
		initialize(new ParkourGame(null), cfg);
		gameManager = GameManager.getInstance();
		// Set after initialize; from here the game reaches this activity through GameManager's
		// callback field.
		gameManager.callback = this;
		// 1、初始化支付SDK
		EgamePay.init(this);
		// 2、初始化统计SDK
		StatsAgent.init(this, appKey);
		// 3、渠道信息的设置
		StatsAgent.setAppKey(appKey);
		ChannelUtil.init(this, "tegame", appKey);

		ChannelUtil.setAppKey(appKey);
		ChannelUtil.setVersion("1.1", appKey);
		// Reads the channel back from ChannelUtil, so it comes after ChannelUtil is set up with
		// the same app key.
		StatsAgent.setChannel(this, ChannelUtil.getChannel(this), appKey);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Example: a press at 10000 ms after a toast at 5000 ms is 5000 ms apart, so it shows
			// the toast again and is consumed; a press at 6000 ms is 1000 ms apart and goes to the
			// default handler.
			if (System.currentTimeMillis() - lastBackPressTime > 3000L) {
				lastBackPressTime = System.currentTimeMillis();
				Toast.makeText(this, "再按一次确定退出", Toast.LENGTH_LONG).show();
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
		EgameAgent.onPause(this);
		ChannelUtil.onPause(this,appKey);
	}

	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
		EgameAgent.onResume(this);
		ChannelUtil.onResume(this,appKey);
	}
}
