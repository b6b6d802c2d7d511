package cn.melvonix.award;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Closes the purchase dialog through its left button without spending anything.
 */
final class CancelPurchaseListener extends ClickListener
{
  final GoldShopPage owner;
  private final HintDialog2 dialog;
  private final Image overlayImage;
  private final int itemIndex;

  CancelPurchaseListener(GoldShopPage paramGoldShopPage, int paramInt, HintDialog2 paramConfirmDialog, Image paramImage)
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
    if (RenderUtils.isPointInButton(this.dialog.leftButton, paramFloat1, paramFloat2))
    {
      SoundManager.playClick();
      // Both the dialog and the overlay leave the page before the dialog's navigator is popped.
      // This hands focus back to the shop buttons.
      this.owner.removeActor(this.dialog);
      this.owner.removeActor(this.overlayImage);
      this.dialog.dispose();
      this.owner.controller.popGroup();
      super.touchUp(paramInputEvent, paramFloat1, paramFloat2, paramInt1, paramInt2);
    }
  }
}
