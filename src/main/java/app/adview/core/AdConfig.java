/*
 * Parses an ad definition from a JSON string; the constructor throws JSONException unless the
 * string holds a "news" object.
 */
package app.adview.core;

import org.json.JSONException;
import org.json.JSONObject;

final class AdConfig {
    JSONObject json;
    private JSONObject news;

    AdConfig(String jsonString)
            throws JSONException {
        json = new JSONObject(jsonString);
        news = json.getJSONObject("news");
    }
}
