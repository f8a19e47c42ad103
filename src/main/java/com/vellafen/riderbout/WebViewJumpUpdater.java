/*
 * Sets the web-view-added flag, loads jump_url_string_ into webView_, then raises base_view_ in
 * front of its siblings.
 */
package com.vellafen.riderbout;

final class WebViewJumpUpdater implements Runnable {
  WebViewJumpUpdater(MainActivity activity) {
    this.activity = activity;
  }

  public final void run() {
    this.activity.b_web_view_add_ = true;
    this.activity.webView_.loadUrl(this.activity.jump_url_string_);
    this.activity.base_view_.bringToFront();
  }

  final MainActivity activity;
}
