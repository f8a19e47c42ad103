/*
 * Reads JSON values that may be missing, returning 0 or an empty string instead of throwing.
 */
package app.adview.core;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonHelper
{
  /**
   * The value is read as a string and then parsed, so a value of "320" gives 320. The result is 0
   * when the key is absent or when getString throws.
   */
  static int getIntOrDefault(JSONObject object, String key)
  {
    int result = 0;
    if (object.has(key))
    {
      try
      {
        result = Integer.parseInt(object.getString(key));
      }
      catch (JSONException e) {}
    }

    return result;
  }

  static String getStringOrEmpty(JSONObject object, String key)
  {
    String result = "";
    if (object.has(key))
    {
      try
      {
        result = object.getString(key);
      }
      catch (JSONException e) {}
    }

    return result;
  }
}
