/*
 * Runs the interstitial slots. The constructor builds one adapter per configured AdUnit, either at
 * once or after AdsManager.initDelayMs on the executor, and publishes them in one volatile array.
 * Adapters report back through onAdLoaded and onAdLoadFailed; once every created adapter has
 * failed, the latter retries with a growing delay. showInterstitial picks a loaded adapter by
 * priority rotation when any adapter has a non-negative priority, or in sorted order otherwise,
 * and reloads when nothing shows. showOrDefer and showOnLoaded carry a failed show over to a later
 * load within a time window. Events go to the AdsConfig host and, when present, to the BI
 * listener.
 */
package com.doodlemobile.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

/**
 * 插页广告控制器，控制插页展现时机以及调度不同的广告平台加载展示以及数据的通知
 */
public class InterstitialManager {
	/** 最近一次展示调用是否成功展示. */
	public static boolean showing = false;
	/**
	 * May be null when no BI listener was found; every use checks it.
	 */
	private AdEventListener listener;
	/** 是否自动加载广告. */
	public static boolean autoReload = true;

	/**
	 * Time of the last successful show. showInterstitial refuses calls that fall within
	 * minIntervalMs of it.
	 */
	public long lastShowTime = 0;
	/** 最小展示间隔. */
	public static long minIntervalMs = 200L; // ms

	/**
	 * Counts shows by adapters with priority >= 0. Its remainder modulo failedCount picks which
	 * priority may show next.
	 */
	private int showIndex = 0;
	/**
	 * True once createAdapters finds an adapter with priority >= 0. It selects the rotation path
	 * in showInterstitial.
	 */
	private boolean hasAds = false;
	/**
	 * After createAdapters runs, holds the number of created adapters with priority >= 0 and
	 * serves as the rotation modulus. The starting 2 applies only before that.
	 */
	private int failedCount = 2;
	private int adCount;
	private AdsConfig config;

	/**
	 * Retry delay in seconds for the all-failed case. It doubles on each such failure up to 60,
	 * becomes 240 without a network, and is never reset in this class.
	 */
	private int reloadDelaySeconds = 5;

	/**
	 * Deadline of a pending deferred show in epoch milliseconds; 0 means none is pending.
	 */
	private long deferredUntilMs;
	private boolean deferredCanceled;

	/**
	 * Null until createAdapters publishes it. Slots may be null for units that were skipped.
	 */
	private volatile AbstractInterstitialAd[] adapters;
	/**
	 * Bound to the main Looper, so delayed init and the retries in onAdLoadFailed start on the
	 * main thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public InterstitialManager(AdsConfig config, AdEventListener listener) {
		this.config = config;
		this.listener = listener;
		adCount=0;
		final AdUnit[] units = config.getInterstitialConfigs();
		try {
			// A null or empty array leaves adCount at 0, so no adapters are built.
			if(units!=null&&units.length>0){
				adCount = units.length;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// No adapters are built when the host has no Activity at construction, and
			// createAdapters is not called again later.
			if (adCount>0 && config.getActivity() != null) {
				if (AdsManager.delayedAdInit) {
					// The delay runs on the main thread, then the build moves to the shared
					// executor. Each adapter's loadAd is therefore called from a background
					// thread.
					mainHandler.postDelayed(new Runnable() {
						public void run() {
							AdsManager.executor.execute(new Runnable() {
								private void loadAdapters(final AdUnit[] adUnits) {
									createAdapters(adUnits);
								}

								public void run() {
									loadAdapters(units);
								}
							});
						}
					}, AdsManager.initDelayMs);
				} else {
					// Synchronous path: the adapters are built and published before the
					// constructor returns.
					createAdapters(units);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createAdapters(final AdUnit[] units) {
		// Filled here and published once at the end, so the main thread never sees a part-filled array.
		AbstractInterstitialAd[] adapters = null;
		try {
			if (adCount <= 0) {
				return;
			}
			// Slot i always matches units[i], and i is passed to loadAd as the depth.
			adapters = new AbstractInterstitialAd[adCount];
			for (int i = 0; i < adCount; i++) {
				AdUnit u = units[i];
				if (u == null)
					continue;
				Object ad = null;
				AdNetwork network = u.network;
				// Each network maps to one adapter class by name. MAX needs SDK level 16 and both
				// Facebook kinds need 14; a missing class or a lower level leaves the slot null.
				if (network == AdNetwork.Admob) {
					ad = AdsManager.createInstance("com.doodlemobile.helper.InterstitialAdmob");
				} else if (network == AdNetwork.MAX) {
					if (AdsManager.sdkVersion >= 16) {
						ad = AdsManager.createInstance("com.doodlemobile.helper.InterstitialMax");
					}
				} else if (network == AdNetwork.Facebook) {
					if (AdsManager.sdkVersion >= 14) {
						ad = AdsManager.createInstance("com.doodlemobile.helper.InterstitialFacebook");
					}
				} else if (network == AdNetwork.FacebookBidder) {
					if (AdsManager.sdkVersion >= 14) {
						ad = AdsManager.createInstance("com.doodlemobile.helper.bidding.InterstitialFacebookBiddingAds");
					}
				} else if (network == AdNetwork.UnityAds) {
					ad = AdsManager.createInstance("com.doodlemobile.helper.InterstitialUnityAds");
				} else if (network == AdNetwork.Vungle) {
					ad = AdsManager.createInstance("com.doodlemobile.helper.InterstitialVungle");
				} else if (network == AdNetwork.IronSource) {
					ad = AdsManager.createInstance("com.doodlemobile.helper.InterstitialIronSource");
				} else if (network == AdNetwork.AppLovin) {
					ad = AdsManager.createInstance("com.doodlemobile.helper.InterstitialApplovin");
				} else {
					// An unknown network ends the loop through the catch below. This slot and all
					// later slots stay null, while earlier adapters are already loading.
					throw new RuntimeException("no interstitial ads type class found: " + units[i].network);
				}

				if (ad != null) {
					adapters[i] = (AbstractInterstitialAd) ad;
					// Loading starts as each adapter is created, before the array is published.
					adapters[i].loadAd(units[i], i, config, this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Counted once the adapters exist; with delayed init the constructor runs before them.
		failedCount = 0;
		for (int i = 0; i < adCount; i++) {
			// The null check on adapters[i] short-circuits before units[i] is read, so null units
			// are skipped. For example, priorities 0, 1 and -1 give failedCount 2 and hasAds true;
			// priorities all -1 give 0 and the sorted path.
			if (adapters != null && adapters[i] != null && units != null && units[i].priority >= 0) {
				failedCount++;
			}
		}
		hasAds = failedCount > 0;
		this.adapters = adapters;
	}

	/** 当前网络连接是否可用. */
	public static boolean isNetworkAvailable(final Context context) {
		// A null context counts as no network.
		if (context == null) {
			return false;
		}
		try {
			final ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager == null || connectivityManager.getActiveNetworkInfo() == null) {
				return false;
			}
			// isAvailable reports whether a connection is possible, not whether it reaches the
			// internet.
			return connectivityManager.getActiveNetworkInfo().isAvailable();
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/** 安排于插页加载结束后的展示. */
	private void scheduleDeferredShow(long ms) {
		// The deadline is relative to now: ms 3000 at time T gives T+3000. A second call replaces
		// the first window.
		deferredUntilMs = System.currentTimeMillis() + ms;
		deferredCanceled = false;
	}

	/** 当广告加载成功展示. */
	public void showOnLoaded(int depth) {
		// A load that ends before createAdapters publishes the slots leaves the deferred show to the next one.
		if (adapters == null) return;
		// With no pending deadline nothing happens. Every branch below clears the deadline, so a
		// deferred show is served at most once.
		if (deferredUntilMs != 0) {
			if (System.currentTimeMillis() > deferredUntilMs) {
				cancelDeferredShow();
				AdsManager.logDebug(AdsManager.logTag, "InterstitialManager", "show_interstitial_on_loaded timeout" + depth);
			} else if (deferredCanceled) {
				cancelDeferredShow();
				AdsManager.logDebug(AdsManager.logTag, "InterstitialManager", "show_interstitial_on_loaded canceled" + depth);
			}else {
				// depth is used as the slot index into adapters.
				if (depth >= 0 && depth < adapters.length) {
					AbstractInterstitialAd ad = adapters[depth];
					if (ad != null) {
						ad.canShow();
					}
				}
				cancelDeferredShow();
				AdsManager.logDebug(AdsManager.logTag, "InterstitialManager", "show_interstitial_on_loaded deferred" + depth);
			}
		}
	}

	/** 取消即将展示广告. */
	public void cancelDeferredShow() {
		deferredUntilMs = 0;
		deferredCanceled = false;
	}

	/** 广告释放. */
	public void destroyAds() {
		if (adapters == null) return;
		// Slots are released and nulled but the array stays, so later calls see only empty slots
		// and hasAdsReady returns false.
		for (int i = 0; i < adCount; i++) {
			AbstractInterstitialAd ad = adapters[i];
			if (ad != null)
				ad.release();
			adapters[i] = null;
		}
	}

	/** 插页是否可以展示. */
	public boolean hasAdsReady() {
		if (adapters == null) return false;
		// Returns on the first loaded slot in index order.
		for (int i = 0; i < adCount; i++) {
			AbstractInterstitialAd ad = adapters[i];
			if (ad != null && ad.isLoaded()) {
				AdsManager.logDebug(AdsManager.logTag, "InterstitialManager", "hasAdsReady " + i);
				return true;
			}
		}
		return false;
	}

	/** 重新加载层级不超过 depth 的广告. */
	public void reloadAds(final int depth) {
		try {
			// adapters is read without a null check; before it is published, the
			// NullPointerException is caught and nothing reloads. Error is caught too. Example:
			// depth 2 reloads the adapters whose depth field is 0, 1 or 2.
			for (int i = 0; i < adCount; i++) {
				final AbstractInterstitialAd ad = adapters[i];
				if (ad != null && ad.depth <= depth) {
					ad.load();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	/** 加载失败回调. */
	public void onAdLoadFailed(AdNetwork network, final int errorCode, final int depth) {
		if (config != null) {
			notifyAdError(network);
		}
		// With autoReload off, only the notifications above happen.
		if (!autoReload)
			return;
		// Empty slots count as failed, so the back-off also starts when no adapter exists.
		// So do slots still being created: createAdapters publishes them at its end.
		boolean allFailed = true;
		if (adapters != null) {
			for (int i = 0; i < adCount; i++) {
				AbstractInterstitialAd ad = adapters[i];
				// AbstractInterstitialAd.onAdShown sets state 3 before calling here, so the
				// reporting adapter already counts as failed.
				if (ad != null && ad.getState() != 3) {
					allFailed = false;
					break;
				}
			}
		}
		if (allFailed) {
			// Delays from the starting 5 run 10, 20, 40, then 60 each time. Without a network the
			// delay becomes 240, and the next doubling to 480 is capped back to 60.
			reloadDelaySeconds *= 2;
			if (reloadDelaySeconds > 60) {
				reloadDelaySeconds = 60; // 1 min max
			}
			if (!isNetworkAvailable(config.getContext())) {
				reloadDelaySeconds = 4 * 60; // 4 min for no network
			}
			AdsManager.logDebug(AdsManager.logTag, "InterstitialManager", "all ads load failed, reload all ads in " + reloadDelaySeconds + " seconds");
			// reloadAds(6) reloads every adapter whose depth is 6 or less.
			mainHandler.postDelayed(new Runnable() {
				public void run() {
					reloadAds(6);
				}
			}, reloadDelaySeconds * 1000);
		}
	}

	/** 通知插页关闭. */
	public void notifyClosed() {
		// The host callback is wrapped so that an exception it throws is printed rather than
		// passed back to the adapter.
		try {
			if (config != null) {
				config.onInterstitialClosed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 通知插页开始展示. */
	public void notifyOpened() {
		try {
			if (config != null) {
				config.onInterstitialShowFinished();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 上报插页广告收益. */
	public void reportRevenue(AdNetwork network, float rate, String lineItemName, String displayType, String priceAccuracy) {
		try {
			if (config != null) {
				// Both receivers get an empty currency code. The host is called first, and an
				// exception there skips the listener.
				config.reportRevenue(network, rate, lineItemName, displayType, priceAccuracy, "");
			}
			if (listener != null) {
				listener.reportRevenue(network, rate, lineItemName, displayType, priceAccuracy, "");
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/** 通知插页展示结束. */
	public void notifyDismissed() {
		try {
			if (config != null) {
				config.onInterstitialDismissed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 上报插页广告展示. */
	public void reportRevenueShort(AdNetwork network, float rate, String lineItemName, String displayType, String priceAccuracy) {
		// Same as reportRevenueDetail with an empty currency code; both end in reportImpression,
		// not reportRevenue.
		reportRevenueDetail(network, rate, lineItemName, displayType, priceAccuracy, "");
	}

	/** 上报插页广告展示. */
	public void reportRevenueDetail(AdNetwork network, float rate, String lineItemName, String displayType, String priceAccuracy, String currencyCode) {
		try {
			if (config != null) {
				// The host is called first; an exception there skips the listener.
				config.reportImpression(network, rate, lineItemName, displayType, priceAccuracy, currencyCode);
			}
			if (listener != null) {
				listener.reportImpression(network, rate, lineItemName, displayType, priceAccuracy, currencyCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 通知插页加载成功. */
	public void onAdLoaded(int depth) {
		AdsManager.logDebug(AdsManager.logTag, "InterstitialManager", " onInterstitialAdLoaded " + depth);
		try {
			// Only the host is told; the listener is not used for loads.
			if (config != null) {
				config.onInterstitialLoaded();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 通知插页广告加载失败. */
	public void notifyAdError(AdNetwork network) {
		try {
			if (config != null) {
				config.notifyInterstitialFailed(network);
			}
			if (listener != null) {
				listener.notifyAdFailed(network);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 展示指定place. */
	public void showWithPlace(String showPlace) {
		AdsManager.logDebug(AdsManager.logTag, "InterstitialManager", "show interstitial with showPlace:" + showPlace);
		// A null or empty place falls back to the normal show path, with its interval check and
		// rotation.
		if (showPlace == null || showPlace.equals("")) {
			showInterstitial();
			return;
		}
		if (adapters != null) {
			for (int i = 0; i < adCount; i++) {
				AbstractInterstitialAd ad = adapters[i];
				// The first loaded slot that has the placement wins. There is no interval check or
				// rotation, and lastShowTime is not updated.
				if (ad != null && ad.hasPlacement(showPlace) && adapters[i].isLoaded()) {
					adapters[i].canShow();
					AdsManager.logDebug(AdsManager.logTag, "InterstitialManager", "show interstitial success showPlace:" + showPlace);
					return;
				}
			}
		}
		AdsManager.logDebug(AdsManager.logTag, "InterstitialManager", "show interstitial failed showPlace:" + showPlace);
	}

	/** 展示插页广告. @return Whether interstitial is shown */
	public boolean showInterstitial() {
		long nowtime = System.currentTimeMillis();
		// The first condition lets a call through when the clock has gone backwards. Example: with
		// minIntervalMs 200, a last show at 1000 and a call at 1150, the gap is 150 and the call
		// is refused. With lastShowTime 0, the first call passes.
		if (lastShowTime < nowtime && nowtime - lastShowTime < minIntervalMs) {
			AdsManager.logError(AdsManager.logTag, "InterstitialManager", " show interstitial is called! but too short time interval<" + minIntervalMs);
			return false;
		}
		AdsManager.logDebug(AdsManager.logTag, "InterstitialManager", " show interstitial is called! totalCount=" + adCount);
		boolean shouldValidTime = true;

		// showing is cleared before each attempt, so it reflects only this call.
		showing = false;
		boolean showed = false;

		if (hasAds) {
			for (int i = 0; i < adCount; i++) {
				if (adapters == null || adapters[i] == null || adapters[i].config == null) {
					continue;
				}
				if (adapters[i].isLoaded()) {
					AbstractInterstitialAd ad = adapters[i];
					AdUnit u = ad.config;
					// 带优先级的广告按轮询顺序展示
					if (u.priority >= 0 && failedCount >= 2 && u.priority != (showIndex % failedCount)) {
						continue;
					}
					if (adapters[i].canShow()) {
						AdsManager.logDebug(AdsManager.logTag, "InterstitialManager", " show interstitial success index=" + i + "  flag=" + u.priority);
						showIndex += u.priority<0?0:1;
						showing = true;
						showed = true;
						lastShowTime = nowtime;
						break;
					}
				}
			}
		} else {
			// Empty slots sort last, the adapters by floor. The show loop below
			// then tries adapters in sorted order.
			if (this.adapters == null) return false;
			// Sorting a clone leaves the published slot order, which showOnLoaded indexes by
			// depth, unchanged. naturalOrder requires the adapters to be Comparable.
			AbstractInterstitialAd[] adapters = this.adapters.clone();
			java.util.Arrays.sort(adapters, java.util.Comparator.nullsLast(java.util.Comparator.naturalOrder()));
			for (int i = 0; i < adCount; i++) {
				System.out.println("interstitial sort: "+adapters[i]);
			}
			float maxEcpm = 0f;
			float minEcpm = 99999f;
			boolean isAllLoaded = true;
			// Finds the highest and lowest price among loaded adapters; any created but unloaded
			// adapter clears isAllLoaded. Example: loaded prices 2.5 and 1.0 give max 2.5 and min
			// 1.0.
			for (int i = 0; i < adCount; i++) {
				System.out.println("interstitial sort: "+adapters[i]);
				AbstractInterstitialAd ad = adapters[i];
				if (ad == null) continue;
				if (!ad.isLoaded()) {
					isAllLoaded=false;
					continue;
				}
				maxEcpm = Math.max(maxEcpm, ad.config.price);
				minEcpm = Math.min(minEcpm, ad.config.price);
			}
			for (int i = 0; i < adCount; i++) {
				if (adapters == null || adapters[i] == null)
					continue;
				if (adapters[i].isLoaded()) {
					if (adapters[i].canShow()) {
						// onPriceRange fires only when every created adapter is loaded and the one
						// just shown is MAX.
						if(isAllLoaded){
							if (adapters[i].config.network == AdNetwork.MAX) {
								config.onPriceRange(maxEcpm, minEcpm);
							}
						}
						AdNetwork network = adapters[i].config.network;
						AdsManager.logDebug(AdsManager.logTag, "InterstitialManager", " show interstitial success index=" + i);
						showing = true;
						showed = true;
						lastShowTime = nowtime;
						break;
					}
				}
			}
		}
		if (!showed) {
			AdsManager.logDebug(AdsManager.logTag, "InterstitialManager", " reload all interstitial ads!");
			// When nothing showed, adapters with depth up to adCount are reloaded and false is
			// returned. A throttled call returns earlier and reloads nothing.
			reloadAds(adCount);
			shouldValidTime = false;
		}
		return shouldValidTime;
	}

	/** 安排有指定时间内加载完成的广告立即展示. */
	public void showOrDefer(long time) {
		// A false result, whether throttled or nothing loaded, opens a window of time ms. Within
		// it, showOnLoaded shows the adapter whose load ends next.
		if (!showInterstitial()) {
			scheduleDeferredShow(time);
		}
	}
}
