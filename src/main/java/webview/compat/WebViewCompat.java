package webview.compat;

import a0.g_2;
import a0.v_2;
import a0.w_2;
import a0.x_2;
import a0.y_2;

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
	 * Each public method checks its feature first and throws before any provider is created.
	 */
	public static void addWebMessageListener(@NonNull final WebView webview, @NonNull final String jsObjectName,
		@NonNull final Set<String> allowedOriginRules, @NonNull final WebViewCompat.WebMessageListener listener) {
		if (!v_2.U.d()) {
			throw v_2.a();
		}

		// The origin rules go across as an array. An empty set gives an empty array.
		getProvider(webview).a(jsObjectName, allowedOriginRules.toArray(new String[0]), listener);
	}

	/**
	 * Returns null below API 21, and on API 21 to 25 when the reflective lookup throws one of the
	 * caught exceptions. From API 26 no reflection is used.
	 */
	public static PackageInfo getCurrentWebViewPackage() {
		if (Build.VERSION.SDK_INT < 21) {
			return null;
		}

		if (Build.VERSION.SDK_INT >= 26) {
			return g_2.a();
		}

		try {
			return getWebViewPackageReflectively();
		} catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {}

		return null;
	}

	public static boolean isMultiProcessEnabled2() {
		if (!v_2.R.d()) {
			throw v_2.a();
		}

		return getFactory().getStatics().isMultiProcessEnabled();
	}

	@NonNull
	public static WebViewClient getWebViewClient(@NonNull final WebView webview) {
		// The direct path is tried first. The provider is used only when that check fails and the
		// second check passes.
		if (v_2.H.c()) {
			return g_2.d(webview);
		}

		if (!v_2.H.d()) {
			throw v_2.a();
		}

		return getProvider(webview).b();
	}

	public static void removeWebMessageListener(@NonNull final WebView webview, @NonNull final String jsObjectName) {
		if (!v_2.U.d()) {
			throw v_2.a();
		}

		getProvider(webview).c(jsObjectName);
	}

	public static void setWebViewFeatureEnabled(@NonNull final WebView webview, final boolean enable) {
		if (!v_2.f0.d()) {
			throw v_2.a();
		}

		getProvider(webview).d(enable);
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

	private static y_2 getFactory() {
		return w_2.c();
	}

	/**
	 * Every call wraps a newly requested provider, and nothing here keeps it between calls.
	 */
	private static x_2 getProvider(final WebView webview) {
		return new x_2(createWebViewProvider(webview));
	}

	public static interface WebMessageListener {
		public void onPostMessage(@NonNull WebView view, @NonNull WebMessagePayload payload, @NonNull Uri sourceUri,
			boolean flag, @NonNull z.a_2 reply);
	}
}
