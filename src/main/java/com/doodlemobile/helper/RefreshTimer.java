/*
 * Counts seconds on a background scheduled executor and calls BannerManager.onTimeToRefresh once
 * the tick count reaches a target set by setRefreshDelay. Ticking starts at construction at a
 * fixed one-second rate; cancelRefresh disables the target until the next setRefreshDelay, and
 * shutdown stops the executor.
 */
package com.doodlemobile.helper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RefreshTimer {
    private volatile boolean stopped = false;
    private int ticks = 0;
    private int refreshAt;
    private BannerManager manager;
    private ScheduledExecutorService executor;

    public RefreshTimer(BannerManager mgr) {
        manager = mgr;
        stopped = false;

        executor = Executors.newScheduledThreadPool(5);
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    onTick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    private void onTick() {
        if (stopped) {
            return ;
        }

        ticks++;

        // The target is relative to the running count: setRefreshDelay(30) at tick 100 fires on
        // tick 130, and later ticks would fire again unless onTimeToRefresh cancels the target.
        if (refreshAt > 0 && refreshAt <= ticks) {
            manager.onTimeToRefresh();
        }
    }

    public void shutdown() {
        executor.shutdown();
        executor = null;
    }

    public void setRefreshDelay(int delaySeconds) {
        refreshAt = ticks + delaySeconds;
        stopped = false;
    }

    public void cancelRefresh() {
        refreshAt = -1;
    }
}
