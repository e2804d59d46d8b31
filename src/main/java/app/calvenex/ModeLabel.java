/*
 * Shows the current game mode as a small non-touchable label. On each act it works out the mode
 * from the board, the daily flag and the options, and it changes the text only when the mode
 * differs. updateLayout places it for the horizontal or vertical layout.
 */
package app.calvenex;

import app.assets.GameAssets;
import app.proto.GameScreen;
import app.proto.SolitaireGame;
import app.ui.BoardActor;
import app.ui.Control;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import ui.Label;

public class ModeLabel extends Label implements Control {
   private GameScreen game;
   /**
    * Starts null, so the first act always sets the text.
    */
   private ModeLabel.Mode mode;

   public ModeLabel(GameScreen game) {
      super(game.getAdLayer().getDefaultFont());
      this.game = game;
      LabelStyle style = this.getStyle();
      style.font = game.getAdLayer().getFont2();
      this.setStyle(style);
      this.applyStyle(game.getAdLayer());
      // Matches the vertical-layout position used by updateLayout.
      this.setBounds(14.0F, 96.0F, 96.0F, 27.0F);
      this.setAlignment(Align.left);
      this.setFontSize(14.0F);
      this.setColor(Color.WHITE);
      this.setTouchable(Touchable.disabled);
   }

   /**
    * The daily flag is checked first and overrides every other mode. Vegas games split on the
    * lenient flag. Other games depend on classic mode and the winning-game option: if the option
    * is off they split only on hints, otherwise also on whether the deal is a winning one.
    */
   private void updateMode() {
      SolitaireGame solitaire = this.game.getBoard();
      ModeLabel.Mode newMode;
      if (this.game.isDaily()) {
         newMode = ModeLabel.Mode.DAILY_CHALLENGE;
      } else if (!solitaire.isVegas()) {
         if (this.game.getContext().getConfig().isClassicMode() && !this.game.getOptions().isWinningGame()) {
            if (solitaire.isHintsEnabled()) {
               newMode = ModeLabel.Mode.TIMED;
            } else {
               newMode = ModeLabel.Mode.UNTIMED;
            }
         } else if (solitaire.isHintsEnabled()) {
            if (!this.game.isWinning()) {
               newMode = ModeLabel.Mode.TIMED_RANDOM;
            } else {
               newMode = ModeLabel.Mode.TIMED_WINNING;
            }
         } else if (!this.game.isWinning()) {
            newMode = ModeLabel.Mode.UNTIMED_RANDOM;
         } else {
            newMode = ModeLabel.Mode.UNTIMED_WINNING;
         }
      } else if (!solitaire.isLenient()) {
         newMode = ModeLabel.Mode.VEGAS;
      } else {
         newMode = ModeLabel.Mode.VEGAS_CUMULATIVE;
      }

      // only update the text when the mode changed
      if (newMode != this.mode) {
         this.mode = newMode;
         this.setText(newMode.label);
      }
   }

   public void updateLayout() {
      if (GameScreen.horizontalLayout) {
         this.setAlignment(Align.center);
         // In the horizontal layout the label is centred 138 units from the right edge, near the
         // bottom.
         this.setPosition(BoardActor.viewWidth - 138.0F, 20.0F);
      } else {
         this.setAlignment(Align.left);
         this.setPosition(14.0F, 96.0F);
      }

   }

   public void act(float delta) {
      super.act(delta);
      this.updateMode();
   }

   private void prepareRender(Batch batch) {
   }

   private void applyStyle(GameAssets assets) {
   }

   public void draw(Batch batch, float parentAlpha) {
      this.prepareRender(batch);
      super.draw(batch, parentAlpha);
   }

   public void setText(CharSequence text) {
      super.setText(text);
   }

   /**
    * Several constants share one label string. A switch between them still calls setText, but the
    * text stays the same.
    */
   private static enum Mode {
      TIMED_RANDOM("\u30bf\u30a4\u30e0"),
      TIMED_WINNING("\u30bf\u30a4\u30e0"),
      UNTIMED_RANDOM("\u30a2\u30f3\u30bf\u30a4\u30e0"),
      UNTIMED_WINNING("\u30a2\u30f3\u30bf\u30a4\u30e0"),
      TIMED("\u30bf\u30a4\u30e0"),
      UNTIMED("\u30a2\u30f3\u30bf\u30a4\u30e0"),
      VEGAS("\u30d9\u30ac\u30b9\u30e2\u30fc\u30c9"),
      VEGAS_CUMULATIVE("\u7d2f\u7a4d\u578b\u30d9\u30ac\u30b9\u30e2\u30fc\u30c9"),
      DAILY_CHALLENGE("\u30c7\u30a4\u30ea\u30fc\u30c1\u30e3\u30ec\u30f3\u30b8");

      public final String label;

      private Mode(String label) {
         this.label = label;
      }
   }
}
