/*
 * Draws one 402 x 93 row of a PlayEquipPanel list: the item's frame, icon, owned count, price and
 * description. It also hosts the buy button whose ShopItemBuyListener spends coins on the item.
 * Fonts, prices, descriptions and the count badge all come from the panel. The constructor adds
 * the button's FocusItem to panel.items, so the panel's focus navigation can reach the row.
 */
package cn.melvonix.award;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.UserData;
import cn.melvonix.data.actor.FocusItem;
import cn.melvonix.menu.PlayEquipPanel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class ShopItemWidget extends Group
{
  private TextureRegion icon;
  /**
   * x and y cache the position read in draw. The getX/getY overrides return these fields, so they
   * read 0 before the first draw and lag one frame behind any move.
   */
  private float x;
  private float y;
  public TextureRegion badge;
  private TextureAtlas.AtlasRegion frameRegion;
  private BitmapFont countFont;
  private BitmapFont costFont;
  private BitmapFont descriptionFont;
  PlayEquipPanel panel;
  int itemIndex;
  /**
   * This is the panel's equipPrices array, indexed by itemIndex.
   */
  int[] costs;
  private int slotIndex;
  UserData data = SaveManager.userData;
  ImageButton buyButton;
  private TextureRegionDrawable upDrawable;
  private TextureRegionDrawable downDrawable;
  private InputListener buyListener;
  private FocusItem buyItem;

  public ShopItemWidget(PlayEquipPanel panel, int itemIndex, TextureRegion icon, int slotIndex)
  {
    this.panel = panel;
    this.itemIndex = itemIndex;
    this.icon = icon;
    this.countFont = panel.equipNumFont;
    this.costFont = panel.priceFont;
    this.costs = panel.equipPrices;
    this.descriptionFont = panel.aboutFont;
    this.slotIndex = slotIndex;
    setWidth(402.0F);
    setHeight(93.0F);
    this.badge = panel.numBackground;

    TextureAtlas playAtlas = panel.getPlayAtlas();
    this.frameRegion = playAtlas.findRegion("004");
    this.upDrawable = new TextureRegionDrawable(playAtlas.findRegion("005"));
    this.downDrawable = new TextureRegionDrawable(playAtlas.findRegion("006"));

    this.buyListener = new ShopItemBuyListener(this);

    this.buyButton = new ImageButton(this.upDrawable, this.downDrawable, this.downDrawable);
    this.buyButton.setDisabled(true);
    this.buyButton.setPosition(276.0F, 20.0F);
    addActor(this.buyButton);
    this.buyButton.addListener(this.buyListener);

    this.buyItem = new FocusItem(this.buyListener, this.buyButton, this, panel);
    panel.items.add(this.buyItem);
  }

  public final void act(float delta)
  {
    super.act(delta);
  }

  public final void draw(SpriteBatch batch, float parentAlpha)
  {
    // super.getX and super.getY are needed here, because this class's own getX and getY return the
    // cached fields.
    this.x = super.getX();
    this.y = super.getY();

    batch.draw(this.frameRegion, this.x, this.y);
    batch.draw(this.icon, this.x + 25.0F, this.y + 9.0F);

    this.costFont.setColor(new Color(1.0F, 1.0F, 1.0F, parentAlpha));
    this.descriptionFont.setColor(new Color(1.0F, 1.0F, 1.0F, parentAlpha));

    int count = this.data.itemCounts[this.itemIndex];

    // The badge and count are drawn only when at least one unit is owned.
    if (count > 0)
    {
      batch.draw(this.badge, this.x + 20.0F, this.y + 45.0F);
      this.countFont.setColor(new Color(1.0F, 1.0F, 1.0F, parentAlpha));
      RenderUtils.drawAlignedText(this.countFont, batch, String.valueOf(count), this.x + 39.0F, this.y + 78.0F, 1);
    }
    
    // Price and description use the same itemIndex as itemCounts, so the panel's arrays have to
    // cover every index a row is built with.
    this.costFont.draw(batch, String.valueOf(this.costs[this.itemIndex]), this.x + 133.0F, this.y + 78.0F);
    this.descriptionFont.draw(batch, String.valueOf(this.panel.descriptions[this.itemIndex]), this.x + 93.0F, this.y + 47.0F);
    
    super.draw(batch, parentAlpha);
  }

  public final float getX()
  {
    return this.x;
  }

  public final float getY()
  {
    return this.y;
  }
}
