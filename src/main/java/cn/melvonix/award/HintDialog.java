/*
 * Builds the two-button purchase prompt for a card. The constructor compares the saved diamonds
 * with the card's price and wires either buy/cancel or shop/close listeners onto identical buttons
 * at identical positions. Each branch records two FocusItems in actions, cancel or close first,
 * which HintButtonListener turns into the cursor's focus group. draw renders the children and then
 * centres a message chosen by the affordable flag. The listeners remove the dialog from the shop
 * panel and call dispose.
 */
package cn.melvonix.award;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.actor.FocusItem;

/**
 * Asks whether to spend diamonds on hints, or offers the shop when there are too few. It owns its
 * atlas and dispose releases it. The background comes from the shop's shared boyAtlas and is not
 * released here.
 */
public final class HintDialog extends Group {
    /**
     * Shared context supplying the shop panel, price, level name, font and the current hintDialog
     * reference.
     */
    ScreenContext card;
    public final TextureAtlas atlas;
    private float panelX = 108f;
    private float panelY = 75f;
    /**
     * Holds the FocusItems in the order close-or-cancel, then buy-or-shop; the index
     * HintButtonListener selects depends on that order.
     */
    public Array actions = new Array();
    private TextureRegion background;
    /**
     * Set once by the constructor; draw reads it to pick the prompt text.
     */
    private boolean affordable;
    /**
     * Package-visible so the listeners can hit-test releases against these buttons.
     */
    ImageButton buyButton;
    ImageButton cancelButton;

    public HintDialog(ScreenContext card) {
        this.card = card;
        this.atlas = new TextureAtlas(Gdx.files.internal("menu/hint"));
        this.background = this.card.shopPanel.boyAtlas.findRegion("t011");
        Image backgroundImage = new Image(this.background);
        // With the panel at (108, 75), the buy button lands at (598, 128) and the cancel button at
        // (291, 128).
        backgroundImage.setPosition(panelX, panelY);
        this.addActor(backgroundImage);
        // Affordable when skillLevels[1], the diamonds, is at least the card's price; 5
        // diamonds against a cost of 5 counts as affordable.
        if (SaveManager.userData.skillLevels[1] - this.card.price >= 0) {
            this.affordable = true;
            // The down and checked drawables both use region "3", so pressed and checked look the
            // same.
            this.buyButton = new ImageButton(new TextureRegionDrawable(this.atlas.findRegion("2")), new TextureRegionDrawable(this.atlas.findRegion("3")), new TextureRegionDrawable(this.atlas.findRegion("3")));
            this.buyButton.setPosition(this.panelX + 490f, this.panelY + 53f);
            this.buyButton.setDisabled(true);
            BuyConfirmListener buyListener = new BuyConfirmListener(this);
            this.buyButton.addListener(buyListener);
            this.addActor(this.buyButton);
            this.cancelButton = new ImageButton(new TextureRegionDrawable(this.atlas.findRegion("4")), new TextureRegionDrawable(this.atlas.findRegion("5")), new TextureRegionDrawable(this.atlas.findRegion("5")));
            this.cancelButton.setPosition(this.panelX + 183f, this.panelY + 53f);
            this.cancelButton.setDisabled(true);
            CancelListener cancelListener = new CancelListener(this);
            this.cancelButton.addListener(cancelListener);
            FocusItem cancelItem = new FocusItem(cancelListener, this.cancelButton, this.card.shopPanel);
            cancelItem.secondaryListener = cancelListener;
            this.actions.add(cancelItem);
            FocusItem buyItem = new FocusItem(buyListener, this.buyButton, this.card.shopPanel);
            // Both items carry the cancel listener as their secondary listener, whichever one is
            // selected.
            buyItem.secondaryListener = cancelListener;
            this.actions.add(buyItem);
            this.addActor(this.cancelButton);
        } else {
            this.affordable = false;
            this.buyButton = new ImageButton(new TextureRegionDrawable(this.atlas.findRegion("2")), new TextureRegionDrawable(this.atlas.findRegion("3")), new TextureRegionDrawable(this.atlas.findRegion("3")));
            this.buyButton.setPosition(this.panelX + 490f, this.panelY + 53f);
            this.buyButton.setDisabled(true);
            // In this branch the right-hand button opens the shop instead of buying.
            ShopRedirectListener shopListener = new ShopRedirectListener(this);
            this.buyButton.addListener(shopListener);
            this.addActor(this.buyButton);
            this.cancelButton = new ImageButton(new TextureRegionDrawable(this.atlas.findRegion("4")), new TextureRegionDrawable(this.atlas.findRegion("5")), new TextureRegionDrawable(this.atlas.findRegion("5")));
            this.cancelButton.setPosition(this.panelX + 183f, this.panelY + 53f);
            this.cancelButton.setDisabled(true);
            CloseListener closeListener = new CloseListener(this);
            this.cancelButton.addListener(closeListener);
            this.addActor(this.cancelButton);
            FocusItem closeItem = new FocusItem(closeListener, this.cancelButton, this.card.shopPanel);
            closeItem.secondaryListener = closeListener;
            this.actions.add(closeItem);
            FocusItem shopItem = new FocusItem(shopListener, this.buyButton, this.card.shopPanel);
            shopItem.secondaryListener = closeListener;
            this.actions.add(shopItem);
        }

    }

    /**
     * Called by each closing listener after it removes the dialog; the button drawables reference
     * this atlas, so the dialog must not be drawn afterwards.
     */
    public final void dispose() {
        this.atlas.dispose();
    }

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The message is rebuilt every frame, so changes to the price or name show at once.
        String message;
        if (!this.affordable) {
            message = "钻石不足,是否购买?";
        } else {
            message = "花费" + this.card.price + "钻石购买" + this.card.levelName + ",确定吗?";
        }

        // Centred on x = panelX + 422 = 530: a message 200 wide starts at x 430, drawn at y 295.
        this.card.subFont.draw(batch, message, this.panelX + 422f - this.card.subFont.getBounds(message).width / 2f, this.panelY + 220f);
    }
}
