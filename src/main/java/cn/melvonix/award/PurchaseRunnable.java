package cn.melvonix.award;

import cn.melvonix.android.ActivityMain;
import cn.melvonix.android.DiamondShop;
import cn.melvonix.bridge.GameManager;

import com.egame.tvfee.e;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Starts a money purchase for one package. It is posted with runOnUiThread, so it runs on the
 * Android UI thread.
 */
final class PurchaseRunnable
  implements Runnable
{
  final GoldShopPage owner;
  private final Image image;
  private final int itemIndex;

  PurchaseRunnable(GoldShopPage paramGoldShopPage, Image paramImage, int paramInt)
  {
    this.owner = paramGoldShopPage;
    this.image = paramImage;
    this.itemIndex = paramInt;
  }

  /**
   * Posts the purchase to flow A's activity. A game that the other version's shell hosts has no
   * such activity and pays through that shell's bridge, which answers with its own dialog.
   */
  static void start(GoldShopPage page, Image image, int index)
  {
    if (ActivityMain.instance == null)
    {
      page.removeActor(image);
      GameManager.getInstance().callback.payTool(index);
    }
    else
    {
      ActivityMain.instance.runOnUiThread(new PurchaseRunnable(page, image, index));
    }
  }

  public final void run()
  {
    // The activity is given the page and the overlay before the call below.
    ActivityMain.instance.setPayTarget(this.owner, this.image);

    e.a(ActivityMain.instance, "YOUR_GAME_ID", "星猫跑酷", DiamondShop.getProductId(this.itemIndex), DiamondShop.getTier(this.itemIndex), "YOUR_CHANNEL_ID", DiamondShop.getTitle(this.itemIndex));
  }
}
