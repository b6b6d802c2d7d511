/*
 * Closes the whole gold shop page when its close button is released, undoing what GoldShopPage's
 * constructor set up.
 */
package cn.melvonix.award;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.SoundManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class CloseButtonListener2 extends ClickListener
{
  final GoldShopPage owner;

  CloseButtonListener2(GoldShopPage page)
  {
    this.owner = page;
  }

  public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
  {
    return true;
  }

  public final void touchUp(InputEvent event, float x, float y, int pointer, int button)
  {
    if (RenderUtils.isPointInButton(this.owner.closeButton, x, y))
    {
      SoundManager.playClick();
      // onClose pops the page's navigator. darkOverlay lives on the stage rather than in the page,
      // so it is removed separately. dispose runs after the page is off the stage.
      this.owner.onClose();
      this.owner.darkOverlay.remove();
      this.owner.remove();
      this.owner.dispose();
      super.touchUp(event, x, y, pointer, button);
    }
  }
}
