/*
 * Acts on a release over the HintDialog2's right button. It plays the click sound, disposes the
 * dialog and clears GameConfig.bonusMode. It then fades the stage out over 0.3 seconds and runs
 * SwitchSceneRunnable, which swaps the stage contents for a loading actor.
 */
package cn.melvonix.screen;

import cn.melvonix.award.HintDialog2;
import cn.melvonix.data.RenderUtils;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

/** 淡出切换场景监听器 */
final class FadeOutToMenuListener extends InputListener {
	// 关联的确认对话框
	private final HintDialog2 dialog;
	final GameConfig screen;
	// 构造对话框右侧按钮监听器
	FadeOutToMenuListener(GameConfig gameConfig, HintDialog2 dialog) {
		screen = gameConfig;
		this.dialog = dialog;
	}

	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Claiming the press lets touchUp receive the matching release.
		return true;
	}

	// 释放触摸时处理确认逻辑
	@Override
	public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		// 获取确认按钮并检测点击位置
		if(RenderUtils.isPointInButton(dialog.rightButton, x, y)){
				// 播放点击音效
				SoundManager.playClick();
				// 销毁对话框
				dialog.dispose();
				// 重置菜单标志
				GameConfig.bonusMode = false;
				// 创建淡出后切换场景的动作序列
				SequenceAction action = Actions.sequence(
					Actions.fadeOut(0.3f),
					Actions.run(new SwitchSceneRunnable(this))
				);
				// 执行淡出动作
				screen.stage.addAction(action);
		}
	}
}
