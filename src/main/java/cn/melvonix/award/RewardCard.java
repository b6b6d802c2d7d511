/*
 * Builds the reward card revealed when the spin wheel stops, and decides the reward while it is
 * being constructed. The constructor rolls 0–1000 and picks an item image, an amount label and a
 * rewardKind, which RewardView turns into the wheel's stop angle. Item, pet and character rewards
 * go into SaveManager.userData at once. Gold and diamond amounts are wrapped in a grant that
 * RewardGrantTask applies when the rewardImage animation ends. That task also enables closeButton,
 * whose RewardCloseListener removes and disposes this card and its view.
 */
package cn.melvonix.award;

import cn.melvonix.data.SaveManager;
import cn.melvonix.data.UserData;
import cn.melvonix.data.actor.FocusItem;
import cn.melvonix.menu.ShopPanel;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public final class RewardCard extends Group implements Disposable {
    /**
     * equipIds, petIds and boyIds map a random index to a region name in equipAtlas, petAtlas and
     * boyAtlas. The same index selects the matching counter in userData.
     */
    private final String[] equipIds;
    private final String[] petIds;
    private final String[] boyIds;
    public Array buttonBindings;
    /**
     * goldSlot and diamondSlot tag the first element of a grant. RewardGrantTask compares only
     * against goldSlot, so any other tag credits the second counter.
     */
    int goldSlot;
    private int diamondSlot;
    ShopPanel shopPanel;
    /**
     * ShopPanel.KIND_GOLD selects the gold reward table; any other value selects the diamond
     * table.
     */
    private byte rewardType;
    private BitmapFont numberFont;
    private TextureAtlas equipAtlas;
    private TextureAtlas petAtlas;
    private TextureAtlas boyAtlas;
    ImageButton closeButton;
    private Animation[] sparkleAnimations;
    private int[][] sparklePositions;
    private Image rewardImage;
    private float stateTime;
    private float textX;
    private float textY;
    private boolean darkened;
    private float lightOffsetY;
    /**
     * Shifts the item image right by 25 for pet rewards. The gold table resets it to 0, and the
     * diamond table leaves its default 0 unless a pet is drawn.
     */
    private float bonusOffsetX;
    public TextureRegion itemRegion;
    public String amountText;
    /**
     * Index of the wheel slot for the drawn reward. RewardView multiplies it by 51 on the gold
     * wheel or by 45 on the diamond wheel to get the stop angle.
     */
    public int rewardKind;
    
    public RewardCard(final ShopPanel shopPanel, final RewardView view, final byte rewardType) {
        this.equipIds = new String[] { "33", "2", "4", "7", "1" };
        this.petIds = new String[] { "01", "02", "03", "04", "05", "06", "07", "08", "09", "010", "011", "012" };
        this.boyIds = new String[] { "1", "2", "3", "4" };
        this.buttonBindings = new Array();
        this.goldSlot = 0;
        this.diamondSlot = 1;
        this.shopPanel = shopPanel;
        this.rewardType = rewardType;
        final TextureAtlas atlas = shopPanel.getAtlas();
        final AtlasRegion cardRegion = atlas.findRegion("r1");
        this.setWidth(cardRegion.getRegionWidth());
        this.setHeight(cardRegion.getRegionHeight());
        this.numberFont = new BitmapFont(Gdx.files.internal("menu/award/awardNum.fnt"));
        this.equipAtlas = new TextureAtlas(Gdx.files.internal("menu/award/awardEquip"));
        this.petAtlas = new TextureAtlas(Gdx.files.internal("animal/pet"));
        this.boyAtlas = new TextureAtlas(Gdx.files.internal("boy/buy/buyBoy"));
        (this.closeButton = new ImageButton(new TextureRegionDrawable(atlas.findRegion("r3")), new TextureRegionDrawable(atlas.findRegion("r4")), new TextureRegionDrawable(atlas.findRegion("r4")))).setPosition(560.0f, 116.0f);
        this.closeButton.setDisabled(true);
        this.closeButton.setTouchable(Touchable.disabled);
        this.closeButton.setChecked(true);
        final RewardCloseListener rewardCloseListener = new RewardCloseListener(this, shopPanel, view);
        this.closeButton.addListener(rewardCloseListener);
        // This is the card's only focus entry; RewardGrantTask builds the focus group from
        // buttonBindings after the reveal.
        this.buttonBindings.add(new FocusItem(rewardCloseListener, this.closeButton, this));
        final Image image = new Image(cardRegion);
        image.setPosition(434.0f, 97.0f);
        this.addActor(image);
        this.addActor(this.closeButton);
        final AtlasRegion sparkleRegion = atlas.findRegion("rd1");
        // rd1 is cut into 5 columns by 2 rows and flattened row by row into exactly 10 frames, so
        // the sheet layout and the array size must agree.
        final TextureRegion[][] cells = sparkleRegion.split(sparkleRegion.getRegionWidth() / 5, sparkleRegion.getRegionHeight() / 2);
        final TextureRegion[] frames = new TextureRegion[10];
        int frame = 0;
        for (int i = 0; i < cells.length; ++i) {
            for (int j = 0; j < cells[0].length; ++j) {
                frames[frame] = cells[i][j];
                ++frame;
            }
        }
        this.sparkleAnimations = new Animation[17];
        this.sparklePositions = new int[17][2];
        for (int k = 0; k < this.sparkleAnimations.length; ++k) {
            // Each of the 17 sparkles gets a random position and its own frame duration between
            // 0.08 and 0.4 s, so they flicker out of step.
            final int sparkleX = MathUtils.random(130, 1180);
            final int sparkleY = MathUtils.random(40, 640);
            this.sparklePositions[k][0] = sparkleX;
            this.sparklePositions[k][1] = sparkleY;
            final float frameDuration = MathUtils.random(0.08f, 0.4f);
            (this.sparkleAnimations[k] = new Animation(frameDuration, frames)).setPlayMode(Animation.LOOP);
        }
        this.rewardImage = new Image(atlas.findRegion("rd2"));
        // rewardImage starts at triple scale near the lower left, then shrinks to scale 1 while
        // moving to (320, 457).
        this.rewardImage.setScale(3.0f, 3.0f);
        this.rewardImage.setPosition(150.0f, 10.0f);
        this.darkened = false;
        final UserData userData = SaveManager.userData;
        // Currency grant as {slot, amount}, applied once the reveal animation ends
        int[] grant;
        if (this.rewardType == ShopPanel.KIND_GOLD) {
            // MathUtils.random(1000) returns 0 to 1000 inclusive, so these ranges cover every
            // roll. 300–1000 is 701 values (about 70%); then 200–299 is 100, 120–199 is 80, 60–119
            // is 60, 30–59 is 30, 10–29 is 20 and 0–9 is 10.
            final int roll = MathUtils.random(1000);
            this.bonusOffsetX = 0.0f;
            if (roll >= 300 && roll <= 1000) {
                this.itemRegion = this.equipAtlas.findRegion("gold");
                this.amountText = "100";
                this.rewardKind = 1;
                grant = new int[] { this.goldSlot, Integer.parseInt(this.amountText) };
            }
            else if (roll >= 200 && roll < 300) {
                this.itemRegion = this.equipAtlas.findRegion("gold");
                this.amountText = "500";
                this.rewardKind = 6;
                grant = new int[] { this.goldSlot, Integer.parseInt(this.amountText) };
            }
            else if (roll >= 120 && roll < 200) {
                this.itemRegion = this.equipAtlas.findRegion("gold");
                this.amountText = "1000";
                this.rewardKind = 5;
                grant = new int[] { this.goldSlot, Integer.parseInt(this.amountText) };
            }
            else if (roll >= 60 && roll < 120) {
                this.itemRegion = this.equipAtlas.findRegion("gold");
                this.amountText = "2000";
                this.rewardKind = 3;
                grant = new int[] { this.goldSlot, Integer.parseInt(this.amountText) };
            }
            else if (roll >= 30 && roll < 60) {
                this.amountText = "2";
                final int equipIndex = MathUtils.random(0, this.equipIds.length - 1);
                this.itemRegion = this.equipAtlas.findRegion(this.equipIds[equipIndex]);
                // Adds 2 to the item counter at the same index as the chosen equipment id.
                userData.itemCounts[equipIndex] += 2;
                this.rewardKind = 4;
                grant = null;
            }
            else if (roll >= 10 && roll < 30) {
                this.bonusOffsetX = 25.0f;
                final int petIndex = MathUtils.random(0, this.petIds.length - 1);
                this.itemRegion = this.petAtlas.findRegion(this.petIds[petIndex]);
                // Pet counters stop at 4: a counter at 2 becomes 3 and the label reads 3/4, while
                // one already at 4 stays 4/4.
                if (userData.rewardCounts[petIndex] < 4) {
                    ++userData.rewardCounts[petIndex];
                }
                this.amountText = String.valueOf(userData.rewardCounts[petIndex]) + "/4";
                this.rewardKind = 2;
                grant = null;
            }
            else if (roll >= 0 && roll < 10) {
                this.itemRegion = this.equipAtlas.findRegion("diamond");
                this.amountText = "5";
                this.rewardKind = 0;
                grant = new int[] { this.diamondSlot, Integer.parseInt(this.amountText) };
            }
            else {
                grant = null;
            }
        }
        else {
            final int roll = MathUtils.random(1000);
            // Diamond table ranges: 500–1000 is 501 values (about half), 300–499 is 200, 200–299
            // is 100, 100–199 is 100, 60–99 is 40, 30–59 is 30, 10–29 is 20 and 0–9 is 10.
            if (roll >= 500 && roll <= 1000) {
                this.itemRegion = this.equipAtlas.findRegion("gold");
                this.amountText = "200";
                this.rewardKind = 7;
                grant = new int[] { this.goldSlot, Integer.parseInt(this.amountText) };
            }
            else if (roll < 500 && roll >= 300) {
                this.itemRegion = this.equipAtlas.findRegion("gold");
                this.amountText = "1000";
                this.rewardKind = 5;
                grant = new int[] { this.goldSlot, Integer.parseInt(this.amountText) };
            }
            else if (roll < 300 && roll >= 200) {
                this.itemRegion = this.equipAtlas.findRegion("gold");
                this.amountText = "2500";
                this.rewardKind = 3;
                grant = new int[] { this.goldSlot, Integer.parseInt(this.amountText) };
            }
            else if (roll < 200 && roll >= 100) {
                this.amountText = "5";
                final int equipIndex = MathUtils.random(0, this.equipIds.length - 1);
                this.itemRegion = this.equipAtlas.findRegion(this.equipIds[equipIndex]);
                // This table adds 5 items instead of 2.
                userData.itemCounts[equipIndex] += 5;
                this.rewardKind = 1;
                grant = null;
            }
            else if (roll < 100 && roll >= 60) {
                this.itemRegion = this.equipAtlas.findRegion("diamond");
                this.amountText = "5";
                this.rewardKind = 6;
                grant = new int[] { this.diamondSlot, Integer.parseInt(this.amountText) };
            }
            else if (roll < 60 && roll >= 30) {
                this.bonusOffsetX = 25.0f;
                final int petIndex = MathUtils.random(0, this.petIds.length - 1);
                this.itemRegion = this.petAtlas.findRegion(this.petIds[petIndex]);
                if (userData.rewardCounts[petIndex] < 4) {
                    ++userData.rewardCounts[petIndex];
                }
                this.amountText = String.valueOf(userData.rewardCounts[petIndex]) + "/4";
                // rewardKind numbers belong to each table separately. 0 is the diamond reward on
                // the gold wheel but the pet reward on this one.
                this.rewardKind = 0;
                grant = null;
            }
            else if (roll < 30 && roll >= 10) {
                final int boyIndex = MathUtils.random(0, this.boyIds.length - 1);
                this.itemRegion = this.boyAtlas.findRegion(this.boyIds[boyIndex]);
                // Character rewards raise equipLevels at the chosen index, capped at 10, and draw
                // the portrait darkened.
                if (userData.equipLevels[boyIndex] < 10) {
                    ++userData.equipLevels[boyIndex];
                }
                this.amountText = String.valueOf(userData.equipLevels[boyIndex]) + "/10";
                this.rewardKind = 2;
                this.darkened = true;
                grant = null;
            }
            else if (roll < 10 && roll >= 0) {
                this.itemRegion = this.equipAtlas.findRegion("diamond");
                this.amountText = "20";
                this.rewardKind = 4;
                grant = new int[] { this.diamondSlot, Integer.parseInt(this.amountText) };
            }
            else {
                grant = null;
            }
        }
        // Scale and move run together over 0.2 s; the grant task runs only after both finish.
        final ScaleToAction scaleTo = Actions.scaleTo(1.0f, 1.0f, 0.2f);
        final MoveToAction moveTo = Actions.moveTo(320.0f, 457.0f, 0.2f);
        final RunnableAction run = Actions.run(new RewardGrantTask(this, grant));
        this.rewardImage.addAction(Actions.sequence(Actions.parallel(scaleTo, moveTo), run));
    }
    
    @Override
    public final void act(final float delta) {
        super.act(delta);
        // rewardImage is not a child of this group, so its actions must be advanced here or the
        // reveal and the grant would never run.
        this.rewardImage.act(delta);
    }
    
    @Override
    public final void dispose() {
        // Frees only what this card loaded. The atlas from shopPanel.getAtlas() is not touched.
        this.numberFont.dispose();
        this.equipAtlas.dispose();
        this.petAtlas.dispose();
        this.boyAtlas.dispose();
    }
    
    @Override
    public final void draw(final SpriteBatch spriteBatch, final float parentAlpha) {
        super.draw(spriteBatch, parentAlpha);
        // Sparkle time follows the graphics delta and advances once per drawn frame.
        this.stateTime += Gdx.graphics.getDeltaTime();
        for (int i = 0; i < this.sparkleAnimations.length; ++i) {
            spriteBatch.draw(this.sparkleAnimations[i].getKeyFrame(this.stateTime), this.sparklePositions[i][0], this.sparklePositions[i][1], 70.0f, 70.0f);
        }
        if (this.darkened) {
            // Tints the character portrait 70% black. The colour is reset to white at parentAlpha
            // right after, so later draws are not tinted.
            spriteBatch.setColor(0.0f, 0.0f, 0.0f, 0.7f);
        }
        // Drawn 170 by 170 at x = 605 minus half the region's width, plus bonusOffsetX. For
        // example, a 120-wide region gives x = 545.
        spriteBatch.draw(this.itemRegion, this.bonusOffsetX + (605 - this.itemRegion.getRegionWidth() / 2), this.lightOffsetY + 360.0f, 170.0f, 170.0f);
        if (this.darkened) {
            spriteBatch.setColor(1.0f, 1.0f, 1.0f, parentAlpha);
        }
        // Drawn after the item, so the reveal image sits on top of it.
        this.rewardImage.draw(spriteBatch, parentAlpha);
        final String amountLabel = "+ " + this.amountText;
        // Centres the label on x 630; a 60-wide "+ 100" starts at x 600.
        this.textX = 630.0f - this.numberFont.getBounds(amountLabel).width / 2.0f;
        this.textY = 280.0f;
        this.numberFont.draw(spriteBatch, amountLabel, this.textX, this.textY);
    }
}
