/*
 * Closes the boy shop panel on a release over the top menu panel's button. It plays the click
 * sound, disposes screen.boyShopPanel, clears the field and calls showMainMenu to rebuild the
 * menu.
 */
package cn.melvonix.screen;

import cn.melvonix.data.RenderUtils;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** 释放中部贴图监听器 */
final class ReleaseHeaderListener extends ClickListener {
	// 屏幕对象
	final GameConfig screen;
	// 构造释放监听器
	ReleaseHeaderListener(GameConfig gameConfig) {
		screen = gameConfig;
	}

	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		return true;
	}

	// 处理触摸释放事件完成按钮点击
	@Override
	public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		// 获取点击的按钮并触发对应操作
        if(RenderUtils.isPointInButton(screen.topMenuPanel.button, x, y)){
    		// boyShopPanel must be set here, since it is disposed and then nulled, so the panel is
    		// disposed only once.
    		super.touchUp(event, x, y, pointer, button);
    		// 播放点击音效
    		SoundManager.playClick();
    		// 释放中部贴图
    		screen.boyShopPanel.dispose();
    		// 清空贴图引用
			screen.boyShopPanel = null;
    		// 刷新界面布局
			screen.showMainMenu();
        }
	}
}
