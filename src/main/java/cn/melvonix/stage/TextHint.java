/*
 * Draws one tutorial hint as text centered on a translucent box at a fixed spot. The font and
 * atlas belong to TutorialStage, which frees them, so dispose only detaches the actor.
 */
package cn.melvonix.stage;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;

public final class TextHint extends Group implements Disposable {
    final TutorialStage owner;
    private BitmapFont font;
    private String text;
    private TextureRegion background;
    private float labelX = 320.0F;
    private float labelY = 192.0F;

    public TextHint(TutorialStage owner, BitmapFont font,
            TextureAtlas atlas, String text) {
        super();
        this.owner = owner;
        this.font = font;
        this.text = text;
        this.background = atlas.findRegion("1");
    }

    @Override
	public final void dispose() {
        this.remove();
    }

    @Override
	public final void draw(SpriteBatch batch, float parentAlpha) {
        batch.setColor(1f, 1f, 1f, 0.7F);
        batch.draw(this.background, this.labelX, this.labelY);

        // 计算文字位置，使其居中
        BitmapFont.TextBounds bounds = this.font.getBounds(this.text);
        // Centering uses half the box and half the text. A 400x100 box with text 200 wide and 30
        // high puts the text at x 420 and top y 257, since BitmapFont takes y as the top edge.
        this.font.draw(batch, this.text,
                this.labelX + this.background.getRegionWidth() / 2
                        - bounds.width / 2.0F,
                this.labelY + this.background.getRegionHeight() / 2
                        + bounds.height / 2.0F);
        // Resets the batch to white at parentAlpha so actors drawn later are not left at 0.7
        // alpha.
        batch.setColor(1.0F, 1.0F, 1.0F, parentAlpha);
    }
}
