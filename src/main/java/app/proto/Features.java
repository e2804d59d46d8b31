/*
 * Immutable flag bundles handed out by GameContext. Features itself carries four switches, and
 * each nested class carries the flags of one getter. Every value is set by a constructor and kept
 * in a final field, so an object's answers never change.
 */
package app.proto;

/**
 * Fixed switches the host answers with: getFeatures() and the small flag objects of the other
 * GameContext getters. Each holds the values it was built with.
 */
public class Features {
    private final boolean seedMode;
    private final boolean autoStart;
    private final boolean demo;
    private final boolean wasteBug;

    /**
     * The arguments are positional booleans in field order: seed mode, auto start, demo, waste
     * bug. Swapping two of them gives no compile error.
     */
    public Features(boolean seedMode, boolean autoStart, boolean demo, boolean wasteBug) {
        this.seedMode = seedMode;
        this.autoStart = autoStart;
        this.demo = demo;
        this.wasteBug = wasteBug;
    }

    /** Deals come from the level and draw-three deal files, not from the seed tables alone. */
    public boolean isSeedMode() {
        return seedMode;
    }

    /** A restored game picks up its auto-play again. */
    public boolean isAutoStart() {
        return autoStart;
    }

    /** Missions and levels load with the game data. */
    public boolean isDemo() {
        return demo;
    }

    /** Level deals come from waste_bug.dat and the smaller limits instead of waste.dat. */
    public boolean isWasteBug() {
        return wasteBug;
    }

    /** getConfig(): which game rules and menu parts are on. */
    public static class Config {
        private final boolean classicMode;
        private final boolean autoCollect;
        private final boolean drawModeSwitch;
        private final boolean replayCount;
        private final boolean levels;

        /**
         * Same positional pattern: classic mode, auto-collect, draw-mode switch, replay count,
         * then the level switch that isEnabled reads.
         */
        public Config(boolean classicMode, boolean autoCollect, boolean drawModeSwitch, boolean replayCount, boolean levels) {
            this.classicMode = classicMode;
            this.autoCollect = autoCollect;
            this.drawModeSwitch = drawModeSwitch;
            this.replayCount = replayCount;
            this.levels = levels;
        }

        public boolean isClassicMode() {
            return classicMode;
        }

        public boolean isAutoCollectEnabled() {
            return autoCollect;
        }

        public boolean isDrawModeSwitchEnabled() {
            return drawModeSwitch;
        }

        public boolean isReplayCountEnabled() {
            return replayCount;
        }

        /** The level system may run. */
        public boolean isEnabled() {
            return levels;
        }
    }

    /** getSettings(): how the table animates cards and whether open options block auto-collect. */
    public static class Settings {
        private final boolean animated;
        private final boolean enabled;

        /**
         * The first argument feeds isAnimated and the second feeds isEnabled.
         */
        public Settings(boolean animated, boolean enabled) {
            this.animated = animated;
            this.enabled = enabled;
        }

        public boolean isAnimated() {
            return animated;
        }

        /**
         * Has the same name as the isEnabled of Config and LevelSystem, but each answers only for
         * its own object.
         */
        public boolean isEnabled() {
            return enabled;
        }
    }

    /** getFlavor(): the alternate settings screen (auto-collect row instead of winning-game row). */
    public static class Flavor {
        private final boolean alternate;

        public Flavor(boolean alternate) {
            this.alternate = alternate;
        }

        public boolean isAlternate() {
            return alternate;
        }
    }

    /** getFirstRunFlags(): missions are on. */
    public static class FirstRun {
        private final boolean set;

        public FirstRun(boolean set) {
            this.set = set;
        }

        public boolean isSet() {
            return set;
        }
    }

    /** getLevelSystem(): the level atlases load. */
    public static class LevelSystem {
        private final boolean enabled;

        public LevelSystem(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /** getState(): the stock may be drawn from. */
    public static class State {
        private final boolean ready;

        public State(boolean ready) {
            this.ready = ready;
        }

        public boolean isReady() {
            return ready;
        }
    }
}
