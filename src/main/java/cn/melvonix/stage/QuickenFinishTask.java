/*
 * Third step of the burst: removes the pulse image and all four flashes, sends the streaks back to
 * their start x values, and shrinks and dims the center image before QuickenEndTask disposes
 * everything.
 */
package cn.melvonix.stage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

final class QuickenFinishTask implements Runnable {
   final QuickenFlashTask fadeTask;
   private final Image image;

   QuickenFinishTask(QuickenFlashTask fadeTask, Image image) {
      this.fadeTask = fadeTask;
      this.image = image;
   }

   public final void run() {
      // The effect is reached through the flash task that created this one.
      QuickenEffect effect = this.fadeTask.effect;
      this.image.remove();
      effect.flashImages[0].remove();
      effect.flashImages[1].remove();
      effect.flashImages[2].remove();
      effect.flashImages[3].remove();
      // Slide the side streaks back out and fade the center image before disposing the effect
      effect.sideImages[0].addAction(Actions.moveTo(-412.0F, effect.sideImages[0].getY(), 0.25F));
      effect.sideImages[1].addAction(Actions.moveTo(-412.0F, effect.sideImages[1].getY(), 0.35F));
      effect.sideImages[2].addAction(Actions.moveTo(1692.0F, effect.sideImages[2].getY(), 0.25F));
      effect.sideImages[3].addAction(Actions.moveTo(1692.0F, effect.sideImages[3].getY(), 0.35F));
      // Reverses the entry to 0.6 scale but to alpha 0.1 rather than the starting 0.3, over the
      // same 0.25 s as the faster streaks.
      SequenceAction action = Actions.sequence(Actions.parallel(Actions.scaleTo(0.6F, 0.6F, 0.25F), Actions.color(new Color(1.0F, 1.0F, 1.0F, 0.1F), 0.25F)), Actions.run(new QuickenEndTask(effect)));
      effect.centerImage.addAction(action);
   }
}
