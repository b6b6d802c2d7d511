/*
 * Background thread that steps TopScorePanel.leftScore toward userData.skillLevels[0] every 20 ms,
 * then sets canAnimateLeft so act() may start another animation.
 */
package cn.melvonix.menu;

final class CountUpThread extends Thread {
	final ScoreAnimRunnable parent;

	CountUpThread(ScoreAnimRunnable parent) {
		super();
		this.parent = parent;
	}

	// 分十步把左侧数字滚动到最新数值
	@Override
	public final void run() {
		boolean counting = true;
		long sleeptime = 20;
		// Integer difference divided by 10: going from 100 to 135 gives a step of 3, so 103 up to
		// 133, then 136 is clamped to 135.
		float increment = (parent.panel.userData.skillLevels[0] - parent.panel.leftScore) / 10;
		while (counting) {
			if (increment > 0) {
				parent.panel.leftScore += increment;
				if (parent.panel.leftScore > parent.panel.userData.skillLevels[0]) {
					parent.panel.leftScore = parent.panel.userData.skillLevels[0];
					parent.panel.canAnimateLeft = true;
					counting = false;
				}
			} else {
				parent.panel.leftScore += increment; // 降序是小于
				// 差值不足十时步长为零，直接到位
				if (increment == 0 || parent.panel.leftScore < parent.panel.userData.skillLevels[0]) {
					parent.panel.leftScore = parent.panel.userData.skillLevels[0];
					parent.panel.canAnimateLeft = true;
					counting = false;
				}
			}
			try {
				Thread.sleep(sleeptime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
