/*
 * Static helpers that reach WebView features through the androidx.webkit support glue. Each
 * feature method first checks that the feature is supported, by the framework or by the installed
 * WebView, and otherwise throws the exception from WebViewFeatureInternal. On success it builds a
 * provider adapter for the given WebView from the glue factory and delegates to it.
 * getCurrentWebViewPackage() instead picks its source by Android version.
 */
package webview.compat;

import androidx.webkit.internal.ApiHelperForO;
import androidx.webkit.internal.WebViewFeatureInternal;
import androidx.webkit.internal.WebViewGlueCommunicator;
import androidx.webkit.internal.WebViewProviderAdapter;
import androidx.webkit.internal.WebViewProviderFactory;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;
import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public class WebViewCompat {
	private static final Uri emptyUri = Uri.parse("");
	private static final Uri allUrisUri = Uri.parse("*");

	/**
	 * Messages whose type is anything other than TYPE_STRING are read as an array buffer; the
	 * source URI, main-frame flag and reply proxy pass through unchanged.
	 */
	public static void addWebMessageListener(@NonNull final WebView webview, @NonNull final String jsObjectName,
		@NonNull final Set<String> allowedOriginRules, @NonNull final WebViewCompat.WebMessageListener listener) {
		if (!WebViewFeatureInternal.WEB_MESSAGE_LISTENER.isSupportedByWebView()) {
			throw WebViewFeatureInternal.getUnsupportedOperationException();
		}

		// The origin rules go across as an array. An empty set gives an empty array.
		// The library's adapter takes its own listener type, so each message is handed on as a WebMessagePayload.
		getProvider(webview).addWebMessageListener(jsObjectName, allowedOriginRules.toArray(new String[0]),
			(view, message, sourceUri, isMainFrame, reply) -> listener.onPostMessage(view,
				message.getType() == androidx.webkit.WebMessageCompat.TYPE_STRING
				? new WebMessagePayload(message.getData(), message.getPorts())
				: new WebMessagePayload(message.getArrayBuffer(), message.getPorts()), sourceUri, isMainFrame, reply));
	}

	/**
	 * Below API 21 the result is null, and from API 26 it comes from the framework helper. On API
	 * 21 to 25, for example API 23, it is read by reflection and is null if that lookup fails with
	 * any of the four caught exceptions.
	 */
	public static PackageInfo getCurrentWebViewPackage() {
		if (Build.VERSION.SDK_INT < 21) {
			return null;
		}

		if (Build.VERSION.SDK_INT >= 26) {
			return ApiHelperForO.getCurrentWebViewPackage();
		}

		try {
			return getWebViewPackageReflectively();
		} catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {}

		return null;
	}

	/**
	 * Needs no WebView; it asks the factory's statics directly.
	 */
	public static boolean isMultiProcessEnabled2() {
		if (!WebViewFeatureInternal.MULTI_PROCESS.isSupportedByWebView()) {
			throw WebViewFeatureInternal.getUnsupportedOperationException();
		}

		return getFactory().getStatics().isMultiProcessEnabled();
	}

	/**
	 * Tried in order: the framework method where the framework supports it, then the WebView
	 * provider; if neither supports it the call throws.
	 */
	@NonNull
	public static WebViewClient getWebViewClient(@NonNull final WebView webview) {
		if (WebViewFeatureInternal.GET_WEB_VIEW_CLIENT.isSupportedByFramework()) {
			return ApiHelperForO.getWebViewClient(webview);
		}

		if (!WebViewFeatureInternal.GET_WEB_VIEW_CLIENT.isSupportedByWebView()) {
			throw WebViewFeatureInternal.getUnsupportedOperationException();
		}

		return getProvider(webview).getWebViewClient();
	}

	public static void removeWebMessageListener(@NonNull final WebView webview, @NonNull final String jsObjectName) {
		if (!WebViewFeatureInternal.WEB_MESSAGE_LISTENER.isSupportedByWebView()) {
			throw WebViewFeatureInternal.getUnsupportedOperationException();
		}

		getProvider(webview).removeWebMessageListener(jsObjectName);
	}

	/**
	 * Passes enable straight to setAudioMuted, so true mutes the WebView's audio; guarded by
	 * MUTE_AUDIO support.
	 */
	public static void setWebViewFeatureEnabled(@NonNull final WebView webview, final boolean enable) {
		if (!WebViewFeatureInternal.MUTE_AUDIO.isSupportedByWebView()) {
			throw WebViewFeatureInternal.getUnsupportedOperationException();
		}

		getProvider(webview).setAudioMuted(enable);
	}

	private static WebViewProviderBoundaryInterface createWebViewProvider(final WebView webview) {
		return getFactory().createWebView(webview);
	}

	// before API 26 the loaded package is only reachable through the hidden WebViewFactory
	@SuppressLint({"PrivateApi"})
	private static PackageInfo getWebViewPackageReflectively() throws ClassNotFoundException, IllegalAccessException,
		NoSuchMethodException, InvocationTargetException {

		return (PackageInfo) Class.forName("android.webkit.WebViewFactory").getMethod("getLoadedPackageInfo")
			.invoke(null);
	}

	private static WebViewProviderFactory getFactory() {
		return WebViewGlueCommunicator.getFactory();
	}

	/**
	 * A new adapter is built on every call, wrapping the provider the factory returns for this
	 * WebView.
	 */
	private static WebViewProviderAdapter getProvider(final WebView webview) {
		return new WebViewProviderAdapter(createWebViewProvider(webview));
	}

	/**
	 * Callback receiving each message already converted to a WebMessagePayload by
	 * addWebMessageListener.
	 */
	public static interface WebMessageListener {
		public void onPostMessage(@NonNull WebView view, @NonNull WebMessagePayload payload, @NonNull Uri sourceUri,
			boolean isMainFrame, @NonNull androidx.webkit.JavaScriptReplyProxy reply);
	}
}
