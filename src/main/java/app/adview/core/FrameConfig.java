package app.adview.core;

import org.json.JSONException;
import org.json.JSONObject;

final class FrameConfig
{
  final JsonHelper helper;
  JSONObject json;

  private FrameConfig(JsonHelper helper, String s)
    throws JSONException
  {
    this.helper = helper;
    json = new JSONObject(s);
  }

  FrameConfig(JsonHelper helper, String s, byte unused)
    throws JSONException
  {
    this(helper, s);
  }
}
