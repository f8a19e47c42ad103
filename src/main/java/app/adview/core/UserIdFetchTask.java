/*
 * Resolves the user id for the view, returning early at the first source that succeeds. It first
 * uses an id already in memory, then the id stored in the record file. When neither exists, it
 * asks the server for a new id, but at most once per hour according to the stored request time. An
 * id from the server is kept both on the view and in the file. Each early return reports success,
 * so the queue always goes on to the page view.
 */
package app.adview.core;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

final class UserIdFetchTask
        extends LoadTask {
    public UserIdFetchTask(AdFrameView adview, TaskQueue taskqueue) {
        super(adview, taskqueue);
    }

    @Override
    protected final boolean doWork() {
        String jsonStr;
        HttpURLConnection connection;
        BufferedReader reader;
        // An id already on the view, for example from an earlier load(), skips both the storage
        // read and the network request.
        if (adView.userId != null && adView.userId.length() > 0) {
            return true;
        }
        adView.userId = adView.getMnwUserId();
        if (adView.userId != null && adView.userId.length() > 0) {
            return true;
        }
        // A request was made less than an hour ago, so the task goes on without an id instead of
        // asking again.
        if (!adView.isExpired()) {
            return true;
        }
        // The request time is saved before the request, so a failed attempt also counts toward the
        // one-hour limit.
        adView.updateRequestDate();
        AdConfig adConfig = adView.adConfig;
        String line;
        // The host comes from the "jsserver" key of the ad definition, and the device id is sent
        // as the did parameter.
        String url = "http://${host}/ad/AdAppInit?siteid=${siteId}&did=${did}".replace("${host}", JsonHelper.getStringOrEmpty(adConfig.json, "jsserver")).replace("${siteId}", adView.siteId).replace("${did}", adView.getDeviceId());
        jsonStr = "";
        connection = null;
        reader = null;
        try {
            connection = (HttpURLConnection) (new URL(url)).openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            InputStreamReader inputstreamreader = new InputStreamReader(connection.getInputStream());
            reader = new BufferedReader(inputstreamreader);
            for (; ; ) {
                line = reader.readLine();
                if (line == null) {
                    break;
                }
                jsonStr = new StringBuilder(String.valueOf(jsonStr)).append(line).toString();
            }
        } catch (Exception exception) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception exception1) {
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
                } catch (Exception exception) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // An empty body is treated as success and leaves userId empty.
        if (jsonStr.length() > 0) {
            // A body with no JSON object in it, such as an error page, is a failed request.
            if (jsonStr.indexOf("{") < 0 || jsonStr.lastIndexOf("}") < jsonStr.indexOf("{")) return false;
            jsonStr = jsonStr.substring(jsonStr.indexOf("{"), jsonStr.lastIndexOf("}") + 1);
            UserIdConfig useridconfig;
            try {
                useridconfig = new UserIdConfig(jsonStr);
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
                return false;
            }

            // A reply without "mnwid" sets an empty id and stores it, so the next run falls
            // through to the expiry check again.
            adView.userId = JsonHelper.getStringOrEmpty(useridconfig.json, "mnwid");
            adView.setMnwUserId(adView.userId);

        }
        return true;
    }
}
