/*
 * Handles the right button of the shortfall dialog by tearing down the dialog, its overlay and its
 * navigator. It then opens a second GoldShopPage in price mode (useDiamonds false, no UpgradePanel
 * callback) on the same stage. The current page stays in place beneath the new one.
 */
package cn.melvonix.award;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ConfirmUpgradeListener extends ClickListener
{
  final GoldShopPage owner;
  private final HintDialog2 dialog;
  private final Image overlayImage;
  private final int itemIndex;

  ConfirmUpgradeListener(GoldShopPage page, int itemIndex, HintDialog2 dialog, Image overlayImage)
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
      this.owner.removeActor(this.overlayImage);
      this.dialog.dispose();
      // popGroup runs before the new page is built, because that constructor pushes its own
      // navigator onto the same controller.
      this.owner.controller.popGroup();
      this.owner.controller.dirty = true;
      GoldShopPage shopPage = new GoldShopPage(this.owner.controller, this.owner.stage, false, null);
      this.owner.stage.addActor(shopPage);
      super.touchUp(event, x, y, pointer, button);
    }
  }
}
