/*
 * Closes a HintDialog2 when a release lands on its left button. It plays the click sound, removes
 * the dialog from its parent, disposes it and pops the top focus group off the screen's cursor.
 */
package cn.melvonix.screen;

import cn.melvonix.award.HintDialog2;
import cn.melvonix.data.RenderUtils;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/** 对话框确认按钮点击监听器 */
final class DialogOkListener extends InputListener {
	// 关联的确认对话框
	private final HintDialog2 dialog;
	final GameConfig screen;
	// 构造对话框确认监听器
	DialogOkListener(GameConfig gameConfig, HintDialog2 d) {
		screen = gameConfig;
		dialog = d;
	}

	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Claiming every press lets the release reach touchUp, where the hit test is done.
		return true;
	}

	// 释放触摸时处理确认逻辑
	@Override
	public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		// 获取确认按钮并检测点击位置
		if(RenderUtils.isPointInButton(dialog.leftButton, x, y)){
			// 播放点击音效
			SoundManager.playClick();
			// 移除并销毁确认对话框
			dialog.remove();
			// Removal comes first, so the stage no longer acts on or draws the actor once it is
			// disposed.
			dialog.dispose();
			// 弹出当前焦点组
			screen.cursor.popGroup();
			// 继续派发事件
			super.touchUp(event, x, y, pointer, button);
		}
	}
}
