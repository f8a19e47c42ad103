/*
 * Replaces the WebView's JavaScript dialogs with non-cancelable AlertDialogs whose buttons resolve
 * the JsResult through the Js*Listener classes, and drives MainActivity's view layout from load
 * progress. onProgressChanged reads webView_.currentUrl and webView_.failedUrl, which
 * MainWebViewClient records. It keeps the last progress in webView_.progress, so a drop signals a
 * new load. At 100 it shows either the page or an error layout, then sets the footer from the df
 * query parameter.
 */
package com.vellafen.riderbout;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class MainWebChromeClient extends WebChromeClient {
    MainWebChromeClient(MainActivity host){
    	host_ = host;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
    	// アラートが消されないようにケア
      	AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
	    builder.setTitle(host_.getResources().getString(R.string.alert_title));
	    builder.setPositiveButton("OK",
	    		new JsAlertOkListener(this, result));
	    // Not cancelable, so the back key cannot close the dialog without the JsResult being
	    // resolved.
	    builder.setCancelable(false);
	    builder.setMessage(message).create().show();

	    // Returning true tells the WebView this client owns the dialog; the page stays blocked
	    // until a listener resolves the result.
	    return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
    	// アラートが消されないようにケア
   	 AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
	     builder.setTitle(host_.getResources().getString(R.string.alert_title));
	     builder.setPositiveButton("Yes",
	    		 new JsConfirmOkListener(this, result));
	     builder.setNegativeButton("No",
	    		 new JsConfirmCancelListener(this, result));
	     builder.setCancelable(false);
	     builder.setMessage(message).create().show();

    	return true;
    }
    
    @Override
    public final boolean onJsBeforeUnload(WebView view, String url, String message, final JsResult result){
    	 AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
	     builder.setTitle(host_.getResources().getString(R.string.alert_title));
	     builder.setPositiveButton("Yes",
	    		 new JsBeforeUnloadOkListener(this, result));
	     builder.setNegativeButton("No",
	    		 new JsBeforeUnloadCancelListener(this, result));
	     builder.setCancelable(false);
	     builder.setMessage(message).create().show();

    	return true;	
    }
    
    @Override
    public final boolean onConsoleMessage(ConsoleMessage msg) {
        // Returning true marks console messages as handled, so none reach the default logging.
        return true;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
  	// Stays false unless the current URL carries df=true.
  	boolean df = false;
	
       // A progress value lower than the last stored one means a new load began, e.g. 100 followed
       // by 10, so the loading and blind overlays cover the old page.
       if (newProgress < host_.webView_.progress) {
    	   host_.backView_.setVisibility(View.INVISIBLE);
    	   host_. loadingView_.setVisibility(View.VISIBLE);
    	   host_.blindView_.setVisibility(View.VISIBLE);
       }
       else if (newProgress == 100) {
    	   // asset用
	       String test_url = view.getUrl();
	       if (test_url != null){
	    	   if (test_url.equals("about:blank")){
	    		   // about:blank returns before webView_.progress is updated and leaves the overlays as
	    		   // they are.
	    		   return;		// asset用
	    	   }
	       }
    	   
    	   host_.closeMenu();
    	   host_.loadingView_.setVisibility(View.INVISIBLE);
    	   host_.blindView_.setVisibility(View.INVISIBLE);
    	   host_.tapped_ = false;
    	   // A null failedUrl means MainWebViewClient saw no error during this load.
    	   if(host_.webView_.failedUrl == null){
    		   host_.webView_.setVisibility(View.VISIBLE);
    		   // b_web_view_add_ selects which of base_view_ and the MainView is shown; the other
    		   // is hidden.
    		   if(host_.b_web_view_add_){
    			   host_.base_view_.setVisibility(View.VISIBLE);
    			   MainView glview = (MainView) host_.findViewById(R.id.mainView1);
            		glview.setVisibility(View.INVISIBLE);
    		   }else{
    			   host_.base_view_.setVisibility(View.INVISIBLE);
   	    		MainView glview = (MainView) host_.findViewById(R.id.mainView1);
   	    		glview.setVisibility(View.VISIBLE);
    		   }
    		   try{
		    		// Uri.getQueryParameter throws UnsupportedOperationException for opaque URIs;
		    		// that case is ignored and df stays false, while any other exception falls to
		    		// the error layout below.
		    		Uri check_uri = Uri.parse(host_.webView_.currentUrl);
		    		// Boolean.valueOf yields true only for "true" in any letter case.
		    		if(check_uri.getQueryParameter("df") != null){
		    			df = Boolean.valueOf(check_uri.getQueryParameter("df"));
		    		}
	    		} catch (UnsupportedOperationException e) {
	    		} catch (Exception e) {
	    			// Same error layout as the failedUrl branch, but without the network alert.
	    			host_.base_view_.setVisibility(View.VISIBLE);
	    			host_.webView_.setVisibility(View.INVISIBLE);
	    		    host_.backView_.setVisibility(View.VISIBLE);      
	    		    host_.backView_.bringToFront();              
	    		    host_.webView_.failedUrl = null;
	    		    MainView glview = (MainView) host_.findViewById(R.id.mainView1);
		            glview.setVisibility(View.VISIBLE);
	    		}
    	   }else{
	        	// A load error was recorded: base_view_ and backView_ are shown over the hidden
	        	// web view, then a no-network alert is raised.
	        	host_.base_view_.setVisibility(View.VISIBLE);
	    		host_.webView_.setVisibility(View.INVISIBLE);
	    		host_.backView_.setVisibility(View.VISIBLE);
	    		host_.backView_.bringToFront();
	    		// Clearing webView_.failedUrl lets onPageStarted record URLs again and the next load take
	    		// the normal branch.
	    		host_.webView_.failedUrl = null;
	    		MainView glview = (MainView) host_.findViewById(R.id.mainView1);
	            glview.setVisibility(View.VISIBLE);
    		   AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
    		   builder.setTitle(host_.getResources().getString(R.string.alert_title));
	    		builder.setMessage("ネットワークに接続されていません。接続環境の良い場所に移動して下さい。");
	       		   // A null listener makes the button just close the alert.
	       		   builder.setPositiveButton("OK", null);
	       		   builder.setCancelable(false).create().show();       		   
    	   }
    	   // Gets true unless df was set, including after either error layout.
    	   host_.modifyFooter(!df);
       }
       // Stored after handling, so the next call compares its progress against this value.
       host_.webView_.progress = newProgress;
    }
	final MainActivity host_;
}
