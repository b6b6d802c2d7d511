/*
 * Runs the spin-wheel reward sequence behind a dark overlay. The constructor creates the
 * RewardCard, reads its rewardKind to set the stop angle, and pushes a focus group that does
 * nothing while the wheel spins. act steps through three phases, and the last one adds the card as
 * a child. RewardCloseListener later disposes this view, which removes the overlay and the view
 * and frees what it loaded.
 */
package cn.melvonix.award;

import cn.melvonix.data.actor.FocusGroup;
import cn.melvonix.data.actor.FocusItem;
import cn.melvonix.data.actor.FocusNavigator;
import cn.melvonix.menu.ShopPanel;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;

public final class RewardView extends Group implements Disposable {
    /**
     * Position of the rotating wheel sprite; the circle and light images are drawn at fixed
     * offsets from it.
     */
    private float centerX = 340.0f;
    private float centerY = 40.0f;
    private ShopPanel shopPanel;
    private byte rewardType;
    private TextureAtlas rotateAtlas;
    private TextureRegion circleRegion;
    private TextureRegion lightRegion;
    private TextureAtlas pointerAtlas;
    private Animation pointerAnimation;
    private Texture darkTexture;
    private Image darkImage;
    private Sprite rewardSprite;
    public RewardCard card;
    private float elapsed;
    /**
     * 0 is the delay and fast spin, 1 the slow spin to targetAngle, and 2 the wait before showing
     * the card. phase never goes past 2.
     */
    private int phase;
    private float targetAngle;
    private float frameDelta;
    
    public RewardView(final ShopPanel shopPanel, final byte rewardType) {
        this.shopPanel = shopPanel;
        this.rewardType = rewardType;
        this.rotateAtlas = new TextureAtlas(Gdx.files.internal("menu/award/rotate"));
        this.circleRegion = this.rotateAtlas.findRegion("circle");
        this.lightRegion = this.rotateAtlas.findRegion("light");
        this.pointerAtlas = new TextureAtlas(Gdx.files.internal("menu/award/pointer"));
        this.pointerAnimation = new Animation(0.08f, this.pointerAtlas.findRegions("pointer"));
        this.pointerAnimation.setPlayMode(Animation.LOOP);
        this.darkTexture = new Texture(Gdx.files.internal("menu/dark.png"));
        this.darkImage = new Image(this.darkTexture);
        // The overlay goes straight onto the game stage, not into this group, so dispose must
        // remove it separately.
        shopPanel.getGame().stage.addActor(this.darkImage);
        if (rewardType == ShopPanel.KIND_GOLD) {
            (this.rewardSprite = this.rotateAtlas.createSprite("cgold")).setPosition(this.centerX, this.centerY);
            this.rewardSprite.setOrigin(this.rewardSprite.getRegionWidth() / 2, this.rewardSprite.getRegionHeight() / 2);
        }
        else {
            (this.rewardSprite = this.rotateAtlas.createSprite("cdiamond")).setPosition(this.centerX, this.centerY);
            this.rewardSprite.setOrigin(this.rewardSprite.getRegionWidth() / 2, this.rewardSprite.getRegionHeight() / 2);
            // The diamond wheel starts at 90 degrees, so phase 0 reaches 360 after 270 degrees of
            // spin.
            this.rewardSprite.setRotation(90.0f);
        }
        this.card = new RewardCard(this.shopPanel, this, this.rewardType);
        final int rewardKind = this.card.rewardKind;
        // The wheel stops on the slot matching the drawn reward
        if (this.rewardType == ShopPanel.KIND_GOLD) {
            // For example, gold rewardKind 6 gives 306 degrees and diamond rewardKind 7 gives 315.
            this.targetAngle = rewardKind * 51;
        }
        else {
            this.targetAngle = rewardKind * 45;
        }
        System.out.println("value:" + rewardKind + "--end:" + this.targetAngle);
        // An empty button at the cursor's current position with a listener that does nothing, so
        // the pushed group holds focus without any effect.
        final ImageButton placeholder = new ImageButton(new TextureRegionDrawable());
        placeholder.setPosition(shopPanel.game.cursor.cursorX, shopPanel.game.cursor.cursorY);
        final FocusNavigator focusNavigator = new FocusNavigator();
        focusNavigator.addGroup(new FocusGroup(new FocusItem(new InputListener(), placeholder)));
        shopPanel.game.cursor.pushGroup(focusNavigator);
    }
    
    @Override
    public final void act(final float delta) {
        // Uses the graphics delta, not act's. elapsed also drives the pointer animation.
        this.elapsed += (this.frameDelta = Gdx.graphics.getDeltaTime());
        switch (this.phase) {
            // Fast spin after a short delay, then slow down to the target, then show the card
            case 0: {
                if (this.elapsed > 1.0f) {
                    this.rewardSprite.rotate(this.frameDelta * 180.0f);
                    if (this.rewardSprite.getRotation() >= 360.0f) {
                        ++this.phase;
                        break;
                    }
                    break;
                }
                else {
                    break;
                }
            }
            case 1: {
                this.rewardSprite.rotate(this.frameDelta * 90.0f);
                // Sprite rotation keeps growing past 360 instead of wrapping, so one full turn is
                // subtracted. For example, targetAngle 153 stops once rotation reaches 513.
                if (this.rewardSprite.getRotation() - 360.0f >= this.targetAngle) {
                    // Resetting elapsed makes phase 2's two-second wait count from the stop.
                    this.elapsed = 0.0f;
                    ++this.phase;
                    break;
                }
                break;
            }
            case 2: {
                if (this.elapsed > 2.0f && this.card != null) {
                    this.addActor(this.card);
                    // Clearing card makes the add happen once; from then on the card lives only as
                    // a child of this group.
                    this.card = null;
                    break;
                }
                break;
            }
        }
        super.act(delta);
    }
    
    @Override
    public final void dispose() {
        this.darkImage.remove();
        this.remove();
        this.rotateAtlas.dispose();
        this.pointerAtlas.dispose();
        this.darkTexture.dispose();
    }
    
    @Override
    public final void draw(final SpriteBatch spriteBatch, final float parentAlpha) {
        // The wheel, pointer and overlays are drawn before super.draw, so the card child appears
        // on top.
        this.rewardSprite.draw(spriteBatch);
        spriteBatch.draw(this.pointerAnimation.getKeyFrame(this.elapsed), 307.0f, 340.0f);
        spriteBatch.draw(this.circleRegion, this.centerX + 295.0f, this.centerY + 295.0f);
        spriteBatch.draw(this.lightRegion, this.centerX + 350.0f, this.centerY + 340.0f);
        super.draw(spriteBatch, parentAlpha);
    }
}
