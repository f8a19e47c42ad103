package app.adview.core;

import org.json.JSONException;
import org.json.JSONObject;

final class AdConfig {
    final JsonHelper helper;
    JSONObject json;
    private JSONObject news;

    private AdConfig(JsonHelper helper, String jsonString)
            throws JSONException {
        this.helper = helper;
        json = new JSONObject(jsonString);
        news = json.getJSONObject("news");
    }

    AdConfig(JsonHelper helper, String jsonString, byte unused)
            throws JSONException {
        this(helper, jsonString);
    }
}
