/*
 * Checks two parts of the web view compatibility code: text access on WebMessagePayload, where a
 * byte payload refuses getText, and WebViewCompat's report of the current web view package.
 */
package webview.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewCompatTest {

    @Test
    public void textPayloadGivesItsTextBackAndABytePayloadRefusesText() {
        assertEquals("hello", new WebMessagePayload("hello", null).getText());
        assertThrows(IllegalStateException.class, () -> new WebMessagePayload(new byte[] {1}, null).getText());
    }

    @Test
    public void currentWebViewPackageIsTheLoadedOne() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.android.webview";
        ShadowWebView.setCurrentWebViewPackage(info);
        // The same PackageInfo instance that ShadowWebView was given comes back.
        assertSame(info, WebViewCompat.getCurrentWebViewPackage());
    }
}
