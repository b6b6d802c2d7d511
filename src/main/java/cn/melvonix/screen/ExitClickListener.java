/*
 * Opens the exit confirmation when a release lands on the top menu panel's button. It loads a
 * bitmap font and builds a HintDialog2 with the exit prompt. It hands the dialog to the screen
 * through GameConfig.bindExitDialog and adds it to the stage. It then pushes a new FocusNavigator
 * whose single group holds the dialog's listener bindings, so key navigation works inside the
 * dialog while it is open.
 */
package cn.melvonix.screen;

import cn.melvonix.award.HintDialog2;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.actor.FocusGroup;
import cn.melvonix.data.actor.FocusNavigator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** 退出按钮点击监听器 */
final class ExitClickListener extends ClickListener {
	// 关联的游戏配置屏幕
	final GameConfig screen;
	// 构造退出按钮监听器
	ExitClickListener(GameConfig gameConfig) {
		screen = gameConfig;
	}

	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Returning true on every press makes scene2d send the release to touchUp, which then
		// checks whether it is over the button.
		return true;
	}

	// 处理触摸释放事件完成按钮点击
	@Override
	public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		// 调用父类处理
		super.touchUp(event, x, y, pointer, button);
		// 获取点击的按钮并触发对应操作
        if(RenderUtils.isPointInButton(screen.topMenuPanel.button, x, y)){
    		// 播放点击音效
    		SoundManager.playClick();
    		// 读取字体资源
			BitmapFont font = new BitmapFont(Gdx.files.internal("menu/exit.fnt"));
			// 创建HintDialog2对话框
			HintDialog2 dialog=new HintDialog2(null, font,"确定退出游戏吗?",true);
			// 将对话框交给屏幕
			GameConfig.bindExitDialog(screen, dialog);
			// 将确认对话框添加到舞台
			screen.stage.addActor(dialog);
			// 实例化焦点组切换工具
			FocusNavigator navigator=new FocusNavigator();
			// 将监听器添加到焦点组
			navigator.addGroup(new FocusGroup(RenderUtils.mergeArrays(dialog.listenerBindings)));
			// 将焦点切换工具弹入栈中
			screen.cursor.pushGroup(navigator);
        }
	}
}
