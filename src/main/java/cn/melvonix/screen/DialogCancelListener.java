/*
 * Closes a HintDialog2 when a release lands on its left button. It plays the click sound, disposes
 * the dialog and pops the top focus group off the screen's cursor; releases elsewhere on the
 * dialog do nothing.
 */
package cn.melvonix.screen;

import cn.melvonix.award.HintDialog2;
import cn.melvonix.data.RenderUtils;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/** 对话框取消按钮点击监听器 */
final class DialogCancelListener extends InputListener {
	// 关联的确认对话框
	private final HintDialog2 dialog;
	final GameConfig screen;
	// 构造对话框取消监听器
	DialogCancelListener(GameConfig gameConfig, HintDialog2 dialog) {
		screen = gameConfig;
		// Disposing the dialog also removes it from the stage.
		this.dialog = dialog;
	}

	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Returning true claims the press, which is what makes scene2d deliver the matching
		// touchUp to this listener.
		return true;
	}

	// 释放触摸时处理取消逻辑
	@Override
	public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		// 获取取消按钮并检测点击位置
		if(RenderUtils.isPointInButton(dialog.leftButton, x, y)){
			// 播放点击音效
			SoundManager.playClick();
			// 销毁确认对话框
			dialog.dispose();
			// 清空焦点组
			screen.cursor.popGroup();
			// 继续派发事件
			super.touchUp(event, x, y, pointer, button);
		}
	}
}
