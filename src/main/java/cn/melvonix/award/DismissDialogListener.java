package cn.melvonix.award;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Closes the shortage dialog through its left button; nothing is spent.
 */
final class DismissDialogListener extends InputListener
{
  final GoldShopPage owner;
  private final HintDialog2 dialog;
  private final Image overlayImage;

  DismissDialogListener(GoldShopPage paramGoldShopPage, HintDialog2 paramConfirmDialog, Image paramImage)
  {
    this.owner = paramGoldShopPage;
    this.dialog = paramConfirmDialog;
    this.overlayImage = paramImage;
  }

  public final boolean touchDown(InputEvent paramInputEvent, float paramFloat1, float paramFloat2, int paramInt1, int paramInt2)
  {
    // An InputListener gets touchUp only if touchDown returned true.
    return true;
  }

  public final void touchUp(InputEvent paramInputEvent, float paramFloat1, float paramFloat2, int paramInt1, int paramInt2)
  {
    if (RenderUtils.isPointInButton(this.dialog.leftButton, paramFloat1, paramFloat2))
    {
      SoundManager.playClick();
      this.owner.removeActor(this.dialog);
      this.owner.removeActor(this.overlayImage);
      this.dialog.dispose();
      // Pops the navigator pushed when the dialog opened.
      this.owner.controller.popGroup();
      super.touchUp(paramInputEvent, paramFloat1, paramFloat2, paramInt1, paramInt2);
    }
  }
}
