package cn.melvonix.award;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.actor.FocusGroup;
import cn.melvonix.data.actor.FocusNavigator;
import cn.melvonix.screen.SoundManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Buys one of this row's item with coins, which are kept in skillLevels[0].
 */
final class ShopItemBuyListener extends InputListener
{
  final ShopItemWidget owner;

  ShopItemBuyListener(ShopItemWidget paramShopItemWidget)
  {
    this.owner = paramShopItemWidget;
  }

  public final boolean touchDown(InputEvent paramInputEvent, float paramFloat1, float paramFloat2, int paramInt1, int paramInt2)
  {
    return true;
  }

  public final void touchUp(InputEvent paramInputEvent, float paramFloat1, float paramFloat2, int paramInt1, int paramInt2)
  {
    if (RenderUtils.isPointInButton(this.owner.buyButton, paramFloat1, paramFloat2))
    {
      SoundManager.playClick();
      // With 500 coins and a cost of 300, 200 are left. A cost of 600 gives -100 and shows the
      // shortage dialog instead.
      int i = this.owner.data.skillLevels[0] - this.owner.costs[this.owner.itemIndex];

      if (i < 0)
      {
        BitmapFont localBitmapFont = new BitmapFont(Gdx.files.internal("menu/lesshint.fnt"));
        HintDialog2 localConfirmDialog = new HintDialog2(null, localBitmapFont, "金币不足，是否购买?", true);
        // The dialog goes on the screen's stage rather than the row, so it is not placed inside
        // the row.
        this.owner.shopItemData.screen.stage.addActor(localConfirmDialog);
        localConfirmDialog.bindListeners(new HintConfirmListener(this.owner, localConfirmDialog), new HintCancelListener(this.owner, localConfirmDialog));
        
        FocusNavigator localFocusNavigator = new FocusNavigator();
        FocusGroup localFocusGroup = new FocusGroup(RenderUtils.mergeArrays(localConfirmDialog.listenerBindings));
        localFocusGroup.selectedIndex = 1;
        localFocusNavigator.addGroup(localFocusGroup);
        this.owner.shopItemData.screen.cursor.pushGroup(localFocusNavigator);
      }
      else
      {
        // Deducts the cost and adds one to the owned count; the row shows the new count on its
        // next draw.
        this.owner.data.skillLevels[0] = i;
        this.owner.data.itemCounts[this.owner.itemIndex] += 1;
      }
      super.touchUp(paramInputEvent, paramFloat1, paramFloat2, paramInt1, paramInt2);
    }
  }
}
