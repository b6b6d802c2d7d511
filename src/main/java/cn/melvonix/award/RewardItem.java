/*
 * Shows one achievement tile whose claim button and icon follow the stage stored in
 * SaveManager.achievements. The constructor loads the current stage's row from the
 * AchievementPanel tables and calls refresh, which syncs some progress counters from user data.
 * Refresh then enables or locks the claim button by comparing progress with the stage target.
 * RewardItemListener pays out on a claim and either advances the stage and calls refresh again, or
 * marks the achievement finished with -1. Each rewardInfo row holds a title, a target count, a
 * reward amount and a reward type code, in that order.
 */
package cn.melvonix.award;

import cn.melvonix.data.AchievementData;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.UserData;
import cn.melvonix.data.actor.FocusItem;
import cn.melvonix.menu.AchievementPanel;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * One achievement tile. tier picks the icon and is the current tier index, or 3 once every tier
 * is claimed.
 */
public final class RewardItem extends Group {
    /**
     * Position cached by draw and returned by getX/getY; both are 0 before the first draw.
     */
    private float posX, posY;
    public AchievementData progress = SaveManager.achievements;
    /**
     * When non-null, drawn large over the tile; set only when every stage is claimed.
     */
    String status = null;

    AchievementPanel panel;
    private TextureRegion background;
    int index, tier;
    private BitmapFont font;
    ImageButton button;
    private InputListener clickListener;
    private Image lockImage;
    /**
     * Current stage row: [0] title, [1] target count, [2] reward amount, [3] reward type code.
     */
    String[] rewardInfo;
    public FocusItem focusItem;

    public RewardItem(AchievementPanel panel, int index, boolean simple) {
        this.panel = panel;
        background = panel.titleRegion;
        this.setWidth(353.0f);
        this.setHeight(461.0f);
        this.index = index;
        font = panel.font;

        // In simple mode no button, listener or lock image is created, so every later use checks
        // button for null.
        if (!simple) {
	        TextureRegionDrawable buttonImage = new TextureRegionDrawable(panel.mainAtlas.findRegion("003"));
	        TextureRegionDrawable checkedImage = new TextureRegionDrawable(panel.mainAtlas.findRegion("004"));
	
	        // Region "003" is the claimable look and "004" serves as both the pressed and checked
	        // look, so a checked button appears locked.
	        button = new ImageButton(buttonImage, checkedImage, checkedImage);
	        button.setDisabled(true);
	        button.setTouchable(Touchable.disabled);
	        button.addListener(clickListener = new RewardItemListener(this));
	        button.setPosition(super.getX() + 53.0f, super.getY() + 38.0f);
	        // lockImage reuses the checked drawable at the button's spot; refresh adds it while
	        // the target is unmet.
	        lockImage = new Image(checkedImage);
	        lockImage.setPosition(super.getX() + 53.0f, super.getY() + 38.0f);
        }

        // -1 marks an achievement whose every stage has been claimed
        if (progress.unlockCounts[index] == -1) {
            status = "\u5df2\u5b8c\u6210";
            tier = 3;
            rewardInfo = panel.achievements[index][panel.achievements[index].length - 1];
            // A finished tile never adds its button and gets a FocusItem with a listener that does
            // nothing.
            focusItem = new FocusItem(new InputListener(), button, this, panel.scrollPanel);
        } else {
            if (button != null) addActor(button);
            rewardInfo = panel.achievements[index][progress.unlockCounts[index]];
            refresh();
        }
    }

    final void refresh() {
        // Removing lockImage first means repeated refreshes re-add it at most once.
        tier = progress.unlockCounts[index];
        if (lockImage != null) removeActor(lockImage);
        UserData data = SaveManager.userData;
        // Achievements 5, 6 and 7 derive progress from userData once achievedFlags[1], [2] or [3]
        // is set, instead of only counting events.
        if (index == 5) {
            if (data.achievedFlags[1]) {
                switch (progress.unlockCounts[5]) {
                    case 0:
	                // At stage 0 the count is raised to at least 1; at stages 1 and 2 it becomes
	                // upgradeLevels[1] + 1, so level 2 reads as 3.
	                if (progress.progressCounts[5] == 0) {
	                    progress.progressCounts[5] = 1;
	                }
	                break;
                    case 1: case 2:
	                progress.progressCounts[5] = data.upgradeLevels[1] + 1;
	            	break;
                }
            }
        } else if (index == 6) {
        	if (data.achievedFlags[2]) {
        		switch (progress.unlockCounts[6]) {
        		case 0:
        		    if (progress.progressCounts[6] == 0) progress.progressCounts[6] = 1;
        			break;
        		case 1:
        			// At stage 1 a count of 1 is reset to 0.
        			if (progress.progressCounts[6] == 1) progress.progressCounts[6] = 0;
        			break;
        		}
        	}
        } else if (index == 7) {
        	if (data.achievedFlags[3]) {
        		switch (progress.unlockCounts[7]) {
        		case 0:
        		    if (progress.progressCounts[7] == 0) progress.progressCounts[7] = 1;
        			break;
        		case 1:
        			if (progress.progressCounts[7] == 1) progress.progressCounts[7] = 0;
        			break;
        		}
        	}
        }

        // rewardInfo[1] is parsed on every refresh; for example, a target of "10" with progress 12
        // makes the button touchable and unchecked.
        if (progress.progressCounts[index] >= Integer.valueOf(rewardInfo[1]).intValue()) {
        	if (button != null) {
	            button.setTouchable(Touchable.enabled);
	            button.setChecked(false);
	            focusItem = new FocusItem(clickListener, button, this, panel.scrollPanel);
        	}
        } else {
        	if (button != null) {
	            button.setTouchable(Touchable.disabled);
	            button.setChecked(true);
	            addActor(lockImage);
	            focusItem = new FocusItem(clickListener, button, this, panel.scrollPanel);
        	}
        }
    }
    @Override
    public final void draw(SpriteBatch spriteBatch, float parentAlpha) {
        BitmapFont.TextBounds bounds;
        float posX = super.getX();
        float posY = super.getY();
        this.posX = posX;
        this.posY = posY;
        spriteBatch.draw(background, posX, posY);
        // iconRegions needs at least four entries, because tier reaches 3.
        spriteBatch.draw(panel.iconRegions[tier], posX + 36.0f, posY + 300.0f);
        font.setScale(1);
        font.draw(spriteBatch,
        	  rewardInfo[0],
        	  (posX + 171.0f) - (bounds = font.getBounds(rewardInfo[0])).width / 2.0f,
        	  posY + 270.0f);
        // Shows raw progress against the target, for example "12/10" when progress exceeds it.
        String progressText = progress.progressCounts[index] + "/" + Integer.valueOf(rewardInfo[1]);
        font.draw(spriteBatch,
        	  progressText,
        	  (posX + 171.0f) - (bounds = font.getBounds(progressText)).width / 2.0f,
        	  posY + 230.0f);
        font.draw(spriteBatch, "\u5956\u52b1:", posX + 90.0f, posY + 165.0f);
        font.draw(spriteBatch, "x" + rewardInfo[2], posX + 90.0f + 125.0f, posY + 165.0f);
        // "J" rewards gold, anything else diamonds
        if (rewardInfo[3].equals("J")) {
            spriteBatch.draw(panel.gdAtlas.findRegion("gold"), posX + 90.0f + 85.0f, posY + 130.0f, 33.0f, 33.0f);
        } else {
            spriteBatch.draw(panel.gdAtlas.findRegion("diamond"), posX + 90.0f + 85.0f, posY + 130.0f, 33.0f, 33.0f);
        }
        if (status != null) {
            font.setScale(2.0f);
            // The scale stays at 2 after this, and the next draw resets it to 1 before drawing the
            // title.
            font.draw(spriteBatch, status, 110.0f + posX, 120.0f + posY);
        }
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
