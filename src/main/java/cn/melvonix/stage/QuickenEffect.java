/*
 * Plays a short burst: four streaks slide in from both screen edges while a center image grows and
 * brightens, then flashes and a second center image pulse, then everything slides and fades out
 * and the group disposes itself. The steps chain through scene2d actions ending in runnables:
 * QuickenStartTask starts a timer read by act, act builds the flashes after 0.3 s,
 * QuickenFlashTask fades them, QuickenFinishTask reverses the entry and QuickenEndTask removes and
 * disposes. Those tasks reach into the package-visible image arrays, timer and running flag.
 */
package cn.melvonix.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Disposable;

public final class QuickenEffect extends Group implements Disposable {
   /**
    * Indices 0 and 1 enter from the left, 2 and 3 from the right; QuickenFinishTask slides them
    * back to these start x values.
    */
   Image[] sideImages = new Image[4];
   /**
    * Empty until act fills all four; QuickenFlashTask and QuickenFinishTask index them and run
    * only after that.
    */
   Image[] flashImages = new Image[4];
   Image centerImage;
   /**
    * Set by QuickenStartTask once the center has grown in; act waits for 0.3 s of it before the
    * flash stage.
    */
   float timer;
   boolean running;
   private TextureAtlas atlas;
   private TextureRegion mainRegion;
   private TextureRegion sideRegion;
   private TextureRegion flashRegion;
   private TextureRegion centerRegion;
   private final float shortDuration = 0.15F;
   private final float mediumDuration = 0.25F;
   private final float longDuration = 0.3F;

   public QuickenEffect() {
      this.atlas = new TextureAtlas(Gdx.files.internal("game/quicken/quicken.pack"));
      this.centerRegion = this.atlas.findRegion("j1");
      this.mainRegion = this.atlas.findRegion("j2");
      this.flashRegion = this.atlas.findRegion("t1");
      this.sideRegion = this.atlas.findRegion("t2");
      this.centerImage = new Image(this.mainRegion);
      // Origin at the middle so scaling grows from the center; halving is integer, so a 401-wide
      // region gives 200.
      this.centerImage.setOrigin(this.mainRegion.getRegionWidth() / 2, this.mainRegion.getRegionHeight() / 2);
      // Centered on (640, 522): a 400-wide region lands at x 440.
      this.centerImage.setPosition((float)(640 - this.mainRegion.getRegionWidth() / 2), (float)(522 - this.mainRegion.getRegionHeight() / 2));
      this.centerImage.setScale(0.6F);
      this.centerImage.setColor(1.0F, 1.0F, 1.0F, 0.3F);
      this.sideImages[0] = new Image(this.sideRegion);
      this.sideImages[0].setPosition(-412.0F, 550.0F);
      this.sideImages[1] = new Image(this.sideRegion);
      this.sideImages[1].setPosition(-412.0F, 522.0F);
      this.sideImages[2] = new Image(this.sideRegion);
      this.sideImages[2].setPosition(1692.0F, 490.0F);
      this.sideImages[3] = new Image(this.sideRegion);
      this.sideImages[3].setPosition(1692.0F, 465.0F);

      // Streaks are added before the center image so it draws above them.
      for(int i = 0; i < this.sideImages.length; ++i) {
         this.addActor(this.sideImages[i]);
      }

      // Slide the side streaks in from both screen edges
      this.sideImages[0].addAction(Actions.moveTo(-10.0F, this.sideImages[0].getY(), 0.25F));
      this.sideImages[1].addAction(Actions.moveTo(-20.0F, this.sideImages[1].getY(), 0.35F));
      this.sideImages[2].addAction(Actions.moveTo(895.0F, this.sideImages[2].getY(), 0.25F));
      this.sideImages[3].addAction(Actions.moveTo(880.0F, this.sideImages[3].getY(), 0.35F));
      // Goes from 0.6 scale and 0.3 alpha to full over 0.25 s, then runs QuickenStartTask.
      SequenceAction action = Actions.sequence(Actions.parallel(Actions.scaleTo(1.0F, 1.0F, 0.25F), Actions.color(new Color(1.0F, 1.0F, 1.0F, 1.0F), 0.25F)), Actions.run(new QuickenStartTask(this)));
      this.centerImage.addAction(action);
      this.addActor(this.centerImage);
   }

   public final void dispose() {
      this.remove();
      this.atlas.dispose();
   }

   public final void act(float delta) {
      super.act(delta);
      if(this.running) {
         this.timer += Gdx.graphics.getDeltaTime();
         if(this.timer > 0.3F) {
            // Cleared at once so the flash stage is built only once per start.
            this.running = false;
            this.flashImages[0] = new Image(this.flashRegion);
            // Flashes sit at the inner ends of the streaks, 15 below the left ones and 10 below
            // the right.
            this.flashImages[0].setPosition(-25.0F, this.sideImages[0].getY() - 15.0F);
            this.flashImages[1] = new Image(this.flashRegion);
            this.flashImages[1].setPosition(-25.0F, this.sideImages[1].getY() - 15.0F);
            this.flashImages[2] = new Image(this.flashRegion);
            this.flashImages[2].setPosition(890.0F, this.sideImages[2].getY() - 10.0F);
            this.flashImages[3] = new Image(this.flashRegion);
            this.flashImages[3].setPosition(875.0F, this.sideImages[3].getY() - 10.0F);

            for(int i = 0; i < this.flashImages.length; ++i) {
               this.flashImages[i].setColor(1.0F, 1.0F, 1.0F, 0.5F);
               this.flashImages[i].addAction(Actions.color(new Color(1.0F, 1.0F, 1.0F, 1.0F), 0.15F));
               this.addActor(this.flashImages[i]);
            }

            Image image = new Image(this.centerRegion);
            image.setOrigin(this.centerRegion.getRegionWidth() / 2, this.centerRegion.getRegionHeight() / 2);
            image.setPosition((float)(640 - this.centerRegion.getRegionWidth() / 2), (float)(522 - this.centerRegion.getRegionHeight() / 2));
            image.setScale(0.8F);
            // Second center image: 0.8 scale and 0.1 alpha rise to full over 0.15 s, then
            // QuickenFlashTask takes over.
            image.setColor(1.0F, 1.0F, 1.0F, 0.1F);
            image.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1.0F, 1.0F, 0.15F), Actions.color(new Color(1.0F, 1.0F, 1.0F, 1.0F), 0.15F)), Actions.run(new QuickenFlashTask(this, image))));
            this.addActor(image);
         }
      }

   }

   public final void draw(SpriteBatch batch, float parentAlpha) {
      super.draw(batch, parentAlpha);
      // Image children set the batch color when drawn; resetting to white keeps later draws from
      // inheriting that tint.
      batch.setColor(Color.WHITE);
   }
}
