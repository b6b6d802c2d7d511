/*
 * Draws the saved hero skin and, when a pet number other than -1 is saved, a pet beside it, at
 * fixed offsets from the actor's position. mainAtlas is a field initializer, so it is loaded
 * before the constructor body looks up the hero region. The regions are chosen once from
 * SaveManager.userData at construction; only the skin 2 layout check in draw rereads it each
 * frame. act copies the actor's x and y, and draw uses those copies, so a move shows after the
 * next act.
 */
package cn.melvonix.menu;

import cn.melvonix.data.SaveManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

/**
 * 英雄预览：游戏主菜单中的英雄和宠物渲染控件
 */
public final class HeroPreview extends Actor implements Disposable {

    /**
     * 构造英雄预览框
     */
    public HeroPreview() {
        // 主角外观编号与宠物编号（宠物编号为-1表示没有宠物）
        int skin = SaveManager.userData.skill;
        int pet = SaveManager.userData.unlockedSkill;

        // 查找主角图块，如果有宠物则查找宠物图块
        boyRegion = mainAtlas.findRegion(Integer.toString(skin));
        if (pet != -1) {
            // 查找宠物图块，图块名为宠物编号加1
            petAtlas = new TextureAtlas(Gdx.files.internal("animal/pet"));
            petRegion = petAtlas.findRegion(Integer.toString(pet + 1));

            // 缓存宠物尺寸
            petWidth = petRegion.getRegionWidth();
            petHeight = petRegion.getRegionHeight();
        }
    }

    /**
     * 主角图块集
     */
    private TextureAtlas mainAtlas = new TextureAtlas(Gdx.files.internal("menu/boyMain.pack"));

    /**
     * 主角图块
     */
    private TextureRegion boyRegion;

    /**
     * 宠物图块集，如果没有宠物则为null
     */
    private TextureAtlas petAtlas;

    /**
     * 宠物图块，如果没有宠物则为null
     */
    private TextureRegion petRegion;

    /**
     * 宠物宽度
     */
    private int petWidth;

    /**
     * 宠物高度
     */
    private int petHeight;

    /**
     * 主角图片在世界空间的x
     */
    private float boyX;

    /**
     * 主角图片在世界空间的y
     */
    private float boyY;

    @Override
    public final void act(float delta) {
        super.act(delta);

        boyX = getX();
        boyY = getY();
    }

    @Override
    public final void dispose() {
        mainAtlas.dispose();
        if (petAtlas != null) {
            petAtlas.dispose();
        }
    }

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // 渲染位置
        float boyDrawX = boyX + 700;
        float boyDrawY = boyY + 210;
        // Default layout puts the pet 250 right of the hero: actor x 0 gives hero x 700 and pet x
        // 950.
        float petDrawX = 250 + 700 + boyX;
        float petDrawY = boyY + 240;

        // 外观为2时调整主角与宠物的位置
        if (SaveManager.userData.skill == 2) {
            // Skin 2 swaps sides, hero at x + 800 and pet at x + 700, while the heights keep 210
            // and 240.
            boyDrawX = boyX + 800;
            boyDrawY = boyY +210;
            petDrawX = boyX + 700;
            petDrawY = boyY + 240;
        }

        // 渲染宠物
        if (petRegion != null) {
            batch.draw(petRegion, petDrawX, petDrawY);
        }

        batch.draw(boyRegion, boyDrawX, boyDrawY);
    }
}
