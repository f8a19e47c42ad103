/*
 * Reports a page view to the ad server for the current site and user. The host comes from the
 * "adserver" key of the ad definition. The response body is read in full and then ignored, so the
 * result only tells whether the request completed without an exception. It runs after
 * UserIdFetchTask, so the userid parameter carries whatever id that task resolved, possibly an
 * empty one.
 */
package app.adview.core;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

final class PageViewTask extends LoadTask
{
    public PageViewTask(AdFrameView adview, TaskQueue taskqueue)
    {
        super(adview, taskqueue);
    }

    @Override
    protected final boolean doWork()
    {
        HttpURLConnection httpurlconnection;
        BufferedReader bufferedreader;
        String read;
        httpurlconnection = null;
        bufferedreader = null;
        read = "";

        // The callback is notified before the request, so it fires even if the request then fails.
        adView.notifyCallback();
        String version = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
        AdConfig adConfig = adView.adConfig;
        // The URL has no ${version} placeholder, so the last replacement leaves the URL as it is.
        String url = "http://${host}/ad/AdPageView?userid=${userId}&siteid=${siteId}".replace("${host}", JsonHelper.getStringOrEmpty(adConfig.json, "adserver")).replace("${siteId}", adView.siteId).replace("${userId}", adView.userId).replace("${version}", version);
        try {
            httpurlconnection = (HttpURLConnection) (new URL(url)).openConnection();
            httpurlconnection.setRequestMethod("GET");
            httpurlconnection.connect();
            InputStreamReader inputstreamreader = new InputStreamReader(httpurlconnection.getInputStream());
            bufferedreader = new BufferedReader(inputstreamreader);
            // The response is drained until the end of the stream before the connection is closed.
            do
            {
                String line = bufferedreader.readLine();
                if(line == null)
                    break;
                read = new StringBuilder(String.valueOf(read)).append(line).toString();
            } while(true);
        }
        catch(Exception exception) {
            if(bufferedreader != null) {
                try {
                    bufferedreader.close();
                }
                catch(Exception exception1){ }
            }
            if(httpurlconnection != null) {
                httpurlconnection.disconnect();
            }
            return false;
        }
        finally {
            if(bufferedreader != null) {
                try {
                    bufferedreader.close();
                }
                catch(Exception exception){ }
            }
            if(httpurlconnection != null) {
                httpurlconnection.disconnect();
            }
        }
        // Success, so the queue starts the next task, the frame info fetch when a frame id is set.
        return true;
    }
}
