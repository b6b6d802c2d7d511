/*
 * Draws three repeating background layers that scroll left at different rates tied to the track's
 * scroll speed, and swaps in a scene's layers and monster atlas either at once or through a
 * background AssetManager load. The constructor reads the current role's scene straight from
 * files. loadScene records the paths, and update advances the scroll each frame and polls any
 * pending load. drawLayers paints each layer twice side by side and wraps its offset. A pending
 * load is finished only across repeated update calls.
 */
package cn.melvonix.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;

import cn.melvonix.data.SaveManager;

public final class BackgroundScroller implements Disposable {
   /**
    * Paths of the scene last passed to loadScene; update looks the queued textures up by these
    * keys, so they must match what was loaded.
    */
   private String layer1Path;
   private String layer2Path;
   private String layer3Path;
   private String atlasPath;
   private Texture layer1;
   private Texture layer2;
   private Texture layer3;
   /**
    * Horizontal draw offsets, only ever decreased by update and wrapped back to 0 by drawLayers
    * once they pass minus the texture width.
    */
   private float layer1Offset;
   private float layer2Offset;
   private float layer3Offset;
   /**
    * Per-frame distances, recomputed on each update call from the frame time.
    */
   private float layer1Speed;
   private float layer2Speed;
   private float layer3Speed;
   public boolean ready;
   private GameWorld game;
   private AssetManager assets;
   /** The manager of the load before: its layers may be drawn until update swaps the new ones in. */
   private AssetManager shownAssets;
   /**
    * True while an async load is pending; update polls the manager only while it is set.
    */
   private boolean loading;

   public BackgroundScroller(GameWorld game) {
      this.game = game;
      // Starts empty; the first async loadScene moves it into shownAssets and queues into a fresh
      // manager.
      this.assets = new AssetManager();
      // Scene folders are numbered from 1, so role 0 reads scene/1/bk1.png, bk2.png and bk3.png.
      String sceneDir = "scene" + '/' + (SaveManager.getRole() + 1) + '/';
      this.layer1 = new Texture(Gdx.files.internal(sceneDir + "bk1.png"));
      this.layer2 = new Texture(Gdx.files.internal(sceneDir + "bk2.png"));
      this.layer3 = new Texture(Gdx.files.internal(sceneDir + "bk3.png"));
   }

   public final void dispose() {
      this.layer1.dispose();
      this.layer2.dispose();
      this.layer3.dispose();
      this.assets.dispose();
      if(this.shownAssets != null) {
         this.shownAssets.dispose();
      }
   }

   public final void resetOffsets() {
      this.layer1Offset = this.layer2Offset = this.layer3Offset = 0.0F;
      // Clearing the flag also stops update from polling a pending async load, so its layers are
      // not swapped in.
      this.loading = false;
   }

   /**
    * scene is zero-based as in the constructor: scene 2 maps to scene/3/. In async mode the
    * textures change later in update; otherwise they are replaced right away and the atlas path is
    * stored but not loaded.
    */
   public final void loadScene(int scene, boolean async) {
      String sceneDir = "scene" + '/' + (scene + 1) + '/';
      this.layer1Path = sceneDir + "bk1.png";
      this.layer2Path = sceneDir + "bk2.png";
      this.layer3Path = sceneDir + "bk3.png";
      this.atlasPath = "scene" + '/' + (scene + 1) + '/' + "monster.pack";
      if(async) {
         // Only one earlier manager is kept: the one before it is disposed, then the current
         // manager becomes shownAssets so its layers can stay on screen.
         if(this.shownAssets != null) {
            this.shownAssets.dispose();
         }
         this.shownAssets = this.assets;
         this.assets = new AssetManager();
         this.assets.load(this.layer1Path, Texture.class);
         this.assets.load(this.layer2Path, Texture.class);
         this.assets.load(this.layer3Path, Texture.class);
         this.assets.load(this.atlasPath, TextureAtlas.class);
         this.loading = true;
      } else {
         // The old textures are released before the new files are read, so the layers are replaced
         // on this thread within the call.
         this.layer1.dispose();
         this.layer2.dispose();
         this.layer3.dispose();
         this.layer1 = new Texture(Gdx.files.internal(this.layer1Path));
         this.layer2 = new Texture(Gdx.files.internal(this.layer2Path));
         this.layer3 = new Texture(Gdx.files.internal(this.layer3Path));
      }
   }

   /**
    * Each layer is drawn at its offset and again one texture width to the right so the pair covers
    * the view while sliding; once the offset passes minus the width, e.g. -1281 for a 1280-wide
    * texture, it jumps back to 0, which puts the first copy about where the second stood. Layer 3
    * is drawn last, on top.
    */
   public final void drawLayers(SpriteBatch batch) {
      batch.draw(this.layer1, this.layer1Offset, 0.0F);
      batch.draw(this.layer1, this.layer1.getWidth() + this.layer1Offset, 0.0F);
      if(this.layer1Offset < -this.layer1.getWidth()) {
         this.layer1Offset = 0.0F;
      }

      batch.draw(this.layer2, this.layer2Offset, 0.0F);
      batch.draw(this.layer2, this.layer2.getWidth() + this.layer2Offset, 0.0F);
      if(this.layer2Offset < -this.layer2.getWidth()) {
         this.layer2Offset = 0.0F;
      }

      batch.draw(this.layer3, this.layer3Offset, 0.0F);
      batch.draw(this.layer3, this.layer3.getWidth() + this.layer3Offset, 0.0F);
      if(this.layer3Offset < -this.layer3.getWidth()) {
         this.layer3Offset = 0.0F;
      }

   }

   public final void update() {
      // With a 0.016 s frame and a track scrollSpeed of 500 the step is 8, moving layers 1, 2 and
      // 3 by 0.8, 1.6 and 2 units, so the layer drawn on top moves fastest.
      float step = Gdx.graphics.getDeltaTime() * this.game.track.scrollSpeed;
      this.layer1Speed = 0.1F * step;
      this.layer2Speed = 0.2F * step;
      this.layer3Speed = 0.25F * step;
      this.layer3Offset -= this.layer3Speed;
      this.layer2Offset -= this.layer2Speed;
      this.layer1Offset -= this.layer1Speed;
      // Keep polling the asset manager until every asset of the next scene is loaded
      if(this.loading) {
         // Cleared here and set again by any asset still missing, so it stays true until all four
         // report loaded.
         this.loading = false;
         // Each call lets the manager perform one step of its queued loading.
         this.assets.update();
         if(this.assets.isLoaded(this.layer1Path)) {
            Texture loaded = this.assets.get(this.layer1Path);
            // Once loaded, the same texture comes back on every later poll; the identity check
            // keeps the live layer from being disposed then.
            if(this.layer1 != loaded) {
               this.layer1.dispose();
            }
            this.layer1 = loaded;
         } else {
            this.loading = true;
         }

         if(this.assets.isLoaded(this.layer2Path)) {
            Texture loaded = this.assets.get(this.layer2Path);
            if(this.layer2 != loaded) {
               this.layer2.dispose();
            }
            this.layer2 = loaded;
         } else {
            this.loading = true;
         }

         if(this.assets.isLoaded(this.layer3Path)) {
            Texture loaded = this.assets.get(this.layer3Path);
            if(this.layer3 != loaded) {
               this.layer3.dispose();
            }
            this.layer3 = loaded;
         } else {
            this.loading = true;
         }

         if(this.assets.isLoaded(this.atlasPath)) {
            // The atlas is handed to the track on each poll from the frame it finishes until the
            // whole load completes.
            this.game.track.setMonsterAtlas(this.assets.get(this.atlasPath));
         } else {
            this.loading = true;
         }
         // Every layer and the atlas of the new scene are in: the last load's go.
         if(!this.loading && this.shownAssets != null) {
            this.shownAssets.dispose();
            this.shownAssets = null;
         }
      }

   }
}
