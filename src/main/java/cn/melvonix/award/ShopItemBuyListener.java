/*
 * Buys one unit of a ShopItemWidget's item with coins when its buy button is released.
 * skillLevels[0] is the balance spent against costs[itemIndex]. A shortfall opens a hint dialog on
 * the panel screen's stage with its own focus navigator. Otherwise the balance drops by the cost
 * and itemCounts[itemIndex] rises by one.
 */
package cn.melvonix.award;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.actor.FocusGroup;
import cn.melvonix.data.actor.FocusNavigator;
import cn.melvonix.screen.SoundManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class ShopItemBuyListener extends InputListener
{
  final ShopItemWidget owner;

  ShopItemBuyListener(ShopItemWidget row)
  {
    this.owner = row;
  }

  public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
  {
    return true;
  }

  public final void touchUp(InputEvent event, float x, float y, int pointer, int button)
  {
    if (RenderUtils.isPointInButton(this.owner.buyButton, x, y))
    {
      SoundManager.playClick();
      int remaining = this.owner.data.skillLevels[0] - this.owner.costs[this.owner.itemIndex];

      // For example, 500 coins against a cost of 800 gives -300 and shows the dialog, while
      // exactly 800 gives 0 and the purchase goes through.
      if (remaining < 0)
      {
        BitmapFont hintFont = new BitmapFont(Gdx.files.internal("menu/lesshint.fnt"));
        HintDialog2 dialog = new HintDialog2(null, hintFont, "金币不足，是否购买?", true);
        this.owner.panel.screen.stage.addActor(dialog);
        dialog.bindListeners(new HintConfirmListener(this.owner, dialog), new HintCancelListener(this.owner, dialog));
        
        FocusNavigator navigator = new FocusNavigator();
        FocusGroup group = new FocusGroup(RenderUtils.mergeArrays(dialog.listenerBindings));
        group.selectedIndex = 1;
        navigator.addGroup(group);
        // The navigator goes onto the screen's cursor, so focus stays on the dialog until its
        // listeners release it.
        this.owner.panel.screen.cursor.pushGroup(navigator);
      }
      else
      {
        this.owner.data.skillLevels[0] = remaining;
        this.owner.data.itemCounts[this.owner.itemIndex] += 1;
      }
      super.touchUp(event, x, y, pointer, button);
    }
  }
}
