/*
 * Final step of the exit fade sequence; run asks libGDX to end the application.
 */
package cn.melvonix.screen;

import com.badlogic.gdx.Gdx;

final class ExitRunnable implements Runnable {
    final ExitConfirmListener listener;

    ExitRunnable(ExitConfirmListener exitConfirmListener) {
        this.listener = exitConfirmListener;
    }

    @Override
    public final void run() {
        Gdx.app.exit();
    }
}
