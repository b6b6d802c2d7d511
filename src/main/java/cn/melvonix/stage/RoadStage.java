/*
 * Builds an endless two-lane road from tile-map segments queued in pendingSegments.
 * loadNextLowerSegment and loadNextUpperSegment each take the head segment and place it just past
 * the other lane's visible columns; if that throws, they call onGroundEnd to queue more.
 * onGroundEnd cycles through three phases: regular segments up to a distance mark, then a
 * transition map with a new random scene, then a "b" template, then regular segments again.
 * updateScroll moves both lanes by delta times scrollSpeed and, when the lane chosen by
 * upperLaneNext reaches offset 0, applies the queued scene switch.
 */
package cn.melvonix.stage;

import cn.melvonix.data.Obstacle;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.TileMapLoader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

import java.util.Iterator;

public final class RoadStage extends RoadScroller {
    /**
     * Current scene: it indexes roadTextures directly and, plus one, gives the scene folder
     * number.
     */
    public int sceneIndex;
    private int segmentIndex;
    /**
     * Scene whose background is loaded; startPendingSwitch reloads the background only when
     * sceneIndex differs from it.
     */
    private int lastSceneIndex;
    /**
     * 0 queues regular segments or starts a transition, 1 queues the "b" template, and 2 queues
     * one regular segment and returns to 0.
     */
    private int phase;
    private TextureRegion roadRegion;
    /**
     * Set by whichever load method ran dry. It picks the texture field that onGroundEnd updates
     * and the lane whose arrival starts the pending switch.
     */
    private boolean upperLaneNext;
    public float roadBoostSpeed;
    public float roadSpeed;
    /**
     * Distances are counted in tiles (totalDistance / 80). The first scene change comes past 300
     * tiles, and each change widens the step by 150, so the following marks lie 450, then 600,
     * tiles beyond the point reached.
     */
    private int gapStep;
    private int nextGapMark;
    /**
     * Speed-ups use the same scheme: the first comes past 500 tiles, and the following ones lie
     * 1500, then 2500, tiles beyond each point reached.
     */
    private int speedUpStep;
    private int nextSpeedUpMark;
    private Texture[] roadTextures;
    /**
     * Last row index of the leading run in mapFlags whose first byte isn't -1; it stays 0 when the
     * first row already starts with -1.
     */
    private int maxSceneIndex;
    private boolean pendingSwitch;
    /**
     * Each entry is "name,lowest level,highest level". queueSegment builds data/<name><2 or
     * 3>-<level>.t, so "b,1,3" with variant 3 and level 2 gives data/b3-2.t. The "b" phase loads
     * data/<name>b.t instead.
     */
    private final String[] pathTemplates = new String[]{"a,1,5", "b,1,3",
        "c,1,3", "d,1,3", "e,1,3", "f,1,3"};
    /**
     * Template index range for each segmentIndex, read from the row's first and last element. Row
     * 0 holds only 0 (template "a"), and the last row {3, 5} allows "d" to "f".
     */
    private final int[][] segmentTable = new int[][]{new int[1], {0, 1},
        {1, 2}, {2, 3}, {3, 4}, {4, 5}, {3, 5}};
    private final int tileWidth = 80;
    private final int baseGap = 300;
    private final int maxGap = 500;

    public RoadStage(GameWorld game) {
        this.game = game;
        this.upperLaneNext = true;
        this.roadSpeed = this.scrollSpeed = this.normalSpeed = 500.0F;
        this.roadBoostSpeed = this.boostSpeed;
        this.nextGapMark = this.gapStep = this.baseGap;
        this.nextSpeedUpMark = this.speedUpStep = 500;
        this.roadTextures = new Texture[6];

        for (int i = 0; i < this.roadTextures.length; ++i) {
            this.roadTextures[i] = new Texture(Gdx.files.internal("scene/" + (i + 1) + "/road.png"));
        }

        byte[][] sceneTable = SaveManager.userData.mapFlags;

        for (int i = 0; i < sceneTable.length && sceneTable[i][0] != -1; ++i) {
            this.maxSceneIndex = i;
        }

        this.loadAssets();
    }

    /**
     * One-shot: pendingSwitch is set when a transition map is queued, and it is consumed here the
     * first time the matching lane's offset reaches 0.
     */
    private void startPendingSwitch() {
        if (this.pendingSwitch) {
            this.pendingSwitch = false;
            this.game.overlay.active = true;
            if (this.lastSceneIndex != this.sceneIndex) {
                this.lastSceneIndex = this.sceneIndex;
                this.game.background.loadScene(this.sceneIndex, true);
            }

            if (!this.game.playerState.attacking) {
                this.game.playerState.reset();
                this.game.playerState.startTimedAttack(0.7F);
            }
        }

    }

    /**
     * Every case queues exactly one segment, so each call from a load method's catch block gives
     * its retry loop something new.
     */
    private void onGroundEnd() {
        if (this.game.overlay.active) {
            ++this.game.overlay.phase;
        }

        int templateIndex;
        switch (this.phase) {
            case 0:
                if (this.totalDistance / 80.0F > this.nextGapMark) {
                    this.gapStep += 150;
                    this.nextGapMark = (int) (this.totalDistance / 80.0F + this.gapStep);
                    this.sceneIndex = MathUtils.random(0, this.maxSceneIndex);
                    ++this.segmentIndex;
                    if (this.segmentIndex > this.segmentTable.length - 1) {
                        this.segmentIndex = this.segmentTable.length - 1;
                    }

                    // The transition map is queued with the previous scene's region, since
                    // roadRegion is replaced only below.
                    this.pendingSegments.add(new TileMapLoader("data/trans.t", this.roadRegion));
                    this.pendingSwitch = true;
                    this.phase = 1;
                } else {
                    this.queueSegment();
                }

                if (this.upperLaneNext) {
                    this.roadTexture = this.roadTextures[this.sceneIndex];
                    this.roadRegion = new TextureRegion(this.roadTexture);
                } else {
                    this.lowerRoadTexture = this.roadTextures[this.sceneIndex];
                    this.roadRegion = new TextureRegion(this.lowerRoadTexture);
                }

                // roadSpeed goes 500, 580, 660, 740, and then 820 is cut to 800. QuickenEffect
                // shows only for the three raises that stayed under the cap.
                if (this.totalDistance / 80.0F > this.nextSpeedUpMark) {
                    this.speedUpStep += 1000;
                    this.nextSpeedUpMark = (int) (this.totalDistance / 80.0F + this.speedUpStep);
                    this.roadSpeed += 80.0F;
                    if (this.roadSpeed > 800.0F) {
                        this.roadSpeed = 800.0F;
                    } else {
                        this.game.screen.stage.addActor(new QuickenEffect());
                    }

                    // An attacking player keeps the current scrollSpeed; only roadSpeed and the
                    // boost speed change.
                    if (!this.game.playerState.attacking) {
                        this.scrollSpeed = this.roadSpeed;
                    }

                    this.roadBoostSpeed = this.roadSpeed * 2.0F;
                }
                break;
            case 1:
                this.upperRegion = this.lowerRegion = this.roadRegion;
                templateIndex = MathUtils.random(0, this.pathTemplates.length - 1);
                this.pendingSegments.add(new TileMapLoader("data/" + this.pathTemplates[templateIndex].split(",")[0] + "b.t", this.roadRegion));
                System.out.println("pathName:data/" + this.pathTemplates[templateIndex].split(",")[0] + "b.t");
                this.phase = 2;
                break;
            case 2:
                this.queueSegment();
        }

    }

    /**
     * MathUtils.random(int, int) includes both ends, so every index in the segmentTable row and
     * every level in the template's range can come up.
     */
    private void queueSegment() {
        int minIndex = this.segmentTable[this.segmentIndex][0];
        int maxIndex = this.segmentTable[this.segmentIndex][this.segmentTable[this.segmentIndex].length - 1];
        int templateIndex = MathUtils.random(minIndex, maxIndex);
        String[] parts = this.pathTemplates[templateIndex].split(",");
        int variant = MathUtils.random(2, 3);
        int level = MathUtils.random(Integer.valueOf(parts[1]), Integer.valueOf(parts[2]));
        String path = "data/" + parts[0] + variant + "-" + level + ".t";
        System.out.println("pathName:" + path);
        this.pendingSegments.add(new TileMapLoader(path, this.roadRegion));
        this.phase = 0;
    }

    @Override
    public final void resetRoad(boolean keepProgress) {
        super.resetRoad(keepProgress);
        this.phase = 0;
        if (!keepProgress) {
            this.roadSpeed = this.normalSpeed;
            this.roadBoostSpeed = this.roadSpeed * 2.0F;
            this.nextGapMark = this.gapStep = this.baseGap;
            this.segmentIndex = 0;
            this.nextSpeedUpMark = this.speedUpStep = 500;
        }

    }

    @Override
    protected final void loadSegments() {
        // Both indices match, so the first startPendingSwitch reloads no background unless
        // onGroundEnd has picked another scene.
        this.lastSceneIndex = this.sceneIndex = MathUtils.random(0, this.maxSceneIndex);
        this.roadTexture = this.roadTextures[this.sceneIndex];
        this.roadRegion = new TextureRegion(this.roadTexture);
        int templateIndex = MathUtils.random(0, this.pathTemplates.length - 1);
        this.pendingSegments.add(new TileMapLoader("data/" + this.pathTemplates[templateIndex].split(",")[0] + "b.t", this.roadRegion));
        System.out.println(this.sceneIndex + "---" + this.lastSceneIndex);
        this.game.background.loadScene(this.sceneIndex, false);
        this.setMonsterAtlas(new TextureAtlas(Gdx.files.internal("scene/" + (this.sceneIndex + 1) + "/monster.pack")));
    }

    @Override
    public final void updateScroll() {
        // frameDelta is the pixel distance for this frame: at scrollSpeed 500 and a 0.016 s frame
        // it is 8.
        this.frameDelta = Gdx.graphics.getDeltaTime() * this.scrollSpeed;
        if (this.upperActive) {
            this.upperOffset -= this.frameDelta;
            // A lane first slides in until its offset reaches 0; only then does it add to its own
            // distance and to the total.
            if (this.upperOffset <= 0.0F) {
                this.upperOffset = 0.0F;
                this.upperDistance += this.frameDelta;
                this.totalDistance += this.frameDelta;
                if (this.upperLaneNext) {
                    this.startPendingSwitch();
                }
            }
        }

        if (this.lowerActive) {
            this.lowerOffset -= this.frameDelta;
            if (this.lowerOffset <= 0.0F) {
                this.lowerOffset = 0.0F;
                this.lowerDistance += this.frameDelta;
                this.totalDistance += this.frameDelta;
                if (!this.upperLaneNext) {
                    this.startPendingSwitch();
                }
            }
        }

        // Visible obstacles move left by the same amount, so they stay fixed on the road.
        if (this.upperScrolling) {
            Iterator iterator = this.upperVisibleItems.iterator();

            while (iterator.hasNext()) {
                ((Obstacle) iterator.next()).drawX -= this.frameDelta;
            }
        }

        if (this.lowerScrolling) {
            Iterator iterator = this.lowerVisibleItems.iterator();

            while (iterator.hasNext()) {
                ((Obstacle) iterator.next()).drawX -= this.frameDelta;
            }
        }

    }

    @Override
    public final void dispose() {
        super.dispose();
        // All six scene road textures are owned here and are freed after the base class cleanup.
        for (Texture texture : this.roadTextures) {
            texture.dispose();
        }
    }

    @Override
    protected final void stopUpperLane() {
        this.upperActive = false;
        this.upperState = 0;
    }

    @Override
    protected final void stopLowerLane() {
        this.lowerActive = false;
        this.lowerState = 0;
    }

    /**
     * Despite the name, this fills the upper* fields. On any exception it lets onGroundEnd queue
     * more, then retries with the head segment.
     */
    @Override
    protected final void loadNextLowerSegment() {
        while (true) {
            try {
                TileMapLoader segment = (TileMapLoader) this.pendingSegments.get(0);
                this.segmentName = segment.sourcePath;
                this.upperRegion = segment.tileset;
                this.upperColumnCount = segment.getMapWidth();
                this.upperVisibleColumns = RoadScroller.viewColumns;
                this.upperDistance = 0.0F;
                this.upperActive = true;
                // Starts the new segment where the lower lane's visible columns end, aligned to
                // the column grid. For 16 visible columns 40 wide and 1250 already scrolled, 640 -
                // 10 = 630.
                this.upperOffset = this.lowerVisibleColumns * columnWidth - this.lowerDistance % columnWidth;
                this.upperMap = segment.getTileGrid();
                this.spawnObstacles(segment, this.upperOffset);
                this.upperItems = segment.getPlatforms();
                Iterator iterator = this.upperItems.iterator();

                while (iterator.hasNext()) {
                    Obstacle obstacle = (Obstacle) iterator.next();
                    // A platform's world x is the distance so far plus the lane offset plus its
                    // column times 40.
                    obstacle.spawnX = this.totalDistance + this.upperOffset + obstacle.leftX * 40;
                    this.game.pending.add(obstacle);
                }

                // The head is removed only after it has been fully applied.
                this.pendingSegments.remove(0);
                return;
            } catch (Exception e) {
                System.out.println("end1:" + e.toString());
                // Tells onGroundEnd that the next segment lands in the upper lane; that lane's
                // arrival then triggers the scene switch.
                this.upperLaneNext = true;
                this.onGroundEnd();
            }
        }
    }

    @Override
    protected final void loadNextUpperSegment() {
        // Mirror of loadNextLowerSegment for the lower lane; an empty list here sets upperLaneNext
        // to false.
        while (true) {
            try {
                TileMapLoader segment = (TileMapLoader) this.pendingSegments.get(0);
                this.lowerSegmentName = segment.sourcePath;
                this.lowerRegion = segment.tileset;
                this.lowerColumnCount = segment.getMapWidth();
                this.lowerVisibleColumns = RoadScroller.viewColumns;
                this.lowerDistance = 0.0F;
                this.lowerActive = true;
                this.lowerOffset = this.upperVisibleColumns * columnWidth - this.upperDistance % columnWidth;
                this.lowerMap = segment.getTileGrid();
                this.spawnObstacles(segment, this.lowerOffset);
                this.lowerItems = segment.getPlatforms();
                Iterator iterator = this.lowerItems.iterator();

                while (iterator.hasNext()) {
                    Obstacle obstacle = (Obstacle) iterator.next();
                    obstacle.spawnX = this.totalDistance + this.lowerOffset + obstacle.leftX * 40;
                    this.game.pending.add(obstacle);
                }

                this.pendingSegments.remove(0);
                return;
            } catch (Exception e) {
                System.out.println("end2:" + e.toString());
                this.upperLaneNext = false;
                this.onGroundEnd();
            }
        }
    }
}
