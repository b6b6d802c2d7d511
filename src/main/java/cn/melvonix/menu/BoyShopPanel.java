/*
 * Builds a horizontally scrolling shop of boy cards and keeps it in step with the focus cursor.
 * The constructor loads the art, fonts and optional sounds, adds a dark image to the screen stage,
 * and fills the scroll list with one card per name. act follows the selection in the navigator's
 * first group: it scrolls to the chosen card and saves it as the skill when that boy's achieved
 * flag is set. buyBoy installs a new navigator over the current one. dispose frees what the
 * constructor loaded and removes the stage-level dark image.
 */
package cn.melvonix.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import cn.melvonix.data.ItemScrollPane;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.actor.FocusGroup;
import cn.melvonix.data.actor.FocusNavigator;
import cn.melvonix.screen.GameConfig;
import cn.melvonix.award.ScreenContext;

/**
 * Shop panel with one ScreenContext card per boyNames entry, drawn over a fixed background. It owns its
 * atlases, fonts, textures and sounds until dispose.
 */
public final class BoyShopPanel extends Group implements Disposable {
    /**
     * Read by act each frame. buyBoy sets it, or the first act takes the cursor's current
     * navigator while it is still null.
     */
    private FocusNavigator navigator;
    /**
     * Set once the one-time initial scroll in act has run.
     */
    private boolean initialScrolled;
    public final int[] prices = { 0, 200, 500, 1500 };
    public final String[] boyNames = { "快乐星猫", "性感仙娜", "暗夜骑士", "百变萝莉", "" };
    /**
     * buyBoy merges the contents of this array into a single focus group.
     */
    public Array items = new Array();
    public GameConfig screen;
    public TextureAtlas buyAtlas;
    private BitmapFont nameFont;
    public BitmapFont priceFont;
    public BitmapFont buyFont;
    public Texture patchTexture;
    public BitmapFont patchNumFont;
    public TextureAtlas boyAtlas;
    private Texture backgroundTexture;
    private Texture darkTexture;
    private Image darkImage;
    /**
     * Placed at the negated panel position, so inside this panel's coordinates it sits at the
     * stage origin. For example, a panel at (110, 85) gives (-110, -85).
     */
    public Image darkOverlay;
    public ItemScrollPane scrollList;
    public Sound buySound;
    public Sound upgradeSound;
    /**
     * Boy index currently shown. It starts at the saved skill and follows the navigator in act.
     */
    public int selected;

    public BoyShopPanel(GameConfig config) {
        this.screen = config;
        this.setWidth(1063.0F);
        this.setHeight(509.0F);
        this.setPosition(110.0F, 85.0F);
        this.buyAtlas = new TextureAtlas(Gdx.files.internal("boy/buy/buyBoy"));
        this.nameFont = new BitmapFont(Gdx.files.internal("menu/boy/boyname.fnt"));
        this.priceFont = new BitmapFont(Gdx.files.internal("menu/boy/boyPrice.fnt"));
        this.buyFont = new BitmapFont(Gdx.files.internal("menu/boy/buy.fnt"));
        this.patchTexture = new Texture(Gdx.files.internal("menu/pet/patch.png"));
        this.patchNumFont = new BitmapFont(Gdx.files.internal("menu/pet/patchnum.fnt"));
        this.boyAtlas = new TextureAtlas(Gdx.files.internal("menu/boy/boy.pack"));
        this.backgroundTexture = new Texture(Gdx.files.internal("menu/boy/s001.png"));
        this.darkTexture = new Texture(Gdx.files.internal("menu/dark.png"));
        this.darkImage = new Image(this.darkTexture);
        this.darkImage.setPosition(0.0F, 0.0F);
        // The dark image is added to the screen stage rather than to this group, so dispose
        // removes it explicitly.
        config.stage.addActor(this.darkImage);
        this.darkOverlay = new Image(this.darkTexture);
        this.darkOverlay.setPosition(-this.getX(), -this.getY());
        this.scrollList = new ItemScrollPane();
        // The list is 120 narrower than the background and offset 60 in, which leaves a 60-unit
        // margin on each side.
        this.scrollList.setWidth(this.backgroundTexture.getWidth() - 120);
        this.scrollList.setHeight(this.backgroundTexture.getHeight());
        this.scrollList.setPosition(60.0F, 2.0F);
        this.scrollList.setPadding(0.0F, 0.0F, 61.0F);
        this.scrollList.setColumns(10);

        for(int index = 0; index < this.boyNames.length; ++index) {
            ScreenContext item = new ScreenContext(this, index);
            this.scrollList.addItem(item);
        }

        this.addActor(this.scrollList);
        // With sound off both sounds stay null, which is why dispose checks them before freeing.
        if (SaveManager.userData.soundOn) {
            this.buySound = Gdx.audio.newSound(Gdx.files.internal("music/mbuyboy.ogg"));
            this.upgradeSound = Gdx.audio.newSound(Gdx.files.internal("music/mboyupgrade.ogg"));
        }

        this.selected = SaveManager.userData.skill;
    }

    /**
     * Pushes a new navigator on top of the current one. Back uses the first top-menu focus
     * item's listener. Focus starts on the saved boy.
     */
    public final void buyBoy() {
        FocusNavigator navigator = new FocusNavigator();
        navigator.backListener = this.screen.topMenuPanel.entries.get(0).primaryListener;
        FocusGroup group = new FocusGroup(RenderUtils.mergeArrays(this.items));
        group.selectedIndex = SaveManager.userData.skill;
        navigator.addGroup(group);
        navigator.currentGroup = 1;
        this.screen.cursor.pushGroup(navigator);
        this.navigator = navigator;
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        // Fallback when buyBoy has not run yet: use whatever navigator the cursor holds now.
        if (this.navigator == null) {
            this.navigator = this.screen.cursor.getNavigator();
        }

        // Selection drives the list only while the first group has focus. A change asks for scroll
        // X of selected*330-330, so index 3 gives 660.
        if (this.navigator.currentGroup == 0) {
            if (this.navigator.groups.get(0).selectedIndex != this.selected) {
                this.selected = this.navigator.groups.get(0).selectedIndex;
                this.scrollList.setScrollX(this.selected * 330 - 330.0F);
                // The choice is saved as the skill only for boys whose achieved flag is set; other
                // boys are only shown.
                if (SaveManager.userData.achievedFlags[this.selected]) {
                    SaveManager.setSkill(this.selected);
                }
            }
        }

        // scroll to the selected boy once the list is laid out
        if (!this.initialScrolled && this.scrollList.getScrollPercentX() == 0.0F) {
            this.initialScrolled = true;
            // Until the scroll percent reads 0 this check repeats every frame, then it runs once.
            // For example, saved index 2 scrolls to 2*320-320 = 320.
            this.scrollList.setScrollX(this.selected * 320 - 320.0F);
        }
    }

    public final ItemScrollPane getScrollList() {
        return this.scrollList;
    }

    public final BitmapFont getNameFont() {
        return this.nameFont;
    }

    @Override
    public final void dispose() {
        // The stage-level image goes first; the dark texture it draws is disposed right after.
        this.darkImage.remove();
        this.nameFont.dispose();
        this.boyAtlas.dispose();
        this.backgroundTexture.dispose();
        this.darkTexture.dispose();
        this.buyAtlas.dispose();
        this.priceFont.dispose();
        this.patchTexture.dispose();
        this.patchNumFont.dispose();
        this.buyFont.dispose();
        if (this.upgradeSound != null) {
            this.upgradeSound.dispose();
        }

        if (this.buySound != null) {
            this.buySound.dispose();
        }

    }

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha) {
        float x = this.getX();
        float y = this.getY();
        // The background is drawn at the group's position before the children, so the cards appear
        // on top of it.
        batch.draw(this.backgroundTexture, x, y);
        super.draw(batch, parentAlpha);
    }
}
