/*
 * Shows the loading art and a stepping spinner while the game starts up. draw does the work: on
 * the sixth frame it initializes the context and loads game data. Once minDuration has passed it
 * tries to show ads on every frame. After setFinishing(true) it switches to the game screen once
 * holdDuration has elapsed.
 */
package app.calvenex;

import app.proto.GameScreen;
import app.sprite.SpriteUtils;
import app.ui.BoardActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

public class LoadingScreen extends BoardActor {
   private final GameScreen game;
   private Batch renderer;
   private Texture loadingImage;
   /**
    * Advanced in act, whereas the spinner and hold timers use the graphics delta inside draw.
    */
   private float elapsed;
   private int frameCount;
   private float spinTimer;
   private float minDuration;
   private boolean finishing = false;
   private float holdTimer;
   private float holdDuration;

   public LoadingScreen(GameScreen game, Batch batch) {
      super(batch);
      this.game = game;
      this.renderer = batch;
      this.loadingImage = SpriteUtils.loadLinearTexture("loading.png");
      // Ads are tried only after 7.7 s by default; setMinDuration can change that.
      this.minDuration = 7.7F;
      this.holdDuration = 0.5F;
   }

   public void act(float delta) {
      super.act(delta);
      this.elapsed += delta;
   }

   public void dispose() {
      super.dispose();
      this.loadingImage.dispose();
   }

   public void draw() {
      super.draw();
      this.renderer.begin();
      this.renderer.draw(this.game.getAdLayer().getBackground(), 0.0F, 0.0F, this.getWidth(), this.getHeight());
      if (GameScreen.horizontalLayout) {
         // Draws the 337x213 region at (64,0) of the texture; only the x position differs between
         // layouts.
         this.renderer.draw(this.loadingImage, 231.5F + getOffsetX(), viewHeight / 2.0F - 72.0F + getOffsetY(), 64, 0, 337, 213);
      } else {
         this.renderer.draw(this.loadingImage, 72.0F + getOffsetX(), viewHeight / 2.0F - 72.0F + getOffsetY(), 64, 0, 337, 213);
      }

      // the spinner appears after the first 30 frames and turns in 45 degree steps
      if (this.frameCount > 30) {
         if (GameScreen.horizontalLayout) {
            // The origin 28,28 rotates the 56x56 region about its centre. The angle moves one step
            // every 1/6 s: at spinTimer 0 it is -90 and at 0.5 s it is -225.
            this.renderer.draw(this.loadingImage, 372.0F + getOffsetX(), viewHeight / 2.0F - 148.0F + getOffsetY(), 28.0F, 28.0F, 56.0F, 56.0F, 1.0F, 1.0F, (int)(this.spinTimer * 6.0F + 2.0F) * -45, 448, 0, 56, 56, false, false);
         } else {
            this.renderer.draw(this.loadingImage, 212.0F + getOffsetX(), viewHeight / 2.0F - 148.0F + getOffsetY(), 28.0F, 28.0F, 56.0F, 56.0F, 1.0F, 1.0F, (int)(this.spinTimer * 6.0F + 2.0F) * -45, 448, 0, 56, 56, false, false);
         }

         this.spinTimer += Gdx.graphics.getDeltaTime();
      }

      this.renderer.enableBlending();
      this.renderer.end();
      // The equality check makes initialization and data loading run only on the sixth frame.
      if (++this.frameCount == 6) {
         this.game.getContext().initialize();
         this.game.loadGameData();
      }

      if (this.elapsed >= this.minDuration && this.frameCount >= 6) {
         this.game.tryShowAds();
      }

      if (this.finishing) {
         this.holdTimer += Gdx.graphics.getDeltaTime();
         // Once the hold has elapsed, switchToGameScreen is called on every later frame.
         if (this.holdTimer > this.holdDuration) {
            this.game.switchToGameScreen();
         }
      }

   }

   public void positionLayers() {
   }

   public float getElapsed() {
      return this.elapsed;
   }

   public void setFinishing(boolean finishing) {
      this.finishing = finishing;
   }

   public void setHoldDuration(float duration) {
      this.holdDuration = duration;
   }

   public void setMinDuration(float duration) {
      this.minDuration = duration;
   }
}
