/*
 * Runs one game's timed effects and its charge attack through `update`, which is called once per
 * frame. Each call advances `elapsed`, then handles in turn the big effect, the attack, the magnet
 * effect, the gold change effect and the hold that follows an attack. `selectAttack` and the two
 * start methods only set flags. The next `update` does the setup, moves the player on each later
 * frame, and calls `finishAttack` when the time or the distance runs out. The big effect, the
 * attack and `finishAttack` all write the runner's `invincible` flag, and the effect durations are
 * static, so a `reset` on any instance changes them for all.
 */
package cn.melvonix.stage;

import cn.melvonix.data.BoyConfig;
import cn.melvonix.screen.GameConfig;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Disposable;

/**
 * Runs the attack timer and three timed effects each frame. Each effect drives one hideRatios slot
 * on equipPanel and enables a button group while it runs.
 */
public final class ChargeController implements Disposable {
    public static float bigDuration;
    public static float magnetDuration;
    public static float goldChangeDuration;
    private HintBanner label;
    /**
     * `startHold` sets these. `update` takes `holdStartTime` on its next pass and clears
     * `holdActive` after `holdDuration` seconds.
     */
    private boolean holdActive;
    private float holdStartTime;
    private float holdDuration;
    private boolean holdFirst;
    public float elapsed;
    public boolean attacking;
    public float magnetStart;
    public float goldChangeStart;
    private float bigStart;
    /**
     * Holds the value given to `selectAttack` until `finishAttack` sets it to -1. The value 101
     * changes how the attack ends.
     */
    private int attackKind;
    /**
     * 5 selects the timed branch in `update`, and any other value selects the distance branch.
     */
    private int phase;
    private float sprintDuration;
    private int bonusDistance;
    private int targetDistance;
    private float duration;
    private float startElapsed;
    private boolean falling;
    public boolean bigActive = false;
    private boolean bigFirst = true;
    private boolean rising = true;
    private boolean starting = true;
    private final float maxAngle = 360.0f;
    private float speedScale = 1.0f;
    public boolean magnetActive = false;
    private boolean magnetFirst = true;
    public boolean goldChangeActive = false;
    private boolean goldChangeFirst = true;
    public final float skillMultiplier = 3.0f;
    public final float secondaryMultiplier = 2.0f;
    private GameWorld context;
    /**
     * Distances are counted in track distance divided by 80, the same unit as targetDistance.
     */
    public final int nearTarget;
    public final int farTarget;

    /**
     * `reset` runs before `nearTarget` and `farTarget` are assigned. Through `finishAttack` it
     * uses the runner, track, sounds and screen, so the context must already hold them.
     */
    public ChargeController(GameWorld context) {
        this.context = context;
        reset();
        
        // For example, 400 is the near target in bonus mode and the far target otherwise.
        if (GameConfig.bonusMode) {
            nearTarget = 400;
            farTarget = 1000;
        } else {
            nearTarget = 200;
            farTarget = 400;
        }
    }

    /**
     * After an attack ends, the pits on screen are bridged so the falling player can land, and the
     * hold runs for 2 seconds. Only update clears it.
     */
    private void startHold() {
        holdDuration = 2.0f;
        holdActive = true;
        holdFirst = true;
        context.track.startScrolling();
    }

    /**
     * The effect and attack durations come from level info, and a zodiac adds its offsets to the
     * sprint and big durations.
     */
    public final void reset() {
        elapsed = 0.0f;
        BoyConfig info = context.screen.levelInfo;
        bigDuration = info.getBigScale();
        sprintDuration = info.getSpeed();
        magnetDuration = info.getMargin();
        goldChangeDuration = info.getChangeRate();
        
        if (context.autoAssist != null) {
            sprintDuration += ZodiacSprite.currentOffsets()[2];
            bigDuration += ZodiacSprite.currentOffsets()[4];
        }
        
        // Each start is set to its duration plus 2 seconds before zero, so `elapsed` minus the
        // start already exceeds the duration. With `bigDuration` 5, `bigStart` is -7, and at
        // `elapsed` 0 the gap is 7.
        bigStart = -bigDuration - 2.0f;
        magnetStart = -magnetDuration - 2.0f;
        goldChangeStart = -goldChangeDuration - 2.0f;
        // `finishAttack` puts the attack flags, the scroll speed and the fly sound into their idle
        // state.
        finishAttack();
        holdActive = false;
    }

    /**
     * Only marks the attack. The next `update` sees `starting` as true, does the setup, and times
     * `duration` seconds from that frame.
     */
    public final void startTimedAttack(float duration) {
        this.duration = duration;
        attacking = true;
        context.runStats.sprints++;
        phase = 5;
    }

    /**
     * A value equal to `nearTarget` or `farTarget` starts a distance attack of that length, with a
     * speed scale of 1.5 and a banner. The values -1, 0 and 101 are handled by the switch, and any
     * other value only records `attackKind`. Each banner swap flags the old banner to hide before
     * the reference is replaced, since it can't be reached afterwards.
     */
    public final void selectAttack(int attack) {
        attackKind = attack;
        
        if (attack == nearTarget) {
            speedScale = 1.5f;
            startDistanceAttack(nearTarget);
            if (label != null) {
                label.hideRequested = true;
            }
            label = new HintBanner("开局冲刺" + nearTarget + "米", 0.0f);
            context.screen.stage.addActor(label);
        } else if (attack == farTarget) {
            speedScale = 1.5f;
            startDistanceAttack(farTarget);
            if (label != null) {
                label.hideRequested = true;
            }
            label = new HintBanner("开局冲刺" + farTarget + "米", 0.0f);
            context.screen.stage.addActor(label);
        }
        
        switch (attack) {
            case -1:
                // -1 is the attack the item button triggers, and its length comes from level info.
                startTimedAttack(context.screen.levelInfo.getEffectiveTime());
                if (label != null) {
                    label.hideRequested = true;
                }
                label = new HintBanner("魔力冲刺", 0.0f);
                context.screen.stage.addActor(label);
                break;
            case 0:
                // A plain attack lasts sprintDuration seconds and shows no banner.
                startTimedAttack(sprintDuration);
                break;
            case 101:
                // 101 adds 101 distance units and ends by flagging a hit on the player instead of
                // a hold.
                startDistanceAttack(101);
                if (label != null) {
                    label.hideRequested = true;
                }
                label = new HintBanner("毅力冲刺", 0.0f);
                context.screen.stage.addActor(label);
                break;
        }
    }

    /**
     * `distance` is added to the distance covered when the next `update` starts the attack. With
     * `totalDistance` 16000 at that moment, the start is 200, and a 200 attack ends at 400.
     */
    public final void startDistanceAttack(int distance) {
        bonusDistance = distance;
        attacking = true;
        context.runStats.sprints++;
        phase = 4;
    }

    public final void update() {
        elapsed += Gdx.graphics.getDeltaTime();
        
        // big
        if (bigActive) {
            // On the first active frame the start is taken from `elapsed` again and button group 4
            // is enabled. `bigFirst` returns to true when the effect ends, so the next start
            // repeats this.
            if (bigFirst) {
                bigStart = elapsed;
                bigFirst = false;
                context.screen.setButtonsEnabled(true, 4);
            }
            float bigTime = elapsed - bigStart;
            // For example, with bigDuration 5 and 2 seconds passed, the ratio is 0.6.
            float bigRatio = 1.0f - bigTime / bigDuration;
            context.screen.equipPanel.hideRatios[2] = bigRatio;
            
            // The player is invincible during the last second of the big effect, and this is cleared
            // when it ends.
            if (bigTime >= bigDuration - 1.0f) {
                context.runner.invincible = true;
            }
            
            if (bigTime >= bigDuration) {
                bigActive = false;
                bigFirst = true;
                // Group 4 is also switched by the attack start and by `finishAttack`. This disable
                // applies whether or not an attack is running.
                context.screen.setButtonsEnabled(false, 4);
                context.runner.invincible = false;
            }
        }
        
        if (attacking) {
            Player player = context.runner;
            player.state = 1;
            
            if (starting) {
                starting = false;
                context.runner.invincible = false;
                startElapsed = elapsed;
                // The cast comes before the division, so the result is in whole distance units; a
                // `totalDistance` of 1234.5 gives 15.
                targetDistance = (int)context.track.totalDistance / 80 + bonusDistance;
                player.frozen = false;
                player.held = true;
                
                // A stopped track, such as at the road end, keeps zero speed. In endless mode speedScale
                // boosts the new speed.
                if (context.track.scrollSpeed != 0.0f) {
                    if (GameConfig.bonusMode) {
                        context.track.scrollSpeed = ((RoadStage)context.track).roadBoostSpeed * speedScale;
                    } else {
                        context.track.scrollSpeed = context.track.boostSpeed;
                    }
                }
                
                context.sounds.playFly();
                context.screen.setButtonsEnabled(true, 0, 1, 2, 4);
            } else {
                // rising/falling movement
                if (rising) {
                    if (player.posY >= 360.0f) {
                        player.posY = 360.0f;
                        rising = false;
                        falling = true;
                    } else {
                        player.posY += Gdx.graphics.getDeltaTime() * 700.0f;
                    }
                } else if (falling) {
                    if (player.posY < 320.0f) {
                        falling = false;
                    }
                    player.posY -= Gdx.graphics.getDeltaTime() * 270.0f;
                } else {
                    if (player.posY > 400.0f) {
                        falling = true;
                    }
                    player.posY += Gdx.graphics.getDeltaTime() * 270.0f;
                }
                
                if (phase == 5) {
                    float timedElapsed = elapsed - startElapsed;
                    
                    if (timedElapsed >= duration - 1.0f) {
                        context.runner.invincible = true;
                    }
                    
                    // `startHold` runs first, so the hold starts on this frame. The ratio below is
                    // still written once and can be negative, which `EquipPanel` clamps to zero.
                    if (timedElapsed >= duration) {
                        startHold();
                        finishAttack();
                    }
                    
                    // With a duration of 8 and 2 seconds gone, the slot shows 0.75.
                    float timedRatio = 1.0f - timedElapsed / duration;
                    context.screen.equipPanel.hideRatios[0] = timedRatio;
                } else {
                    // The ratio is measured from distance zero, not from the attack's start. With
                    // `targetDistance` 400 and 300 units covered it is 0.25, and an attack started
                    // at 200 begins at 0.5.
                    float distanceRatio = 1.0f - context.track.totalDistance / 80.0f / targetDistance;
                    context.screen.equipPanel.hideRatios[0] = distanceRatio;
                    
                    if ((int)context.track.totalDistance / 80 >= targetDistance - 5) {
                        context.runner.invincible = true;
                    }
                    
                    if ((int)context.track.totalDistance / 80 >= targetDistance) {
                        // A 101 attack sets `hitObstacle` and starts no hold, and `finishAttack`
                        // leaves its buttons enabled.
                        if (attackKind == 101) {
                            player.hitObstacle = true;
                        } else {
                            startHold();
                        }
                        finishAttack();
                    }
                }
            }
        }
        
        // The magnet and gold change effects follow the same pattern as the big one, using slots 1
        // and 3 and button groups 3 and 5.
        if (magnetActive) {
            if (magnetFirst) {
                magnetFirst = false;
                magnetStart = elapsed;
                context.screen.setButtonsEnabled(true, 3);
            }
            
            float magnetTime = elapsed - magnetStart;
            float magnetRatio = 1.0f - magnetTime / magnetDuration;
            context.screen.equipPanel.hideRatios[1] = magnetRatio;
            
            if (magnetTime >= magnetDuration) {
                magnetActive = false;
                magnetFirst = true;
                context.screen.setButtonsEnabled(false, 3);
            }
        }
        
        if (goldChangeActive) {
            if (goldChangeFirst) {
                goldChangeFirst = false;
                goldChangeStart = elapsed;
                context.screen.setButtonsEnabled(true, 5);
            }
            
            float goldChangeTime = elapsed - goldChangeStart;
            float goldChangeRatio = 1.0f - goldChangeTime / goldChangeDuration;
            context.screen.equipPanel.hideRatios[3] = goldChangeRatio;
            
            if (goldChangeTime >= goldChangeDuration) {
                goldChangeActive = false;
                goldChangeFirst = true;
                context.screen.setButtonsEnabled(false, 5);
            }
        }
        
        // `startHold`, called earlier in this same `update`, sets `holdFirst`, so the 2 seconds
        // count from the frame the attack ended.
        if (holdActive) {
            if (holdFirst) {
                holdFirst = false;
                holdStartTime = elapsed;
            }
            if (elapsed - holdStartTime >= holdDuration) {
                holdActive = false;
            }
        }
    }

    /**
     * Calling this while the effect runs restarts its countdown without enabling group 4 again,
     * since `bigFirst` is then false. It also drops any invincibility left from the effect's final
     * second.
     */
    public final void startBig() {
        context.runner.invincible = false;
        bigStart = elapsed;
        bigActive = true;
    }

    /**
     * A stopped track keeps zero speed; otherwise the normal speed returns, `roadSpeed` in bonus
     * mode or `currentSpeed` otherwise. `attackKind` is read for the button check before it is set
     * to -1, so the check sees the attack that is just ending.
     */
    public final void finishAttack() {
        this.context.runner.invincible = false;
        starting = true;
        rising = true;
        speedScale = 1.0f;
        
        if (context.track.scrollSpeed != 0.0f) {
            if (GameConfig.bonusMode) {
                context.track.scrollSpeed = ((RoadStage)context.track).roadSpeed;
            } else {
                context.track.scrollSpeed = context.track.currentSpeed;
            }
        }
        
        context.sounds.stopFly();
        attacking = false;
        
        if (label != null) {
            label.hideRequested = true;
        }
        
        if (attackKind != 101) {
            context.screen.setButtonsEnabled(false, 0, 1, 2, 4);
        }
        attackKind = -1;
    }

    @Override
    public final void dispose() {
    }
}
