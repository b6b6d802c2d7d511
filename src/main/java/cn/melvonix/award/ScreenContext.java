/*
 * A shop card for one level index. It takes its price, name, fonts and textures from BoyShopPanel.
 * Except at index 4, it shows a button: an upgrade button with LevelItemClickListener when the
 * card is unlocked, otherwise an unlock button with HintButtonListener. That button is also
 * registered as a FocusItem in shopPanel.items. unlock() spends currency, swaps the button for the
 * upgrade one and saves. draw renders the frame, name and figure, plus price and progress for
 * locked cards, and caches the position that getX/getY report. Index 4 gets no price, progress,
 * button, focus item or touch listener.
 */
package cn.melvonix.award;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.actor.FocusItem;
import cn.melvonix.menu.BoyShopPanel;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class ScreenContext extends Group {
    public TextureRegion figureRegion;
    public BoyShopPanel shopPanel;
    private TextureRegion background;
    public BitmapFont priceFont;
    public BitmapFont subFont;
    /**
     * Static, so every card shares one reference; each new card overwrites it with the shop
     * panel's name font.
     */
    private static BitmapFont nameFont;
    public UpgradePanel unlockPanel;
    public ImageButton button;
    public int levelIndex;
    public String levelName;
    public int price;
    private int progress;
    private Texture rankIcon;
    private BitmapFont rankFont;
    /**
     * Set on every draw; they read 0 until the card has been drawn once.
     */
    private float cachedX;
    private float cachedY;
    private AtlasRegion selectedRegion;
    private AtlasRegion frameRegion;
    /**
     * Set and replaced by LevelItemClickListener when the upgrade button is tapped.
     */
    UpgradePanel attributePanel;
    HintDialog hintDialog;
    /**
     * Chooses the button kind, what LevelItemTouchListener does on a tap, and whether draw shows
     * price and progress.
     */
    boolean unlocked;
    /**
     * The focus entry of the current button state; attachClickListener swaps the unlock entry for
     * the upgrade entry.
     */
    private FocusItem upgradeItem;
    private FocusItem unlockItem;

    public ScreenContext(BoyShopPanel shopPanel, int levelIndex) {
        super();
        this.levelIndex = levelIndex;
        this.shopPanel = shopPanel;
        // Index 4 skips the price lookup, so price stays 0 for it.
        if (levelIndex != 4) {
            this.price = this.shopPanel.prices[levelIndex];
        }

        this.priceFont = this.shopPanel.priceFont;
        this.levelName = this.shopPanel.boyNames[levelIndex];
        this.subFont = this.shopPanel.buyFont;
        this.rankIcon = this.shopPanel.patchTexture;
        this.rankFont = this.shopPanel.patchNumFont;
        this.setWidth(268.0F);
        this.setHeight(481.0F);
        // Index 4 skips this as well, so its progress stays 0.
        if (levelIndex != 4) {
            this.progress = SaveManager.userData.equipLevels[levelIndex];
        }

        if (this.progress >= 10) {
            SaveManager.userData.achievedFlags[levelIndex] = true;
        }

        TextureAtlas shopAtlas = shopPanel.boyAtlas;
        this.background = shopAtlas.findRegion("d02");
        TextureAtlas figureAtlas = shopPanel.buyAtlas;
        // Figure regions are named one past the index, so index 0 loads region "1".
        String figureName = String.valueOf(levelIndex + 1);
        this.figureRegion = figureAtlas.findRegion(figureName);
        nameFont = shopPanel.getNameFont();
        this.frameRegion = shopAtlas.findRegion("s002");
        this.selectedRegion = shopAtlas.findRegion("002");
        AtlasRegion activeUpgradeTex = shopAtlas.findRegion("s003");
        AtlasRegion disabledUpgradeTex = shopAtlas.findRegion("s004");
        AtlasRegion activeUnlockTex = shopAtlas.findRegion("s005");
        AtlasRegion disabledUnlockTex = shopAtlas.findRegion("s006");
        // Index 4 leaves this block entirely, so it has no button, no focus item and no touch
        // listener.
        if (levelIndex != 4) {
            this.unlocked = SaveManager.userData.achievedFlags[levelIndex];
            if (this.unlocked) {
                this.button = new ImageButton(new TextureRegionDrawable(activeUpgradeTex),
                    new TextureRegionDrawable(disabledUpgradeTex),
                    new TextureRegionDrawable(disabledUpgradeTex));
                this.button.setPosition(27.0F, 5.0F);
                this.button.setDisabled(true);
                attachClickListener(this.button);
            } else {
                this.button = new ImageButton(new TextureRegionDrawable(activeUnlockTex),
                    new TextureRegionDrawable(disabledUnlockTex),
                    new TextureRegionDrawable(disabledUnlockTex));
                this.button.setPosition(27.0F, 5.0F);
                this.button.setDisabled(true);
                HintButtonListener lockedListener = new HintButtonListener(this, this.button);
                this.button.addListener(lockedListener);
                // upgradeItem is still null in the constructor, so here the focus item is always
                // appended to shopPanel.items.
                if (this.upgradeItem != null) {
                    this.shopPanel.items.removeValue(this.upgradeItem, true);
                    this.shopPanel.items.insert(levelIndex,
                        this.unlockItem = new FocusItem(lockedListener,
                            this.button,
                            new Actor[]{this, this.shopPanel, this.shopPanel.scrollList}));
                } else {
                    this.shopPanel.items.add(this.unlockItem = new FocusItem(lockedListener,
                        this.button,
                        new Actor[]{this, this.shopPanel, this.shopPanel.scrollList}));
                }
            }

            // The button is a child of this group, so Group drawing renders it through super.draw.
            this.addActor(this.button);
            // Input events bubble from the button to this group, so this card-wide listener also
            // sees touches on the button.
            this.addListener(new LevelItemTouchListener(this));
        }
    }

    /**
     * Registers the upgrade click listener and its focus item. If a locked-state item exists, as
     * after unlock, it is swapped out and the new one inserted at levelIndex. That keeps
     * shopPanel.items in card order as long as each card holds exactly one entry.
     */
    private void attachClickListener(ImageButton button) {
        LevelItemClickListener clickListener = new LevelItemClickListener(this, button);
        button.addListener(clickListener);
        if (this.unlockItem != null) {
            this.shopPanel.items.removeValue(this.unlockItem, true);
            this.shopPanel.items.insert(this.levelIndex,
                this.upgradeItem = new FocusItem(clickListener,
                    button,
                    new Actor[]{this, this.shopPanel, this.shopPanel.scrollList}));
        } else {
            this.shopPanel.items.add(this.upgradeItem = new FocusItem(clickListener,
                button,
                new Actor[]{this, this.shopPanel, this.shopPanel.scrollList}));
        }
    }

    /**
     * Pays the price out of skillLevels[1]. With a balance of 500 and a price of 300, 200 remains; at
     * a balance of 299 nothing at all changes. The old button is removed before the new one is
     * added, so the card holds a single button child. Data is saved before the sound, snap and
     * buyBoy follow-ups.
     */
    protected final void unlock() {
        // The balance can go negative here; the check below decides.
        int remaining = SaveManager.userData.skillLevels[1] - this.price;
        if (remaining >= 0) {
            SaveManager.userData.skillLevels[1] = remaining;
            this.removeActor(this.button);
            AtlasRegion activeUpgradeTex = this.shopPanel.boyAtlas.findRegion("s003");
            AtlasRegion disabledUpgradeTex = this.shopPanel.boyAtlas.findRegion("s004");
            this.button = new ImageButton(new TextureRegionDrawable(activeUpgradeTex),
                new TextureRegionDrawable(disabledUpgradeTex),
                new TextureRegionDrawable(disabledUpgradeTex));
            this.button.setPosition(27.0F, 5.0F);
            this.button.setDisabled(true);
            this.attachClickListener(this.button);
            this.addActor(this.button);
            // From now on the card draws without price or badge, and card taps select the skill
            // instead of opening the panel.
            this.unlocked = true;
            SaveManager.userData.achievedFlags[this.levelIndex] = true;
            // Making this the current skill moves the selection marker to this card in draw.
            SaveManager.userData.skill = this.levelIndex;
            SaveManager.saveUserData();
            if (this.shopPanel.buySound != null) {
                this.shopPanel.buySound.play();
            }

            this.shopPanel.screen.cursor.popGroup();
            this.shopPanel.buyBoy();
        }
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
    }

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha) {
        // Remember the actual position; getX()/getY() return these cached values.
        float x = super.getX();
        this.cachedX = x;
        float y = super.getY();
        this.cachedY = y;
        batch.draw(this.frameRegion, x, y);
        // The selection marker appears only on the card whose index equals the saved skill.
        if (this.levelIndex == SaveManager.userData.skill) {
            batch.draw(this.selectedRegion, 225.0F + x, 420.0F + y);
        }

        // The name is centred on x+140; a name 100 wide has a half-width of 50, so it starts at
        // x+90.
        float textWidth = nameFont.getBounds(this.levelName).width;
        textWidth /= 2.0F;
        nameFont.draw(batch, this.levelName, x + 140.0F - textWidth, y + 433.0F);
        // The figure is centred on x+123; the integer division rounds down, so a region 101 wide
        // is shifted by 50 and starts at x+73.
        batch.draw(this.figureRegion, 123.0F + x - this.figureRegion.getRegionWidth() / 2, 80.0F + y);
        // Index 4 has no child button, so it skips the child drawing and the price and progress
        // overlay.
        if (this.levelIndex != 4) {
            super.draw(batch, parentAlpha);
            if (!this.unlocked) {
                // The price background is stretched to a fixed 45 by 50 whatever its region size.
                batch.draw(this.background, x + 45.0F, y + 15.0F, 45.0F, 50.0F);
                RenderUtils.drawAlignedText(this.priceFont,
                    batch,
                    String.valueOf(this.price),
                    x + 110.0F,
                    y + 57.0F,
                    2);
                float badgeX = x + 205.0F;
                float badgeY = y + 322.0F;
                batch.draw(this.rankIcon, badgeX, badgeY);
                // The progress reads as, for example, "3/10" beside the badge at a fixed offset
                // from the card corner.
                StringBuilder progressText = new StringBuilder(String.valueOf(this.progress));
                RenderUtils.drawAlignedText(this.rankFont,
                    batch,
                    progressText.append("/10").toString(),
                    badgeX + 10.0F,
                    badgeY + 25.0F,
                    2);
            }
        }
    }

    @Override
    public final float getX() {
        // Reports the position cached in draw rather than the actor's stored one.
        return this.cachedX;
    }

    @Override
    public final float getY() {
        return this.cachedY;
    }
}
