/*
 * Captures the thirteen arguments of one ad recording as final fields so the call can be handed to
 * an executor or thread and replayed later by run, which forwards them unchanged to
 * AdRecorder.recordAdStatic.
 */
package com.doodlemobile.doodle_bi;

import com.doodlemobile.helper.AdNetwork;

public final class BiUploadTask implements Runnable {
    public final AdRecorder manager;
    public final boolean isDebug;
    public final boolean isRelease;
    public final int retryCount;
    public final AdNetwork config;
    public final float ratio;
    public final String appId;
    public final String appKey;
    public final boolean enabled;
    public final String userId;
    public final String sessionId;
    public final String country;
    public final String extra;

    /**
     * Parameters are stored in the order recordAdStatic takes them; adding or reordering one means
     * changing the constructor, the field list and the call in run together.
     */
    public BiUploadTask(AdRecorder manager, boolean isDebug,
                        boolean isRelease,
                        int retryCount,
                        AdNetwork config,
                        float ratio,
                        String appId,
                        String appKey,
                        boolean enabled,
                        String userId,
                        String sessionId,
                        String country,
                        String extra) {
        this.manager = manager;
        this.isDebug = isDebug;
        this.isRelease = isRelease;
        this.retryCount = retryCount;
        this.config = config;
        this.ratio = ratio;
        this.appId = appId;
        this.appKey = appKey;
        this.enabled = enabled;
        this.userId = userId;
        this.sessionId = sessionId;
        this.country = country;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // Runs on whichever thread executes the task and passes the values captured at
        // construction, not any later state.
        AdRecorder.recordAdStatic(this.manager, this.isDebug, this.isRelease, this.retryCount,
                this.config, this.ratio, this.appId, this.appKey, this.enabled, this.userId,
                this.sessionId, this.country, this.extra);
    }
}
