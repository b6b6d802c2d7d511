/*
 * Opens a confirmation HintDialog2 inside the pause-revive dialog when the given button is
 * released over. It stores the hint in the dialog's prompt field, binds PopupYesListener and
 * PopupNoListener to it, adds it as a child and pushes a focus navigator over its bindings. Both
 * listeners reach the hint through this listener's owner, so prompt must be set before they can
 * fire.
 */
package cn.melvonix.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import cn.melvonix.award.HintDialog2;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.actor.FocusGroup;
import cn.melvonix.data.actor.FocusNavigator;
import cn.melvonix.screen.SoundManager;

final class PopupListener extends InputListener {
   final PauseReviveDialog owner;
   private final ImageButton button;

   PopupListener(PauseReviveDialog dialog, ImageButton btn) {
      this.owner = dialog;
      this.button = btn;
   }

   public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      return true;
   }

   public final void touchUp(InputEvent event, float x, float y, int pointer, int btn) {
      super.touchUp(event, x, y, pointer, btn);
      if (RenderUtils.isPointInButton(this.button, x, y)) {
         SoundManager.playClick();
         this.owner.prompt = new HintDialog2(this.owner.pauseAtlas.findRegion("o1"), null, null, false);
         PopupYesListener onYes = new PopupYesListener(this);
         PopupNoListener onNo = new PopupNoListener(this);
         this.owner.prompt.bindListeners(onYes, onNo);
         this.owner.addActor(this.owner.prompt);
         FocusNavigator navigator = new FocusNavigator();
         navigator.addGroup(new FocusGroup(RenderUtils.mergeArrays(this.owner.prompt.listenerBindings)));
         this.owner.screen.inputHandler.pushGroup(navigator);
      }
   }
}
