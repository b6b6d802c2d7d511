/*
 * Runs at the end of a banner's slide-out: disposes it and, if it was the newest, restarts row
 * stacking from the top.
 */
package cn.melvonix.stage;

final class HintRemoveTask implements Runnable {
   final HintBanner banner;

   HintRemoveTask(HintBanner banner) {
      this.banner = banner;
   }

   public final void run() {
      this.banner.dispose();
      if(this.banner.index == HintBanner.hintCount - 1) {
         HintBanner.hintCount = 0;
      }

   }
}
