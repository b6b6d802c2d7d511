/*
 * Second step of the burst: once the pulse image reaches full size, fades all four flashes to 0.1
 * alpha and shrinks the pulse back to 0.8 over 0.15 s, then hands the same image to
 * QuickenFinishTask.
 */
package cn.melvonix.stage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

final class QuickenFlashTask implements Runnable {
   final QuickenEffect effect;
   private final Image image;

   QuickenFlashTask(QuickenEffect effect, Image image) {
      this.effect = effect;
      this.image = image;
   }

   public final void run() {
      // flashImages is already filled here, since this runs only from the pulse action built in
      // QuickenEffect.act.
      this.effect.flashImages[0].addAction(Actions.color(new Color(1.0F, 1.0F, 1.0F, 0.1F), 0.15F));
      this.effect.flashImages[1].addAction(Actions.color(new Color(1.0F, 1.0F, 1.0F, 0.1F), 0.15F));
      this.effect.flashImages[2].addAction(Actions.color(new Color(1.0F, 1.0F, 1.0F, 0.1F), 0.15F));
      this.effect.flashImages[3].addAction(Actions.color(new Color(1.0F, 1.0F, 1.0F, 0.1F), 0.15F));
      SequenceAction action = Actions.sequence(Actions.parallel(Actions.scaleTo(0.8F, 0.8F, 0.15F), Actions.color(new Color(1.0F, 1.0F, 1.0F, 0.1F), 0.15F)), Actions.run(new QuickenFinishTask(this, this.image)));
      this.image.addAction(action);
   }
}
