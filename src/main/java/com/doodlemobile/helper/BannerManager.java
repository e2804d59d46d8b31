/*
 * Coordinates one BannerSlot per banner config from AdsConfig, tracking the requested visibility
 * of each slot, which slot is currently shown (activeIndex, -1 for none) and whether a timed
 * refresh is waiting for a load. The constructor only sizes this state and, when autoLoad and
 * AdsManager.initMaxOnStart are set, posts initBanners to the main thread after
 * AdsManager.bannerIntervalMs; slots and the RefreshTimer exist only once initBanners has run. The
 * timer calls onTimeToRefresh, onLoadSuccess and onLoadFailed receive a slot index, and these
 * route to showAll or showBanner depending on the static multiBanner flag.
 */
package com.doodlemobile.helper;

import android.os.Handler;
import android.os.Looper;

public class BannerManager {
    /**
     * Main-looper handler used for the deferred first initBanners and for running refresh display
     * work on the UI thread.
     */
    private Handler mainHandler;

    private int slotCount;
    private BannerSlot[] slots;
    private AdConfig[] configs;
    /**
     * Requested visibility per slot, indexed like configs; it is allocated only when at least one
     * config exists, so methods that read it assume a non-empty config list.
     */
    private boolean[] visibility;
    private AdsConfig settings;

    /**
     * Set when the timer fires and cleared when a slot is shown visible; while it is set,
     * onLoadSuccess shows the slot that just loaded.
     */
    private boolean refreshPending;
    /**
     * Index of the slot last shown successfully, or -1 when none is; showAll resets it to -1
     * before choosing again.
     */
    private int activeIndex;
    /**
     * Static and shared by all managers: autoLoad gates the deferred first initBanners in the
     * constructor.
     */
    public static boolean autoLoad = true;
    /**
     * When false, only slot 0 is consulted for readiness and is the only slot showAll shows or
     * hides.
     */
    public static boolean multiBanner = true;

    private RefreshTimer refresher;

    /**
     * Separate handler used only for the all-failed reload, so clearing its queue leaves
     * mainHandler's posts alone.
     */
    private Handler reloadHandler;

    // 全部加载失败时重新加载的延迟（毫秒）
    public static long reloadDelayMs = 90000;

    // 全部加载失败时是否重新加载所有Banner
    public static boolean reloadWhenAllFail = false;

    public BannerManager(AdsConfig setup) {
        mainHandler = new Handler(Looper.getMainLooper());
        reloadHandler = new Handler(Looper.getMainLooper());

        slotCount = 0;
        refreshPending = false;
        activeIndex = -1;

        settings = setup;

        // Any exception is printed and the manager keeps zero slots, so construction itself does
        // not fail on a bad config.
        try {
            if (setup != null) {
                configs = setup.getBannerConfigs();
            }
            if (configs != null && configs.length > 0) {
                slotCount = configs.length;

                visibility = new boolean[slotCount];
                for (int i = 0; i < slotCount; ++i) {
                    visibility[i] = false;
                }

                // Deferred start: until initBanners runs, slots and refresher are null, which the
                // null checks in isReady, isLoaded, isAnyLoaded and showBanner tolerate.
                if (autoLoad && AdsManager.initMaxOnStart) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initBanners();
                        }
                    }, AdsManager.bannerIntervalMs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls refresh on each non-null slot whose index is below both slotCount and except; both
     * callers pass slotCount, so every slot is refreshed. An exception stops the loop and is only
     * printed.
     */
    private void refreshSlots(int except) {
        try {
            for (int i = 0; i < slotCount && i < except; ++i) {
                if (slots[i] != null) {
                    slots[i].refresh();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the timer's executor thread: it marks a refresh as pending and posts the display
     * work to the main thread. There, if some slot has a ready ad, multi-banner mode re-shows all
     * slots using the active slot's visibility (slot 0's when none is active), and single mode
     * re-shows only the active slot.
     */
    public void onTimeToRefresh() {
        AdsManager.logDebug(AdsManager.logTag, " BannerManager ", "time to refresh! " + activeIndex);
        // Cancelling first keeps the timer, which ticks every second, from calling again until
        // showBanner arms a new delay.
        refresher.cancelRefresh();
        refreshPending = true;

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAnyReady()) {
                    if (multiBanner) {
                        showAll(activeIndex == -1 ? visibility[0] : visibility[activeIndex]);
                    } else {
                        if (activeIndex != -1) {
                            showBanner(activeIndex, visibility[activeIndex]);
                        }
                    }
                }
            }
        });
    }

    /**
     * Resets the active slot, starts a new RefreshTimer and builds one slot per config;
     * BannerSlot.create returns null when an adapter cannot be created, which leaves that index
     * empty. It then refreshes every slot, and both Exception and Error are caught and printed so
     * a failing adapter does not propagate out.
     */
    public void initBanners()
    {
        try {
            activeIndex = -1;
            refresher = new RefreshTimer(this);
            slots = new BannerSlot[slotCount];
            for (int i = 0; i < slotCount; ++i) {
                slots[i] = BannerSlot.create(configs[i], i, settings, this);
            }

            refreshSlots(slotCount);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the timer, then hides, destroys and clears each slot; refresher and slots are used
     * without a null check, so calling this before initBanners throws into the catch and only
     * prints.
     */
    public void destroyBanners() {
        try {
            refresher.shutdown();

            for (int i = 0; i < slotCount; ++i) {
                if (slots[i] != null) {
                    slots[i].show(false);
                    slots[i].destroy();
                    slots[i] = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In multi-banner mode true if any slot reports a ready ad; in single mode only slot 0 is
     * consulted.
     */
    public boolean isAnyReady() {
        if (multiBanner) {
            for (int i = 0; i < slotCount; ++i) {
                if (isReady(i)) {
                    return true;
                }
            }
            return false;
        } else {
            return isReady(0);
        }
    }

    /**
     * Returns false for a negative index, before initBanners, or for an empty slot; any exception
     * thrown while reading the slot is printed and also yields false.
     */
    public boolean isReady(int index) {
        try {
            if (index >= 0 && index <= slotCount && slots != null) {
                BannerSlot slot = slots[index];
                if (slot != null) {
                    return slot.isAnyReady();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same shape as isAnyReady but asks each slot's isAnyLoaded, scanning the slots array directly
     * once it exists.
     */
    public boolean isAnyLoaded() {
        if (multiBanner) {
            if (slots == null) {
                return false;
            }

            for (int i = 0; i < slots.length; ++i) {
                BannerSlot slot = slots[i];
                if (slot != null && slot.isAnyLoaded()) {
                    return true;
                }
            }
            return false;
        } else {
            return isLoaded(0);
        }
    }

    public boolean isLoaded(int index) {
        try {
            if (index >= 0 && index <= slotCount && slots != null) {
                BannerSlot slot = slots[index];
                if (slot != null) {
                    return slot.isAnyLoaded();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Decides whether every slot has failed by comparing each slot's price value with priceMax
     * (3); empty slots are skipped and the first value that differs from 3 clears failAll. The
     * active slot's value is replaced: an Admob slot uses its other adapter's value and counts as
     * failed only if that equals 3, and any other network counts as failed outright. Example:
     * active slot 0 on a non-Admob network and slot 1 reporting 3 gives failAll true.
     */
    public void onLoadFailed(int index) {
        try {
            boolean failAll = true;
            int priceMax = 3;
            for (int i = 0; i < slotCount; ++i) {
                BannerSlot slot = slots[i];
                if (slot == null) continue;
                int price = slot.getPrice();
                if (activeIndex == i) {
                    AdConfig config = configs[i];
                    if (config.network == AdNetwork.Admob) {
                        price = slot.getOtherPrice();
                        if (price == priceMax) {
                            price = priceMax;
                        } else {
                            price = -1;
                        }
                    } else {
                        price = priceMax;
                    }
                }
                if (price != priceMax) {
                    failAll = false;
                    break;
                }
            }

            // Runs only when everything failed and reloadWhenAllFail is set: the queued reload is
            // removed before a new refreshAll is scheduled reloadDelayMs milliseconds later, so
            // repeated failures leave one pending reload.
            if (failAll && reloadWhenAllFail) {
                AdsManager.logDebug(AdsManager.logTag, " BannerManager ",
                        "all ads load failed, reload all ads in " + reloadDelayMs + " seconds");
                reloadHandler.removeMessages(0);
                reloadHandler.postDelayed(() -> refreshAll(), reloadDelayMs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the slot that just loaded, with its stored visibility, only when a timed refresh is
     * pending or nothing is active yet; otherwise the load does not trigger a show.
     */
    public void onLoadSuccess(int index) {
        AdsManager.logDebug(AdsManager.logTag, " BannerManager ", " load success " + refreshPending + "  " + activeIndex + "  " + index + "  " + visibility[index]);
        if (refreshPending || activeIndex == -1) {
            if (multiBanner) {
                showAll(visibility[index]);
            } else {
                showBanner(index, visibility[index]);
            }
        }
    }

    /**
     * Clears activeIndex, then in multi-banner mode either hides every slot after cancelling the
     * pending refresh, or offers each non-null slot in index order and keeps only the first that
     * reports being shown, hiding the rest. Example: slot 0 not ready and slot 1 ready means slot
     * 0's show fails, slot 1 shows and becomes active through showBanner.
     */
    public void showAll(boolean visible) {
        activeIndex = -1;
        if (multiBanner) {
            if (!visible) {
                if (refresher != null)
                    refresher.cancelRefresh();
                for (int i = 0; i < slotCount; ++i) {
                    showBanner(i, false);
                }
            } else {
                boolean active = false;
                for (int i = 0; i < slotCount; ++i) {
                    if (slots != null && slots[i] != null) {
                        if (active) {
                            showBanner(i, false);
                        } else {
                            if (showBanner(i, true)) {
                                active = true;
                            }
                        }
                        visibility[i] = true;
                    }
                }
            }

            // Overwrites the flags that showBanner(i, false) cleared, so every slot keeps the
            // requested visibility even though at most one is on screen.
            for (int i = 0; i < slotCount; ++i) {
                visibility[i] = visible;
            }
        } else {
            // Single-banner mode delegates to slot 0.
            showBanner(0, visible);
        }
    }

    /**
     * Records the requested visibility and asks the slot to show or hide; on a successful show
     * this slot becomes active, refreshPending is cleared and, when configs[index].order is
     * positive, the timer is armed to fire that many seconds later. In single mode activeIndex is
     * cleared first, so it stays -1 unless this call shows a banner.
     */
    public boolean showBanner(int index, boolean visible) {
        if (!multiBanner) {
            activeIndex = -1;
        }

        AdsManager.logDebug(AdsManager.logTag, " BannerManager ", " show banner called: "+"visible=" + visible+" index=" + index);

        // An index outside 0..slotCount-1 returns false without touching any state.
        if (index >= 0 && index < slotCount) {
            try {
                visibility[index] = visible;
                if (slots == null) {
                    return false;
                }

                BannerSlot slot = slots[index];
                if (slot != null) {
                    boolean ret = slot.show(visible);
                    if (ret && visible) {
                        refreshPending = false;
                        activeIndex = index;
                        int refreshDelay = configs[index].order;
                        if (refreshDelay > 0) {
                            refresher.setRefreshDelay(refreshDelay);
                        }
                    }
                    // The slot is refreshed after every show or hide, whatever the result.
                    slots[index].refresh();
                    return ret;
                }
            } catch (Exception e) {
                // Exceptions are logged through AdsManager.logDebug and the call returns false.
                AdsManager.logDebug(AdsManager.logTag, " BannerManager ", e.toString());
            }
        }

        return false;
    }

    /**
     * Target of the delayed reload that onLoadFailed schedules when every slot has failed.
     */
    private void refreshAll() {
        refreshSlots(slotCount);
    }
}
