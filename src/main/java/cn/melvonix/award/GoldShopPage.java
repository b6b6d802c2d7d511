/*
 * A pop-up page that offers four packs, paid either with diamonds (useDiamonds true) or through
 * the platform payment in PurchaseRunnable (false). The constructor loads the art, builds four buy
 * buttons wired to BuyOne/Two/Three/FourListener plus a close button, and registers them as focus
 * items. It then pushes a FocusNavigator onto the shared MouseCursor, which CloseButtonListener2
 * later pops before calling dispose. Costs and rewards sit in parallel arrays indexed 0 to 3 that
 * the listeners read directly. draw lays out the slot art and text by hand from the group's origin
 * and scale.
 */
package cn.melvonix.award;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.UserData;
import cn.melvonix.data.actor.FocusGroup;
import cn.melvonix.data.actor.FocusItem;
import cn.melvonix.data.actor.FocusNavigator;
import cn.melvonix.data.actor.MouseCursor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public final class GoldShopPage extends Group
  implements Disposable
{
  private final int itemCount = 4;
  /**
   * Focus entries for the four buy buttons in index order; the close entry is kept apart in
   * closeItem.
   */
  public Array items = new Array();
  /**
   * Amounts drawn with a leading "+" under each price in price mode, aligned by index with prices.
   */
  public final int[] priceCoinRewards;
  private final int backgroundX = 42;
  private final int backgroundY = 82;
  /**
   * A buy listener sets this to the pack index just before a platform payment starts.
   */
  public int selectedIndex;
  /**
   * Optional panel whose upgrade button is refreshed in dispose; it is null when
   * ConfirmUpgradeListener opens the page.
   */
  private UpgradePanel disposeCallback;
  public UserData data;
  public MouseCursor controller;
  Stage stage;
  boolean useDiamonds;
  private Texture backgroundTexture;
  private TextureRegion backgroundRegion;
  Texture darkTexture;
  private TextureAtlas atlas;
  private TextureRegion slotRegion;
  /**
   * ConfirmPurchaseListener deducts diamondCosts[i] from skillLevels[1] and adds
   * diamondCoinRewards[i] to skillLevels[0]. Each of these arrays needs itemCount (4) entries,
   * because indices 0 to 3 are all read.
   */
  final int[] diamondCosts = { 50, 120, 180, 300 };
  final int[] diamondCoinRewards = { 1000, 2500, 3800, 6700 };
  /**
   * Amounts shown after the "￥" sign in price mode; these are only drawn.
   */
  private final int[] prices = { 6, 12, 18, 30 };
  private BitmapFont font;
  Image darkOverlay;
  public ImageButton closeButton;
  public InputListener closeListener;
  /**
   * Indexed 0 to 3; each Buy*Listener hit-tests its own slot.
   */
  ImageButton[] buyButtons;
  public FocusItem closeItem;
  private TextureRegion[] iconRegions;
  private TextureRegion diamondIconRegion;
  /**
   * Loaded only when sound is on, so every user checks it for null.
   */
  public Sound buySound;

  public GoldShopPage(MouseCursor cursor, Stage stage, boolean useDiamonds, UpgradePanel upgradePanel)
  {
    this.disposeCallback = upgradePanel;
    this.priceCoinRewards = new int[] { 60, 130, 200, 350 };
    this.data = SaveManager.userData;
    this.controller = cursor;
    this.stage = stage;
    this.useDiamonds = useDiamonds;

    this.backgroundTexture = new Texture(Gdx.files.internal("menu/buygold/1.png"));
    this.backgroundRegion = new TextureRegion(this.backgroundTexture);
    this.darkTexture = new Texture(Gdx.files.internal("menu/dark.png"));
    this.atlas = new TextureAtlas(Gdx.files.internal("menu/buygold/buy"));
    this.slotRegion = this.atlas.findRegion("4");
    this.font = new BitmapFont(Gdx.files.internal("menu/buygold/coinprice.fnt"));

    this.darkOverlay = new Image(this.darkTexture);
    // The dimming image goes on the stage, not in this group, so the page's scale does not touch
    // it and it has to be removed on its own when the page closes.
    stage.addActor(this.darkOverlay);
    
    TextureRegionDrawable closeUpDrawable = new TextureRegionDrawable(this.atlas.findRegion("X001"));
    TextureRegionDrawable closeDownDrawable = new TextureRegionDrawable(this.atlas.findRegion("X002"));

    this.closeButton = new ImageButton(closeUpDrawable, closeDownDrawable, closeDownDrawable);
    this.closeButton.setPosition(1167.0F, 563.0F);
    this.closeButton.setDisabled(true);
    this.closeListener = new CloseButtonListener2(this);
    this.closeButton.addListener(this.closeListener);

    this.buyButtons = new ImageButton[this.itemCount];

    TextureRegionDrawable buyUpDrawable = new TextureRegionDrawable(this.atlas.findRegion("2"));
    TextureRegionDrawable buyDownDrawable = new TextureRegionDrawable(this.atlas.findRegion("3"));

    for (int i = 0; i < this.itemCount; i++)
    {
      this.buyButtons[i] = new ImageButton(buyUpDrawable, buyDownDrawable, buyDownDrawable);
      // Buttons are spaced 270 apart, at x = 159, 429, 699 and 969.
      this.buyButtons[i].setPosition(159 + i * 270, 173.0F);
      this.buyButtons[i].setDisabled(true);
      addActor(this.buyButtons[i]);
    }

    InputListener buyOneListener = new BuyOneListener(this);
    this.buyButtons[0].addListener(buyOneListener);
    this.items.add(new FocusItem(buyOneListener, this.buyButtons[0], this));

    InputListener buyTwoListener = new BuyTwoListener(this);
    this.buyButtons[1].addListener(buyTwoListener);
    this.items.add(new FocusItem(buyTwoListener, this.buyButtons[1], this));

    InputListener buyThreeListener = new BuyThreeListener(this);
    this.buyButtons[2].addListener(buyThreeListener);
    this.items.add(new FocusItem(buyThreeListener, this.buyButtons[2], this));

    InputListener buyFourListener = new BuyFourListener(this);
    this.buyButtons[3].addListener(buyFourListener);
    // This bare actor at (-50, -10) is only handed to the close FocusItem as its extra argument.
    Actor closeButtonActor = new Actor();
    closeButtonActor.setPosition(-50.0F, -10.0F);
    this.items.add(new FocusItem(buyFourListener, this.buyButtons[3], this));

    // closeItem is not added to items; its primary listener becomes the navigator's back action
    // below.
    this.closeItem = new FocusItem(this.closeListener, this.closeButton, this, closeButtonActor);

    this.iconRegions = new TextureRegion[this.itemCount];

    if (useDiamonds)
    {
      this.diamondIconRegion = this.atlas.findRegion("9");
    }

    for (int j = 0; j < this.itemCount; j++)
    {
      // Diamond mode uses atlas regions "13" to "16", while price mode uses "d1" to "d4".
      if (useDiamonds)
        this.iconRegions[j] = this.atlas.findRegion(String.valueOf(j + 13));
      else {
        this.iconRegions[j] = this.atlas.findRegion("d" + (j + 1));
      }
    }

    // The page grows from scale 0 to 1 over 0.15 s around (640, 360), so it pops open from that
    // point.
    setOrigin(640.0F, 360.0F);
    setScale(0.0F, 0.0F);
    addAction(Actions.scaleTo(1.0F, 1.0F, 0.15F));

    if (this.data.soundOn) {
      this.buySound = Gdx.audio.newSound(Gdx.files.internal("music/buyCoin&Dia.ogg"));
    }
    FocusNavigator navigator = new FocusNavigator();
    navigator.backListener = this.closeItem.primaryListener;

    FocusGroup group = new FocusGroup(RenderUtils.mergeArrays(this.items));
    // Focus starts on entry 1 of the merged items, and currentGroup is set to 1 directly.
    group.selectedIndex = 1;
    navigator.addGroup(group);
    navigator.currentGroup = 1;
    this.controller.pushGroup(navigator);
    this.controller.dirty = true;
  }

  public static void prepare()
  {
  }

  public final void onClose()
  {
    this.controller.popGroup();
  }

  /**
   * User data is saved first, so balance changes made while the page was open are written on each
   * close. The page's own textures, atlas, font and sound are then freed, and the optional
   * UpgradePanel is notified.
   */
  public final void dispose()
  {
    SaveManager.saveUserData();
    this.backgroundTexture.dispose();
    this.darkTexture.dispose();
    this.atlas.dispose();
    this.font.dispose();

    if (this.disposeCallback != null) {
      this.disposeCallback.updateUpgradeButton();
    }
    if (this.buySound != null)
      this.buySound.dispose();
  }

  public final void act(float delta)
  {
    super.act(delta);
  }

  /**
   * Slot x is 112 + 270i (112, 382, 652, 922). Text x is originX + (slotX - 520) * scaleX, so at
   * scale 1 slot 0's text lands at 640 - 408 = 232. At scale 0, during the pop-in, every label
   * collapses onto (640, 360).
   */
  public final void draw(SpriteBatch batch, float parentAlpha)
  {
    RenderUtils.drawScaledRegion(batch, this, this.backgroundRegion, this.backgroundX, this.backgroundY);

    for (int i = 0; i < this.itemCount; i++)
    {
      float slotX = i * 270 + 112;
      RenderUtils.drawScaledRegion(batch, this, this.slotRegion, slotX, 139.0F);

      // getRegionWidth() is an int, so the halving is integer division: a 101-wide icon shifts
      // left by 50, which centres it near slotX + 124.9.
      float iconX = 124.9F + slotX - this.iconRegions[i].getRegionWidth() / 2;
      RenderUtils.drawScaledRegion(batch, this, this.iconRegions[i], iconX, 384.0F);

      if (this.useDiamonds)
      {
        iconX = 90.0F + slotX - this.diamondIconRegion.getRegionWidth() / 2;
        RenderUtils.drawScaledRegion(batch, this, this.diamondIconRegion, iconX, 294.0F);
        // The shared font is rescaled on every pass so its glyphs follow the pop-in scale.
        this.font.setScale(getScaleX(), getScaleY());
        this.font.draw(batch, Integer.toString(this.diamondCosts[i]), getOriginX() + (slotX - 520.0F) * getScaleX(), getOriginY() - 30.0F * getScaleY());
        // The reward line is tinted brown. The colour is reset afterwards, so the next slot's cost
        // text starts white.
        this.font.setColor(0.53F, 0.32F, 0.0F, parentAlpha);
        RenderUtils.drawAlignedText(this.font, batch, "+" + Integer.toString(this.diamondCoinRewards[i]), getOriginX() + (slotX - 520.0F) * getScaleX(), getOriginY() + 37.0F * getScaleY(), 1);
        this.font.setColor(1.0F, 1.0F, 1.0F, 1.0F);
      }
      else
      {
        this.font.setScale(getScaleX(), getScaleY());
        RenderUtils.drawAlignedText(this.font, batch, "￥" + Integer.toString(this.prices[i]), getOriginX() + (slotX - 520.0F) * getScaleX(), getOriginY() - 30.0F * getScaleY(), 1);
        this.font.setColor(0.53F, 0.32F, 0.0F, parentAlpha);
        RenderUtils.drawAlignedText(this.font, batch, "+" + Integer.toString(this.priceCoinRewards[i]), getOriginX() + (slotX - 520.0F) * getScaleX(), getOriginY() + 37.0F * getScaleY(), 1);
        this.font.setColor(1.0F, 1.0F, 1.0F, parentAlpha);
      }
    }

    // super.draw runs last, so the buy buttons are drawn over the slot art.
    super.draw(batch, parentAlpha);
  }
}
