/*
 * Draws the score HUD: rank and coin icons, the score, a distance count and, unless bonus mode is
 * on, a progress bar with a percentage and an animated marker. updateScore turns the track's
 * distance and the run's pickup counts into the score and sets the bar crop and marker position.
 * drawHud renders from those values and recomputes distance itself, so it shows the bar as the
 * last updateScore left it.
 */
package cn.melvonix.stage;

import cn.melvonix.data.RenderUtils;
import cn.melvonix.screen.GameConfig;
import cn.melvonix.screen.MainMenuScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

public final class ScorePanel implements Disposable {
   public int score;
   public int distance;
   private GameWorld world;
   private RoadScroller track;
   private TextureAtlas atlas;
   private BitmapFont numberFont;
   private BitmapFont percentFont;
   private AtlasRegion rankRegion;
   private AtlasRegion coinRegion;
   private AtlasRegion barLeftRegion;
   private AtlasRegion barRegion;
   private Animation barAnimation;
   private float progress;
   private float animTime;
   private float barX;
   private float maxDistance;
   private boolean hideBar;

   public ScorePanel(MainMenuScreen screen, GameWorld world) {
      this.world = world;
      this.track = world.track;
      this.atlas = screen.gameAtlas;
      // Fixed at construction: in bonus mode the bar, its font and its animation are never
      // created, so those fields stay null.
      this.hideBar = GameConfig.bonusMode;
      this.rankRegion = this.atlas.findRegion("003");
      this.coinRegion = this.atlas.findRegion("004");
      this.numberFont = new BitmapFont(Gdx.files.internal("menu/topnum.fnt"), Gdx.files.internal("menu/topnum.png"), false);
      if(!this.hideBar) {
         this.percentFont = new BitmapFont(Gdx.files.internal("game/gameScale.fnt"));
         this.barLeftRegion = this.atlas.findRegion("011");
         this.barRegion = this.atlas.findRegion("010");
         // Crops the fill to 592 × progress pixels wide; progress is still 0 here, so the bar
         // starts empty. findRegion returns the atlas's own region, so the crop applies wherever
         // region "010" is used.
         this.barRegion.setRegion(this.barRegion.getRegionX(), this.barRegion.getRegionY(), (int)(592.0F * this.progress), this.barRegion.getRegionHeight());
         // Cut into 232×79 cells, read row by row into six frames; at 0.04 s each the loop lasts
         // 0.24 s.
         TextureRegion[][] rows = this.atlas.findRegion("013").split(232, 79);
         TextureRegion[] frames = new TextureRegion[6];
         int frameIndex = 0;

         // Flatten the split sheet into a single frame list
         for(TextureRegion[] row : rows) {
            for(int column = 0; column < row.length; ++column) {
               frames[frameIndex++] = row[column];
            }
         }

         this.barAnimation = new Animation(0.04F, frames);
         this.barAnimation.setPlayMode(Animation.LOOP);
         this.barX = 108.0F;
         // The track length at construction marks 100%.
         this.maxDistance = this.track.totalLength;
      }

   }

   public final void updateScore() {
      if(!this.hideBar) {
         // Example: 3000 of 12000 gives 0.25, a 148-pixel fill and barX 256, with the marker drawn
         // 8 further right.
         this.progress = this.track.totalDistance / this.maxDistance;
         // A stopped track shows the bar as full.
         if(this.progress > 1.0F || this.track.scrollSpeed == 0.0F) {
            this.progress = 1.0F;
         }

         this.barRegion.setRegion(this.barRegion.getRegionX(), this.barRegion.getRegionY(), (int)(this.progress * 592.0F), this.barRegion.getRegionHeight());
         this.barX = 108.0F + this.progress * 592.0F;
      }

      LevelResult stats = this.world.runStats;
      // Travel is worth 1 point per 1.6 units plus gold coins, silver coins and spikes weighted 10,
      // 100 and 1000. For example, 160 units and 3 gold coins give 100 + 30 = 130 before the walls.
      float partial = this.track.totalDistance / 1.6F + stats.goldCoins * 10 + stats.silverCoins * 100 + stats.spikes * 1000;
      // Walls add 1000 each; the int cast truncates any fraction.
      this.score = (int)(stats.walls * 1000 + partial);
   }

   public final void dispose() {
      this.numberFont.dispose();
      if(this.percentFont != null) {
         this.percentFont.dispose();
      }

   }

   public final void drawHud(SpriteBatch batch) {
      batch.draw(this.rankRegion, 32.0F, 641.0F);
      batch.draw(this.coinRegion, 374.0F, 641.0F);
      RenderUtils.drawAlignedText(this.numberFont, batch, String.valueOf(this.score), 305.0F, 682.0F, 0);
      // Refreshed here rather than in updateScore: 800 units read as 10.
      this.distance = (int)(this.track.totalDistance / 80.0F);
      RenderUtils.drawAlignedText(this.numberFont, batch, String.valueOf(this.distance), 650.0F, 682.0F, 0);
      if(!this.hideBar) {
         this.animTime += Gdx.graphics.getDeltaTime();
         batch.draw(this.barLeftRegion, 340.0F, 81.0F);
         batch.draw(this.barRegion, 340.0F, 81.0F);
         // Truncated, so a progress of 0.999 shows 99%.
         this.percentFont.draw(batch, String.valueOf((int)(this.progress * 100.0F)) + "%", 585.0F, 65.0F);
         batch.draw(this.barAnimation.getKeyFrame(this.animTime), this.barX + 8.0F, 55.0F);
      }

   }
}
