/*
 * Tracks play time and play count for the 24 hours after first launch and decides when
 * interstitial ads may start. loadState must run first to load the counters. update adds play time
 * each tick, and saveState writes changed counters back. The other hooks ask the host's context to
 * schedule, delay or suspend ads once canShowAd or isInterstitialDue is true.
 */
package app.proto;

public class SessionTracker {
    private long sessionStart;
    private long playTime;
    private int playCount;
    private long elapsedPlay;
    private long lastPause;
    private long lastTick;
    private GameScreen host;
    private boolean promptShown;
    private boolean skipNextResume;

    public SessionTracker(GameScreen host2) {
        this.host = host2;
    }

    /**
     * True when now lies in [sessionStart, sessionStart + 86400000 ms), the first 24 hours; a
     * clock set before sessionStart also gives false.
     */
    private boolean isWithinDay() {
        long now = System.currentTimeMillis();
        return now < 86400000L + this.sessionStart && now >= this.sessionStart;
    }

    public void recordLaunch() {
        if (isWithinDay()) {
            SolitaireGame board = this.host.getBoard();
            // A launch counts as a play only if the restored board already has moves and its score
            // is not locked.
            if (board.getMoveCount() != 0 && !board.isScoreLocked()) {
                this.playCount++;
            }
        }
    }

    public void recordRound() {
        if (isWithinDay()) {
            this.playCount++;
        }
    }

    public void onLeaveGame() {
        if (isInterstitialDue()) {
            this.host.getContext().suspendAds();
        }
    }

    public void reset() {
        if (isInterstitialDue()) {
            this.host.getContext().resumeTimer();
        }
    }

    public void loadState() {
        this.sessionStart = this.host.getPrefs().getFirstLaunchTime();
        this.playTime = this.host.getPrefs().getPlayTime();
        this.playCount = this.host.getPrefs().getPlayCount();
        if (canShowAd()) {
            if (this.host.getContext().isInterstitialReady()) {
                this.host.getContext().showInterstitial(false);
            } else {
                this.host.getContext().scheduleAd(0, 2000);
            }
            this.host.getTracker().logInterstitialStart();
        }
    }

    public void start() {
        if (!this.host.isAdShowing()) {
            if (this.skipNextResume) {
                this.skipNextResume = false;
            } else if (canShowAd()) {
                this.host.getContext().setAdDelay(0);
                this.host.getTracker().logInterstitialNewGame();
            }
        }
    }

    public void saveState() {
        // A failure to pause the menu is swallowed so the counters below are still saved.
        try {
            this.host.getMenu().pause();
        } catch (Exception e) {
        }
        if (!this.host.isAdShowing()) {
            this.lastPause = System.currentTimeMillis();
            // Writes only values that changed.
            if (this.host.getPrefs().getPlayTime() != this.playTime) {
                this.host.getPrefs().setPlayTime(this.playTime);
            }
            if (this.host.getPrefs().getPlayCount() != this.playCount) {
                this.host.getPrefs().setPlayCount(this.playCount);
            }
        }
    }

    public void onUpdate() {
        if (!this.host.isAdShowing()) {
            long now = System.currentTimeMillis();
            if (canShowAd()) {
                // Each call adds the gap since lastPause. Once the total reaches 90000 ms it
                // restarts at zero and requests an ad after a 1000 ms delay.
                long elapsed = now - this.lastPause;
                if (elapsed > 0) {
                    this.elapsedPlay = this.elapsedPlay + elapsed;
                    if (this.elapsedPlay >= 90000) {
                        this.elapsedPlay = 0;
                        this.host.getMenu().resume();
                        this.host.getContext().setAdDelay(1000L);
                        this.host.getTracker().logInterstitialPause();
                    }
                }
            }
            this.lastTick = System.currentTimeMillis();
        }
    }

    public void onStop() {
        if (isInterstitialDue()) {
            this.host.getContext().suspendAds();
        }
    }

    public void update() {
        if (!this.host.isAdShowing()) {
            // The first call only records a baseline time, so it adds no play time.
            if (this.lastTick == 0) {
                this.lastTick = System.currentTimeMillis();
            } else if (isWithinDay()) {
                long now = System.currentTimeMillis();
                long elapsed = now - this.lastTick;
                if (elapsed > 0) {
                    // Each tick adds at most 500 ms, so a 10 s gap adds only 500 ms; nothing is
                    // added after the first 24 hours.
                    this.playTime += Math.min(elapsed, 500);
                }
                this.lastTick = now;
            }
            if (!this.promptShown && this.host.getMenu().isReady()) {
                this.promptShown = true;
                this.host.getContext().notifyReady();
            }
        }
    }

    public void onLevelEnd() {
        if (!this.host.isAdShowing() && canShowAd()) {
            this.host.getContext().setAdDelay(2500L);
            this.host.getTracker().logInterstitialWin();
            // Makes the next start() skip its setAdDelay(0) call once.
            this.skipNextResume = true;
        }
    }

    public boolean isInterstitialDue() {
        // Due once the first day is over, after 900000 ms of play, or after 7 plays; e.g. on day
        // one, playCount 6 with playTime 899999 gives false.
        return !isWithinDay() || this.playTime >= 900000 || this.playCount >= 7;
    }

    public boolean canShowAd() {
        return !isWithinDay() || this.playTime >= 900000 || this.playCount >= 7;
    }

    public boolean isAutoHint() {
        return this.skipNextResume;
    }
}
