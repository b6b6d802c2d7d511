/*
 * When the confirmation hint's right button is released over, disposes the whole pause-revive
 * dialog and leaves the game screen. In bonus mode it switches to a new GameConfig and asks it to
 * show the play equipment. Otherwise it switches to a new LevelSelectScreen. It reaches the dialog
 * and hint through the PopupListener that created it.
 */
package cn.melvonix.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.GameConfig;
import cn.melvonix.screen.LevelSelectScreen;
import cn.melvonix.screen.SoundManager;

final class PopupYesListener extends InputListener {
   final PopupListener owner;

   PopupYesListener(PopupListener popupListener) {
      this.owner = popupListener;
   }

   public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      return true;
   }

   public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      if (RenderUtils.isPointInButton(this.owner.owner.prompt.rightButton, x, y)) {
         SoundManager.playClick();
         this.owner.owner.dispose();
         if (GameConfig.bonusMode) {
            // setScreen runs before showPlayEquip(true), so the config screen is already current when it
            // initialises.
            GameConfig config = new GameConfig(this.owner.owner.screen.app);
            this.owner.owner.screen.app.setScreen(config);
            config.showPlayEquip(true);
         } else {
            this.owner.owner.screen.app.setScreen(new LevelSelectScreen(this.owner.owner.screen.app));
         }

         super.touchUp(event, x, y, pointer, button);
      }

   }
}
