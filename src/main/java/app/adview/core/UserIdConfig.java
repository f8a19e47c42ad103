/*
 * Holds the JSON reply of the user id request, from which UserIdFetchTask reads "mnwid".
 */
package app.adview.core;

import org.json.JSONException;
import org.json.JSONObject;

final class UserIdConfig {
    JSONObject json;

    UserIdConfig(String jsonString)
            throws JSONException {
        json = new JSONObject(jsonString);
    }
}
