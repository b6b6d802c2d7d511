/*
 * Handles presses on MenuPanel's slot button 0, second from the top of the slide-in column.
 * touchDown returns true so scene2d sends the matching touchUp here; a release outside that button
 * is ignored, otherwise a click sound plays and game.showPetPanel() runs.
 */
package cn.melvonix.menu;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class SlotZeroClickListener extends ClickListener {

    final MenuPanel panel;

    SlotZeroClickListener(MenuPanel panel) {
        this.panel = panel;
    }
    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button){
        // 确保点击位置在按钮控件范围内
        if(!RenderUtils.isPointInButton(panel.slotButtons[0], x, y)) return;

        super.touchUp(event, x, y, pointer, button);

        // 播放点击时音效
        SoundManager.playClick();

        panel.game.showPetPanel();
    }
}
