/*
 * Tracks the player's level, experience and personal bests across games, and turns each finished
 * game into an experience reward. init creates the single instance. load fills it from a bundled
 * level table and from stored preferences. save writes it back only once isReady holds.
 * completeLevel drives the flow: it advances the winning streak, grantRewards compares the board's
 * score, time and move count with the stored bests for the current mode and totals the bonuses,
 * and addExp spends that total, carrying any surplus into the following levels. The LevelPanel
 * created in load reads level and exp back from this instance to draw its bar.
 */
package game.level;

import app.calvenex.AppPrefs;
import app.proto.GameScreen;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

public class LevelManager {

    /**
     * Set only by a load that finishes without an exception, and cleared by release; isReady
     * requires it, so save writes nothing until a load has succeeded.
     */
    private static boolean loaded;
    private static LevelManager instance;
    /**
     * Breakdown of the last reward: index 0 base, 1 new score, 2 new move count, 3 new time, 4
     * streak bonus. The base flag is true only for the 20-point base; with the 10-point base only
     * the amount is filled in.
     */
    public boolean[] rewardFlags = new boolean[]{false, false, false, false, false};
    /**
     * Amounts for each slot of rewardFlags; grantRewards clears both arrays before filling them,
     * so slots without a bonus read false and 0.
     */
    public int[] rewardAmounts = new int[]{0, 0, 0, 0, 0};
    private final GameScreen game;
    /**
     * Fallback for any level number outside the loaded table, including before load or when the
     * table is empty; it asks 20 exp to finish.
     */
    private final LevelInfo beginnerLevel = new LevelInfo(1, 20L, 0L, "Beginner");
    private int level;
    private long exp;
    /**
     * Seven best scores, higher is better: 0 and 1 standard untimed and timed, 2 and 3 draw-three
     * untimed and timed, 4 and 5 Vegas and cumulative Vegas, 6 daily.
     */
    private int[] highScores;
    /**
     * Four best times, lower is better, indexed 0 standard, 1 draw-three, 2 Vegas, 3 daily;
     * Integer.MAX_VALUE means no record yet, so any recorded time beats it.
     */
    private int[] highTimes;
    /**
     * Four lowest move counts with the same indexes as highTimes; unlike times, they are compared
     * in both timed and untimed games.
     */
    private int[] highMoves;
    /**
     * Consecutive completed games since the last resetStreak; completeLevel sets
     * winningStreakActive from the second one, and grantRewards consumes that flag to pay one
     * streak bonus.
     */
    private int winningStreak;
    private boolean winningStreakActive;
    private LevelInfo[] levels;
    /**
     * Total from the last grantRewards, handed to addExp by completeLevel.
     */
    private int reward;
    /**
     * True after advanceLevel, or after addExp has moved up at least one level; LevelPanel reads
     * it and clears it to choose its level-up animation.
     */
    private boolean levelChanged;
    private LevelPanel panel;
    /**
     * Set by addExp when exp was already at the level-100 requirement before adding;
     * LevelPanel.applyScoreChange then draws nothing.
     */
    private boolean maxLevelReached;

    private LevelManager(GameScreen game) {
        this.game = game;
    }

    /**
     * Updates the best for the finished game's mode and computes reward and its breakdown. The
     * mode checks run in a fixed order, so a draw-three game counts as draw-three even if Vegas or
     * daily is also set. Score must be strictly higher and moves strictly lower, and time counts
     * only in timed mode. Example, with the stored first-game flag already set, a new score and
     * fewer moves, and no streak: 10 + 20 + 20 = 50.
     */
    private void grantRewards() {
        if (game == null)
            return;

        boolean scoreImproved;
        boolean timeImproved;
        boolean moveImproved;
        int category;
        if (game.getSettings().isDrawThree()) {
            category = game.getOptions().isTimedMode() ? 3 : 2;
            scoreImproved = game.getBoard().getScore() > highScores[category];
            if (scoreImproved) {
                highScores[category] = game.getBoard().getScore();
            }
            // Timed and untimed draw-three games share time slot 1, but an untimed game never
            // changes a time record.
            timeImproved = game.getOptions().isTimedMode() && game.getBoard().getElapsedSeconds() < highTimes[1];
            if (timeImproved) {
                highTimes[1] = game.getBoard().getElapsedSeconds();
            }
            moveImproved = game.getBoard().getMoveCount() < highMoves[1];
            if (moveImproved) {
                highMoves[1] = game.getBoard().getMoveCount();
            }
        } else if (game.getOptions().isVegasMode()) {
            // The load default of -52 for slots 4 and 5 lets a negative Vegas result above -52
            // still count as a new best.
            category = game.getOptions().isVegasCumulative() ? 5 : 4;
            scoreImproved = game.getBoard().getScore() > highScores[category];
            if (scoreImproved) {
                highScores[category] = game.getBoard().getScore();
            }
            timeImproved = game.getOptions().isTimedMode() && game.getBoard().getElapsedSeconds() < highTimes[2];
            if (timeImproved) {
                highTimes[2] = game.getBoard().getElapsedSeconds();
            }
            moveImproved = game.getBoard().getMoveCount() < highMoves[2];
            if (moveImproved) {
                highMoves[2] = game.getBoard().getMoveCount();
            }
        } else if (game.isDaily()) {

            scoreImproved = game.getBoard().getScore() > highScores[6];
            if (scoreImproved) {
                highScores[6] = game.getBoard().getScore();
            }
            timeImproved = game.getOptions().isTimedMode() && game.getBoard().getElapsedSeconds() < highTimes[3];
            if (timeImproved) {
                highTimes[3] = game.getBoard().getElapsedSeconds();
            }
            moveImproved = game.getBoard().getMoveCount() < highMoves[3];
            if (moveImproved) {
                highMoves[3] = game.getBoard().getMoveCount();
            }
        } else {
            category = game.getOptions().isTimedMode() ? 1 : 0;
            scoreImproved = game.getBoard().getScore() > highScores[category];
            if (scoreImproved) {
                highScores[category] = game.getBoard().getScore();
            }
            timeImproved = game.getOptions().isTimedMode() && game.getBoard().getElapsedSeconds() < highTimes[0];
            if (timeImproved) {
                highTimes[0] = game.getBoard().getElapsedSeconds();
            }
            moveImproved = game.getBoard().getMoveCount() < highMoves[0];
            if (moveImproved) {
                highMoves[0] = game.getBoard().getMoveCount();
            }
        }

        Arrays.fill(rewardFlags, false);
        Arrays.fill(rewardAmounts, 0);

        // With at most one recorded win, only the 20-point first reward is paid, with no best or
        // streak bonuses; the early return also leaves winningStreakActive set.
        int totalWins = AppPrefs.getInstance().getInt("won_total_num", 0);
        if (totalWins <= 1) {
            reward = 20;
            rewardFlags[0] = true;
            rewardAmounts[0] = 20;
            AppPrefs.getInstance().putInt("every_day_complete_first_game", 1);
            return;
        }

        // The 20-point base is paid only while this stored flag is below 1; setting it to 1 makes
        // later games get the 10-point base until it is cleared.
        if (AppPrefs.getInstance().getInt("every_day_complete_first_game", 0) < 1) {
            AppPrefs.getInstance().putInt("every_day_complete_first_game", 1);
            reward = 20;
            rewardFlags[0] = true;
            rewardAmounts[0] = 20;
        } else {
            reward = 10;
            rewardAmounts[0] = 10;
        }
        logEvent("normalExp");

        if (scoreImproved) {
            reward += 20;
            logEvent("newScore");
            rewardFlags[1] = true;
            rewardAmounts[1] = 20;
        }
        if (moveImproved) {
            reward += 20;
            logEvent("newMove");
            rewardFlags[2] = true;
            rewardAmounts[2] = 20;
        }
        if (timeImproved) {
            reward += 20;
            logEvent("newTime");
            rewardFlags[3] = true;
            rewardAmounts[3] = 20;
        }
        // The bonus is paid once per activation. completeLevel sets the flag again on the next win
        // whenever the streak is at least 2.
        if (winningStreakActive) {
            winningStreakActive = false;
            int bonus = getStreakBonus();
            reward += bonus;
            rewardFlags[4] = true;
            rewardAmounts[4] = bonus;
        }
    }

    /**
     * Maps the streak to a bonus: 2 gives 10, 3 to 5 give 20, 6 to 9 give 50, and every other
     * value, including 10 and above, gives 60.
     */
    private int getStreakBonus() {
        switch (winningStreak) {
            case 2:
                logEvent("streak2");
                return 10;
            case 3:
            case 4:
            case 5:
                logEvent("streak3_5");
                return 20;
            case 6:
            case 7:
            case 8:
            case 9:
                logEvent("streak6_9");
                return 50;
            default:
                logEvent("streak10+");
                return 60;
        }
    }

    /**
     * Writes each value followed by ';', so {0, 15, -52} becomes "0;15;-52;", the form parseScores
     * reads back.
     */
    private String serialize(int[] values) {
        StringBuilder sb = new StringBuilder();
        for (int value : values) {
            sb.append(value);
            sb.append(';');
        }
        return sb.toString();
    }

    /**
     * True only when the singleton exists, the game's config is enabled, load succeeded and the
     * level atlas is available; save and LevelPanel.applyScoreChange do nothing otherwise.
     */
    public static boolean isReady() {
        return instance != null &&
                instance.game.getContext().getConfig().isEnabled() &&
                loaded &&
                instance.game.getAdLayer() != null &&
                instance.game.getAdLayer().getLevelAtlas() != null;
    }

    /**
     * Reads only the values that end with ';', so text after the last separator is dropped and an
     * empty string gives an empty array. A non-numeric field throws NumberFormatException, which
     * load catches and treats as a failed load.
     */
    private int[] parseScores(String input) {
        IntArray result = new IntArray();
        int start = 0;
        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) == ';') {
                result.add(Integer.parseInt(input.substring(start, i)));
                start = i + 1;
            }
        }
        return result.toArray();
    }

    /**
     * Called for a won game. The streak bonus becomes due from the second win in a row, then the
     * reward from grantRewards is added as exp, which may raise the level.
     */
    public void completeLevel() {
        winningStreak++;
        if (winningStreak >= 2) {
            winningStreakActive = true;
        }
        grantRewards();
        addExp(reward);
    }

    /**
     * Frees the panel's animation atlas and drops the singleton, so getInstance returns null and
     * isReady is false until init and load run again.
     */
    public void release() {
        if (panel != null)
            panel.disposeAtlas();

        loaded = false;
        instance = null;
    }

    public LevelInfo getCurrentLevelInfo() {
        if (level >= 1 && level <= levels.length) {
            return levels[level - 1];
        }
        return beginnerLevel;
    }

    /**
     * Falls back to the nearest lower level that has a title: with level 7 untitled and level 5
     * titled, it returns level 5. If no lower level has a title, the untitled current entry is
     * returned.
     */
    public LevelInfo getDisplayLevelInfo() {
        LevelInfo info = getCurrentLevelInfo();
        if (info.title != null && !info.title.isEmpty())
            return info;

        // Clamping to the table size makes a level beyond the table search from the last entry.
        int index = Math.min(level, levels.length);
        for (int i = index - 1; i >= 0; i--) {
            if (levels[i].title != null && !levels[i].title.isEmpty())
                return levels[i];
        }
        return info;
    }

    public LevelPanel getPanel() {
        if (panel == null)
            panel = new LevelPanel(game);
        return panel;
    }

    public LevelInfo getLevelInfo(int n) {
        if (n >= 1 && n <= levels.length) {
            return levels[n - 1];
        }
        return beginnerLevel;
    }

    /**
     * Before load, this returns an empty array, so callers can iterate without a null check.
     */
    public LevelInfo[] getLevels() {
        if (levels == null) {
            levels = new LevelInfo[0];
        }
        return levels;
    }

    /**
     * Builds the level table from data/level.json, then restores progress from preferences. The
     * panel is created only after the table and the level are set, because its constructor reads
     * the title, level and exp through this instance. Any exception, such as a missing file or a
     * bad stored number, leaves loaded false.
     */
    public void load() {
        try {
            FileHandle file = Gdx.files.internal("data/level.json");
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(file.read(), "UTF-8")
            );
            JsonReader jsonReader = new JsonReader();
            JsonValue root = jsonReader.parse(reader);

            levels = new LevelInfo[root.size];
            int idx = 0;
            // Each pass reads the first child and then removes it, so root.get(0) moves on to the
            // next entry; the loop ends when the array is empty. The array length comes from
            // root.size, taken before any removal.
            for (JsonValue item = root.child; item != null; item = root.get(0)) {
                levels[idx++] = new LevelInfo(item.getInt("level"), item.getLong("exp"),
                        item.getLong("coins"), item.getString("title"));
                root.remove(0);
            }

            level = AppPrefs.getInstance().getInt("current_level", 1);
            logLevel(Integer.toString(level));
            exp = AppPrefs.getInstance().getLong("current_value", 0L);

            panel = new LevelPanel(game);
            highScores = parseScores(
                    AppPrefs.getInstance().getString("current_high_score", "0;0;0;0;-52;-52;0;")
            );
            highTimes = parseScores(
                    AppPrefs.getInstance().getString("current_high_time", "2147483647;2147483647;2147483647;2147483647;")
            );
            highMoves = parseScores(
                    AppPrefs.getInstance().getString("current_high_move", "2147483647;2147483647;2147483647;2147483647;")
            );
            winningStreak = AppPrefs.getInstance().getInt("current_winning_streak", 0);
            winningStreakActive = AppPrefs.getInstance().getBoolean("is_winning_streak", false);

            // Stored strings that parse to too few values are replaced by full defaults, which
            // keeps the fixed indexes used in grantRewards in range.
            if (highScores == null || highScores.length < 7) {
                highScores = new int[]{0, 0, 0, 0, -52, -52, 0};
            }
            if (highTimes == null || highTimes.length < 4) {
                highTimes = new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE};
            }
            if (highMoves == null || highMoves.length < 4) {
                highMoves = new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE};
            }

            loaded = true;
        } catch (Exception e) {
            System.out.println("level load error: " + e);
            loaded = false;
        }
    }

    public void resetStreak() {
        winningStreak = 0;
        winningStreakActive = false;
    }

    /**
     * Writes the same keys that load reads, in the same ';'-separated form, and flushes so they
     * persist.
     */
    public void save() {
        if (game == null || !isReady())
            return;

        Preferences prefs = AppPrefs.getInstance().prefs;
        prefs.putInteger("current_level", level);
        prefs.putLong("current_value", exp);
        prefs.putString("current_high_score", serialize(highScores));
        prefs.putString("current_high_time", serialize(highTimes));
        prefs.putString("current_high_move", serialize(highMoves));
        prefs.putInteger("current_winning_streak", winningStreak);
        prefs.putBoolean("is_winning_streak", winningStreakActive);
        prefs.flush();
    }

    /**
     * The argument is added to the level, not assigned, and the result is clamped to 1..100; exp
     * is left unchanged. This needs the panel that load creates.
     */
    public void advanceLevel(int newLevel) {
        level += newLevel;
        level = MathUtils.clamp(level, 1, 100);
        levelChanged = true;
        panel.updateProgressBar(false);
    }

    /**
     * Below level 100 the surplus carries over: at level 3 needing 100, exp 90 plus 30 gives 120,
     * which becomes 20 at level 4 if level 4 needs more than 20. Negative amounts floor exp at 0
     * and never lower the level. At level 100, exp is clamped into 0 up to that level's
     * requirement.
     */
    public void addExp(long amount) {
        levelChanged = false;
        maxLevelReached = false;
        if (level >= 100) {
            LevelInfo info = getCurrentLevelInfo();
            if (exp >= info.exp) {
                maxLevelReached = true;
            }
            exp = (long) MathUtils.clamp(exp + amount, 0.0f, info.exp);
        } else {
            exp += amount;
            exp = Math.max(exp, 0L);
            while (exp >= getCurrentLevelInfo().exp) {
                exp -= getCurrentLevelInfo().exp;
                if (level < 100) {
                    level++;
                    levelChanged = true;
                }
            }
        }
    }

    public static LevelManager getInstance() {
        return instance;
    }

    /**
     * Must run before load and before any LevelPanel is built, since the panel captures
     * getInstance when it is constructed.
     */
    public static void init(GameScreen game) {
        instance = new LevelManager(game);
    }

    public void logEvent(String event) {
    }

    public void logLevel(String level) {
    }

    public int getLevel() {
        return level;
    }

    public long getExp() {
        return exp;
    }

    public int getWinningStreak() {
        return winningStreak;
    }

    public boolean isMaxLevelReached() {
        return maxLevelReached;
    }

    public boolean isLevelChanged() {
        return levelChanged;
    }

    public void setLevelChanged(boolean changed) {
        levelChanged = changed;
    }

    /**
     * One entry of the level table. exp is the amount needed to finish that level, as used by
     * addExp and the progress bar; an empty title makes the level show under the nearest titled
     * level below it.
     */
    public static class LevelInfo {

        public int level;
        public long exp;
        public long coins;
        public String title;

        public LevelInfo(int level, long exp, long coins, String title) {
            this.level = level;
            this.exp = exp;
            this.coins = coins;
            this.title = title;
        }
    }
}
