/*
 * Closes the HintDialog2 shown over the pause-revive dialog when its left button is released: it
 * plays the click, disposes the hint and pops the screen's focus group. touchDown returns true so
 * this listener also gets the touchUp, and releases outside the button do nothing.
 */
package cn.melvonix.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.award.HintDialog2;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

final class ItemCancelListener extends InputListener {
   final PauseReviveDialog owner;
   private final HintDialog2 actor;

   ItemCancelListener(PauseReviveDialog dialog, HintDialog2 actor) {
      this.owner = dialog;
      this.actor = actor;
   }

   public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      return true;
   }

   public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      if (RenderUtils.isPointInButton(this.actor.leftButton, x, y)) {
         SoundManager.playClick();
         this.actor.dispose();
         this.owner.screen.inputHandler.popGroup();
         super.touchUp(event, x, y, pointer, button);
      }
   }
}
