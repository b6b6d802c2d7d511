/*
 * Shows a dimmed screen with a spinning ring graphic and the integer part of count, then tears
 * itself down and either hands control back or offers start items. Each draw compares that integer
 * with the last one shown; a change resets the number's fade, and 0.1 s later a fade-out is queued
 * that ends by running a DecayTask. fadeActor only carries the fade color, so act ticks it by
 * hand. When the integer reaches zero, draw calls dispose, which branches on the track's
 * guideShown flag before removing the overlay and freeing its font, atlas and texture.
 */
package cn.melvonix.stage;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.actor.FocusGroup;
import cn.melvonix.data.actor.FocusNavigator;
import cn.melvonix.screen.MainMenuScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public final class CountdownOverlay extends Group implements Disposable {
   /**
    * Never added as a child, so only the explicit call in act advances its actions; its color
    * tints the number.
    */
   private Actor fadeActor = new Actor();
   private Texture darkTexture;
   private BitmapFont numberFont;
   private TextureAtlas atlas;
   private float centerX;
   private float centerY;
   private float regionX;
   private float regionY;
   private TextureRegion backgroundRegion;
   private Sprite spinSpriteA;
   private Sprite spinSpriteB;
   private float spinSpeed = 180.0F;
   private Sprite rotSpriteA;
   private Sprite rotSpriteB;
   private float reverseSpeed = -180.0F;
   /**
    * Starts at 0 while count starts at 3, so the first draw sees a change and starts the fade
    * cycle.
    */
   private int lastCount;
   /**
    * Seconds since the current number appeared; set to -1000 once its fade-out is queued.
    */
   private float tickTimer;
   /**
    * Package-visible so other classes here can change it; only its truncated value is shown.
    */
   float count = 3.0F;
   private MainMenuScreen game;

   public CountdownOverlay(MainMenuScreen game) {
      this.game = game;
      this.darkTexture = new Texture(Gdx.files.internal("menu/dark.png"));
      this.addActor(new Image(this.darkTexture));
      this.atlas = new TextureAtlas(Gdx.files.internal("game/countDown"));
      this.numberFont = new BitmapFont(Gdx.files.internal("game/countDownNum.fnt"));
      // Fixed center point (640, 360) that the ring parts and number are placed around.
      this.centerX = 640.0F;
      this.centerY = 360.0F;
      this.backgroundRegion = this.atlas.findRegion("bk");
      // Integer halving of the region size: a 301-pixel-wide region gives 150, so regionX is 490.
      this.regionX = this.centerX - this.backgroundRegion.getRegionWidth() / 2;
      this.regionY = this.centerY - this.backgroundRegion.getRegionHeight() / 2;
      this.spinSpriteA = this.atlas.createSprite("001");
      this.spinSpriteB = this.atlas.createSprite("002");
      this.spinSpriteA.setPosition(this.regionX, this.regionY);
      this.spinSpriteB.setPosition(this.regionX, this.regionY);
      // A second copy of each ring piece starts a quarter-turn ahead and is rotated the opposite
      // way in draw.
      this.rotSpriteA = this.atlas.createSprite("001");
      this.rotSpriteB = this.atlas.createSprite("002");
      this.rotSpriteA.setPosition(this.regionX, this.regionY);
      this.rotSpriteB.setPosition(this.regionX, this.regionY);
      this.rotSpriteA.setRotation(90.0F);
      this.rotSpriteB.setRotation(90.0F);
   }

   public final void dispose() {
      // When the guide flag is set, stopped music resumes, the flag is cleared and owned start
      // items may be offered; otherwise the screen's state becomes 1. Both paths then detach the
      // overlay and free its resources.
      if(this.game.mapPanel.track.guideShown) {
         if(this.game.mapPanel.sounds.bgm != null && !this.game.mapPanel.sounds.bgm.isPlaying()) {
            this.game.mapPanel.sounds.bgm.play();
         }

         this.game.mapPanel.track.guideShown = false;
         // Offer the owned start items, if any
         Array<String> items = new Array<String>();
         // Only stock slots 7 and 8 are checked, mapped to the entries "sp6" and "sp4".
         if(SaveManager.userData.itemCounts[7] > 0) {
            items.add("sp6");
         }

         if(SaveManager.userData.itemCounts[8] > 0) {
            items.add("sp4");
         }

         // A panel appears only if at least one item is owned. The navigator is pushed so input
         // focus moves to the panel's actions.
         if(items.size > 0) {
            ItemPickPanel panel = new ItemPickPanel(this.game, items, 1);
            this.game.stage.addActor(panel);
            FocusNavigator navigator = new FocusNavigator();
            navigator.addGroup(new FocusGroup(RenderUtils.mergeArrays(panel.actions)));
            this.game.inputHandler.pushGroup(navigator);
         }
      } else {
         this.game.state = 1;
      }

      this.remove();
      this.atlas.dispose();
      this.numberFont.dispose();
      this.darkTexture.dispose();
   }

   public final void act(float delta) {
      this.fadeActor.act(delta);
      super.act(delta);
   }

   public final void draw(SpriteBatch batch, float parentAlpha) {
      super.draw(batch, parentAlpha);
      float delta = Gdx.graphics.getDeltaTime();
      batch.draw(this.backgroundRegion, this.regionX, this.regionY);
      // Rotation follows frame time: ring A turns 180 degrees per second and B 280, while the
      // reversed pair turn at -180 and -80, each drawn at the previous frame's angle.
      this.spinSpriteA.rotate(this.spinSpeed * delta);
      this.spinSpriteB.rotate((this.spinSpeed + 100.0F) * delta);
      this.spinSpriteA.draw(batch);
      this.spinSpriteB.draw(batch);
      this.rotSpriteA.draw(batch);
      this.rotSpriteB.draw(batch);
      this.rotSpriteA.rotate(this.reverseSpeed * delta);
      this.rotSpriteB.rotate((this.reverseSpeed + 100.0F) * delta);
      String text = String.valueOf((int)this.count);
      BitmapFont.TextBounds bounds = this.numberFont.getBounds(text);
      this.numberFont.setColor(this.fadeActor.getColor());
      // The font draws downward from textY, so adding half the text height centers the number
      // vertically on the fixed point.
      float textX = this.centerX - bounds.width / 2.0F;
      float textY = bounds.height / 2.0F + this.centerY;
      this.numberFont.draw(batch, text, textX, textY);
      // A new number resets the fade; reaching zero closes the overlay
      if((int)this.count != this.lastCount) {
         this.lastCount = (int)this.count;
         this.fadeActor.setColor(Color.WHITE);
         this.tickTimer = 0.0F;
         // Nothing after this in draw touches the disposed font, atlas or texture; this frame's
         // draws of them go out first.
         if(this.lastCount == 0) {
            batch.flush();
            this.dispose();
         }
      }

      // 0.1 s after a new number its fade-out is queued once: -1000 keeps this check false until
      // the next number resets the timer to 0.
      if(this.tickTimer > 0.1F) {
         this.tickTimer = -1000.0F;
         SequenceAction action = Actions.sequence(Actions.fadeOut(0.3F), Actions.run(new DecayTask(this)));
         this.fadeActor.addAction(action);
      }

      this.tickTimer = delta + this.tickTimer;
   }
}
