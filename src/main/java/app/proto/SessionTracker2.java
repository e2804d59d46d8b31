/*
 * Tracks app sessions and reports exit, session-length and win-rate events, storing its state
 * through abstract key-value hooks. onStart must come first because it stores the GameScreen that
 * most other methods read. onPause records pause_time and a snapshot of the current game. A later
 * onResume or onStart either continues the session, adding the pause to pause_duration, or reports
 * the old session and starts a new one; onStop reports and then clears. onMoveMade updates
 * per-mode played and won counters and caches the game state in fields that are used when the app
 * pauses early in a game.
 */
package app.proto;

import com.badlogic.gdx.Gdx;

public abstract class SessionTracker2 {

    /**
     * Set by onStart.
     */
    private GameScreen game;

    /**
     * True once onMoveMade has cached a snapshot; clearActive sets it back to false.
     */
    private boolean active;

    /**
     * These four fields hold the mode, result, elapsed seconds and move count cached by the last
     * onMoveMade.
     */
    private int mode;

    private int result;

    private int time;

    private int moves;

    /**
     * With no start_time there is no session yet, so one starts. When pause_time is set, a fresh
     * start (paused false) ends the old session as a home exit. A resume within ten minutes
     * continues the session by adding the gap to pause_duration, while a longer gap ends it. A
     * start_time with no pause_time is reported as a crash.
     */
    private void restoreSession(boolean paused) {
        if (getLong("start_time", 0L) == 0L) {
            clearActive();
            markStart();
        } else {
            long pauseTime = getLong("pause_time", 0L);
            if (pauseTime != 0L) {
                if (!paused) {
                    reportHomeExit();
                    clearActive();
                    markStart();
                } else {
                    long delta = now() - pauseTime;
                    // Ten minutes in milliseconds, 600000.
                    if (delta > (long) 10 * 60 * 1000) {
                        reportHomeExit();
                        clearActive();
                        markStart();
                    } else {
                        long pauseDuration = getLong("pause_duration", 0L);
                        putLong("pause_duration", pauseDuration + delta);
                        removeKey("pause_time");
                        commit();
                    }
                }
            } else {
                reportCrash();
                clearActive();
                markStart();
            }
        }
    }

    /**
     * While an ad is showing, only pause_time and the loading flag are saved. Otherwise live board
     * values are stored when no snapshot is cached, the game is score-locked or solvable, or more
     * than 10 seconds have passed; a board with no moves clears those keys instead. Early in a
     * game the cached snapshot is stored instead, without the current flag.
     */
    private void saveState() {
        putLong("pause_time", now());
        if (game.isAdShowing()) {
            putBool("loading", true);
        } else {
            removeKey("loading");
            SolitaireGame game = this.game.getBoard();
            if (!active || game.isScoreLocked() || game.isSolvable() || game.getElapsedSeconds() > 10) {
                if (game.getMoveCount() > 0) {
                    putBool("current", true);
                    putInt("mode", getMode());
                    putInt("result", getResult());
                    putInt("time", game.getElapsedSeconds());
                    putInt("moves", game.getMoveCount());
                } else {
                    removeKey("current");
                    removeKey("mode");
                    removeKey("result");
                    removeKey("time");
                    removeKey("moves");
                }
            } else {
                removeKey("current");
                putInt("mode", mode);
                putInt("result", result);
                putInt("time", time);
                putInt("moves", moves);
            }
        }
        commit();
    }

    private boolean isLoading() {
        return getBool("loading", false);
    }

    /**
     * Mode codes come from getMode: 0 random, 1 winning, 2 daily, 3 vegas. Any other value counts
     * only toward the overall games totals. Nothing is committed here.
     */
    private void recordGame(int mode, boolean win) {
        incrementCounters("games_played", "games_won", win);
        switch (mode) {
            case 0:
                incrementCounters("random_played", "random_won", win);
                break;
            case 1:
                incrementCounters("winning_played", "winning_won", win);
                break;
            case 2:
                incrementCounters("daily_played", "daily_won", win);
                break;
            case 3:
                incrementCounters("vegas_played", "vegas_won", win);
                break;
        }
    }

    private void incrementCounters(String playedKey, String wonKey, boolean win) {
        int played = getInt(playedKey, 0);
        putInt(playedKey, played + 1);
        if (win) {
            int won = getInt(wonKey, 0);
            putInt(wonKey, won + 1);
        }
    }

    /**
     * The active flag is cleared only after the flush and commit hooks run.
     */
    private void clearActive() {
        flush();
        commit();
        active = false;
    }

    /**
     * Checks run in order, so a Vegas game is mode 3 even if it is also winning or daily. Until 10
     * games have been played, other games count as mode 1.
     */
    private int getMode() {
        if (game.getBoard().isVegas()) {
            return 3;
        } else if (game.isWinning()) {
            return 1;
        } else if (game.isDaily()) {
            return 2;
        } else if (game.getPrefs().getPlayedCount() < 10) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * reportExit labels these 0 as win, 1 as lose and 2 as normal.
     */
    private int getResult() {
        SolitaireGame board = game.getBoard();
        if (board.isScoreLocked()) {
            return 0;
        } else if (board.isSolvable()) {
            return 1;
        } else {
            return 2;
        }
    }

    private void markStart() {
        putLong("start_time", now());
        commit();
    }

    private void reportStats() {
        reportExit();
        reportSessionLength();
        reportSummary();
    }

    private void reportCrash() {
        Gdx.app.error("Session", "crashed");
        game.getContext().logEvent("exit", "way", "crash");
    }

    /**
     * An absent or unknown mode or result (read as -1) ends the method without logging. Time is
     * rounded up to a multiple of 10 and logged as a range: 23 becomes 30 with the label "21-30",
     * and 0 becomes 1, then 10, with the label "1-10". A stored win with the current flag also
     * counts as a won game.
     */
    private void reportExit() {
        int mode = getInt("mode", -1);
        String modeLabel;
        switch (mode) {
            case 0:
                modeLabel = "random";
                break;
            case 1:
                modeLabel = "winning";
                break;
            case 2:
                modeLabel = "daily";
                break;
            case 3:
                modeLabel = "vegas";
                break;
            default:
                return;
        }
        int result = getInt("result", -1);
        String resultLabel;
        switch (result) {
            case 0:
                resultLabel = "win";
                break;
            case 1:
                resultLabel = "lose";
                break;
            case 2:
                resultLabel = "normal";
                break;
            default:
                return;
        }
        game.getContext().logEvent("exit", "reason", modeLabel + "_" + resultLabel);
        int time = getInt("time", 0);
        time = Math.max(time, 1);
        time = ((time + 9) / 10) * 10;
        game.getContext().logEvent("exit", modeLabel + "_time", (time - 9) + "-" + time);
        int moves = getInt("moves", 0);
        game.getContext().logEvent("exit", modeLabel + "_moves", String.valueOf(moves));
        if (result == 0 && getBool("current", false)) {
            recordGame(mode, true);
            commit();
        }
    }

    private void reportStop() {
        // Skipped while the loading flag is set, or when there is no screen or board panel.
        if (isLoading()) {
            return;
        }
        if (game == null) {
            return;
        }
        if (game.getBoardPanel() == null) {
            return;
        }
        int menuState = game.getBoardPanel().getDialogCount();
        // A dialog count of one or less counts as leaving by back; more counts as leaving from
        // settings.
        boolean backScreen = menuState <= 1;
        game.getContext().logEvent("exit", "way", backScreen ? "back" : "settings");
        Gdx.app.log("Session", backScreen ? "way = back" : "way = settings");
        reportStats();

    }

    private void reportHomeExit() {
        if (isLoading()) {
            return;
        }
        game.getContext().logEvent("exit", "way", "home");
        Gdx.app.log("Session", "way = home");
        reportStats();
    }

    private void reportSummary() {
        reportCategory("games_played", "games_won", "games");
        reportCategory("random_played", "random_won", "random");
        reportCategory("winning_played", "winning_won", "winning");
        reportCategory("daily_played", "daily_won", "daily");
        reportCategory("vegas_played", "vegas_won", "vegas");
    }

    /**
     * The win rate is an integer percentage rounded down: 3 wins out of 7 gives 300 / 7 = 42.
     * Categories never played are skipped.
     */
    private void reportCategory(String playedKey, String wonKey, String category) {
        int played = getInt(playedKey, 0);
        if (played <= 0) {
            return;
        }
        int won = getInt(wonKey, 0);
        int total = 100;
        int winRate = total * won / played;
        game.getContext().logEvent("session", category + "_played", String.valueOf(played));
        game.getContext().logEvent("session", category + "_win_rate", String.valueOf(winRate));
    }

    /**
     * Length is pause_time minus start_time minus the summed pauses, rounded up to whole minutes
     * with a minimum of 1: 90000 ms gives 2. Anything over 60 minutes is logged as "60+".
     */
    private void reportSessionLength() {
        long start = getLong("start_time", 0L);
        long end = getLong("pause_time", 0L);
        long pause = getLong("pause_duration", 0L);
        long total = end - start - pause;
        Gdx.app.log("Session", "session length = " + (total / 1000F) + "s");
        int minute = 60 * 1000;
        int length = (int) ((Math.max(total, 1L) + minute - 1) / minute);
        if (length <= 60) {
            game.getContext().logEvent("session_length", "session_length", String.valueOf(length));
        } else {
            game.getContext().logEvent("session_length", "session_length", "60+");
        }

    }

    public void onResume() {
        Gdx.app.log("Session", "resume");
        restoreSession(true);
    }

    public void onStart(GameScreen game) {
        Gdx.app.log("Session", "start");
        this.game = game;
        restoreSession(false);
    }

    /**
     * Reports from the state saved at the last pause, then clears the active flag.
     */
    public void onStop() {
        Gdx.app.log("Session", "stop");
        reportStop();
        clearActive();
    }

    /**
     * Ignored while an ad is showing. When the board has at least one move, it counts a game for
     * the current mode and refreshes the cached snapshot.
     */
    public void onMoveMade() {
        if (game.isAdShowing()) {
            return;
        }
        SolitaireGame board = game.getBoard();
        if (board.getMoveCount() > 0) {
            recordGameResult();
            commit();
            active = true;
            mode = getMode();
            result = getResult();
            time = board.getElapsedSeconds();
            moves = board.getMoveCount();
        }
    }

    public void onPause() {
        Gdx.app.log("Session", "pause");
        saveState();
    }

    private void recordGameResult() {
        recordGame(getMode(), game.getBoard().isScoreLocked());
    }

    private long now() {
        return System.currentTimeMillis();
    }

    protected abstract boolean getBool(String key, boolean defaultValue);

    protected abstract void commit();

    protected abstract void putBool(String key, boolean value);

    protected abstract void flush();

    protected abstract long getLong(String key, long defaultValue);

    protected abstract void putLong(String key, long value);

    protected abstract int getInt(String key, int defaultValue);

    protected abstract void removeKey(String key);

    protected abstract void putInt(String key, int value);

}
