/*
 * Shows the end-of-tutorial panel. It drops from y 1140 to (272.5, 105.5) with a bounce: 0.3 s
 * down to 95.5, 0.07 s up to 115.5, then 0.08 s to rest. It draws two counter-rotating glows, a
 * background and two number images, then its two buttons. Each button is wired to a touch
 * listener, and the same listeners go into a FocusNavigator pushed onto the screen's input
 * handler. Building the panel marks the tutorial done and saves user data.
 */
package cn.melvonix.stage;

import cn.melvonix.data.SaveManager;
import cn.melvonix.data.actor.FocusGroup;
import cn.melvonix.data.actor.FocusItem;
import cn.melvonix.data.actor.FocusNavigator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class VictoryPanel2 extends Group {
    final TutorialStage owner;
    private float baseX = 272.5F;
    private float baseY = 105.5F;
    private TextureRegion bk;
    private TextureRegion number1;
    private TextureRegion number2;
    private Sprite glow1Sprite;
    private Sprite glow2Sprite;
    private float lastX;
    private float lastY;

    public VictoryPanel2(TutorialStage tutorial) {
        super();
        this.owner = tutorial;
        this.setPosition(this.baseX, 1140.0F);

        // 加载纹理图集
        if (tutorial.menuAtlas == null) {
            // Stored on the owner so a later panel reuses the atlas and TutorialStage.dispose
            // frees it.
            tutorial.menuAtlas = new TextureAtlas(
                    Gdx.files.internal("menu/jackaroo/jackaroo.pack"));
        }

        this.bk = tutorial.menuAtlas.findRegion("bk");
        this.number1 = tutorial.menuAtlas.findRegion("1");
        this.number2 = tutorial.menuAtlas.findRegion("2");

        // 初始化发光效果
        if (tutorial.glow1 == null) {
            tutorial.glow1 = new Texture(Gdx.files.internal("menu/victory/glow1.png"));
        }
        if (tutorial.glow2 == null) {
            tutorial.glow2 = new Texture(Gdx.files.internal("menu/victory/glow2.png"));
        }

        this.glow1Sprite = new Sprite(tutorial.glow1);
        this.glow2Sprite = new Sprite(tutorial.glow2);
        // The origin is relative to the sprite, so at position (-135, -390) both glows turn around
        // screen point (615, 360).
        this.glow1Sprite.setOrigin(750.0F, 750.0F);
        this.glow2Sprite.setOrigin(750.0F, 750.0F);
        // Sprites draw at their own position, not the group's, so the glows stay put while the
        // panel moves.
        this.glow1Sprite.setPosition(-135.0F, -390.0F);
        this.glow2Sprite.setPosition(-135.0F, -390.0F);

        // 添加移动动画
        this.addAction(Actions.sequence(
            Actions.moveTo(this.baseX, this.baseY - 10.0F, 0.3F),
            Actions.moveTo(this.baseX, this.baseY + 10.0F, 0.07F),
            Actions.moveTo(this.baseX, this.baseY, 0.08F)));

        // 创建按钮
        TextureRegionDrawable firstUp = new TextureRegionDrawable(tutorial.menuAtlas.findRegion("but1_up"));
        TextureRegionDrawable firstDown = new TextureRegionDrawable(tutorial.menuAtlas.findRegion("but1_down"));
        ImageButton firstButton = new ImageButton(firstUp, firstDown, firstDown);
        firstButton.setPosition(15.0F, 20.0F);
        firstButton.setDisabled(true);

        TextureRegionDrawable secondUp = new TextureRegionDrawable(tutorial.menuAtlas.findRegion("but2_up"));
        TextureRegionDrawable secondDown = new TextureRegionDrawable(tutorial.menuAtlas.findRegion("but2_down"));
        ImageButton secondButton = new ImageButton(secondUp, secondDown, secondDown);
        secondButton.setDisabled(true);
        secondButton.setPosition(490.0F, 20.0F);

        this.addActor(firstButton);
        this.addActor(secondButton);

        // 添加按钮监听器
        ButtonTouchListener firstListener = new ButtonTouchListener(this, firstButton);
        firstButton.addListener(firstListener);

        ScreenSwitchListener secondListener = new ScreenSwitchListener(this, secondButton);
        secondButton.addListener(secondListener);

        FocusNavigator navigator = new FocusNavigator();
        FocusGroup group = new FocusGroup(
                new FocusItem(firstListener, firstButton, this),
                new FocusItem(secondListener, secondButton, this));
        navigator.addGroup(group);
        tutorial.screen.inputHandler.pushGroup(navigator);

        // Saving happens as soon as the panel is built, before either button is used.
        SaveManager.userData.tutorialDone = true;
        SaveManager.saveUserData();
    }

    @Override
	public final void draw(SpriteBatch batch, float parentAlpha) {
        // Position is read once per frame so the background and numbers share one origin during
        // the drop.
        this.lastX = this.getX();
        this.lastY = this.getY();

        this.glow1Sprite.draw(batch);
        this.glow2Sprite.draw(batch);

        // 旋转发光效果
        float delta = Gdx.graphics.getDeltaTime();
        // At 90 degrees per second each glow turns once every 4 s, the two in opposite directions.
        this.glow1Sprite.rotate(delta * 90.0F);
        this.glow2Sprite.rotate(-delta * 90.0F);

        // 绘制面板元素
        batch.draw(this.bk, this.lastX, this.lastY);
        batch.draw(this.number1, this.lastX + 125.0F, this.lastY + 265.0F);
        batch.draw(this.number2, this.lastX + 125.0F, this.lastY + 165.0F);

        // Children are drawn last, so the buttons appear over the background.
        super.draw(batch, parentAlpha);
    }
}
