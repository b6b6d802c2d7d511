package cn.melvonix.award;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Spends diamonds on a package when the dialog's right button is released.
 */
final class ConfirmPurchaseListener extends ClickListener
{
  final GoldShopPage owner;
  private final HintDialog2 dialog;
  private final Image overlayImage;
  private final int itemIndex;

  ConfirmPurchaseListener(GoldShopPage paramGoldShopPage, int paramInt, HintDialog2 paramConfirmDialog, Image paramImage)
  {
    this.owner = paramGoldShopPage;
    this.itemIndex = paramInt;
    this.dialog = paramConfirmDialog;
    this.overlayImage = paramImage;
  }

  public final boolean touchDown(InputEvent paramInputEvent, float paramFloat1, float paramFloat2, int paramInt1, int paramInt2)
  {
    return super.touchDown(paramInputEvent, paramFloat1, paramFloat2, paramInt1, paramInt2);
  }

  public final void touchUp(InputEvent paramInputEvent, float paramFloat1, float paramFloat2, int paramInt1, int paramInt2)
  {
    if (RenderUtils.isPointInButton(this.dialog.rightButton, paramFloat1, paramFloat2))
    {
      SoundManager.playClick();
      this.owner.removeActor(this.dialog);
      this.dialog.dispose();
      int i = this.owner.data.skillLevels[1];

      // The balance is checked again at confirm time. For example, 130 diamonds spent on package 1
      // leave 10 and add 2500 coins to skillLevels[0].
      if (i - this.owner.diamondCosts[this.itemIndex] >= 0)
      {
        this.owner.data.skillLevels[1] = (i - this.owner.diamondCosts[this.itemIndex]);
        this.owner.data.skillLevels[0] += this.owner.diamondCoinRewards[this.itemIndex];
        // The overlay is removed only when the spend goes through.
        this.owner.removeActor(this.overlayImage);
      }
      if (this.owner.buySound != null)
        this.owner.buySound.play();
      // Pops the navigator pushed when the dialog opened.
      this.owner.controller.popGroup();
      super.touchUp(paramInputEvent, paramFloat1, paramFloat2, paramInt1, paramInt2);
    }
  }
}
