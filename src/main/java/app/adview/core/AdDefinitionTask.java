/*
 * Runs the first step of an ad load. It downloads the ad definition over HTTP and keeps the JSON
 * object found in the response. It then stores that object on the view as its AdConfig, which the
 * later tasks use to look up their server hosts. Returning false makes the queue drop all
 * remaining tasks.
 */
package app.adview.core;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

final class AdDefinitionTask extends LoadTask
{
  public AdDefinitionTask(AdFrameView adview, TaskQueue taskqueue)
  {
    super(adview, taskqueue);
  }

  /**
   * 広告定義を定義しているサーバから広告定義情報を取得する（広告サーバとかじゃない）
   */
  @Override
  protected final boolean doWork()
  {
    BufferedReader bufferedreader;
    HttpURLConnection httpurlconnection;
    String version;
    String read ="";
    httpurlconnection = null;
    bufferedreader = null;
    // The current time, to the second, goes into the ver query parameter, so each request URL
    // differs from the last one.
    version = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
    // The environment picks the test or the production subdomain of the definition host. Every
    // value other than ENV_TEST gets production.
    String baseUrl = adView.environment == AdEnvironment.ENV_TEST ?
            "http://${subDomain}adnetwork.example/html/addef.jsonp?ver=${version}".replace("${subDomain}", "mnwtest.") :
            "http://${subDomain}adnetwork.example/html/addef.jsonp?ver=${version}".replace("${subDomain}", "mnw.");
    String url = baseUrl.replace("${version}", version);
    try {
      httpurlconnection = (HttpURLConnection) (new URL(url)).openConnection();
      httpurlconnection.setRequestMethod("GET");
      httpurlconnection.connect();
      String body = "";
      InputStreamReader in = new InputStreamReader(httpurlconnection.getInputStream());
      bufferedreader = new BufferedReader(in);
      read = bufferedreader.readLine();
      while(read != null) {
        body = (new StringBuilder(String.valueOf(body))).append(read).toString();
        read = bufferedreader.readLine();
      }
      // From here on, read holds the whole body. Lines are joined without separators, which is
      // enough because only the JSON object inside is kept.
      read = body;
    }
    catch(Exception exception) {
      if(bufferedreader != null) {
        try { bufferedreader.close(); }
        catch(Exception exception1){ }
      }
      if(httpurlconnection != null) {
        httpurlconnection.disconnect();
      }
      return false;
    }
    finally {
      if(bufferedreader != null) {
        try {
          bufferedreader.close();
        }
        catch(Exception exception){ }
      }
      if(httpurlconnection != null) {
        httpurlconnection.disconnect();
      }
    }
    // A body with no JSON object in it, such as an error page, is a failed request.
    if (read.indexOf("{") < 0 || read.lastIndexOf("}") < read.indexOf("{")) return false;
    // Keeps everything from the first "{" through the last "}", so a wrapped reply such as
    // cb({"a":1}); becomes {"a":1}.
    String json=read.substring(read.indexOf("{"),read.lastIndexOf("}") + 1);
    try
    {
      // The view's config is replaced only when parsing succeeds. This includes the check for a
      // "news" object, so a failed parse leaves the old value in place.
      adView.adConfig = new AdConfig(json);
    }
    catch(JSONException jsonexception)
    {
      jsonexception.printStackTrace();
      return false;
    }

    return true;
  }
}
