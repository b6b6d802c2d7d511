package cn.melvonix.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

final class PopupNoListener extends InputListener {
   final PopupListener owner;

   PopupNoListener(PopupListener popupListener) {
      this.owner = popupListener;
   }

   public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      return true;
   }

   public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      if (RenderUtils.isPointInButton(this.owner.owner.prompt.leftButton, x, y)) {
         SoundManager.playClick();
         // The prompt is removed from the dialog and then disposed. The pause dialog itself stays,
         // and its focus comes back.
         this.owner.owner.removeActor(this.owner.owner.prompt);
         this.owner.owner.prompt.dispose();
         this.owner.owner.screen.inputHandler.popGroup();
         super.touchUp(event, x, y, pointer, button);
      }
   }
}
