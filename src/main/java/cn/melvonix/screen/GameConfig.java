/*
 * Runs the game's menu screen on one 1280 by 720 stage. show builds the stage, an input
 * multiplexer with a MouseCursor, and the shared background, top and menu panels, then calls
 * showMainMenu. Each show* method rebuilds one page by clearing the stage and re-adding the shared
 * actors and a page panel. On most pages it also binds a back listener to the top menu panel and
 * pushes a new FocusNavigator onto the cursor. The static selectedRow and selectedColumn carry the
 * main-menu focus across pages, and hide saves user data before dispose releases everything.
 */
package cn.melvonix.screen;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.actor.FocusGroup;
import cn.melvonix.data.actor.FocusItem;
import cn.melvonix.data.actor.FocusNavigator;
import cn.melvonix.data.actor.MouseCursor;
import cn.melvonix.award.AchievementBanner;
import cn.melvonix.award.HintDialog2;
import cn.melvonix.menu.AchievementPanel;
import cn.melvonix.menu.BoyShopPanel;
import cn.melvonix.menu.HeroPreview;
import cn.melvonix.menu.MenuBackground;
import cn.melvonix.menu.MenuPanel;
import cn.melvonix.menu.PetPanel;
import cn.melvonix.menu.PlayEquipPanel;
import cn.melvonix.menu.SettingsPanel;
import cn.melvonix.menu.ShopPanel;
import cn.melvonix.menu.TopMenuPanel;
import cn.melvonix.menu.TopScorePanel;
import cn.melvonix.stage.TutorialStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Every page method uses stage and cursor, which are created in show, so show must run before any
 * of them.
 */
public final class GameConfig implements Screen {
    /**
     * Written by showPlayEquip from its argument; true when the play-equip page was opened in
     * bonus mode.
     */
    public static boolean bonusMode = false;
    /**
     * selectedRow and selectedColumn are static, so the focus position survives rebuilding the
     * main menu. Sub-pages store the cursor's item index in selectedRow and its group index in
     * selectedColumn.
     */
    public static int selectedRow = 0;
    /**
     * Once true, showMainMenu stops offering the tutorial prompt, even when the main menu is
     * rebuilt from another page.
     */
    public static boolean tutorialShown = false;
    /**
     * Starts at 1 because showMainMenu makes group 0 the top score panel's handlers, so group 1 is
     * the first menu entry.
     */
    public static int selectedColumn = 1;
    /**
     * Kept so showMainMenu can remove the badge it attached to slot button 6 before building a new
     * one.
     */
    private AchievementBanner achievementBanner;
    /**
     * Public so AchievementCloseListener can dispose it and set it to null; dispose here then
     * skips it.
     */
    public AchievementPanel achievementPanel;
    public MenuBackground background;
    public BoyShopPanel boyShopPanel;
    public TextureAtlas buttonAtlas;
    public ParkourGame context;
    public MouseCursor cursor;
    public HeroPreview heroPreview;
    public MenuPanel menuPanel;
    public PetPanel petPanel;
    private PlayEquipPanel playEquipPanel;
    public SettingsPanel settingsPanel;
    public ShopPanel shopPanel;
    public Stage stage;
    public TopMenuPanel topMenuPanel;
    public TopScorePanel topScorePanel;

    /**
     * Only the button atlas is loaded here; the stage, cursor and panels come from show.
     */
    public GameConfig(ParkourGame screenContext) {
        this.context = screenContext;
        this.buttonAtlas = new TextureAtlas(Gdx.files.internal("menu/button"));
    }

    // Wires the confirm and cancel buttons of the exit dialog
    static void bindExitDialog(GameConfig screen, HintDialog2 dialog) {
        dialog.bindListeners(new ExitConfirmListener(screen, dialog), new DialogOkListener(screen, dialog));
    }

    public final void showMainMenu() {
        // Clearing drops every actor of the previous page, so each page re-adds the background and
        // shared panels itself.
        this.stage.clear();
        this.stage.addAction(Actions.fadeIn(0.3f));
        // The badge is a child of slot button 6 rather than of the stage root, so stage.clear does
        // not detach it from that button.
        if (this.achievementBanner != null) {
            this.achievementBanner.remove();
        }
        this.stage.addActor(this.background);
        // Each page binds its own listener to the shared top menu panel; on the main menu it is
        // ExitClickListener.
        this.topMenuPanel.bindListener(new ExitClickListener(this));
        // The panel draws only its glow, not its button, so each page adds both to the stage.
        this.stage.addActor(this.topMenuPanel);
        this.stage.addActor(this.topMenuPanel.button);
        this.stage.addActor(this.topScorePanel);
        this.menuPanel.show(this.stage);
        // The hero preview is disposed and rebuilt on every main menu and play-equip page.
        if (this.heroPreview != null) {
            this.heroPreview.dispose();
        }
        this.heroPreview = new HeroPreview();
        this.stage.addActor(this.heroPreview);
        // A temporary AchievementPanel is built only to ask whether any achievement can be
        // claimed; if so, the badge goes on slot button 6.
        if (new AchievementPanel(this, true).hasClaimable()) {
            this.achievementBanner = new AchievementBanner();
            this.menuPanel.slotButtons[6].addActor(this.achievementBanner);
        }
        // Group 0 holds the top score panel's handlers. Groups 1 to 5 each hold one of bindings 0
        // to 4 followed by the shared bindings 5 and 6, so in every column item 0 is a menu entry
        // and items 1 and 2 are the same two shared entries.
        FocusNavigator focusNavigator = new FocusNavigator();
        focusNavigator.addGroup(new FocusGroup(RenderUtils.mergeArrays(this.topScorePanel.handlers)));
        focusNavigator.backListener = this.topMenuPanel.entries.get(0).primaryListener;
        FocusItem claimItem1 = this.menuPanel.bindings.get(5);
        FocusItem claimItem2 = this.menuPanel.bindings.get(6);
        claimItem1.lockVertical = true;
        claimItem2.lockVertical = true;
        focusNavigator.addGroup(new FocusGroup(this.menuPanel.bindings.get(0), claimItem1, claimItem2));
        focusNavigator.addGroup(new FocusGroup(this.menuPanel.bindings.get(1), claimItem1, claimItem2));
        focusNavigator.addGroup(new FocusGroup(this.menuPanel.bindings.get(2), claimItem1, claimItem2));
        focusNavigator.addGroup(new FocusGroup(this.menuPanel.bindings.get(3), claimItem1, claimItem2));
        focusNavigator.addGroup(new FocusGroup(this.menuPanel.bindings.get(4), claimItem1, claimItem2));
        System.out.println("test:" + selectedColumn + "==" + selectedRow);
        // Restores the stored group and item. For example, the defaults column 1, row 0 focus
        // binding 0; after showPlayEquip, column 5, row 1 focuses binding 5.
        focusNavigator.setSelectedIndex(selectedColumn, selectedRow);
        // The cursor's groups are cleared so only this page's navigator stays; showHintDialog
        // later pushes its navigator on top without clearing.
        this.cursor.clearGroups();
        this.cursor.pushGroup(focusNavigator);
        // Added last so the cursor draws above every other actor of the page.
        this.stage.addActor(this.cursor);
        // Needs both an unfinished tutorial in the save and no earlier prompt in this process.
        if (!SaveManager.userData.tutorialDone && !tutorialShown) {
            TutorialStage.STEP_END = TutorialStage.STEP_FIRST;
            showHintDialog();
            tutorialShown = true;
        }
    }

    public final void showPlayEquip(boolean bonus) {
        this.stage.clear();
        this.stage.addAction(Actions.fadeIn(0.3f));
        this.stage.addActor(this.background);
        this.stage.addActor(this.topScorePanel);
        bonusMode = bonus;
        // Stores the focus the main menu restores later. Column 5 is the group of binding 4, and
        // row 1 picks shared binding 5 for normal play while row 2 picks shared binding 6 for
        // bonus.
        if (bonus) {
            selectedRow = 2;
            selectedColumn = 5;
        } else {
            selectedRow = 1;
            selectedColumn = 5;
        }
        // Only cleared: this page pushes no navigator of its own.
        this.cursor.clearGroups();
        this.playEquipPanel = new PlayEquipPanel(this);
        this.stage.addActor(this.playEquipPanel);
        if (this.heroPreview != null) {
            this.heroPreview.dispose();
        }
        this.heroPreview = new HeroPreview();
        this.stage.addActor(this.heroPreview);
        this.stage.addActor(this.cursor);
    }

    /**
     * Layers the tutorial prompt over the current page; the cursor is not cleared, so the page's
     * navigator stays under the dialog's.
     */
    public final void showHintDialog() {
        BitmapFont font = new BitmapFont(Gdx.files.internal("menu/jackaroo/jackaroohint.fnt"));
        HintDialog2 dialog = new HintDialog2(null, font, "是否进入新手教程?", true);
        this.stage.addActor(dialog);
        dialog.bindListeners(new FadeOutToMenuListener(this, dialog), new DialogCancelListener(this, dialog));
        FocusNavigator focusNavigator = new FocusNavigator();
        FocusGroup focusGroup = new FocusGroup(RenderUtils.mergeArrays(dialog.listenerBindings));
        // Focus starts on the dialog's second entry rather than its first.
        focusGroup.selectedIndex = 1;
        focusNavigator.addGroup(focusGroup);
        this.cursor.pushGroup(focusNavigator);
    }

    public final void showPetPanel() {
        this.stage.clear();
        this.stage.addActor(this.background);
        this.petPanel = new PetPanel(this);
        this.petPanel.addToStage(this.stage);
        this.topMenuPanel.bindListener(new ReleaseFontListener(this));
        this.stage.addActor(this.topMenuPanel);
        this.stage.addActor(this.topMenuPanel.button);
        // The main-menu focus is saved before clearGroups resets the cursor. showBoyShop,
        // showSettings, showShop and showAchievements do the same, while showPlayEquip writes
        // fixed values instead.
        selectedRow = this.cursor.itemIndex;
        selectedColumn = this.cursor.groupIndex;
        FocusNavigator focusNavigator = new FocusNavigator();
        focusNavigator.backListener = this.topMenuPanel.entries.get(0).primaryListener;
        FocusGroup focusGroup = new FocusGroup(RenderUtils.mergeArrays(this.petPanel.petItems));
        // A negative role leaves the group's default selection.
        if (SaveManager.getRole() >= 0) {
            focusGroup.selectedIndex = SaveManager.getRole();
        }
        focusNavigator.addGroup(focusGroup);
        focusNavigator.currentGroup = 1;
        this.cursor.clearGroups();
        this.cursor.pushGroup(focusNavigator);
        this.stage.addActor(this.cursor);
    }

    public final void showBoyShop() {
        this.stage.clear();
        this.stage.addActor(this.background);
        this.stage.addActor(this.topScorePanel);
        selectedRow = this.cursor.itemIndex;
        selectedColumn = this.cursor.groupIndex;
        this.boyShopPanel = new BoyShopPanel(this);
        this.topMenuPanel.bindListener(new ReleaseHeaderListener(this));
        this.stage.addActor(this.topMenuPanel);
        this.stage.addActor(this.topMenuPanel.button);
        FocusNavigator focusNavigator = new FocusNavigator();
        focusNavigator.backListener = this.topMenuPanel.entries.get(0).primaryListener;
        FocusGroup focusGroup = new FocusGroup(RenderUtils.mergeArrays(this.boyShopPanel.items));
        // Preselects the item whose index equals the saved skill.
        focusGroup.selectedIndex = SaveManager.userData.skill;
        focusNavigator.addGroup(focusGroup);
        focusNavigator.currentGroup = 1;
        this.cursor.clearGroups();
        this.cursor.pushGroup(focusNavigator);
        this.stage.addActor(this.cursor);
        this.stage.addActor(this.boyShopPanel);
        this.cursor.dirty = true;
    }

    public final void showSettings() {
        this.stage.clear();
        this.stage.addAction(Actions.fadeIn(0.3f));
        this.stage.addActor(this.background);
        selectedRow = this.cursor.itemIndex;
        selectedColumn = this.cursor.groupIndex;
        this.settingsPanel = new SettingsPanel(this);
        this.settingsPanel.addToStage(this.stage);
        this.topMenuPanel.bindListener(new ReleaseMenuListener(this));
        this.stage.addActor(this.topMenuPanel);
        this.stage.addActor(this.topMenuPanel.button);
        FocusNavigator focusNavigator = new FocusNavigator();
        focusNavigator.backListener = this.topMenuPanel.entries.get(0).primaryListener;
        focusNavigator.addGroup(new FocusGroup(this.settingsPanel.firstRow));
        focusNavigator.addGroup(new FocusGroup(this.settingsPanel.secondRow));
        focusNavigator.addGroup(new FocusGroup(this.settingsPanel.thirdRow));
        this.cursor.clearGroups();
        this.cursor.pushGroup(focusNavigator);
        this.stage.addActor(this.cursor);
    }

    public final void showShop() {
        // This page pushes no navigator; queueActions is called once the shop panel and top panel
        // are on the stage.
        this.stage.clear();
        this.stage.addActor(this.background);
        this.stage.addActor(this.topScorePanel);
        selectedRow = this.cursor.itemIndex;
        selectedColumn = this.cursor.groupIndex;
        this.cursor.clearGroups();
        this.topMenuPanel.bindListener(new ReleaseBackgroundListener(this));
        this.shopPanel = new ShopPanel(this);
        this.stage.addActor(this.shopPanel);
        this.stage.addActor(this.topMenuPanel);
        this.stage.addActor(this.topMenuPanel.button);
        this.shopPanel.queueActions();
        this.stage.addActor(this.cursor);
    }

    public final void showAchievements() {
        this.stage.clear();
        this.stage.addActor(this.background);
        selectedRow = this.cursor.itemIndex;
        selectedColumn = this.cursor.groupIndex;
        this.achievementPanel = new AchievementPanel(this, false);
        this.achievementPanel.show(this.stage);
        this.topMenuPanel.bindListener(new AchievementCloseListener(this));
        this.stage.addActor(this.topMenuPanel);
        this.stage.addActor(this.topMenuPanel.button);
        FocusNavigator focusNavigator = new FocusNavigator();
        focusNavigator.backListener = this.topMenuPanel.entries.get(0).primaryListener;
        focusNavigator.addGroup(new FocusGroup(RenderUtils.mergeArrays(this.achievementPanel.rows)));
        focusNavigator.currentGroup = 1;
        this.cursor.clearGroups();
        this.cursor.pushGroup(focusNavigator);
        this.stage.addActor(this.cursor);
    }

    @Override
    public final void dispose() {
        // Both sounds are stopped and released, so the next playMusic or playClick loads them
        // again.
        SoundManager.stopMusic();
        SoundManager.stopClick();
        this.stage.dispose();
        this.buttonAtlas.dispose();
        if (this.background != null) {
            this.background.dispose();
            this.background = null;
        }
        if (this.topScorePanel != null) {
            this.topScorePanel.dispose();
            this.topScorePanel = null;
        }
        if (this.menuPanel != null) {
            // The menu panel is released through the static MenuPanel.prepare, not through an
            // instance method.
            MenuPanel.prepare();
            this.menuPanel = null;
        }
        if (this.petPanel != null) {
            this.petPanel.dispose();
            this.petPanel = null;
        }
        if (this.settingsPanel != null) {
            this.settingsPanel.releaseResources();
            this.settingsPanel = null;
        }
        if (this.boyShopPanel != null) {
            this.boyShopPanel.dispose();
            this.boyShopPanel = null;
        }
        if (this.shopPanel != null) {
            this.shopPanel.dispose();
            this.shopPanel = null;
        }
        if (this.achievementPanel != null) {
            this.achievementPanel.dispose();
            this.achievementPanel = null;
        }
        if (this.heroPreview != null) {
            this.heroPreview.dispose();
        }
        // stage and cursor are used without null checks, so dispose expects show to have run.
        this.cursor.dispose();
    }

    @Override
    public final void hide() {
        // User data is saved before anything is released.
        SaveManager.saveUserData();
        dispose();
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void render(float delta) {
        // Times are truncated to int; the int subtraction below still gives the right elapsed time
        // across a wrap, as long as a frame takes under about 2.1 seconds.
        int nanoTime = (int) System.nanoTime();
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        this.stage.act();
        this.stage.draw();
        // Spin until at least 25 ms have passed since the frame started
        int nanoTime2 = (int) System.nanoTime();
        // 25,000,000 ns is 25 ms, which caps the loop at about 40 frames per second.
        while (nanoTime2 - nanoTime <= 25000000) {
            nanoTime2 = (int) System.nanoTime();
            Thread.yield();
        }
    }

    @Override
    public final void resize(int width, int height) {
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void show() {
        // Fixed 1280 by 720 virtual size, the coordinate space for every page layout.
        this.stage = new Stage(1280.0f, 720.0f, false);
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        // Order matters: InputMultiplexer offers each event to the stage first and to the cursor
        // only when the stage does not handle it.
        inputMultiplexer.addProcessor(this.stage);
        this.cursor = new MouseCursor(this.stage);
        inputMultiplexer.addProcessor(this.cursor);
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Catching back and menu keeps the platform from acting on them, so they reach the
        // screen's listeners.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);
        this.stage.clear();
        this.background = new MenuBackground();
        this.topMenuPanel = new TopMenuPanel();
        this.topScorePanel = new TopScorePanel(this);
        this.menuPanel = new MenuPanel(this);
        showMainMenu();
        SoundManager.playMusic();
        this.stage.getRoot().setColor(1.0f, 1.0f, 1.0f, 0.0f);
        this.stage.addAction(Actions.fadeIn(0.3f));
    }
}
