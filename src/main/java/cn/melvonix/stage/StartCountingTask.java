/*
 * Run after the panel's drop-in, it sets the flag that starts act's counting.
 */
package cn.melvonix.stage;

final class StartCountingTask implements Runnable {
	final VictoryPanel owner;

	StartCountingTask(final VictoryPanel panel) {
		this.owner = panel;
	}

	@Override
	public final void run() {
		this.owner.animationStarted = true;
	}
}
