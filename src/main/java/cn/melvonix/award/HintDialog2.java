/*
 * Builds a two-button hint panel as a scene2d group: an optional full-screen dark image, a panel
 * from the menu/hint atlas, two image buttons and an optional picture above the text. Callers
 * construct it, then call bindListeners to attach the button listeners and collect FocusItem
 * entries for cursor navigation. draw centres the text on the panel every frame. dispose removes
 * the group and frees the atlas, the dark texture and the font passed in, so the dialog owns that
 * font once it is constructed.
 */
package cn.melvonix.award;

import cn.melvonix.data.actor.FocusItem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public final class HintDialog2 extends Group implements Disposable {
    /**
     * Panel origin in stage coordinates; the buttons, picture and text are all placed relative to
     * it.
     */
    private float panelX = 320.0f;
    private float panelY = 192.0f;
    public Array listenerBindings = new Array();
    private Texture darkTexture;
    public TextureAtlas atlas;
    private TextureRegion panelRegion;
    private Image panelImage;
    public ImageButton rightButton;
    public ImageButton leftButton;
    private BitmapFont font;
    private String text;
    
    public HintDialog2(final TextureRegion region, final BitmapFont font, final String text, final boolean darken) {
        // The dark image is added first, so it is drawn beneath the panel and buttons.
        if (darken) {
            this.darkTexture = new Texture(Gdx.files.internal("menu/dark.png"));
            this.addActor(new Image(this.darkTexture));
        }
        this.atlas = new TextureAtlas(Gdx.files.internal("menu/hint"));
        this.panelRegion = this.atlas.findRegion("1");
        this.panelImage = new Image(this.panelRegion);
        this.panelImage.setPosition(this.panelX, this.panelY);
        this.addActor(this.panelImage);
        this.rightButton = new ImageButton(new TextureRegionDrawable(this.atlas.findRegion("2")), new TextureRegionDrawable(this.atlas.findRegion("3")), new TextureRegionDrawable(this.atlas.findRegion("3")));
        this.rightButton.setPosition(this.panelX + 400.0f, this.panelY + 53.0f);
        // Disabling stops the button from toggling its own checked state on click. The bound
        // listeners still receive touches and test the release point themselves.
        this.rightButton.setDisabled(true);
        this.leftButton = new ImageButton(new TextureRegionDrawable(this.atlas.findRegion("4")), new TextureRegionDrawable(this.atlas.findRegion("5")), new TextureRegionDrawable(this.atlas.findRegion("5")));
        this.leftButton.setPosition(this.panelX + 87.0f, this.panelY + 53.0f);
        this.leftButton.setDisabled(true);
        this.addActor(this.rightButton);
        this.addActor(this.leftButton);
        this.font = font;
        this.text = text;
        if (region != null) {
            final Image image = new Image(region);
            // Centres the picture horizontally on the panel. For example, a 600-wide panel and a
            // 100-wide picture give x = 300 - 50 + 320 = 570, placed 180 above the panel's bottom.
            image.setPosition(this.panelImage.getWidth() / 2.0f - image.getWidth() / 2.0f + this.panelX, this.panelY + 180.0f);
            this.addActor(image);
        }
    }
    
    /**
     * rightListener goes on the right button and leftListener on the left. The left entry is added
     * first, so it comes first in focus order. Both entries carry leftListener as
     * secondaryListener.
     */
    public final void bindListeners(final InputListener rightListener, final InputListener leftListener) {
        this.rightButton.addListener(rightListener);
        this.leftButton.addListener(leftListener);
        final FocusItem leftItem = new FocusItem(leftListener, this.leftButton, this);
        leftItem.secondaryListener = leftListener;
        this.listenerBindings.add(leftItem);
        final FocusItem rightItem = new FocusItem(rightListener, this.rightButton, this);
        rightItem.secondaryListener = leftListener;
        this.listenerBindings.add(rightItem);
    }
    
    @Override
    public final void dispose() {
        this.remove();
        this.atlas.dispose();
        // font is null when none was passed, and darkTexture is null when darken was false, so
        // each is checked before disposal.
        if (this.font != null) {
            this.font.dispose();
        }
        if (this.darkTexture != null) {
            this.darkTexture.dispose();
        }
    }
    
    @Override
    public final void draw(final SpriteBatch spriteBatch, final float alpha) {
        super.draw(spriteBatch, alpha);
        if (this.font != null) {
            final BitmapFont.TextBounds bounds = this.font.getBounds(this.text);
            // Centres the text on the panel. Half the text height is added to the midline because
            // BitmapFont draws downward from the given y.
            this.font.draw(spriteBatch, this.text, this.panelX + this.panelImage.getWidth() / 2.0f - bounds.width / 2.0f, this.panelY + this.panelImage.getHeight() / 2.0f + bounds.height / 2.0f);
        }
    }
}
