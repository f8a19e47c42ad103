/*
 * Holds the frame information JSON that FrameInfoTask reads width and height from.
 */
package app.adview.core;

import org.json.JSONException;
import org.json.JSONObject;

final class FrameConfig
{
  JSONObject json;

  FrameConfig(String s)
    throws JSONException
  {
    json = new JSONObject(s);
  }
}
