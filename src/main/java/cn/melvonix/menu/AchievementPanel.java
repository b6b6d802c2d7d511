/*
 * Shows the achievement list: eleven groups of three tiers, one RewardItem per group, placed in a
 * horizontally scrolled ItemScrollPane. The constructor loads art unless keyGuide is set,
 * refreshes progress slots 3 and 4 from the saved map flags, then builds the rows, so those counts
 * are current before any RewardItem exists. act keeps the pane's scroll in step with the shared
 * cursor, and hasClaimable reports whether any group's current tier is met. dispose frees the art,
 * saves achievements and copies two skill levels to the top score panel when one exists.
 */
package cn.melvonix.menu;

import cn.melvonix.data.AchievementData;
import cn.melvonix.data.ItemScrollPane;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.UserData;
import cn.melvonix.screen.GameConfig;
import cn.melvonix.award.RewardItem;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public final class AchievementPanel extends Actor implements Disposable {

    public GameConfig game;

    public ItemScrollPane scrollPanel;

    /**
     * Holds each RewardItem's focusItem in table order, so index i here matches achievements row
     * i.
     */
    public Array rows;//每个成就条目的按钮

    /**
     * Row i is one achievement group and lines up with progressCounts[i] and unlockCounts[i]; each
     * of its three entries is one tier. hasClaimable parses column 1 with Integer.valueOf as the
     * tier's target, so that column must stay a decimal integer string; columns 0, 2 and 3 are not
     * read in this class.
     */
    public final String [][][] achievements = {
            {{"累计奔跑2000米", "2000", "200", "J"},{"累计奔跑12000米", "12000", "1000", "J"},{"累计奔跑50000米", "50000", "5", "Z"}},
            {{"累计收集5000金币", "5000", "3", "Z"},{"累计收集15000金币", "15000", "6", "Z"},{"累计收集50000金币", "50000", "10", "Z"}},
            {{"累计踩怪 100 个 ", "100", "100", "J"},{"累计踩怪 800 个", "800", "1000", "J"},{"累计踩怪 2000个", "2000", "5", "Z"}},
            {{"开启第2个地图关卡", "2", "2000", "J"},{"开启第4个地图关卡", "4", "5000", "J"},{"开启第6个地图关卡", "6", "10", "z"}},
            {{"累计获得16颗星", "16", "500", "J"},{"累计获得50颗星", "50", "2000", "J"},{"累计获得100颗星", "100", "5", "Z"}},
            {{"开启人物性感仙娜", "1", "20", "Z"},{"性感仙娜升级至10级", "10", "30", "Z"},{"性感仙娜升级至满级", "20", "50", "Z"}},
            {{"开启人物暗夜骑士", "1", "40", "Z"},{"暗夜骑士累计奔跑10000米", "10000", "60", "Z"},{"暗夜骑士累计奔跑50000米", "50000", "100", "Z"}},
            {{"开启人物百变萝莉", "1", "80", "Z"},{"百变萝莉累计吃到200道具", "200", "100", "Z"},{"百变萝莉累计吃到800道具", "800", "150", "Z"}},
            {{"无尽模式一次跑2000米", "2000", "500", "J"},{"无尽模式一次跑4000米", "4000", "1000", "J"},{"无尽模式一次跑8000米", "8000", "10", "Z"}},
            {{"累计吃到100道具", "100", "800", "J"},{"累计吃到500道具", "500", "2000", "J"},{"累计吃到1000道具", "1000", "5000", "J"}},
            {{"累计吃到200个飞行金币", "200", "500", "J"},{"累计吃到500个飞行金币", "500", "3", "Z"},{"累计吃到1000个飞行金币", "1000", "10", "Z"}},
    };

    public TextureAtlas mainAtlas;
    public TextureAtlas gdAtlas;

    private Texture background;
    
    public TextureAtlas.AtlasRegion titleRegion;
    public TextureAtlas.AtlasRegion[] iconRegions;

    /**
     * Last cursor item index applied as a scroll page; it starts at 0, so act first scrolls when
     * the cursor leaves item 0.
     */
    public int scrollIndex;

    public AchievementPanel(GameConfig game, boolean keyGuide) {
        this.game = game;
        rows =new Array();
        // With keyGuide set, the art fields and font stay null, while each RewardItem is still
        // built and told keyGuide.
        if (!keyGuide) {
            this.background =new Texture(Gdx.files.internal("menu/achievement/002.png"));
            this.mainAtlas =new TextureAtlas(Gdx.files.internal("menu/achievement/achievement"));
            this.gdAtlas =new TextureAtlas(Gdx.files.internal("menu/achievement/gd"));
            this.titleRegion =this.mainAtlas.findRegion("001");
            this.iconRegions =new TextureAtlas.AtlasRegion[4];
            this.iconRegions[0] =this.mainAtlas.findRegion("008");
            this.iconRegions[1] =this.mainAtlas.findRegion("007");
            this.iconRegions[2] =this.mainAtlas.findRegion("006");
            this.iconRegions[3] =this.mainAtlas.findRegion("005");
            this.font =new BitmapFont(Gdx.files.internal("menu/achievement/achi.fnt"));
        }
        this.scrollPanel =new ItemScrollPane();
        this.scrollPanel.setPosition(80, 106);
        this.scrollPanel.setWidth(1140);
        this.scrollPanel.setHeight(461);
        this.scrollPanel.setColumns(13);
        this.scrollPanel.setPadding(0, 2, 40);

        //根据地图数据统计开启的地图数和星星数，遇到负值即停止
        AchievementData ach = SaveManager.achievements;
        UserData user = SaveManager.userData;
        // progress refers to the array held by SaveManager.achievements, so the writes to slots 3
        // and 4 below change the saved state itself.
        int[] progress = ach.progressCounts;
        int mapCount = 0;
        int starCount = 0;
        // The scan stops at the first negative flag in row-major order, and column 0 counts one
        // map per row reached. Every row is read with row 0's length. Example: {{3,2},{1,-1}}
        // gives starCount 6 and mapCount 2.
        LOOP: for(int i = 0; i < user.mapFlags.length; i++) {
            for(int j = 0; j < user.mapFlags[0].length; j++) {
                if(user.mapFlags[i][j] < 0) break LOOP;
                starCount += user.mapFlags[i][j];
                if(j == 0) mapCount++;//累计解锁了多少张地图
            }
        }
        // Assigned, not added to, so each new panel replaces the previous counts with ones taken
        // from the current flags.
        progress[3] = mapCount;// 累计解锁了多少张地图
        progress[4] = starCount;//累计获得的星星数

        // Each RewardItem receives this panel and its row index i, and its focusItem goes into
        // rows at that same index.
        for (int i = 0; i < achievements.length; i++) {
            RewardItem reward =new RewardItem(this, i, keyGuide);
            this.scrollPanel.addItem(reward);
            this.rows.add(reward.focusItem);
        }
    }

    /**
     * The pane is added after the panel, so the stage draws it over the panel's background.
     */
    public final void show(Stage stage) {
        stage.addActor(this);
        stage.addActor(this.scrollPanel);
    }

    /**
     * 判断是否有成就可领取
     */
    public final boolean hasClaimable() {
        AchievementData ach = SaveManager.achievements;
        for (int i = 0; i < achievements.length; i++) {
            // A value of -1 leaves that group out of the check.
            if (ach.unlockCounts[i] == -1) continue;
            // unlockCounts[i] picks the current tier. Example: unlockCounts[0] = 1 and
            // progressCounts[0] = 12000 gives target 12000 from row 0, tier 1, so the method
            // returns true.
            if (ach.progressCounts[i] >= Integer.valueOf(achievements[i][ach.unlockCounts[i]][1])) {
                return true;
            }
        }
        return false;
    }

    public BitmapFont font;

    @Override
    public final void act(float delta) {
        super.act(delta);

        if(game.cursor.groupIndex == 0 && game.cursor.itemIndex != scrollIndex){
            scrollIndex = game.cursor.itemIndex;
            // Each page scrolls 340 units, so page 2 gives x 680. The scroll is applied only while
            // the cursor's groupIndex is 0 and the page has changed.
            scrollPanel.setScrollX(scrollIndex * 340);
        }
    }

    @Override
    public final void dispose() {
        // A keyGuide panel loaded none of these.
        if (mainAtlas != null) {
            mainAtlas.dispose();
            gdAtlas.dispose();
            background.dispose();
            font.dispose();
        }
        SaveManager.saveAchievements();

        // topScorePanel may be null. skillLevels[0] and [1] become its shown left and right scores.
        if (game.topScorePanel != null) {
            game.topScorePanel.leftScore = SaveManager.userData.skillLevels[0];
            game.topScorePanel.rightScore = SaveManager.userData.skillLevels[1];
        }
    }

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Drawn at a fixed stage position, not offset by the actor's own x and y.
        batch.draw(background, 385, 540);
    }
}
