/*
 * Sends analytics events through app.getContext().logEvent and keeps its memory in app.getPrefs().
 * Most dialog, settings and "newbie" events check a boolean pref and set it before logging, so
 * each fires once for the stored prefs. logGameEnd and logGameWon both finish in logGameStats,
 * which bumps per-mode play and win counters and logs only when a counter reaches a milestone,
 * along with win-rate checkpoints and Vegas score steps. The "newbie" labels carry numeric
 * prefixes from 1 to 12.
 */
package app.proto;

public class GameStatsLogger {
	private GameScreen app;
	
	public GameStatsLogger(GameScreen app) {
		this.app = app;
	}
	
	/**
	 * The high-scores flag is shared with the game and settings variants, so whichever is opened
	 * first logs both the generic event and its own source label, and the others stay silent.
	 */
	public void logHighScoresDialogFromWin() {
		if (!app.getPrefs().getBoolean("high_scores_dialog_logged", false)) {
			app.getPrefs().putBoolean2("high_scores_dialog_logged", true);
			app.getContext().logEvent("newbie", "dialog", "high scores");
			app.getContext().logEvent("newbie", "dialog", "high scores win");	
		}
	}

	public void logHowToPlayDialog() {
		if (!app.getPrefs().getBoolean("how_to_play_dialog_logged", false)) {
			app.getPrefs().putBoolean2("how_to_play_dialog_logged", true);
			app.getContext().logEvent("newbie", "dialog", "how to play");
		}	
	}

	public void logInterstitialNewGame() {
		app.getContext().logEvent("ad", "interstitial", "show_new_game");
	}
	
	public void logInterstitialPause() {
		app.getContext().logEvent("ad", "interstitial", "show_pause");
	}

	public void logInterstitialStart() {
		app.getContext().logEvent("ad", "interstitial", "show_start");	
	}
	
	public void logInterstitialWin() {
		app.getContext().logEvent("ad", "interstitial", "show_win");	
	}

	public void logRateShown(int rateTimes) {
		app.getContext().logEvent("rate", "rate", "show_" + rateTimes);
	}

	public void logSettingsDialog() {
		if (!app.getPrefs().getBoolean("settings_dialog_logged", false)) {
			app.getPrefs().putBoolean2("settings_dialog_logged", true);
			app.getContext().logEvent("newbie", "dialog", "settings");
		}
	}

	/**
	 * Shares "statistics_dialog_logged" with the settings and win variants, so only the first of
	 * the three ever logs.
	 */
	public void logStatisticsDialogFromGame() {
		if (!app.getPrefs().getBoolean("statistics_dialog_logged", false)) {
			app.getPrefs().putBoolean2("statistics_dialog_logged", true);
			app.getContext().logEvent("newbie", "dialog", "statistics");
			app.getContext().logEvent("newbie", "dialog", "statistics game");	
		}
	}

	public void logStatisticsDialogFromSettings() {
		if (!app.getPrefs().getBoolean("statistics_dialog_logged", false)) {
			app.getPrefs().putBoolean2("statistics_dialog_logged", true);
			app.getContext().logEvent("newbie", "dialog", "statistics");
			app.getContext().logEvent("newbie", "dialog", "statistics settings");	
		}
	}

	public void logStatisticsDialogFromWin() {
		if (!app.getPrefs().getBoolean("statistics_dialog_logged", false)) {
			app.getPrefs().putBoolean2("statistics_dialog_logged", true);
			app.getContext().logEvent("newbie", "dialog", "statistics");
			app.getContext().logEvent("newbie", "dialog", "statistics win");	
		}
	}

	public void logThemesDialog() {
		if (!app.getPrefs().getBoolean("themes_dialog_logged", false)) {
			app.getPrefs().putBoolean2("themes_dialog_logged", true);
			app.getContext().logEvent("newbie", "dialog", "themes");
		}
	}

	/**
	 * Logs at most once, and only while no first game has been recorded by logGameEnd or
	 * logGameWon.
	 */
	public void logNewbieUndo() {
		if (!app.getPrefs().getBoolean("newbie_first_game_logged", false) &&
				!app.getPrefs().getBoolean("newbie_undo_logged", false)) {
			app.getPrefs().putBoolean2("newbie_undo_logged", true);
			app.getContext().logEvent("newbie", "newbie", "6-undo");
		}
	}

	/**
	 * Returns without logging when no move was made or the score is locked; logGameStats counts a
	 * locked score as a win.
	 */
	public void logGameEnd(boolean isRestart) {
		SolitaireGame board = app.getBoard();
		if (board.getMoveCount() == 0 || board.isScoreLocked()) {
			return;
		}
		// Only the first counted game logs a newbie label here: auto-finish availability selects
		// the "lose" pair, and isRestart picks restart over new game.
		if (!app.getPrefs().getBoolean("newbie_first_game_logged", false)) {
			app.getPrefs().putBoolean2("newbie_first_game_logged", true);
			if (board.isCanAutoFinish()) {
				if (isRestart) {
					app.getContext().logEvent("newbie", "newbie", "10-game lose restart");
				} else {
					app.getContext().logEvent("newbie", "newbie", "9-game lose new game");
				}
			} else {
				if (isRestart) {
					app.getContext().logEvent("newbie", "newbie", "12-game restart");
				} else {
					app.getContext().logEvent("newbie", "newbie", "11-game new game");
				}
			}
		}
		logGameStats();
	}

	public void logGameWon() {
		// Whichever of logGameEnd and logGameWon runs first claims the first-game flag; the
		// first-win timing below has its own flag and can fire on a later game.
		if (!app.getPrefs().getBoolean("newbie_first_game_logged", false)) {
			app.getPrefs().putBoolean2("newbie_first_game_logged", true);
			app.getContext().logEvent("newbie", "newbie", "8-game win");
		}
		if (!app.getPrefs().getBoolean("newbie_first_won_game_logged", false)) {
			app.getPrefs().putBoolean2("newbie_first_won_game_logged", true);
			SolitaireGame board = app.getBoard();
			int gameDuration = board.getElapsedSeconds();
			// Clamping to 1 keeps a zero-second game in "1-10"; without it the bucket would be
			// "-9-0".
			gameDuration = Math.max(gameDuration, 1);
			// Rounds up to a ten-second bucket, e.g. "11-20"
			int durationLevel = (gameDuration + 9) / 10 * 10;
			// E.g. 20 seconds: (20 + 9) / 10 * 10 = 20, label "11-20"; 21 seconds gives 30 and
			// "21-30".
			String label = (durationLevel - 9) + "-" + durationLevel;
			app.getContext().logEvent("newbie", "first_game_time", label);

			int moveCount = board.getMoveCount();
			label = String.valueOf(moveCount);
			app.getContext().logEvent("newbie", "first_game_moves", label);
		}
		logGameStats();
	}

	/**
	 * Reads the guide-close flag without setting it, so this logs on every call until
	 * logGuideClose sets it.
	 */
	public void logGuideClickPlay() {
		if (!app.getPrefs().getBoolean("newbie_guide_close_logged", false)) {
			app.getContext().logEvent("newbie", "newbie", "5-guide click play");
		}
	}

	public void logGuideClose() {
		if (!app.getPrefs().getBoolean("newbie_guide_close_logged", false)) {
			app.getPrefs().putBoolean2("newbie_guide_close_logged", true);
			app.getContext().logEvent("newbie", "newbie", "2-guide close");
			// Labels 3 and 4 go out only with the first close: 3 when how-to-play is now turned
			// off, 4 when the guide iterator has no steps left.
			if (!app.getOptions().isShowHowToPlay()) {
				app.getContext().logEvent("newbie", "newbie", "3-guide don't show");
			}
			if (!app.getBoardPanel().getGuideIterator().hasNext()) {
				app.getContext().logEvent("newbie", "newbie", "4-guide read all");
			}
		}
	}

	public void logNewbieHint() {
		if (!app.getPrefs().getBoolean("newbie_first_game_logged", false) &&
				!app.getPrefs().getBoolean("newbie_hint_logged", false)) {
			app.getPrefs().putBoolean2("newbie_hint_logged", true);
			app.getContext().logEvent("newbie", "newbie", "7-hint");
		}
	}

	public void logEnterGame() {
		if (!app.getPrefs().getBoolean("newbie_enter_game_logged", false)) {
			app.getPrefs().putBoolean2("newbie_enter_game_logged", true);
			app.getContext().logEvent("newbie", "newbie", "1-enter game");
		}
	}

	/**
	 * Counter values that trigger an event in logCountedEvent; a count between or beyond them,
	 * such as 4 or 60000, is stored but not logged.
	 */
	private static int[] MILESTONES = new int[] {
		1, 2, 3, 5, 10, 20, 30, 50, 100, 200,
		300, 500, 1000, 2000, 3000, 5000, 10000, 20000, 30000, 50000 };

	// Increments the counter and logs an event only when it hits a milestone
	private void logCountedEvent(String statsName, String categoryName, String actionName) {
		// The counter rises on every call, logged or not; e.g. the fifth "games_played" call
		// stores 5 and, since 5 is a milestone, logs actionName + "_" + n, here "games_played_5".
		int n = app.getPrefs().getInt(statsName, 0) + 1;
		app.getPrefs().putInt2(statsName, n);
		for (int i = 0; i < MILESTONES.length; i++) {
			if (n == MILESTONES[i]) {
				app.getContext().logEvent(categoryName, actionName, actionName + "_" + n);
				break;
			}
		}
	}

	/**
	 * The stats flag is set before logging, so repeated calls for the same setting log nothing
	 * more.
	 */
	private void logSettingOnce(String statsName, String actionName) {
		if (!app.getPrefs().getBoolean(statsName, false)) {
			app.getPrefs().putBoolean2(statsName, true);
			app.getContext().logEvent("settings", "settings", actionName);
		}	
	}

	/**
	 * Games-played counts at which the current win rate is logged.
	 */
	private static int[] RATE_MILESTONES = new int[] {
		10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000 };

	/**
	 * Win counts at which the win rate is logged, checked only on a won game.
	 */
	private static int[] WIN_MILESTONES = new int[] {
		10, 20, 30, 50, 100, 200, 300, 500, 1000, 2000 };
	
	private void logWinRates(boolean isLocked) {
		// Reads the counters after logGameStats has bumped them, so the game being ended is
		// included.
		int n = app.getPrefs().getInt("games_played", 0);
		int wins = app.getPrefs().getInt("games_won", 0);
		int rate = 0;
		if (n > 0) {
			// Integer percent, truncated: 7 wins in 20 games gives 35; zero games leaves 0 instead
			// of dividing by zero.
			rate = wins * 100 / n;
		}
		for (int i = 0; i < RATE_MILESTONES.length; i++) {
			if (n == RATE_MILESTONES[i]) {
				app.getContext().logEvent("win_rate_by_games", String.valueOf(n), String.valueOf(rate));
				break;
			}
		}
		// Only a won game checks the wins milestones, so a wins count is logged on the game that
		// reached it and not again on the losses that follow.
		if (isLocked) {
			for (int i = 0; i < WIN_MILESTONES.length; i++) {
				if (wins == WIN_MILESTONES[i]) {
					app.getContext().logEvent("win_rate_by_wins", String.valueOf(wins), String.valueOf(rate));
					break;
				}
			}
		}
	}

	private void logGameStats() {
		SolitaireGame board = app.getBoard();
		boolean isVegas = board.isVegas();
		boolean isWon = false;

		// Outside Vegas, a locked score marks the game as won, and the game feeds the overall,
		// mode-specific, draw-size and sound counters.
		if (!isVegas) {
			isWon = board.isScoreLocked();
			logCountedEvent("games_played", "game", "games_played");
			if (isWon) {
				logCountedEvent("games_won", "game", "games_win");
			}
			logWinRates(isWon);

			// Daily games, winning-deal games and random games each keep separate played and won
			// counters.
			if (!app.isDaily()) {
				if (!app.isWinning()) {
					logCountedEvent("random_game_played", "random", "random_played");
					if (isWon) {
						logCountedEvent("random_game_won", "random", "random_win");
					}
				} else {
					// The first winning-deal game sets its flag whatever the result, but the event
					// is logged only if that first game was won.
					if (!app.getPrefs().getBoolean("first_winning_game_logged", false)) {
						app.getPrefs().putBoolean2("first_winning_game_logged", true);
						if (isWon) {
							app.getContext().logEvent("winning", "winning", "first_winning_win");
						}
					}
					logCountedEvent("winning_game_played", "winning", "winning_played");
					if (isWon) {
						logCountedEvent("winning_game_won", "winning", "winning_win");
					}
				}
			} else {
				// Same rule as the winning-deal branch: the first daily game claims the flag, and
				// only a win logs.
				if (!app.getPrefs().getBoolean("first_daily_challenge_logged", false)) {
					app.getPrefs().putBoolean2("first_daily_challenge_logged", true);
					if (isWon) {
						app.getContext().logEvent("daily", "daily", "first_daily_win");
					}
				}
				logCountedEvent("daily_game_played", "daily", "daily_played");
				if (isWon) {
					logCountedEvent("daily_game_won", "daily", "daily_win");
				}
			}
			// Any draw size other than 3 is counted as draw one.
			if (board.getDrawSize() == 3) {
				logCountedEvent("draw_three_played", "settings", "draw_three_played");
			} else {
				logCountedEvent("draw_one_played", "settings", "draw_one_played");
			}
		} else {
			// In Vegas, a positive best score counts as a win, and the best score itself is logged
			// on every game end.
			isWon = board.getBestScore() > 0;
			app.getContext().logEvent("vegas", "vegas_score", String.valueOf(board.getBestScore()));
			// Cumulative score steps are tracked only when isLenient is set; clamping to ±5000
			// caps each direction at 50 logged steps in total.
			if (board.isLenient()) {
				int score = board.getScore();
				if (score > 5000) {
					score = 5000;
				} else if (score < -5000) {
					score = -5000;
				}
				// Logs every 100-point step passed since the last logged value
				int last = app.getPrefs().getInt("vegas_cumulative_score_positive_logged", 0);
				// E.g. last 200, score 450: logs 300 and 400 and stores 400; a later score of 350
				// logs nothing, and one of 500 logs 500.
				if (last + 100 <= score) {
					do {
						last += 100;
						app.getContext().logEvent("vegas", "vegas_cumulative_score", String.valueOf(last));
					} while (last + 100 <= score);
					app.getPrefs().putInt2("vegas_cumulative_score_positive_logged", last);
				}
				last = app.getPrefs().getInt("vegas_cumulative_score_negative_logged", 0);
				// Mirrors the positive side downward with its own stored value: last 0, score -250
				// logs -100 and -200 and stores -200.
				if (last - 100 >= score) {
					do {
						last -= 100;
						app.getContext().logEvent("vegas", "vegas_cumulative_score", String.valueOf(last));
					} while (last - 100 >= score);
					app.getPrefs().putInt2("vegas_cumulative_score_negative_logged", last);
				}
			}
			logCountedEvent("vegas_mode_played", "vegas", "vegas_played");
			if (isWon) {
				logCountedEvent("vegas_mode_won", "vegas", "vegas_win");
			}
		}
		// Sound on or off is counted on every game end that reaches logGameStats, Vegas or not.
		if (app.getOptions().isSound()) {
			logCountedEvent("sound_on_played", "settings", "sound_on_played");
		} else {
			logCountedEvent("sound_off_played", "settings", "sound_off_played");
		}
	}

	public void logRated() {
		app.getContext().logEvent("rate", "rate", "rated");
	}

	public void logSetAutoHint() {
		logSettingOnce("set_auto_hint_logged", "auto_hint");
	}

	public void logSetBackground() {
		logSettingOnce("set_background_logged", "background");
	}

	public void logSetCardBack() {
		logSettingOnce("set_card_back_logged", "card_back");
	}

	public void logSetCardFace() {
		logSettingOnce("set_card_face_logged", "card_face");
	}

	public void logSetDrawThree() {
		logSettingOnce("set_draw_three_logged", "draw_three");
	}

	public void logSetNotifications() {
		logSettingOnce("set_notifications_logged", "notifications");
	}

	public void logSetSound() {
		logSettingOnce("set_sound_logged", "sound");
	}

	public void logSetTimedMode() {
		logSettingOnce("set_timed_mode_logged", "timed_mode");
	}

	public void logSetVegasCumulative() {
		logSettingOnce("set_vegas_cumulative_logged", "vegas_cumulative");
	}

	public void logSetVegasMode() {
		logSettingOnce("set_vegas_mode_logged", "vegas_mode");
	}

	public void logSetWinningGame() {
		logSettingOnce("set_winning_game_logged", "winning_game");
	}

	public void logDailyChallengeDialog() {
		if (!app.getPrefs().getBoolean("daily_challenge_dialog_logged", false)) {
			app.getPrefs().putBoolean2("daily_challenge_dialog_logged", true);
			app.getContext().logEvent("newbie", "dialog", "daily challenge");
		}
	}

	public void logGameDialog() {
		if (!app.getPrefs().getBoolean("game_dialog_logged", false)) {
			app.getPrefs().putBoolean2("game_dialog_logged", true);
			app.getContext().logEvent("newbie", "dialog", "game");
		}
	}

	public void logHighScoresDialogFromGame() {
		if (!app.getPrefs().getBoolean("high_scores_dialog_logged", false)) {
			app.getPrefs().putBoolean2("high_scores_dialog_logged", true);
			app.getContext().logEvent("newbie", "dialog", "high scores");
			app.getContext().logEvent("newbie", "dialog", "high scores game");
		}
	}

	public void logHighScoresDialogFromSettings() {
		if (!app.getPrefs().getBoolean("high_scores_dialog_logged", false)) {
			app.getPrefs().putBoolean2("high_scores_dialog_logged", true);
			app.getContext().logEvent("newbie", "dialog", "high scores");
			app.getContext().logEvent("newbie", "dialog", "high scores settings");
		}
	}
}
