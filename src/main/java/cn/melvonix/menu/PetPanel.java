/*
 * Builds the pet collection panel. The constructor goes through the twelve pets and checks each
 * unclaimed one against save data. Pets whose condition is met are marked claimed, and each
 * checked pet gets a current/target pair in progressTargets; save data is then written. It then
 * loads the textures and fonts and fills a twelve-column ItemScrollPane with a LevelCard per pet.
 * act keeps the scroll offset in step with the menu cursor. addToStage has to add both actors,
 * since the scroll pane is not a child of this one. dispose frees the assets loaded here.
 */
package cn.melvonix.menu;

import cn.melvonix.data.ItemScrollPane;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.UserData;
import cn.melvonix.screen.GameConfig;
import cn.melvonix.award.LevelCard;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public final class PetPanel extends Actor implements Disposable {
    private Texture petImage;
    public TextureAtlas petAtlas;
    private GameConfig parentScreen;
    /**
     * Fixed at 12; petButtons and the constructor loops are sized by it.
     */
    private final int petCount;
    private boolean scrollInitialized;
    public LevelCard[] petButtons;
    public BitmapFont petNameFont;
    public BitmapFont petAttributeFont;
    public BitmapFont methodFont;
    /**
     * One pair of display strings per pet, twelve entries, indexed like petButtons.
     */
    public final String[][] zodiacNames;
    /**
     * Each row pairs a label with a unit suffix; there are six rows.
     */
    public final String[][] attributeNames;
    public final String[] achievementDescriptions;
    public Texture cardTexture;
    public Texture border;
    public AtlasRegion markerRegion;
    public ItemScrollPane scrollPane;
    public Texture patchTexture;
    public BitmapFont patchNumFont;
    public int currentIndex;
    public Array petItems = new Array();
    /**
     * Row i holds {current, target} for pet i; rows of pets already claimed when the panel opens
     * stay {0, 0}.
     */
    public int[][] progressTargets = new int[12][2];

    public PetPanel(GameConfig parentScreen) {
        super();
        this.petCount = 12;
        this.zodiacNames = new String[][]{{"天秤座", "帅戈"}, {"巨蟹座", "佳佳"},
            {"白羊座", "卷毛"}, {"射手座", "阿飞"}, {"狮子座 ", "大牌"}, {"水瓶座 ", "怪卡"},
            {"金牛座 ", "阿牛"}, {"处女座 ", "薇薇 "}, {"双子座 ", "小吉小米"},
            {"摩羯座", "阿杰"}, {"双鱼座", "妮妮"}, {"天蝎座 ", "大尾"}};
        this.attributeNames = new String[][]{{"游戏金币", "%"}, {"表现得分", "%"},
            {"冲刺时间", "S"}, {"踩怪得分", "%"}, {"巨人时间", "S"},
            {"踩怪得分", "%"}};
        this.achievementDescriptions = new String[]{
            "收集金币达到1000",
            "突破第一大关卡",
            "突破第三大关卡",
            "累计长度20000米",
            "踩死1000个怪后获得",
            "突破第四大关卡",
            "首次充值后获得",
            "累计获得40个星",
            "突破第五大关卡",
            "冲刺1000次后获得",
            "进行10次无尽模式\n并都超过10000米后\n获得",
            "收集金币达到n10000"
        };
        this.parentScreen = parentScreen;
        UserData userData = SaveManager.userData;
        // This is the save's own array, so marking an entry here changes userData directly.
        boolean[] claimed = userData.rewardClaimed;
        // Update progress and unlock state of every pet not unlocked yet
        for(int i = 0; i < this.petCount; ++i) {
            // Pets claimed earlier are skipped entirely, so their progress is not recomputed.
            if (!claimed[i]) {
                switch(i) {
                    case 0:
                        if (userData.skillLevels[0] >= 1000) {
                            claimed[i] = true;
                        }

                        this.progressTargets[i][0] = userData.skillLevels[0];
                        this.progressTargets[i][1] = 1000;
                        break;
                    case 1:
                        // A map flag of 0 or more counts as cleared; progress is flag plus one, so
                        // -1 gives 0 of 1 and 0 gives 1 of 1 and claims the pet.
                        if (userData.mapFlags[1][0] >= 0) {
                            claimed[i] = true;
                        }

                        this.progressTargets[i][0] = userData.mapFlags[1][0] + 1;
                        this.progressTargets[i][1] = 1;
                        break;
                    case 2:
                        if (userData.mapFlags[3][0] >= 0) {
                            claimed[i] = true;
                        }

                        this.progressTargets[i][0] = userData.mapFlags[3][0] + 1;
                        this.progressTargets[i][1] = 3;
                        break;
                    case 3:
                        int distance = SaveManager.achievements.progressCounts[0];
                        if (distance >= 20000) {
                            claimed[i] = true;
                        }

                        this.progressTargets[i][0] = distance;
                        this.progressTargets[i][1] = 20000;
                        break;
                    case 4:
                        if (userData.totalGold >= 1000) {
                            claimed[i] = true;
                        }

                        this.progressTargets[i][0] = userData.totalGold;
                        this.progressTargets[i][1] = 1000;
                        break;
                    case 5:
                        if (userData.mapFlags[4][0] >= 0) {
                            claimed[i] = true;
                        }

                        this.progressTargets[i][0] = userData.mapFlags[4][0] + 1;
                        this.progressTargets[i][1] = 4;
                        break;
                    case 6:
                        this.progressTargets[i][0] = 0;
                        // Progress is only 0 or 1, taken from the firstRun flag.
                        if (userData.firstRun) {
                            this.progressTargets[i][0] = 1;
                            claimed[i] = true;
                        }

                        this.progressTargets[i][1] = 1;
                        break;
                    case 7:
                        // Sums map flags row by row and stops the whole scan at the first negative
                        // entry; rows {3, 2, -1, ...} give 5 and later rows are not read.
                        int allStars = 0;
                        outerLoop:
                        for(int row = 0; row < userData.mapFlags.length; ++row) {
                            // Every row is scanned with the column count of row 0.
                            for(int col = 0; col < userData.mapFlags[0].length; ++col) {
                                if (userData.mapFlags[row][col] < 0) {
                                    break outerLoop;
                                }

                                allStars += userData.mapFlags[row][col];
                            }
                        }

                        if (allStars >= 40) {
                            claimed[i] = true;
                        }

                        this.progressTargets[i][0] = allStars;
                        this.progressTargets[i][1] = 40;
                        break;
                    case 8:
                        if (userData.mapFlags[5][0] >= 0) {
                            claimed[i] = true;
                        }

                        this.progressTargets[i][0] = userData.mapFlags[5][0] + 1;
                        this.progressTargets[i][1] = 5;
                        break;
                    case 9:
                        int sprintCount = SaveManager.achievements.progressCounts[11];
                        if (sprintCount >= 1000) {
                            claimed[i] = true;
                        }

                        this.progressTargets[i][0] = sprintCount;
                        this.progressTargets[i][1] = 1000;
                        break;
                    case 10:
                        if (userData.bestScore >= 10) {
                            claimed[i] = true;
                        }

                        this.progressTargets[i][0] = userData.bestScore;
                        this.progressTargets[i][1] = 10;
                        break;
                    case 11:
                        if (userData.skillLevels[0] >= 10000) {
                            claimed[i] = true;
                        }

                        this.progressTargets[i][0] = userData.skillLevels[0];
                        this.progressTargets[i][1] = 10000;
                }

                // Runs once for each pet that was unclaimed, so one panel build can save up to
                // twelve times.
                SaveManager.saveUserData();
            }
        }

        this.petImage = new Texture(Gdx.files.internal("menu/pet/001.png"));
        this.petAtlas = new TextureAtlas(Gdx.files.internal("animal/pet"));
        this.patchTexture = new Texture(Gdx.files.internal("menu/pet/patch.png"));
        this.patchNumFont = new BitmapFont(Gdx.files.internal("menu/pet/patchnum.fnt"));
        this.scrollPane = new ItemScrollPane();
        this.scrollPane.setWidth(1049.0F);
        this.scrollPane.setHeight(630.0F);
        this.scrollPane.setPosition(109.0F, 58.0F);
        this.markerRegion = parentScreen.buttonAtlas.findRegion("p");
        this.border = new Texture(Gdx.files.internal("menu/pet/005.png"));
        this.cardTexture = new Texture(Gdx.files.internal("menu/pet/004.png"));
        this.petNameFont = new BitmapFont(Gdx.files.internal("menu/pet/petName.fnt"));
        this.petAttributeFont = new BitmapFont(Gdx.files.internal("menu/pet/petAttribute.fnt"));
        this.methodFont = new BitmapFont(Gdx.files.internal("menu/pet/getPetMethod.fnt"));
        // Twelve columns put all twelve cards in a single row.
        this.scrollPane.setColumns(12);
        this.scrollPane.setPadding(0.0F, 0.0F, 80.0F);
        this.petButtons = new LevelCard[this.petCount];
        for(int i = 0; i < this.petCount; ++i) {
            this.petButtons[i] = new LevelCard(this, i);
            this.scrollPane.addItem(this.petButtons[i]);
        }

        // Starts at the saved unlocked skill; act compares the cursor against this value.
        this.currentIndex = SaveManager.userData.unlockedSkill;
    }

    /**
     * The scroll pane is added after this actor, so the cards draw on top of the panel background.
     */
    public final void addToStage(Stage stage) {
        stage.addActor(this);
        stage.addActor(this.scrollPane);
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        // When the cursor in group 0 moves to another item, the list scrolls 340 px per item; item
        // 3 scrolls to 1020.
        if (this.parentScreen.cursor.groupIndex == 0 && this.parentScreen.cursor.itemIndex != this.currentIndex) {
            this.currentIndex = this.parentScreen.cursor.itemIndex;
            this.scrollPane.setScrollX(this.currentIndex * 340);
        }

        // The flag makes this happen once: the first frame the pane is at 0% jumps it to the saved
        // skill, for example skill 2 to 680.
        if (!this.scrollInitialized && this.scrollPane.getScrollPercentX() == 0.0F) {
            this.scrollInitialized = true;
            this.scrollPane.setScrollX(SaveManager.userData.unlockedSkill * 340);
        }
    }

    @Override
    public final void dispose() {
        // The markerRegion atlas and the scroll pane are not released here.
        this.petImage.dispose();
        this.border.dispose();
        this.cardTexture.dispose();
        this.petAtlas.dispose();
        this.petNameFont.dispose();
        this.petAttributeFont.dispose();
        this.methodFont.dispose();
        this.patchTexture.dispose();
        this.patchNumFont.dispose();
    }

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha) {
        // The background image is drawn at a fixed screen position, not at the actor's own
        // coordinates.
        batch.draw(this.petImage, 87.0F, 58.0F);
        super.draw(batch, parentAlpha);
    }
}
