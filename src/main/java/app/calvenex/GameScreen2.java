/*
 * Runs a Calvenex board screen frame by frame. act advances the board timer, then the bonus, hint,
 * round and result timers, then a delayed deck setup. checkGameState detects a win or a dead end
 * and records it once per game, then arms resultTimer; its first expiry shows the win panel and
 * the second closes it and opens follow-up screens. Hints and automatic moves share moveTimer and
 * the running flag: onHintRequested, checkGameState and resumeAutoPlay start rounds, and
 * updateRoundTimer steps them. resetGame clears that state for the next deal.
 */
package app.calvenex;

import achievement.MissionModule;
import app.effects.EffectLayer;
import app.proto.CardPile;
import app.proto.GameScreen;
import app.proto.SolitaireGame;
import app.ui.BoardActor;
import scene.NodeContainer;
import event.Notifier;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import game.level.LevelManager;
import menu.MainMenuScene;

/**
 * Calvenex board screen. It owns the card and HUD layers, thirteen column actors, the win panel
 * and the timers behind hint rounds, auto-play and the win sequence. Every input handler first
 * checks the input lock and the result timer, so nothing reaches the board while either is active.
 */
public class GameScreen2 extends BoardActor implements EventListener {
   // win counts at which the reward screen is shown
   private static int[] rewardSteps = new int[]{3, 10, 30, 100};
   private GameScreen game;
   private BoardLayer board;
   private final Group cardLayer;
   private final Group hudLayer;
   private PileActor[] columns;
   private CalvenexTable deck;
   private StockDrawState toolbar;
   private AutoPlayState scoreDisplay;
   private EffectLayer effects;
   private ModeLabel modeLabel;
   private AutoCollectButton autoButton;
   private MainMenuScene achievements;
   private Image infoLabel;
   private OverlayMenu winPanel;
   /**
    * Counts up toward stepDelay while auto-play runs and counts down to the next hint otherwise.
    * After a hard-mode hint it sits between 1.0 and 2.0, which marks the window for a follow-up
    * request.
    */
   private float moveTimer;
   /**
    * Seconds left before the next win-sequence step; any positive value also keeps input away from
    * the board.
    */
   private float resultTimer;
   private float bonusTimer;
   /**
    * True while a hint or auto-play round is being stepped by updateRoundTimer.
    */
   private boolean running;
   /**
    * Set when the score locks, so the win bookkeeping in checkGameState runs only once until
    * resetGame clears it.
    */
   private boolean finished;
   /**
    * Set on the first dead-end detection, so that branch of checkGameState also runs once per
    * game.
    */
   private boolean failed;
   private boolean autoPlay;
   /**
    * Index into piles of the pile with the fewest cards; auto-play always feeds this pile next.
    */
   private int smallestPile;
   private float stepDelay;
   private int stepCount;
   /**
    * Starting card for each target pile, drawn at random from GameUtils.cornerOrders and indexed
    * in step with piles.
    */
   private int[] cardIndices;
   private CardPile[] piles;
   private boolean bonusAwarded;
   private boolean resetPending;
   private float resetElapsed;
   private float resetInterval;
   private boolean wasPaused = false;
   /**
    * Finish animation picked at the last win, 0 to 4; updateBoard reads it to snap cards to their
    * end state.
    */
   public static int variant = 0;

   public GameScreen2(GameScreen game, Batch batch) {
      super(batch);
      this.game = game;
      // Actors are added back to front, so the board sits under the cards, the HUD, the info image
      // and the win panel.
      this.board = new BoardLayer(game);
      this.addActor(this.board);
      this.cardLayer = new NodeContainer();
      this.hudLayer = new NodeContainer();
      this.addActor(this.cardLayer);
      this.addActor(this.hudLayer);
      this.columns = new PileActor[13];

      for (int i = 0; i < 13; ++i) {
         PileActor column = new PileActor(game, i);
         this.columns[i] = column;
         this.cardLayer.addActor(column);
         this.columns[i].updateLayout();
      }

      this.deck = new CalvenexTable(game);
      this.cardLayer.addActor(this.deck);
      this.toolbar = new StockDrawState(game);
      this.cardLayer.addActor(this.toolbar);
      this.scoreDisplay = new AutoPlayState(game);
      this.cardLayer.addActor(this.scoreDisplay);
      this.effects = new EffectLayer(game);
      this.cardLayer.addActor(this.effects);
      this.modeLabel = new ModeLabel(game);
      this.hudLayer.addActor(this.modeLabel);
      this.autoButton = new AutoCollectButton(game);
      this.hudLayer.addActor(this.autoButton);
      this.achievements = new MainMenuScene(game);
      this.hudLayer.addActor(this.achievements);
      this.infoLabel = new Image(game.getAdLayer().getUiAtlas().findRegion("info"));
      this.infoLabel.setVisible(false);
      this.addActor(this.infoLabel);
      this.winPanel = new OverlayMenu(game);
      this.addActor(this.winPanel);
      this.resetPending = false;
      this.resetElapsed = 0.0F;
      // Registering itself lets handle receive the key-up events for the back and escape keys.
      this.addListener(this);
   }

   /**
    * Only the tick that takes bonusTimer across zero sets board margin 9, and only when the
    * how-to-play option is on.
    */
   private void tickBonusTimer(float delta) {
      if (this.bonusTimer > 0.0F) {
         this.bonusTimer -= delta;
         if (this.bonusTimer <= 0.0F && this.game.getOptions().isShowHowToPlay()) {
            this.game.setBoardMargin(9);
         }
      }

   }

   /**
    * Drives the two-stage win sequence. The first expiry, with the panel hidden, calls
    * startWinEffect, which rearms the timer for 3 s. The second expiry, with the panel shown,
    * calls endWinEffect.
    */
   private void tickResultTimer(float delta) {
      if (this.resultTimer > 0.0F) {
         this.resultTimer -= delta;
         if (this.resultTimer <= 0.0F) {
            if (!this.winPanel.isVisible()) {
               this.startWinEffect();
            } else {
               this.endWinEffect();
            }
         }
      }

   }

   /**
    * Requires at least one pile. Ties keep the lower index because the comparison is strict: sizes
    * [3,1,1,2] give index 1.
    */
   private void updateSmallestPile() {
      this.smallestPile = 0;
      int smallestSize = this.piles[0].getSize();

      for (int i = 1; i < this.piles.length; ++i) {
         if (this.piles[i].getSize() < smallestSize) {
            this.smallestPile = i;
            smallestSize = this.piles[i].getSize();
         }
      }

   }

   /**
    * Each round reuses a random corner order, so the target piles and their starting cards can
    * differ between rounds. Both timers start at GameUtils.fadeSpeed.
    */
   private void startRound() {
      this.running = true;
      this.moveTimer = GameUtils.fadeSpeed;
      this.cardIndices = GameUtils.cornerOrders[MathUtils.random(0, GameUtils.cornerOrders.length - 1)];
      this.piles = this.game.getBoard().pickTargetPiles(this.cardIndices);
      this.updateSmallestPile();
      this.stepDelay = GameUtils.fadeSpeed;
      this.stepCount = 0;
   }

   /**
    * Board input is blocked while a round runs. The exception is hard mode with a board that is
    * not stuck: there the round is cancelled, the menu is reset and input goes through.
    */
   private boolean isInputLocked() {
      if (!this.running) {
         return false;
      } else if (GameScreen.hardModeEnabled && !this.game.getBoard().isStuck()) {
         this.running = false;
         this.game.getMenu().reset();
         return false;
      } else {
         return true;
      }
   }

   /**
    * Only true when the game is not rated and the win count equals one of the steps exactly. A
    * count of 10 returns true and 11 returns false. checkGameState increments the count before
    * this runs, so the current win is included.
    */
   private boolean isRewardStep() {
      if (!this.game.getPrefs().isRated()) {
         int winCount = this.game.getPrefs().getWinTimes();

         for(int i = 0; i < rewardSteps.length; ++i) {
            int[] steps = rewardSteps;
            if (winCount == steps[i]) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Skips the rest of the post-win animation: it stops every deck child, completes the sweep and
    * cancels pending layout. It then shows the win panel at once instead of waiting for
    * resultTimer.
    */
   private void finishAnimations() {
      if (!this.winPanel.isVisible()) {
         for (Actor child : this.deck.getChildren()) {
            child.clearActions();
         }

         this.deck.completeSweep();
         this.deck.cancelLayout();
         this.startWinEffect();
      }
   }

   /**
    * moveTimer starts this window at 1.0 through resetMoveTimer. At 60 frames per second it leaves
    * the window after about 11 frames.
    */
   private boolean isInHintWindow() {
      return GameScreen.hardModeEnabled && this.moveTimer >= 1.0F && this.moveTimer <= 1.18F;
   }

   /**
    * Makes one automatic move onto the smallest target pile and returns true if a card moved.
    * Every failure path calls abortAutoPlay, which ends the game and skips to the win effect.
    */
   private boolean autoPlayStep() {
      if (!this.game.getBoard().isScoreLocked() && !this.game.getBoard().isCanAutoFinish()) {
         if (this.autoPlay) {
            if (this.smallestPile >= 0 && this.smallestPile < this.piles.length) {
               CardPile pile = this.piles[this.smallestPile];
               if(this.smallestPile >= this.cardIndices.length) {
                  this.abortAutoPlay();
                  return false;
               } else {
                  int card;
                  // On a non-empty pile the next card is the one four above its top card. An empty
                  // pile takes the starting card listed for that slot in cardIndices.
                  if (pile.getSize() > 0) {
                     card = pile.getTopCard() + 4;
                  } else {
                     card = this.cardIndices[this.smallestPile];
                  }

                  // Only card values 0 to 51 are looked up. findStackIndex must then locate the
                  // card, or auto-play aborts.
                  if (card >= 0 && card < 52) {
                     int stackIndex = this.game.findStackIndex(card);
                     if (stackIndex < 0) {
                        this.abortAutoPlay();
                        return false;
                     } else {
                        this.game.getBoard().moveFromPile(stackIndex, pile.getIndex(), card);
                        ++this.stepCount;
                        // every fourth move shortens the delay between moves
                        if (this.stepCount % 4 == 0) {
                           this.stepCount = 0;
                           // With a delay of 0.11, four moves take it to 0.08, then 0.05, then to
                           // the 0.02 floor, where it stays.
                           this.stepDelay = Math.max(0.02F, this.stepDelay - 0.03F);
                        }

                        this.updateSmallestPile();
                        return true;
                     }
                  } else {
                     this.abortAutoPlay();
                     return false;
                  }
               }
            }

            // Reached only when smallestPile is outside the piles array.
            this.abortAutoPlay();
         }

         return false;
      } else {
         // Once the score locks or the board can auto-finish, auto-play stops. Auto-finish sets
         // margin 11; a locked score goes through checkGameState with the finish animation.
         this.autoPlay = false;
         if (this.game.getBoard().isCanAutoFinish()) {
            this.game.setBoardMargin(11);
         } else {
            this.checkGameState(true);
         }

         return false;
      }
   }

   private void abortAutoPlay() {
      this.game.getBoard().finishGame();
      this.checkGameState(false);
      this.finishAnimations();
   }

   /**
    * Second stage of the win sequence. It gives the panel 3 s before endWinEffect, and the reward
    * check decides whether the tutorial's level-end hook runs.
    */
   private void startWinEffect() {
      this.resultTimer = 3.0F;
      this.game.getMenu().reset();
      this.game.getMenu().playFinish();
      this.winPanel.setVisible(true);
      this.winPanel.startAnimation();
      this.bonusAwarded = this.isRewardStep();
      if (!this.bonusAwarded) {
         this.game.getTutorial().onLevelEnd();
      }

      this.setInfoVisible(false);
   }

   /**
    * Opens follow-up screens in a fixed order: the reward screen only when a reward step was hit,
    * then the level and mission screens when their modules allow, and screen 10 last in every
    * case.
    */
   private void endWinEffect() {
      this.resultTimer = 0.0F;
      this.winPanel.setVisible(false);
      if (this.bonusAwarded) {
         this.game.openScreen(12);
         this.game.getMenu().playRestart();
      }

      if (LevelManager.isReady()) {
         this.game.openScreen(12139);
      }

      if (MissionModule.isActive() && this.achievements.isCircleChecked() && MissionModule.getInstance().getMission().hasCompleted()) {
         this.game.openScreen(12138);
      }

      this.game.openScreen(10);
   }

   /**
    * In auto-play mode one move is made each time moveTimer reaches stepDelay, and the timer then
    * restarts from zero. Otherwise moveTimer counts down to the next hint.
    */
   private void updateRoundTimer(float delta) {
      if (this.running) {
         if (this.game.getContext().getConfig().isAutoCollectEnabled() && this.autoPlay) {
            if (this.moveTimer >= this.stepDelay) {
               this.autoPlayStep();
               this.moveTimer = 0.0F;
            } else {
               this.moveTimer += delta;
            }
         } else {
            this.moveTimer -= delta;
            if (this.moveTimer <= 0.0F) {
               // The hint round ends when no hint can be played, the score locks, or the board can
               // auto-finish; each case stops the round and completes the menu.
               if (!this.game.getBoard().playHint()) {
                  this.running = false;
                  this.game.getMenu().complete();
                  return;
               }

               if (this.game.getBoard().isScoreLocked()) {
                  this.running = false;
                  this.game.getMenu().complete();
                  return;
               }

               if (this.game.getBoard().isCanAutoFinish()) {
                  this.running = false;
                  this.game.getMenu().complete();
                  return;
               }

               // Following hints come every 0.1 s.
               this.moveTimer = 0.1F;
            }
         }

      }
   }

   private void advanceHintTimer(float delta) {
      if (!this.running && GameScreen.hardModeEnabled) {
         // Growth stops once the timer reaches 2.0, so the window closes until the next hard-mode
         // hint resets it to 1.0.
         if (this.moveTimer >= 1.0F && this.moveTimer < 2.0F) {
            this.moveTimer += delta;
         }

      }
   }

   public void positionLayers() {
      // The card layer and the HUD move in opposite directions by the same offset.
      this.cardLayer.setY(-this.game.getScale() + this.getOffsetY());
      this.hudLayer.setY(this.game.getPenalty() - this.getOffsetY());
   }

   public void relayout() {
      super.relayout();
      // Publishes the current offsets to TrailFactory's static fields, so trails use the new
      // layout.
      TrailFactory.edgeMargin = this.getOffsetX();
      TrailFactory.bottomLimit = this.getOffsetY();
      TrailFactory.cameraOffset = this.game.getScale() - this.getOffsetY();
      Vector2 origin = new Vector2(0.0F, 0.0F);
      // convertPoint changes origin in place. floorY becomes the y of the achievements actor's
      // origin in card-layer coordinates.
      TrailFactory.floorY = this.convertPoint(this.achievements, this.cardLayer, origin).y;
      if (GameScreen.horizontalLayout) {
         this.infoLabel.setPosition((viewWidth - this.infoLabel.getWidth()) / 2.0F, 142.0F);
      } else {
         this.infoLabel.setPosition((viewWidth - this.infoLabel.getWidth()) / 2.0F, 182.0F);
      }

   }

   /**
    * Counts above 20 share one name; for example, 7 wins give "level_complete_7" and 21 give
    * "level_complete_20+".
    */
   public void reportLevelComplete() {
      String levelName;
      if (AppPrefs.getInstance().allWon(0, 0, 0) > 20) {
         levelName = "level_complete_20+";
      } else {
         levelName = "level_complete_" + AppPrefs.getInstance().allWon(0, 0, 0);
      }

      this.game.getContext().trackEvent("level", levelName);
      this.game.getContext().trackLevel("level", levelName);
   }

   /**
    * Picks a Vegas, draw-three or draw-one event name, with counts above 10 bucketed as "10+". For
    * example, 10 Vegas wins give "level_vegas_complete_10" and 11 give "level_vegas_complete_10+".
    * Every branch also sends the overall level event.
    */
   public void reportGameComplete() {
      SolitaireGame solitaire = this.game.getBoard();
      if (solitaire.isVegas()) {
         String vegasLevel;
         if (AppPrefs.getInstance().vegasWon(0) > 10) {
            vegasLevel = "level_vegas_complete_10+";
         } else {
            vegasLevel = "level_vegas_complete_" + AppPrefs.getInstance().vegasWon(0);
         }

         this.game.getContext().trackEvent("level", vegasLevel);
         this.game.getContext().trackLevel("level", vegasLevel);
         this.reportLevelComplete();
      } else if (solitaire.getDrawSize() == 3 && !solitaire.isAutoPlay()) {
         String drawThreeLevel;
         if (AppPrefs.getInstance().drawThreeWon(0) > 10) {
            drawThreeLevel = "level_draw3cards_complete_10+";
         } else {
            drawThreeLevel = "level_draw3cards_complete_" + AppPrefs.getInstance().drawThreeWon(0);
         }

         this.game.getContext().trackEvent("level", drawThreeLevel);
         this.game.getContext().trackLevel("level", drawThreeLevel);
         this.reportLevelComplete();
      } else {
         String normalLevel;
         if (AppPrefs.getInstance().drawOneWon(0) > 10) {
            normalLevel = "level_normal_complete_10+";
         } else {
            normalLevel = "level_normal_complete_" + AppPrefs.getInstance().drawOneWon(0);
         }

         this.game.getContext().trackEvent("level", normalLevel);
         this.game.getContext().trackLevel("level", normalLevel);
         this.reportLevelComplete();
      }
   }

   public boolean onHintRequested() {
      // A stuck board, or a request inside the hard-mode hint window, starts a hint round. When
      // auto-collect is on it becomes a full auto-play round.
      if (!this.game.getBoard().isScoreLocked() && (this.game.getBoard().isStuck() || this.isInHintWindow())) {
         this.running = true;
         this.moveTimer = 0.0F;
         if (this.game.getContext().getConfig().isAutoCollectEnabled()) {
            this.startRound();
         }

         return true;
      } else {
         // Otherwise only hard mode acts here. It either hands off to auto-finish or plays a
         // single hint and opens the follow-up window.
         if (GameScreen.hardModeEnabled) {
            if (this.game.getBoard().isCanAutoFinish()) {
               this.game.setBoardMargin(11);
               return false;
            }

            if (this.game.getBoard().playHint()) {
               if (!this.game.getBoard().isScoreLocked()) {
                  this.resetMoveTimer();
               }

               return true;
            }
         }

         return false;
      }
   }

   /**
    * Keeps auto-play in step with the board's stuck state, then handles a locked score (a win) or
    * an auto-finish state once each. playFinishAnimation picks whether a random finish animation
    * runs.
    */
   void checkGameState(boolean playFinishAnimation) {
      SolitaireGame solitaire = this.game.getBoard();
      if (this.game.getContext().getConfig().isAutoCollectEnabled() && this.autoPlay != solitaire.isStuck()) {
         this.autoPlay = solitaire.isStuck();
         // The auto button is hidden when auto-play turns off or the game is already finished.
         // Otherwise auto-play starts at once if the option allows, or the button is offered.
         if (!(this.autoPlay & !this.finished)) {
            if (this.autoButton.isVisible()) {
               this.autoButton.setVisible(false);
            }
         } else if (this.game.getOptions().isAutoCompleteEnabled()) {
            this.startRound();
         } else {
            this.autoButton.setVisible(true);
         }
      }

      if (solitaire.isScoreLocked() && !this.finished) {
         this.finished = true;
         this.game.getCardStyle().recordGame(solitaire);
         this.game.getServices().recordResult(solitaire);
         this.reportGameComplete();
         this.game.getTracker().logGameWon();
         if (this.game.isDaily()) {
            int score = solitaire.getScore();
            // For a daily game the deal index keeps the highest score seen.
            if (score > this.game.getDealIndex()) {
               this.game.saveDealIndex(score);
            }
         }

         this.game.getMenu().complete();
         this.game.getPrefs().setWinTimes(this.game.getPrefs().getWinTimes() + 1);
         if (playFinishAnimation) {
            // MathUtils.random(4) is inclusive, so all five cases can occur.
            int animation = MathUtils.random(4);
            switch(animation) {
               case 0:
                  variant = 0;
                  this.deck.animateSweep();
                  break;
               case 1:
                  variant = 1;
                  this.deck.animateSettle();
                  break;
               case 2:
                  variant = 2;
                  this.deck.animateReturn();
                  break;
               case 3:
                  variant = 3;
                  this.deck.animateHint();
                  break;
               case 4:
                  variant = 4;
                  this.deck.animateDealOut();
                  break;
            }
         }

         // The win panel appears 7 s later, unless a tap or key skips ahead through
         // finishAnimations.
         this.resultTimer = 7.0F;
         this.game.getTutorial().onLeaveGame();
         this.game.getMenu().playFinish();
         this.setInfoVisible(true);
         this.deck.resetScores();
         this.game.logLevelExit(false);
         // The won counters are only incremented in classic mode. Daily games update only the
         // total.
         if (this.game.getContext().getConfig().isClassicMode()) {
            AppPrefs.getInstance().incrementInt("won_total_num");
            if (!this.game.isDaily()) {
               AppPrefs.getInstance().incrementInt("cv_num");
               AppPrefs.getInstance().incrementInt("draw_one_won_total_num");
               AppPrefs.getInstance().putBoolean("last_game_state", true);
            }
         }

         if (MissionModule.isActive() && MissionModule.getInstance().hasActiveCards()) {
            Notifier.getInstance().notify(null, MissionModule.getInstance(), 0, 1);
         }

         this.game.getContext().logProperty("finish_view", GameScreen.horizontalLayout ? "horizontal" : "vertical");
      } else if (solitaire.isCanAutoFinish() && !this.failed) {
         this.failed = solitaire.isCanAutoFinish();
         this.game.setBoardMargin(11);
         this.deck.resetScores();
         this.game.logLevelExit(false);
         if (MissionModule.isActive() && MissionModule.getInstance().hasActiveCards()) {
            Notifier.getInstance().notify(null, MissionModule.getInstance(), 0, 0);
         }

         if (LevelManager.isReady()) {
            LevelManager.getInstance().resetStreak();
         }
      }

      this.scoreDisplay.tryAutoFinish();
   }

   public void resumeAutoPlay() {
      if (this.autoPlay || this.game.getBoard().isStuck()) {
         this.autoPlay = true;
         if (this.game.getOptions().isAutoCompleteEnabled()) {
            if (!this.running) {
               this.startRound();
            }

            this.autoButton.setVisible(false);
         } else {
            this.autoButton.setVisible(true);
         }
      }
   }

   public boolean touchDown(int screenX, int screenY, int pointer, int button) {
      // Only pointer 0 reaches the board; other pointers return false. While locked or during the
      // win sequence the touch is consumed.
      return pointer != 0 ? false : (this.isInputLocked() ? true : (this.resultTimer > 0.0F ? true : super.touchDown(screenX, screenY, pointer, button)));
   }

   public void checkBoardStyle() {
      if (this.getGame().getContext().shouldShowBoardStyle()) {
         this.game.showDialog(13);
      }

   }

   public boolean touchUp(int screenX, int screenY, int pointer, int button) {
      if (pointer != 0) {
         return false;
      } else if (this.isInputLocked()) {
         return true;
      } else if (this.resultTimer > 0.0F) {
         // A tap during the win sequence skips the finish animation and opens the win panel.
         this.finishAnimations();
         return true;
      } else {
         return super.touchUp(screenX, screenY, pointer, button);
      }
   }

   public boolean touchDragged(int screenX, int screenY, int pointer) {
      if (pointer != 0) {
         return false;
      } else if (this.isInputLocked()) {
         return true;
      } else {
         return this.resultTimer > 0.0F ? true : super.touchDragged(screenX, screenY, pointer);
      }
   }

   public boolean keyDown(int keyCode) {
      if (this.isInputLocked()) {
         return true;
      } else if (this.resultTimer > 0.0F) {
         this.finishAnimations();
         return true;
      } else {
         return super.keyDown(keyCode);
      }
   }

   public void closeWinPanel() {
      if (this.winPanel.isVisible()) {
         this.endWinEffect();
      }

   }

   public boolean keyUp(int keyCode) {
      if (this.isInputLocked()) {
         return true;
      } else {
         return this.resultTimer > 0.0F ? true : super.keyUp(keyCode);
      }
   }

   /**
    * Auto-finish takes priority. When the score display starts auto-play, the board is frozen.
    */
   public boolean tryAutoPlay() {
      if (this.game.getBoard().isCanAutoFinish()) {
         this.game.setBoardMargin(11);
         return false;
      } else {
         boolean started = this.scoreDisplay.tryAutoPlay();
         if (started) {
            this.game.getBoard().setFrozen(true);
         }

         return started;
      }
   }

   public void resetGame(boolean newDeal) {
      this.deck.resetGame();
      this.scoreDisplay.tryAutoFinish();
      this.winPanel.setVisible(false);
      this.finished = false;
      this.failed = false;
      this.autoPlay = false;
      // autoPlay was just cleared, so running also becomes false.
      this.running = this.autoPlay;
      this.moveTimer = 0.0F;
      this.resultTimer = 0.0F;
      this.bonusAwarded = false;
      this.game.getMenu().reset();
      if (newDeal) {
         this.deck.animateFlip();
         // A new deal plays the flip animation and arms the one-second bonus timer.
         this.bonusTimer = 1.0F;
         if (MissionModule.isActive() && MissionModule.getInstance().hasActiveCards()) {
            Notifier.getInstance().notify(null, MissionModule.getInstance(), 7, 1);
         }
      } else {
         this.bonusTimer = 0.0F;
      }

   }

   public void act(float delta) {
      // Relayouts only on a change of pause state, once on entering and once on leaving.
      if (this.game.isPaused()) {
         if (!wasPaused) {
            wasPaused = true;
            relayout();
         }
      } else if (wasPaused) {
         wasPaused = false;
         relayout();
      }

      // The board timer is told whether this screen is the one shown.
      boolean isCurrentScreen = this.game.getCurrentScreen() == this;
      this.game.getBoard().tickTimer(isCurrentScreen);
      super.act(delta);
      this.tickBonusTimer(delta);
      this.advanceHintTimer(delta);
      this.updateRoundTimer(delta);
      this.tickResultTimer(delta);
      // A pending reset waits resetInterval seconds before it sets up the deck and plays the
      // shuffle sound, one time.
      if (this.resetPending) {
         this.resetElapsed += delta;
         if (this.resetElapsed > this.resetInterval) {
            this.resetPending = false;
            this.resetElapsed = 0.0F;
            this.deck.animateDeckSetup();
            this.game.getMenu().playShuffle();
         }
      }

      this.game.getTutorial().update();
      if (MissionModule.isActive() && MissionModule.getInstance().hasActiveCards()) {
         MissionModule.getInstance().unlockTasks();
      }

   }

   public boolean handle(Event event) {
      if (event instanceof InputEvent) {
         InputEvent keyEvent = (InputEvent)event;
         if (keyEvent.getType() == InputEvent.Type.keyUp) {
            int keyCode = keyEvent.getKeyCode();
            // back or escape key
            if (keyCode == 4 || keyCode == 131) {
               // The event is consumed so the key does not also reach other listeners.
               this.game.setBoardMargin(8);
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Shows the auto button without starting a round. This happens only when the board is stuck,
    * auto-play is off and the auto-complete option is disabled.
    */
   public void armAutoPlay() {
      if (!this.autoPlay && this.game.getBoard().isStuck() && !this.game.getOptions().isAutoCompleteEnabled()) {
         this.autoPlay = true;
         this.autoButton.setVisible(true);
      }

   }

   /**
    * point is converted in place, and the same vector is returned in the target's local space.
    */
   public Vector2 convertPoint(Actor source, Actor target, Vector2 point) {
      source.localToStageCoordinates(point);
      return target.stageToLocalCoordinates(point);
   }

   public void dispose() {
      super.dispose();
      this.winPanel.dispose();
   }

   /**
    * Closes dialog 13 if it is the one showing. Any exception from the panel is discarded.
    */
   public void checkAchievement() {
      try {
         if(this.game.getBoardPanel().isDialogShowing(13)) {
            this.game.getBoardPanel().closeTopDialog();
         }
      }catch(Exception e) {} 
   }

   public void refreshAchievement() {
      checkAchievement();
   }

   /**
    * Snaps the board to a settled state. After a win, cards jump to their end positions, or the
    * win panel opens if it is still pending. During play the bonus timer and any pending reset are
    * dropped and every column redraws.
    */
   public void updateBoard() {
      this.scoreDisplay.tryAutoFinish();
      if (this.finished) {
         if (this.resultTimer > 0.0F && !this.winPanel.isVisible()) {
            this.finishAnimations();
         } else {
            for (Actor child : this.deck.getChildren()) {
               child.clearActions();
            }

            if (variant == 0) {
               this.deck.completeSweep();
            } else {
               this.deck.finishAllCards();
            }
         }
      } else {
         if (this.bonusTimer > 0.0F) {
            // Passing bonusTimer as the delta takes it to zero in one call, so its expiry effect
            // fires now.
            this.tickBonusTimer(this.bonusTimer);
         }

         this.resetPending = false;

         // Covers all 13 columns, indices 0 to 12.
         for (int i = 0; i <= 12; ++i) {
            this.getColumn(i).refreshCards();
         }
      }

   }

   private void resetMoveTimer() {
      // 1.0 is the start of the hard-mode hint window that advanceHintTimer then moves through.
      this.moveTimer = 1.0F;
   }

   public void setInfoVisible(boolean visible) {
      this.infoLabel.setVisible(visible);
   }

   public Group getHudLayer() {
      return this.hudLayer;
   }

   public Group getCardLayer() {
      return this.cardLayer;
   }

   public MainMenuScene getAchievements() {
      return this.achievements;
   }

   public app.calvenex.CardPile getFoundation(int index) {
      return this.deck.getCard(index);
   }

   public CalvenexTable getDeck() {
      return this.deck;
   }

   public CardRenderer getDeckView() {
      return this.deck.getSelector();
   }

   public BoardLayer getBoard() {
      return this.board;
   }

   public GameScreen getGame() {
      return this.game;
   }

   public AutoPlayState getScoreDisplay() {
      return this.scoreDisplay;
   }

   public PileRenderer getScore() {
      return this.scoreDisplay.getPileRenderer();
   }

   public PileActor getColumn(int index) {
      return this.columns[index];
   }

   public EffectLayer getEffects() {
      return this.effects;
   }

   public boolean isRunning() {
      return this.running;
   }

   public boolean hasPendingAnimations() {
      return this.deck.hasActions() || this.toolbar.hasActions();
   }

   public void setResetPending(boolean pending) {
      this.resetPending = pending;
   }

   public void setResetInterval(float interval) {
      this.resetInterval = interval;
   }
}
