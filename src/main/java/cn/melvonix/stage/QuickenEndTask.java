/*
 * Final step of the burst: drops the center image and disposes the effect and its atlas.
 */
package cn.melvonix.stage;

final class QuickenEndTask implements Runnable {
   final QuickenEffect effect;

   QuickenEndTask(QuickenEffect effect) {
      this.effect = effect;
   }

   public final void run() {
      this.effect.centerImage.remove();
      this.effect.dispose();
   }
}
