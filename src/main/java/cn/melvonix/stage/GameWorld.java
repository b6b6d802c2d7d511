/*
 * Runs one level of the runner game as a single scene2d actor. act advances the charge state,
 * background, track, runner, HUD and assist sprite, then resolves the runner and assist against
 * the track's hit boxes. It then walks the obstacle list, applying pickups, power-ups and hazards
 * by entity type, and a fatal hit sets the screen state to 5. Removals are gathered in removed and
 * applied after the walk, draw paints the same parts back to front, and reset restores a fresh run
 * without rebuilding the subsystems.
 */
package cn.melvonix.stage;

import cn.melvonix.data.Obstacle;
import cn.melvonix.data.SaveManager;
import cn.melvonix.entity.GameEntity;
import cn.melvonix.entity.sprite.Barrel;
import cn.melvonix.entity.sprite.Coin;
import cn.melvonix.entity.sprite.Crate;
import cn.melvonix.entity.sprite.Effect;
import cn.melvonix.entity.sprite.Flame;
import cn.melvonix.entity.sprite.Hint;
import cn.melvonix.entity.sprite.Pillar;
import cn.melvonix.entity.sprite.Rock;
import cn.melvonix.entity.sprite.Saw;
import cn.melvonix.entity.sprite.Tree;
import cn.melvonix.entity.sprite.Walker;
import cn.melvonix.screen.GameConfig;
import cn.melvonix.screen.MainMenuScreen;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;
import java.util.Iterator;

public final class GameWorld extends Actor implements Disposable {

	/**
	 * GameEntity instances that are scrolled and collided every frame; act may append to this list
	 * during its own walk.
	 */
	public ArrayList obstacles;

	public LevelResult runStats;

	public LevelResult sessionStats;

	/**
	 * Scratch list of pending obstacles the assist has passed; only reset clears it, so it
	 * accumulates over a run.
	 */
	private ArrayList consumed;

	/**
	 * Null unless a skill is unlocked and the level is not the tutorial; every use checks for
	 * null.
	 */
	public ZodiacSprite autoAssist;

	/**
	 * Set during act when a sliding runner's head box touches an Effect, which keeps the slide
	 * from ending that frame.
	 */
	public boolean blocked;

	public ChargeController playerState;

	/**
	 * Created only in bonus mode and null otherwise.
	 */
	public TransitionEffect overlay;

	public BackgroundScroller background;

	public ItemButton skillButton;

	/**
	 * Obstacle records ahead of the assist, read from the front and assumed ordered by spawnX.
	 */
	public ArrayList pending;

	/**
	 * Entities to drop at the end of act; cleared at the start of each obstacle walk.
	 */
	public ArrayList removed;

	public SoundPlayer sounds;

	public ScorePanel hud;

	public RoadScroller track;

	public Player runner;

	public MainMenuScreen screen;

	/**
	 * Alias of runner.bounds, so collisions always read the runner's live rectangle.
	 */
	private Rectangle playerBounds;

	/**
	 * Alias of runner.headBounds; setX and setY in act move the runner's own rectangle.
	 */
	private Rectangle headBounds;

	public GameWorld(Screen screen, boolean isTutorial) {
		this.runStats = new LevelResult();

		this.sessionStats = new LevelResult();

		// The screen must be a MainMenuScreen, or this cast throws ClassCastException.
		this.screen = (MainMenuScreen) screen;
		obstacles = new ArrayList();
		removed = new ArrayList();
		pending = new ArrayList();
		consumed = new ArrayList();
		sounds = new SoundPlayer();
		runner = new Player(this);
		background = new BackgroundScroller(this);
		if ((SaveManager.userData.unlockedSkill != -1) && (!isTutorial)) {
			autoAssist = new ZodiacSprite(this);
		}

		// The tutorial takes precedence over bonus mode, and only bonus mode gets the transition
		// overlay.
		if (isTutorial) {
			track = new TutorialStage(this);
		} else if (GameConfig.bonusMode) {
			track = new RoadStage(this);
			overlay = new TransitionEffect(this);
		} else {
			track = new RoadScroller(this);
		}

		if (SaveManager.userData.skill > 0) {
			skillButton = new ItemButton(this, SaveManager.userData.skill);
		}

		playerState = new ChargeController(this);
		hud = new ScorePanel(this.screen, this);
		playerBounds = runner.bounds;
		headBounds = runner.headBounds;

	}

	/**
	 * Empties every list, rewinds the subsystems and replaces both LevelResult objects, so
	 * references taken earlier keep the old totals.
	 */
	public final void reset() {
		obstacles.clear();
		removed.clear();
		pending.clear();
		consumed.clear();
		background.resetOffsets();
		runner.reset(false);
		track.resetRoad(false);
		playerState.reset();
		hud.score = 0;
		hud.distance = 0;
		if (autoAssist != null) {
			autoAssist.reset();
		}
		if (overlay != null) {
			overlay.reset();
		}
		runStats = new LevelResult();
		sessionStats = new LevelResult();
	}

	@Override
	public final void act(float delta) {
		super.act(delta);
		// Nothing moves unless the screen state is 1; super.act has already run any attached
		// actions.
		if (this.screen.state != 1) {
			return;
		}
		playerState.update();
		background.update();
		track.updateScroll();
		if (overlay != null) {
			overlay.scroll();
		}
		runner.update();
		hud.updateScore();
		if (autoAssist != null) {
			autoAssist.update();
		}
		// Until the track has moved, collisions and obstacle updates are skipped entirely.
		if (track.totalDistance == 0) {
			return;
		}
		boolean landed = false;
		boolean pushed = false;
		boolean assistLanded = false;
		Iterator hitBoxIterator = track.hitBoxes.iterator();
		while (hitBoxIterator.hasNext()) {
			Rectangle hitBox = (Rectangle) hitBoxIterator.next();
			// While attacking, the runner is neither landed nor pushed by hit boxes, and held and
			// frozen keep their last values.
			if (!playerState.attacking) {
				// Only the first overlapping box lands the runner; if no box overlaps, held ends
				// false.
				if (!landed) {

					if ((!(runner.hitObstacle)) && (hitBox.overlaps(this.playerBounds))) {

						// Snaps the runner so the head box sits at the box top: box y 100, height
						// 50 and hitOffsetY 20 give posY 125 and a head box y of 150.
						runner.posY = (hitBox.y + hitBox.height - runner.hitOffsetY - 5.0F);

						this.headBounds.setY(runner.posY + runner.hitOffsetY + 5.0F);

						// More than one jump before landing gives state 7, otherwise 0; a slide or
						// an existing state 7 is left unchanged.
						if ((!runner.sliding) && (runner.state != 7)) {
							if (runner.jumpCount > 1) {
								runner.state = 7;
							} else {
								runner.state = 0;
							}
						}

						runner.jumpCount = 0;

						landed = true;
					} else {
						landed = false;
					}

					runner.held = landed;

				}
				if (!pushed) {

					// Push back: box x 400, hitX 30 and head width 60 give posX 310, so the head
					// box spans 340 to 400 and just touches the box.
					if (!(runner.hitObstacle)) {
						Rectangle rectangle = this.headBounds;
						if (hitBox.overlaps(rectangle)) {
							runner.posX = (hitBox.x - (runner.hitX + rectangle.width));
							rectangle.setX(runner.posX + runner.hitX);
							pushed = true;
						} else {
							pushed = false;
						}
					} else {
						pushed = false;
					}

					runner.frozen = pushed;

				}
			}
			// The assist is grounded by the first box it overlaps, placed 5 units below the box
			// top, and loses canBounce.
			if ((autoAssist != null) && (!assistLanded)) {
				autoAssist.landed = false;
				if (hitBox.overlaps(autoAssist.bounds)) {
					autoAssist.canBounce = false;
					autoAssist.landed = true;
					autoAssist.posY = (hitBox.y + hitBox.getHeight() - 5.0F);
					assistLanded = true;
				}
			}
		}
		// For an airborne assist with no bounce in progress, drop every pending obstacle it has
		// passed, then bounce at the next one if it is close.
		if ((autoAssist != null) && (!assistLanded)) {
			if (!autoAssist.canBounce) {
				Iterator pendingIterator = pending.iterator();
				Obstacle obstacle;
				while (pendingIterator.hasNext()) {
					obstacle = (Obstacle) pendingIterator.next();
					// An obstacle ends at spawnX plus 40 per column. With totalDistance 1000 and
					// posX 200 the assist is at 1200, so spawnX 1000 with 4 columns (end 1160) is
					// consumed, and the loop stops at the first obstacle not yet passed.
					if (!(track.totalDistance + autoAssist.posX > obstacle.spawnX + obstacle.getColumns() * 40)) {
						break;
					}
					consumed.add(obstacle);
				}
				pending.removeAll(consumed);
				if (!(pending.isEmpty())) {
					obstacle = (Obstacle) pending.get(0);
					// The assist bounces when the next obstacle starts within 100 units ahead: at
					// 1200, spawnX 1250 triggers because 1300 > 1250.
					if (track.totalDistance + autoAssist.posX + 100.0F > obstacle.spawnX) {
						autoAssist.canBounce = true;
						autoAssist.onHit(obstacle);
					}
				}
			}

		}
		// Snapshot taken before the walk, used by the Coin stomp test.
		float runnerY = runner.posY;
		float runnerHeight = runner.spriteHeight;

		removed.clear();
		blocked = false;
		// the list may grow while iterating, so its size is read on every pass
		for (int index = 0; index < obstacles.size(); index++) {
			// Each entity updates, then scrolls left by the frame delta. Once x drops below -width
			// - 10 (width 50 means x < -60) it is queued for removal; it may be queued twice,
			// which removeAll tolerates.
			GameEntity entity = (GameEntity) obstacles.get(index);
			entity.update();
			entity.x -= track.getFrameDelta();
			if (entity.x < -entity.width - 10)
				removed.add(entity);
			Rectangle bounds;
			float dx;
			float dy;
			switch (entity.type) {
			// Saw is the pickup spawned from a defeated Coin. Once paused and in phase 1, it
			// cancels its scroll and homes in on a point 50 units left of and below the runner's
			// centre.
			case -1:
				Saw saw = (Saw) entity;

				if (!saw.triggered) {
					if ((playerState.magnetActive) || (playerState.attacking)) {
						saw.paused = true;
					}

					// pulled toward the player
					if ((saw.paused) && (saw.phase == 1)) {
						entity.x += track.getFrameDelta();
						dx = saw.x - (this.playerBounds.x + this.playerBounds.width / 2.0F - 50.0F);
						dy = saw.y - (this.playerBounds.y + this.playerBounds.height / 2.0F - 50.0F);
						// When far away it moves 30 per frame in x and 20 in y; within 100 units
						// it closes half the gap, so dx 80 moves it 40.
						if (Math.abs(dx) > 100.0F) {
							if (dx > 0.0F)
								saw.x -= 30.0F;
							else if (dx < 0.0F) {
								saw.x += 30.0F;
							}
						} else {
							saw.x -= dx / 2.0F;
						}
						if (Math.abs(dy) > 100.0F) {
							if (dy > 0.0F)
								saw.y -= 20.0F;
							else if (dy < 0.0F)
								saw.y += 20.0F;
						} else {
							saw.y -= dy / 2.0F;
						}
					}
					bounds = saw.bounds;

					// Worth 5 gold coins and one flyingCoins; triggered stops it from counting
					// twice.
					if (this.playerBounds.overlaps(bounds)) {
						sounds.playCoin();
						runStats.goldCoins += 5;
						runStats.flyingCoins += 1;
						saw.triggered = true;
					}
				}
				break;
			// Type 1 counts as silver and type 0 as gold; gold change turns a walker gold once its
			// x is below 840.
			case 0:
			case 1:
				Walker walker = (Walker) entity;

				if (!walker.triggered) {
					if ((playerState.goldChangeActive) && (walker.x < 840.0F)) {
						entity.type = 0;
					}

					// Magnet or attack pulls it in when x is below 840 or the track has stopped;
					// the pull aims at the runner's horizontal centre without the 50-unit offset
					// used for Saw.
					if (((playerState.magnetActive) || (playerState.attacking))
							&& ((walker.x < 840.0F) || (track.getFrameDelta() == 0.0F))) {
						walker.dying = true;
					}

					// pulled toward the player
					if (walker.dying) {
						entity.x += track.getFrameDelta();
						dx = walker.x - (this.playerBounds.x + this.playerBounds.width / 2.0F);
						dy = walker.y
								- (this.playerBounds.y + this.playerBounds.height / 2.0F - 50.0F);
						if (Math.abs(dx) > 100.0F) {
							if (dx > 0.0F)
								walker.x -= 30.0F;
							else if (dx < 0.0F) {
								walker.x += 30.0F;
							}
						} else {
							walker.x -= dx / 2.0F;
						}
						if (Math.abs(dy) > 100.0F) {
							if (dy > 0.0F)
								walker.y -= 20.0F;
							else if (dy < 0.0F)
								walker.y += 20.0F;
						} else {
							walker.y -= dy / 2.0F;
						}
					}
					bounds = walker.bounds;

					if (this.playerBounds.overlaps(bounds)) {
						sounds.playCoin();
						if (entity.type == 1) {
							runStats.silverCoins += 1;
						} else {
							runStats.goldCoins += 1;
						}
						walker.triggered = true;
					}
				}
				break;
			// Rock, Pillar and Tree are removed on touch and grant sprint, magnet and shield; a
			// Rock starts attack 0 only if no attack is already running.
			case 2:
				Rock rock = (Rock) entity;
				bounds = rock.bounds;
				if (this.playerBounds.overlaps(bounds)) {
					removed.add(entity);
					if (!(playerState.attacking)) {
						playerState.selectAttack(0);
					}
					runStats.sprintItems += 1;
				}
				break;
			case 3:
				Pillar pillar = (Pillar) entity;
				bounds = pillar.bounds;
				if (this.playerBounds.overlaps(bounds)) {
					removed.add(entity);
					playerState.magnetActive = true;
					runStats.magnetItems += 1;
				}
				break;
			case 4:

				Tree tree = (Tree) entity;
				bounds = tree.bounds;
				if (this.playerBounds.overlaps(bounds)) {
					removed.add(entity);
					runner.hasShield = true;
					runStats.shieldItems += 1;
				}
				break;
			// Barrel and Crate are ignored during an attack, so they stay on the track untouched.
			case 5:
				if (!playerState.attacking) {
					Barrel barrel = (Barrel) entity;
					bounds = barrel.bounds;

					if (this.playerBounds.overlaps(bounds)) {
						removed.add(entity);
						playerState.goldChangeActive = true;
						runStats.goldChangeItems += 1;
					}
				}

				break;
			case 6:
				if (!playerState.attacking) {
					Crate crate = (Crate) entity;
					bounds = crate.bounds;
					if (this.playerBounds.overlaps(bounds)) {
						removed.add(entity);
						playerState.startBig();
						runStats.bigItems += 1;
					}
				}
				break;
			// These types only update, scroll and leave the screen.
			case 7:
			case 8:
			case 9:
			default:
				break;
			// An attack destroys a Flame before it reaches the runner (x below 840). On contact,
			// attack or big mode destroys it and a shield is spent instead. Otherwise the run ends
			// with state 5, unless this is bonus mode and the runner has not been hit yet, in
			// which case offerItems is called.
			case 10:
				// 碰到火焰
				Flame flame = (Flame) entity;
				if (!flame.triggered) {
					if ((playerState.attacking) && (entity.x < 840.0F)) {
						runStats.spikes += 1;
						flame.triggered = true;
					} else {
						bounds = flame.bounds;
						if (this.playerBounds.overlaps(bounds)) {
							if ((playerState.attacking) || (playerState.bigActive)) {
								runStats.spikes += 1;
								flame.triggered = true;
							} else {
								if (this.runner.hasShield) {
									runStats.spikes += 1;
									flame.triggered = true;
									this.runner.hasShield = false;

								} else {
									if ((runner.hitObstacle) || (!(GameConfig.bonusMode))) {
										this.screen.state = 5;
									} else {
										runner.offerItems();
									}

								}
							}
						}

					}
				}
				break;

			// A Hint follows the Flame rules but counts nothing; on contact, only big mode or a
			// shield saves the runner.
			case 13:
				// 帮助提示
				Hint hint = (Hint) entity;

				if (!hint.triggered) {
					if ((playerState.attacking) && (entity.x < 840.0F)) {

						hint.triggered = true;
					} else {
						bounds = hint.bounds;
						if (this.playerBounds.overlaps(bounds)) {
							if (playerState.bigActive) {

								hint.triggered = true;
							} else {
								if (this.runner.hasShield) {

									hint.triggered = true;
									this.runner.hasShield = false;

								} else {
									if ((runner.hitObstacle) || (!(GameConfig.bonusMode))) {
										this.screen.state = 5;
									} else {
										runner.offerItems();
									}

								}
							}
						}

					}
				}
				break;

			// An attack destroys a Coin remotely; on contact a stomp, big mode or a shield defeats
			// it. Every defeat spawns a Saw at its position, and the walk processes that Saw later
			// in this same frame.
			case 11:
				// 金币
				Coin coin = (Coin) entity;

				if (!coin.triggered) {
					if ((playerState.attacking) && (entity.x < 840.0F)) {
						runStats.monsters += 1;
						coin.triggered = true;

						obstacles.add(
								new Saw(this, this.track.coinAnimation, this.track.goldAnimation, entity.x,
										entity.y));
					} else {
						bounds = coin.bounds;
						if (this.playerBounds.overlaps(bounds)) {

							// A stomp needs state 5 and the runner's midpoint at or above the
							// coin's y: posY 200 and height 80 give 240, so a coin at y 230 is
							// stomped and the runner bounces with jumpCount reset.
							if ((this.runner.state == 5) && (runnerY + runnerHeight / 2.0F >= entity.y)) {
								runStats.monsters += 1;
								coin.triggered = true;
								runner.jump(1);
								runner.jumpCount = 0;

								obstacles.add(
										new Saw(this, this.track.coinAnimation, this.track.goldAnimation,
												entity.x, entity.y));
								sessionStats.flyingCoins += 1;
							} else if (playerState.bigActive) {
								runStats.monsters += 1;
								coin.triggered = true;

								obstacles.add(
										new Saw(this, this.track.coinAnimation, this.track.goldAnimation,
												entity.x, entity.y));
								sessionStats.flyingCoins += 1;
							} else if (this.runner.hasShield) {
								runStats.monsters += 1;
								coin.triggered = true;
								this.runner.hasShield = false;

								obstacles.add(
										new Saw(this, this.track.coinAnimation, this.track.goldAnimation,
												entity.x, entity.y));
								sessionStats.flyingCoins += 1;
							} else {
								if ((runner.hitObstacle) || (!(GameConfig.bonusMode))) {
									this.screen.state = 5;
								} else {
									runner.offerItems();
								}

							}

						}
					}

				}

				break;
			// An attack or big mode breaks an Effect; otherwise contact pushes the runner back so
			// its right edge meets the Effect's left edge.
			case 12:
				Effect effect = (Effect) entity;
				if (!effect.triggered) {
					if ((playerState.attacking) && (entity.x < 840.0F)) {
						runStats.walls += 1;
						effect.triggered = true;
					} else {
						bounds = effect.bounds;
						if (this.playerBounds.overlaps(bounds)) {
							if (playerState.bigActive) {
								runStats.walls += 1;
								effect.triggered = true;
							} else {

								dx = effect.bounds.x - (runner.hitX + this.playerBounds.width);
								runner.posX = dx;
							}

						}

						// This break leaves only the switch; blocked is set once a sliding
						// runner's head box touches the Effect.
						if ((this.blocked) || (!(this.runner.sliding)) || (!(this.headBounds.overlaps(bounds))))
							break;
						this.blocked = true;
					}
				}
				break;
			}
		}
		// A slide ends here only when no slide is requested and no Effect sits over the runner's
		// head.
		if (!(runner.slideRequested)) {
			if (!(blocked)) {
				runner.sliding = false;
			}

		}
		// Removing after the walk keeps indexes stable while the walk runs.
		obstacles.removeAll(removed);

	}

	/**
	 * Releases each subsystem, and the optional assist and overlay only when they were created.
	 */
	@Override
	public final void dispose() {
		background.dispose();
		track.dispose();
		runner.dispose();
		if (autoAssist != null) {
			autoAssist.dispose();
		}
		playerState.dispose();
		sounds.dispose();
		hud.dispose();
		if (overlay != null) {
			overlay.dispose();
		}
	}

	/**
	 * Paints back to front: background, track, overlay, runner, obstacles and assist, with the HUD
	 * last so it is on top.
	 */
	@Override
	public final void draw(SpriteBatch batch, float alpha) {
		super.draw(batch, alpha);
		background.drawLayers(batch);
		track.render(batch);
		if (overlay != null) {
			overlay.drawTransition(batch, alpha);
		}
		runner.render(batch);
		Iterator entityIterator = obstacles.iterator();
		while (entityIterator.hasNext()) {
			((GameEntity) entityIterator.next()).draw(batch);
		}
		if (autoAssist != null) {
			autoAssist.render(batch);
		}
		hud.drawHud(batch);
	}

}
