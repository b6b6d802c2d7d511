/*
 * Draws one tutorial control-pad hint at fixed screen coordinates. TutorialStage creates one for
 * each prompt, and OptionOneListener or OptionTwoListener end its life through dispose.
 */
package cn.melvonix.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;

/**
 * Control pad with a blinking pressed overlay: direction 0 shows it upright at y 460, direction 2
 * flipped at y 352, any other value only the pad. dispose detaches the actor and frees both textures.
 */
final class ArrowHint extends Group implements Disposable {
    final TutorialStage owner;
    private int direction;
    private TextureRegion arrowSprite;
    private TextureRegion arrowPressed;

    public ArrowHint(TutorialStage owner, int direction) {
        super();
        this.owner = owner;
        this.direction = direction;
        // Each instance loads its own two textures, so dispose can free them without touching any
        // other hint.
        this.arrowSprite = new TextureRegion(new Texture(
                Gdx.files.internal("igame/control.png")));
        this.arrowPressed = new TextureRegion(new Texture(
                Gdx.files.internal("igame/control_0.png")));
        if (direction == 0) {
            return;
        }
        if (direction == 2) {
            this.arrowPressed.flip(false, true);
        }
    }

    @Override
	public final void dispose() {
        this.remove();
        this.arrowSprite.getTexture().dispose();
        this.arrowPressed.getTexture().dispose();
    }

    @Override
	public final void draw(SpriteBatch batch, float parentAlpha) {
        // Positions are absolute and parentAlpha is not applied, so moving or fading the group
        // does not change what is drawn.
        batch.draw(this.arrowSprite, 1000.0F, 90.0F);
        if (this.direction == 0) {
            // Time is cut into 300 ms slots and the overlay hides in every third one. At 1000 ms
            // the slot is 3 and the remainder 0, so it is hidden; at 1300 ms the slot is 4, so it
            // is shown. That gives 600 ms on and 300 ms off.
            if (System.currentTimeMillis() / 300L % 3L != 0L) {
                batch.draw(this.arrowPressed, 1086.0F, 460.0F);
            }
        } else if (this.direction == 2 && System.currentTimeMillis() / 300L
                % 3L != 0L) {
            batch.draw(this.arrowPressed, 1086.0F, 352.0F);
        }
    }
}
