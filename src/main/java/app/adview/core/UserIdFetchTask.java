package app.adview.core;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

final class UserIdFetchTask
        extends LoadTask {
    final AdFrameView adView2;

    public UserIdFetchTask(AdFrameView adview, TaskQueue taskqueue) {
        super(adview, taskqueue);
        adView2 = adview;
    }

    @Override
    protected final boolean doWork() {
        String jsonStr;
        HttpURLConnection connection;
        BufferedReader reader;
        if (adView2.userId != null && adView2.userId.length() > 0) {
            return true;
        }
        adView2.userId = adView2.getMnwUserId();
        if (adView2.userId != null && adView2.userId.length() > 0) {
            return true;
        }
        if (!adView2.isExpired()) {
            return true;
        }
        adView2.updateRequestDate();
        AdConfig adConfig = adView2.adConfig;
        JsonHelper jsonhelper = adConfig.helper;
        String line;
        String url = "http://${host}/ad/AdAppInit?siteid=${siteId}&did=${did}".replace("${host}", JsonHelper.getStringOrEmpty(adConfig.json, "jsserver")).replace("${siteId}", adView2.siteId).replace("${did}", adView2.getDeviceId());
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
        if (jsonStr.length() > 0) {
            // A body with no JSON object in it, such as an error page, is a failed request.
            if (jsonStr.indexOf("{") < 0 || jsonStr.lastIndexOf("}") < jsonStr.indexOf("{")) return false;
            jsonStr = jsonStr.substring(jsonStr.indexOf("{"), jsonStr.lastIndexOf("}") + 1);
            JsonHelper jsonhelper1;
            UserIdConfig useridconfig;
            try {
                jsonhelper1 = new JsonHelper();
                useridconfig = new UserIdConfig(jsonhelper1, jsonStr, (byte) 0);
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
                return false;
            }

            jsonhelper1 = ((UserIdConfig) (useridconfig)).helper;
            adView2.userId = JsonHelper.getStringOrEmpty(useridconfig.json, "mnwid");
            adView2.setMnwUserId(adView2.userId);

        }
        return true;
    }
}
