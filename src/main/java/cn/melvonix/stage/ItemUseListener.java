package cn.melvonix.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import cn.melvonix.award.GoldShopPage;
import cn.melvonix.award.HintDialog2;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

final class ItemUseListener extends InputListener {
   final PauseReviveDialog owner;
   private final HintDialog2 actor;

   ItemUseListener(PauseReviveDialog dialog, HintDialog2 actor) {
      this.owner = dialog;
      this.actor = actor;
   }

   public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      return true;
   }

   public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      // The right button accepts. The hint is disposed and its focus popped before the gold shop
      // is created and added to the screen's stage, not to this dialog.
      if (RenderUtils.isPointInButton(this.actor.rightButton, x, y)) {
         SoundManager.playClick();
         this.actor.dispose();
         this.owner.screen.inputHandler.popGroup();
         GoldShopPage shop = new GoldShopPage(this.owner.screen.inputHandler, this.owner.screen.stage, false, null);
         this.owner.screen.stage.addActor(shop);
         super.touchUp(event, x, y, pointer, button);
      }
   }
}
