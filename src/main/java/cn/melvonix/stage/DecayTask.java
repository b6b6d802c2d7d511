/*
 * Lowers the overlay's `count` by one each time it runs.
 */
package cn.melvonix.stage;

final class DecayTask implements Runnable {
    final CountdownOverlay overlay;

    DecayTask(CountdownOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        this.overlay.count -= 1.0f;
    }
}
