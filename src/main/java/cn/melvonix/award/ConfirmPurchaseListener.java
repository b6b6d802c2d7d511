/*
 * Completes a diamond purchase when the right button of the affordable-purchase dialog is
 * released. It closes the dialog and converts diamonds into the pack's reward. It then plays the
 * purchase sound if one was loaded and pops the dialog's navigator.
 */
package cn.melvonix.award;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ConfirmPurchaseListener extends ClickListener
{
  final GoldShopPage owner;
  private final HintDialog2 dialog;
  private final Image overlayImage;
  private final int itemIndex;

  ConfirmPurchaseListener(GoldShopPage page, int itemIndex, HintDialog2 dialog, Image overlayImage)
  {
    this.owner = page;
    this.itemIndex = itemIndex;
    this.dialog = dialog;
    this.overlayImage = overlayImage;
  }

  public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
  {
    return super.touchDown(event, x, y, pointer, button);
  }

  public final void touchUp(InputEvent event, float x, float y, int pointer, int button)
  {
    if (RenderUtils.isPointInButton(this.dialog.rightButton, x, y))
    {
      SoundManager.playClick();
      this.owner.removeActor(this.dialog);
      this.dialog.dispose();
      int balance = this.owner.data.skillLevels[1];

      // The balance is checked again at confirm time: with 300 diamonds and item 3, the balance
      // becomes 0 and skillLevels[0] gains 6700.
      if (balance - this.owner.diamondCosts[this.itemIndex] >= 0)
      {
        this.owner.data.skillLevels[1] = (balance - this.owner.diamondCosts[this.itemIndex]);
        this.owner.data.skillLevels[0] += this.owner.diamondCoinRewards[this.itemIndex];
        this.owner.removeActor(this.overlayImage);
      }
      // buySound is null when sound was off as the page was built.
      if (this.owner.buySound != null)
        this.owner.buySound.play();
      this.owner.controller.popGroup();
      super.touchUp(event, x, y, pointer, button);
    }
  }
}
