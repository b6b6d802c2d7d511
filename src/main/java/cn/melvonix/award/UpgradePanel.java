/*
 * Shows one character's stats and upgrade state in the shop, and keeps its buttons, listeners and
 * focus navigation in step with the player's gold and stored level. The constructor loads its own
 * fonts, atlases and background, and builds the current, next and cap stats. It then either wires
 * the upgrade button through updateUpgradeButton or, at the cap, swaps in a disabled max badge.
 * The listener classes change the package-private fields (stats, flags, upgradeActions) and call
 * refreshActions, which pushes one focus navigator on first use and replaces it after that;
 * CloseButtonListener pops it. act drives the sprite spin and the upgrade animation timer that
 * draw reads.
 */
package cn.melvonix.award;

import java.util.Iterator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import cn.melvonix.data.BoyConfig;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.actor.FocusGroup;
import cn.melvonix.data.actor.FocusItem;
import cn.melvonix.data.actor.FocusNavigator;
import cn.melvonix.menu.BoyShopPanel;

/**
 * Character upgrade panel. The stored upgrade level for context.levelIndex runs from 0 to 19, and
 * 19 is the cap; the panel shows it one-based as Lv1 to Lv20.
 */
public final class UpgradePanel extends Group implements Disposable {
    /**
     * Null until refreshActions first runs; once it is non-null, refreshActions replaces instead
     * of pushing.
     */
    private FocusNavigator navigator;
	/**
	 * Direction of the sprite's back-and-forth spin, flipped in act at plus or minus 180 degrees.
	 */
	private boolean rotatingForward;
	/**
	 * Seconds since the upgrade animation started; UpgradeButtonListener resets it to zero.
	 */
	float animTime;
	boolean animating;
	private final String[] descriptions = { "友善热情但有点自恋的家伙。", "拥有“魔力冲刺”的绝技。", "自带特殊保护盾，还会三连跳。",
			"自带复活冲刺药剂，身手矫健。" };
	private final String[] bonusLabels = { "磁铁时间加长", "巨人时间加长", "冲刺时间加长", "金币转换时间加长" };
	/**
	 * Slot 0 holds the close action used at the cap, and slot 1 holds the upgrade or buy action.
	 * refreshActions makes one focus group for each non-null slot.
	 */
	public FocusItem[] upgradeActions = new FocusItem[2];
	boolean spinEnabled = true;
	ScreenContext context;
	BoyShopPanel shopPanel;
	private TextureRegion figureRegion;
	/**
	 * Set once any upgrade succeeds while the panel is open. CloseButtonListener saves user data
	 * only when it is true.
	 */
	boolean upgraded;
	/**
	 * Null once the level is capped; act and draw then skip the spin, the sprite and the price
	 * text.
	 */
	Sprite rotatingSprite;
	private TextureRegion progressRegion;
	private TextureRegion barBackRegion;
	private TextureAtlas equipAtlas;
	private BitmapFont titleFont;
	private BitmapFont bodyFont;
	/**
	 * Stats at stored level 19, used as the denominator of every progress bar.
	 */
	private BoyConfig maxStats;
	BoyConfig currentStats;
	BoyConfig nextStats;
	private Texture bgTexture;
	ImageButton closeButton;
	InputListener closeListener;
	ImageButton upgradeButton;
	InputListener upgradeListener;
	InputListener buyListener;
	/**
	 * When true, draw leaves out the next-level preview heading and its two lines.
	 */
	boolean maxLevel;
	private TextureAtlas animAtlas;
	private Animation animation;

	public UpgradePanel(ScreenContext context) {
		this.context = context;
		this.shopPanel = context.shopPanel;
		this.figureRegion = context.figureRegion;
		this.setWidth(1133.0F);
		this.setHeight(524.0F);
		this.setPosition(-33.0F, -36.0F);
		upgraded=false;
		// The origin is set to the sprite's center so act rotates it in place.
		this.rotatingSprite = context.shopPanel.boyAtlas.createSprite("g01");
		this.rotatingSprite.setOrigin(this.rotatingSprite.getRegionWidth() / 2,
				this.rotatingSprite.getRegionHeight() / 2);
		this.rotatingSprite.setScale(0.5F);
		this.rotatingSprite.setPosition(690.0F, -29.0F);
		this.progressRegion = context.shopPanel.boyAtlas.findRegion("progress");
		this.barBackRegion = context.shopPanel.boyAtlas.findRegion("bk");
		// The panel owns these loads and the background texture below, and frees them in dispose.
		this.equipAtlas = new TextureAtlas(Gdx.files.internal("menu/play/buyequip"));
		this.titleFont = new BitmapFont(Gdx.files.internal("menu/boy/boy0.fnt"));
		this.bodyFont = new BitmapFont(Gdx.files.internal("menu/boy/boy1.fnt"));
		this.maxStats = new BoyConfig(context.levelIndex + 1, 19);
		this.currentStats = new BoyConfig(context.levelIndex + 1, SaveManager.userData.upgradeLevels[context.levelIndex]);
		// Below the cap, the preview uses the next stored level. At the cap, nextStats aliases
		// currentStats, so no stat grows and no bonus label is drawn.
		if (SaveManager.userData.upgradeLevels[context.levelIndex] < 19) {
			this.nextStats = new BoyConfig(context.levelIndex + 1, SaveManager.userData.upgradeLevels[context.levelIndex] + 1);
		} else {
			this.nextStats = this.currentStats;
		}

		TextureAtlas boyAtlas = context.shopPanel.boyAtlas;
		this.bgTexture = new Texture(Gdx.files.internal("menu/boy/009.png"));
		AtlasRegion closeUp = boyAtlas.findRegion("X001");
		AtlasRegion closeDown = boyAtlas.findRegion("X002");
		this.closeButton = new ImageButton(new TextureRegionDrawable(closeUp), new TextureRegionDrawable(closeDown),
				new TextureRegionDrawable(closeDown));
		this.closeButton.setPosition(1050.0F, 460.0F);
		this.closeButton.setDisabled(true);
		closeButton.addListener(closeListener = new CloseButtonListener(this));
		AtlasRegion upgradeUp = boyAtlas.findRegion("007");
		AtlasRegion upgradeDown = boyAtlas.findRegion("008");
		this.upgradeButton = new ImageButton(new TextureRegionDrawable(upgradeUp), new TextureRegionDrawable(upgradeDown),
				new TextureRegionDrawable(upgradeDown));
		this.upgradeButton.setPosition(730.0F, 20.0F);
		this.upgradeButton.setDisabled(true);
		this.addActor(this.upgradeButton);
		// Both listeners are created up front so updateUpgradeButton and UpgradeButtonListener can
		// swap them on the same button.
		this.upgradeListener = new UpgradeButtonListener(this);
		this.buyListener = new BuyPromptListener(this);
		// At the cap, the upgrade button is replaced by a disabled max badge and the close button
		// is moved to (-200, -200). The only focus action left is the close action, given an extra
		// actor placed at (-50, -10).
		if (SaveManager.userData.upgradeLevels[context.levelIndex] >= 19) {
			this.rotatingSprite = null;
			this.upgradeButton.remove();
			AtlasRegion maxRegion = boyAtlas.findRegion("maxs004");
			this.upgradeButton = new ImageButton(new TextureRegionDrawable(maxRegion), new TextureRegionDrawable(maxRegion));
			this.upgradeButton.setPosition(730.0F, 20.0F);
			this.upgradeButton.setDisabled(true);
			this.addActor(this.upgradeButton);
			this.upgradeButton = null;
			this.maxLevel = true;
	          Actor actor = new Actor();
	          actor.setPosition(-50, -10);
			this.closeButton.setPosition(-200.0F, -200.0F);
			 upgradeActions[0] = new FocusItem(closeListener,
					closeButton, this, shopPanel, actor);
			upgradeActions[0].secondaryListener=closeListener;
			 upgradeActions[1] = null;
			refreshActions();
		} else {
			this.updateUpgradeButton();
		}

		this.animAtlas = new TextureAtlas(Gdx.files.internal("menu/boy/upgrade"));
		// Each frame lasts 0.05 s, and act stops the animation once animTime passes eight frames,
		// which is 0.4 s.
		this.animation = new Animation(0.05F, this.animAtlas.findRegions("upgrade"));
		this.animation.setPlayMode(Animation.NORMAL);
	}

	// Replaces the navigator if one was already pushed, otherwise pushes a new one.
    final void refreshActions()
	{
		if (navigator != null)
    	{
	        navigator = new FocusNavigator();
	        if (upgradeActions[0] != null)navigator.addGroup(new FocusGroup(upgradeActions[0]));
	        if (upgradeActions[1] != null)
	        {
	        	navigator.addGroup(new FocusGroup(upgradeActions[1]));
      	        // With both groups present, group index 1 (the upgrade or buy action) starts
      	        // focused.
      	        navigator.currentGroup=1;
	        }
    
	        // Replacing instead of pushing keeps one entry for this panel on the cursor however
	        // often the wiring changes. The single popGroup in CloseButtonListener then removes
	        // it.
	        shopPanel.screen.cursor.replace(navigator);

    	}
    	else
    	{
	        navigator = new FocusNavigator();
	        if (upgradeActions[0] != null)navigator.addGroup(new FocusGroup(upgradeActions[0]));
	        if (upgradeActions[1] != null)
	        {
	        	navigator.addGroup(new FocusGroup(upgradeActions[1]));
      	        navigator.currentGroup=1;
	        }
    
	        shopPanel.screen.cursor.pushGroup(navigator);
	
    	}
	}
	
	// Wires the upgrade button to the upgrade or to the buy prompt, depending on whether the gold covers the cost.
	public final void updateUpgradeButton() {
		int cost = this.currentStats.getUpgradeCost();
		if (SaveManager.userData.skillLevels[0] - cost >= 0) {
			// The other listener is removed first, so the button ends up carrying only one of the
			// two; removing a listener that is not attached leaves the button unchanged.
			this.upgradeButton.removeListener(buyListener);
			this.upgradeButton.addListener(upgradeListener);
			upgradeActions[0] = null;
		       upgradeActions[1] = new FocusItem(upgradeListener,
				upgradeButton, this, shopPanel);
				upgradeActions[1].secondaryListener=closeListener;
				refreshActions();
		} else {
			System.out.println("00002");
			this.upgradeButton.removeListener(upgradeListener);
			this.upgradeButton.addListener(buyListener);
			 upgradeActions[0] = null;
			 upgradeActions[1] = new FocusItem(buyListener, this.upgradeButton, this, shopPanel);
				upgradeActions[1].secondaryListener=closeListener;
				refreshActions();
		}

	}

	@Override
	public final void act(float delta) {
		super.act(delta);
		// spinEnabled is false while a button is held, which pauses the spin.
		if (this.rotatingSprite != null && this.spinEnabled) {
			// The sprite swings between about -180 and 180 degrees. Once past either limit it
			// turns back at 100 degrees per second, so a full 360-degree sweep takes 3.6 s.
			if (this.rotatingSprite.getRotation() > 180.0F) {
				this.rotatingForward = true;
			} else if (this.rotatingSprite.getRotation() < -180.0F) {
				this.rotatingForward = false;
			}

			if (this.rotatingForward) {
				this.rotatingSprite.rotate(-100.0F * Gdx.graphics.getDeltaTime());
			} else {
				this.rotatingSprite.rotate(100.0F * Gdx.graphics.getDeltaTime());
			}
		}

		if (this.animating) {
			// With 0.05 s frames, this ends the animation once animTime exceeds 0.4 s, and draw
			// stops showing it from then on.
			if (this.animTime > this.animation.frameDuration * 8.0F) {
				this.animating = false;
			}

			this.animTime += Gdx.graphics.getDeltaTime();
		}

	}

	@Override
	public final void dispose() {
		// Only the assets this panel loaded itself are freed here. The regions and sprite taken
		// from the shop panel's boyAtlas are left alone.
		this.bgTexture.dispose();
		this.titleFont.dispose();
		this.equipAtlas.dispose();
		this.animAtlas.dispose();
		this.bodyFont.dispose();
	}

	@Override
	public final void draw(SpriteBatch batch, float parentAlpha) {
		float x = getX();
		float y = getY();
		batch.draw(this.bgTexture, x, y);
		// The figure is stretched to 220 by 300 and placed by subtracting half its region width
		// from x + 150.
		batch.draw(this.figureRegion, x + 150.0F - this.figureRegion.getRegionWidth() / 2, y + 120.0F,
				220.0F, 300.0F);
		if (this.animating) {
			TextureRegion frame = this.animation.getKeyFrame(this.animTime);
			float frameX = x + 180.0F - frame.getRegionWidth() / 2;
			if (this.context.levelIndex == 0) {
				frameX = frameX + 25.0F;
			}

			batch.draw(frame, frameX, y + 120.0F);
		}

		this.titleFont.setColor(Color.WHITE);
		this.titleFont.setScale(1.0F);
		this.titleFont.draw(batch,
				"Lv" + (SaveManager.userData.upgradeLevels[this.context.levelIndex] + 1) + " " + this.context.shopPanel.boyNames[this.context.levelIndex],
				x + 60.0F, y + 470.0F);
		this.bodyFont.drawMultiLine(batch, this.descriptions[this.context.levelIndex], x + 200.0F
				- this.bodyFont.getBounds(this.descriptions[this.context.levelIndex]).width / 2.0F, y + 105.0F);
		this.bodyFont.setColor(Color.ORANGE);
		// Only regions named 44, 22, 11 and 0 draw a row; any other region in the atlas is
		// skipped. Rows stack 70 px apart, starting from y + 190.
		Iterator<AtlasRegion> regions = this.equipAtlas.getRegions().iterator();

		while (regions.hasNext()) {
			AtlasRegion region = regions.next();
			// progressRegion is one shared region whose width is changed in place, so each bar
			// sets its own width just before it is drawn.
			this.progressRegion.setRegionWidth(137);
			if (region.name.equals("44")) {
				batch.draw(region, x + 470.0F, y + 190.0F + 210.0F);
				batch.draw(this.barBackRegion, x + 550.0F, y + 225.0F + 210.0F);
				// Bar width is the current value divided by the value at the cap, times 137 px,
				// truncated. For example, a current 6 over a cap of 12 gives 68 px.
				float ratio = this.currentStats.getMargin() / this.maxStats.getMargin();
				this.progressRegion.setRegionWidth((int) (ratio * 137.0F));
				batch.draw(this.progressRegion, x + 550.0F, y + 225.0F + 210.0F);
				this.bodyFont.draw(batch, "磁铁时间: " + this.currentStats.getMargin() + " 秒", x + 550.0F,
						y + 225.0F + 210.0F);
			} else if (region.name.equals("22")) {
				batch.draw(region, x + 470.0F, y + 190.0F + 140.0F);
				batch.draw(this.barBackRegion, x + 550.0F, y + 225.0F + 140.0F);
				float ratio = this.currentStats.getBigScale() / this.maxStats.getBigScale();
				this.progressRegion.setRegionWidth((int) (ratio * 137.0F));
				batch.draw(this.progressRegion, x + 550.0F, y + 225.0F + 140.0F);
				this.bodyFont.draw(batch, "巨人时间: " + this.currentStats.getBigScale() + " 秒", x + 550.0F,
						y + 225.0F + 140.0F);
			} else if (region.name.equals("11")) {
				batch.draw(region, x + 470.0F, y + 190.0F + 70.0F);
				batch.draw(this.barBackRegion, x + 550.0F, y + 225.0F + 70.0F);
				float ratio = this.currentStats.getSpeed() / this.maxStats.getSpeed();
				this.progressRegion.setRegionWidth((int) (ratio * 137.0F));
				batch.draw(this.progressRegion, x + 550.0F, y + 225.0F + 70.0F);
				this.bodyFont.draw(batch, "冲刺时间: " + this.currentStats.getSpeed() + " 秒", x + 550.0F,
						y + 225.0F + 70.0F);
			} else if (region.name.equals("0")) {
				batch.draw(region, x + 470.0F, y + 190.0F);
				batch.draw(this.barBackRegion, x + 550.0F, y + 225.0F);
				float ratio = this.currentStats.getChangeRate() / this.maxStats.getChangeRate();
				this.progressRegion.setRegionWidth((int) (ratio * 137.0F));
				batch.draw(this.progressRegion, x + 550.0F, y + 225.0F);
				this.bodyFont.draw(batch, "金币转换时间: " + this.currentStats.getChangeRate() + " 秒", x + 550.0F,
						y + 225.0F);
			}
		}

		this.bodyFont.setColor(Color.WHITE);
		this.bodyFont.draw(batch, "金币: +" + this.currentStats.getGoldCount() + " %", x + 560.0F, y + 185.0F);
		this.bodyFont.draw(batch, "表现: +" + this.currentStats.getGoldScore() + " %", x + 560.0F, y + 160.0F);
		String skillName = this.currentStats.getSkillName();
		float textY = y + 460.0F;

		// An empty skill name draws no skill block. Otherwise the name's suffix picks one of three
		// layouts, each line placed 30 px below the last.
		if (!skillName.equals("")) {
			this.bodyFont.setColor(Color.YELLOW);
			if (skillName.endsWith("speed")) {
				this.bodyFont.draw(batch, "魔力冲刺", 770.0F, textY);
				this.bodyFont.setColor(Color.WHITE);
				textY = textY - 30.0F;
				this.bodyFont.draw(batch, "冲刺时间: " + this.currentStats.getEffectiveTime() + "秒", 790.0F,
						textY);
				textY = textY - 30.0F;
				this.bodyFont.draw(batch, "冷却时间: " + this.currentStats.getCooldown() + "秒", 790.0F,
						textY);
			} else if (skillName.endsWith("shield")) {
				this.bodyFont.draw(batch, "特殊保护盾", 770.0F, textY);
				this.bodyFont.setColor(Color.WHITE);
				textY = textY - 30.0F;
				this.bodyFont.draw(batch, "冷却时间: " + this.currentStats.getCooldown() + "秒", 790.0F,
						textY);
			} else {
				this.bodyFont.draw(batch, "复活冲刺药剂", 770.0F, textY);
				this.bodyFont.setColor(Color.WHITE);
				textY = textY - 30.0F;
				this.bodyFont.draw(batch, "无敌冲刺时间: " + this.currentStats.getEffectiveTime() + "秒", 790.0F,
						textY);
			}
		}

		textY = textY - 20.0F;

		if (!this.maxLevel) {
			this.titleFont.draw(batch, "升到下一级", x + 800.0F, y + textY);
			textY = textY - 30.0F;
			this.bodyFont.draw(batch, "金币:     +" + this.nextStats.getGoldCount() + " %", x + 820.0F,
					y + textY);
			textY = textY - 30.0F;
			this.bodyFont.draw(batch, "表现:     +" + this.nextStats.getGoldScore() + " %", x + 820.0F,
					y + textY);
			textY = textY - 30.0F;
		}

		// Bonus labels appear only for stats that grow at the next level, and each one moves the
		// next label 30 px down.
		if (this.nextStats.getMargin() > this.currentStats.getMargin()) {
			this.bodyFont.draw(batch, this.bonusLabels[0], x + 820.0F, y + textY);
			textY = textY - 30.0F;
		}

		if (this.nextStats.getBigScale() > this.currentStats.getBigScale()) {
			this.bodyFont.draw(batch, this.bonusLabels[1], x + 820.0F, y + textY);
			textY = textY - 30.0F;
		}

		if (this.nextStats.getSpeed() > this.currentStats.getSpeed()) {
			this.bodyFont.draw(batch, this.bonusLabels[2], x + 820.0F, y + textY);
			textY = textY - 30.0F;
		}

		if (this.nextStats.getChangeRate() > this.currentStats.getChangeRate()) {
			this.bodyFont.draw(batch, this.bonusLabels[3], x + 820.0F, textY + y);
		}

		// Children, including the upgrade button, are drawn here, so the price and the spinning
		// sprite drawn afterwards sit on top of it.
		super.draw(batch, parentAlpha);
		int cost = this.currentStats.getUpgradeCost();
		// The price is shown only while the sprite exists, which stops being true at the cap; a
		// cost of -1 also hides it.
		if (cost != -1 && this.rotatingSprite != null) {
			this.shopPanel.priceFont.draw(batch, Integer.valueOf(cost).toString(), x + 797.0F, y + 77.0F);
		}

		if (this.rotatingSprite != null) {
			this.rotatingSprite.draw(batch);
		}
	}
}
