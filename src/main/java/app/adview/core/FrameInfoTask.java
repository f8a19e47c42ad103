/*
 * Runs the last step of an ad load when a frame id is set. It builds a frame-info URL from the
 * "staticserver" host in the ad definition, the site id and the frame id. It fetches that URL on
 * the task's background thread and parses the JSON object in the reply. It then posts a
 * FrameSizeRunnable to the main thread with the frame's width and height, and that runnable loads
 * the ad page. adView.adConfig must already be set, so AdDefinitionTask has to run earlier in the
 * same queue.
 */
package app.adview.core;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

final class FrameInfoTask
        extends LoadTask {
    public FrameInfoTask(AdFrameView adview, TaskQueue taskqueue) {
        super(adview, taskqueue);
    }

    @Override
    protected final boolean doWork() {
        HttpURLConnection connection;
        BufferedReader reader;
        String json;
        String version;
        String url;
        String read
                ="";
        connection = null;
        reader = null;
        version =  (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
        AdConfig adConfig = adView.adConfig;
        // The host comes from the "staticserver" key. If the key is absent, the host is empty and
        // the URL fails, which ends the chain through the catch below.
        url= "http://${host}/info/siteframe/${siteId}/${frameId}.jsonp".replace("${host}", JsonHelper.getStringOrEmpty(adConfig.json, "staticserver")).replace("${siteId}", adView.siteId).replace("${frameId}", adView.frameId).replace("${version}", version);
        try {
            connection = (HttpURLConnection) (new URL(url)).openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            read = "";
            InputStreamReader in = new InputStreamReader(connection.getInputStream());
            reader = new BufferedReader(in);
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                read = new StringBuilder(String.valueOf(read)).append(line).toString();
            }
        } catch (Exception exception) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            return false;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // An empty body counts as success without posting anything, so the WebView is not sized or
        // loaded.
        if (read.length() > 0) {
            // strip the JSONP wrapper down to the JSON object; a body without one is a failed request
            if (read.indexOf("{") < 0 || read.lastIndexOf("}") < read.indexOf("{")) return false;
            // Keeps the first "{" through the last "}", which drops a JSONP callback wrapper.
            json = read.substring(read.indexOf("{"), read.lastIndexOf("}") + 1);
            try {
                FrameConfig frameconfig = new FrameConfig(json);
                // A missing width or height becomes 0. The runnable is posted to the main looper
                // because doWork runs off the UI thread, and views may only be changed on the UI
                // thread.
                int width = JsonHelper.getIntOrDefault(frameconfig.json, "width");
                int height = JsonHelper.getIntOrDefault(frameconfig.json, "height");
                (new Handler(adView.getContext().getMainLooper())).post(new FrameSizeRunnable(this, width, height));
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
                return false;
            }
        }

        return true;
    }
}
