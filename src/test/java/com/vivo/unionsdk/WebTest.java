/*
 * Checks the in-app web page and the cookie helper. A PageActivity is opened on a trusted address;
 * the error view stays hidden on a subresource failure and appears on a failure of the page
 * itself, and a tap hides it and reloads the page that failed. The cookie helper writes no cookie
 * for the test address, returns a cookie set directly, and clears all cookies.
 */
package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.vivo.unionsdk.net.CookieReporter;
import com.vivo.unionsdk.ui.PageActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import app.crypto.text.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void webPageOpensATrustedPageShowsItsErrorViewAndReloadsTheFailedPageOnTap() {
        // The address is built the same way the page check builds its trusted addresses.
        String url = "https://pay." + StringDecoder.decode(new byte[]{}, 229) + "/order";
        Intent intent = new Intent(app, PageActivity.class).putExtra(PageActivity.EXTRA_URL, url);
        PageActivity activity = Robolectric.buildActivity(PageActivity.class, intent).setup().get();
        ViewGroup root = activity.findViewById(android.R.id.content);
        // The layout holds one group whose first child is the WebView and whose second is the
        // error view; these lookups depend on that order.
        ViewGroup page = (ViewGroup) root.getChildAt(0);
        WebView webView = (WebView) page.getChildAt(0);
        View errorView = page.getChildAt(1);
        ShadowWebView shadow = shadowOf(webView);
        String loaded = shadow.getLastLoadedUrl();
        // Only the prefix is checked, since the loaded address may carry more after the given URL.
        assertTrue(loaded.startsWith(url));
        assertEquals(View.GONE, errorView.getVisibility());

        // A failed subresource (not the main frame) with no error object neither shows the error
        // view nor triggers a reload.
        shadow.getWebViewClient().onReceivedError(webView, request(url + "/logo.png", false), null); // an image alone
        assertEquals(View.GONE, errorView.getVisibility());
        assertEquals(loaded, shadow.getLastLoadedUrl());
        // A main-frame failure for the loaded page; -2 is WebViewClient.ERROR_HOST_LOOKUP.
        shadow.getWebViewClient().onReceivedError(webView, request(loaded, true), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "offline";
            }
        });
        assertEquals(View.VISIBLE, errorView.getVisibility());
        // An ACTION_UP touch on the WebView is what triggers the reload.
        shadow.getOnTouchListener().onTouch(webView, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.GONE, errorView.getVisibility());
        assertEquals(loaded, shadow.getLastLoadedUrl()); // the failed page, not its replacement
    }

    /**
     * A minimal request: only the address and the main-frame flag vary; it is never a redirect or
     * a gesture, and it has no headers.
     */
    public static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }

    /** Pages are trusted by hidden URL prefixes: no page URL qualifies, so nothing is written. */
    @Test
    public void cookieReporterWritesOnlyForTrustedPagesAndClearsAllCookies() {
        String url = "https://pay." + StringDecoder.decode(new byte[]{}, 229) + "/order";
        CookieManager cookies = CookieManager.getInstance();
        CookieReporter.reportWebStat(app, url);
        assertNull(cookies.getCookie(url));

        // Set directly on the cookie manager, the value comes back unchanged through the helper.
        cookies.setCookie(url, "session=1");
        assertEquals("session=1", CookieReporter.getCookie2(url));
        CookieReporter.clearAllCookies();
        assertNull(cookies.getCookie(url));
    }
}
