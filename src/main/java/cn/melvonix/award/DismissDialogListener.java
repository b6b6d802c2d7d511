/*
 * Dismisses the shortfall dialog from its left button by removing the dialog and overlay,
 * disposing the dialog and popping its navigator, with no change to any balance.
 */
package cn.melvonix.award;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

final class DismissDialogListener extends InputListener
{
  final GoldShopPage owner;
  private final HintDialog2 dialog;
  private final Image overlayImage;

  DismissDialogListener(GoldShopPage page, HintDialog2 dialog, Image overlayImage)
  {
    this.owner = page;
    this.dialog = dialog;
    this.overlayImage = overlayImage;
  }

  /**
   * This extends plain InputListener, so returning true is what lets touchUp reach this listener.
   */
  public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
  {
    return true;
  }

  public final void touchUp(InputEvent event, float x, float y, int pointer, int button)
  {
    // Only leftButton counts; the right button goes to ConfirmUpgradeListener.
    if (RenderUtils.isPointInButton(this.dialog.leftButton, x, y))
    {
      SoundManager.playClick();
      this.owner.removeActor(this.dialog);
      this.owner.removeActor(this.overlayImage);
      this.dialog.dispose();
      this.owner.controller.popGroup();
      super.touchUp(event, x, y, pointer, button);
    }
  }
}
