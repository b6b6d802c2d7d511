package cn.melvonix.menu;

/**
 * 滚动动画器：后台线程渐变排行榜数字
 */
final class ScrollAnimator extends Thread {

    /**
     * 创建滚动动画器
     * @param pass 参数传递对象（提供滚动状态信息）
     */
    ScrollAnimator(ScrollStarter pass) {
        this.starter = pass;
    }

    /**
     * 启动器引用
     */
    final ScrollStarter starter;

    /**
     * Moves rightScore toward skillLevels[1] by a fixed step every 20 ms, then clamps it to
     * skillLevels[1] and calls rightCountDone once. Example: 0 toward 100 steps by 10 and ends on the
     * 11th step.
     */
    @Override
    public final void run() {
        // 滚动值计算区================================================================
        float value = (starter.owner.userData.skillLevels[1]-starter.owner.rightScore)/10;
        // 差值小于10时按1逐步逼近
        if (value == 0) {
            // When the step comes out as zero, move by 1 toward the target so the loop still ends.
            // If the score already equals the target, the step is -1.
            value = starter.owner.userData.skillLevels[1] > starter.owner.rightScore ? 1 : -1;
        }
        boolean counting = true;//是否继续滚动
        // 滚动执行区，起始数字根据value是正负决定（终止值已定）==========================
        while(counting){
            if(value > 0){
                starter.owner.rightScore += value;
                // The comparison is strict, so landing exactly on the target takes one more step
                // before the clamp stops the loop.
                if (starter.owner.rightScore > starter.owner.userData.skillLevels[1]) {
                    starter.owner.rightScore = starter.owner.userData.skillLevels[1];
                    // 滚动结束，调用回调方法进行动画
                    starter.owner.rightCountDone();
                    counting = false;
                }
            }else{
                starter.owner.rightScore += value;
                if (starter.owner.rightScore < starter.owner.userData.skillLevels[1]) {
                    starter.owner.rightScore = starter.owner.userData.skillLevels[1];
                    // 滚动结束，调用回调方法进行动画
                    starter.owner.rightCountDone();
                    counting = false;
                }
            }
            // 每次等待时常，实现缓动效果
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
