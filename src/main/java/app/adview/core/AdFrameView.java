/*
 * A RelativeLayout that shows one ad frame in a WebView. load() fills a TaskQueue with background
 * tasks and starts them. The tasks run in order and each reads state the earlier ones left on this
 * view: they fetch the ad definition (adConfig), resolve the user id (userId), report a page view,
 * and then size and load the frame. The user id and the time of its last request are kept in a
 * private file through UserIdStorage. The size and zoom of the WebView come from width, height and
 * viewScale.
 */
package app.adview.core;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Calendar;

public final class AdFrameView extends RelativeLayout {
    protected String siteId = "";
    protected String frameId = "";
    protected String userId = "";
    protected String title = "";
    protected String description = "";
    protected float viewScale = 0.0F;
    protected int width = 0;
    protected int height = 0;
    protected AdWebView webView;
    AdConfig adConfig = null;
    /**
     * Read by AdDefinitionTask to choose the test or the production definition host. Set it before
     * load() for it to affect the first request.
     */
    AdEnvironment environment = AdEnvironment.ENV_PROD;
    private AdCallback callback;
    private TaskQueue taskQueue;

    public AdFrameView(Context context, String siteId, String frameId) {
        super(context);
        this.siteId = siteId;
        this.frameId = frameId;
        userId = "";
        taskQueue = new TaskQueue(this);
        viewScale = 1.0F;
    }

    protected final void applyZoom(float scale) {
        int scaledWidth = (int) ((float) width * scale);
        int scaledHeight = (int) ((float) height * scale);
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(scaledWidth, scaledHeight);
        webView.setLayoutParams(layoutparams);
        webView.loadUrl((new StringBuilder()).append("javascript:document.body.style.zoom = ").append(viewScale).append(";").toString());
    }

    /**
     * Returns false, and does nothing, only when siteId is null or empty. Otherwise it starts the
     * task chain and returns true.
     */
    public final boolean load() {
        boolean started = false;
        if (siteId == null || siteId.length() == 0) {
            return started;
        }
        started = true;
        if (webView == null)
            webView = new AdWebView(getContext());
        // Dropping pending tasks here means a second call to load() replaces the queue instead of
        // adding to it.
        taskQueue.reset();
        // The definition is fetched only once per view. The tasks queued after it dereference
        // adConfig, so they depend on it running first.
        if (adConfig == null)
            taskQueue.enqueue(new AdDefinitionTask(this, taskQueue));
        taskQueue.enqueue(new UserIdFetchTask(this, taskQueue));
        taskQueue.enqueue(new PageViewTask(this, taskQueue));
        if (frameId != null && frameId.length() > 0)
            taskQueue.enqueue(new FrameInfoTask(this, taskQueue));
        TaskQueue queue = taskQueue;
        // reset() just cleared ready, so this block starts the first task. ready stays true while
        // the chain runs and goes false when the chain ends.
        if (!queue.ready) {
            queue.ready = true;
            if (!queue.runNext())
                queue.ready = false;
        }
        return started;
    }

    /**
     * A missing record counts as expired. Otherwise the result is whether the stored request time
     * is more than one hour old: a time 30 minutes ago gives false, 90 minutes ago gives true.
     * Calendar.after returns false for a null argument, so a record whose date failed to parse
     * counts as not expired.
     */
    protected final boolean isExpired() {
        boolean expired;
        UserIdRecord record = (new UserIdStorage(getContext())).loadRecord();
        if (null == record) {
            expired = true;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR, -1);
            expired = calendar.after(record.requestDate);
        }
        return expired;
    }

    /**
     * Stamps the stored record with the current time, creating the record if the file is missing
     * or unreadable, so isExpired() returns false for the next hour.
     */
    protected final void updateRequestDate() {
        UserIdStorage useridstorage = new UserIdStorage(getContext());
        UserIdRecord userIdRecord = useridstorage.loadRecord();
        if(userIdRecord == null) {
            userIdRecord = useridstorage.createRecord();
        }
        userIdRecord.requestDate = Calendar.getInstance();
        useridstorage.saveRecord(userIdRecord);
    }

    protected final void notifyCallback() {
        if (callback != null) {
            AdCallback listener = callback;
        }
    }

    protected final String getDeviceId() {
        return "";
    }

    /**
     * Returns the stored user id, or an empty string when no readable record exists.
     */
    protected final String getMnwUserId() {
        UserIdRecord record = (new UserIdStorage(getContext())).loadRecord();
        String result = "";
        if (record != null) {
            result = record.userId;
        }
        return result;
    }

    public final void setCallbackInterface(AdCallback adcallback) {
        callback = adcallback;
    }

    public final void setEnvironment(AdEnvironment environment) {
        this.environment = environment;
    }

    protected final void setMnwUserId(String mnwUserId) {
        UserIdStorage useridstorage = new UserIdStorage(getContext());
        UserIdRecord userIdRecord = useridstorage.loadRecord();
        if(userIdRecord == null) {
            userIdRecord = useridstorage.createRecord();
        }
        userIdRecord.userId = mnwUserId;
        useridstorage.saveRecord(userIdRecord);
    }

    /**
     * The zoom is applied at once only after the definition has loaded and the WebView has been
     * added to a parent. Otherwise the value is only stored, and it takes effect when
     * FrameSizeRunnable and FrameWebViewClient read viewScale.
     */
    public final void setViewScale(float scale) {
        viewScale = scale;
        if (adConfig != null && webView.getParent() != null)
            applyZoom(viewScale);
    }

    /**
     * Overloads View.setVisibility(int). It creates the WebView if load() has not, and GONE also
     * frees the view's layout space.
     */
    public final void setVisibility(boolean visible) {
        if (webView == null)
            webView = new AdWebView(getContext());
        if (visible) {
            webView.setVisibility(View.VISIBLE);
            requestFocus();
            webView.requestFocus();
        } else
            webView.setVisibility(View.GONE);
    }
}
