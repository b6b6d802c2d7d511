/*
 * Handles a release on the fourth buy button (index 3) of GoldShopPage by dimming the page with a
 * new overlay image. In diamond mode it opens a confirmation dialog. If skillLevels[1] covers
 * diamondCosts[3], the dialog's buttons go to ConfirmPurchaseListener and CancelPurchaseListener;
 * otherwise they go to ConfirmUpgradeListener and DismissDialogListener. Each pair removes the
 * overlay and pops the focus navigator pushed here. Outside diamond mode it records index 3 and
 * hands the overlay to PurchaseRunnable.start.
 */
package cn.melvonix.award;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.actor.FocusGroup;
import cn.melvonix.data.actor.FocusNavigator;
import cn.melvonix.screen.SoundManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class BuyFourListener extends ClickListener
{
  final GoldShopPage owner;

  BuyFourListener(GoldShopPage page)
  {
    this.owner = page;
  }

  /**
   * Returning true claims the touch, which scene2d requires before it delivers touchUp to this
   * listener.
   */
  public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
  {
    return true;
  }

  public final void touchUp(InputEvent event, float x, float y, int pointer, int button)
  {
    // Only a release that RenderUtils.isPointInButton places on buyButtons[3] does anything.
    if (RenderUtils.isPointInButton(this.owner.buyButtons[3], x, y))
    {
      SoundManager.playClick();
      Image overlay = new Image(this.owner.darkTexture);
      this.owner.addActor(overlay);

      if (this.owner.useDiamonds)
      {
        // skillLevels[1] is the balance tested against diamondCosts: a balance of 250 gives 250 -
        // 300 = -50 and picks the shortfall dialog, while exactly 300 gives 0 and counts as
        // affordable.
        boolean affordable = this.owner.data.skillLevels[1] - this.owner.diamondCosts[3] >= 0;
        BitmapFont hintFont = new BitmapFont(Gdx.files.internal("menu/lesshint.fnt"));
        HintDialog2 dialog;

        if (affordable)
        {
          dialog = new HintDialog2(null, hintFont, "是否确定购买?", false);
          this.owner.addActor(dialog);
          dialog.bindListeners(new ConfirmPurchaseListener(this.owner, 3, dialog, overlay), new CancelPurchaseListener(this.owner, 3, dialog, overlay));
        }
        else
        {
          dialog = new HintDialog2(null, hintFont, "钻石不足，是否购买?", false);
          this.owner.addActor(dialog);
          dialog.bindListeners(new ConfirmUpgradeListener(this.owner, 3, dialog, overlay), new DismissDialogListener(this.owner, dialog, overlay));
        }
        FocusNavigator navigator = new FocusNavigator();

        FocusGroup group = new FocusGroup(RenderUtils.mergeArrays(dialog.listenerBindings));
        // Focus starts on entry 1 of the dialog's merged bindings.
        group.selectedIndex = 1;
        navigator.addGroup(group);
        // This navigator takes focus until one of the dialog's two listeners calls popGroup.
        this.owner.controller.pushGroup(navigator);
      }
      else
      {
        BitmapFont hintFont = new BitmapFont(Gdx.files.internal("menu/lesshint.fnt"));
        new HintDialog2(null, hintFont, "是否确定购买?", false).dispose(); // never shown: its font and atlas go at once
        
        this.owner.selectedIndex = 3;

        SoundManager.playClick();
        PurchaseRunnable.start(this.owner, overlay, 3);
      }
      super.touchUp(event, x, y, pointer, button);
    }
  }
}
