/*
 * Draws a full-screen overlay that fades in, triggers a player attack and fades out, with a second
 * strip scrolling sideways. Outside code sets active and phase; phase 1 has no case here, so the
 * overlay holds at full alpha until phase is changed. scroll moves the strip a fixed 5 units per
 * call, and drawTransition draws and wraps it.
 */
package cn.melvonix.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;

public final class TransitionEffect implements Disposable {
   public int phase;
   public boolean active;
   private GameWorld game;
   private Texture topTexture;
   private Texture scrollTexture;
   private float alpha;
   private float scrollX;
   private float scrollSpeed = 5.0F;
   private float offsetY;
   private float delta;

   public TransitionEffect(GameWorld game) {
      this.game = game;
      this.topTexture = new Texture(Gdx.files.internal("game/transition/bk.png"));
      this.scrollTexture = new Texture(Gdx.files.internal("game/transition/bk2.png"));
   }

   public final void reset() {
      this.alpha = 0.0F;
      this.active = false;
      this.phase = 0;
      this.offsetY = 0.0F;
   }

   public final void dispose() {
      this.topTexture.dispose();
      this.scrollTexture.dispose();
   }

   public final void drawTransition(SpriteBatch batch, float parentAlpha) {
      if(this.active) {
         this.delta = Gdx.graphics.getDeltaTime();
         // Phase 0 fades in, phase 2 updates the player once, phase 3 fades out
         switch(this.phase) {
         case 0:
            // At 2 per second the fade takes 0.5 s: with 0.016 s frames alpha rises by 0.032 a
            // frame.
            this.alpha += this.delta * 2.0F;
            if(this.alpha > 1.0F) {
               this.alpha = 1.0F;
               ++this.phase;
            }
            break;
         case 2:
            // Only a player not already attacking is reset and given a 0.7 s timed attack; the
            // phase moves on either way.
            if(!this.game.playerState.attacking) {
               this.game.playerState.reset();
               this.game.playerState.startTimedAttack(0.7F);
            }

            ++this.phase;
            break;
         case 3:
            this.alpha -= this.delta * 2.0F;
            if(this.alpha < 0.0F) {
               // reset zeroes alpha before this frame's draw and clears active, ending the effect.
               this.reset();
            }
         }

         batch.setColor(1.0F, 1.0F, 1.0F, this.alpha);
         batch.draw(this.topTexture, 0.0F, this.offsetY);
         batch.draw(this.scrollTexture, this.scrollX, this.offsetY);
         batch.draw(this.scrollTexture, this.scrollX + this.scrollTexture.getWidth(), this.offsetY);
         if(this.scrollX < -this.scrollTexture.getWidth()) {
            this.scrollX = 0.0F;
         }
      }

      // Runs even when inactive: rgb stay as set and alpha becomes parentAlpha, so after an active
      // draw the batch is white.
      Color color = batch.getColor();
      batch.setColor(color.r, color.g, color.b, parentAlpha);
   }

   public final void scroll() {
      if(this.active) {
         // A fixed step per call, not scaled by frame time.
         this.scrollX -= this.scrollSpeed;
      } else {
         this.scrollX = 0.0F;
      }

   }
}
