/*
 * Runs on the main thread after FrameInfoTask has read the frame size. It records the size on the
 * view and builds the ad page URL from the "adviewurl" host and the site, frame and user ids. It
 * loads that page with a FrameWebViewClient and puts the WebView into the layout at the scaled
 * size.
 */
package app.adview.core;

final class FrameSizeRunnable implements Runnable
{
    private final int width;
    private final int height;
    final FrameInfoTask owner;

    FrameSizeRunnable(FrameInfoTask frameinfotask, int w, int h)
    {
        owner = frameinfotask;
        width = w;
        height = h;
    }

    @Override
    public final void run()
    {
        AdFrameView adview = owner.adView;

        adview.width = width;
        adview.height = height;
        // The scaled size is the frame size times viewScale, so 320 by 50 at scale 1.5 gives 480
        // by 75.
        int scaledWidth = (int)((float)width * adview.viewScale);
        int scaledHeight = (int)((float)height * adview.viewScale);
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(scaledWidth, scaledHeight);

        String pageUrl;
        String frameUrl;
        String siteUrl;
        AdConfig config = adview.adConfig;

        // The ad page URL is built up one query parameter at a time: the host, then siteid,
        // frameid and userid.
        frameUrl="http://" + JsonHelper.getStringOrEmpty(config.json, "adviewurl");
        siteUrl = (new StringBuilder(String.valueOf(frameUrl))).append("?siteid=").append(adview.siteId).toString();
        frameUrl = (new StringBuilder(String.valueOf(siteUrl))).append("&frameid=").append(adview.frameId).toString();
        pageUrl = (new StringBuilder(String.valueOf(frameUrl))).append("&userid=").append(adview.userId).toString();
        FrameWebViewClient framewebviewclient = new FrameWebViewClient(adview, pageUrl);
        adview.webView.setWebViewClient(framewebviewclient);
        adview.webView.setInitialScale(1);
        adview.webView.clearCache(true);
        adview.webView.loadPage(pageUrl);
        // Removing the view before adding it lets a repeated load re-add it with the new layout
        // params instead of failing because it already has a parent.
        adview.removeView(adview.webView);
        adview.addView(adview.webView, layoutparams);
    }
}
