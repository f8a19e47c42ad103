/*
 * Watches the ad page load. It applies the zoom once the expected page finishes and blocks
 * navigation out of the page.
 */
package app.adview.core;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class FrameWebViewClient extends WebViewClient {
    private final String expectedUrl;
    final AdFrameView adView;

    FrameWebViewClient(AdFrameView adview, String url) {
        adView = adview;
        expectedUrl = url;
    }

    @Override
    public final void onPageFinished(WebView webview, String url) {
        if (expectedUrl.equals(url)) {
            adView.applyZoom(adView.viewScale);

            // Detaching the client means that later page finishes in this WebView do not apply the
            // zoom again.
            adView.webView.setWebViewClient(null);
        }
    }

    /**
     * Returning true tells the WebView that the host handled the navigation. Nothing is done here,
     * so links inside the ad do not navigate.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
        return true;
    }
}
