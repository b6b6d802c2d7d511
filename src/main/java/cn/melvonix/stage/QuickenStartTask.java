/*
 * Runs when the center image finishes growing and starts the timer QuickenEffect.act waits on.
 */
package cn.melvonix.stage;

final class QuickenStartTask implements Runnable {
   final QuickenEffect effect;

   QuickenStartTask(QuickenEffect effect) {
      this.effect = effect;
   }

   public final void run() {
      this.effect.timer = 0.0F;
      this.effect.running = true;
   }
}
