/*
 * A WebView for ad pages. loadPage() turns off the scrollbars, scrolling and built-in zoom
 * controls, and enables JavaScript, before loading the given URL.
 */
package app.adview.core;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class AdWebView extends WebView
{
    public AdWebView(Context context)
    {
        super(context);
    }

    /**
     * Enabling JavaScript here is what lets AdFrameView.applyZoom run its javascript: URL later.
     */
    public final void loadPage(String url)
    {
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setScrollContainer(false);
        WebSettings websettings = getSettings();
        websettings.setBuiltInZoomControls(false);
        websettings.setJavaScriptEnabled(true);
        loadUrl(url);
    }
}
