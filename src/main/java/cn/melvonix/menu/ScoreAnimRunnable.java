/*
 * Run by the left score's pulse action; starts a CountUpThread to do the count.
 */
package cn.melvonix.menu;

final class ScoreAnimRunnable implements Runnable {
	final TopScorePanel panel;

	ScoreAnimRunnable(TopScorePanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void run() {
		new CountUpThread(this).start();
	}
}
