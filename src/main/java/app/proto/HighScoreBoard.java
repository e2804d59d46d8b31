/*
 * Keeps two top-ten score tables, one for games with hints enabled (timed keys) and one for all
 * other games (untimed keys). Each entry is a score plus the wall-clock time it was set. load
 * fills both lists from key-value storage, and recordResult inserts a finished game's score. Each
 * insertion rewrites the whole table through the abstract read, write, remove and commit hooks a
 * subclass supplies. Slot i of a list is stored under the i-th key of its matching key arrays.
 */
package app.proto;

import java.util.ArrayList;
import java.util.List;

public abstract class HighScoreBoard {

    /**
     * Each array holds ten keys, one per rank; index 0 holds the best score.
     */
    private static final String[] timedScoreKeys;

    private static final String[] timedDateKeys;

    private static final String[] untimedScoreKeys;

    private static final String[] untimedDateKeys;

    private List<ScoreEntry> timedScores;

    private List<ScoreEntry> untimedScores;

    static {
        timedScoreKeys = new String[]{"timed_score_1", "timed_score_2", "timed_score_3", "timed_score_4", "timed_score_5",
                "timed_score_6", "timed_score_7", "timed_score_8", "timed_score_9", "timed_score_10"};
        timedDateKeys = new String[]{"timed_date_1", "timed_date_2", "timed_date_3", "timed_date_4", "timed_date_5",
                "timed_date_6", "timed_date_7", "timed_date_8", "timed_date_9", "timed_date_10"};
        untimedScoreKeys = new String[]{"untimed_score_1", "untimed_score_2", "untimed_score_3", "untimed_score_4", "untimed_score_5",
                "untimed_score_6", "untimed_score_7", "untimed_score_8", "untimed_score_9", "untimed_score_10"};
        untimedDateKeys = new String[]{"untimed_date_1", "untimed_date_2", "untimed_date_3", "untimed_date_4", "untimed_date_5",
                "untimed_date_6", "untimed_date_7", "untimed_date_8", "untimed_date_9", "untimed_date_10"};
    }

    public HighScoreBoard() {
        timedScores = new ArrayList<ScoreEntry>(10);
        untimedScores = new ArrayList<ScoreEntry>(10);
    }

    /**
     * Stamps the entry with the current time, drops the lowest entry if the list passes ten, then
     * persists the table.
     */
    private void insertScore(int score, List<ScoreEntry> scores, int i, String[] scoreKeys, String[] dateKeys) {
        long time = System.currentTimeMillis();
        ScoreEntry entry = new ScoreEntry(score, time);
        scores.add(i, entry);
        if (scores.size() > 10) {
            scores.remove(scores.size() - 1);
        }
        saveScores(scores, scoreKeys, dateKeys);
    }

    /**
     * The list is kept in descending order, and a score equal to an existing one goes ahead of it:
     * inserting 300 into [500, 300, 300] places it at index 1. A score lower than every entry is
     * appended only while fewer than ten are stored, so a full table discards it. An empty list
     * takes the score at index 0.
     */
    private void addScore(int score, List<ScoreEntry> scores, String[] scoreKeys, String[] dateKeys) {
        for (int i = 0; i < scores.size(); i++) {
            ScoreEntry entry = scores.get(i);
            if (score >= entry.score) {
                insertScore(score, scores, i, scoreKeys, dateKeys);
                return;
            }
        }
        if (scores.size() < 10) {
            insertScore(score, scores, scores.size(), scoreKeys, dateKeys);
        }
    }

    /**
     * Appends to the list, so it expects an empty list. Slots whose stored score is 0 or less are
     * skipped, and absent keys read as 0.
     */
    private void loadScores(List<ScoreEntry> scores, String[] scoreKeys, String[] dateKeys) {
        for (int i = 0; i < 10; i++) {
            int score = readInt(scoreKeys[i], 0);
            if (score > 0) {
                long time = readLong(dateKeys[i], (long) 0.0F);
                ScoreEntry entry = new ScoreEntry(score, time);
                scores.add(entry);
            }
        }
    }

    /**
     * Keys past the list's length are removed so a shorter table leaves no stale ranks. commit
     * runs once, at the end.
     */
    private void saveScores(List<ScoreEntry> scores, String[] scoreKeys, String[] dateKeys) {
        for (int i = 0; i < scores.size(); i++) {
            ScoreEntry entry = scores.get(i);
            writeInt(scoreKeys[i], entry.score);
            writeLong(dateKeys[i], entry.time);
        }

        for (int i = scores.size(); i < 10; i++) {
            removeKey(scoreKeys[i]);
            removeKey(dateKeys[i]);
        }

        commit();
    }

    /**
     * Records only games where isScoreLocked is true and isVegas is false.
     */
    public void recordResult(SolitaireGame game) {
        if (!game.isScoreLocked()) {
            return;
        }
        if (game.isVegas()) {
            return;
        }
        // isHintsEnabled chooses the table: true sends the score to the timed list.
        if (game.isHintsEnabled()) {
            addScore(game.getScore(), timedScores, timedScoreKeys, timedDateKeys);
        } else {
            addScore(game.getScore(), untimedScores, untimedScoreKeys, untimedDateKeys);
        }
    }

    public void load() {
        loadScores(timedScores, timedScoreKeys, timedDateKeys);
        loadScores(untimedScores, untimedScoreKeys, untimedDateKeys);
    }

    protected abstract void commit();

    protected abstract int readInt(String key, int defaultValue);

    protected abstract long readLong(String key, long defaultValue);

    protected abstract void removeKey(String key);

    protected abstract void writeInt(String key, int value);

    protected abstract void writeLong(String key, long value);

    /**
     * Returns the live list, so callers see later insertions.
     */
    public List<ScoreEntry> getTimedScores() {
        return timedScores;
    }

    public List<ScoreEntry> getUntimedScores() {
        return untimedScores;
    }

    public static class ScoreEntry {

        public final int score;

        public final long time;

        public ScoreEntry(int score, long time) {
            this.score = score;
            this.time = time;
        }
    }

}
