/*
 * Draws one selectable level card in a pet panel's scrolling list, using textures, fonts and text
 * tables borrowed from the PetPanel passed in. The constructor reads this card's progress from
 * SaveManager and decides whether it is unlocked, which picks the artwork and whether draw shows
 * bonuses or progress. It also registers a LevelCardListener and adds a FocusItem to
 * panel.petItems so the card takes part in the panel's focus navigation. getX/getY return the
 * position cached by the last draw call, so they read 0 until the card has been drawn once.
 */
package cn.melvonix.award;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.actor.FocusItem;
import cn.melvonix.menu.PetPanel;
import cn.melvonix.stage.ZodiacSprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class LevelCard extends Group {
    private float posX, posY;
    private int index;
    PetPanel panel;
    private int[] progressTarget;

    private AtlasRegion selectedMarker;
    private Texture background, cardTexture;
    private BitmapFont titleFont;
    private String[][] titles;
    private BitmapFont bodyFont;
    private byte[] bonusValues;
    private String[][] rewardLabels;
    private String[] descriptions;
    private BitmapFont smallFont;
    private Texture starIcon;
    private BitmapFont countFont;

    private int progressCount;
    boolean unlocked;
    private TextureRegion levelImage;
    private int imageWidth;

    public LevelCard(PetPanel panel, int index) {
        this.index = index;
        this.panel = panel;
        // progressTarget is the row for this index; draw reads its first two entries as the locked
        // card's progress fraction.
        this.progressTarget = panel.progressTargets[index];
        this.selectedMarker = panel.markerRegion;
        this.background = panel.border;
        this.cardTexture = panel.cardTexture;
        this.titleFont = panel.petNameFont;
        this.titles = panel.zodiacNames;
        this.bodyFont = panel.petAttributeFont;
        // One byte per stat, aligned with rewardLabels by index; only positive entries reach the
        // bonus text.
        this.bonusValues = ZodiacSprite.zodiacOffsets[index];
        this.rewardLabels = panel.attributeNames;
        this.descriptions = panel.achievementDescriptions;
        this.smallFont = panel.methodFont;
        this.starIcon = panel.patchTexture;
        this.countFont = panel.patchNumFont;
        
        setWidth(background.getWidth());
        setHeight(background.getHeight());
        
        // Reaching 4 permanently marks the reward claimed in the save data, so once unlocked a
        // card stays unlocked even if the count later changes.
        progressCount = SaveManager.userData.rewardCounts[index];
        if (progressCount >= 4) SaveManager.userData.rewardClaimed[index] = true;
        unlocked = SaveManager.userData.rewardClaimed[index];

        // Region names differ only by a leading zero: index 2 loads "3" when unlocked and "03"
        // when locked.
        if (unlocked) {
            levelImage = panel.petAtlas.findRegion(index + 1 + "");
        } else {
            levelImage = panel.petAtlas.findRegion("0" + (index + 1));
        }
        imageWidth = levelImage.getRegionWidth();
        LevelCardListener listener = new LevelCardListener(this, index);
        addListener(listener);
        // The button is disabled and is never added as a child; it only gives the FocusItem
        // something to point at, offset 5 pixels up.
        ImageButton button = new ImageButton(new TextureRegionDrawable(new TextureRegion(cardTexture)));
        button.setPosition(0, 5);
        button.setDisabled(true);
        panel.petItems.add(new FocusItem(listener, button, panel.scrollPane, panel, this));
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
    }
    @Override
    public final void draw(SpriteBatch spriteBatch, float parentAlpha) {
        // Horizontal centre is 150 on the unlocked face and 155 on the locked one.
        String label;
        BitmapFont.TextBounds bounds;
        posX = super.getX();
        posY = super.getY();
        if (unlocked) {
            spriteBatch.draw(cardTexture, posX, posY);
            label = "";
            // Builds one line per positive bonus, for example {2,0,5} gives "name0 +2type0" and
            // "name2 +5type2", each ending in a newline.
            for (int i = 0; i < bonusValues.length; i++) {
                boolean flag = false;
                if (bonusValues[i] > 0) {
                    String name = rewardLabels[i][0];
                    String type = rewardLabels[i][1];
                    byte value = bonusValues[i];
                    label = label + name + " +" + value + type;
                    flag = true;
                }
                if (flag) label = label + "\n";
            }
            bounds = bodyFont.getMultiLineBounds(label);
            bodyFont.drawMultiLine(spriteBatch, label, (posX + 150.0f) - (bounds.width / 2.0f), posY + 370.0f);
        } else {
            spriteBatch.draw(background, posX, posY);
            label = descriptions[index];
            bounds = smallFont.getMultiLineBounds(label);
            smallFont.drawMultiLine(spriteBatch, label, (posX + 155.0f) - (bounds.width / 2.0f), posY + 380.0f);
            // progressTarget needs at least two entries, shown as "first/second".
            String progress = progressTarget[0] + "/" + progressTarget[1];
            BitmapFont.TextBounds progressBounds = smallFont.getMultiLineBounds(progress);
            // The progress line sits one description height below the description's top; for index
            // 10 it is three heights below.
            float offset = bounds.height;
            if (index == 10) offset *= 3.0f;
            smallFont.drawMultiLine(spriteBatch, progress,
                		(posX + 155.0f) - (progressBounds.width / 2.0f),
                		posY - offset + 380.0f);
            spriteBatch.draw(starIcon, posX + 120.0f, posY + 10.0f);
            RenderUtils.drawAlignedText(countFont, spriteBatch,
                		progressCount + "/4",
                		posX + 150.0f, posY + 35.0f, 1);
        }
        // The marker is drawn only on the card whose index matches the skill stored in
        // SaveManager, which LevelCardListener sets.
        if (index == SaveManager.getUnlockedSkill()) {
            spriteBatch.draw(selectedMarker, posX + 235, posY + 500);
        }
        // imageWidth / 2 is integer division, so odd widths shift the image half a pixel left.
        spriteBatch.draw(levelImage, posX + 150 - imageWidth / 2, posY + 90);
        String title = titles[index][0];
        titleFont.setScale(1);
        BitmapFont.TextBounds titleBounds = titleFont.getBounds(title);
        titleFont.draw(spriteBatch, title, (posX + 150) - (titleBounds.width / 2.0f), posY + 520);
        String subtitle = titles[index][1];
        // The subtitle is measured while the scale is still 1, so the width is multiplied by 0.8
        // to centre it at the 0.8 scale set next.
        titleBounds = titleFont.getBounds(subtitle);
        titleFont.setScale(0.8f);
        titleFont.draw(spriteBatch, subtitle, (posX + 150) - (titleBounds.width * 0.8f / 2.0f), posY + 465);
        // Runs last, so any child actors are drawn over the card; the font is left at 0.8 and the
        // next draw resets it to 1.
        super.draw(spriteBatch, parentAlpha);
    }

    @Override
    public final float getX() {
        return posX;
    }

    @Override
    public final float getY() {
        return posY;
    }
}
