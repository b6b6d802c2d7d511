/*
 * Builds the main menu: seven two-state image buttons, five of them stacked in a group that slides
 * in from the left, plus two bottom buttons that slide in from the right. Each shown button gets
 * its own listener holding this panel, and bindings pairs each listener with its button, the five
 * slot buttons first from top to bottom and the two bottom buttons last. show must be called to
 * put the panel, the group and the bottom buttons on a stage and start their slide-in moves.
 */
package cn.melvonix.menu;

import cn.melvonix.data.actor.FocusItem;
import cn.melvonix.screen.GameConfig;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

/**
 * 主菜单面板：左侧滑入的按钮组与底部两个按钮
 */
public final class MenuPanel extends Actor {

    public static void prepare() {

    }

    private Group slotGroup;

    public ImageButton[] slotButtons;

    private ImageButton[] claimButtons;//底部的2个按钮

    private TextureAtlas atlas;

    private TextureRegion background;

    public Array<FocusItem> bindings;

    GameConfig game;

    public MenuPanel(GameConfig game) {
        bindings = new Array<FocusItem>();
        this.game = game;

        atlas = game.buttonAtlas;
        background = atlas.createSprite("023");

        slotButtons = new ImageButton[7];
        slotGroup = new Group();
        slotGroup.setWidth(450);
        slotGroup.setHeight(450);
        slotGroup.setPosition(-424, 100);

        //每个按钮使用两张图块，名称依次为"1","2"…"14"
        for (int i = 0, j = 0; i < slotButtons.length; i++) {
            String upName = Integer.valueOf(++j).toString();
            String downName = Integer.valueOf(++j).toString();
            slotButtons[i] = new ImageButton(
                    new TextureRegionDrawable(atlas.findRegion(upName)),
                    new TextureRegionDrawable(atlas.findRegion(downName)),
                    new TextureRegionDrawable(atlas.findRegion(downName)));
            slotButtons[i].setDisabled(true);
        }

        //显示的按钮及其自上而下的顺序
        int[] slots = new int[] {2, 0, 4, 6, 3};
        for (int i = 0; i < slots.length; i++) {
            // Rows are 91 apart: slots[0], button 2, sits at y 360 in the group and slots[4],
            // button 3, at y -4.
            slotButtons[slots[i]].setPosition(20, 360 - i * 91);
            slotGroup.addActor(slotButtons[slots[i]]);
        }

        //初始化兑换按钮
        claimButtons = new ImageButton[2];
        claimButtons[0] = new ImageButton(
                new TextureRegionDrawable(atlas.findRegion("017")),
                new TextureRegionDrawable(atlas.findRegion("018")),
                new TextureRegionDrawable(atlas.findRegion("018")));
        claimButtons[0].setPosition(1280, 89);
        claimButtons[0].setDisabled(true);
        claimButtons[1] = new ImageButton(
                new TextureRegionDrawable(atlas.findRegion("019")),
                new TextureRegionDrawable(atlas.findRegion("020")),
                new TextureRegionDrawable(atlas.findRegion("020")));
        claimButtons[1].setPosition(1280, 89);
        claimButtons[1].setDisabled(true);

        //初始化槽位按钮事件
        InputListener[] listeners = new InputListener[slotButtons.length];

        // Only buttons 0, 2, 3, 4 and 6 get listeners, so entries 1 and 5 stay null; slots must
        // list only these indices or a FocusItem would receive a null listener.
        slotButtons[0].addListener(listeners[0] = new SlotZeroClickListener(this));
        slotButtons[2].addListener(listeners[2] = new SlotTwoClickListener(this));
        slotButtons[3].addListener(listeners[3] = new SlotThreeClickListener(this));
        slotButtons[4].addListener(listeners[4] = new SlotFourClickListener(this));
        slotButtons[6].addListener(listeners[6] = new SlotSixClickListener(this));

        //初始化兑换按钮监听
        InputListener claim1;
        claimButtons[0].addListener(claim1 = new ClaimOneClickListener(this));
        InputListener claim2;
        claimButtons[1].addListener(claim2 = new ClaimTwoClickListener(this));

        //初始化菜单控件绑定实例
        for (int i = 0; i < slots.length; i++) {
            ImageButton button = slotButtons[slots[i]];
            InputListener listener = listeners[slots[i]];
            bindings.add(new FocusItem(listener, button, slotGroup));
            slotGroup.addActor(button);
        }
        // The bottom buttons are bound without a group, after the five slot entries.
        bindings.add(new FocusItem(claim1, claimButtons[0]));
        bindings.add(new FocusItem(claim2, claimButtons[1]));
    }

    public final void show(Stage stage) {
        // The panel slides from (0, 0) to (500, 83) in 0.3 s beside the group; draw puts the
        // background at x - 424, so it follows the group, at -424 at the start and 76 at the end,
        // next to the group's 78.
        MoveToAction panelMove = Actions.moveTo(500, 83, 0.3f);
        MoveToAction slotMove = Actions.moveTo(78, slotGroup.getY(), 0.3f);

        slotGroup.setPosition(-424, slotGroup.getY());
        slotGroup.addAction(slotMove);

        this.setPosition(0, 0);
        this.addAction(panelMove);

        // The panel is added before the group, so the group's buttons are drawn over the panel
        // background.
        stage.addActor(this);
        stage.addActor(slotGroup);

        MoveToAction leftClaimMove = Actions.moveTo(602, 89, 0.3f);
        MoveToAction rightClaimMove = Actions.moveTo(928, 89, 0.3f);

        // Both reset to x 1280 before each slide, as the slot group is reset above, so a repeated
        // show replays the moves from the right.
        claimButtons[0].setPosition(1280, 89);
        claimButtons[1].setPosition(1280, 89);
        claimButtons[0].addAction(leftClaimMove);
        claimButtons[1].addAction(rightClaimMove);
        stage.addActor(claimButtons[0]);
        stage.addActor(claimButtons[1]);
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
    }

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha){
        batch.draw(background, getX() - 424, 83);

        super.draw(batch, parentAlpha);
    }
}
