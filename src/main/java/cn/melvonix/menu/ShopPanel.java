/*
 * Shows the two-offer shop page: gold on the left and diamonds on the right, each with an animated
 * coin behind its icon and a price label. Each button carries either a purchase listener or a
 * shortage listener, and act swaps between them on the frame the balance crosses the price,
 * rebuilding the matching FocusItem and, subject to its check, the focus navigator through
 * queueActions. Purchase listeners set purchased and purchaseDialog here; shortage listeners open
 * a dialog and push their own navigator onto game.cursor.
 */
package cn.melvonix.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import cn.melvonix.award.RewardView;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.actor.FocusGroup;
import cn.melvonix.data.actor.FocusItem;
import cn.melvonix.data.actor.FocusNavigator;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.GameConfig;

public final class ShopPanel extends Group implements Disposable {

    /**
     * Passed to RewardView by the purchase listeners to say which offer was bought.
     */
    public static byte KIND_DIAMOND = 0;
    public static byte KIND_GOLD = 1;
    /**
     * True while goldButton carries goldShortageListener, false while it carries
     * goldPurchaseListener. It starts false to match the constructor.
     */
    private boolean goldShort;
    /**
     * Same rule as goldShort, for diamondButton and the diamond listeners.
     */
    private boolean diamondShort;
    /**
     * Set by either purchase listener; once true, draw stops painting the coin animation under
     * both icons. Nothing shown resets it.
     */
    public boolean purchased;
    /**
     * The view opened by the last purchase; while it is non-null, act skips the focus rebuild.
     */
    public RewardView purchaseDialog;
    private float stateTime;
    private TextureRegion currentFrame;
    private FocusNavigator navigator;
    /**
     * Both prices drive the affordability checks in act and the labels in draw. The purchase
     * listeners deduct their own literals, 500 and 15, so changing these fields alone does not
     * change what a purchase takes.
     */
    private final int goldPrice = 500;
    private final int diamondPrice = 15;
    public Array rewards;
    /**
     * Focus entries for the buttons, index 0 gold and index 1 diamond, each paired with the
     * listener its button currently carries.
     */
    private FocusItem[] buttonHandlers;
    public GameConfig game;
    private Texture backgroundTexture;
    private TextureAtlas awardAtlas;
    private AtlasRegion backdrop;
    private AtlasRegion leftIcon;
    private AtlasRegion rightIcon;
    private AtlasRegion badge;
    /**
     * 金币购买按钮。
     */
    ImageButton goldButton;
    /**
     * 钻石购买按钮。
     */
    ImageButton diamondButton;
    private Animation coinAnimation;
    private InputListener goldPurchaseListener;
    private InputListener goldShortageListener;
    private InputListener diamondPurchaseListener;
    private InputListener diamondShortageListener;
    private BitmapFont font;

    public ShopPanel(GameConfig gameConfig) {
        this.rewards = new Array();
        this.buttonHandlers = new FocusItem[2];
        this.game = gameConfig;
        this.backgroundTexture = new Texture(Gdx.files.internal("menu/dark.png"));
        Image backgroundImage = new Image(this.backgroundTexture);
        backgroundImage.setPosition(0, 0);
        // The darkened backdrop goes straight onto the stage rather than into this group, so it is
        // not moved or removed with the panel; dispose still frees its texture.
        gameConfig.stage.addActor(backgroundImage);
        this.awardAtlas = new TextureAtlas(Gdx.files.internal("menu/award/award"));
        this.backdrop = this.awardAtlas.findRegion("007");
        this.leftIcon = this.awardAtlas.findRegion("008");
        this.rightIcon = this.awardAtlas.findRegion("009");
        this.badge = this.awardAtlas.findRegion("d010");
        TextureRegion goldNormal = this.awardAtlas.findRegion("001");
        TextureRegion goldPressed = this.awardAtlas.findRegion("002");
        this.goldButton = new ImageButton(new TextureRegionDrawable(goldNormal), new TextureRegionDrawable(goldPressed),
            new TextureRegionDrawable(goldPressed));
        this.goldButton.setPosition(226.0F, 80.0F);
        this.goldButton.setDisabled(true);
        this.addActor(this.goldButton);
        TextureRegion diamondNormal = this.awardAtlas.findRegion("003");
        TextureRegion diamondPressed = this.awardAtlas.findRegion("004");
        this.diamondButton = new ImageButton(new TextureRegionDrawable(diamondNormal), new TextureRegionDrawable(diamondPressed),
            new TextureRegionDrawable(diamondPressed));
        this.diamondButton.setPosition(813.0F, 80.0F);
        this.diamondButton.setDisabled(true);
        this.addActor(this.diamondButton);
        TextureRegion coinStrip = this.awardAtlas.findRegion("d1");
        // Splits the strip into left and right halves; the two halves become the frames, shown 0.4
        // s each, for a 0.8 s loop.
        TextureRegion[][] coinFrames = coinStrip.split(coinStrip.getRegionWidth() / 2, coinStrip.getRegionHeight());
        TextureRegion[] frames = new TextureRegion[]{coinFrames[0][0], coinFrames[0][1]};
        this.coinAnimation = new Animation(0.4F, frames);
        this.coinAnimation.setPlayMode(Animation.LOOP);
        this.goldPurchaseListener = new GoldPurchaseListener(this);
        this.goldShortageListener = new GoldShortageListener(this);
        this.diamondPurchaseListener = new DiamondPurchaseListener(this);
        this.diamondShortageListener = new DiamondShortageListener(this);
        this.font = new BitmapFont(Gdx.files.internal("menu/buygold/coinprice.fnt"));
        // Each button starts with its purchase listener, matching goldShort and diamondShort being
        // false; the first act installs the shortage listener if the balance is already short.
        this.goldButton.addListener(this.goldPurchaseListener);
        this.diamondButton.addListener(this.diamondPurchaseListener);
        this.buttonHandlers[0] = new FocusItem(this.goldPurchaseListener, this.goldButton, this);
        this.buttonHandlers[0].secondaryListener = gameConfig.topMenuPanel.entries.get(0).primaryListener;
        this.buttonHandlers[1] = new FocusItem(this.diamondPurchaseListener, this.diamondButton, this);
        this.buttonHandlers[1].secondaryListener = gameConfig.topMenuPanel.entries.get(0).primaryListener;
    }

    /**
     * Rebuilds focus for the page. The first call pushes a navigator holding only the button
     * group. Later calls build a fresh navigator with the top-menu entries as group 0 and the
     * buttons as group 1, select group 1 and replace the cursor's current navigator with it.
     */
    public final void queueActions() {
        if (this.navigator != null) {
            this.navigator = new FocusNavigator();
            this.navigator.addGroup(new FocusGroup(RenderUtils.mergeArrays(this.game.topMenuPanel.entries)));
            this.navigator.addGroup(new FocusGroup(this.buttonHandlers));
            this.navigator.currentGroup = 1;
            this.game.cursor.replace(this.navigator);
        }
        else {
            this.navigator = new FocusNavigator();
            this.navigator.addGroup(new FocusGroup(this.buttonHandlers));
            this.navigator.currentGroup = 1;
            this.game.cursor.pushGroup(this.navigator);
        }
    }

    @Override
    public final void act(final float delta) {
        boolean revalidateActions = false;
        // The gold balance is read from skillLevels[0]. Example: 600 with goldShort false gives
        // 100 >= 0, so nothing changes; after a purchase leaves 100, 100 - 500 < 0 runs this
        // branch once, and the flag stops it running again until the balance recovers.
        if (SaveManager.userData.skillLevels[0] - this.goldPrice < 0 && !this.goldShort) {
            this.goldShort = true;
            this.goldButton.removeListener(this.goldPurchaseListener);
            this.goldButton.addListener(this.goldShortageListener);
            // Rebuilt so the focus entry is paired with the listener just put on the button.
            this.buttonHandlers[0] = new FocusItem(this.goldShortageListener, this.goldButton, this);
            this.buttonHandlers[0].secondaryListener = this.game.topMenuPanel.entries.get(0).primaryListener;
            revalidateActions = true;
        }
        else if (SaveManager.userData.skillLevels[0] - this.goldPrice >= 0 && this.goldShort) {
            this.goldShort = false;
            this.goldButton.removeListener(this.goldShortageListener);
            this.goldButton.addListener(this.goldPurchaseListener);
            this.buttonHandlers[0] = new FocusItem(this.goldPurchaseListener, this.goldButton, this);
            this.buttonHandlers[0].secondaryListener = this.game.topMenuPanel.entries.get(0).primaryListener;
            revalidateActions = true;
        }
        // The diamond balance is read from skillLevels[1] and checked against 15, with
        // diamondShort guarding the swap the same way.
        if (SaveManager.userData.skillLevels[1] - this.diamondPrice < 0 && !this.diamondShort) {
            this.diamondShort = true;
            this.diamondButton.removeListener(this.diamondPurchaseListener);
            this.diamondButton.addListener(this.diamondShortageListener);
            this.buttonHandlers[1] = new FocusItem(this.diamondShortageListener, this.diamondButton, this);
            this.buttonHandlers[1].secondaryListener = this.game.topMenuPanel.entries.get(0).primaryListener;
            revalidateActions = true;
        }
        else if (SaveManager.userData.skillLevels[1] - this.diamondPrice >= 0 && this.diamondShort) {
            this.diamondShort = false;
            this.diamondButton.removeListener(this.diamondShortageListener);
            this.diamondButton.addListener(this.diamondPurchaseListener);
            this.buttonHandlers[1] = new FocusItem(this.diamondPurchaseListener, this.diamondButton, this);
            this.buttonHandlers[1].secondaryListener = this.game.topMenuPanel.entries.get(0).primaryListener;
            revalidateActions = true;
        }
        // Focus is rebuilt only on a frame where a swap happened. If a dialog is open or another
        // navigator sits above this page's own, no rebuild occurs until the next swap.
        if (revalidateActions && this.purchaseDialog == null && this.game.cursor.getNavigator() == this.navigator) {
            this.queueActions();
        }
        super.act(delta);
    }

    public final TextureAtlas getAtlas() {
        return this.awardAtlas;
    }

    public final GameConfig getGame() {
        return this.game;
    }

    @Override
    public final void dispose() {
        // The buttons and drawn regions come from awardAtlas, so the panel must not be drawn after
        // this.
        this.awardAtlas.dispose();
        this.font.dispose();
        this.backgroundTexture.dispose();
    }

    @Override
    public final void draw(SpriteBatch batch, final float parentAlpha) {
        // Time is taken from Gdx.graphics in draw, so the coin animation advances only while the
        // panel is drawn.
        this.stateTime += Gdx.graphics.getDeltaTime();
        this.currentFrame = this.coinAnimation.getKeyFrame(this.stateTime);
        // The right-hand offer repeats the left one shifted by 590 on x: 140 to 730, 191 to 781,
        // 265 to 855.
        batch.draw(this.backdrop, 140.0F, 57.0F);
        // The coin frame is drawn before the icon at the same point, so the icon sits on top of
        // it.
        if (!this.purchased) {
            batch.draw(this.currentFrame, 191.0F, 164.0F);
        }
        batch.draw(this.leftIcon, 191.0F, 164.0F);
        batch.draw(this.badge, 265.0F, 232.0F);
        batch.draw(this.backdrop, 730.0F, 57.0F);
        if (!this.purchased) {
            batch.draw(this.currentFrame, 781.0F, 164.0F);
        }
        batch.draw(this.rightIcon, 781.0F, 164.0F);
        batch.draw(this.badge, 855.0F, 232.0F);
        // The buttons are drawn here, after the backdrops and before the price labels, so the
        // labels appear over them.
        super.draw(batch, parentAlpha);
        this.font.setColor(0.53F, 0.32F, 0.0F, 1.0F);
        this.font.draw(batch, Integer.toString(diamondPrice), 930.0F, 135.0F);
        this.font.draw(batch, Integer.toString(goldPrice), 340.0F, 137.0F);
        this.font.setColor(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
