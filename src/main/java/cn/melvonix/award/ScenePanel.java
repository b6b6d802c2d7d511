/*
 * Draws one scene-selection tile with its background, scene picture, frame and a star count out of
 * 24. The constructor pulls the font, atlases and star total from SceneSelectScreen. It also
 * registers an invisible placeholder button in screen.selections so the tile can take focus there.
 */
package cn.melvonix.award;

import cn.melvonix.data.actor.FocusItem;
import cn.melvonix.screen.SceneSelectScreen;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class ScenePanel extends Group {
    private float posX, posY;
    
    private BitmapFont font;
    private TextureRegion background;
    private byte count;
    private TextureRegion sceneImage;
    private TextureRegion frameImage;

    public ScenePanel(SceneSelectScreen screen, TextureRegion background, int index) {
        font = screen.starFont;
        this.background = background;
        // The star total is narrowed to a byte, which holds values up to 127, enough for the 24
        // shown.
        count = (byte) screen.sceneStars[index];
        sceneImage = screen.sceneBgAtlas.findRegion("scene" + (index + 1));
        frameImage = screen.sceneAtlas.findRegion("frame");
        this.setWidth(347.0f);
        this.setHeight(346.0f);
        // The button has an empty drawable and is never added as a child; its position (173, 25)
        // gives the focus item a point near the tile's bottom centre.
        ImageButton button = new ImageButton(new TextureRegionDrawable());
        button.setPosition(173, 25);
        // The InputListener overrides nothing, so focusing or tapping this item triggers no action
        // by itself.
        screen.selections.add(new FocusItem(new InputListener(), button, this));
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
    }
    @Override
    public final void draw(SpriteBatch spriteBatch, float parentAlpha) {
        // The superclass draws first, so the background and scene images below would cover any
        // child actors.
        super.draw(spriteBatch, parentAlpha);
        posX = super.getX();
        posY = super.getY();
        spriteBatch.draw(background, posX, posY);
        spriteBatch.draw(sceneImage, posX + 22.0f, posY + 172.0f);
        spriteBatch.draw(frameImage, posX + 22.0f, posY + 172.0f);
        // The star text takes the parent's alpha, so it fades together with the panel; red, green
        // and blue are reset to white each frame.
        font.setColor(1.0f, 1.0f, 1.0f, parentAlpha);
        font.draw(spriteBatch, count + "/24", posX + 135.0f, posY + 115.0f);
    }

    /**
     * Returns the position cached by the last draw, which is 0 until the tile is first drawn.
     */
    @Override
    public final float getX() {
        return posX;
    }

    @Override
    public final float getY() {
        return posY;
    }
}
