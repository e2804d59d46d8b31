package app.calvenex;

import app.assets.GameAssets;
import app.proto.GameScreen;
import app.proto.SolitaireGame;
import app.ui.BoardActor;
import app.ui.Control;
import ui.Label;

/**
 * Shows the current game mode. It is recomputed on every r call, and the text is set only when the
 * mode changes.
 */
public class ModeLabel extends Label implements Control {
   private GameScreen game;
   private ModeLabel.Mode mode;

   public ModeLabel(GameScreen game) {
      super(game.getAssets().getLabelStyle());
      this.game = game;
      d1.b_2.a_2 style = this.F0();
      style.a = game.getAssets().getLabelFont();
      this.N0(style);
      this.applyStyle(game.getAssets());
      this.a0(14.0F, 96.0F, 96.0F, 27.0F);
      this.H0(8);
      this.R0(14.0F);
      this.b0(u0.b_2.g);
      this.q0(b1.i_2.disabled);
   }

   private void updateMode() {
      SolitaireGame solitaire = this.game.getBoard();
      ModeLabel.Mode newMode;
      // Daily comes first, then Vegas versus non-Vegas. In classic mode without the deal type
      // shown, only timed or untimed is used. Otherwise the random or winning deal is
      // distinguished too.
      if (this.game.isDaily()) {
         newMode = ModeLabel.Mode.DAILY_CHALLENGE;
      } else if (!solitaire.isVegas()) {
         if (this.game.getContext().getConfig().isClassicMode() && !this.game.getOptions().isDealTypeShown()) {
            // Enabled hints select the timed modes.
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
         this.O0(newMode.label);
      }
   }

   public void updateLayout() {
      // In horizontal layout the label sits 138 units from the right edge of the view.
      if (GameScreen.horizontalLayout) {
         this.H0(1);
         this.i0(BoardActor.viewWidth - 138.0F, 20.0F);
      } else {
         this.H0(8);
         this.i0(14.0F, 96.0F);
      }

   }

   public void r(float delta) {
      super.r(delta);
      this.updateMode();
   }

   private void prepareRender(v0.d_2 batch) {
   }

   private void applyStyle(GameAssets assets) {
   }

   public void z(v0.d_2 batch, float parentAlpha) {
      this.prepareRender(batch);
      super.z(batch, parentAlpha);
   }

   public void O0(CharSequence text) {
      super.O0(text);
   }

   /**
    * Several modes share one label. Because changes are detected by mode, switching between two
    * such modes still resets the same text.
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
