/*
 * Slides a text banner in from the right into a stack of rows, and later slides it back out and
 * disposes it. A static counter gives each new banner the next row down and its index, and
 * HintRemoveTask resets the counter when the newest banner goes. Hiding starts after delay seconds
 * or when hideRequested is set.
 */
package cn.melvonix.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Disposable;

import cn.melvonix.data.RenderUtils;

public final class HintBanner extends Group implements Disposable {
   /**
    * Banners created since the last reset; resetCount, or removal of the newest banner, brings it
    * back to 0.
    */
   public static int hintCount;
   int index;
   public boolean hideRequested;
   private Texture texture;
   private BitmapFont font;
   private String text;
   private float rowY = 490.0F;
   private float restX = 1000.0F;
   private final float offscreenX;
   private float elapsed;
   private float delay;

   public HintBanner(String text, float delay) {
      this.delay = delay;
      this.text = text;
      this.texture = new Texture(Gdx.files.internal("game/hint.png"));
      // Start x lies past the 1280 screen edge by the banner's full width; the slide-out returns
      // there.
      this.offscreenX = this.texture.getWidth() + 1280;
      // Stack each new banner one row below the previous ones
      this.rowY = 490 - hintCount * 59;
      this.index = hintCount;
      this.setPosition(this.offscreenX, this.rowY);
      this.font = new BitmapFont(Gdx.files.internal("game/hintfnt.fnt"));
      this.addAction(Actions.moveTo(this.restX, this.rowY, 0.4F));
      ++hintCount;
   }

   public static void resetCount() {
      hintCount = 0;
   }

   public final void dispose() {
      this.remove();
      this.texture.dispose();
      this.font.dispose();
   }

   public final void act(float delta) {
      super.act(delta);
      // A delay of 0 turns off the timed hide, leaving hideRequested as the only way to hide the
      // banner.
      if(this.delay != 0.0F) {
         this.elapsed += Gdx.graphics.getDeltaTime();
         if(this.elapsed >= this.delay) {
            this.hideRequested = true;
         }
      }

      if(this.hideRequested) {
         // Cleared before queuing so the request is consumed in this frame.
         this.hideRequested = false;
         this.addAction(Actions.sequence(Actions.moveTo(this.offscreenX, this.getY(), 0.5F), Actions.run(new HintRemoveTask(this))));
      }

   }

   public final void draw(SpriteBatch batch, float parentAlpha) {
      super.draw(batch, parentAlpha);
      float x = this.getX();
      float y = this.getY();
      batch.draw(this.texture, x, y);
      // The text sits 136 right of and 40 above the banner's position.
      RenderUtils.drawAlignedText(this.font, batch, this.text, 136.0F + x, y + 40.0F, 1);
   }
}
