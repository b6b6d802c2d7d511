/*
 * Closes the settings panel on a release over the top menu panel's button. It plays the click
 * sound, has settingsPanel release its resources, clears the field and calls showMainMenu to
 * rebuild the menu.
 */
package cn.melvonix.screen;

import cn.melvonix.data.RenderUtils;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/** 设置页返回监听器 */
final class ReleaseMenuListener extends InputListener {
	// 屏幕对象
	final GameConfig screen;
	// 构造释放监听器
	ReleaseMenuListener(GameConfig gameConfig) {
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
    		// settingsPanel must be set when this runs, since the field is nulled right after its
    		// resources are released.
    		super.touchUp(event, x, y, pointer, button);
    		// 播放点击音效
    		SoundManager.playClick();
    		// 关闭面板
    		screen.settingsPanel.releaseResources();
    		// 清空变量
    		screen.settingsPanel=null;
    		// 刷新界面布局
			screen.showMainMenu();
        }
	}
}
