/*
 * Scrolls a side-view road built from a queue of tile-map segments, using two lanes, upper and
 * lower, that hand over to each other so a new segment starts right where the old one runs out.
 * loadSegments fills pendingSegments, and resetRoad puts the first segment into the upper lane.
 * Each render draws tiles and ditch items and rebuilds hitBoxes, and when a lane reaches its last
 * columns it pulls the next segment into the other lane. updateScroll advances the lanes by the
 * per-frame delta, and spawnObstacles turns each segment's spawn records into game objects. When
 * the queue is empty, the scroll speed is set to zero.
 */
package cn.melvonix.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;
import java.util.Iterator;

import cn.melvonix.data.LevelDataLoader;
import cn.melvonix.data.Obstacle;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.TileMapLoader;
import cn.melvonix.entity.Spawn;
import cn.melvonix.entity.sprite.Barrel;
import cn.melvonix.entity.sprite.Coin;
import cn.melvonix.entity.sprite.Crate;
import cn.melvonix.entity.sprite.Effect;
import cn.melvonix.entity.sprite.Flame;
import cn.melvonix.entity.sprite.Hint;
import cn.melvonix.entity.sprite.Pillar;
import cn.melvonix.entity.sprite.Rock;
import cn.melvonix.entity.sprite.Tree;
import cn.melvonix.entity.sprite.Walker;

/**
 * 由两段地图交替接力滚动的道路，负责绘制地块、沟渠并生成碰撞矩形。
 */
public class RoadScroller implements Disposable {

    /**
     * Width of the view in 40-pixel columns (35 * 40 = 1400 px); render shares it between the two
     * lanes.
     */
    public static int viewColumns = 35;
    /**
     * Pixels the lower lane has scrolled since its segment was loaded; divided by columnWidth it
     * gives the first column to draw.
     */
    public float lowerDistance;
    public int lowerVisibleColumns;
    protected boolean lowerActive;
    /**
     * Stays 0 until the lower lane nears the end of its map and starts the next load, then stays 1
     * until stopLowerLane clears it, so each segment triggers one load.
     */
    protected byte lowerState;
    /**
     * Screen x of the lower lane's column 0 while it slides in; updateScroll counts it down to 0
     * before lowerDistance starts to grow.
     */
    public float lowerOffset;
    public Array lowerItems;
    /**
     * Collision rectangles in screen coordinates, cleared at the start of every render and
     * refilled by drawTile, spawnVisibleItems and drawActiveItems.
     */
    public ArrayList hitBoxes;
    /**
     * Queue of TileMapLoader segments in play order; each load takes index 0 and then removes it.
     */
    public ArrayList pendingSegments;
    /**
     * Pixels scrolled over the whole road, reset by resetRoad; used for platform spawnX and for
     * the speed-up threshold.
     */
    public float totalDistance;
    public Animation coinAnimation;
    public TextureAtlas equipAtlas;
    public TextureAtlas missileAtlas;
    public boolean guideShown;
    public Texture ditchTexture;
    public Animation obstacleAnimation;
    public Animation goldAnimation;
    /**
     * Base speed including speed-up steps; loadSegments resets it to normalSpeed and checkSpeedUp
     * adds 70 per step.
     */
    public float currentSpeed;
    /**
     * Pixels scrolled in the current frame, that is delta time times scrollSpeed.
     */
    protected float frameDelta;
    /**
     * While true, render draws and hit-tests the upper lane's ditch items; set by startScrolling
     * and cleared once they have all left the screen or none were captured.
     */
    public boolean upperScrolling;
    public boolean lowerScrolling;
    private int rowCount;
    private int atlasColumns;
    private TextureAtlas coinAtlas;
    private Animation goldCoinAnimation;
    private Animation silverCoinAnimation;
    private Animation missileAnimation;
    private TextureAtlas monsterAtlas;
    private Animation monsterAnimation;
    private TextureAtlas obstacleAtlas;
    private TextureAtlas effectAtlas;
    /**
     * Distance in 80-pixel units at which the next speed step happens; 0 turns speed-ups off.
     */
    private int speedUpLevel;
    /**
     * Set by startScrolling so that the next render recaptures the upper lane's visible items
     * instead of redrawing the stored ones.
     */
    private boolean upperRebuild;
    private boolean lowerRebuild;
    /**
     * lastX, lastY and rectStartX carry drawTile's column tracking from tile to tile; they are not
     * reset per frame or per lane.
     */
    private float lastX;
    private float lastY;
    private float rectStartX;
    /**
     * Scroll speed in pixels per second; the constructor sets it from the saved difficulty level.
     */
    public float normalSpeed = 500.0F;
    public float boostSpeed = 1200f;
    public BitmapFont font;
    private String nailRegionName = "nail";
    private String baffleRegionName = "baffle";
    private final int fixedOffset = 70;
    /**
     * Ditch items captured on screen for the upper lane; updateScroll moves their drawX left each
     * frame.
     */
    protected Array upperVisibleItems = new Array();
    protected Array lowerVisibleItems = new Array();
    public GameWorld game;
    /**
     * Divides the road length to get the first speed-up distance; it stays 0, meaning no
     * speed-ups, on even levels.
     */
    private int difficultyDivisor;
    /**
     * Speed actually applied in updateScroll; onGroundEnd sets it to 0, and checkSpeedUp leaves it
     * alone while the player is attacking.
     */
    public float scrollSpeed;
    public float totalLength;
    /**
     * Tile width in pixels, taken from the first segment; it is also the cell size used to cut
     * tiles out of road.png.
     */
    public int columnWidth;
    public String segmentName;
    protected int upperColumnCount;
    /**
     * Tile ids indexed [row][column]; 0 is empty and other ids are 1-based into the road texture.
     */
    protected int[][] upperMap;
    protected Texture roadTexture;
    protected TextureRegion upperRegion;
    public int upperFirstColumn;
    public float upperDistance;
    public int upperVisibleColumns;
    protected boolean upperActive;
    protected byte upperState;
    public float upperOffset;
    public Array upperItems;
    public String lowerSegmentName;
    protected int lowerColumnCount;
    protected int[][] lowerMap;
    protected Texture lowerRoadTexture;
    protected TextureRegion lowerRegion;
    public int lowerFirstColumn;

    /**
     * Leaves game and every asset unset; render, resetRoad and dispose all need the fields that
     * loadAssets creates.
     */
    protected RoadScroller() {
        font = new BitmapFont();
    }

    public RoadScroller(GameWorld game) {
        font = new BitmapFont();
        this.game = game;
        // Levels come in pairs that share one speed, and the odd level of each pair also gets a
        // divisor, which enables speed-ups. Any level outside 0 to 7 keeps 500 with no divisor.
        // For example, level 5 gives 640 px/s, divisor 2 and boost 1280.
        int difficulty = SaveManager.userData.level;
        switch (difficulty) {
            case 0:
            case 1:
                normalSpeed = 500.0F;
                if (difficulty == 1) {
                    difficultyDivisor = 2;
                }
                break;
            case 2:
            case 3:
                normalSpeed = 570.0F;
                if (difficulty == 3) {
                    difficultyDivisor = 2;
                }
                break;
            case 4:
            case 5:
                normalSpeed = 640.0F;
                if (difficulty == 5) {
                    difficultyDivisor = 2;
                }
                break;
            case 6:
            case 7:
                normalSpeed = 710.0F;
                if (difficulty == 7) {
                    difficultyDivisor = 3;
                }
                break;
        }
        boostSpeed = normalSpeed * 2f;
        // Runs last because resetRoad, called from it, copies normalSpeed into currentSpeed and
        // scrollSpeed.
        loadAssets();
    }

    /**
     * Cuts tile tileIndex out of the road texture in 40-pixel cells, row-major with atlasColumns
     * per row, and reuses targetRegion for every draw. For example, with 8 columns, index 19 is
     * row 2, column 3, region (120, 80). The draw position then feeds the column tracking that
     * emits hit boxes.
     */
    private void drawTile(int tileIndex, float drawX, float drawY, TextureRegion targetRegion, SpriteBatch batch) {
        int atlasRow = tileIndex / atlasColumns;
        targetRegion.setRegion(40 * (tileIndex - atlasColumns * atlasRow), atlasRow * 40, 40, 40);
        batch.draw(targetRegion, drawX, drawY);
        // 同一列内记录最高的地块，高度回落时生成该列的碰撞矩形
        if (lastX != drawX) {
            // A new column only updates lastX, so its first tile never raises lastY. With lastY at
            // 200 from an earlier column, tiles at y 0, 40 and 80 go as follows: 0 sets lastX; 40
            // is below 200, so it emits a box at rectStartX 220 high and sets lastY to -1; 80 then
            // raises lastY to 80 and moves rectStartX to this column.
            lastX = drawX;
        } else if (lastY < drawY) {
            lastY = drawY;
            rectStartX = drawX;
        } else if (lastY > drawY) {
            // Resetting lastY to -1 lets the next tile in the column start a new run.
            hitBoxes.add(new Rectangle(rectStartX, 0, 40, lastY + 20));
            lastY = -1f;
        }
    }

    /**
     * Captures the lane's ditch items that overlap the screen, from 100 px left of it up to x
     * 1280. It stores each item's screen position on the Obstacle, draws one ditch tile per column
     * and adds a hit box. leftX + 1 places the item one column right of its map column.
     */
    private void spawnVisibleItems(SpriteBatch batch, Array items, float laneDistance, float laneOffset, Array visibleItems) {
        for (int i = 0; i < items.size; ++i) {
            Obstacle obstacle = (Obstacle) items.get(i);
            float x = (obstacle.leftX + 1) * 40 - laneDistance + laneOffset;
            if (x + obstacle.getColumns() * 40 >= -100 && x <= 1280) {
                float heightRows;
                // When leftTopY is smaller than rightTopY the obstacle's own getHeightRows is
                // used; otherwise the height is row minus leftTopY.
                if (obstacle.leftTopY < obstacle.rightTopY) {
                    heightRows = obstacle.getHeightRows();
                } else {
                    heightRows = obstacle.row - obstacle.leftTopY;
                }
                // For example, heightRows 5 draws the ditch at y 140 with a hit box 180 high. The
                // stored drawX and drawY are reused by drawActiveItems and shifted by
                // updateScroll.
                float y = (heightRows - 1.5F) * 40.0F;
                obstacle.drawX = x;
                obstacle.drawY = y;
                visibleItems.add(obstacle);
                for (int c = 0; c < obstacle.getColumns(); ++c) {
                    batch.draw(ditchTexture, c * 40 + x, y);
                }
                hitBoxes.add(new Rectangle(x, 0, obstacle.getColumns() * 40, heightRows * 40.0F - 20));
            }
        }
    }

    /**
     * Redraws captured items at their stored positions, already shifted by updateScroll, and
     * re-adds their hit boxes. It returns true only if every item's right edge is at or left of x
     * 0, which render takes as the signal to stop. An empty list also returns true.
     */
    private boolean drawActiveItems(SpriteBatch batch, Array visibleItems) {
        boolean allGone = true;

        for (int i = 0; i < visibleItems.size; ++i) {
            Obstacle obstacle = (Obstacle) visibleItems.get(i);
            float x = obstacle.drawX;
            if (obstacle.drawX + obstacle.getColumns() * 40 > 0.0F) {
                allGone = false;
            }
            float y = obstacle.drawY;

            for (int c = 0; c < obstacle.getColumns(); ++c) {
                batch.draw(ditchTexture, c * 40 + x, y);
            }
            // y + 60 - 20 equals heightRows * 40 - 20 from capture (140 + 40 = 180), so the box
            // height does not change after capture.
            hitBoxes.add(new Rectangle(x, 0, obstacle.getColumns() * 40, y + 60.0F - 20));
        }

        return allGone;
    }

    /**
     * Runs only when a segment is loaded, so speed changes happen at segment joins. Doubling
     * speedUpLevel spaces the steps out: starting at 156, steps come after 12480 px, then 24960,
     * then 49920, each adding 70 px/s.
     */
    private void checkSpeedUp() {
        if (speedUpLevel > 0 && totalDistance / 80.0F > speedUpLevel) {
            speedUpLevel += speedUpLevel;
            currentSpeed += 70.0F;
            // While attacking, scrollSpeed is left unchanged, but currentSpeed and boostSpeed
            // still rise.
            if (!game.playerState.attacking) {
                scrollSpeed = currentSpeed;
            }
            boostSpeed = currentSpeed * 2f;
            game.screen.stage.addActor(new QuickenEffect());
        }
    }

    private void onGroundEnd() {
        System.out.println("Ground--End");
        // A zero speed makes frameDelta 0, so every lane and captured item stops moving.
        scrollSpeed = 0.0F;
    }

    /**
     * Needs game set, since game.runner is read. The protected constructor leaves game unset and
     * loads nothing.
     */
    protected final void loadAssets() {
        hitBoxes = new ArrayList();
        pendingSegments = new ArrayList();
        ditchTexture = new Texture(Gdx.files.internal("game/ditch.png"));
        Array goldRegions = game.runner.effectAtlas.findRegions("gold");
        goldAnimation = new Animation(0.05F, goldRegions);
        goldAnimation.setPlayMode(Animation.NORMAL);
        font.setScale(2.0F);
        coinAtlas = new TextureAtlas(Gdx.files.internal("scene/equip/coin"));
        Array coinRegions = coinAtlas.findRegions("gold");
        goldCoinAnimation = new Animation(0.08F, coinRegions);
        goldCoinAnimation.setPlayMode(Animation.LOOP);
        coinRegions = coinAtlas.findRegions("silver");
        silverCoinAnimation = new Animation(0.08F, coinRegions);
        silverCoinAnimation.setPlayMode(Animation.LOOP);
        coinRegions = coinAtlas.findRegions("fcoin");
        coinAnimation = new Animation(0.08F, coinRegions);
        coinAnimation.setPlayMode(Animation.LOOP);
        equipAtlas = new TextureAtlas(Gdx.files.internal("scene/equip/equip"));
        // Scene folders are numbered from 1, so role 0 loads from scene/1/.
        String sceneDir = "scene/" + (SaveManager.getRole() + 1) + "/";
        monsterAtlas = new TextureAtlas(Gdx.files.internal(sceneDir + "monster.pack"));
        monsterAnimation = new Animation(0.2F, monsterAtlas.findRegions("monster"));
        monsterAnimation.setPlayMode(Animation.LOOP);
        obstacleAtlas = new TextureAtlas(Gdx.files.internal("scene/equip/obstacle"));
        effectAtlas = new TextureAtlas(Gdx.files.internal("effect/obstacle"));
        // The obstacle effect plays every region of its atlas in order.
        obstacleAnimation = new Animation(0.04F, effectAtlas.getRegions());
        obstacleAnimation.setPlayMode(Animation.NORMAL);
        missileAtlas = new TextureAtlas(Gdx.files.internal("scene/equip/missile"));
        missileAnimation = new Animation(0.04F, missileAtlas.findRegions("missile"));
        missileAnimation.setPlayMode(Animation.LOOP);
        // Has to come after the atlases, because resetRoad spawns objects that take these
        // animations and regions.
        resetRoad(false);
    }

    /**
     * Creates a game object for each spawn record, adds it to game.obstacles and counts it in
     * sessionStats. x is shifted by laneOffset so objects line up with where the lane will appear.
     * Kinds 7 to 9 and any unknown kind are skipped. Kinds 0 and 1 differ only in the last Walker
     * argument and in the counter they raise.
     */
    protected final void spawnObstacles(TileMapLoader loader, float laneOffset) {
        LevelResult stats = game.sessionStats;
        ArrayList objects = loader.getObjects();

        for (Object object : objects) {
            Spawn spawn = (Spawn) object;
            float x = spawn.x + laneOffset;
            switch (spawn.kind) {
                case 0:
                    game.obstacles.add(new Walker(this, goldCoinAnimation, silverCoinAnimation, goldAnimation, x,
                            spawn.y, spawn.spanX, spawn.spanY, 0));
                    ++stats.goldCoins;
                    break;
                case 1:
                    game.obstacles.add(new Walker(this, goldCoinAnimation, silverCoinAnimation, goldAnimation, x,
                            spawn.y, spawn.spanX, spawn.spanY, 1));
                    ++stats.silverCoins;
                    break;
                case 2:
                    game.obstacles.add(new Rock(equipAtlas.findRegion("1"), x, spawn.y, spawn.spanX));
                    ++stats.sprintItems;
                    break;
                case 3:
                    game.obstacles.add(new Pillar(equipAtlas.findRegion("2"), x, spawn.y, spawn.spanX));
                    ++stats.magnetItems;
                    break;
                case 4:
                    game.obstacles.add(new Tree(equipAtlas.findRegion("4"), x, spawn.y, spawn.spanX));
                    ++stats.shieldItems;
                    break;
                case 5:
                    game.obstacles.add(new Barrel(equipAtlas.findRegion("5"), x, spawn.y, spawn.spanX));
                    ++stats.goldChangeItems;
                    break;
                case 6:
                    game.obstacles.add(new Crate(equipAtlas.findRegion("3"), x, spawn.y, spawn.spanX));
                    ++stats.bigItems;
                    break;
                case 7:
                case 8:
                case 9:
                default:
                    break;
                case 10:
                    game.obstacles.add(new Flame(this, obstacleAtlas.findRegion(nailRegionName), x, spawn.y, spawn.spanX
                            , spawn.spanY));
                    ++stats.spikes;
                    break;
                case 11:
                    game.obstacles.add(new Coin(this, monsterAnimation, x, spawn.y, spawn.spanX, spawn.spanY));
                    ++stats.monsters;
                    break;
                case 12:
                    // MathUtils.random(1, 3) includes both ends, so the suffix is 1, 2 or 3.
                    String regionName = baffleRegionName + MathUtils.random(1, 3);
                    game.obstacles.add(new Effect(this, obstacleAtlas.findRegion(regionName), x, spawn.y, spawn.spanX
                            , spawn.spanY));
                    ++stats.walls;
                    break;
                case 13:
                    game.obstacles.add(new Hint(this, missileAnimation, missileAtlas, x, spawn.y));
                    ++stats.missiles;
            }
        }
    }

    /**
     * 绘制两段地图的可见部分
     */
    public void render(SpriteBatch batch) {
        // Boxes are rebuilt each frame only from what is drawn.
        hitBoxes.clear();
        int column;
        int row;
        if (upperActive) {
            // For example, upperDistance 7990 with 40-px columns starts drawing at column 199.
            upperFirstColumn = (int) (upperDistance / columnWidth);
            upperVisibleColumns = viewColumns - lowerVisibleColumns;//当前视口内显示的列数

            // Near the map's end, the count is cut to the columns left over, so the last map
            // column is never drawn, and the other lane is loaded once.
            if (upperFirstColumn + upperVisibleColumns >= upperColumnCount) {
                upperVisibleColumns = upperColumnCount - 1 - upperFirstColumn;

                if (upperState == 0) {
                    upperState = 1;
                    // loadNextUpperSegment fills the lower lane fields and places that lane right
                    // after this lane's last visible column.
                    loadNextUpperSegment();
                }
            }
            //绘制
            for (column = upperFirstColumn; column < upperVisibleColumns + upperFirstColumn; ++column) {
                // Rows run from bottom to top: row 17 draws at y 0 and each row above it is 40 px
                // higher, so drawTile sees y rise within a column. Row 0 is never drawn.
                for (row = rowCount - 1; row > 0; --row) {
                    int tid = upperMap[row][column];
                    if (tid > 0) {
                        drawTile(tid - 1, column * 40 - upperDistance + upperOffset, (17 - row) * 40,
                                upperRegion, batch);
                    }
                }
            }

            // The first frame after startScrolling captures the visible items; later frames redraw
            // them until all have scrolled off.
            if (upperScrolling) {
                if (upperRebuild) {//更新最初显示的平台
                    upperRebuild = false;
                    upperVisibleItems.clear();
                    spawnVisibleItems(batch, upperItems, upperDistance, upperOffset, upperVisibleItems);
                } else if (drawActiveItems(batch, upperVisibleItems) || upperVisibleItems.size == 0) {
                    upperScrolling = false;
                }
            }
            // Once no columns remain, the lane stops and its state returns to 0 for the next
            // handover.
            if (upperVisibleColumns <= 0) {
                stopUpperLane();
            }
        }

        if (lowerActive) {
            lowerFirstColumn = (int) (lowerDistance / columnWidth);
            // Uses the upper count from this frame, or its last value once the upper lane has
            // stopped.
            lowerVisibleColumns = viewColumns - upperVisibleColumns;

            if (lowerFirstColumn + lowerVisibleColumns >= lowerColumnCount) {
                lowerVisibleColumns = lowerColumnCount - 1 - lowerFirstColumn;

                if (lowerState == 0) {
                    lowerState = 1;
                    // loadNextLowerSegment fills the upper lane fields, so the two lanes keep
                    // swapping.
                    loadNextLowerSegment();
                }
            }

            for (column = lowerFirstColumn; column < lowerVisibleColumns + lowerFirstColumn; ++column) {
                for (row = rowCount - 1; row > 0; --row) {
                    int tid = lowerMap[row][column];
                    if (tid > 0) {
                        drawTile(tid - 1, column * 40 - lowerDistance + lowerOffset, (17 - row) * 40,
                                lowerRegion, batch);
                    }
                }
            }

            if (lowerScrolling) {
                if (lowerRebuild) {
                    lowerRebuild = false;
                    lowerVisibleItems.clear();
                    spawnVisibleItems(batch, lowerItems, lowerDistance, lowerOffset, lowerVisibleItems);
                } else if (drawActiveItems(batch, lowerVisibleItems) || lowerVisibleItems.size == 0) {
                    lowerScrolling = false;
                }
            }

            if (lowerVisibleColumns <= 0) {
                stopLowerLane();
            }
        }
    }

    /**
     * The old atlas is disposed first; the new one is then held here and released in dispose.
     */
    public final void setMonsterAtlas(TextureAtlas atlas) {
        if (monsterAtlas != null) {
            monsterAtlas.dispose();
        }

        monsterAtlas = atlas;
        monsterAnimation = new Animation(0.2F, monsterAtlas.findRegions("monster"));
        monsterAnimation.setPlayMode(Animation.LOOP);
    }

    /**
     * Restarts the road: puts the upper lane at distance 0, reloads all segments and takes the
     * first one into the upper lane, queuing its platforms and spawning its objects. With
     * keepSpeed true, scrollSpeed and the captured item lists are kept, but loadSegments still
     * resets currentSpeed.
     */
    public void resetRoad(boolean keepSpeed) {
        // This method sets guideShown to true when either itemCounts entry 7 or 8 is positive
        // outside the tutorial, and never sets it to false.
        if (!game.screen.tutorial && (SaveManager.userData.itemCounts[7] > 0
                || SaveManager.userData.itemCounts[8] > 0)) {
            guideShown = true;
        }

        upperActive = true;
        lowerActive = false;
        upperVisibleColumns = viewColumns;
        lowerVisibleColumns = 0;
        totalDistance = 0.0F;
        frameDelta = 0.0F;
        upperDistance = 0.0F;
        lowerDistance = 0.0F;
        upperState = 0;
        lowerState = 0;
        upperOffset = 0.0F;
        lowerOffset = 0.0F;
        loadSegments();
        // An empty segment list makes get(0) throw IndexOutOfBoundsException here, and this method
        // does not catch it.
        TileMapLoader tilemap = (TileMapLoader) pendingSegments.get(0);
        columnWidth = tilemap.getTileWidth();
        rowCount = tilemap.getMapHeight();
        upperMap = tilemap.getTileGrid();//地图二维数组
        upperColumnCount = tilemap.getMapWidth();
        // Needs roadTexture, which loadSegments has just loaded; for example, a 320-px texture
        // with 40-px tiles gives 8 atlas columns.
        atlasColumns = roadTexture.getWidth() / columnWidth;
        upperRegion = tilemap.tileset;
        segmentName = tilemap.sourcePath;
        upperItems = tilemap.getPlatforms();
        Iterator iterator = upperItems.iterator();

        while (iterator.hasNext()) {
            Obstacle platform = (Obstacle) iterator.next();
            // totalDistance and lowerOffset are both 0 at this point, so spawnX comes out as leftX
            // * 40.
            platform.spawnX = totalDistance + lowerOffset + platform.leftX * 40;
            game.pending.add(platform);
        }

        spawnObstacles(tilemap, 0.0F);
        // Removed after use so that the next load takes the second segment.
        pendingSegments.remove(0);

        if (!keepSpeed) {
            scrollSpeed = normalSpeed;
            upperVisibleItems.clear();
            lowerVisibleItems.clear();
        }
    }

    /**
     * Reloads the road texture for the current role, disposing any previous one. It then builds
     * one TileMapLoader per level file into pendingSegments, sums their pixel widths into
     * totalLength and derives the first speed-up distance.
     */
    protected void loadSegments() {
        totalLength = 0.0F;
        speedUpLevel = 0;
        currentSpeed = normalSpeed;
        pendingSegments.clear();
        String roadPath = "scene/" + (SaveManager.getRole() + 1) + "/road.png";
        if (roadTexture != null) {
            roadTexture.dispose();
        }
        roadTexture = new Texture(Gdx.files.internal(roadPath));
        // Every segment shares this one region over the road texture as its tileset.
        TextureRegion region = new TextureRegion(roadTexture);
        Object[] files = (new LevelDataLoader(SaveManager.getRole(), SaveManager.getLevel())).buildFileList();

        for (int i = 0; i < files.length; ++i) {
            TileMapLoader loader = new TileMapLoader(files[i].toString(), region);
            pendingSegments.add(loader);
            totalLength += loader.getTileWidth() * loader.getMapWidth();
            System.out.print("   data: " + files[i].toString());
        }

        System.out.println();
        totalLength += 2560.0F;
        // For example, three segments of 200 columns at 40 px add 24000. Then 2560 is added, and
        // runner.maxX plus 35 * 40 = 1400 of viewport are taken off.
        totalLength -= game.runner.maxX + viewColumns * 40;
        System.out.println("总长:" + totalLength / 80.0F);
        if (difficultyDivisor != 0) {
            // For example, 24960 px is 312 units of 80 px, and divisor 2 puts the first speed-up
            // at 156 units.
            speedUpLevel = (int) (totalLength / 80.0F / difficultyDivisor);
        }
    }

    /**
     * 每帧更新
     */
    public void updateScroll() {
        // For example, 0.016 s at 500 px/s scrolls 8 px.
        frameDelta = Gdx.graphics.getDeltaTime() * scrollSpeed;
        // While a lane's offset is still positive the lane is sliding in and its distance does not
        // grow. Once the offset reaches 0 it is pinned there, and the lane distance and
        // totalDistance grow instead.
        if (upperActive && (upperOffset -= frameDelta) <= 0.0F) {
            upperOffset = 0.0F;
            upperDistance += frameDelta;
            totalDistance += frameDelta;
        }

        if (lowerActive && (lowerOffset -= frameDelta) <= 0.0F) {
            lowerOffset = 0.0F;
            lowerDistance += frameDelta;
            totalDistance += frameDelta;
        }

        // Captured items move by the same delta so their stored x follows the road.
        if (upperScrolling) {
            for (Object item : upperVisibleItems) {
                ((Obstacle) item).drawX -= frameDelta;
            }
        }

        if (lowerScrolling) {
            for (Object item : lowerVisibleItems) {
                ((Obstacle) item).drawX -= frameDelta;
            }
        }

    }

    /**
     * Arms both lanes so that the next render captures, and later frames follow, their on-screen
     * ditch items.
     */
    public final void startScrolling() {
        upperScrolling = true;
        upperRebuild = true;
        lowerScrolling = true;
        lowerRebuild = true;
    }

    /**
     * Only the road textures are null-checked; the other assets are disposed directly, so
     * loadAssets must have run.
     */
    @Override
    public void dispose() {
        if (roadTexture != null) {
            roadTexture.dispose();
        }

        if (lowerRoadTexture != null) {
            lowerRoadTexture.dispose();
        }

        coinAtlas.dispose();
        equipAtlas.dispose();
        obstacleAtlas.dispose();
        ditchTexture.dispose();
        effectAtlas.dispose();
        monsterAtlas.dispose();
        missileAtlas.dispose();
        font.dispose();
    }

    /**
     * 关闭上面的平台。
     */
    protected void stopUpperLane() {
        upperActive = false;
        // Resetting the state lets the lane trigger a load again after it is refilled.
        upperState = 0;
    }

    /**
     * 关闭下面的平台。
     */
    protected void stopLowerLane() {
        lowerActive = false;
        lowerState = 0;
    }

    /**
     * Takes the next queued segment into the upper lane and places it right after the lower lane's
     * last visible column. For example, with 5 columns visible, 40-px columns and lowerDistance
     * 1230, the offset is 200 - 30 = 170. Spawned objects and platforms use the same offset, and
     * then a speed step is checked.
     */
    protected void loadNextLowerSegment() {
        try {
            TileMapLoader tilemap = (TileMapLoader) pendingSegments.get(0);
            segmentName = tilemap.sourcePath;
            upperRegion = tilemap.tileset;
            upperColumnCount = tilemap.getMapWidth();
            upperVisibleColumns = viewColumns;
            upperDistance = 0.0F;
            upperActive = true;
            upperOffset = lowerVisibleColumns * columnWidth - lowerDistance % columnWidth;
            upperMap = tilemap.getTileGrid();
            spawnObstacles(tilemap, upperOffset);
            upperItems = tilemap.getPlatforms();
            Iterator iterator = upperItems.iterator();

            while (iterator.hasNext()) {
                Obstacle platform = (Obstacle) iterator.next();
                platform.spawnX = totalDistance + upperOffset + platform.leftX * 40;
                game.pending.add(platform);
            }

            pendingSegments.remove(0);
            checkSpeedUp();
        } catch (IndexOutOfBoundsException exception) {
            System.out.println("end:" + exception.toString());
            onGroundEnd();
        }

    }

    /**
     * Mirrors loadNextLowerSegment, filling the lower lane after the upper one. For example, 10
     * upper columns visible and upperDistance 7990 give an offset of 400 - 30 = 370.
     */
    protected void loadNextUpperSegment() {
        try {
            TileMapLoader tilemap = (TileMapLoader) pendingSegments.get(0);
            lowerSegmentName = tilemap.sourcePath;
            lowerRegion = tilemap.tileset;
            lowerColumnCount = tilemap.getMapWidth();
            lowerVisibleColumns = viewColumns;
            lowerDistance = 0.0F;
            lowerActive = true;
            lowerOffset = upperVisibleColumns * columnWidth - upperDistance % columnWidth;
            lowerMap = tilemap.getTileGrid();
            spawnObstacles(tilemap, lowerOffset);
            lowerItems = tilemap.getPlatforms();
            Iterator iterator = lowerItems.iterator();

            while (iterator.hasNext()) {
                Obstacle platform = (Obstacle) iterator.next();
                // Adding totalDistance puts platforms in whole-road coordinates rather than lane
                // coordinates.
                platform.spawnX = totalDistance + lowerOffset + platform.leftX * 40;
                game.pending.add(platform);
            }

            pendingSegments.remove(0);
            checkSpeedUp();
        } catch (IndexOutOfBoundsException exception) {
            System.out.println("end:" + exception.toString());
            onGroundEnd();
        }

    }

    /**
     * Pixels scrolled in the latest updateScroll call, for objects that move with the road.
     */
    public final float getFrameDelta() {
        return frameDelta;
    }
}
