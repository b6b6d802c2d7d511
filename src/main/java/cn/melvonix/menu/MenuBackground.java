/*
 * Draws the animated menu backdrop as a single actor: a static background image, a button strip
 * texture, a looping runner animation and 25 small sprites that drift, pulse and rotate. An Actor
 * has no children, so the background image and sprites are kept in fields, advanced by act and
 * painted by draw directly. The constructor builds everything, and dispose frees the textures and
 * atlas those pieces draw from.
 */
package cn.melvonix.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;

public final class MenuBackground extends Actor implements Disposable {

    /**
     * Seconds accumulated from Gdx.graphics in draw rather than from the act delta; it picks the
     * runner frame.
     */
    private float stateTime;
    private Texture backgroundTexture;
    private Image backgroundImage;
    private Texture buttonTexture;
    public TextureAtlas dynamicAtlas;
    private ArrayList<Image> fallingImages;
    private Animation runAnimation;
    private Texture runTexture;

    public MenuBackground() {
        this.backgroundTexture = new Texture(Gdx.files.internal("menu/background/backGround.png"));
        this.backgroundImage = new Image(this.backgroundTexture);
        this.backgroundImage.setPosition(0.0F, 0.0F);
        this.buttonTexture = new Texture(Gdx.files.internal("menu/buttonBk.png"));
        this.dynamicAtlas = new TextureAtlas(Gdx.files.internal("menu/background/dynamic"));
        this.fallingImages = new ArrayList<Image>();
        Image image;
        // Runs for 0 through 24 inclusive, so 25 sprites. Each takes a region d1 to d6 and a start
        // point with x in 10..1280 and y in 10..720.
        for (int index = 0; index <= 24; ++index) {
            int imageIndex = MathUtils.random(1, 6);
            float x = MathUtils.random(10, 1280);
            float y = MathUtils.random(10, 720);
            image = new Image(this.dynamicAtlas.findRegion("d" + imageIndex));
            // Seconds one fall takes, from the start point to just below the bottom edge, between
            // 10 and 15.
            float duration = MathUtils.random(10, 15);
            image.setPosition(x, y);
            final RepeatAction fallAction = Actions.forever(Actions.repeat(5, Actions.moveTo(image.getX(), -image.getHeight(), duration)));
            final RepeatAction pulseAction = Actions.forever(Actions.repeat(3, Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 2.0f), Actions.scaleBy(0.2f, 0.2f, 2.0f))));
            final RepeatAction turnAction = Actions.forever(Actions.repeat(3, Actions.rotateTo(180.0f, 3.0f)));
            image.addAction(Actions.forever(Actions.repeat(3, Actions.parallel(pulseAction, turnAction, fallAction))));
            this.fallingImages.add(image);
        }
        this.loadRunAnimation();
    }

    private void loadRunAnimation() {
        this.runTexture = new Texture(Gdx.files.internal("menu/run.png"));
        // Cuts the sheet into a 10 by 2 grid; the row-major copy below fills all 20 slots, so a
        // sheet that splits into more tiles would overrun the array.
        TextureRegion[][] runFrames = TextureRegion.split(this.runTexture, this.runTexture.getWidth() / 10, this.runTexture.getHeight() / 2);
        TextureRegion[] frames = new TextureRegion[20];
        int frameIndex = 0;
        for (final TextureRegion[] row : runFrames) {
            for (final TextureRegion textureRegion : row) {
                frames[frameIndex++] = textureRegion;
            }
        }
        // At 0.025 s per frame, the 20 frames loop every 0.5 s.
        this.runAnimation = new Animation(0.025f, frames);
        this.runAnimation.setPlayMode(Animation.LOOP);
    }

    public final void act(final float delta) {
        super.act(delta);
        // These images are not on the stage, so their actions advance only through these calls.
        this.backgroundImage.act(delta);
        for (final Image image : this.fallingImages) {
            image.act(delta);
        }
    }

    /**
     * The sprites and runner frames come from these textures and the atlas, so nothing here may be
     * drawn after this.
     */
    public final void dispose() {
        this.backgroundTexture.dispose();
        this.buttonTexture.dispose();
        this.dynamicAtlas.dispose();
        this.runTexture.dispose();
    }

    public final void draw(final SpriteBatch spriteBatch, final float parentAlpha) {
        this.stateTime += Gdx.graphics.getDeltaTime();
        this.backgroundImage.draw(spriteBatch, parentAlpha);
        spriteBatch.draw(this.buttonTexture, 0.0f, 0.0f);
        spriteBatch.draw(this.runAnimation.getKeyFrame(this.stateTime), 1010.0f, 5.0f);
        for (final Image image : this.fallingImages) {
            // A sprite that has fallen below y 0 is moved back above the top edge, to 720 plus its
            // height, at a fresh random x.
            if (image.getY() < 0.0f) {
                float x = MathUtils.random(10, 1280);
                image.setPosition(x, 720.0f + image.getHeight());
            }
            image.draw(spriteBatch, parentAlpha);
        }
    }
}
