/*
 * Holds four atlas regions for the item slots and draws each one cropped from the right by its
 * entry in `hideRatios`, which `ChargeController` writes every frame. `EquipCounter` shares these
 * arrays to draw count badges over the slots. The font and badge texture are created here and
 * freed by `dispose`.
 */
package cn.melvonix.stage;

import cn.melvonix.data.SaveManager;
import cn.melvonix.data.UserData;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

public final class EquipPanel extends Actor implements Disposable {
    int[][] positions;
    BitmapFont font;
    Texture numberBackground;
    TextureRegion[] regions;
    public int[] regionWidths;
    public float[] hideRatios;
    UserData gameData;
    public EquipCounter counter;

    public EquipPanel(TextureAtlas atlas, int[][] positions) {
        this.positions = positions;
        font = new BitmapFont(Gdx.files.internal("menu/play/equipnum.fnt"));
        numberBackground = new Texture(Gdx.files.internal("menu/play/numBk.png"));
        regions = new TextureRegion[4];
        regionWidths = new int[4];
        hideRatios = new float[4];

        // Slot order follows the hide ratio indexes `ChargeController` uses: 0 attack, 1 magnet, 2
        // big and 3 gold change.
        String[] regionNames = {"11", "44", "22", "0"};
        for (int i = 0; i < 4; i++) {
            regions[i] = atlas.findRegion(regionNames[i]);
            // The full widths are kept because `draw` changes each region's width, and every crop
            // must start from the full size.
            regionWidths[i] = regions[i].getRegionWidth();
        }
        gameData = SaveManager.userData;
        counter = new EquipCounter(this);
    }

    public final void resetHideRatios() {
        hideRatios = new float[4];
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
    }

    @Override
    public final void dispose() {
        font.dispose();
        numberBackground.dispose();
    }

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // `positions` must have no more rows than the four regions and ratios.
        for (int i = 0; i < positions.length; i++) {
            if (hideRatios[i] < 0.0f) {
                hideRatios[i] = 0.0f;
            }
            // A ratio of 0.25 on an 80 pixel region leaves 60 pixels.
            regions[i].setRegionWidth((int) ((1.0f - hideRatios[i]) * regionWidths[i]));
            batch.draw(regions[i], positions[i][0], positions[i][1]);
        }
    }
}
