/*
 * Leaves the level select screen on a release. After the click sound, it queues a stage action
 * that fades everything out over 0.3 seconds. It then runs ToSceneSelectTask, which is given this
 * listener and so reaches the screen through it.
 */
package cn.melvonix.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

/** 淡出场景监听器 */
final class FadeOutStartListener extends InputListener {
	// 屏幕对象
	final LevelSelectScreen screen;

	// 构造返回按钮监听器
	FadeOutStartListener(LevelSelectScreen screen) {
		this.screen = screen;
	}

	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// touchUp does no hit test, so any press claimed here leads to the fade when it is
		// released.
		return true;
	}

	// 处理触摸抬起事件，淡出后切换场景
	@Override
	public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		// 调用父类处理
		super.touchUp(event, x, y, pointer, button);
		// 播放点击音效
		SoundManager.playClick();
		// 创建一个序列动作：淡出0.3秒后执行切换任务
		SequenceAction action = Actions.sequence(
			Actions.fadeOut(0.3f),
			Actions.run(new ToSceneSelectTask(this))
		);
		// 在舞台上运行该序列动作
		screen.stage.addAction(action);
	}
}
