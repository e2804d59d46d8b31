/*
 * Keeps A/B test group numbers in the "abTest" preferences file and reports fixed feature flags.
 * assignGroup draws and saves a random group for the configured key once, then passes it to the
 * screen. isAbTest46Enabled reads its own key lazily into a cached field.
 */
package app.proto;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import app.calvenex.TrailFactory;
import com.smilerlee.calvenex.CalvenexActivity;

public class AbTestPreferences extends AbTestStore {
    private final SharedPreferences prefs;

    public AbTestPreferences(CalvenexActivity activity) {
        this.prefs = activity.getSharedPreferences("abTest", 0);
    }

    @Override
    public boolean isAbTest46Enabled() {
        // Integer.MAX_VALUE marks the cached value as unread, so preferences are read only on the
        // first call; a missing key reads as -1 and gives false.
        if (this.cachedGroup == Integer.MAX_VALUE) {
            this.cachedGroup = readInt("ab_test_46_1", -1);
        }
        return this.cachedGroup == 1;
    }

    public void assignGroup(GameScreen screen) {
        if (AbTestStore.abTestKey != null) {
            int group = readInt(AbTestStore.abTestKey, -1);
            if (group == -1) {
                boolean isNewUser = screen.getPrefs().getPlayTime() <= 0;
                // Mode 0 enrolls every user, mode 1 only users with recorded play time, and mode 2
                // only users with none. An excluded user keeps -1 and nothing is saved, so they
                // are checked again on the next call.
                if (AbTestStore.abTestMode == 0 || AbTestStore.abTestMode == 1 && !isNewUser || AbTestStore.abTestMode == 2 && isNewUser) {
                    group = Math.random() < 0.5d ? 0 : 1;
                    writeInt(AbTestStore.abTestKey, group);
                }
            }
            screen.setLastIndex(group);
            return;
        }
        screen.setLastIndex(-1);
    }

    @Override
    public boolean isTrailsEnabled() {
        return true;
    }

    @Override
    public boolean isHintsOff() {
        return false;
    }

    @Override
    public boolean isAdsAllowed() {
        return true;
    }

    @Override
    public boolean enableLinearMode() {
        TrailFactory.linearMode = true;
        return true;
    }

    @Override
    public boolean isDailyEnabled() {
        return true;
    }

    @SuppressLint("NewApi")
    protected void writeInt(String key, int value) {
        this.prefs.edit().putInt(key, value).apply();
    }

    protected int readInt(String key, int defaultValue) {
        return this.prefs.getInt(key, defaultValue);
    }
}
