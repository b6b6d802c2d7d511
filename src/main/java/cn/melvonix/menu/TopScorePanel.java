/*
 * Draws a top bar with two counters, userData.skillLevels[0] on the left and [1] on the right,
 * plus name and help buttons. Each frame act compares the shown leftScore and rightScore with the
 * saved values. On a change it pulses a hidden actor's scale to 1.8 and back, and as the scale
 * shrinks it starts a count toward the new value. draw scales the numbers by those actors, so the
 * pulse shows on the digits.
 */
package cn.melvonix.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.UserData;
import cn.melvonix.data.actor.FocusItem;
import cn.melvonix.screen.GameConfig;

public final class TopScorePanel extends Group implements Disposable {
	UserData userData = SaveManager.userData;
	/**
	 * Cleared while a count runs so act starts only one sequence per change; CountUpThread sets
	 * the left flag back and rightCountDone sets the right one.
	 */
	boolean canAnimateLeft = true; // 左边记分动画状态
	boolean canAnimateRight = true; // 右边记分动画状态
	/**
	 * Not added to the stage or to this group, so act() must advance them itself.
	 */
	private Actor leftScoreActor = new Actor(), rightScoreActor = new Actor(); // 数字缩放动画的载体
	/**
	 * Holds the FocusItems for the name and help buttons, in that order.
	 */
	public Array handlers = new Array(); // 管理单行焦点
	GameConfig screen;
	public TextureAtlas atlas;
	private Sprite[] sprites;
	ImageButton nameButton, helpButton;
	private BitmapFont numberFont;
	public int leftScore, rightScore;

	public TopScorePanel(GameConfig screen) {
		super();
		this.screen = screen;
		// Borrowed from the screen, so dispose() does not free it.
		atlas = screen.buttonAtlas;
		sprites = new Sprite[4];

		Sprite sprite = atlas.createSprite("027");
		sprites[0] = sprite;
		sprite.setPosition(81, 615);
		sprite = atlas.createSprite("028");
		sprites[1] = sprite;
		sprite.setPosition(21, 600);
		sprite = atlas.createSprite("027");
		sprites[2] = sprite;
		sprite.setPosition(449, 615);
		sprite = atlas.createSprite("029");
		sprites[3] = sprite;
		sprite.setPosition(389, 600);
		// 创建两个按钮
		AtlasRegion upRegion = atlas.findRegion("030");
		AtlasRegion downRegion = atlas.findRegion("031");
		Drawable upDrawable = new TextureRegionDrawable(upRegion);
		Drawable downDrawable = new TextureRegionDrawable(downRegion);
		// Both buttons share the 030/031 drawables and are disabled, so only their listeners
		// react.
		nameButton = new ImageButton(upDrawable, downDrawable, downDrawable);
		nameButton.setPosition(285, 614);
		nameButton.setDisabled(true);
		helpButton = new ImageButton(upDrawable, downDrawable, downDrawable);
		helpButton.setPosition(653, 614);
		helpButton.setDisabled(true);
		// 按钮事件
		NameInputListener nameListener = new NameInputListener(this);
		nameButton.addListener(nameListener);
		HelpButtonListener helpListener = new HelpButtonListener(this);
		helpButton.addListener(helpListener);
		handlers.add(new FocusItem(nameListener, nameButton));
		handlers.add(new FocusItem(helpListener, helpButton));
		numberFont = new BitmapFont(Gdx.files.internal("menu/topnum.fnt"), Gdx.files.internal("menu/topnum.png"), false);
		// Start equal to the saved values, so no animation runs until those change.
		leftScore = userData.skillLevels[0];
		rightScore = userData.skillLevels[1];
		addActor(nameButton);
		addActor(helpButton);
	}

	@Override
	public final void act(float delta) {
		super.act(delta);
		// Without these calls the pulse would never play and the count would never start.
		leftScoreActor.act(delta);
		rightScoreActor.act(delta);
		// 数值变化时先放大再缩回，同时开始滚动数字
		if (leftScore != userData.skillLevels[0] && canAnimateLeft) {
			canAnimateLeft = false;
			SequenceAction action = Actions.sequence(Actions.scaleTo(1.8F, 1.8F, 0.2F),
					Actions.parallel(Actions.scaleTo(1F, 1F, 0.15F), Actions.run(new ScoreAnimRunnable(this))));
			leftScoreActor.addAction(action);
		}
		if (rightScore != userData.skillLevels[1] && canAnimateRight) {
			canAnimateRight = false;
			SequenceAction action = Actions.sequence(Actions.scaleTo(1.8F, 1.8F, 0.2F),
					Actions.parallel(Actions.scaleTo(1F, 1F, 0.15F), Actions.run(new ScrollStarter(this))));
			rightScoreActor.addAction(action);
		}
	}

	/** Called once a right count-up ends, so a later change can animate again. */
	final void rightCountDone() {
		canAnimateRight = true;
	}

	@Override
	public final void dispose() {
		numberFont.dispose();
	}

	@Override
	public final void draw(SpriteBatch batch, float parentAlpha) {
		// Backgrounds come first, then the buttons through super.draw, then the numbers on top.
		sprites[0].draw(batch, parentAlpha);
		sprites[1].draw(batch, parentAlpha);
		sprites[2].draw(batch, parentAlpha);
		sprites[3].draw(batch, parentAlpha);
		super.draw(batch, parentAlpha);
		numberFont.setColor(1, 1, 1, parentAlpha);
		// 左行
		numberFont.setScale(leftScoreActor.getScaleX(), leftScoreActor.getScaleY());
		BitmapFont.TextBounds leftBounds = numberFont.getBounds(leftScore + "");
		// The right edge sits at x 285; y is 645 plus half the height times scaleY, which gives
		// 655 for a 20-pixel height at scale 1.
		numberFont.draw(batch, leftScore + "", 285 - leftBounds.width, 645F + leftBounds.height / 2F * leftScoreActor.getScaleY());
		// 右行
		numberFont.setScale(rightScoreActor.getScaleX(), rightScoreActor.getScaleY());
		BitmapFont.TextBounds rightBounds = numberFont.getBounds(rightScore + "");
		numberFont.draw(batch, rightScore + "", 650 - rightBounds.width, 645F + rightBounds.height / 2F * rightScoreActor.getScaleY());
	}
}
