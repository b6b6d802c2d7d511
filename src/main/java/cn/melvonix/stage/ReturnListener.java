/*
 * Resumes play from the pause-revive dialog when its button is released over. After the click
 * sound it disposes the dialog, sets the screen state to 2 and pops the current focus group.
 * touchDown claims every press, but a release outside the button does nothing.
 */
package cn.melvonix.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

final class ReturnListener extends InputListener {
   final PauseReviveDialog owner;
   private final ImageButton button;

   ReturnListener(PauseReviveDialog dialog, ImageButton btn) {
      this.owner = dialog;
      this.button = btn;
   }

   public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      return true;
   }

   public final void touchUp(InputEvent event, float x, float y, int pointer, int btn) {
      if (RenderUtils.isPointInButton(this.button, x, y)) {
         SoundManager.playClick();
         this.owner.dispose();
         this.owner.screen.state = 2;
         this.owner.screen.inputHandler.popGroup();
         super.touchUp(event, x, y, pointer, btn);
      }
   }
}
