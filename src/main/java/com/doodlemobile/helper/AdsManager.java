/*
 * Process-wide entry point for ads. init or initWithExclusions builds the single instance, which
 * starts each ad SDK through reflection and looks up an optional BI listener. It then creates an
 * interstitial, banner and video manager for each ad kind whose config array is non-null. The
 * static show and visibility calls post work to a Handler bound to the thread that ran init. Every
 * static accessor goes through the instance field, so calls made before init or after destroy hit
 * a NullPointerException, which is caught and printed. The class also holds the tuning flags,
 * executor and hashed device id that the managers read.
 */
package com.doodlemobile.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.doodlemobile.doodle_bi.DoodleBI;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

/**
 * 广告管理器，控制展示广告以及层级加载顺序.
 */
public class AdsManager {
	/**
	 * Set by the constructor and cleared by destroy. Each init replaces it, and the earlier
	 * managers are left as they were.
	 */
	private static AdsManager instance;

	/**
	 * 加载顺序.
	 */
	public static enum LoadOrder {
		FirstFirst,
		RoundRobin
	}

	/** 使用的加载顺序. */
	public static LoadOrder loadOrder = LoadOrder.FirstFirst;
	public static int lastIndex = -1;
	/** Log 标签. */
	public static String logTag = "MediationHelper";
	/** Log开关. */
	public static boolean logEnabled = true;
	
	/** 调试模式是否打开，打开时输出初始化耗时. */
	public static boolean debugEnabled = false;
	public static boolean verboseLogging = false;

	/** 创建插页广告适配器的线程池. */
	public static java.util.concurrent.Executor executor = java.util.concurrent.Executors.newFixedThreadPool(2);

	public static boolean testMode = false;
	public static boolean autoInitialize = true;
	static boolean initMaxOnStart = true;
	/** 是否延迟并在后台线程创建插页广告适配器. */
	static boolean delayedAdInit = true;
	static boolean useMainThread = true;
	
	public static long bannerIntervalMs = 200L;
	/** 创建插页广告适配器前的延迟. */
	public static long initDelayMs = 300L; // ms
	public static long retryIntervalMs = 200L;
	public static long timeoutMs = 15000L;

	/** 系统的SDK等级. */
	public static int sdkVersion = 9;
	/** android id 的 MD5 大写形式. */
	public static String androidIdHash = null;
	
	private InterstitialManager interstitialManager;
	private BannerManager bannerManager;
	private VideoAdsManager videoManager;
	private long startTime = 0;
	/**
	 * Handler() binds to the Looper of the thread that constructs AdsManager. init must therefore
	 * run on a thread with a Looper, normally the main thread; otherwise the Handler constructor
	 * throws.
	 */
	private EventHandler eventHandler = new EventHandler();
	/**
	 * The steps run in a fixed order. The SDK level and device id come first, then each SDK
	 * initializer, each skipped when its class name is in excludeSet. The BI listener lookup and
	 * the dispose calls follow, and the managers, which receive the listener, come last.
	 */
	private AdsManager(Context context, AdsConfig config,Set<String> excludeSet) {
		instance = this;
		if (debugEnabled)
			startTime = System.currentTimeMillis();

		try {
			sdkVersion = Build.VERSION.SDK_INT;
		} catch (Exception e) {
			e.printStackTrace();
		}
		AdEventListener biListener = null;
		initAndroidId(context);
		// getMethod runs before the excludeSet check, so a missing MaxInitializer class is logged
		// even when excluded. An excluded class that is present is found but not invoked.
		if (sdkVersion >= 21) {
			try {
				Class mc=Class.forName("com.doodlemobile.helper.MaxInitializer");
				Method m=mc.getMethod("initializeMax", Context.class);
				if (debugEnabled) {
					System.out.println("time1:" + (System.currentTimeMillis() - startTime));
				}
				// Exclusion matches the fully qualified class name, e.g.
				// "com.doodlemobile.helper.MaxInitializer".
				if (!excludeSet.contains(mc.getName())) {
					m.invoke(null, context);
				}
			} catch (Exception e) {
				logError(logTag, " AppLovinSdk.initializeSdk failed! ", "AppLovinSdk class not found");
			}
		}
		if (sdkVersion >= 19) {
			try {
				Method m=MobileAds.class.getMethod("initialize", Context.class);
				if (debugEnabled) {
					System.out.println("time1:" + (System.currentTimeMillis() - startTime));
				}
				if (!excludeSet.contains(MobileAds.class.getName())) {
					m.invoke(null, context);
				}
			} catch (Exception e) {
				logError(logTag, " MobileAds.initialize failed! ", "MobileAds class not found");
			}
		}

		if (sdkVersion >= 14) {
			try {
				Method m=AudienceNetworkAds.class.getMethod("initialize", Context.class);
				if (debugEnabled) {
					System.out.println("time1:" + (System.currentTimeMillis() - startTime));
				}
				if (!excludeSet.contains(AudienceNetworkAds.class.getName())) {
					m.invoke(null, context);
				}
			} catch (Exception e) {
				logError(logTag, " AudienceNetworkAds.initialize failed! ", "AudienceNetworkAds class not found");
			}
		}

		if (sdkVersion >= 19) {
			try {
				Class ac=Class.forName("com.doodlemobile.helper.ApsInitializer");
				Method aa=ac.getMethod("initializeAps", String.class,Context.class);
				if (!excludeSet.contains(ac.getName())) {
					// APS receives the host's app id as well as the context.
					aa.invoke(null, config.getAppId(),context);
				}
			} catch (Exception e) {
				logError(logTag, " AdRegistration.initialize failed! ", "AdRegistration class not found");
			}
		}

		
		// If the lookup fails, or returns something that is not an AdEventListener, biListener
		// stays null. Both managers then get a null listener, which InterstitialManager checks
		// before each use.
		try {
			// 读取静态字段以确认 DoodleBI 类可用
			int biMode = DoodleBI.DEFAULT_MODE;
			Method configBiListener = DoodleBI.class.getDeclaredMethod("configBiListener");
			configBiListener.setAccessible(true);
			Object listener = configBiListener.invoke(null);
			if (listener instanceof AdEventListener) {
				biListener = (AdEventListener) listener;
			}
		} catch (Exception e) {
			logError(logTag, " DoodleBI.configBiListener failed! ", "DoodleBI class not found "+e.toString()+" ,,,");
		}

		// Each dispose method is looked up by name; a missing class only logs an error.
		callStaticMethod("com.doodlemobile.helper.VungleAdsManager", "dispose");
		callStaticMethod("com.doodlemobile.helper.UnityAdsManager", "dispose");
		callStaticMethod("com.doodlemobile.helper.IronSourceAdsManager", "dispose");

		if (debugEnabled) {
			System.out.println("time2:" + (System.currentTimeMillis() - startTime) + " " + System.currentTimeMillis());
		}
		// A null array skips that manager and leaves its field null. An empty array still creates
		// one, e.g. an InterstitialManager with no adapters.
		if (config.getInterstitialConfigs() != null) {
			interstitialManager = new InterstitialManager(config, biListener);
			if (debugEnabled) {
				System.out.println("time interstitial:" + (System.currentTimeMillis() - startTime));
			}
		}
		if (config.getBannerConfigs() != null) {
			bannerManager = new BannerManager(config);
			if (debugEnabled) {
				System.out.println("time banner:" + (System.currentTimeMillis() - startTime));
			}
		}
		if (config.getVideoConfigs() != null) {
			videoManager = new VideoAdsManager(config, biListener);
			if (debugEnabled) {
				System.out.println("time video:" + (System.currentTimeMillis() - startTime));
			}
		}
	}

	/**
	 * Message codes: 2 shows an interstitial now, 3 shows or defers for arg1 milliseconds, and 4
	 * shows at the placement named by obj. Other codes are ignored, and exceptions, including a
	 * null interstitialManager, are printed.
	 */
	private class EventHandler extends Handler {
		@Override
		public void handleMessage(Message inputMessage) {
			try {
				switch (inputMessage.what) {
				case 2:
					interstitialManager.showInterstitial();
					break;
				case 3:
					// arg1 is an int widened to long, so a timeout beyond Integer.MAX_VALUE
					// milliseconds cannot be sent this way.
					long timeout = inputMessage.arg1;
					interstitialManager.showOrDefer(timeout);
					break;
				case 4:
					String showPlace = (String) inputMessage.obj;
					interstitialManager.showWithPlace(showPlace);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void postBannerVisibility(final boolean show) {
		try {
			// Posting moves the banner change onto the Handler's thread, whatever thread
			// setBannerVisibility was called from.
			eventHandler.post(new Runnable() {
				public void run() {
					applyBannerVisibility(show);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void postShowInterstitial() {
		try {
			eventHandler.post(new Runnable() {
				public void run() {
					showInterstitialNow();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 是否有已加载的插页. */
	public static boolean isInterstitialReady() {
		try {
			// Returns false after printing the stack trace if init has not run or no interstitial
			// manager exists.
			return instance.interstitialManager.hasAdsReady();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Banner是否有加载成功的. */
	public static boolean isBannerReady() {
		try {
			return instance.bannerManager.isAnyLoaded();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void applyBannerVisibility(boolean show) {
		try {
			bannerManager.showAll(show);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showInterstitialNow() {
		try {
			interstitialManager.showInterstitial();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** MD5 Encode. */
	public static String md5Hex(String text) {
		// Each byte is masked to 0..255 and written as two lowercase hex digits, so the result has
		// 32 characters. For example, byte 0x0A gives "a", padded to "0a", and byte -1 gives "ff".
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the hash of non-ASCII input depends
			// on that charset.
			md5.update(text.getBytes());
			byte[] resluts = md5.digest();
			StringBuilder sb = new StringBuilder();
			for (byte v : resluts) {
				StringBuilder tmp=new StringBuilder(Integer.toHexString(v & 0xFF));
				while(tmp.length()<2)
					tmp.insert(0, "0");
				sb.append(tmp);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
		}
		// Reached only when MD5 is unavailable. A null text is not caught here and throws
		// NullPointerException to the caller.
		return "";
	}

	/** 广告释放. */
	public static void destroy() {
		// The three dispose calls run even when init never ran.
		callStaticMethod("com.doodlemobile.helper.VungleAdsManager", "dispose");
		callStaticMethod("com.doodlemobile.helper.UnityAdsManager", "dispose");
		callStaticMethod("com.doodlemobile.helper.IronSourceAdsManager", "dispose");
		try {
			// Each manager is torn down before its reference is cleared. instance is nulled last,
			// so later static calls fall into their catch blocks.
			if (instance != null) {
				if (instance.interstitialManager != null) {
					instance.interstitialManager.destroyAds();
				}
				if (instance.bannerManager != null) {
					instance.bannerManager.destroyBanners();
				}
				if (instance.videoManager != null) {
					instance.videoManager.destroy();
				}
				instance.videoManager = null;
				instance.interstitialManager = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		instance = null;
	}

	/** 广告暂停. */
	public static void onPause() {
		// Only the IronSource manager and the video manager take part in pause and resume;
		// interstitials and banners are untouched.
		callStaticMethod("com.doodlemobile.helper.IronSourceAdsManager", "onPause");
		try {
			instance.videoManager.pauseAds();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 广告状态恢复. */
	public static void onResume() {
		callStaticMethod("com.doodlemobile.helper.IronSourceAdsManager", "onResume");
		try {
			instance.videoManager.resumeAds();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 按类名创建三方广告网络对应的广告类. */
	public static Object createInstance(String className) {
		try {
			Class mc=Class.forName(className);
			// newInstance needs an accessible no-arg constructor. Any failure, not only a missing
			// class, returns null and is logged as ClassNotFound; createAdapters treats that as an
			// empty slot.
			return mc.newInstance();
		} catch (Exception e) {
			logError(logTag, className, "ClassNotFound");
			return null;
		}
	}

	/** 调用类静态方法. */
	public static void callStaticMethod(String className, String methodName) {
		try {
			Class mc=Class.forName(className);
			// getMethod finds only public methods, so methodName must name a public no-arg method.
			// It is invoked with a null receiver, as a static call.
			Method m=mc.getMethod(methodName);
			m.invoke(null);
		} catch (Exception e) {
			logError(logTag, className + "  " + methodName + "  failed! ", "ClassNotFound");
		}
	}

	/** 初始化android id. */
	public static void initAndroidId(Context context) {
		// Computed once per process. A failed attempt leaves the hash null, so the next call tries
		// again.
		if (androidIdHash != null)
			return;
		try {
			String androidId;
			androidId = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			// A null id from Settings makes md5Hex throw, which the catch below absorbs, leaving
			// the hash null.
			androidIdHash = md5Hex(androidId).toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 供外部调用的接口
	/** 设置Banner显示状态. */
	public static void setBannerVisibility(boolean show) {
		try {
			// Before init, instance is null; the NullPointerException is caught and printed, and
			// nothing changes.
			instance.postBannerVisibility(show);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 展示插页. */
	public static void showInterstitial() {
		try {
			instance.postShowInterstitial();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** Log a string as error level. */
	public static void logToastError(String msg) {
		try {
			logError(logTag, "toast error: ", msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Log a string as error level. */
	public static void logError(String tag, String msg, String msg2) {
		// The tag and both messages are joined with spaces. Turning logEnabled off silences
		// logError and logDebug together.
		if (logEnabled)
			Log.e(tag, " " + msg + "  " + msg2);
	}

	/** Log as debug level. */
	public static void logDebug(String tag, String msg, String msg2) {
		if (logEnabled)
			Log.d(tag, " " + msg + "  " + msg2);
	}

	/** 初始化广告. */
	public static void init(Activity act, AdsConfig config) {
		initWithExclusions(act, config, new HashSet<String>());
	}

	/** 初始化广告引擎. */
	public static void initWithExclusions(Activity act, AdsConfig config,Set<String> excludeSet) {
		// Each call builds a fresh set of managers. The constructor already assigns instance
		// itself, so this assignment stores the same object again.
		instance = new AdsManager(act, config,excludeSet);
	}
}
