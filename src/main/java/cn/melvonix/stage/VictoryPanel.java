/*
 * Builds the result panel shown when a run ends, lost or won. The constructor computes gold,
 * score, total points and stars from the map panel's run stats and the level's bonuses, writes
 * them into user and achievement data and saves both, then queues a drop-in whose last step,
 * StartCountingTask, sets animationStarted. After that act walks phases 0 to 5: it counts score,
 * gold and total up frame by frame, reveals stars one by one, then adds the rank image, and draw
 * shows each value once it is no longer -1. The button listeners remove the overlay and panel,
 * then call dispose.
 */
package cn.melvonix.stage;

import cn.melvonix.data.AchievementData;
import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.UserData;
import cn.melvonix.data.actor.FocusItem;
import cn.melvonix.screen.GameConfig;
import cn.melvonix.screen.MainMenuScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public final class VictoryPanel extends Group implements Disposable {
	MainMenuScreen game;
	private TextureAtlas atlas;
	private Texture darkTexture;
	/**
	 * Added to the screen's stage rather than to this group, so whoever closes the panel removes
	 * it separately.
	 */
	Image darkOverlay;
	// UI纹理区域
	private TextureRegion titleRegion;
	private TextureRegion subtitleRegion;
	/**
	 * Indexed by shownStars, 0 to 3 stars; never read while starRating is -1.
	 */
	private TextureRegion[] starRegions;
	private TextureRegion rankRegion;

	// 按钮绑定
	public Array buttonBindings;

	// 胜利特效
	private Texture glowTexture1;
	private Texture glowTexture2;
	private Sprite glowSprite1;
	private Sprite glowSprite2;

	// 音效
	private Sound resultSound;
	private Music countMusic;

	// 计分数据
	private int scoreTarget;
	private int goldCount;
	private int distance;
	private int totalTarget;
	/**
	 * 0 to 3 on a win, -1 on a loss; -1 also keeps the stars from being drawn.
	 */
	private byte starRating;

	// 显示状态
	private boolean lost;
	/**
	 * Seconds since the current phase began, reset at each phase change.
	 */
	private float stateTime;
	/**
	 * Counting step 0 to 5 in act; 6, reached after the rank image, matches no case, so counting
	 * is done.
	 */
	private int phase;
	/**
	 * Bounds for the next-level unlock in the constructor: 6 roles with 8 levels each.
	 */
	private final int chapterCount;
	private final int levelsPerChapter;

	// 动画状态
	boolean animationStarted;
	private byte shownStars;
	/**
	 * -1 in any shown field means not yet displayed; draw skips it.
	 */
	private int shownTotal;
	private int shownScore;
	private int shownDistance;
	private int shownGold;
	private Image rankImage;
	private BitmapFont scoreFont;
	private BitmapFont numberFont;
	/**
	 * Per-frame increment of the counter in the current phase, recomputed each frame.
	 */
	private int step;

	public VictoryPanel(MainMenuScreen game, boolean lost) {
		this.chapterCount = 6;
		this.levelsPerChapter = 8;
		this.shownTotal = -1;
		this.shownScore = -1;
		this.shownDistance = -1;
		this.shownGold = -1;
		this.buttonBindings = new Array();
		this.step = 1;
		this.game = game;
		this.lost = lost;
		this.setWidth(735.0f);
		this.setHeight(419.0f);
		this.atlas = new TextureAtlas(Gdx.files.internal("menu/victory/victory"));
		this.darkTexture = new Texture(Gdx.files.internal("menu/dark.png"));
		this.darkOverlay = new Image(this.darkTexture);
		// The overlay goes straight onto the screen's stage; the panel itself is not added to a
		// stage here.
		game.stage.addActor(this.darkOverlay);
		this.titleRegion = this.atlas.findRegion("1");
		this.subtitleRegion = this.atlas.findRegion("2");
		// A loss gets menu and retry buttons at the two outer slots; a win puts next on the right
		// and moves retry to the middle.
		if (lost) {
			final ImageButton leftBtn = new ImageButton(
					new TextureRegionDrawable(this.atlas.findRegion("3")),
					new TextureRegionDrawable(this.atlas.findRegion("4")),
					new TextureRegionDrawable(this.atlas.findRegion("4")));
			leftBtn.setPosition(11.0f, 13.0f);
			leftBtn.setDisabled(true);

			final ImageButton retryBtn = new ImageButton(
					new TextureRegionDrawable(this.atlas.findRegion("10")),
					new TextureRegionDrawable(this.atlas.findRegion("11")),
					new TextureRegionDrawable(this.atlas.findRegion("11")));
			retryBtn.setPosition(489.0f, 13.0f);
			retryBtn.setDisabled(true);

			this.addActor(leftBtn);
			this.addActor(retryBtn);

			final LoseMenuListener loseListener = new LoseMenuListener(this, leftBtn);
			leftBtn.addListener(loseListener);
			final LoseRetryListener retryListener = new LoseRetryListener(this, retryBtn);
			retryBtn.addListener(retryListener);
			this.buttonBindings.add(new FocusItem(loseListener, leftBtn, this));
			this.buttonBindings.add(new FocusItem(retryListener, retryBtn, this));
			if (SaveManager.userData.soundOn) {
				this.resultSound = Gdx.audio.newSound(Gdx.files.internal("music/g_lost.ogg"));
			}
		} else {
			final ImageButton winMenuBtn = new ImageButton(
					new TextureRegionDrawable(this.atlas.findRegion("3")),
					new TextureRegionDrawable(this.atlas.findRegion("4")),
					new TextureRegionDrawable(this.atlas.findRegion("4")));
			winMenuBtn.setPosition(11.0f, 13.0f);
			winMenuBtn.setDisabled(true);
			final ImageButton retryBtn2 = new ImageButton(new TextureRegionDrawable(this.atlas.findRegion("10")),
					new TextureRegionDrawable(this.atlas.findRegion("11")),
					new TextureRegionDrawable(this.atlas.findRegion("11")));
			retryBtn2.setPosition(250.0f, 13.0f);
			retryBtn2.setDisabled(true);
			final ImageButton nextBtn = new ImageButton(new TextureRegionDrawable(this.atlas.findRegion("5")),
					new TextureRegionDrawable(this.atlas.findRegion("6")),
					new TextureRegionDrawable(this.atlas.findRegion("6")));
			nextBtn.setPosition(489.0f, 13.0f);
			nextBtn.setDisabled(true);
			this.addActor(winMenuBtn);
			this.addActor(retryBtn2);
			this.addActor(nextBtn);
			final WinMenuListener menuListener = new WinMenuListener(this, winMenuBtn);
			winMenuBtn.addListener(menuListener);
			final WinRetryListener retryListener2 = new WinRetryListener(this, retryBtn2);
			retryBtn2.addListener(retryListener2);
			final NextLevelListener nextListener = new NextLevelListener(this, nextBtn);
			nextBtn.addListener(nextListener);
			this.buttonBindings.add(new FocusItem(menuListener, winMenuBtn, this));
			this.buttonBindings.add(new FocusItem(retryListener2, retryBtn2, this));
			this.buttonBindings.add(new FocusItem(nextListener, nextBtn, this));
			if (SaveManager.userData.soundOn) {
				this.resultSound = Gdx.audio.newSound(Gdx.files.internal("music/g_win.ogg"));
			}
		}
		// Music and the result sound load only with sound on, so both fields may stay null, which
		// every use checks.
		if (SaveManager.userData.soundOn) {
			this.countMusic = Gdx.audio.newMusic(Gdx.files.internal("music/g_numcount.ogg"));
			this.countMusic.setLooping(true);
			this.countMusic.setVolume(0.7f);
		}
		this.starRegions = new TextureRegion[4];
		this.starRegions[0] = this.atlas.findRegion("008");
		this.starRegions[1] = this.atlas.findRegion("007");
		this.starRegions[2] = this.atlas.findRegion("006");
		this.starRegions[3] = this.atlas.findRegion("005");
		if (lost) {
			this.rankRegion = this.atlas.findRegion("o1");
		} else {
			this.rankRegion = this.atlas.findRegion("7");
			this.glowTexture1 = new Texture(Gdx.files.internal("menu/victory/glow1.png"));
			this.glowTexture2 = new Texture(Gdx.files.internal("menu/victory/glow2.png"));
			this.glowSprite1 = new Sprite(this.glowTexture1);
			this.glowSprite2 = new Sprite(this.glowTexture2);
			this.glowSprite1.setOrigin(750.0f, 750.0f);
			this.glowSprite2.setOrigin(750.0f, 750.0f);
			this.glowSprite1.setPosition(-135.0f, -390.0f);
			this.glowSprite2.setPosition(-135.0f, -390.0f);
		}
		this.scoreFont = new BitmapFont(Gdx.files.internal("menu/victory/gscore.fnt"));
		this.numberFont = new BitmapFont(Gdx.files.internal("menu/victory/gwin.fnt"));
		this.distance = game.mapPanel.hud.distance;
		final LevelResult runStats = game.mapPanel.runStats;
		// goldCoins / 10 rounds up only when the last digit is 6 to 9, so 47 gives 5 and 45 gives
		// 4.
		int gold = runStats.goldCoins / 10;
		final float goldFrac = runStats.goldCoins / 10.0f * 10.0f % 10.0f;
		if (goldFrac > 5.0f) {
			++gold;
		}
		// Example: 47 gold coins round to 5, plus 2 flying coins at 5 each and 3 silver coins,
		// give a base of 18.
		final int baseGold = gold + runStats.flyingCoins * 5 + runStats.silverCoins;
		this.goldCount = baseGold;
		// The compound assignment truncates the percentage bonus: 23 base gold at 15 give 3.45, so
		// the total is 26.
		this.goldCount += baseGold * (game.levelInfo.getGoldCount() / 100.0f);
		final int baseScore = game.mapPanel.hud.score;
		this.scoreTarget = baseScore;
		// Also truncated: a base score of 999 at 15 percent adds 149.85, so the target becomes
		// 1148.
		this.scoreTarget += game.levelInfo.getGoldScore() / 100.0f * baseScore;
		// skill bonuses apply to the base values, not the already boosted ones
		if (SaveManager.getUnlockedSkill() != -1) {
			// Column 0 is added as a gold percentage and column 1 as a score percentage, both
			// truncated as above.
			final byte[] petOffsets = ZodiacSprite.zodiacOffsets[SaveManager.getUnlockedSkill()];
			this.goldCount += baseGold * (petOffsets[0] / 100.0f);
			this.scoreTarget += petOffsets[1] / 100.0f * baseScore;
		}
		final LevelResult sessionStats = game.mapPanel.sessionStats;
		// Example: distance 100, 20 gold, 2 monsters and nothing else give 5000 + 2000 + 1000 =
		// 8000.
		this.totalTarget = this.distance * 50 + this.goldCount * 100 + runStats.monsters * 500
				+ runStats.spikes * 1000 + runStats.walls * 1000;
		// The star reference uses the session stats and other weights: raw gold coins at 10 points
		// each, flying coins at 500 and silver at 100.
		final int maxScore = this.distance * 50 + sessionStats.goldCoins * 10 + sessionStats.monsters * 500
				+ sessionStats.spikes * 1000 + sessionStats.walls * 1000 + sessionStats.flyingCoins * 500
				+ sessionStats.silverCoins * 100;
		final UserData userData = SaveManager.userData;
		if (!lost) {
			// Thresholds are strict: with a maximum of 10000, a total of exactly 8000 is not above
			// 80 percent and gets 2 stars.
			if (this.totalTarget > maxScore * 0.8f) {
				this.starRating = 3;
			} else if (this.totalTarget > maxScore * 0.6f) {
				this.starRating = 2;
			} else if (this.totalTarget > maxScore * 0.4f) {
				this.starRating = 1;
			} else {
				this.starRating = 0;
			}
			// Opens the slot after the current one: level 7 of role 2 moves to level 0 of role 3,
			// while the last role stays on role 5 at level 0.
			int nextRole = userData.role;
			int nextLevel = userData.level + 1;
			if (nextLevel >= this.levelsPerChapter) {
				++nextRole;
				if (nextRole >= this.chapterCount) {
					nextRole = this.chapterCount - 1;
					nextLevel = 0;
				} else {
					nextLevel = 0;
				}
			}
			// Only a slot still at -1 is set to 0, so a slot that already holds stars keeps them.
			if (userData.mapFlags[nextRole][nextLevel] == -1) {
				userData.mapFlags[nextRole][nextLevel] = 0;
			}
		} else {
			this.starRating = -1;
		}
		userData.skillLevels[0] += this.goldCount;
		// Keeps the best rating per slot; a loss's -1 leaves any slot of -1 or more unchanged.
		if (this.starRating > userData.mapFlags[userData.role][userData.level]) {
			userData.mapFlags[userData.role][userData.level] = this.starRating;
		}
		userData.totalGold += runStats.monsters;
		final AchievementData achievements = SaveManager.achievements;
		if (GameConfig.bonusMode) {
			if (this.distance >= 10000) {
				++userData.bestScore;
			}
			// Index 8 keeps the longest bonus-mode distance, while the other progress counts below
			// are running totals.
			if (this.distance > achievements.progressCounts[8]) {
				achievements.progressCounts[8] = this.distance;
			}
		}
		achievements.progressCounts[0] += this.distance;
		if (userData.skill == 2) {
			achievements.progressCounts[6] += this.distance;
		}
		final int powerUps = runStats.sprintItems + runStats.magnetItems + runStats.shieldItems + runStats.goldChangeItems
				+ runStats.bigItems;
		if (userData.skill == 3) {
			achievements.progressCounts[7] += powerUps;
		}
		achievements.progressCounts[9] += powerUps;
		achievements.progressCounts[11] += runStats.sprints;
		achievements.progressCounts[2] += runStats.monsters;
		achievements.progressCounts[10] += runStats.flyingCoins;
		achievements.progressCounts[1] += this.goldCount;
		// Both saves happen before the panel is shown, so results are stored even if it is closed
		// before counting ends.
		SaveManager.saveUserData();
		SaveManager.saveAchievements();
		this.setOrigin(367.0f, 209.0f);
		this.setPosition(272.0f, 1139.0f);
		// Drops from y 1139 to 140 in 0.3 s, bounces to 160 and settles at 150; only then does
		// StartCountingTask let act count.
		this.addAction(Actions.sequence(Actions.moveTo(272.0f, 140.0f, 0.3f), Actions.moveTo(272.0f, 160.0f, 0.07f),
				Actions.moveTo(272.0f, 150.0f, 0.08f), Actions.run(new StartCountingTask(this))));
		if (this.resultSound != null) {
			this.resultSound.play();
		}
	}

	@Override
	public final void act(float delta) {
		if (this.animationStarted) {
			// Uses the frame time from Gdx.graphics rather than delta, and only once the drop-in
			// has finished; distance is shown whole from the first frame.
			this.stateTime += Gdx.graphics.getDeltaTime();
			this.shownDistance = this.distance;
			switch (this.phase) {
				case 0: {
					// Each phase waits 0.2 s after the previous one; stateTime is not reset while
					// counting, so after that wait the counter moves every frame.
					if (this.stateTime > 0.2f) {
						// The score starts from the base amount, so only the bonus part is counted up.
						this.shownScore = this.game.mapPanel.hud.score;
						this.stateTime = 0.0f;
						++this.phase;
						break;
					}
					break;
				}
				case 1: {
					if (this.stateTime > 0.2f) {
						// The step is at least 1 for any non-negative target, so counting always
						// ends, and about 50 steps cover the target: a scoreTarget of 1000 gives a
						// step of 21.
						this.step = (this.scoreTarget + 50) / 50;
						if (this.countMusic != null && !this.countMusic.isPlaying()) {
							this.countMusic.play();
						}
						this.shownScore += this.step;
						// Overshoot is clamped to the target; the counter also sits on the exact
						// target for one frame first, since only going above ends the phase.
						if (this.shownScore > this.scoreTarget) {
							this.shownScore = this.scoreTarget;
							this.stateTime = 0.0f;
							++this.phase;
							if (this.countMusic != null) {
								this.countMusic.stop();
								break;
							}
							break;
						} else {
							break;
						}
					}
					break;
				}
				case 2: {
					if (this.stateTime > 0.2f) {
						// Example: 26 gold gives a step of 1, so the display climbs to 26 one unit
						// per frame.
						this.step = (this.goldCount + 50) / 50;
						if (this.countMusic != null && !this.countMusic.isPlaying()) {
							this.countMusic.play();
						}
						// Gold starts counting from -1, the not-shown marker.
						this.shownGold += this.step;
						if (this.shownGold > this.goldCount) {
							this.shownGold = this.goldCount;
							this.stateTime = 0.0f;
							++this.phase;
							if (this.countMusic != null) {
								this.countMusic.stop();
								break;
							}
							break;
						} else {
							break;
						}
					}
					break;
				}
				case 3: {
					if (this.stateTime > 0.2f) {
						this.step = (this.totalTarget + 50) / 50;
						if (this.countMusic != null && !this.countMusic.isPlaying()) {
							this.countMusic.play();
						}
						// The total starts at -1 and stays hidden until this phase.
						this.shownTotal += this.step;
						if (this.shownTotal > this.totalTarget) {
							this.shownTotal = this.totalTarget;
							this.stateTime = 0.0f;
							++this.phase;
							if (this.countMusic != null) {
								this.countMusic.stop();
								break;
							}
							break;
						} else {
							break;
						}
					}
					break;
				}
				case 4: {
					if (this.stateTime > 0.3f) {
						// One star every 0.3 s: a rating of 2 shows 1, then 2, then the third tick
						// overshoots and ends the phase; on a loss the first tick sets shownStars
						// to -1 and moves on.
						++this.shownStars;
						if (this.shownStars > this.starRating) {
							this.shownStars = this.starRating;
							++this.phase;
						}
						this.stateTime = 0.0f;
						break;
					}
					break;
				}
				case 5: {
					if (this.stateTime > 0.2f) {
						// The rank image starts at 5 times its size and shrinks to normal in 0.2 s
						// around its center, set as origin just before.
						this.rankImage = new Image(this.rankRegion);
						this.rankImage.setOrigin(this.rankImage.getWidth() / 2.0f, this.rankImage.getHeight() / 2.0f);
						this.rankImage.setPosition(423.0f, 146.0f);
						this.rankImage.setScale(5.0f);
						this.rankImage.addAction(Actions.scaleTo(1.0f, 1.0f, 0.2f));
						this.addActor(this.rankImage);
						++this.phase;
						break;
					}
					break;
				}
			}
		}
		// Always runs, so the drop-in and the rank image's scale action advance before and after
		// counting.
		super.act(delta);
	}

	@Override
	public final void dispose() {
		// Frees what the constructor loaded; the win-only glow textures and the sound-dependent
		// assets may be null.
		this.atlas.dispose();
		this.darkTexture.dispose();
		if (this.glowTexture1 != null) {
			this.glowTexture1.dispose();
		}
		if (this.glowTexture2 != null) {
			this.glowTexture2.dispose();
		}
		this.scoreFont.dispose();
		this.numberFont.dispose();
		if (this.resultSound != null) {
			this.resultSound.dispose();
		}
		// Each button listener reaches this pop through dispose.
		this.game.inputHandler.popGroup();
		if (this.countMusic != null) {
			this.countMusic.stop();
			this.countMusic.dispose();
		}
	}

	@Override
	public final void draw(final SpriteBatch batch, final float parentAlpha) {
		final float x = this.getX();
		final float y = this.getY();
		// Glows appear only on a win, from phase 5 on, behind the panel art, at fixed coordinates
		// rather than relative to the panel; they turn 90 degrees per second in opposite
		// directions.
		if (this.glowTexture1 != null && this.phase >= 5) {
			this.glowSprite1.draw(batch);
			this.glowSprite2.draw(batch);
			final float dt = Gdx.graphics.getDeltaTime();
			this.glowSprite1.rotate(dt * 90.0f);
			this.glowSprite2.rotate(-dt * 90.0f);
		}
		batch.draw(this.titleRegion, x, y);
		batch.draw(this.subtitleRegion, x + 73.0f, y + 105.0f);
		// A loss skips the stars, so the -1 shownStars can reach there is never used as an index.
		if (this.starRating != -1) {
			batch.draw(this.starRegions[this.shownStars], x + 165.0f, y + 339.0f, 398.0f, 197.0f);
		}
		if (this.shownTotal != -1) {
			RenderUtils.drawAlignedText(this.scoreFont, batch, Integer.toString(this.shownTotal), x + 367.0f,
					y + 290.0f, 1);
		}
		// Shared shift for the distance, score and gold labels; score sits 50 units below
		// distance.
		float offsetX = -71.0f;
		float offsetY = -3.0f;
		if (this.shownDistance != -1) {
			RenderUtils.drawAlignedText(this.numberFont, batch, Integer.toString(this.shownDistance), x + offsetX + 315.0f,
					y + offsetY + 195.0f, 1);
		}
		if (this.shownScore != -1) {
			RenderUtils.drawAlignedText(this.numberFont, batch, Integer.toString(this.shownScore), x + offsetX + 315.0f,
					y + offsetY + 195.0f - 50.0f, 1);
		}
		if (this.shownGold != -1) {
			RenderUtils.drawAlignedText(this.numberFont, batch, Integer.toString(this.shownGold),
					x + offsetX + 505.0f + 66.0f, y + offsetY + 140.0f, 2);
		}
		// Buttons and the rank image are children, drawn by the group on top of the art above.
		super.draw(batch, parentAlpha);
	}
}
