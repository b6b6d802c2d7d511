package cn.melvonix.menu;

/**
 * 滚动启动器：简单调用 ScrollAnimator 线程进行动画
 */
final class ScrollStarter implements Runnable {

    /**
     * 所属的分数面板
     */
    final TopScorePanel owner;

    /**
     * 创建滚动启动器
     * @param owner 所属的分数面板
     */
    ScrollStarter(TopScorePanel owner) {
        this.owner = owner;
    }

    /**
     * Each run starts a new ScrollAnimator thread. Nothing here tracks or stops threads started by
     * earlier runs.
     */
    @Override
    public final void run() {
        new ScrollAnimator(this).start();
    }
}
