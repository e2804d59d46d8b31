/*
 * Accumulates active play time in milliseconds from wall-clock readings and reports whole-second
 * boundaries. Each step is capped at 500 ms, so long gaps add little. Saved state reuses the Timer
 * fields: accumulated milliseconds go into seconds and the last reading goes into nanos.
 */
package app.proto;

public class ElapsedTimer {
    private long accumulated;
    private long lastTick;

    public void reset() {
        accumulated = 0L;
        lastTick = 0L;
    }

    public void loadState(SaveProto.Timer timer) {
        accumulated = timer.getSeconds();
        lastTick = timer.getNanos();
    }

    public SaveProto.Timer saveState() {
        SaveProto.Timer.Builder builder = SaveProto.Timer.newBuilder();
        builder.setSeconds(accumulated);
        builder.setNanos(lastTick);
        return builder.build();
    }

    /** Adds the time since the last call (at most 500 ms) when active; returns whether a new second was reached. */
    public boolean advance(boolean active) {
        long now = System.currentTimeMillis();
        boolean changed = false;
        if (active) {
            // After reset, lastTick is 0, so the first delta is huge and is capped to 500.
            long delta = now - lastTick;
            if (delta > 0L) {
                if (delta > 500L)
                    delta = 500L;
                long newTotal = accumulated + delta;
                accumulated = newTotal;
                long newSecond = newTotal / 1000L;
                // For example, accumulated 1900 plus delta 300 gives 2200, so seconds go from 1 to
                // 2 and the method returns true.
                long oldSecond = (newTotal - delta) / 1000L;
                if (newSecond > oldSecond)
                    changed = true;
            }
        }
        // Updated even when inactive, so paused time is never counted later.
        lastTick = now;
        return changed;
    }

    public int getSeconds() {
        return (int) (accumulated / 1000L);
    }
}
