/*
 * A record of public int counters with no behaviour. Every field starts at zero as Java ints do.
 * Nothing here resets, bounds or checks them, so callers must create or clear an instance for each
 * run.
 */
package cn.melvonix.stage;

/**
 * Counters of one run. GameWorld keeps two: runStats counts what the player collected or beat,
 * sessionStats counts what the road spawned, so VictoryPanel can rate one against the other.
 */
public final class LevelResult {
	/** Gold coins (Walker type 0); a flying coin burst adds 5. */
	public int goldCoins;

	/** Silver coin bricks (Walker type 1). */
	public int silverCoins;

	/** Flying coin bursts (Saw) left by beaten small monsters. */
	public int flyingCoins;

	/** Power-ups: sprint (Rock), magnet (Pillar), shield (Tree), gold change (Barrel), big (Crate). */
	public int sprintItems;

	public int magnetItems;

	public int shieldItems;

	public int goldChangeItems;

	public int bigItems;

	/** Small monsters (Coin). */
	public int monsters;

	/** Spikes (Flame). */
	public int spikes;

	/** Walls (Effect). */
	public int walls;

	/** Missiles (Hint); only spawns are counted. */
	public int missiles;

	/** Sprints started. */
	public int sprints;
}
