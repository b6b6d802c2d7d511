/*
 * Runs the scripted tutorial on the single map data/jackaroo.t. Each updateScroll counts obstacles
 * of type 0. Once the script has started, a change in that count, or forceReset, sets the menu
 * screen state to 7. The step machine reacts to state 7 by disabling every button but one, pulsing
 * it, showing a TextHint and an ArrowHint, and attaching a one-shot listener that undoes them.
 * hintIndex walks hintTexts from 0 to 4; after the last prompt the script waits for the run to end
 * and then adds VictoryPanel2.
 */
package cn.melvonix.stage;

import cn.melvonix.data.TileMapLoader;
import cn.melvonix.entity.GameEntity;
import cn.melvonix.screen.MainMenuScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.Iterator;

public final class TutorialStage extends RoadScroller {
   public static byte STEP_FIRST = 0;
   public static byte STEP_SECOND = 1;
   public static byte STEP_END;
   private int step;
   /**
    * Count of type-0 obstacles at the last check; a change from it is what starts a prompt.
    */
   private int lastCount;
   private int hintIndex;
   TextHint hintLabel;
   ArrowHint arrowHint;
   MainMenuScreen screen;
   /**
    * Kept so the listener can remove exactly the action that was added to the button.
    */
   Action pulseAction;
   boolean forceReset;
   /**
    * VictoryPanel2 creates these on demand and dispose frees them, which is why they may be null.
    */
   Texture glow1;
   Texture glow2;
   TextureAtlas menuAtlas;
   private TextureAtlas hintAtlas;
   private BitmapFont hintFont;
   private final String[] hintTexts = new String[]{"点击方向下键躲过挡板", "点击方向上键跳过钉刺", "点击方向上键跳过鸿沟", "点击方向上键进行跳跃", "再次点击进行二跳"};

   public TutorialStage(GameWorld game) {
      this.game = game;
      this.screen = game.screen;
      this.hintAtlas = new TextureAtlas(Gdx.files.internal("menu/hint"));
      this.hintFont = new BitmapFont(Gdx.files.internal("menu/jackaroo/jackaroohint.fnt"));
      this.loadAssets();
   }

   /**
    * Fades to half alpha over 0.5 s and back over 0.5 s, forever; a new instance is made for each
    * prompt.
    */
   private static Action newPulseAction() {
      return Actions.forever(Actions.sequence(Actions.color(new Color(1.0F, 1.0F, 1.0F, 0.5F), 0.5F), Actions.color(new Color(1.0F, 1.0F, 1.0F, 1.0F), 0.5F)));
   }

   @Override
   public final void render(SpriteBatch batch) {
      super.render(batch);
   }

   @Override
   public final void resetRoad(boolean keepProgress) {
      super.resetRoad(keepProgress);
      this.step = 0;
      this.lastCount = 0;
      this.hintIndex = 0;
      this.forceReset = false;
   }

   @Override
   protected final void loadSegments() {
      this.totalLength = 0.0F;
      this.currentSpeed = this.normalSpeed;
      this.roadTexture = new Texture(Gdx.files.internal("scene/1/road.png"));
      TextureRegion region = new TextureRegion(this.roadTexture);
      this.pendingSegments.add(new TileMapLoader("data/jackaroo.t", region));
      Iterator iterator = this.pendingSegments.iterator();

      while(iterator.hasNext()) {
         TileMapLoader segment = (TileMapLoader)iterator.next();
         this.totalLength += segment.getMapWidth() * segment.getTileWidth();
      }

      // Example: one map 200 columns of 40 gives 8000, plus 2560 is 10560, and subtracting
      // runner.maxX 400 and 16 view columns of 40 leaves 9520.
      this.totalLength += 2560.0F;
      this.totalLength -= this.game.runner.maxX + RoadScroller.viewColumns * 40;
   }

   @Override
   public final void updateScroll() {
      super.updateScroll();
      MainMenuScreen screen = this.game.screen;
      int count = 0;

      for(int i = 0; i < this.game.obstacles.size(); ++i) {
         GameEntity entity = (GameEntity)this.game.obstacles.get(i);
         if (entity.type == 0) {
            ++count;
         }
      }

      // Step 0 only records the baseline, so obstacles present at the start raise no prompt.
      if (this.step == 0) {
         this.lastCount = count;
      } else if (this.lastCount != count || this.forceReset) {
         this.lastCount = count;
         screen.state = 7;
      }

      switch(this.step) {
      case 0:
         screen.setButtonsEnabled(true, 2, 3, 4, 5, 0, 1);
         ++this.step;
         break;
      case 1:
         if (screen.state == 7) {
            screen.setButtonsEnabled(false, 0);
            // Hint 0 goes with the left button and a direction 2 arrow drawn at the lower spot.
            this.pulseAction = newPulseAction();
            screen.leftButton.addAction(this.pulseAction);
            this.hintLabel = new TextHint(this, this.hintFont, this.hintAtlas, this.hintTexts[this.hintIndex]);
            this.arrowHint = new ArrowHint(this, 2);
            OptionOneListener leftListener = new OptionOneListener(this, screen);
            screen.leftButton.addListener(leftListener);
            screen.stage.addActor(this.hintLabel);
            screen.stage.addActor(this.arrowHint);
            ++this.hintIndex;
            ++this.step;
         }
         break;
      case 2:
         if (screen.state == 7) {
            screen.setButtonsEnabled(false, 1);
            this.pulseAction = newPulseAction();
            screen.rightButton.addAction(this.pulseAction);
            this.hintLabel = new TextHint(this, this.hintFont, this.hintAtlas, this.hintTexts[this.hintIndex]);
            this.arrowHint = new ArrowHint(this, 0);
            OptionTwoListener rightListener = new OptionTwoListener(this, screen);
            screen.rightButton.addListener(rightListener);
            screen.stage.addActor(this.hintLabel);
            screen.stage.addActor(this.arrowHint);
            // Hint 4 is the last text, so the script skips step 3 and waits in step 4 for the end.
            if (this.hintIndex == 4) {
               this.step = 4;
            } else {
               ++this.step;
            }
         }
         break;
      // Step 3 returns to step 2 with the next hint; at hint 3 it waits for the runner to start
      // falling (state 5) after the jump, and forceReset then supplies the state change that no
      // obstacle gives.
      case 3:
         if (this.hintIndex == 1) {
            ++this.hintIndex;
            this.step = 2;
         } else if (this.hintIndex == 2) {
            ++this.hintIndex;
            this.step = 2;
         } else if (this.hintIndex == 3 && this.game.runner.state == 5) {
            this.forceReset = true;
            ++this.hintIndex;
            this.step = 2;
         }
         break;
      case 4:
         // The panel appears once scrolling has stopped and the runner is at x 1280 or beyond.
         // Raising step to 5 leaves no case, so it is added only once.
         if (this.scrollSpeed == 0.0F && this.game.runner.posX >= 1280.0F) {
            screen.stage.addActor(new VictoryPanel2(this));
            screen.state = 7;
            ++this.step;
         }
      }

   }

   @Override
   public final void dispose() {
      super.dispose();
      this.hintAtlas.dispose();
      this.hintFont.dispose();
      if (this.menuAtlas != null) {
         this.menuAtlas.dispose();
      }

      if (this.glow1 != null) {
         this.glow1.dispose();
      }

      if (this.glow2 != null) {
         this.glow2.dispose();
      }

   }
}
