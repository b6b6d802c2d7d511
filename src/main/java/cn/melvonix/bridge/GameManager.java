/*
 * Holds one process-wide GameManager whose public callback field links game code to its shell; the
 * field stays null until the shell assigns it.
 */
package cn.melvonix.bridge;

/** One shared instance; the shell sets callback once its game exists. */
public final class GameManager {
	private static final GameManager instance = new GameManager();

	public GameCallback callback;

	public static GameManager getInstance() {
		return instance;
	}
}
