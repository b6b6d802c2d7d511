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

/**
 * Handles package 2, in step with BuyOneListener, BuyTwoListener and BuyFourListener except for
 * the index.
 */
final class BuyThreeListener extends ClickListener
{
  final GoldShopPage owner;

  BuyThreeListener(GoldShopPage paramGoldShopPage)
  {
    this.owner = paramGoldShopPage;
  }

  public final boolean touchDown(InputEvent paramInputEvent, float paramFloat1, float paramFloat2, int paramInt1, int paramInt2)
  {
    return true;
  }

  public final void touchUp(InputEvent paramInputEvent, float paramFloat1, float paramFloat2, int paramInt1, int paramInt2)
  {
    if (RenderUtils.isPointInButton(this.owner.buyButtons[2], paramFloat1, paramFloat2))
    {
      SoundManager.playClick();
      // A dim layer is added inside the page while the choice is open. Each dialog listener
      // decides whether it is removed.
      Image localImage = new Image(this.owner.darkTexture);
      this.owner.addActor(localImage);

      if (this.owner.useDiamonds)
      {
        // The package is affordable when skillLevels[1], the diamond balance here, covers the
        // cost. Against a cost of 180, a balance of 200 passes and 179 does not.
        int i = this.owner.data.skillLevels[1] - this.owner.diamondCosts[2] < 0 ? 0 : 1;
        BitmapFont localBitmapFont2 = new BitmapFont(Gdx.files.internal("menu/lesshint.fnt"));
        HintDialog2 localConfirmDialog;

        if (i != 0)
        {
          localConfirmDialog = new HintDialog2(null, localBitmapFont2, "是否确定购买?", false);
          this.owner.addActor(localConfirmDialog);
          localConfirmDialog.bindListeners(new ConfirmPurchaseListener(this.owner, 2, localConfirmDialog, localImage), new CancelPurchaseListener(this.owner, 2, localConfirmDialog, localImage));
        }
        else
        {
          localConfirmDialog = new HintDialog2(null, localBitmapFont2, "钻石不足，是否购买?", false);
          this.owner.addActor(localConfirmDialog);
          // When diamonds are short, confirming opens the priced shop instead of spending.
          localConfirmDialog.bindListeners(new ConfirmUpgradeListener(this.owner, 2, localConfirmDialog, localImage), new DismissDialogListener(this.owner, localConfirmDialog, localImage));
        }
        FocusNavigator localFocusNavigator = new FocusNavigator();

        // The dialog's buttons become the focus targets. Every dialog listener pops this navigator
        // again.
        FocusGroup localFocusGroup = new FocusGroup(RenderUtils.mergeArrays(localConfirmDialog.listenerBindings));
        localFocusGroup.selectedIndex = 1;
        localFocusNavigator.addGroup(localFocusGroup);
        this.owner.controller.pushGroup(localFocusNavigator);
      }
      else
      {
        BitmapFont localBitmapFont1 = new BitmapFont(Gdx.files.internal("menu/lesshint.fnt"));
        new HintDialog2(null, localBitmapFont1, "是否确定购买?", false).dispose(); // never shown: its font and atlas go at once
        
        // Records which package is being paid for.
        this.owner.selectedIndex = 2;

        SoundManager.playClick();
        // The overlay is not removed here; it goes to the purchase together with the page.
        PurchaseRunnable.start(this.owner, localImage, 2);
      }
      super.touchUp(paramInputEvent, paramFloat1, paramFloat2, paramInt1, paramInt2);
    }
  }
}
