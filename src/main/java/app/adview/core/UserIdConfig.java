package app.adview.core;

import org.json.JSONException;
import org.json.JSONObject;

final class UserIdConfig {
    final JsonHelper helper;
    JSONObject json;

    private UserIdConfig(JsonHelper helper, String jsonString)
            throws JSONException {
        this.helper = helper;
        json = new JSONObject(jsonString);
    }

    UserIdConfig(JsonHelper helper, String jsonString, byte unused)
            throws JSONException {
        this(helper, jsonString);
    }
}
