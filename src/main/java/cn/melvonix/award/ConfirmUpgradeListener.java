package cn.melvonix.award;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * On the shortage dialog, the right button opens the priced shop on top of this one.
 */
final class ConfirmUpgradeListener extends ClickListener
{
  final GoldShopPage owner;
  private final HintDialog2 dialog;
  private final Image overlayImage;
  private final int itemIndex;

  ConfirmUpgradeListener(GoldShopPage paramGoldShopPage, int paramInt, HintDialog2 paramConfirmDialog, Image paramImage)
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
      this.owner.removeActor(this.overlayImage);
      this.dialog.dispose();
      // Pop first, so the new page's navigator is pushed above this page's own.
      this.owner.controller.popGroup();
      this.owner.controller.dirty = true;
      // No callback is passed, so closing the new page refreshes no upgrade button. This page
      // stays open underneath.
      GoldShopPage localGoldShopPage = new GoldShopPage(this.owner.controller, this.owner.stage, false, null);
      this.owner.stage.addActor(localGoldShopPage);
      super.touchUp(paramInputEvent, paramFloat1, paramFloat2, paramInt1, paramInt2);
    }
  }
}
