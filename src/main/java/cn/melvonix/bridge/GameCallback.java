/*
 * Defines what game code can ask of the Android shell that hosts it: buy a tool, leave the game or
 * open the user centre.
 */
package cn.melvonix.bridge;

/** What the game may ask of the Android shell that hosts it (game.ActivityMain implements it). */
public interface GameCallback {
	void payTool(int index);

	/** Returns at once; the shell asks the player on its own thread. */
	boolean exitGame();

	void openUserCenter();
}
