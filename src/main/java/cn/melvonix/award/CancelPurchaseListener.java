/*
 * Backs out of the affordable-purchase dialog when its left button is released. It removes the
 * dialog and the overlay the buy listener added, disposes the dialog and pops the focus navigator
 * pushed for it, leaving all balances unchanged.
 */
package cn.melvonix.award;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class CancelPurchaseListener extends ClickListener
{
  final GoldShopPage owner;
  private final HintDialog2 dialog;
  private final Image overlayImage;
  private final int itemIndex;

  CancelPurchaseListener(GoldShopPage page, int itemIndex, HintDialog2 dialog, Image overlayImage)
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
    // Only leftButton counts here; the same dialog's right button is handled by
    // ConfirmPurchaseListener.
    if (RenderUtils.isPointInButton(this.dialog.leftButton, x, y))
    {
      SoundManager.playClick();
      this.owner.removeActor(this.dialog);
      this.owner.removeActor(this.overlayImage);
      // Disposal comes after removal, so the stage no longer draws the dialog once its resources
      // are freed.
      this.dialog.dispose();
      this.owner.controller.popGroup();
      super.touchUp(event, x, y, pointer, button);
    }
  }
}
