/*
 * Caches the game's settings in fields and persists them through abstract read and write hooks
 * that a subclass supplies. load replaces each field with its stored value, using the same default
 * as the field initializer, so values are unchanged by load when nothing is stored. Each setter
 * updates its field and writes the matching key at once. No commit is called here, so any batching
 * of writes is left to the subclass. Getters only return the cached fields.
 */
package app.proto;

public abstract class SettingsStore {

    /**
     * Stored as ints under background, card_face and card_back, and 0 when unset.
     */
    private int background = 0;

    private int cardFace = 0;

    private int cardBack = 0;

    private boolean sound = true;

    private boolean drawThree = false;

    private boolean winningGame = false;

    private boolean vegasMode = false;

    private boolean vegasCumulative = false;

    private boolean timedMode = true;

    private boolean autoHint = true;

    private boolean notifications = true;

    private boolean showGuide = true;

    private boolean showLandscape = false;

    private boolean keyAutoCollect = true;

    /**
     * Sound is on by default when the key is absent.
     */
    public void setSound(boolean value) {
        sound = value;
        writeBoolean("sound", value);
    }

    /**
     * Timed mode is on by default when the key is absent.
     */
    public void setTimedMode(boolean value) {
        timedMode = value;
        writeBoolean("timed_mode", value);
    }

    public void setVegasCumulative(boolean value) {
        vegasCumulative = value;
        writeBoolean("vegas_cumulative", value);
    }

    /**
     * vegas_mode and vegas_cumulative are stored separately, so setting one leaves the other as it
     * was.
     */
    public void setVegasMode(boolean value) {
        vegasMode = value;
        writeBoolean("vegas_mode", value);
    }

    public void setWinningGame(boolean value) {
        winningGame = value;
        writeBoolean("winning_game", value);
    }

    /**
     * Getters return the field defaults until this runs. Two getters read keys that differ from
     * their names: isShowHowToPlay returns the value under show_guide, and isAutoCompleteEnabled
     * returns the one under key_auto_collect.
     */
    public void load() {
        background = readInt("background", 0);
        cardFace = readInt("card_face", 0);
        cardBack = readInt("card_back", 0);
        sound = readBoolean("sound", true);
        drawThree = readBoolean("draw_three", false);
        winningGame = readBoolean("winning_game", false);
        vegasMode = readBoolean("vegas_mode", false);
        vegasCumulative = readBoolean("vegas_cumulative", false);
        timedMode = readBoolean("timed_mode", true);
        autoHint = readBoolean("auto_hint", true);
        notifications = readBoolean("notifications", true);
        showGuide = readBoolean("show_guide", true);
        showLandscape = readBoolean("show_landscape", false);
        keyAutoCollect = readBoolean("key_auto_collect", true);
    }

    public void setKeyAutoCollect(boolean value) {
        keyAutoCollect = value;
        writeBoolean("key_auto_collect", value);
    }

    public void setAutoHint(boolean value) {
        autoHint = value;
        writeBoolean("auto_hint", value);
    }

    public void setBackground(int value) {
        background = value;
        writeInt("background", value);
    }

    public void setCardBack(int value) {
        cardBack = value;
        writeInt("card_back", value);
    }

    public void setCardFace(int value) {
        cardFace = value;
        writeInt("card_face", value);
    }

    public void setDrawThree(boolean value) {
        drawThree = value;
        writeBoolean("draw_three", value);
    }

    public void setNotifications(boolean value) {
        notifications = value;
        writeBoolean("notifications", value);
    }

    /**
     * Writes show_guide, which load reads back into showGuide.
     */
    public void setShowHowToPlay(boolean value) {
        showGuide = value;
        writeBoolean("show_guide", value);
    }

    /**
     * Returns the value stored under key_auto_collect.
     */
    public boolean isAutoCompleteEnabled() {
        return keyAutoCollect;
    }

    public boolean isAutoHint() {
        return autoHint;
    }

    public int getBackground() {
        return background;
    }

    protected abstract boolean readBoolean(String key, boolean defaultValue);

    public int getCardBack() {
        return cardBack;
    }

    public int getCardFace() {
        return cardFace;
    }

    public boolean isDrawThree() {
        return drawThree;
    }

    protected abstract int readInt(String key, int defaultValue);

    public boolean isNotifications() {
        return notifications;
    }

    public boolean isShowHowToPlay() {
        return showGuide;
    }

    public boolean isSound() {
        return sound;
    }

    public boolean isTimedMode() {
        return timedMode;
    }

    public boolean isVegasCumulative() {
        return vegasCumulative;
    }

    public boolean isVegasMode() {
        return vegasMode;
    }

    public boolean isWinningGame() {
        return winningGame;
    }

    protected abstract void writeBoolean(String key, boolean value);

    protected abstract void writeInt(String key, int value);

}
