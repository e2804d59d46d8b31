/*
 * Runs a libGDX solitaire game: it owns the board, chooses each deal, starts and restarts rounds,
 * and keeps state across pauses and launches. create() builds the renderers and shows the ad
 * screen. loadGameData() then reads the deal tables and the saved history, and
 * switchToGameScreen() either restores the saved game or starts a new one. Each start path picks a
 * deal through pickNextDeal, pickLevelDeal, pickRandomDeal or chooseSeed, resets the board and
 * audio hints, and logs a levelStart event. Deal choice shares recentDeals, the per-level
 * threshold map and the difficulty counters in AppPrefs, and pause() writes the board save plus,
 * in seed mode, the recent ids and deal history.
 */
package app.proto;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import achievement.MissionModule;
import app.assets.GameAssets;
import app.calvenex.AppPrefs;
import app.calvenex.GameScreen2;
import app.calvenex.GameUtils;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import app.proto.SaveProto.Deal;
import app.proto.SaveProto.GameState;
import app.proto.SaveProto.HistoryEntry;
import app.proto.SaveProto.LevelDeals;
import app.proto.SaveProto.LevelFile;
import app.sprite.Pair;
import app.dialog.DialogManager;
import com.badlogic.gdx.files.FileHandle;
import game.level.LevelManager;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.badlogic.gdx.utils.ObjectMap;
import app.ui.BoardActor;

/**
 * Extends libGDX Game, so screen switching and the pause, resume, render, resize and dispose
 * callbacks arrive here; most getters below forward to the GameContext given to the constructor.
 */
public class GameScreen extends Game {

    /**
     * Flat deal list read from replace.dat in seed mode; used for draw-three shuffles and for ids
     * starting with D, where indexes 0 to 607 are drawn or clamped. It stays null otherwise, and
     * the start paths test for that.
     */
    private List<Deal> deals;
    private LevelPicker levelPicker;
    /**
     * Created fresh in switchToGameScreen; nearly every method dereferences it, so they must run
     * after that call.
     */
    private SolitaireGame board;
    /**
     * Round type flags, saved with the board and reported in logs as gameType winning, daily or
     * random.
     */
    private boolean winningMode;
    private boolean dailyMode;
    /**
     * Seed triple of the daily round, saved as the year, month and day fields, joined into the
     * history key by pickNextDeal and used as the key of the daily counter.
     */
    private int seedHigh, seedMid, seedLow;
    public int penaltyScore = 0;
    /**
     * Starts at -1 and is only read and written through getLastIndex and setLastIndex.
     */
    private int activeSlot = -1;
    /**
     * Ids of up to 30 recent deals, oldest first, that the pickers refuse to draw again; persisted
     * as space-separated text by saveDailyState and read back in create.
     */
    private final ArrayDeque<String> recentDeals = new ArrayDeque<>();
    /**
     * Per-level deal lists from waste.dat or waste_bug.dat, where entry level-1 holds that level's
     * deals; null outside seed mode or when reading fails, which sends the start paths to
     * chooseSeed.
     */
    private List<LevelDeals> levelDeals;
    public Deal currentDeal;
    /**
     * Mirrors the history entries of gameStateBuilder: pickNextDeal searches this list, updates
     * both together, and saveDailyState writes only the builder to nowDaily.dat.
     */
    private List<HistoryEntry> dealHistory;
    private GameState.Builder gameStateBuilder = GameState.newBuilder();
    private boolean autoAdjust = false;
    /**
     * Filled lazily by getScale on first use.
     */
    private float scale = 1.2138f;
    /**
     * Set once difficulty has been lowered; persisted as has_degrade and restored in create for
     * seed mode. While true, a win raises the level only once cv_num, which this class only reads
     * or zeroes, reaches 5.
     */
    private boolean hasDegraded;
    private final ObjectMap<Integer, Integer> defaultThresholds;
    public final ObjectMap<Integer, Integer> altThresholds;
    /**
     * Upper bound on the deal index for each level, used by findDeal and both level pickers.
     */
    public ObjectMap<Integer, Integer> activeThresholds;
    private final GameContext gameContext;
    private GameAssets adLayer;
    private ButtonEffects overlayMenu;
    private AdsHandler adsHandler;
    private BoardView boardView;
    /**
     * Set by loadGameData and cleared by tryShowAds; while true, isAdShowing reports the ad screen
     * as showing.
     */
    private boolean adsPending;
    private boolean paused;
    private SessionTracker tutorialController;
    private GameStatsLogger musicController;
    private PolygonSpriteBatch assetManager;
    public static boolean hardModeEnabled;
    public static boolean horizontalLayout;

    /**
     * Static guard checked first by pause, dispose, resize and render; create sets it to false.
     */
    public static boolean destroyed;
    /**
     * Created in create and set to null in dispose.
     */
    public static SkeletonRenderer statistics;

    /**
     * Only fills the two threshold tables and stores the context; no asset, view or board exists
     * until create, loadGameData and switchToGameScreen run.
     */
    public GameScreen(GameContext gameContext) {
        // number of deals available per difficulty level
        defaultThresholds = new ObjectMap<>();
        defaultThresholds.put(1, 1999);
        defaultThresholds.put(2, 2000);
        defaultThresholds.put(3, 2000);
        defaultThresholds.put(4, 1466);
        defaultThresholds.put(5, 2000);
        defaultThresholds.put(6, 2000);
        defaultThresholds.put(7, 2000);
        defaultThresholds.put(8, 1849);
        defaultThresholds.put(9, 1484);
        defaultThresholds.put(10, 1111);
        altThresholds = new ObjectMap<>();
        altThresholds.put(1, 261);
        altThresholds.put(2, 328);
        altThresholds.put(3, 268);
        altThresholds.put(4, 267);
        altThresholds.put(5, 272);
        altThresholds.put(6, 278);
        altThresholds.put(7, 278);
        altThresholds.put(8, 275);
        altThresholds.put(9, 271);
        altThresholds.put(10, 271);
        // The alt table stays in force outside seed mode, because only the seed-mode branch of
        // loadGameData replaces it.
        activeThresholds = altThresholds;
        this.gameContext = gameContext;
    }

    /**
     * Maps a deal id to a difficulty level 1 to 10. The first letter gives a base (E 2, M 5, H 8,
     * any other 1) and the second character adds its digit minus one, so "M3..." gives 5 + 2 = 7.
     * Ids shorter than two characters give 1.
     */
    private int parseLevel(String dealId) {
        int length = dealId.length();
        if (length < 2) return 1;
        int sum;
        char ch = dealId.charAt(0);
        if (ch != 'E') {
            sum = ch == 'H' ? 8 : (ch == 'M' ? 5 : 1);
        } else {
            sum = 2;
        }
        // A second character below '1' can push the sum under 1, and a large one can pass 10, as
        // with "H9" giving 8 + 8 = 16, so the result is clamped.
        sum += dealId.charAt(1) - '1';
        return Math.min(10, Math.max(sum, 1));
    }

    /**
     * Resolves a stored id back to a Deal, or returns null when its index is out of range. Ids
     * starting with D index the flat deals list. Any other id indexes the level list from
     * parseLevel, with the number after the first two characters as a 1-based index.
     */
    private Deal findDeal(String dealId) {
        Deal deal = null;
        // Ids shorter than 6 characters are replaced by B10001, which parses to level 1 and index
        // 1, the first deal of that level.
        if (dealId.length() < 6) {
            dealId = "B10001";
        }
        if (dealId.charAt(0) == 'D') {
            // Integer.parseInt throws NumberFormatException on non-digit text, and that exception
            // reaches the caller.
            int value = Integer.parseInt(dealId.substring(2));
            // Numbers above 608 give null. 1 to 608 map to indexes 0 to 607 after the decrement,
            // and the clamp sends 0 or negatives to index 0.
            if (value > 608) return null;
            else {
                value--;
                deal = deals.get(MathUtils.clamp(value, 0, 607));
            }
        } else {
            int level = parseLevel(dealId);
            int index = Integer.parseInt(dealId.substring(2));
            // A level beyond the loaded list, or an index beyond the active threshold, leaves the
            // result null. The threshold replaces the file's own count whenever the map has that
            // level.
            if (level >= 1 && level <= levelDeals.size()) {
                int maxIndex = levelDeals.get(level - 1).getDealCount();
                if (activeThresholds.containsKey(level)) {
                    maxIndex = activeThresholds.get(level);
                }
                if (index >= 1 && index <= maxIndex) {
                    index--;
                    deal = levelDeals.get(level - 1).getDeal(MathUtils.clamp(index, 0, maxIndex - 1));
                }
            }
        }
        return deal;
    }

    /**
     * Rebuilds the board and round flags from the save the context opens. It returns false when
     * there is no save or reading fails, and a failed read clears the save so the next launch
     * starts a new game instead.
     */
    private boolean restoreGame() {
        InputStream stream = null;
        try {
            stream = gameContext.openInput();
            if (stream == null) return false;
            // In seed mode only the id of the last deal survives a launch, written by
            // saveGameState, so currentDeal is rebuilt with an id and no card list.
            if (gameContext.getFeatures().isSeedMode()) {
                SaveProto.Deal.Builder builder = SaveProto.Deal.newBuilder();
                builder.setId(AppPrefs.getInstance().getString("now_seed_id", ""));
                currentDeal = builder.build();
            }
            GameStateProto.GameState saveState = GameStateProto.GameState.parseFrom(stream);
            board.loadState(saveState.getCalvenex());
            winningMode = saveState.getWinningGame();
            dailyMode = saveState.getDailyChallenge();
            seedHigh = saveState.getYear();
            seedMid = saveState.getMonth();
            seedLow = saveState.getDay();
            // The penalty and view refresh come after loadState so the view shows the restored
            // board.
            board.setPenalty(getCardStyle().getVegasCumulativeScore());
            refreshView();
            getAudio().resetGame(false);
            if (getContext().getFeatures().isAutoStart()) {
                boardView.getScreen().resumeAutoPlay();
            }
            return true;
        } catch (IOException | RuntimeException io) {
            gameContext.clearSave();
            io.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e2) {
                }
            }
        }
        return false;
    }

    /**
     * Chooses the deal for a daily round. If history already maps the seed key to an id that
     * findDeal resolves, that deal is replayed. Otherwise a fresh deal is drawn and recorded under
     * the key, so the same triple yields the same deal on later calls.
     */
    private void pickNextDeal(boolean shuffle) {
        // Seeds are joined with a separator: 20, 5 and 3 give "20-5-3".
        String key = seedHigh + "-" + seedMid + "-" + seedLow;
        String value = null;
        // Linear scan; the first entry with a matching key wins.
        for (HistoryEntry entry : dealHistory) {
            if (key.equals(entry.getKey())) {
                value = entry.getValue();
                break;
            }
        }
        currentDeal = null;
        if (value != null) {
            currentDeal = findDeal(value);
        }
        if (currentDeal == null) {
            int limit, index;
            // Shuffle mode draws from the flat list; the loop redraws while the id is among the
            // recent ones.
            if (shuffle) {
                do {
                    index = MathUtils.random.nextInt(608);
                    currentDeal = deals.get(index);
                } while (recentDeals.contains(currentDeal.getId()));
            } else {
                AppPrefs appPrefs = AppPrefs.getInstance();
                Preferences prefs = appPrefs.prefs;
                int level = prefs.getInteger("now_difficulty_level", 1);
                int replays = prefs.getInteger("replay_num", 0);
                int nextLevel = level;
                // dailyMode still holds the previous round's value here, because startNewGame sets
                // it after the pick. A finished-with-moves, unlocked, non-daily round lowers the
                // level by one; unlike pickLevelDeal, this path never raises it.
                if (board.getMoveCount() > 0 && !dailyMode && !board.isScoreLocked()) {
                    prefs.putInteger("cv_num", 0);
                    if (level > 1) {
                        nextLevel = level - 1;
                    }
                }
                // replay_num lowers the level further: level 4 with replay_num 1 becomes max(4 - 1
                // - 1, 1) = 2, and both counters are zeroed.
                if (replays > 0) {
                    nextLevel = Math.max(nextLevel - replays - 1, 1);
                    prefs.putInteger("cv_num", 0);
                    prefs.putInteger("replay_num", 0);
                }
                // has_degrade is written only on the first lowering, then the new level and
                // counters are flushed to storage before drawing.
                if (nextLevel < level && !hasDegraded) {
                    prefs.putBoolean("has_degrade", true);
                    hasDegraded = true;
                }
                prefs.putInteger("now_difficulty_level", nextLevel);
                prefs.flush();
                // Draws a random index below the level's threshold until the id is outside
                // recentDeals; this ends only while the level offers such an id.
                do {
                    limit = activeThresholds.get(nextLevel);
                    index = MathUtils.random.nextInt(limit);
                    currentDeal = levelDeals.get(nextLevel - 1).getDeal(index);
                } while (recentDeals.contains(currentDeal.getId()));
            }
            // A key whose stored id no longer resolves is purged from both the builder and the
            // list. The builder is scanned backwards so a removal does not shift indexes still to
            // be visited.
            if (value != null) {
                String historyKey = value;
                List<HistoryEntry> entries = gameStateBuilder.getHistoryList();
                for (int idx = entries.size() - 1; idx >= 0; --idx) {
                    HistoryEntry entry = entries.get(idx);
                    if (historyKey.equals(entry.getValue())) {
                        gameStateBuilder.removeHistory(idx);
                    }
                }
                Iterator<HistoryEntry> iterator = dealHistory.iterator();
                while (iterator.hasNext()) {
                    HistoryEntry entry = iterator.next();
                    if (historyKey.equals(entry.getValue())) {
                        iterator.remove();
                    }
                }
            }
            // The builder and the list receive the same entry, which keeps them in step for
            // saveDailyState.
            HistoryEntry.Builder builder = HistoryEntry.newBuilder();
            builder.setKey(key);
            builder.setValue(currentDeal.getId());
            gameStateBuilder.addHistory(builder);
            dealHistory.add(builder.build());
        }
        // A replayed deal may already be in recentDeals, so its id is added only once, dropping
        // the oldest id when 30 are held.
        if (!recentDeals.contains(currentDeal.getId())) {
            if (recentDeals.size() >= 30) {
                recentDeals.removeFirst();
            }
            recentDeals.add(currentDeal.getId());
        }
        // Copies the deal's card list into the int array that the board's card order takes.
        int cardsListSize = currentDeal.getCardList().size();
        int[] order = new int[cardsListSize];
        for (int i = 0; i < cardsListSize; i++) {
            order[i] = currentDeal.getCardList().get(i);
        }
        board.getCardOrder().setOrder(order);
    }

    /**
     * Seed path used in Vegas mode or when no deal tables are loaded. 0 gives easy seeds for the
     * first 10 played games and regular seeds after that; 1 always gives easy seeds; any other
     * value reads the daily seed for the current triple. currentDeal is cleared so the logs carry
     * no deal id.
     */
    private int chooseSeed(int newGame) {
        int seed;
        if (newGame == 0) {
            seed = getPrefs().getPlayedCount() < 10 ? levelPicker.pickEasySeed() : levelPicker.pickSeed();
        } else if (newGame == 1) {
            seed = levelPicker.pickEasySeed();
        } else {
            seed = levelPicker.readDailySeed(seedHigh, seedMid, seedLow);
        }
        board.getStatistics().setSeed(seed);
        board.resetStatistics();
        if (currentDeal != null) currentDeal = null;
        return seed;
    }

    /**
     * Each release method nulls its field after releasing it, so a repeated call does nothing.
     */
    private void releaseAdLayer() {
        GameAssets layer = adLayer;
        if (layer != null) {
            layer.release();
            adLayer = null;
        }
    }

    private void releaseBoardView() {
        BoardView view = boardView;
        if (view != null) {
            view.dispose();
            boardView = null;
        }
    }

    /**
     * Also called at the end of switchToGameScreen, after which dispose finds adsHandler null and
     * skips it.
     */
    private void releaseBanner() {
        AdsHandler banner = adsHandler;
        if (banner != null) {
            banner.dispose();
            adsHandler = null;
        }
    }

    /**
     * Adjusts the difficulty level from the last round, then draws a deal at the new level. It
     * reads last_game_state, which every start path here sets to false right after choosing its
     * deal.
     */
    private void pickLevelDeal() {
        AppPrefs appPrefs = AppPrefs.getInstance();
        Preferences prefs = appPrefs.prefs;
        int currentLevel = prefs.getInteger("now_difficulty_level", 1);
        int extraEasierLevels = prefs.getInteger("replay_num", 0);
        boolean playedWell = prefs.getBoolean("last_game_state", false);
        int nextLevel = currentLevel;
        // No moves yet, or a daily round just left (dailyMode is not yet updated), keeps the level
        // and counters as they are.
        if (board.getMoveCount() <= 0 || dailyMode) {
            // no moves made or daily game: level stays
        } else {
            int cv = prefs.getInteger("cv_num", 0);
            // A round not marked as played well drops one level, down to a minimum of 1, and
            // zeroes cv_num; for example, level 1 stays 1.
            if (!playedWell) {
                nextLevel = currentLevel;
                if (currentLevel > 1) {
                    nextLevel = currentLevel - 1;
                }
                prefs.putInteger("cv_num", 0);
            } else {
                // A win keeps the level while cv_num is below 5 if difficulty was ever lowered or
                // more than 10 draw-one wins are counted. Otherwise the level rises by one, up to
                // 10, and cv_num is zeroed.
                if ((hasDegraded || prefs.getInteger("draw_one_won_total_num", 0) > 10) && cv < 5) {
                    nextLevel = currentLevel;
                } else {
                    nextLevel = currentLevel;
                    if (currentLevel < 10) {
                        nextLevel = currentLevel + 1;
                    }
                    prefs.putInteger("cv_num", 0);
                }
            }
        }
        // Pending replays lower the level further: level 6 with replay_num 2 becomes max(6 - 2 -
        // 1, 1) = 3.
        if (extraEasierLevels > 0) {
            nextLevel = Math.max(nextLevel - extraEasierLevels - 1, 1);
            prefs.putInteger("cv_num", 0);
            prefs.putInteger("replay_num", 0);
        }
        // The first lowering sets has_degrade in prefs and the field; later lowerings leave it as
        // is.
        if (nextLevel < currentLevel && !hasDegraded) {
            prefs.putBoolean("has_degrade", true);
            hasDegraded = true;
        }
        prefs.putInteger("now_difficulty_level", nextLevel);
        prefs.flush();
        // Redraws below the level's threshold until the id is not among the recent ones; this ends
        // only while the level has such an id.
        do {
            int bound = activeThresholds.get(nextLevel);
            int dealIndex = MathUtils.random.nextInt(bound);
            currentDeal = levelDeals.get(nextLevel - 1).getDeal(dealIndex);
        } while (recentDeals.contains(currentDeal.getId()));
        // Keeps at most 30 ids by dropping the oldest before adding.
        if (recentDeals.size() >= 30) {
            recentDeals.removeFirst();
        }
        recentDeals.add(currentDeal.getId());
        int cards = currentDeal.getCardList().size();
        int i = 0;
        int[] order = new int[cards];
        while (i < cards) {
            order[i] = currentDeal.getCardList().get(i);
            ++i;
        }
        board.getCardOrder().setOrder(order);
    }

    /**
     * Draw-three path that skips history and difficulty: it draws from the flat list until the id
     * is not recent, then updates recentDeals and the board order as pickLevelDeal does.
     */
    private void pickRandomDeal() {
        do {
            int index = MathUtils.random.nextInt(608);
            currentDeal = deals.get(index);
        } while (recentDeals.contains(currentDeal.getId()));
        if (recentDeals.size() >= 30) {
            recentDeals.removeFirst();
        }
        recentDeals.add(currentDeal.getId());
        int cards = currentDeal.getCardList().size();
        int i = 0;
        int[] order = new int[cards];
        while (i < cards) {
            order[i] = currentDeal.getCardList().get(i);
            ++i;
        }
        board.getCardOrder().setOrder(order);
    }

    /**
     * Closes the current round before another starts. Stats, the tutorial round count and the
     * game-end log are written only when the board's score is not locked, while the move event
     * fires in every case; restart is passed on to the end log.
     */
    private void endRound(boolean restart) {
        if (!board.isScoreLocked()) {
            getCardStyle().recordGame(board);
            getTutorial().recordRound();
            getTracker().logGameEnd(restart);
        }
        getEvents().onMoveMade();
    }

    /**
     * Writes the board state and round flags as a GameStateProto to the context's output, which
     * restoreGame reads back.
     */
    private void saveGameState() {
        OutputStream out = null;
        try {
            out = gameContext.openOutput();
            // Seed mode also stores the current deal id in prefs as now_seed_id, the only deal
            // information restoreGame recovers.
            if (gameContext.getFeatures().isSeedMode()) {
                if (currentDeal != null) {
                    AppPrefs.getInstance().putString("now_seed_id", currentDeal.getId());
                }
            }
            GameStateProto.GameState.GameStateBuilder builder = GameStateProto.GameState.newBuilder();
            builder.setCalvenex(board.saveState());
            if (winningMode) {
                builder.setWinningGame(true);
            }
            // The date fields are written only for daily rounds.
            if (dailyMode) {
                builder.setDailyChallenge(true);
                builder.setYear(seedHigh);
                builder.setMonth(seedMid);
                builder.setDay(seedLow);
            }

            GameStateProto.GameState save = builder.build();
            save.writeTo(out);

            out.flush();
        } catch (IOException io) {
            io.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e2) {
                }
            }
        }
    }

    /**
     * Persists the seed-mode data: recent ids into prefs, deal history into nowDaily.dat in local
     * storage, and mission and level progress when those modules are ready.
     */
    private void saveDailyState() {
        StringBuilder joiner = new StringBuilder();
        Iterator iterator = recentDeals.iterator();

        // Each id is followed by a space, so "B1 E2 " holds two ids and create can split on spaces
        // without a special case for the last one.
        while (iterator.hasNext()) {
            String s = (String) iterator.next();
            joiner.append(s).append(" ");
        }

        AppPrefs.getInstance().putString("save_before_game", joiner.toString());
        // The history file is written only once an entry exists; createNewFile runs when it is
        // missing.
        if (this.gameStateBuilder.getHistoryCount() > 0) {
            File file2 = new File(Gdx.files.getLocalStoragePath() + "nowDaily.dat");
            BufferedOutputStream out = null;

            try {
                if (file2.exists() || file2.createNewFile()) {
                    out = new BufferedOutputStream(new FileOutputStream(file2));
                    this.gameStateBuilder.build().writeTo(out);
                }
            } catch (IOException writeError) {
                writeError.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }

            }
        }

        if (MissionModule.isActive()) {
            MissionModule.getInstance().getMission().save();
        }

        if (LevelManager.isReady()) {
            LevelManager.getInstance().save();
        }
    }

    /**
     * Skipped after destruction. While the ad screen is showing, no board save is written; a
     * locked score clears the save so that round is not restored on the next launch.
     */
    @Override
    public void pause() {
        if (destroyed) return;
        super.pause();
        paused = true;
        if (!isAdShowing()) {
            if (!board.isScoreLocked()) {
                saveGameState();
            } else {
                gameContext.clearSave();
            }
        }
        getEvents().onPause();
        tutorialController.saveState();
        if (gameContext.getFeatures().isSeedMode()) {
            saveDailyState();
        }
    }

    /**
     * Clears the paused flag and forwards the resume to the session events and the tutorial.
     */
    @Override
    public void resume() {
        super.resume();
        paused = false;
        getEvents().onResume();
        tutorialController.onUpdate();
    }

    /**
     * Tears down in order: the superclass, session events, tutorial, the sprite batch, then the
     * banner, board view and ad layer. Any Exception or Error is printed rather than thrown.
     */
    @Override
    public void dispose() {
        if (destroyed) return;
        try {
            super.dispose();
            getEvents().onStop();
            tutorialController.onStop();
            assetManager.dispose();
            releaseBanner();
            releaseBoardView();
            releaseAdLayer();
            GameScreen.statistics = null;
        } catch (Exception | Error e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void resize(int width, int height) {
        if (destroyed) return;
        super.resize(width, height);
    }

    /**
     * True only when no Vegas, draw-three or draw-one game is counted, allWon(0, 0, 0) is 0, and
     * the background, card face and card back options are all 0.
     */
    public boolean isFreshInstall() {
        if (getCardStyle().getVegasPlayed() != 0) {
            return false;
        }
        if (getCardStyle().getDrawThreePlayed() != 0) {
            return false;
        }
        if (getCardStyle().getDrawOnePlayed() != 0) {
            return false;
        }
        if (AppPrefs.getInstance().allWon(0, 0, 0) != 0) {
            return false;
        }
        if (getOptions().getBackground() != 0) {
            return false;
        }
        if (getOptions().getCardFace() != 0) {
            return false;
        }
        if (getOptions().getCardBack() != 0) {
            return false;
        }
        return true;
    }

    /**
     * Options load before initFirstRun, which reads them through isFreshInstall. The ad screen
     * becomes the first screen; switchToGameScreen later replaces it with the board view.
     */
    @Override
    public void create() {
        getEvents().onStart(this);
        getOptions().load();
        GameScreen.statistics = new SkeletonRenderer();
        assetManager = new PolygonSpriteBatch();
        adLayer = new GameAssets(this);
        adLayer.createBackground();
        adsHandler = new AdsHandler(this, assetManager);
        setScreen(adsHandler);
        tutorialController = new SessionTracker(this);
        musicController = new GameStatsLogger(this);
        initFirstRun();
        if (gameContext.getFeatures().isSeedMode()) {
            hasDegraded = AppPrefs.getInstance().getBoolean("has_degrade", false);
            String str = AppPrefs.getInstance().getString("save_before_game", "");
            // Cuts an id at each space; text after the last space is ignored, which matches the
            // trailing space saveDailyState writes.
            if (!str.isEmpty()) {
                int lastIndex = 0;
                int index = 0;
                for (int size = str.length(); index < size; ++index) {
                    if (str.charAt(index) == ' ') {
                        recentDeals.add(str.substring(lastIndex, index));
                        lastIndex = index + 1;
                    }
                }
            }

        }
        destroyed = false;
        MissionModule.init(this);
        LevelManager.init(this);
    }

    /**
     * Synchronized, so only one thread at a time runs a frame on this instance; it returns early
     * once destroyed is set.
     */
    @Override
    public synchronized void render() {
        if (destroyed) return;
        super.render();
        // The menu exists only after loadGameData, hence the null check.
        if (overlayMenu != null) overlayMenu.tickCooldown();
        tutorialController.update();
    }

    /**
     * Records first-launch values once each: firstVersionCode, chosen by isFreshInstall, and
     * firstTime in epoch milliseconds. Whenever GameUtils.startTime is later than the stored
     * lastPlayDayZero, it stores the new value, adds one to signInGameDays and tracks LogIn as
     * first, second, or third for the third and every later day.
     */
    public void initFirstRun() {
        if (AppPrefs.getInstance().getInt("firstVersionCode", 0) == 0) {
            if (isFreshInstall()) {
                AppPrefs.getInstance().putInt("firstVersionCode", 35);
            } else {
                AppPrefs.getInstance().putInt("firstVersionCode", 20);
            }
        }

        if (AppPrefs.getInstance().getLong("firstTime", 0L) == 0L) {
            AppPrefs.getInstance().putLong("firstTime", System.currentTimeMillis());
        }

        long now = GameUtils.startTime;
        if (now > AppPrefs.getInstance().getLong("lastPlayDayZero", 0L)) {
            AppPrefs.getInstance().putLong("lastPlayDayZero", now);
            int signInDays = AppPrefs.getInstance().getInt("signInGameDays", 0);
            AppPrefs.getInstance().putInt("signInGameDays", signInDays + 1);
            if (AppPrefs.getInstance().getInt("signInGameDays", 0) == 1) {
                getContext().trackEvent("LogIn", "first");
                getContext().trackLevel("LogIn", "first");
            } else if (AppPrefs.getInstance().getInt("signInGameDays", 0) == 2) {
                getContext().trackEvent("LogIn", "second");
                getContext().trackLevel("LogIn", "second");
            } else {
                getContext().trackEvent("LogIn", "third");
                getContext().trackLevel("LogIn", "third");
            }
        }
    }

    /**
     * Loads assets and data before the board screen appears. adsPending is set first so
     * isAdShowing reports true until tryShowAds finishes the ad screen.
     */
    public void loadGameData() {
        adsPending = true;
        adLayer.load();
        InputStream waste = null, daily = null, replace = null;
        overlayMenu = new ButtonEffects(this);
        if (gameContext.getFeatures().isDemo()) {
            if (MissionModule.getInstance() != null && MissionModule.getInstance().getMission() != null) {
                MissionModule.getInstance().getMission().load();
            }
            LevelManager levels = LevelManager.getInstance();
            if (levels != null) {
                levels.load();
            }
        }
        boardView = new BoardView(this, assetManager);
        getServices().load();
        getPrefs().load();
        levelPicker = new LevelPicker();
        levelPicker.loadSeeds();
        if (gameContext.getFeatures().isSeedMode()) {
            // Three reads in sequence: the level deals, the optional daily history, then the flat
            // deal list. An IOException stops the rest, so any later field stays null.
            try {
                waste = openWasteStream();
                LevelFile levelFile = LevelFile.parseFrom(waste);
                levelDeals = levelFile.getLevelsList();
                daily = openDailyStream();
                if (daily != null) {
                    GameState state = GameState.parseFrom(daily);
                    dealHistory = new ArrayList<>(state.getHistoryList());
                    gameStateBuilder = GameState.newBuilder(state);
                } else {
                    dealHistory = new ArrayList<>();
                    gameStateBuilder = GameState.newBuilder();
                }
                replace = openReplaceStream();
                LevelDeals levelDeal = LevelDeals.parseFrom(replace);
                deals = levelDeal.getDealList();
            } catch (IOException io) {
                io.printStackTrace();
            } finally {
                // A null dealHistory means the history was never read, including when an earlier
                // read failed. The daily file is then deleted and empty history started, so
                // pickNextDeal can always iterate it.
                if (dealHistory == null) {
                    deleteDailyFile();
                    dealHistory = new ArrayList<>();
                    gameStateBuilder = GameState.newBuilder();
                }
                try {
                    if (waste != null) waste.close();
                    if (daily != null) daily.close();
                    if (replace != null) replace.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                // The threshold table follows isWasteBug, matching the waste file openWasteStream
                // chose.
                activeThresholds = gameContext.getFeatures().isWasteBug() ? altThresholds : defaultThresholds;
            }
        }
    }

    /**
     * Returns null when no daily file exists, which loadGameData treats as empty history.
     */
    public InputStream openDailyStream() {
        FileHandle file = Gdx.files.local("nowDaily.dat");
        return file.exists() ? new BufferedInputStream(file.read()) : null;
    }

    /**
     * Later calls return at the first line, because releaseBanner at the end nulls adsHandler and
     * only create sets it. A new board is created before any restore or start, since those paths
     * use it.
     */
    public void switchToGameScreen() {
        if (adsHandler == null) return;
        System.out.println("SampleAds change game screen");
        board = new SolitaireGame();
        setScreen(boardView);
        if (restoreGame()) {
            tutorialController.recordLaunch();
        } else if (gameContext.getFeatures().isSeedMode()) {
            int best = AppPrefs.getInstance().getInt("won_total_num", 0);
            if (best <= 0) {
                startDemoGame();
            } else {
                continueOrStart();
            }
        } else {
            continueOrStart();
        }
        releaseBanner();
        musicController.logEnterGame();
    }

    /**
     * Zeroes the ad menu hold and the audio reset interval. getAudio goes through boardView, so
     * its exceptions, such as before loadGameData, are ignored.
     */
    public void muteAudio() {
        AdsHandler a = adsHandler;
        if (a != null) {
            a.getMenu().setHoldDuration(0.0f);
        }
        try {
            getAudio().setResetInterval(0.0f);
        } catch (Exception e) {
        }
    }

    /**
     * Starts a daily round for the given seed triple. The triple is stored before the deal is
     * chosen because pickNextDeal and chooseSeed(2) read it. Hints are always enabled and Vegas
     * scoring is off.
     */
    public void startNewGame(int seedHigh, int seedMid, int seedLow) {
        endRound(false);
        AppPrefs.getInstance().putBoolean("last_game_state", false);
        this.seedHigh = seedHigh;
        this.seedMid = seedMid;
        this.seedLow = seedLow;
        if (getOptions().isDrawThree() && deals != null) {
            pickNextDeal(true);
        } else {
            if (levelDeals != null) {
                pickNextDeal(false);
            } else {
                chooseSeed(2);
            }
        }
        board.reset();
        board.setDrawSize(getOptions().isDrawThree() ? 3 : 1);
        board.setHintsEnabled(true);
        board.setVegas(false);
        board.setLenient(getOptions().isVegasCumulative());
        board.setPenalty(getCardStyle().getVegasCumulativeScore());
        winningMode = false;
        dailyMode = true;
        this.seedHigh = seedHigh;
        this.seedMid = seedMid;
        this.seedLow = seedLow;
        refreshView();
        // Reset interval is 0 with auto-hint and 0.5 otherwise, then forced to 0 when the tutorial
        // cannot show an ad or hints are not allowed; restartGame, startNextGame and retryGame use
        // the same sequence.
        getAudio().setResetInterval(tutorialController.isAutoHint() ? 0.0F : 0.5F);
        if (!tutorialController.canShowAd() || !getContext().isHintAllowed()) {
            getAudio().setResetInterval(0.0F);
        }
        getAudio().setResetPending(true);
        getAudio().resetGame(true);
        tutorialController.start();
        logLevelStart();
        gameContext.onGameStarted();
        gameContext.logProperty("play_view", horizontalLayout ? "horizontal" : "vertical");
    }

    /**
     * Called from loadGameData when the history could not be read.
     */
    public void deleteDailyFile() {
        FileHandle liveFile = Gdx.files.local("nowDaily.dat");
        if (liveFile.exists()){
            liveFile.delete();
        }
    }

    /**
     * Starts a fixed draw-one deal whose card order is chosen by isWasteBug. The id B10414 is put
     * in recentDeals and currentDeal, so logs report it and the pickers will not draw it again
     * soon.
     */
    public void startDemoGame() {
        if (getContext().getFeatures().isWasteBug()) {
            board.getCardOrder().setOrder(new int[]{50, 38, 32, 12, 43, 9, 39, 36, 40, 4, 24, 6, 22, 17, 28, 14, 5, 21, 41, 0, 3, 46, 48, 10, 51, 2, 45, 47, 1, 33, 13, 25, 20, 42, 11, 27, 7, 26, 49, 19, 34, 8, 18, 15, 30, 23, 44, 35, 31, 29, 37, 16});
        } else {
            board.getCardOrder().setOrder(new int[]{49, 13, 29, 27, 18, 7, 11, 26, 31, 25, 37, 9, 14, 47, 44, 5, 3, 19, 35, 38, 23, 43, 2, 15, 22, 39, 20, 0, 40, 33, 6, 34, 28, 32, 1, 4, 16, 36, 24, 51, 8, 42, 21, 10, 46, 45, 12, 41, 17, 30, 48, 50});
        }

        board.reset();
        board.setDrawSize(1);
        board.setHintsEnabled(getOptions().isTimedMode());
        winningMode = true;
        refreshView();
        getAudio().setResetPending(true);
        getAudio().resetGame(true);
        recentDeals.add("B10414");
        Deal.Builder deal = Deal.newBuilder();
        deal.setId("B10414");
        currentDeal = deal.build();
        gameContext.logProperty("play_view", horizontalLayout ? "horizontal" : "vertical");
    }

    /**
     * Resets the level streak when the round being left has moves, an unlocked score and no
     * auto-finish available, then starts the next winning round.
     */
    public void continueOrStart() {
        if (LevelManager.isReady() && !board.isScoreLocked() &&! board.isCanAutoFinish() && board.getMoveCount() > 0) {
            LevelManager.getInstance().resetStreak();
        }
        startNextGame();
    }

    /**
     * Starts a random round. Vegas mode uses chooseSeed(0); otherwise draw-three with deals loaded
     * uses the flat list, then level deals, then chooseSeed(0). Vegas scoring follows the option,
     * and both winningMode and dailyMode become false.
     */
    public void restartGame() {
        endRound(false);
        if (getOptions().isVegasMode()) {
            chooseSeed(0);
        } else {
            if (getOptions().isDrawThree() && deals != null) {
                pickRandomDeal();
            } else {
                if (levelDeals != null) {
                    pickLevelDeal();
                } else {
                    chooseSeed(0);
                }
            }
        }
        AppPrefs.getInstance().putBoolean("last_game_state", false);
        board.reset();
        board.setDrawSize(getOptions().isDrawThree() ? 3 : 1);
        board.setHintsEnabled(getOptions().isTimedMode());
        board.setVegas(getOptions().isVegasMode());
        board.setLenient(getOptions().isVegasCumulative());
        board.setPenalty(getCardStyle().getVegasCumulativeScore());
        winningMode = false;
        dailyMode = false;
        refreshView();
        getAudio().setResetInterval(tutorialController.isAutoHint() ? 0.0F : 0.5F);
        if (!tutorialController.canShowAd() || !getContext().isHintAllowed()) {
            getAudio().setResetInterval(0.0F);
        }
        getAudio().setResetPending(true);
        getAudio().resetGame(true);
        tutorialController.start();
        logLevelStart();
        gameContext.onGameStarted();
        gameContext.logProperty("play_view", horizontalLayout ? "horizontal" : "vertical");
    }

    /**
     * Vegas mode hands the whole start to restartGame. Otherwise this matches restartGame, except
     * that the fallback is chooseSeed(1), Vegas scoring is off and winningMode becomes true.
     */
    public void startNextGame() {
        if (getOptions().isVegasMode()) {
            restartGame();
            return;
        }
        endRound(false);
        if (getOptions().isDrawThree() && deals != null) {
            pickRandomDeal();
        } else {
            if (levelDeals != null) {
                pickLevelDeal();
            } else {
                chooseSeed(1);
            }
        }
        AppPrefs.getInstance().putBoolean("last_game_state", false);
        board.reset();
        board.setDrawSize(getOptions().isDrawThree() ? 3 : 1);
        board.setHintsEnabled(getOptions().isTimedMode());
        board.setVegas(false);
        board.setLenient(getOptions().isVegasCumulative());
        board.setPenalty(getCardStyle().getVegasCumulativeScore());
        winningMode = true;
        dailyMode = false;
        refreshView();
        getAudio().setResetInterval(tutorialController.isAutoHint() ? 0.0F : 0.5F);
        if (!tutorialController.canShowAd() || !getContext().isHintAllowed()) {
            getAudio().setResetInterval(0.0F);
        }
        getAudio().setResetPending(true);
        getAudio().resetGame(true);
        tutorialController.start();
        logLevelStart();
        gameContext.onGameStarted();
        gameContext.logProperty("play_view", horizontalLayout ? "horizontal" : "vertical");
    }

    /**
     * Runs the achievement check on the audio screen only when getAudio returns one.
     */
    public void stopMusic() {
        if (getAudio() != null) {
            getAudio().checkAchievement();
        }
    }

    /**
     * Replays the same card order: no deal is picked, the round ends with restart set, and a
     * levelExit marked restart is logged before the reset. Modes and currentDeal are left as they
     * were.
     */
    public void retryGame() {
        endRound(true);
        logLevelExit(true);
        board.reset();
        board.setPenalty(getCardStyle().getVegasCumulativeScore());
        refreshView();
        getAudio().setResetInterval(tutorialController.isAutoHint() ? 0.0F : 0.5F);
        if (!tutorialController.canShowAd() || !getContext().isHintAllowed()) {
            getAudio().setResetInterval(0.0F);
        }
        getAudio().setResetPending(true);
        getAudio().resetGame(true);
        tutorialController.start();
        logLevelStart();
    }

    /**
     * Does nothing once adsPending is cleared. Before 4.5 seconds have elapsed on the ad menu, it
     * only raises that menu's minimum duration and returns; after that, it clears adsPending,
     * loads the tutorial state and marks the menu as finishing.
     */
    public void tryShowAds() {
        if (!adsPending) return;
        if (adsHandler.getMenu().getElapsed() < 4.5f) {
            adsHandler.getMenu().setMinDuration(4.5f);
            return;
        }
        adsPending = false;
        System.out.println("SampleAds show ads");
        tutorialController.loadState();
        adsHandler.getMenu().setFinishing(true);
    }

    /**
     * Linear search of piles 0 to 12 for the card id; returns the first pile that holds it, or -1.
     */
    public int findStackIndex(int cardId) {
        int i = 0;
        while (i <= 12) {
            Pile pile = board.getPile(i);
            int cardIdx = 0;
            while (cardIdx < pile.getSize()) {
                int card = pile.cardAt(cardIdx);
                if (cardId == card) {
                    return i;
                }
                ++cardIdx;
            }
            ++i;
        }
        return -1;
    }

    /**
     * Sends two events: levelExit with mode, deal, result, score, moves, time and games played,
     * then levelExit2 with the draw mode and autoAdjust. autoAdjust is cleared afterwards, so each
     * time it is set it is reported once.
     */
    public void logLevelExit(boolean replay) {
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(new Pair("gameType", winningMode ? "winning" : (dailyMode ? "daily" : "random")));
        params.add(new Pair("vegas_mode", !getOptions().isVegasMode() ? "false" : (!getOptions().isVegasCumulative() ? "vegas" : "cumulative")));
        params.add(new Pair("time_mode", getOptions().isTimedMode() ? "time" : "false"));
        if (currentDeal != null) {
            params.add(new Pair<>("dealID", currentDeal.getId()));
            params.add(new Pair<>("dealLevel", Integer.toString(parseLevel(currentDeal.getId()))));
        }
        // A locked score reports win even on a replay; otherwise replay gives restart and anything
        // else gives loss.
        params.add(new Pair("result", board.isScoreLocked() ? "win" : (replay ? "restart" : "loss")));
        // Timed mode reports the score only for a locked board and "0" otherwise, Vegas reports
        // the best score, and other modes send no score.
        if (getOptions().isTimedMode()) {
            params.add(new Pair("score", board.isScoreLocked() ? Integer.toString(board.getScore()) : "0"));
        } else if (getOptions().isVegasMode()) {
            params.add(new Pair("score", Integer.toString(board.getBestScore())));
        }
        params.add(new Pair("move", Integer.toString(board.getMoveCount())));
        params.add(new Pair("time_cost", Integer.toString(board.getElapsedSeconds())));
        params.add(new Pair<>("statisticsGamesPlayed", getStatsKey()));
        gameContext.logEvents("levelExit", params);
        params.clear();
        params.add(new Pair<>("draw_mode", board.getDrawSize() == 1 ? "draw1" : "draw3"));
        params.add(new Pair<>("auto_adjust", autoAdjust ? "true" : "false"));
        autoAdjust = false;
        gameContext.logEvents("levelExit2", params);
    }

    /**
     * Same mode and deal fields as levelExit, plus the games-played count and draw mode, sent
     * before any moves exist.
     */
    public void logLevelStart() {
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(new Pair<>("gameType", winningMode ? "winning" : (dailyMode ? "daily" : "random")));
        params.add(new Pair<>("vegas_mode", getOptions().isVegasMode() ? (getOptions().isVegasCumulative() ? "cumulative" : "vegas") : "false"));
        params.add(new Pair<>("time_mode", getOptions().isTimedMode() ? "time" : "false"));
        if (currentDeal != null) {
            params.add(new Pair<>("dealID", currentDeal.getId()));
            params.add(new Pair<>("dealLevel", Integer.toString(parseLevel(currentDeal.getId()))));
        }

        params.add(new Pair<>("statisticsGamesPlayed", getStatsKey()));
        params.add(new Pair<>("draw_mode", board.getDrawSize() == 1 ? "draw1" : "draw3"));
        gameContext.logEvents("levelStart", params);
    }

    /**
     * Daily mode only, otherwise IllegalStateException. Stores the index in the counter keyed by
     * the seed triple, which getDealIndex reads back.
     */
    public void saveDealIndex(int dealIndex) {
        if (!isDaily()) {
            throw new IllegalStateException();
        }
        getContext().getCounter().setCountForDate(seedHigh, seedMid, seedLow, dealIndex);
    }

    /**
     * isLocked always returns false here, so this yields penaltyScore as a float.
     */
    public float getPenalty() {
        return !isLocked() ? penaltyScore : 0.0f;
    }

    /**
     * Converts the screen to design units, scaled by the context density. It is computed on the
     * first call and kept afterwards.
     */
    public float getScale() {
        // 1.2138 marks a scale that has not been computed yet
        if (Math.abs(scale - 1.2138f) < 0.001f) {
            float designWidth = BoardActor.designWidth;
            float designHeight = BoardActor.designHeight;
            float screenWidth = Gdx.graphics.getWidth();
            float screenHeight = Gdx.graphics.getHeight();
            // Screens with a height/width ratio at or above the design's fit by width, others by
            // height. With a 1000x2000 screen and a 500x800 design, 2.0 is not below 1.6, so the
            // factor is 500 / 1000 = 0.5 before density.
            float scale2 = screenHeight / screenWidth < designHeight / designWidth
                    ? designHeight / screenHeight
                    : designWidth / screenWidth;
            scale = gameContext.getDensity() * scale2;
        }
        return scale;
    }

    /**
     * Wraps the two pairs in a list and logs them as one ui_interaction event.
     */
    public void logUiInteraction(Pair<String, String> p1, Pair<String, String> p2) {
        ArrayList<Pair<String, String>> list = new ArrayList<>(2);
        list.add(p1);
        list.add(p2);
        gameContext.logEvents("ui_interaction", list);
    }

    /**
     * Sums the sizes of piles 8 to 11 and caps the sum at 1, so it yields 0 when they are all
     * empty and 1 otherwise.
     */
    public int foundationCount() {
        int sum = 0;
        for (int i = 8; i <= 11; i++) {
            sum += board.getPile(i).getSize();
        }
        return Math.min(1, sum);
    }

    public int getDealIndex() {
        if (!isDaily()) {
            throw new IllegalStateException();
        }
        return getContext().getCounter().getCountForDate(seedHigh, seedMid, seedLow);
    }

    public SessionTracker getTutorial() {
        return tutorialController;
    }

    /**
     * Pushes the board view's menu screen; every start and restore path calls it after resetting
     * the board.
     */
    public void refreshView() {
        boardView.pushMenuScreen();
    }

    public GameAssets getAdLayer() {
        return adLayer;
    }

    public ButtonEffects getMenu() {
        return overlayMenu;
    }

    /**
     * Constant false; getPenalty depends on it.
     */
    public boolean isLocked() {
        return false;
    }

    public GameContext getContext() {
        return gameContext;
    }

    public SettingsStore getSettings() {
        return gameContext.getSettingsStore();
    }

    public int getSeedLow() {
        return seedLow;
    }

    public DialogManager getBoardPanel() { return boardView.getGameScreen(); }

    public HighScoreBoard getServices() {
        return gameContext.getHighScores();
    }

    public SolitaireGame getBoard() {
        return board;
    }

    /**
     * Audio calls go through the board view's screen, so they need boardView from loadGameData.
     */
    public GameScreen2 getAudio() {
        return boardView.getScreen();
    }

    public void openScreen(int offset) {
        boardView.restoreGame(offset);
    }

    /**
     * Played-game count for the active mode, as a decimal string: Vegas first, then draw-three,
     * then draw-one.
     */
    public String getStatsKey() {
        SettingsStore opts = gameContext.getSettingsStore();
        StatsTracker stats = gameContext.getStatsTracker();
        int played;
        if (opts.isVegasMode()) {
            played = stats.getVegasPlayed();
        } else {
            if (opts.isDrawThree()) {
                played = stats.getDrawThreePlayed();
            } else {
                played = stats.getDrawOnePlayed();
            }
        }
        return "" + played;
    }

    public StatsStore getPrefs() {
        return gameContext.getStatsStore();
    }

    public int getSeedMid() {
        return seedMid;
    }

    public int getLastIndex() {
        return activeSlot;
    }

    public SessionTracker2 getEvents() {
        return gameContext.getSessionTracker();
    }

    public SettingsStore getOptions() {
        return gameContext.getSettingsStore();
    }

    public StatsTracker getCardStyle() {
        return gameContext.getStatsTracker();
    }

    public int getSeedHigh() {
        return seedHigh;
    }

    public boolean isAutoAdjust() {
        return autoAdjust;
    }

    public boolean isDaily() {
        return dailyMode;
    }

    public boolean isWinning() {
        return winningMode;
    }

    public void setAutoAdjust(boolean value) {
        autoAdjust = value;
    }

    public void setLastIndex(int slot) {
        activeSlot = slot;
    }

    public void setBoardMargin(int margin) {
        boardView.startGame(margin);
    }

    public BoardActor getCurrentScreen() {
        return boardView.currentScreen();
    }

    public void showDialog(int screenIndex) {
        boardView.showScreen(screenIndex);
    }

    /**
     * True only while penaltyScore is positive.
     */
    public boolean hasUndo() {
        return penaltyScore > 0;
    }

    /** True between pause() and resume(). */
    public boolean isPaused() {
        return paused;
    }

    /** A move has been made and the game is not won yet. */
    public boolean isGameInProgress() {
        return board.getMoveCount() > 0 && !board.isScoreLocked();
    }

    /**
     * Internal asset chosen by isWasteBug, matching the threshold table loadGameData selects; the
     * caller closes the stream.
     */
    public InputStream openWasteStream() {
        return new BufferedInputStream(Gdx.files.internal(gameContext.getFeatures().isWasteBug() ? "waste_bug.dat" : "waste.dat").read());
    }

    public InputStream openReplaceStream() {
        return new BufferedInputStream(Gdx.files.internal("replace.dat").read());
    }

    public GameStatsLogger getTracker() {
        return musicController;
    }

    /**
     * True while the ad screen is current, or from loadGameData until tryShowAds clears
     * adsPending; pause uses it to skip saving the board.
     */
    public boolean isAdShowing() {
        return getScreen() == adsHandler || adsPending;
    }

}
