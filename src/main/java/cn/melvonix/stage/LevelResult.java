package cn.melvonix.stage;

/**
 * Counters of one run. GameWorld keeps two: runStats counts what the player collected or beat,
 * sessionStats counts what the road spawned, so VictoryPanel can rate one against the other.
 */
public final class LevelResult {
	/** Gold coins (Walker type 0); a flying coin burst adds 5. */
	public int gemScore;

	/** Silver coin bricks (Walker type 1). */
	public int gemFlat;

	/** Flying coin bursts (Saw) left by beaten small monsters. */
	public int gemBonus;

	/** Power-ups: sprint (Rock), magnet (Pillar), shield (Tree), gold change (Barrel), big (Crate). */
	public int coinsA;

	public int coinsB;

	public int coinsC;

	public int coinsD;

	public int coinsE;

	/** Small monsters (Coin). */
	public int goldItems;

	/** Spikes (Flame). */
	public int gemItems;

	/** Walls (Effect). */
	public int bonusItems;

	/** Missiles (Hint); only spawns are counted. */
	public int hintCount;

	/** Sprints started. */
	public int specialItems;
}
