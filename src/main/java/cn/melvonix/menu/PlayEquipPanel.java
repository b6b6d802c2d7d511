/*
 * Builds the equipment panel shown before a run. It loads the play atlases and fonts and fills a
 * vertical scroll list with a ShopItemWidget for each equipment index not in skipIndices. It adds
 * back and start buttons that slide in with the panel, and bonusMode decides the prices and the
 * text of the last two entries. The constructor pushes a FocusNavigator whose groups are the
 * top-score handlers, the back button, and one group per entry of items paired with the start
 * button. act turns cursor group indices above 1 into a page that scrolls the list, and dispose
 * frees the loaded assets and clears the children.
 */
package cn.melvonix.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import cn.melvonix.data.ItemScrollPane;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.actor.FocusGroup;
import cn.melvonix.data.actor.FocusItem;
import cn.melvonix.data.actor.FocusNavigator;
import cn.melvonix.screen.GameConfig;
import cn.melvonix.award.ShopItemWidget;

public final class PlayEquipPanel extends Group implements Disposable {
    /**
     * Item row the list is scrolled to; act compares it with the cursor group index minus 2.
     */
    private int pageIndex;
    /**
     * Atlas region names by equipment index, parallel to equipPrices and descriptions.
     */
    private final String[] regionNames;
    /**
     * Replaced in the constructor according to bonusMode.
     */
    public int[] equipPrices;
    // equipment indices that are not listed in this panel
    public final int[] skipIndices;
    public String[] descriptions;
    public Array items;
    /**
     * Copied from GameConfig.bonusMode at construction, so later changes to that static are not
     * seen here. PlayButtonListener reads it to pick the runnable that follows the fade-out.
     */
    boolean bonusMode;
    public GameConfig screen;
    private TextureAtlas playAtlas;
    public TextureAtlas buyEquipAtlas;
    public TextureRegion numBackground;
    public BitmapFont equipNumFont;
    public BitmapFont priceFont;
    public BitmapFont aboutFont;
    private TextureAtlas.AtlasRegion footerRegion;
    private TextureAtlas.AtlasRegion sideTabRegion;
    private TextureAtlas.AtlasRegion frameRegion;
    public ItemScrollPane equipList;
    /**
     * Package-private so that BackButtonListener2 can hit-test against it; startButton is open to
     * PlayButtonListener for the same reason.
     */
    ImageButton backButton;
    public FocusItem backButtonItem;
    ImageButton startButton;
    public FocusItem startButtonItem;

    public PlayEquipPanel(GameConfig config) {
        this.regionNames = new String[] { "11", "44", "0", "33", "2", "22", "4", "7", "1" };
        this.equipPrices = new int[] { 500, 500, 800, 500, 600, 500, 300, 300, 800 };
        this.skipIndices = new int[] { 0, 1, 2, 5 };
        this.descriptions = new String[] { "极速冲刺", "吸取金币", "银币变金币", "吸收一次伤害", "死亡后接力奔跑", "使人物巨大化", "死亡后冲刺一段", "开局冲刺400米", "开局冲刺1000米" };
        this.items = new Array();
        this.bonusMode = GameConfig.bonusMode;
        this.screen = config;
        this.setWidth(419.0F);
        this.setHeight(478.0F);
        this.playAtlas = new TextureAtlas(Gdx.files.internal("menu/play/play"));
        this.buyEquipAtlas = new TextureAtlas(Gdx.files.internal("menu/play/buyequip"));
        this.numBackground = this.playAtlas.findRegion("numBk");
        this.equipNumFont = new BitmapFont(Gdx.files.internal("menu/play/equipnum.fnt"));
        this.priceFont = new BitmapFont(Gdx.files.internal("menu/play/price.fnt"));
        this.aboutFont = new BitmapFont(Gdx.files.internal("menu/play/about.fnt"));
        this.footerRegion = this.playAtlas.findRegion("001");
        this.sideTabRegion = this.playAtlas.findRegion("007");
        this.frameRegion = this.playAtlas.findRegion("008");
        this.equipList = new ItemScrollPane();
        // getX and getY are still 0 at this point, so the list sits at (8, 25) inside the panel.
        this.equipList.setPosition(this.getX() + 8.0F, this.getY() + 25.0F);
        this.equipList.setWidth(402.0F);
        this.equipList.setHeight(381.0F);
        this.equipList.setPadding(5.0F, 0.0F, 0.0F);
        int count = this.regionNames.length;
        int index;
        if (this.bonusMode) {
            // Same values as the field initializer.
            this.equipPrices = new int[] { 500, 500, 800, 500, 600, 500, 300, 300, 800 };
        } else {
            // Outside bonusMode, the last two entries get shorter distances and lower prices
            // (150 and 350).
            this.descriptions[7] = "开局冲刺200米";
            this.descriptions[8] = "开局冲刺400米";
            this.equipPrices = new int[] { 500, 500, 800, 500, 600, 500, 300, 150, 350 };
        }

        // position of the next widget among the listed ones
        int slot = 0;
        // Worked example: skipIndices {0, 1, 2, 5} leaves indices 3, 4, 6, 7 and 8, which get
        // slots 0 to 4 and regions "33", "2", "4", "7" and "1".
        for(index = 0; index < count; ++index) {
            boolean skipped = false;
            // Linear scan that stops at the first match.
            for(int skip = 0; skip < this.skipIndices.length; ++skip) {
                if (index == this.skipIndices[skip]) {
                    skipped = true;
                    break;
                }
            }

            if (!skipped) {
                TextureAtlas.AtlasRegion region = this.buyEquipAtlas.findRegion(this.regionNames[index]);
                // Each widget receives both its equipment index and its position among the listed
                // widgets.
                ShopItemWidget widget = new ShopItemWidget(this, index, region, slot);
                ++slot;
                this.equipList.addItem(widget);
            }
        }

        this.addActor(this.equipList);
        TextureRegionDrawable upDrawable = new TextureRegionDrawable(this.playAtlas.findRegion("009"));
        TextureRegionDrawable downDrawable = new TextureRegionDrawable(this.playAtlas.findRegion("010"));
        this.backButton = new ImageButton(upDrawable, downDrawable, downDrawable);
        // The button is disabled, yet the added InputListener still receives touches and acts on
        // touch-up.
        this.backButton.setDisabled(true);
        this.backButton.setPosition(-10.7F, 411.0F);
        BackButtonListener2 backListener = new BackButtonListener2(this);
        this.backButton.addListener(backListener);
        this.backButtonItem = new FocusItem(backListener, this.backButton, this);
        upDrawable = new TextureRegionDrawable(this.playAtlas.findRegion("002"));
        downDrawable = new TextureRegionDrawable(this.playAtlas.findRegion("003"));
        this.startButton = new ImageButton(upDrawable, downDrawable, downDrawable);
        this.startButton.setDisabled(true);
        // Starts far to the right at x 2035 and slides to (755, 13) over 0.3 s with the action
        // added below.
        this.startButton.setPosition(2035.0F, 13.0F);
        PlayButtonListener playListener = new PlayButtonListener(this);
        this.startButton.addListener(playListener);
        this.startButtonItem = new FocusItem(playListener, this.startButton, this);
        this.addActor(this.startButton);
        this.addActor(this.backButton);
        MoveToAction panelMove = Actions.moveTo(78.0F, 88.0F, 0.3F);
        // The move action is created first but only runs from act, so the panel slides from (-502,
        // 83), off the left edge, to (78, 88) over 0.3 s.
        this.setPosition(-502.0F, 83.0F);
        this.addAction(panelMove);
        MoveToAction buttonMove = Actions.moveTo(755.0F, 13.0F, 0.3F);
        this.startButton.addAction(buttonMove);
        FocusNavigator navigator = new FocusNavigator();
        // Group 0 merges the top-score panel's handlers; group 1 holds only the back button, whose
        // listener also serves as the navigator's back action.
        navigator.addGroup(new FocusGroup(RenderUtils.mergeArrays(config.topScorePanel.handlers)));
        navigator.addGroup(new FocusGroup(this.backButtonItem));
        navigator.backListener = this.backButtonItem.primaryListener;

        // Each item becomes its own group together with the start button, so groups from 2 upward
        // map to item rows. With no items, only groups 0 and 1 exist.
        for(index = 0; index < this.items.size; ++index) {
            // Set inside the loop, so the start button is locked vertically only when there is at
            // least one item.
            this.startButtonItem.lockVertical = true;
            navigator.addGroup(new FocusGroup((FocusItem)this.items.get(index), this.startButtonItem));
        }

        // Focus starts on the first item group.
        navigator.currentGroup = 2;
        config.cursor.pushGroup(navigator);
    }

    public final TextureAtlas getPlayAtlas() {
        return this.playAtlas;
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        // Groups 0 and 1 are the top-score and back groups, so only higher indices scroll the
        // list. For example, group 5 gives page 3 and scroll Y 210.
        if (this.screen.cursor.groupIndex > 1) {
            if (this.screen.cursor.groupIndex - 2 != this.pageIndex) {
                this.pageIndex = this.screen.cursor.groupIndex - 2;
                this.equipList.setScrollY(this.pageIndex * 70);
            }
        }

    }

    @Override
    public final void dispose() {
        this.playAtlas.dispose();
        this.buyEquipAtlas.dispose();
        this.equipNumFont.dispose();
        this.priceFont.dispose();
        this.aboutFont.dispose();
        // Removes all children and actions once the assets they draw from have been freed.
        this.clear();
    }

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha) {
        float x = this.getX();
        float y = this.getY();
        // Footer 7 below the origin, frame at the origin, side tab 15 left and 405 up, then the
        // children drawn over all three.
        batch.draw(this.footerRegion, x, y - 7.0F);
        batch.draw(this.frameRegion, x, y);
        batch.draw(this.sideTabRegion, x - 15.0F, y + 405.0F);
        super.draw(batch, parentAlpha);
    }

    @Override
    public final Actor hit(float x, float y, boolean touchable) {
        return super.hit(x, y, touchable);
    }
}
