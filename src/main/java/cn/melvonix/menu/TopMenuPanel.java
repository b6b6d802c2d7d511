/*
 * A top-corner menu button actor. It loads an atlas, builds a pulsing background image and an
 * ImageButton from its regions, and keeps a one-entry FocusItem list. bindListener attaches the
 * given listener to the button and rebuilds that list. The background is not in any stage, so act
 * and draw forward to it by hand. The button is public and is not drawn by this actor.
 */
package cn.melvonix.menu;

import cn.melvonix.data.actor.FocusItem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public final class TopMenuPanel extends Actor implements Disposable {
    /**
     * Static, so it holds the listener bound most recently by any instance; binding on a new panel
     * tries to remove that one from its own button.
     */
    private static InputListener lastListener;
    private Image background;
    private TextureAtlas atlas;
    public ImageButton button;
    public Array<FocusItem> entries = new Array<FocusItem>();

    public TopMenuPanel() {
        super();
        this.atlas = new TextureAtlas(Gdx.files.internal("menu/topBack"));
        this.background = new Image(this.atlas.findRegion("bk9"));
        this.background.setPosition(1115.0F, 559.5F);
        // Each cycle shrinks to 0.97 over half a second and then grows by 0.03, back to 1.0 when
        // it starts at full size; forever around repeat(3) keeps the pulse running without end.
        this.background.addAction(Actions.forever(Actions.repeat(3,
            Actions.sequence(Actions.scaleTo(0.97F, 0.97F, 0.5F),
                Actions.scaleBy(0.03F, 0.03F, 0.5F)))));
        TextureRegionDrawable upDrawable = new TextureRegionDrawable(this.atlas.findRegion("025"));
        TextureRegionDrawable downDrawable = new TextureRegionDrawable(this.atlas.findRegion("026"));
        this.button = new ImageButton(upDrawable, downDrawable,
            new TextureRegionDrawable(this.atlas.findRegion("026")));
        this.button.setPosition(1128.0F, 573.0F);
        this.button.setDisabled(true);
    }

    public final void bindListener(InputListener listener) {
        // Removing the previous listener leaves exactly one bound listener on this button after
        // each call.
        if (lastListener != null) {
            this.button.removeListener(lastListener);
        }

        lastListener = listener;
        this.button.addListener(listener);
        // A bare actor at (-25, -5) stands as the FocusItem's actor chain; it is never added to a
        // stage.
        Actor dummyIcon = new Actor();
        dummyIcon.setPosition(-25.0F, -5.0F);
        // Clearing first means entries always holds exactly one item after a bind.
        this.entries.clear();
        this.entries.add(new FocusItem(listener, this.button, new Actor[]{dummyIcon}));
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        // The background is not on a stage, so its pulse actions advance only through this call.
        this.background.act(delta);
    }

    @Override
    public final void dispose() {
        // The background and button regions come from this atlas, so neither may be drawn after
        // dispose.
        this.atlas.dispose();
    }

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        this.background.draw(batch, parentAlpha);
    }
}
