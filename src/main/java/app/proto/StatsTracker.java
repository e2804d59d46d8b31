/*
 * Records per-mode statistics for a finished game as named integers, with storage supplied by
 * subclasses through getStat, setStat, removeStat and saveStats. recordGame routes a game to
 * Vegas, draw-three or draw-one recording. Each records a play and, on a win, updates counts and
 * best and total time and moves, and bumps win counters held in AppPrefs. Every path that counts a
 * game ends with saveStats.
 */
package app.proto;

import app.calvenex.AppPrefs;

public abstract class StatsTracker {

  private void recordDrawOne(SolitaireGame game) {
    // Games with no moves are not counted or saved.
    if (game.getMoveCount() == 0) {
      return;
    }
    setStat("draw_one_played", getDrawOnePlayed() + 1);
    // In this mode a game counts as won when isScoreLocked is true.
    if (game.isScoreLocked()) {

      // The AppPrefs counters are written before setStat, so getDrawOneWon and the other getters
      // still give counts from before this win.
      AppPrefs.getInstance().putInt("draw_one_won", 
              AppPrefs.getInstance().drawOneWon(getDrawOneWon()) + 1);
      AppPrefs.getInstance().putInt("all_won", 
              AppPrefs.getInstance().allWon(getDrawOneWon(), getDrawThreeWon(), getVegasWon()) + 1);

      setStat("draw_one_won", getDrawOneWon() + 1);
      int time = getDrawOneBestTime();
      // A stored best of 0 or less means none yet, so the first win always sets it; with best 120
      // and 95 elapsed seconds, 95 is stored.
      if (time <= 0 || game.getElapsedSeconds() < time) {
        setStat("draw_one_best_time", game.getElapsedSeconds());
      }
      setStat("draw_one_total_time", getDrawOneTotalTime() + game.getElapsedSeconds());
      int moves = getDrawOneBestMoves();
      if (moves <= 0 || game.getMoveCount() < moves) {
        setStat("draw_one_best_moves", game.getMoveCount());
      }
      setStat("draw_one_total_moves", getDrawOneTotalMoves() + game.getMoveCount());
    }
    saveStats();
  }

  private void recordDrawThree(SolitaireGame game) {
    if (game.getMoveCount() == 0) {
      return;
    }
    setStat("draw_three_played", getDrawThreePlayed() + 1);
    if (game.isScoreLocked()) {

      AppPrefs.getInstance().putInt("draw_three_won", 
              AppPrefs.getInstance().drawThreeWon(getDrawThreeWon()) + 1);
      AppPrefs.getInstance().putInt("all_won", 
              AppPrefs.getInstance().allWon(getDrawOneWon(), getDrawThreeWon(), getVegasWon()) + 1);

      setStat("draw_three_won", getDrawThreeWon() + 1);
      int time = getDrawThreeBestTime();
      if (time <= 0 || game.getElapsedSeconds() < time) {
        setStat("draw_three_best_time", game.getElapsedSeconds());
      }
      setStat("draw_three_total_time", getDrawThreeTotalTime() + game.getElapsedSeconds());
      int moves = getDrawThreeBestMoves();
      if (moves <= 0 || game.getMoveCount() < moves) {
        setStat("draw_three_best_moves", game.getMoveCount());
      }
      setStat("draw_three_total_moves", getDrawThreeTotalMoves() + game.getMoveCount());
    }
    saveStats();
  }

  private void recordVegas(SolitaireGame game) {
    if (game.getMoveCount() == 0) {
      return;
    }
    setStat("vegas_played", getVegasPlayed() + 1);
    // A Vegas game counts as won when its best score is above 0.
    if (game.getBestScore() > 0) {

        AppPrefs.getInstance().putInt("vegas_won", 
              AppPrefs.getInstance().vegasWon(getVegasWon()) + 1);
        AppPrefs.getInstance().putInt("all_won", 
              AppPrefs.getInstance().allWon(getDrawOneWon(), getDrawThreeWon(), getVegasWon()) + 1);

        setStat("vagas_won", getVegasWon() + 1);
    }
    // The best score is added to the total whether or not the game was won.
    setStat("vegas_total_score", getVegasTotalScore() + game.getBestScore());
    // Only lenient games carry a cumulative score: it is overwritten with this game's score, and
    // the highest is raised when exceeded.
    if (game.isLenient()) {
      if (game.getScore() > getVegasHighestScore()) {
        setStat("vegas_cumulative_highest_score", game.getScore());
      }
      setStat("vegas_cumulative_score", game.getScore());
    }
    saveStats();
  }
  
  public void setCumulativeScore(int x) {
    setStat("vegas_cumulative_score", x);
    saveStats();
  }

  public void recordGame(SolitaireGame game) {
    // Vegas takes precedence; a draw-three autoplay game is recorded as draw one, like every other
    // non-Vegas game.
    if (game.isVegas()) {
      recordVegas(game);
    }
    else if (game.getDrawSize() == 3 && !game.isAutoPlay()) {
      recordDrawThree(game);
    }
    else {
      recordDrawOne(game);
    }
  }

  public int getDrawOneBestMoves() {
    return getStat("draw_one_best_moves", 0);
  }

  public int getDrawOneBestTime() {
    return getStat("draw_one_best_time", 0);
  }

  public int getDrawOnePlayed() {
		return getStat("draw_one_played", 0);
  }

  public int getDrawOneTotalMoves() {
    return getStat("draw_one_total_moves", 0);
  }

  public int getDrawOneTotalTime() {
    return getStat("draw_one_total_time", 0);
  }

  public int getDrawOneWon() {
    return getStat("draw_one_won", 0);
  }

  public int getDrawThreeBestMoves() {
    return getStat("draw_three_best_moves", 0);
  }

  public int getDrawThreeBestTime() {
    return getStat("draw_three_best_time", 0);
  }

  public int getDrawThreePlayed() {
		return getStat("draw_three_played", 0);
  }

  public int getDrawThreeTotalMoves() {
    return getStat("draw_three_total_moves", 0);
  }

  public int getDrawThreeTotalTime() {
    return getStat("draw_three_total_time", 0);
  }

  public int getDrawThreeWon() {
    return getStat("draw_three_won", 0);
  }

  public int getVegasHighestScore() {
    return getStat("vegas_cumulative_highest_score", -53);
  }

  public int getVegasCumulativeScore() {
    return getStat("vegas_cumulative_score", 0);
  }

  public int getVegasPlayed() {
    return getStat("vegas_played", 0);
  }

  public int getVegasTotalScore() {
    return getStat("vegas_total_score", 0);
  }

  public int getVegasWon() {
    return getStat("vagas_won", 0);
  }

  public void resetStats() {
    // vegas_cumulative_score is not removed, so a running cumulative score survives, and the
    // AppPrefs win counters are left as they are.
    removeStat("draw_one_played");
    removeStat("draw_one_won");
    removeStat("draw_one_best_time");
    removeStat("draw_one_total_time");
    removeStat("draw_one_best_moves");
    removeStat("draw_one_total_moves");
    removeStat("draw_three_played");
    removeStat("draw_three_won");
    removeStat("draw_three_best_time");
    removeStat("draw_three_total_time");
    removeStat("draw_three_best_moves");
    removeStat("draw_three_total_moves");
    removeStat("vegas_played");
    removeStat("vagas_won");
    removeStat("vegas_total_score");
    removeStat("vegas_cumulative_highest_score");
    saveStats();
  }

  protected abstract void saveStats();

  /**
   * Each getter passes its own default here, 0 for most keys.
   */
  protected abstract int getStat(String key, int def);

  protected abstract void setStat(String key, int value);

  protected abstract void removeStat(String key);
}
